/*
 * Binds the detail header layout, with nine included child layouts. A static table assigns 98 view
 * slots: six included layouts sit under the root, three sit under the header, and the remaining
 * views are found by id. The constructor pulls those slots into the base class and starts a
 * dirty-bit cycle. invalidateAll sets the full-rebind bit and invalidates every child.
 * executeBindings takes and clears the bits, sets one text only on a full rebind, then runs each
 * child. onFieldChange turns a change on child field 0–8 into its own bit, which
 * hasPendingBindings reports together with the children's pending state.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.ui.view.DetailItemLayout;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.BR;
import jp.obnovio.android.R;
import jp.obnovio.android.ui.view.BannerView;
import jp.obnovio.android.ui.view.MediaRouteButtonWrapper;
import jp.obnovio.android.ui.view.SentencesView;
import jp.obnovio.android.ui.view.TextViewEx;
import jp.obnovio.android.widgets.SafetyModeProgressBar;

public class AdapterDetailHeaderItemBindingImpl extends AdapterDetailHeaderItemBinding  {

    /**
     * Tells mapBindings which child layouts are included under which parent slot and which slots
     * their bindings go into; it is filled once, in the static block below.
     */
    private static final IncludedLayouts includedLayouts;
    /**
     * Maps a view's resource id to its slot in the bindings array, for views that are located by
     * id.
     */
    private static final SparseIntArray viewIdToIndex;


    static {
        // 98 slots cover indices 0 to 97. The count must equal the size passed to mapBindings in
        // the constructor and stay above the largest index used in this block.
        includedLayouts = new IncludedLayouts(98);
        // The six layouts included directly under the root view (slot 0) take slots 3 to 8 in
        // listed order. The name, slot and layout arrays must stay the same length and aligned
        // entry by entry.
        includedLayouts.setIncludes(0,
                new String[] {"view_purchased_badge", "layout_viewing_episode", "layout_viewing_trailer", "layout_viewing_confirm", "layout_unplayable", "layout_unplayable_fire_os"},
                new int[] {3, 4, 5, 6, 7, 8},
                new int[] {R.layout.view_purchased_badge, R.layout.layout_viewing_episode, R.layout.layout_viewing_trailer, R.layout.layout_viewing_confirm, R.layout.layout_unplayable, R.layout.layout_unplayable_fire_os});
        // Three icon layouts included under slot 2, the view the constructor keeps as
        // headerLayout, take slots 9 to 11.
        includedLayouts
                .setIncludes(2, new String[] {"favorite_icon_layout", "share_icon_layout", "precaution_icon_layout"},
                        new int[] {9, 10, 11},
                        new int[] {R.layout.favorite_icon_layout, R.layout.share_icon_layout, R.layout.precaution_icon_layout});
        // Id-based slots start at 12, right after the included layouts, so none collides with
        // slots 0 to 11. A new view takes the next free index and raises the 98 count.
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(R.id.text_view_ex, 12);
        viewIdToIndex.put(R.id.base_line, 13);
        viewIdToIndex.put(R.id.promotion_text, 14);
        viewIdToIndex.put(R.id.promotion_divider, 15);
        viewIdToIndex.put(R.id.genre_text, 16);
        viewIdToIndex.put(R.id.genre_arrow, 17);
        viewIdToIndex.put(R.id.mediaRouteButtonWrapper, 18);
        viewIdToIndex.put(R.id.quality_icon_layout, 19);
        viewIdToIndex.put(R.id.quality_icon, 20);
        viewIdToIndex.put(R.id.quality_text, 21);
        viewIdToIndex.put(R.id.rating_icon, 22);
        viewIdToIndex.put(R.id.progress_bar, 23);
        viewIdToIndex.put(R.id.credit_icon_layout, 24);
        viewIdToIndex.put(R.id.credit_name_one, 25);
        viewIdToIndex.put(R.id.credit_text_one, 26);
        viewIdToIndex.put(R.id.credit_name_two, 27);
        viewIdToIndex.put(R.id.credit_text_two, 28);
        viewIdToIndex.put(R.id.credit_name_three, 29);
        viewIdToIndex.put(R.id.available_text, 30);
        viewIdToIndex.put(R.id.action_bottom_layout, 31);
        viewIdToIndex.put(R.id.pager_prompt_image, 32);
        viewIdToIndex.put(R.id.language_layout, 33);
        viewIdToIndex.put(R.id.score_layout, 34);
        viewIdToIndex.put(R.id.score_card, 35);
        viewIdToIndex.put(R.id.score_text, 36);
        viewIdToIndex.put(R.id.score_divider, 37);
        viewIdToIndex.put(R.id.score_vote_text, 38);
        viewIdToIndex.put(R.id.share_divider, 39);
        viewIdToIndex.put(R.id.poster_image, 40);
        viewIdToIndex.put(R.id.pre_search_layout, 41);
        viewIdToIndex.put(R.id.tag_image_frame, 42);
        viewIdToIndex.put(R.id.trailer_navi_image, 43);
        viewIdToIndex.put(R.id.playerContainer, 44);
        viewIdToIndex.put(R.id.image_game_ad, 45);
        viewIdToIndex.put(R.id.image_regend_ad, 46);
        viewIdToIndex.put(R.id.information_divider, 47);
        viewIdToIndex.put(R.id.information_text, 48);
        viewIdToIndex.put(R.id.milestone_guideline, 49);
        viewIdToIndex.put(R.id.kids_mode_layout, 50);
        viewIdToIndex.put(R.id.kids_mode_kidney_image_view, 51);
        viewIdToIndex.put(R.id.safety_mode_lock_button, 52);
        viewIdToIndex.put(R.id.add_info_items, 53);
        viewIdToIndex.put(R.id.award_area, 54);
        viewIdToIndex.put(R.id.award_list, 55);
        viewIdToIndex.put(R.id.badge_text, 56);
        viewIdToIndex.put(R.id.button_container_divider, 57);
        viewIdToIndex.put(R.id.cast_list, 58);
        viewIdToIndex.put(R.id.cast_staff_divider, 59);
        viewIdToIndex.put(R.id.cast_title, 60);
        viewIdToIndex.put(R.id.catch_copy_text, 61);
        viewIdToIndex.put(R.id.category_area, 62);
        viewIdToIndex.put(R.id.category_list, 63);
        viewIdToIndex.put(R.id.channel, 64);
        viewIdToIndex.put(R.id.channel_area, 65);
        viewIdToIndex.put(R.id.children_header_text, 66);
        viewIdToIndex.put(R.id.close_container, 67);
        viewIdToIndex.put(R.id.copyright, 68);
        viewIdToIndex.put(R.id.delivery_start_at, 69);
        viewIdToIndex.put(R.id.delivery_start_at_divider, 70);
        viewIdToIndex.put(R.id.description_shadow, 71);
        viewIdToIndex.put(R.id.director_list, 72);
        viewIdToIndex.put(R.id.director_title, 73);
        viewIdToIndex.put(R.id.image_my_list, 74);
        viewIdToIndex.put(R.id.info_button, 75);
        viewIdToIndex.put(R.id.my_list_button, 76);
        viewIdToIndex.put(R.id.original_list, 77);
        viewIdToIndex.put(R.id.original_title, 78);
        viewIdToIndex.put(R.id.parts_cast_staff_title, 79);
        viewIdToIndex.put(R.id.producer_list, 80);
        viewIdToIndex.put(R.id.producer_title, 81);
        viewIdToIndex.put(R.id.publish_year, 82);
        viewIdToIndex.put(R.id.publish_year_area, 83);
        viewIdToIndex.put(R.id.recommend_header_text, 84);
        viewIdToIndex.put(R.id.relation_header_text, 85);
        viewIdToIndex.put(R.id.season_spinner, 86);
        viewIdToIndex.put(R.id.see_more_container, 87);
        viewIdToIndex.put(R.id.see_more_layout, 88);
        viewIdToIndex.put(R.id.select_bar, 89);
        viewIdToIndex.put(R.id.share_button, 90);
        viewIdToIndex.put(R.id.sort_order_spinner, 91);
        viewIdToIndex.put(R.id.summary_area, 92);
        viewIdToIndex.put(R.id.tags_area, 93);
        viewIdToIndex.put(R.id.text_description, 94);
        viewIdToIndex.put(R.id.text_description_short, 95);
        viewIdToIndex.put(R.id.text_my_list, 96);
        viewIdToIndex.put(R.id.thumbnail, 97);
    }
    // one bit per contained binding, 0x200 marks the initial full binding
    private long dirtyFlags = -1L;
    // views
    private final android.widget.LinearLayout headerLayout;
    /**
     * Root view from slot 0; this class only clears its tag.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * mapBindings walks the root's view tree once and fills a 98-entry array from view tags, the
     * included-layout table and the id table. The private constructor then consumes that array.
     */
    public AdapterDetailHeaderItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 98, includedLayouts, viewIdToIndex));
    }
    /**
     * Casts each slot to the view or child-binding type the base class expects and passes them on
     * in parameter order. A slot holding another type fails here with ClassCastException. The 9 is
     * the number of local fields, one per included child, matching the nine cases of
     * onFieldChange.
     */
    private AdapterDetailHeaderItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 9
                , (ImageView) bindings[16]
                , (TextView) bindings[26]
                , (ImageView) bindings[28]
                , (BannerView) bindings[39]
                , (HorizontalScrollView) bindings[40]
                , (TextView) bindings[37]
                , (LinearLayout) bindings[36]
                , (TextView) bindings[38]
                , (TextView) bindings[31]
                , (TextView) bindings[43]
                , (TextView) bindings[23]
                , (View) bindings[24]
                , (TextViewEx) bindings[1]
                , (LinearLayout) bindings[34]
                , (Guideline) bindings[13]
                , (RecyclerView) bindings[32]
                , (ConstraintLayout) bindings[41]
                , (View) bindings[48]
                , (PrecautionIconLayoutBinding) bindings[11]
                , (MediaRouteButtonWrapper) bindings[18]
                , (FavoriteIconLayoutBinding) bindings[9]
                , (LinearLayout) bindings[27]
                , (TextView) bindings[29]
                , (ViewPurchasedBadgeBinding) bindings[3]
                , (ConstraintLayout) bindings[19]
                , (ImageView) bindings[20]
                , (TextView) bindings[21]
                , (TextView) bindings[45]
                , (TextView) bindings[44]
                , (SafetyModeProgressBar) bindings[15]
                , (ImageView) bindings[17]
                , (Spinner) bindings[50]
                , (View) bindings[47]
                , (View) bindings[46]
                , (SentencesView) bindings[33]
                , (TextView) bindings[22]
                , (ShareIconLayoutBinding) bindings[10]
                , (Spinner) bindings[51]
                , (ConstraintLayout) bindings[49]
                , (Guideline) bindings[12]
                , (View) bindings[42]
                , (ConstraintLayout) bindings[25]
                , (LinearLayout) bindings[30]
                , (AppCompatImageView) bindings[14]
                , (LayoutViewingTrailerBinding) bindings[5]
                , (LayoutUnplayableBinding) bindings[7]
                , (LayoutUnplayableFireOsBinding) bindings[8]
                , (LayoutViewingConfirmBinding) bindings[6]
                , (LayoutViewingEpisodeBinding) bindings[4]
                , (TextView) bindings[35], (ImageView) bindings[52], (LinearLayout) bindings[53], (LinearLayout) bindings[54], (LinearLayout) bindings[55], (TextView) bindings[56], (View) bindings[57], (LinearLayout) bindings[58], (View) bindings[59], (TextView) bindings[60], (TextView) bindings[61], (LinearLayout) bindings[62], (LinearLayout) bindings[63], (DetailItemLayout) bindings[64], (LinearLayout) bindings[65], (TextView) bindings[66], (LinearLayout) bindings[67], (TextView) bindings[68], (TextView) bindings[69], (View) bindings[70], (View) bindings[71], (LinearLayout) bindings[72], (TextView) bindings[73], (ImageView) bindings[74], (LinearLayout) bindings[75], (LinearLayout) bindings[76], (LinearLayout) bindings[77], (TextView) bindings[78], (TextView) bindings[79], (LinearLayout) bindings[80], (TextView) bindings[81], (TextView) bindings[82], (LinearLayout) bindings[83], (TextView) bindings[84], (TextView) bindings[85], (Spinner) bindings[86], (LinearLayout) bindings[87], (LinearLayout) bindings[88], (View) bindings[89], (LinearLayout) bindings[90], (Spinner) bindings[91], (LinearLayout) bindings[92], (LinearLayout) bindings[93], (TextView) bindings[94], (TextView) bindings[95], (TextView) bindings[96], (ImageView) bindings[97]);
        // mapBindings finds bound views through their tags, so the tag is reset to null once the
        // view has been captured.
        this.textViewEx.setTag(null);
        // Each of the nine included children is registered as contained by this binding,
        // interleaved with the tag resets.
        setContainedBinding(this.precautionIconBinding);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerLayout = (android.widget.LinearLayout) bindings[2];
        this.headerLayout.setTag(null);
        setContainedBinding(this.favoriteIconBinding);
        setContainedBinding(this.purchasedBadgeBinding);
        setContainedBinding(this.shareIconBinding);
        setContainedBinding(this.viewingTrailerBinding);
        setContainedBinding(this.unplayableBinding);
        setContainedBinding(this.unplayableFireOsBinding);
        setContainedBinding(this.viewingConfirmBinding);
        setContainedBinding(this.viewingEpisodeBinding);
        // Stores this binding on the root view so it can later be looked up from the view.
        setRootTag(root);
        // Replaces the initial -1 flags with the full-rebind bit and schedules the first
        // executeBindings.
        invalidateAll();
    }

    /**
     * Returns false for every id because this layout takes no variables, so any set attempt is
     * reported as not handled.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means pending work, whether a full rebind (0x200) or a child change
            // (0x1–0x100).
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The children are queried outside the lock, one at a time, and the check stops at the
        // first that reports pending work.
        if (purchasedBadgeBinding.hasPendingBindings()) {
            return true;
        }
        if (viewingEpisodeBinding.hasPendingBindings()) {
            return true;
        }
        if (viewingTrailerBinding.hasPendingBindings()) {
            return true;
        }
        if (viewingConfirmBinding.hasPendingBindings()) {
            return true;
        }
        if (unplayableBinding.hasPendingBindings()) {
            return true;
        }
        if (unplayableFireOsBinding.hasPendingBindings()) {
            return true;
        }
        if (favoriteIconBinding.hasPendingBindings()) {
            return true;
        }
        if (shareIconBinding.hasPendingBindings()) {
            return true;
        }
        if (precautionIconBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigns rather than ORs, so child-change bits left from earlier are dropped; a
                // full rebind covers them anyway.
                dirtyFlags = 0x200L;
        }
        purchasedBadgeBinding.invalidateAll();
        viewingEpisodeBinding.invalidateAll();
        viewingTrailerBinding.invalidateAll();
        viewingConfirmBinding.invalidateAll();
        unplayableBinding.invalidateAll();
        unplayableFireOsBinding.invalidateAll();
        favoriteIconBinding.invalidateAll();
        shareIconBinding.invalidateAll();
        precautionIconBinding.invalidateAll();
        // Schedules executeBindings; the invalidateAll calls on the children above only mark them.
        requestRebind();
    }

    /**
     * Hands the same owner to the base class and to every included child.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        purchasedBadgeBinding.setLifecycleOwner(lifecycleOwner);
        viewingEpisodeBinding.setLifecycleOwner(lifecycleOwner);
        viewingTrailerBinding.setLifecycleOwner(lifecycleOwner);
        viewingConfirmBinding.setLifecycleOwner(lifecycleOwner);
        unplayableBinding.setLifecycleOwner(lifecycleOwner);
        unplayableFireOsBinding.setLifecycleOwner(lifecycleOwner);
        favoriteIconBinding.setLifecycleOwner(lifecycleOwner);
        shareIconBinding.setLifecycleOwner(lifecycleOwner);
        precautionIconBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Routes a change on local field 0–8 to the handler for the child on that field, and returns
     * false for any other id. Each handler sets bit 1 << localFieldId. For example, field 5
     * (viewing episode) sets 0x20 and field 8 (unplayable) sets 0x100.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewingConfirm((LayoutViewingConfirmBinding) object, fieldId);
            case 1 :
                return onChangeShareIconLayout((ShareIconLayoutBinding) object, fieldId);
            case 2 :
                return onChangePrecautionIconLayout((PrecautionIconLayoutBinding) object, fieldId);
            case 3 :
                return onChangeFavoriteIconLayout((FavoriteIconLayoutBinding) object, fieldId);
            case 4 :
                return onChangeViewPurchasedBadge((ViewPurchasedBadgeBinding) object, fieldId);
            case 5 :
                return onChangeViewingEpisode((LayoutViewingEpisodeBinding) object, fieldId);
            case 6 :
                return onChangeViewingTrailer((LayoutViewingTrailerBinding) object, fieldId);
            case 7 :
                return onChangeUnplayableFireOs((LayoutUnplayableFireOsBinding) object, fieldId);
            case 8 :
                return onChangeUnplayable((LayoutUnplayableBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Like every handler here, it reacts only to BR._all. Any other field id returns false and
     * leaves the flags untouched.
     */
    private boolean onChangePrecautionIconLayout(PrecautionIconLayoutBinding PrecautionIconLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFavoriteIconLayout(FavoriteIconLayoutBinding FavoriteIconLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewPurchasedBadge(ViewPurchasedBadgeBinding ViewPurchasedBadge, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 1 gives bit 0x2.
     */
    private boolean onChangeShareIconLayout(ShareIconLayoutBinding ShareIconLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewingTrailer(LayoutViewingTrailerBinding ViewingTrailer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 8 gives 0x100, the highest child bit, just below the full-rebind bit 0x200.
     */
    private boolean onChangeUnplayable(LayoutUnplayableBinding Unplayable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUnplayableFireOs(LayoutUnplayableFireOsBinding UnplayableFireOs, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 0 gives the lowest bit, 0x1.
     */
    private boolean onChangeViewingConfirm(LayoutViewingConfirmBinding ViewingConfirm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewingEpisode(LayoutViewingEpisodeBinding ViewingEpisode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copying and clearing the flags in one locked step matters. A change that arrives while views
     * are being updated sets fresh bits and triggers another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only a full rebind (0x200, set by invalidateAll) sets this text; the child bits
        // 0x1–0x100 never reach this branch. The string is read from resources by its numeric id.
        if ((dirtyFlags & 0x200L) != 0) {
            this.textViewEx.setText(textViewEx.getResources().getString(2131820945));
        }
        // The children run after this binding's own view, in a fixed order, and each
        // executeBindingsOn call happens on every pass whichever bits were set.
        executeBindingsOn(purchasedBadgeBinding);
        executeBindingsOn(viewingEpisodeBinding);
        executeBindingsOn(viewingTrailerBinding);
        executeBindingsOn(viewingConfirmBinding);
        executeBindingsOn(unplayableBinding);
        executeBindingsOn(unplayableFireOsBinding);
        executeBindingsOn(favoriteIconBinding);
        executeBindingsOn(shareIconBinding);
        executeBindingsOn(precautionIconBinding);
    }
}

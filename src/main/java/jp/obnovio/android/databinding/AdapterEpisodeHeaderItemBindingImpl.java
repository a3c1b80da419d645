/*
 * Binds the episode header item layout, including eight nested layouts for the next-episode
 * portal, the unplayable notices and the icon row. At construction, mapBindings walks the root
 * view into a 42-slot array using INCLUDES and VIEW_ID_MAP, and the constructor hands those slots
 * to the superclass and registers each nested binding as contained. The bits of mDirtyFlags record
 * work still pending: one bit per nested binding, set by onFieldChange, and 0x100, set by
 * invalidateAll, which asks for the synopsis text. executeBindings takes and clears those bits
 * under a lock, sets the synopsis text only when 0x100 is present, then runs each nested binding
 * in a fixed order.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.view.TextViewEx;

public class AdapterEpisodeHeaderItemBindingImpl extends AdapterEpisodeHeaderItemBinding  {

    /**
     * Parallel arrays per parent slot: slot 1 holds three included layouts placed in slots 4 to 6,
     * and slot 3 holds five placed in slots 7 to 11, so names, slot numbers and layout resources
     * must stay in the same order.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_ID_MAP;
    static {
        INCLUDES = new ViewDataBinding.IncludedLayouts(42);
        INCLUDES.setIncludes(1, new String[] {"layout_next_episode_portal", "layout_unplayable", "layout_unplayable_fire_os"}, new int[] {4, 5, 6}, new int[] {R.layout.layout_next_episode_portal, R.layout.layout_unplayable, R.layout.layout_unplayable_fire_os});
        INCLUDES.setIncludes(3, new String[] {"favorite_icon_layout", "share_icon_layout", "precaution_icon_layout", "download_icon_layout", "watch_party_icon_layout"}, new int[] {7, 8, 9, 10, 11}, new int[] {R.layout.favorite_icon_layout, R.layout.share_icon_layout, R.layout.precaution_icon_layout, R.layout.download_icon_layout, R.layout.watch_party_icon_layout});
        // Maps the ids of plain views to slots 12 to 41; with the root in slot 0 and slots 1 to 11
        // from the includes, this fills all 42 slots passed to mapBindings.
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(2131297734, 12);
        VIEW_ID_MAP.put(2131296795, 13);
        VIEW_ID_MAP.put(2131297870, 14);
        VIEW_ID_MAP.put(2131297631, 15);
        VIEW_ID_MAP.put(2131297830, 16);
        VIEW_ID_MAP.put(2131297862, 17);
        VIEW_ID_MAP.put(2131297755, 18);
        VIEW_ID_MAP.put(2131297829, 19);
        VIEW_ID_MAP.put(2131297831, 20);
        VIEW_ID_MAP.put(2131297784, 21);
        VIEW_ID_MAP.put(2131296402, 22);
        VIEW_ID_MAP.put(2131297794, 23);
        VIEW_ID_MAP.put(2131296687, 24);
        VIEW_ID_MAP.put(2131297994, 25);
        VIEW_ID_MAP.put(2131296462, 26);
        VIEW_ID_MAP.put(2131297274, 27);
        VIEW_ID_MAP.put(2131296739, 28);
        VIEW_ID_MAP.put(2131297275, 29);
        VIEW_ID_MAP.put(2131297276, 30);
        VIEW_ID_MAP.put(2131296915, 31);
        VIEW_ID_MAP.put(2131297776, 32);
        VIEW_ID_MAP.put(2131296600, 33);
        VIEW_ID_MAP.put(2131297510, 34);
        VIEW_ID_MAP.put(2131297494, 35);
        VIEW_ID_MAP.put(2131297615, 36);
        VIEW_ID_MAP.put(2131297614, 37);
        VIEW_ID_MAP.put(2131296916, 38);
        VIEW_ID_MAP.put(2131297718, 39);
        VIEW_ID_MAP.put(2131297601, 40);
        VIEW_ID_MAP.put(2131297711, 41);
    }
    /**
     * Bits 0x1 to 0x80 belong to the eight nested bindings and 0x100 to the synopsis text; the
     * starting value of -1 sets every bit until the constructor's invalidateAll replaces it with
     * 0x100.
     */
    private long mDirtyFlags = -1L;
    /**
     * Parent of the five icon includes (slot 3); the superclass has no field for it, and this
     * class uses it only to clear its tag.
     */
    private final android.widget.LinearLayout boundLayout;

    public AdapterEpisodeHeaderItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Slot 0 of the resulting array is the root view itself, which the superclass receives as
        // its root ConstraintLayout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 42, INCLUDES, VIEW_ID_MAP));
    }
    private AdapterEpisodeHeaderItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the number of observed local fields, one per nested binding, matching
        // onFieldChange cases 0 to 7; each slot is cast to the superclass parameter type, so a
        // slot that holds a different view type throws ClassCastException here.
        super(bindingComponent, root, 8
            , (android.widget.TextView) bindings[22]
            , (android.widget.HorizontalScrollView) bindings[26]
            , (android.widget.TextView) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (jp.obnovio.android.ui.view.TextViewEx) bindings[2]
            , (android.widget.LinearLayout) bindings[24]
            , (android.view.View) bindings[28]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (jp.obnovio.android.databinding.DownloadIconLayoutBinding) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[31]
            , (android.view.View) bindings[38]
            , (jp.obnovio.android.databinding.PrecautionIconLayoutBinding) bindings[9]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.TextView) bindings[29]
            , (jp.obnovio.android.ui.view.MultiAngleLayout) bindings[30]
            , (jp.obnovio.android.databinding.FavoriteIconLayoutBinding) bindings[7]
            , (jp.obnovio.android.databinding.LayoutNextEpisodePortalBinding) bindings[4]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[34]
            , (android.widget.Spinner) bindings[40]
            , (android.view.View) bindings[37]
            , (android.view.View) bindings[36]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (jp.obnovio.android.databinding.ShareIconLayoutBinding) bindings[8]
            , (android.widget.Spinner) bindings[41]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[39]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (android.widget.TextView) bindings[18]
            , (android.view.View) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (jp.obnovio.android.databinding.LayoutUnplayableBinding) bindings[5]
            , (jp.obnovio.android.databinding.LayoutUnplayableFireOsBinding) bindings[6]
            , (android.widget.TextView) bindings[25]
            , (jp.obnovio.android.databinding.WatchPartyIconLayoutBinding) bindings[11]
            );
        // Clears the tags the layout put on these views so mapBindings could find them, leaving
        // the tags free for other use.
        this.headerLayout.setTag(null);
        this.synopsisText.setTag(null);
        // Marks each nested binding as contained by this one, so its rebinds are driven from this
        // binding's executeBindings and invalidateAll.
        setContainedBinding(this.downloadIcon);
        setContainedBinding(this.precautionIcon);
        this.boundLayout = (android.widget.LinearLayout) bindings[3];
        this.boundLayout.setTag(null);
        setContainedBinding(this.favoriteIcon);
        setContainedBinding(this.nextEpisodePortal);
        setContainedBinding(this.shareIcon);
        this.footerLayout.setTag(null);
        setContainedBinding(this.unplayableLayout);
        setContainedBinding(this.unplayableFireOsLayout);
        setContainedBinding(this.watchPartyIcon);
        // Records this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Must run last, after every field and contained binding is set, because it touches all
        // eight nested bindings and schedules the first bind.
        invalidateAll();
    }

    /**
     * Each nested binding's handler sets its own bit, and only for field id 0: watch party 0x1,
     * download 0x2, share 0x4, precaution 0x8, Fire OS unplayable 0x10, next episode 0x20,
     * unplayable 0x40, favorite 0x80; any other field id returns false and changes nothing.
     */
    private boolean onChangeDownloadIconLayout(DownloadIconLayoutBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangePrecautionIconLayout(PrecautionIconLayoutBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeFavoriteIconLayout(FavoriteIconLayoutBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeLayoutNextEpisodePortal(LayoutNextEpisodePortalBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeShareIconLayout(ShareIconLayoutBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeLayoutUnplayable(LayoutUnplayableBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeLayoutUnplayableFireOs(LayoutUnplayableFireOsBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeWatchPartyIconLayout(WatchPartyIconLayoutBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    // Dispatches a change of an included binding to the handler that sets its dirty flag.
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is rejected, so setting a variable on this binding has no effect and
        // the caller receives false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId selects one of the eight slots reserved by the count passed to the
        // superclass; an id outside 0 to 7 is ignored.
        switch (localFieldId) {
            case 0:
                return onChangeWatchPartyIconLayout((WatchPartyIconLayoutBinding) object, fieldId);
            case 1:
                return onChangeDownloadIconLayout((DownloadIconLayoutBinding) object, fieldId);
            case 2:
                return onChangeShareIconLayout((ShareIconLayoutBinding) object, fieldId);
            case 3:
                return onChangePrecautionIconLayout((PrecautionIconLayoutBinding) object, fieldId);
            case 4:
                return onChangeLayoutUnplayableFireOs((LayoutUnplayableFireOsBinding) object, fieldId);
            case 5:
                return onChangeLayoutNextEpisodePortal((LayoutNextEpisodePortalBinding) object, fieldId);
            case 6:
                return onChangeLayoutUnplayable((LayoutUnplayableBinding) object, fieldId);
            case 7:
                return onChangeFavoriteIconLayout((FavoriteIconLayoutBinding) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        // Copying the bits and clearing them in one locked step means a change that arrives while
        // views are being updated sets fresh bits for the next pass instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // After invalidateAll the bits are 0x100, so the text is set; after only a favorite change
        // they are 0x80, so the text is left as it is, though the nested bindings below still run.
        if ((dirtyFlags & 0x100L) != 0) {
            this.synopsisText.setText(synopsisText.getResources().getString(2131820945));
        }

        // These calls do not depend on the dirty bits, so every pass asks all eight nested
        // bindings to execute, in this order.
        ViewDataBinding.executeBindingsOn(nextEpisodePortal);
        ViewDataBinding.executeBindingsOn(unplayableLayout);
        ViewDataBinding.executeBindingsOn(unplayableFireOsLayout);
        ViewDataBinding.executeBindingsOn(favoriteIcon);
        ViewDataBinding.executeBindingsOn(shareIcon);
        ViewDataBinding.executeBindingsOn(precautionIcon);
        ViewDataBinding.executeBindingsOn(downloadIcon);
        ViewDataBinding.executeBindingsOn(watchPartyIcon);

    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so any nested-binding bits still pending are replaced by
            // 0x100 alone.
            mDirtyFlags = 0x100L;
        }
        nextEpisodePortal.invalidateAll();
        unplayableLayout.invalidateAll();
        unplayableFireOsLayout.invalidateAll();
        favoriteIcon.invalidateAll();
        shareIcon.invalidateAll();
        precautionIcon.invalidateAll();
        downloadIcon.invalidateAll();
        watchPartyIcon.invalidateAll();
        // Schedules executeBindings after the nested bindings are invalidated, so one pass handles
        // both this binding and theirs.
        requestRebind();
    }

    /**
     * Returns true if the mDirtyFlags are set, indicating that {@link #x} will need
     * to be called.
     */
    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding has bits set or any nested binding reports pending work; the
        // checks stop at the first true result.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (nextEpisodePortal.hasPendingBindings()) {
            return true;
        }
        if (unplayableLayout.hasPendingBindings()) {
            return true;
        }
        if (unplayableFireOsLayout.hasPendingBindings()) {
            return true;
        }
        if (favoriteIcon.hasPendingBindings()) {
            return true;
        }
        if (shareIcon.hasPendingBindings()) {
            return true;
        }
        if (precautionIcon.hasPendingBindings()) {
            return true;
        }
        if (downloadIcon.hasPendingBindings()) {
            return true;
        }
        if (watchPartyIcon.hasPendingBindings()) {
            return true;
        }
        return false;
    }

}

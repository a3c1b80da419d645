/*
 * Maps one inflated view tree into fixed slots, hands those slots to the superclass, and then
 * drives eight included layout bindings as a single unit. The public constructor has mapBindings
 * fill an Object array. The private constructor casts each slot, clears the binding tags, attaches
 * every include, tags the root and schedules a first pass. After that, a change reported for an
 * include sets that include's own bit in dirtyFlags under the object lock. hasPendingBindings
 * reads those bits, and executeBindings clears them and runs each include's pending bindings in
 * the same fixed order that invalidateAll and setLifecycleOwner use.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

/**
 * Binds a layout of 55 slots that holds eight included layout bindings and the root LinearLayout.
 * It has no expressions of its own, so every method only manages flags or forwards to the
 * includes.
 */
public class FragmentEpisodeTvodLiveBindingImpl extends FragmentEpisodeTvodLiveBinding {

    /**
     * Built once in the static block and shared by every instance; mapBindings reads it to place
     * each include's binding in its slot.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Keys are view ids and values are slot numbers. The first seventeen entries use numeric ids
     * for slots 15 to 31, and the rest use R.id constants; mapBindings treats both kinds the same
     * way.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        // The size 55 must equal the count passed to mapBindings below, so slots run 0..54. Each
        // setIncludes call names the slot of the parent view and, for each included layout, the
        // slot its binding goes into. For example, slot 2 holds three includes that land in slots
        // 7, 8 and 9.
        includedLayouts = new ViewDataBinding.IncludedLayouts(55);
        includedLayouts.setIncludes(1, new String[] {"layout_offline"}, new int[] {13}, new int[] {R.layout.layout_offline});
        includedLayouts.setIncludes(2, new String[] {"item_view_controller_port_video", "item_view_controller_port_linear", "item_view_controller_port_top"}, new int[] {7, 8, 9}, new int[] {R.layout.item_view_controller_port_video, R.layout.item_view_controller_port_linear, R.layout.item_view_controller_port_top});
        includedLayouts.setIncludes(3, new String[] {"view_episode_tvod_live_main"}, new int[] {10}, new int[] {R.layout.view_episode_tvod_live_main});
        includedLayouts.setIncludes(4, new String[] {"layout_watch_party"}, new int[] {11}, new int[] {R.layout.layout_watch_party});
        includedLayouts.setIncludes(5, new String[] {"view_download_snack"}, new int[] {12}, new int[] {R.layout.view_download_snack});
        includedLayouts.setIncludes(6, new String[] {"layout_mini_player"}, new int[] {14}, new int[] {R.layout.layout_mini_player});
        // Views found only by id fill slots 15..54. The cast the private constructor applies to
        // each slot must match that view's type, or construction throws ClassCastException.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131297348, 15);
        viewsWithIds.put(2131296946, 16);
        viewsWithIds.put(2131296948, 17);
        viewsWithIds.put(2131296417, 18);
        viewsWithIds.put(2131296418, 19);
        viewsWithIds.put(2131297549, 20);
        viewsWithIds.put(2131296467, 21);
        viewsWithIds.put(2131297045, 22);
        viewsWithIds.put(2131297529, 23);
        viewsWithIds.put(2131297449, 24);
        viewsWithIds.put(2131296888, 25);
        viewsWithIds.put(2131297107, 26);
        viewsWithIds.put(2131297411, 27);
        viewsWithIds.put(2131297413, 28);
        viewsWithIds.put(2131298000, 29);
        viewsWithIds.put(2131297414, 30);
        viewsWithIds.put(2131297465, 31);
        viewsWithIds.put(R.id.tvod_thumbnail, 32);
        viewsWithIds.put(R.id.tvod_mini_player_frame, 33);
        viewsWithIds.put(R.id.tvod_constraint_root, 34);
        viewsWithIds.put(R.id.tvod_constraint_bottom, 35);
        viewsWithIds.put(R.id.tvod_frame, 36);
        viewsWithIds.put(R.id.tvod_frame_a, 37);
        viewsWithIds.put(R.id.tvod_frame_b, 38);
        viewsWithIds.put(R.id.tvod_frame_c, 39);
        viewsWithIds.put(R.id.tvod_frameD, 40);
        viewsWithIds.put(R.id.player_container, 41);
        viewsWithIds.put(R.id.tvod_frame_f, 42);
        viewsWithIds.put(R.id.tvod_frame_g, 43);
        viewsWithIds.put(R.id.before_delivery_layout, 44);
        viewsWithIds.put(R.id.delivery_start_text, 45);
        viewsWithIds.put(R.id.player_overlay, 46);
        viewsWithIds.put(R.id.tvod_background, 47);
        viewsWithIds.put(R.id.tvod_mini_player, 48);
        viewsWithIds.put(R.id.miniPlayerFragmentContainer, 49);
        viewsWithIds.put(R.id.on_air_badge, 50);
        viewsWithIds.put(R.id.tvod_play_button, 51);
        viewsWithIds.put(R.id.detail_button, 52);
        viewsWithIds.put(R.id.thumbnail_view, 53);
        viewsWithIds.put(R.id.progress_view, 54);
    }
    /**
     * Holds slot 5, the LinearLayout that also parents the view_download_snack include. It is the
     * only slot not handed to the superclass, so this class keeps it itself.
     */
    private final android.widget.LinearLayout rootLayout;

    public FragmentEpisodeTvodLiveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree once and returns the filled slot array. The array
        // is used only during construction and is not kept afterwards.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 55, includedLayouts, viewsWithIds));
    }
    private FragmentEpisodeTvodLiveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the local field count, one per include, matching the localFieldId values 0 to 7
        // that onFieldChange handles and the flag bits 0x1 to 0x80. Arguments follow the
        // superclass parameter order, not slot order: slot 18 comes first and slot 0 is the 27th
        // argument.
        super(bindingComponent, root, 8
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.FrameLayout) bindings[25]
            , (android.widget.ImageView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[22]
            , (jp.obnovio.android.databinding.LayoutWatchPartyBinding) bindings[11]
            , (jp.obnovio.android.databinding.ItemViewControllerPortLinearBinding) bindings[8]
            , (jp.obnovio.android.ui.view.LoadingView) bindings[26]
            , (jp.obnovio.android.databinding.ViewEpisodeTvodLiveMainBinding) bindings[10]
            , (jp.obnovio.android.ui.view.TouchEventCallbackLayout) bindings[3]
            , (jp.obnovio.android.databinding.LayoutMiniPlayerBinding) bindings[14]
            , (android.widget.FrameLayout) bindings[6]
            , (jp.obnovio.android.databinding.LayoutOfflineBinding) bindings[13]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (jp.obnovio.android.databinding.ItemViewControllerPortVideoBinding) bindings[7]
            , (jp.obnovio.android.ui.view.TouchEventCallbackLayout) bindings[28]
            , (android.widget.FrameLayout) bindings[30]
            , (jp.obnovio.android.databinding.ItemViewControllerPortTopBinding) bindings[9]
            , (android.widget.FrameLayout) bindings[24]
            , (android.widget.FrameLayout) bindings[31]
            , (android.view.View) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (jp.obnovio.android.widgets.SafetyModeProgressBar) bindings[20]
            , (jp.obnovio.android.databinding.ViewDownloadSnackBinding) bindings[12]
            , (android.widget.FrameLayout) bindings[29]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.FrameLayout) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[34]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[35]
            , (android.widget.FrameLayout) bindings[36]
            , (android.widget.FrameLayout) bindings[37]
            , (android.widget.FrameLayout) bindings[38]
            , (android.widget.FrameLayout) bindings[39]
            , (android.widget.FrameLayout) bindings[40]
            , (android.widget.FrameLayout) bindings[41]
            , (android.widget.FrameLayout) bindings[42]
            , (android.widget.FrameLayout) bindings[43]
            , (android.widget.LinearLayout) bindings[44]
            , (android.widget.TextView) bindings[45]
            , (android.widget.FrameLayout) bindings[46]
            , (android.widget.FrameLayout) bindings[47]
            , (android.widget.FrameLayout) bindings[48]
            , (android.widget.FrameLayout) bindings[49]
            , (android.widget.TextView) bindings[50]
            , (android.widget.ImageView) bindings[51]
            , (android.widget.TextView) bindings[52]
            , (android.widget.ImageView) bindings[53]
            , (android.widget.ProgressBar) bindings[54]
            );
        // Each setTag(null) clears the tag that mapBindings used to match a view to its slot.
        // Seven views are cleared in this constructor, rootLayout among them.
        this.playerLayout.setTag(null);
        // setContainedBinding makes this binding the container of the include, so a rebind the
        // include requests is forwarded here. All eight includes are attached. Each one must also
        // be listed in invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings to
        // stay in step with the rest.
        setContainedBinding(this.includeWatchParty);
        setContainedBinding(this.castControllerLinear);
        setContainedBinding(this.staticMainPanel);
        this.touchEventCallbackLayout.setTag(null);
        // Slot 5 is read here because the superclass constructor takes no parameter for it.
        this.rootLayout = (android.widget.LinearLayout) bindings[5];
        this.rootLayout.setTag(null);
        setContainedBinding(this.miniPlayerPanel);
        this.offlineContainer.setTag(null);
        setContainedBinding(this.offlinePanel);
        this.castTransition.setTag(null);
        setContainedBinding(this.subController);
        setContainedBinding(this.topController);
        this.background.setTag(null);
        setContainedBinding(this.snackBarLayout);
        this.transitionMainLayout.setTag(null);
        // Stores this binding as the root view's tag, which lets DataBindingUtil.getBinding find
        // it from the view later.
        setRootTag(root);
        // Runs last, after every field is set, because invalidateAll touches all eight includes.
        // It replaces the all-ones initial dirtyFlags with 0x100 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so every variableId is refused and the value is
        // ignored.
        return false;
    }

    @Override
    public void invalidateAll() {
        // 0x100 is bit 8, one above the eight include bits 0x1 through 0x80. It marks a full
        // rebind without claiming that any include changed.
        synchronized(this) {
                this.dirtyFlags = 0x100L;
        }
        // The includes are invalidated after the lock is released. Each then holds its own pending
        // work, which hasPendingBindings also reports.
        this.subController.invalidateAll();
        this.castControllerLinear.invalidateAll();
        this.topController.invalidateAll();
        this.staticMainPanel.invalidateAll();
        this.includeWatchParty.invalidateAll();
        this.snackBarLayout.invalidateAll();
        this.offlinePanel.invalidateAll();
        this.miniPlayerPanel.invalidateAll();
        // requestRebind schedules executeBindings for a later frame instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are read under the lock, but the lock is dropped before the includes are
        // asked, so this monitor is not held while another binding's code runs.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Includes are checked in the fixed order, and the first one with pending work returns
        // true without asking the rest.
        if (subController.hasPendingBindings()) {
            return true;
        }
        if (castControllerLinear.hasPendingBindings()) {
            return true;
        }
        if (topController.hasPendingBindings()) {
            return true;
        }
        if (staticMainPanel.hasPendingBindings()) {
            return true;
        }
        if (includeWatchParty.hasPendingBindings()) {
            return true;
        }
        if (snackBarLayout.hasPendingBindings()) {
            return true;
        }
        if (offlinePanel.hasPendingBindings()) {
            return true;
        }
        if (miniPlayerPanel.hasPendingBindings()) {
            return true;
        }
        // Reached only when dirtyFlags is zero and none of the eight includes has pending work.
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The superclass records the owner first. The same owner, or null, is then handed to each
        // include in the fixed order.
        super.setLifecycleOwner(lifecycleOwner);
        this.subController.setLifecycleOwner(lifecycleOwner);
        this.castControllerLinear.setLifecycleOwner(lifecycleOwner);
        this.topController.setLifecycleOwner(lifecycleOwner);
        this.staticMainPanel.setLifecycleOwner(lifecycleOwner);
        this.includeWatchParty.setLifecycleOwner(lifecycleOwner);
        this.snackBarLayout.setLifecycleOwner(lifecycleOwner);
        this.offlinePanel.setLifecycleOwner(lifecycleOwner);
        this.miniPlayerPanel.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId selects both the include and its handler, and each handler sets bit 1 <<
        // localFieldId. For example, id 5 reaches onChangeEpisodeMain, which sets 0x20. Ids
        // outside 0 to 7 fall through and return false.
        switch (localFieldId) {
            case 0 :
                return onChangeWatchParty((jp.obnovio.android.databinding.LayoutWatchPartyBinding) object, fieldId);
            case 1 :
                return onChangeOffline((jp.obnovio.android.databinding.LayoutOfflineBinding) object, fieldId);
            case 2 :
                return onChangeDownloadSnack((jp.obnovio.android.databinding.ViewDownloadSnackBinding) object, fieldId);
            case 3 :
                return onChangePortLinear((jp.obnovio.android.databinding.ItemViewControllerPortLinearBinding) object, fieldId);
            case 4 :
                return onChangePortVideo((jp.obnovio.android.databinding.ItemViewControllerPortVideoBinding) object, fieldId);
            case 5 :
                return onChangeEpisodeMain((jp.obnovio.android.databinding.ViewEpisodeTvodLiveMainBinding) object, fieldId);
            case 6 :
                return onChangeMiniPlayer((jp.obnovio.android.databinding.LayoutMiniPlayerBinding) object, fieldId);
            case 7 :
                return onChangePortTop((jp.obnovio.android.databinding.ItemViewControllerPortTopBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the include dirty. Any other field id returns false, so no rebind
     * follows from it; a true result lets the caller request one.
     */
    private boolean onChangeWatchParty(jp.obnovio.android.databinding.LayoutWatchPartyBinding WatchParty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * localFieldId 1 sets 0x2. The OR keeps any bits already set by other includes.
     */
    private boolean onChangeOffline(jp.obnovio.android.databinding.LayoutOfflineBinding Offline, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * localFieldId 2 sets 0x4 and returns true only for fieldId 0.
     */
    private boolean onChangeDownloadSnack(jp.obnovio.android.databinding.ViewDownloadSnackBinding DownloadSnack, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * localFieldId 3 sets 0x8. The update runs under the lock, so it cannot interleave with
     * executeBindings zeroing the flags.
     */
    private boolean onChangePortLinear(jp.obnovio.android.databinding.ItemViewControllerPortLinearBinding PortLinear, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * localFieldId 4 sets 0x10. The binding argument is not read; only fieldId decides the result.
     */
    private boolean onChangePortVideo(jp.obnovio.android.databinding.ItemViewControllerPortVideoBinding PortVideo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * localFieldId 5 sets 0x20. Setting a bit that is already set changes nothing, so repeated
     * changes before a pass collapse into one.
     */
    private boolean onChangeEpisodeMain(jp.obnovio.android.databinding.ViewEpisodeTvodLiveMainBinding EpisodeMain, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * localFieldId 6 sets 0x40.
     */
    private boolean onChangeMiniPlayer(jp.obnovio.android.databinding.LayoutMiniPlayerBinding MiniPlayer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * localFieldId 7 sets 0x80, the highest include bit, just under the invalidateAll bit 0x100.
     */
    private boolean onChangePortTop(jp.obnovio.android.databinding.ItemViewControllerPortTopBinding PortTop, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are zeroed before the includes run. A change reported while they run sets a fresh
        // bit and is picked up by the next pass instead of being lost.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // executeBindingsOn runs each include's pending bindings directly, in the same order used
        // by invalidateAll and hasPendingBindings.
        ViewDataBinding.executeBindingsOn(subController);
        ViewDataBinding.executeBindingsOn(castControllerLinear);
        ViewDataBinding.executeBindingsOn(topController);
        ViewDataBinding.executeBindingsOn(staticMainPanel);
        ViewDataBinding.executeBindingsOn(includeWatchParty);
        ViewDataBinding.executeBindingsOn(snackBarLayout);
        ViewDataBinding.executeBindingsOn(offlinePanel);
        ViewDataBinding.executeBindingsOn(miniPlayerPanel);
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): WatchParty
        flag 1 (0x2L): Offline
        flag 2 (0x4L): DownloadSnack
        flag 3 (0x8L): PortLinear
        flag 4 (0x10L): PortVideo
        flag 5 (0x20L): EpisodeMain
        flag 6 (0x40L): MiniPlayer
        flag 7 (0x80L): PortTop
        flag 8 (0x100L): null
    flag mapping end*/
}

/*
 * Builds the episode screen's binding from an inflated view tree. Two static tables describe which
 * views are found by id and which host views contain included layouts; mapBindings turns the tree
 * into a 41-slot array, and the private constructor casts each slot into the base class's fields.
 * The layout declares no variables, so its only bound work is keeping seven included bindings in
 * step with it. One mDirtyFlags word, guarded by synchronizing on this, records pending work:
 * invalidateAll and onFieldChange set bits, hasPendingBindings reads them, and executeBindings
 * clears them before cascading into every include.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import jp.obnovio.android.ui.view.LoadingView;
import jp.obnovio.android.ui.view.TouchEventCallbackLayout;
import jp.obnovio.android.widgets.CustomRecyclerView;
import jp.obnovio.android.widgets.SafetyModeProgressBar;

public class FragmentEpisodeBindingImpl extends FragmentEpisodeBinding  {

    /**
     * For each host slot, lists the layouts included inside it and the slots their bindings
     * occupy. In the shown code it is read only by mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to the slot that view fills in the bindings array. Its 27 entries cover
     * slots 7, 8 and 16 to 40.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        // 41 is the total slot count, slots 0 to 40, and it must match the size passed to
        // mapBindings in the public constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(41);
        // Each call gives a host slot, the included layout names, the slots the included bindings
        // take, and their layout resources, with the three arrays matched by position.
        sIncludes.setIncludes(1, new String[] {"layout_offline"}, new int[] {14}, new int[] {R.layout.layout_offline});
        sIncludes.setIncludes(2, new String[] {"view_download_snack"}, new int[] {13}, new int[] {R.layout.view_download_snack});
        // One host can carry several includes: slot 3 receives the video, linear and top
        // controllers in slots 9, 10 and 11, in the same order as the names and resources.
        sIncludes.setIncludes(3, new String[] {"item_view_controller_port_video", "item_view_controller_port_linear", "item_view_controller_port_top"}, new int[] {9, 10, 11}, new int[] {R.layout.item_view_controller_port_video, R.layout.item_view_controller_port_linear, R.layout.item_view_controller_port_top});
        sIncludes.setIncludes(4, new String[] {"layout_watch_party"}, new int[] {12}, new int[] {R.layout.layout_watch_party});
        sIncludes.setIncludes(6, new String[] {"layout_mini_player"}, new int[] {15}, new int[] {R.layout.layout_mini_player});
        sViewsWithIds = new SparseIntArray();
        // Slots 0 to 6 are reached without this table, and 9 to 15 come from sIncludes, so only
        // the remaining slots need an id lookup.
        sViewsWithIds.put(2131296421, 7);
        sViewsWithIds.put(2131296422, 8);
        sViewsWithIds.put(2131297348, 16);
        sViewsWithIds.put(2131296946, 17);
        sViewsWithIds.put(2131296948, 18);
        sViewsWithIds.put(2131296417, 19);
        sViewsWithIds.put(2131296418, 20);
        sViewsWithIds.put(2131297549, 21);
        sViewsWithIds.put(2131296467, 22);
        sViewsWithIds.put(2131297045, 23);
        sViewsWithIds.put(2131297529, 24);
        sViewsWithIds.put(2131297070, 25);
        sViewsWithIds.put(2131297033, 26);
        sViewsWithIds.put(2131297135, 27);
        sViewsWithIds.put(2131297133, 28);
        sViewsWithIds.put(2131297134, 29);
        sViewsWithIds.put(2131297136, 30);
        sViewsWithIds.put(2131296917, 31);
        sViewsWithIds.put(2131297032, 32);
        sViewsWithIds.put(2131297449, 33);
        sViewsWithIds.put(2131296888, 34);
        sViewsWithIds.put(2131297107, 35);
        sViewsWithIds.put(2131297411, 36);
        sViewsWithIds.put(2131297413, 37);
        sViewsWithIds.put(2131298000, 38);
        sViewsWithIds.put(2131297414, 39);
        sViewsWithIds.put(2131297465, 40);
    }
    // views
    private final LinearLayout mboundView2;
    /**
     * mboundView2 and mboundView5 hold slots 2 and 5, which the base class has no field for. Slot
     * 2 also hosts the view_download_snack include.
     */
    private final FrameLayout mboundView5;
    // one dirty bit per included binding, 0x80 for a full rebind
    private long mDirtyFlags = -1L;
    /**
     * mapBindings runs in the this(...) argument so that the private constructor receives the
     * finished array. A super call must be the first statement of a constructor, so the mapping
     * cannot happen inside it.
     */
    public FragmentEpisodeBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
    }
    private FragmentEpisodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the local field count and matches the localFieldId values 0 to 6 that onFieldChange
        // handles.
        super(bindingComponent, root, 7
            , (LinearLayout) bindings[19]
            , (TextView) bindings[20]
            , (View) bindings[7]
            , (View) bindings[8]
            , (ImageView) bindings[22]
            , (FrameLayout) bindings[34]
            , (TouchEventCallbackLayout) bindings[31]
            , (ImageView) bindings[17]
            , (ConstraintLayout) bindings[3]
            , (FrameLayout) bindings[18]
            , (RecyclerView) bindings[32]
            , (FrameLayout) bindings[26]
            , (LinearLayout) bindings[23]
            , (LayoutWatchPartyBinding) bindings[12]
            , (CustomRecyclerView) bindings[25]
            , (ItemViewControllerPortLinearBinding) bindings[10]
            , (LoadingView) bindings[35]
            , (AppBarLayout) bindings[28]
            , (CollapsingToolbarLayout) bindings[29]
            , (CoordinatorLayout) bindings[27]
            , (Toolbar) bindings[30]
            , (LayoutMiniPlayerBinding) bindings[15]
            , (FrameLayout) bindings[6]
            , (LayoutOfflineBinding) bindings[14]
            , (FrameLayout) bindings[16]
            , (FrameLayout) bindings[1]
            , (ConstraintLayout) bindings[36]
            , (ItemViewControllerPortVideoBinding) bindings[9]
            , (TouchEventCallbackLayout) bindings[37]
            , (FrameLayout) bindings[39]
            , (ItemViewControllerPortTopBinding) bindings[11]
            , (FrameLayout) bindings[33]
            , (FrameLayout) bindings[40]
            , (View) bindings[24]
            , (ConstraintLayout) bindings[0]
            , (SafetyModeProgressBar) bindings[21]
            , (ViewDownloadSnackBinding) bindings[13]
            , (FrameLayout) bindings[38]
            , (FrameLayout) bindings[4]
            );
        // The view's tag is reset to null once the view is held in a field, because the tag served
        // only to locate it during mapping. The same is done below for the other tagged views and
        // the root.
        this.controllerLayout.setTag(null);
        // setContainedBinding marks the included binding as a child of this one, so any rebind it
        // requests is routed through this binding. Each of the seven includes gets this call.
        setContainedBinding(this.layoutWatchParty);
        setContainedBinding(this.linearPlayerController);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (FrameLayout) bindings[5];
        this.mboundView5.setTag(null);
        setContainedBinding(this.miniPlayer);
        this.miniPlayerLayout.setTag(null);
        setContainedBinding(this.offlineLayout);
        this.castLayout.setTag(null);
        setContainedBinding(this.playerController);
        setContainedBinding(this.playerTopController);
        this.parent.setTag(null);
        setContainedBinding(this.snackBar);
        this.watchPartyLayout.setTag(null);
        // setRootTag links the root view back to this binding, so the data binding library can
        // find the binding again from that view.
        setRootTag(root);
        // Runs last so that every include is already attached as a child when it is invalidated.
        // It also schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout declares no variables, so every id is rejected and the caller sees false
        // rather than an exception.
        return false;
    }

    @Override
    public void invalidateAll() {
        // 0x80 is the full-rebind bit, above the per-include bits 0x1 to 0x40. It is assigned
        // rather than ORed, because a full rebind covers any partial change.
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        // Each include is invalidated as well, because its own dirty state is kept apart from this
        // binding's flags.
        playerController.invalidateAll();
        linearPlayerController.invalidateAll();
        playerTopController.invalidateAll();
        layoutWatchParty.invalidateAll();
        snackBar.invalidateAll();
        offlineLayout.invalidateAll();
        miniPlayer.invalidateAll();
        // requestRebind schedules executeBindings instead of running it on the spot.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This binding's own flags are read under the same lock the writers use. The includes are
        // then checked in turn, stopping at the first one with pending work. For example, with
        // flags at 0 and only miniPlayer pending, the method returns true after six false checks.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (playerController.hasPendingBindings()) {
            return true;
        }
        if (linearPlayerController.hasPendingBindings()) {
            return true;
        }
        if (playerTopController.hasPendingBindings()) {
            return true;
        }
        if (layoutWatchParty.hasPendingBindings()) {
            return true;
        }
        if (snackBar.hasPendingBindings()) {
            return true;
        }
        if (offlineLayout.hasPendingBindings()) {
            return true;
        }
        if (miniPlayer.hasPendingBindings()) {
            return true;
        }
        // Reached only when neither this binding nor any of its seven includes has pending work.
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The owner is also handed to each include, so each included binding observes under the
        // same lifecycle as this one.
        super.setLifecycleOwner(lifecycleOwner);
        playerController.setLifecycleOwner(lifecycleOwner);
        linearPlayerController.setLifecycleOwner(lifecycleOwner);
        playerTopController.setLifecycleOwner(lifecycleOwner);
        layoutWatchParty.setLifecycleOwner(lifecycleOwner);
        snackBar.setLifecycleOwner(lifecycleOwner);
        offlineLayout.setLifecycleOwner(lifecycleOwner);
        miniPlayer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId selects the include that reported, and its dirty bit is 1 shifted left by
        // that id: for example, id 5 (miniPlayer) sets 0x20. Any id outside 0 to 6 falls through
        // and returns false.
        switch (localFieldId) {
            case 0:
                return onChangeLayoutWatchParty((LayoutWatchPartyBinding) object, fieldId);
            case 1:
                return onChangeLayoutOffline((LayoutOfflineBinding) object, fieldId);
            case 2:
                return onChangeViewDownloadSnack((ViewDownloadSnackBinding) object, fieldId);
            case 3:
                return onChangeItemViewControllerPortLinear((ItemViewControllerPortLinearBinding) object, fieldId);
            case 4:
                return onChangeItemViewControllerPortVideo((ItemViewControllerPortVideoBinding) object, fieldId);
            case 5:
                return onChangeLayoutMiniPlayer((LayoutMiniPlayerBinding) object, fieldId);
            case 6:
                return onChangeItemViewControllerPortTop((ItemViewControllerPortTopBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLayoutWatchParty(LayoutWatchPartyBinding binding, int fieldId) {
        // Only fieldId 0 marks the include dirty and returns true; any other field id is ignored
        // and returns false. The six handlers below follow the same rule.
        if (fieldId == 0) {
            synchronized(this) {
                // Bit 0x1 belongs to localFieldId 0. The other handlers use 0x2 to 0x40 in
                // localFieldId order.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItemViewControllerPortLinear(ItemViewControllerPortLinearBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLayoutMiniPlayer(LayoutMiniPlayerBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLayoutOffline(LayoutOfflineBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItemViewControllerPortVideo(ItemViewControllerPortVideoBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItemViewControllerPortTop(ItemViewControllerPortTopBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewDownloadSnack(ViewDownloadSnackBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are cleared first, under the lock. A change reported while the includes are still
        // executing therefore sets its bit again and stays pending.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // This binding sets nothing on its own views, so the pass only cascades into the includes,
        // in the same order that invalidateAll uses.
        executeBindingsOn(playerController);
        executeBindingsOn(linearPlayerController);
        executeBindingsOn(playerTopController);
        executeBindingsOn(layoutWatchParty);
        executeBindingsOn(snackBar);
        executeBindingsOn(offlineLayout);
        executeBindingsOn(miniPlayer);
    }
}

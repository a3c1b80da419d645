/*
 * Binds the top screen. Static tables let mapBindings fill a 17-slot array, and the constructor
 * hands the slots to the superclass, adopts the offline and toolbar includes and creates one
 * tutorial listener. setViewModel sets bit 4, invalidateAll sets bit 8, and changes reported by
 * the two includes set bits 1 and 2. executeBindings snapshots and clears the bits. On bit 4 or 8
 * it styles the tab layout from the view model, only on bit 8 it attaches the tutorial listener,
 * and it always runs both includes. notifyEvent forwards tutorial events to the current view
 * model.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import jp.obnovio.android.feature.top.HuluTopViewModel;
import jp.obnovio.android.generated.callback.EventListener;
import jp.obnovio.android.ui.view.TabLayoutEx;
import jp.obnovio.android.ui.view.tutorial.StoreTutorialView;
import jp.obnovio.android.widgets.SafetyModeProgressBar;

public class FragmentTopBindingImpl extends FragmentTopBinding implements EventListener.Listener {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        includes = new ViewDataBinding.IncludedLayouts(17);
        // layout_offline sits in the root at slot 0, with its binding at slot 5. toolbar_top sits
        // in contentLayout at slot 1, with its binding at slot 4.
        includes.setIncludes(0, new String[]{"layout_offline"}, new int[]{5}, new int[]{R.layout.layout_offline});
        includes.setIncludes(1, new String[]{"toolbar_top"}, new int[]{4}, new int[]{R.layout.toolbar_top});
        viewsWithIds = new SparseIntArray();
        // IDs fill slots 6 through 16. Slots 0 to 3 are the root, contentLayout, tabLayout and
        // tutorialView, whose tags the constructor clears after mapping.
        viewsWithIds.put(2131297135, 6);
        viewsWithIds.put(2131297133, 7);
        viewsWithIds.put(2131297134, 8);
        viewsWithIds.put(2131297136, 9);
        viewsWithIds.put(2131297110, 10);
        viewsWithIds.put(2131297109, 11);
        viewsWithIds.put(2131297119, 12);
        viewsWithIds.put(2131297114, 13);
        viewsWithIds.put(2131297112, 14);
        viewsWithIds.put(2131297549, 15);
        viewsWithIds.put(2131297980, 16);
    }

    private final ConstraintLayout rootLayout;
    private final LinearLayout contentLayout;
    /**
     * Created once in the constructor and attached to the tutorial view on each full rebind. It
     * forwards each event to whichever view model is current when the event fires.
     */
    private final StoreTutorialView.EventListener tutorialListener;
    /**
     * Bit 1 means the offline include changed, 2 the toolbar include changed, 4 the view model was
     * set, and 8 a full rebind.
     */
    private long dirtyFlags = -1L;

    public FragmentTopBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 17, includes, viewsWithIds));
    }

    private FragmentTopBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objects) {
        // There are two observed local fields: offline at id 0 and toolbar at id 1. Slot numbers
        // do not follow parameter order; for example, bottomLayout is slot 11 and appBar is slot
        // 7.
        super(dataBindingComponent, view, 2, (LinearLayout) objects[11], (RelativeLayout) objects[10], (AppCompatTextView) objects[14], (AppCompatTextView) objects[13], (TextView) objects[12], (AppBarLayout) objects[7], (CollapsingToolbarLayout) objects[8], (CoordinatorLayout) objects[6], (Toolbar) objects[9], (LayoutOfflineBinding) objects[5], (SafetyModeProgressBar) objects[15], (StoreTutorialView) objects[3], (TabLayoutEx) objects[2], (ToolbarTopBinding) objects[4], (ViewPager) objects[16]);
        this.rootLayout = (ConstraintLayout) objects[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) objects[1];
        this.contentLayout.setTag(null);
        this.setContainedBinding(offlineLayout);
        this.tutorialView.setTag(null);
        this.tabLayout.setTag(null);
        this.setContainedBinding(toolbarTop);
        this.setRootTag(view);
        // Assigned before invalidateAll so that the first full rebind has a listener to attach.
        // The id 1 comes back to notifyEvent, which ignores it.
        this.tutorialListener = new EventListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the viewModel variable is accepted, and any other id returns false. A value of
        // another type fails the cast with a ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((HuluTopViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the full-rebind bit alone and drops any pending bits. In executeBindings, bit 8
            // covers everything bit 4 does and more.
            this.dirtyFlags = 8L;
        }

        this.toolbarTop.invalidateAll();
        this.offlineLayout.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        if (this.toolbarTop.hasPendingBindings()) {
            return true;
        }
        if (this.offlineLayout.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    private boolean onChangeOfflineBinding(LayoutOfflineBinding binding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        return true;
    }

    private boolean onChangeToolbarBinding(ToolbarTopBinding binding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int id, Object obj, int fieldId) {
        // Local id 0 is the offline include and id 1 the toolbar include. Any other id is
        // unhandled.
        if (id != 0) {
            if (id != 1) {
                return false;
            } else {
                return this.onChangeToolbarBinding((ToolbarTopBinding) obj, fieldId);
            }
        }
        return this.onChangeOfflineBinding((LayoutOfflineBinding) obj, fieldId);
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Passing the owner to both includes keeps their observation on the same lifecycle as this
        // binding.
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbarTop.setLifecycleOwner(lifecycleOwner);
        this.offlineLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void notifyEvent(int id, StoreTutorialView.Event eventObj) {
        // Reads the field once into a local, so the null check and the call use the same instance.
        // With no view model, the event is dropped.
        HuluTopViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onStoreTutorialEvent(eventObj);
        }
    }

    @Override
    public void setViewModel(HuluTopViewModel vm) {
        // Only the dirty bit is guarded by the lock; the field itself is written outside it. Bit 4
        // makes the next pass restyle the tab layout without reattaching the tutorial listener.
        this.viewModel = vm;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flag;
        synchronized (this) {
            // Reading and clearing the bits in one locked step keeps bits set after this point for
            // the next rebind instead of losing them.
            flag = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // The view model is snapshotted for this pass; a later setViewModel takes effect on the
        // next pass.
        HuluTopViewModel viewModel = this.viewModel;

        Drawable categoryIcon = null;
        int categoryColor = 0;

        StoreTutorialView.EventListener tutorialListener = null;

        TabLayoutEx.TextColors textColors = null;

        // 0x4: view model changed, 0x8: full rebind
        if ((flag & 0xCL) != 0L) {
            // 0xC is bits 4 and 8 together. After setViewModel the flag is 4, and 4 & 0xC is 4, so
            // styling runs. After a change only in an include, the flag is 1 or 2 and styling is
            // skipped. With no view model, the defaults null, 0 and null are what get applied
            // below.
            if (viewModel != null) {
                categoryIcon = viewModel.getCategoryIcon(this.getRoot().getContext());
                categoryColor = viewModel.getCategoryColor(this.getRoot().getContext());
                textColors = viewModel.getTabTextColors(this.getRoot().getContext());
            }
        }

        // Only a full rebind, such as after invalidateAll, attaches the listener. setViewModel
        // alone leaves the one already attached.
        if ((flag & 0x8L) != 0L) {
            tutorialListener = this.tutorialListener;
        }

        if ((flag & 0x8L) != 0L) {
            StoreTutorialView.bindEventListener(this.tutorialView, tutorialListener);
        }

        // Guarded by the same bits as the lookup above, so the tab layout always gets values
        // computed in this pass.
        if ((flag & 0xCL) != 0L) {
            TabLayoutEx.applyBackground(this.tabLayout, categoryIcon);
            TabLayoutEx.applyIndicatorColor(this.tabLayout, categoryColor);
            TabLayoutEx.applyTextColors(this.tabLayout, textColors);
        }

        // The included bindings run last on every pass, whatever bits were set.
        executeBindingsOn(this.toolbarTop);
        executeBindingsOn(this.offlineLayout);
    }
}

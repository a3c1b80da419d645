/*
 * Fills FragmentSeriesTvodLiveBinding from an inflated view tree: the constructor maps four slots,
 * keeps the root ConstraintLayout and the NestedScrollView, and registers the included main and
 * offline layouts as child bindings. One long of dirty bits, guarded by synchronized(this), holds
 * the state: child callbacks set 0x1 and 0x2, setViewModel sets 0x4 and invalidateAll sets 0x8.
 * executeBindings takes and clears those bits, hands the view model to the main child on 0x4 or
 * 0x8, and then flushes both children. invalidateAll, hasPendingBindings and setLifecycleOwner
 * each forward to both children as well.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesViewModel;

public class FragmentSeriesTvodLiveBindingImpl extends FragmentSeriesTvodLiveBinding  {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are four slots. The root at slot 0 holds the offline include at slot 3, and the
        // scroll view at slot 1 holds the main include at slot 2. The constructor's casts of
        // bindings[2] and bindings[3] depend on this numbering.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {"layout_offline"}, new int[] {3}, new int[] {R.layout.layout_offline});
        sIncludes.setIncludes(1, new String[] {"view_series_tvod_live_main"}, new int[] {2}, new int[] {R.layout.view_series_tvod_live_main});
        sViewsWithIds = null;
    }
    /**
     * -1 sets every bit, so nothing counts as clean before the first pass. invalidateAll() in the constructor
     * then replaces this with 0x8.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mboundView0;
    private final NestedScrollView mboundView1;
    public FragmentSeriesTvodLiveBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentSeriesTvodLiveBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // 2 local fields, matching the ids 0 (offline child) and 1 (main child) that onFieldChange
        // handles.
        super(bindingComponent, root, 2
            , (ViewSeriesTvodLiveMainBinding) bindings[2]
            , (LayoutOfflineBinding) bindings[3]
            );
        this.setContainedBinding(mainBinding);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (NestedScrollView) bindings[1];
        this.mboundView1.setTag(null);
        this.setContainedBinding(offlineBinding);
        this.setRootTag(root);
        // Replaces the all-set flags with 0x8 and invalidates both children. The first pass
        // therefore sends the view model, still null at this point, to the main child.
        this.invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((TVODLiveSeriesViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so bits set while the pass runs are
            // kept for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final TVODLiveSeriesViewModel viewModel = this.viewModel;
        // 0x4: view model changed, 0x8: full rebind
        if ((dirtyFlags & 0xcL) != 0) {
            this.mainBinding.setViewModel(viewModel);
        }
        // Children are flushed even when this binding's own bits were zero, because they may hold
        // pending work of their own.
        ViewDataBinding.executeBindingsOn(this.mainBinding);
        ViewDataBinding.executeBindingsOn(this.offlineBinding);
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        this.mainBinding.invalidateAll();
        this.offlineBinding.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.mainBinding.hasPendingBindings()) {
            return true;
        }
        if (this.offlineBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void setLifecycleOwner(final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.mainBinding.setLifecycleOwner(lifecycleOwner);
        this.offlineBinding.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Bits 0x1 and 0x2 only make hasPendingBindings report work. executeBindings tests just
        // 0xc, so a child change does not send the view model again.
        switch (localFieldId) {
            case 0 :
                return onOfflineBindingChanged((LayoutOfflineBinding) object, fieldId);
            case 1 :
                return onMainBindingChanged((ViewSeriesTvodLiveMainBinding) object, fieldId);
        }
        return false;
    }
    private boolean onOfflineBindingChanged(LayoutOfflineBinding OfflineBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onMainBindingChanged(ViewSeriesTvodLiveMainBinding MainBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    @Override
    public void setViewModel(final TVODLiveSeriesViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        // notifyPropertyChanged informs observers of this binding's viewModel property, and
        // requestRebind schedules executeBindings instead of binding at once.
        super.requestRebind();
    }
}

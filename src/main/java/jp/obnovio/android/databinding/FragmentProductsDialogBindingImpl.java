/*
 * Binds a products dialog layout to a ProductsViewModel. A processing LiveData drives the progress
 * bar, a pointUseItem LiveData is passed to the included point-use binding, and clicks on the
 * title and subtitle views call the view model through two numbered listeners. Model changes and
 * LiveData emissions set bits in mDirtyFlags and request a rebind; executeBindings clears the
 * bits, updates only the views those bits cover, and then runs the included binding. The included
 * binding shares invalidation, pending-work checks and the lifecycle owner.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import jp.obnovio.android.R;
import jp.obnovio.android.bindingadapter.CustomBindingAdapter;
import jp.obnovio.android.feature.product_purchase.PointUseItem;
import jp.obnovio.android.feature.product_purchase.ProductsViewModel;
import jp.obnovio.android.generated.callback.OnClickListener;
import jp.obnovio.android.ui.view.VerticalIndicatorsView;

public class FragmentProductsDialogBindingImpl extends FragmentProductsDialogBinding implements OnClickListener.Listener {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final ConstraintLayout rootLayout;
    // One bit per binding source that changed since the last executeBindings()
    private long mDirtyFlags = -1L;

    static {
        // There are ten slots, and slot 4 holds the included view_point_use binding.
        sIncludes = new IncludedLayouts(10);
        sIncludes.setIncludes(0, new String[]{"view_point_use"}, new int[]{4}, new int[]{R.layout.view_point_use});
        sViewsWithIds = new SparseIntArray();
        // Views found by id go into slots 5 to 9: grid, second divider, first divider, indicators
        // and third divider, in the order the constructor reads them.
        sViewsWithIds.put(R.id.V4, 5);
        sViewsWithIds.put(R.id.f2, 6);
        sViewsWithIds.put(R.id.e2, 7);
        sViewsWithIds.put(R.id.l8, 8);
        sViewsWithIds.put(R.id.A3, 9);
    }

    public FragmentProductsDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentProductsDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot layout: 0 root, 1 title, 2 subtitle, 3 progress bar, 4 point-use binding, 5 to 9 as
        // mapped above. The three local fields are the processing LiveData, the included binding
        // and the pointUseItem LiveData.
        super(bindingComponent, root, 3, (TextView) bindings[1], (TextView) bindings[2], (View) bindings[7], (View) bindings[6], (View) bindings[9], (ViewPointUseBinding) bindings[4], (VerticalGridView) bindings[5], (ProgressBar) bindings[3], (VerticalIndicatorsView) bindings[8]);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setContainedBinding(this.pointUseView);
        this.progressBar.setTag(null);
        setRootTag(root);
        // Each listener's id becomes the sourceId in handleClick: 2 belongs to the subtitle and 1
        // to the title. They are created before invalidateAll so they exist when the first pass
        // attaches them.
        this.mCallback2 = new OnClickListener(this, 2);
        this.mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((ProductsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.pointUseView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 16 is the full-invalidate bit and the only one that reattaches the click
            // listeners. Bits 1, 2, 4 and 8 stand for processing, the included binding,
            // pointUseItem and the view model.
            this.mDirtyFlags = 16L;
        }
        // The included binding keeps its own flags, so it is invalidated as well.
        this.pointUseView.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids match the registration slots in executeBindings, with 1 standing for the included
        // binding; unknown ids return false.
        switch (localFieldId) {
            case 0:
                return onChangeLoadingLiveData((LiveData) object, fieldId);
            case 1:
                return onChangePointUseView((ViewPointUseBinding) object, fieldId);
            case 2:
                return onChangeItemLiveData((LiveData) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Lets LiveData inside the included binding observe on the same lifecycle.
        this.pointUseView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(ProductsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int sourceId, View callbackArg_0) {
        // Source 1 (title) calls showActDocument and source 2 (subtitle) calls close; with no view
        // model set, a click does nothing.
        switch (sourceId) {
            case 1:
                ProductsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.showActDocument();
                    return;
                }
                return;
            case 2:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.close();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void executeBindings() {
        Boolean loading;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        boolean isVisible = false;
        LiveData<Boolean> loadingLiveData = null;
        PointUseItem pointUseItem = null;
        LiveData<PointUseItem> itemLiveData = null;
        ProductsViewModel viewModel = this.viewModel;
        // 29 is 16|8|4|1. Example: if only processing emits, flags become 1, so mask 25 (16|8|1)
        // matches and only the progress bar updates, while mask 28 misses and the point-use item
        // is left alone.
        if ((29 & dirtyFlags) != 0) {
            if ((25 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    loadingLiveData = viewModel.processing;
                }
                // Re-registering follows the LiveData of a replaced model; a null model clears the
                // slot, and safeUnbox turns the missing value into false.
                updateLiveDataRegistration(0, loadingLiveData);
                loading = loadingLiveData != null ? (Boolean) loadingLiveData.getValue() : null;
                isVisible = ViewDataBinding.safeUnbox(loading) ? true : false;
            }
            if ((28 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    itemLiveData = viewModel.pointUseItem;
                }
                updateLiveDataRegistration(2, itemLiveData);
                // A null model or a null value passes null on to the included binding.
                pointUseItem = itemLiveData != null ? (PointUseItem) itemLiveData.getValue() : null;
            }
        }
        // The listeners never change, so they are attached only on a full invalidate, which
        // includes the first pass because the flags start at -1.
        if ((16 & dirtyFlags) != 0) {
            this.titleView.setOnClickListener(this.mCallback1);
            this.subtitleView.setOnClickListener(this.mCallback2);
        }
        if ((28 & dirtyFlags) != 0) {
            this.pointUseView.setItem(pointUseItem);
        }
        if ((25 & dirtyFlags) != 0) {
            CustomBindingAdapter.setVisible(this.progressBar, isVisible);
        }
        // Runs the included binding's pending work, including the item just set, in the same pass.
        ViewDataBinding.executeBindingsOn(this.pointUseView);
    }

    private boolean onChangeItemLiveData(LiveData<PointUseItem> liveData, int fieldId) {
        // Only whole-object notifications (id 0) set bit 4 for pointUseItem and request a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLoadingLiveData(LiveData<Boolean> liveData, int fieldId) {
        // Sets bit 1 for the processing LiveData.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePointUseView(ViewPointUseBinding viewPointUseBinding, int fieldId) {
        // Sets bit 2. No update mask contains bit 2, so this only leads to a pass that runs the
        // included binding again.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }
}

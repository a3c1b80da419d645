/*
 * Binds the dialog form of the purchase layout to a PointPurchaseViewModel. Three buttons send
 * clicks and keys to the model, the loading LiveData drives the progress bar, and the points
 * LiveData feeds the included user-points binding. There are five dirty bits: 0x1 loading, 0x2
 * included binding, 0x4 points, 0x8 new model and 0x10 full refresh. Each trigger sets its bit and
 * requests a rebind; executeBindings chooses the work by mask and then runs the included binding.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;
import androidx.lifecycle.LiveData;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.point.UserPoints;
import jp.obnovio.android.feature.point.purchase.PointPurchaseViewModel;
import jp.obnovio.android.ui.view.VerticalIndicatorsView;

public class FragmentPointPurchaseDialogBindingImpl extends FragmentPointPurchaseDialogBinding implements jp.obnovio.android.generated.callback.OnKeyListener.Listener, jp.obnovio.android.generated.callback.OnClickListener.Listener  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Twelve slots: the included view_user_points binding goes to slot 5 and the ids below
        // fill slots 6 to 11.
        includedLayouts = new ViewDataBinding.IncludedLayouts(12);
        includedLayouts.setIncludes(0, new String[] {"view_user_points"}, new int[] {5}, new int[] {R.layout.view_user_points});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.O4, 6);
        sViewsWithIds.put(R.id.f2, 7);
        sViewsWithIds.put(R.id.e2, 8);
        sViewsWithIds.put(R.id.l8, 9);
        sViewsWithIds.put(R.id.C6, 10);
        sViewsWithIds.put(R.id.P0, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintRoot;
    @Nullable
    private final android.view.View.OnKeyListener keyCallback4;
    @Nullable
    private final android.view.View.OnKeyListener keyCallback2;
    @Nullable
    private final android.view.View.OnClickListener clickCallback5;
    @Nullable
    private final android.view.View.OnClickListener clickCallback3;
    @Nullable
    private final android.view.View.OnClickListener clickCallback1;
    @Nullable
    private final android.view.View.OnKeyListener keyCallback6;
    // dirty flags
    private long mDirtyFlags = -1L;

    public FragmentPointPurchaseDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includedLayouts, sViewsWithIds));
    }
    private FragmentPointPurchaseDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots: 0 for loading, 1 for the included binding, 2 for points.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (VerticalGridView) bindings[6]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[10]
            , (ViewUserPointsBinding) bindings[5]
            , (VerticalIndicatorsView) bindings[9]
            );
        this.buttonFirst.setTag(null);
        this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        this.buttonThird.setTag(null);
        this.progressBar.setTag(null);
        this.buttonFourth.setTag(null);
        setContainedBinding(userPointsBinding);
        setRootTag(root);
        // listeners
        keyCallback4 = new jp.obnovio.android.generated.callback.OnKeyListener(this, 4);
        // Ids 1 and 2 are the first button's click and key, 3 and 4 the third button's, and 5 and
        // 6 the fourth button's.
        keyCallback2 = new jp.obnovio.android.generated.callback.OnKeyListener(this, 2);
        clickCallback5 = new jp.obnovio.android.generated.callback.OnClickListener(this, 5);
        clickCallback3 = new jp.obnovio.android.generated.callback.OnClickListener(this, 3);
        clickCallback1 = new jp.obnovio.android.generated.callback.OnClickListener(this, 1);
        keyCallback6 = new jp.obnovio.android.generated.callback.OnKeyListener(this, 6);
        // mDirtyFlags starts at -1; this call narrows it to 0x10, the full-refresh bit that every
        // mask in executeBindings contains.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((jp.obnovio.android.feature.point.purchase.PointPurchaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The extra loading slot moves full refresh up to 0x10 here; 0x8 is the new-model
                // bit.
                mDirtyFlags = 0x10L;
        }
        userPointsBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the included binding counts, since executeBindings runs it.
        if (userPointsBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner to the included binding so its LiveData observers share the lifecycle.
        userPointsBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Bit 0x8 matches masks 0x19 and 0x1c but not 0x10, so loading and points are re-read from the
     * new model without attaching the listeners again.
     */
    @Override
    public void setViewModel(@Nullable jp.obnovio.android.feature.point.purchase.PointPurchaseViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Slot numbers here must match those given to updateLiveDataRegistration in executeBindings().
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLiveDataA((androidx.lifecycle.LiveData) object, fieldId);
            case 1 :
                return onChangeUserPoints((jp.obnovio.android.databinding.ViewUserPointsBinding) object, fieldId);
            case 2 :
                return onChangeLiveDataB((androidx.lifecycle.LiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Example: loading turns true and sets bit 0x1; 0x1 & 0x19 is non-zero and 0x1 & 0x1c is zero,
     * so only the progress bar is updated.
     */
    private boolean onChangeLiveDataA(androidx.lifecycle.LiveData LiveDataA, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * No mask in executeBindings contains 0x2; the included binding's views are refreshed by
     * executeBindingsOn, which runs on every pass.
     */
    private boolean onChangeUserPoints(jp.obnovio.android.databinding.ViewUserPointsBinding UserPoints, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 only matches 0x1c, so a points change reaches setPoints and leaves the progress bar
     * alone.
     */
    private boolean onChangeLiveDataB(androidx.lifecycle.LiveData LiveDataB, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Key ids 2, 4 and 6 come from the first, third and fourth button. The model's result is
     * returned; false comes back when there is no model or the id is another.
     */
    @Override
    public final boolean handleKey(int sourceId , android.view.View callbackArg_0, int callbackArg_1, android.view.KeyEvent callbackArg_2) {
        // localize variables for thread safety
        // viewModel
        jp.obnovio.android.feature.point.purchase.PointPurchaseViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        switch(sourceId) {

            case 2: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    return viewModel.handlePaymentServicesKey(callbackArg_1, callbackArg_2);
                }
                break;
            }
            case 4: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    return viewModel.handleTermOfUseKey(callbackArg_1, callbackArg_2);
                }
                break;
            }
            case 6: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    return viewModel.handleActKey(callbackArg_1, callbackArg_2);
                }
                break;
            }
        }
        return false;
    }
    /**
     * Has only one model: ids 1, 5 and 3 show the legal notice, terms of use and privacy policy,
     * and nothing happens while the model is null.
     */
    @Override
    public final void handleClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        jp.obnovio.android.feature.point.purchase.PointPurchaseViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        switch(sourceId) {
            case 1: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.showLegalNotice();
                }
                break;
            }
            case 5: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.showTermOfUse();
                }
                break;
            }
            case 3: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.showPrivacyPolicy();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared under the lock, so bits set during the pass wait for the
        // next one.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // localize variables for thread safety
        // viewModel
        PointPurchaseViewModel viewModel = mViewModel;
        // viewModel.loading
        LiveData<Boolean> viewModelLoading = null;
        // viewModel.points
        LiveData<UserPoints> viewModelPoints = null;
        // value of viewModel.loading, false when unset
        boolean viewModelLoadingViewModelLoading = false;
        // viewModel.loading != null
        boolean viewModelLoadingJavaLangObjectNull = false;

        // 0x1d is the union of the two masks below.
        if ((dirtyFlags & 0x1dL) != 0) {


            // 0x19 is 0x10 | 0x8 | 0x1: a full refresh, a new model or a loading change.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.loading;
                    }

                    // Moves the slot-0 observer to the current loading LiveData, or drops it when
                    // there is none.
                    updateLiveDataRegistration(0, viewModelLoading);

                    viewModelLoadingJavaLangObjectNull = (viewModelLoading) != (null);
                // safeUnbox maps a missing value to false, so the progress bar is passed false
                // until loading has a value.
                if (viewModelLoadingJavaLangObjectNull) {


                    // read viewModel.loading.getValue()
                    viewModelLoadingViewModelLoading = ViewDataBinding.safeUnbox(((androidx.lifecycle.LiveData<java.lang.Boolean>)viewModelLoading).getValue());
                }
            }
            // 0x1c is 0x10 | 0x8 | 0x4: a full refresh, a new model or a points change, observed
            // through slot 2.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.points
                        viewModelPoints = viewModel.points;
                    }

                    updateLiveDataRegistration(2, viewModelPoints);

            }
        }
        // The listeners never change, so they are attached only on a full refresh.
        if ((dirtyFlags & 0x10L) != 0) {

            this.buttonFirst.setOnClickListener(clickCallback1);
            jp.obnovio.android.bindingadapter.CustomBindingAdapter.setOnKey(this.buttonFirst, keyCallback2);
            this.buttonThird.setOnClickListener(clickCallback3);
            jp.obnovio.android.bindingadapter.CustomBindingAdapter.setOnKey(this.buttonThird, keyCallback4);
            this.buttonFourth.setOnClickListener(clickCallback5);
            jp.obnovio.android.bindingadapter.CustomBindingAdapter.setOnKey(this.buttonFourth, keyCallback6);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            jp.obnovio.android.bindingadapter.CustomBindingAdapter.setVisible(this.progressBar, viewModelLoadingViewModelLoading);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Passes the current points, or null when there is no model, no LiveData or no value
            // yet.
            this.userPointsBinding.setPoints(viewModelPoints != null ? viewModelPoints.getValue() : null);
        }
        // Runs the included binding's pending work in this pass, after setPoints.
        executeBindingsOn(userPointsBinding);
    }
}

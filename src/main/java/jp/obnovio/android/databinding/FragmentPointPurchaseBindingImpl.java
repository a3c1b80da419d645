/*
 * Binds the fragment_point_purchase layout. Three text buttons send clicks and keys to a
 * PointPurchaseViewModel, and that model's points LiveData feeds an included user-points binding.
 * A second model from the point package can also be set; it serves clicks only, and only while the
 * main model is null. Dirty bits are 0x1 for the included binding, 0x2 for the points LiveData,
 * 0x4 for a new main model and 0x8 for a full refresh. The included binding is invalidated,
 * checked and executed together with this one.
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

public class FragmentPointPurchaseBindingImpl extends FragmentPointPurchaseBinding implements jp.obnovio.android.generated.callback.OnKeyListener.Listener, jp.obnovio.android.generated.callback.OnClickListener.Listener  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eleven slots: slot 4 holds the binding of the included view_user_points layout rather
        // than a plain view, and the ids below fill slots 5 to 10.
        includedLayouts = new ViewDataBinding.IncludedLayouts(11);
        includedLayouts.setIncludes(0, new String[] {"view_user_points"}, new int[] {4}, new int[] {R.layout.view_user_points});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.O4, 5);
        sViewsWithIds.put(R.id.f2, 6);
        sViewsWithIds.put(R.id.e2, 7);
        sViewsWithIds.put(R.id.l8, 8);
        sViewsWithIds.put(R.id.C6, 9);
        sViewsWithIds.put(R.id.P0, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintRoot;
    @Nullable
    private final android.view.View.OnKeyListener keyCallback6;
    @Nullable
    private final android.view.View.OnKeyListener keyCallback4;
    @Nullable
    private final android.view.View.OnClickListener clickCallback5;
    @Nullable
    private final android.view.View.OnClickListener clickCallback3;
    @Nullable
    private final android.view.View.OnClickListener clickCallback1;
    @Nullable
    private final android.view.View.OnKeyListener keyCallback2;
    // dirty flags
    private long mDirtyFlags = -1L;

    public FragmentPointPurchaseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includedLayouts, sViewsWithIds));
    }
    private FragmentPointPurchaseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for the included binding and 1 for the points LiveData.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (VerticalGridView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (ViewUserPointsBinding) bindings[4]
            , (VerticalIndicatorsView) bindings[8]
            );
        this.buttonFirst.setTag(null);
        this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        this.buttonThird.setTag(null);
        this.buttonFourth.setTag(null);
        // Makes this binding the parent of the included one, so the two work together.
        setContainedBinding(userPointsBinding);
        setRootTag(root);
        // listeners
        keyCallback6 = new jp.obnovio.android.generated.callback.OnKeyListener(this, 6);
        // Ids 1 and 2 are the first button's click and key, 3 and 4 the third button's, and 5 and
        // 6 the fourth button's.
        keyCallback4 = new jp.obnovio.android.generated.callback.OnKeyListener(this, 4);
        clickCallback5 = new jp.obnovio.android.generated.callback.OnClickListener(this, 5);
        clickCallback3 = new jp.obnovio.android.generated.callback.OnClickListener(this, 3);
        clickCallback1 = new jp.obnovio.android.generated.callback.OnClickListener(this, 1);
        keyCallback2 = new jp.obnovio.android.generated.callback.OnKeyListener(this, 2);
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

    /**
     * The included binding is reset too, so a full refresh redoes both bindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // Pending work in the included binding counts here, because executeBindings runs it.
        if (userPointsBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Passes the owner down, so the included binding's LiveData observers follow the same
     * lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        userPointsBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Only this overload sets a dirty bit (0x4) and requests a rebind, so the points are re-read
     * from the new model.
     */
    @Override
    public void setViewModel(@Nullable jp.obnovio.android.feature.point.purchase.PointPurchaseViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Written only by the other overload and read only by handleClick.
     */
    @Nullable
    private jp.obnovio.android.feature.point.PointPurchaseViewModel phoneViewModel;

    /**
     * Stores the model with no dirty bit and no rebind, since no bound value comes from it; it
     * takes effect on the next click.
     */
    @Override
    public void setViewModel(@Nullable jp.obnovio.android.feature.point.PointPurchaseViewModel viewModel) {
        this.phoneViewModel = viewModel;
    }

    /**
     * Slot 0 sets 0x1 and slot 1 sets 0x2, each only for field id 0. Example: the points LiveData
     * changes, giving 0x2; 0x2 & 0xe is non-zero, so setPoints runs in the next pass.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUserPoints((jp.obnovio.android.databinding.ViewUserPointsBinding) object, fieldId);
            case 1 :
                return onChangeLiveData((androidx.lifecycle.LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserPoints(jp.obnovio.android.databinding.ViewUserPointsBinding UserPoints, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLiveData(androidx.lifecycle.LiveData LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Key ids 2, 4 and 6 come from the first, third and fourth button and go to
     * handlePaymentServicesKey, handleTermOfUseKey and handleActKey. The model's answer is
     * returned; false comes back when the model is null or the id is another.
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
    @Override
    public final void handleClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        jp.obnovio.android.feature.point.purchase.PointPurchaseViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // With no main model but a phone model, ids 1, 3 and 5 go to the phone model's three show
        // methods. The method returns here for every id, so the switch below never runs. Example:
        // mViewModel null, phoneViewModel set, id 3 calls showPaymentServices.
        if (viewModel == null && phoneViewModel != null) {
            if (sourceId == 1) {
                phoneViewModel.showIndicationRequiredByLaw();
            } else if (sourceId == 3) {
                phoneViewModel.showPaymentServices();
            } else if (sourceId == 5) {
                phoneViewModel.showServiceTerm();
            }
            return;
        }

        // With a main model, id 1 shows the legal notice, 5 the terms of use and 3 the privacy
        // policy; with neither model a click does nothing.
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
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // localize variables for thread safety
        // viewModel.points
        LiveData<UserPoints> viewModelPoints = null;
        // viewModel
        PointPurchaseViewModel viewModel = mViewModel;

        // 0xe is 0x2 | 0x4 | 0x8: a points change, a new model or a full refresh re-reads
        // viewModel.points and moves the slot-1 observer to it.
        if ((dirtyFlags & 0xeL) != 0) {


            // read viewModel.points
            viewModelPoints = (viewModel != null) ? viewModel.points : null;

            updateLiveDataRegistration(1, viewModelPoints);

        }
        // Listeners are fixed, so only a full refresh attaches them.
        if ((dirtyFlags & 0x8L) != 0) {

            this.buttonFirst.setOnClickListener(clickCallback1);
            jp.obnovio.android.bindingadapter.CustomBindingAdapter.setOnKey(this.buttonFirst, keyCallback2);
            this.buttonThird.setOnClickListener(clickCallback3);
            jp.obnovio.android.bindingadapter.CustomBindingAdapter.setOnKey(this.buttonThird, keyCallback4);
            this.buttonFourth.setOnClickListener(clickCallback5);
            jp.obnovio.android.bindingadapter.CustomBindingAdapter.setOnKey(this.buttonFourth, keyCallback6);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Passes the current value, or null when there is no model, no LiveData, or a LiveData
            // with no value yet.
            this.userPointsBinding.setPoints(viewModelPoints != null ? viewModelPoints.getValue() : null);
        }
        // Runs the included binding's pending work inside this pass, after setPoints, so the new
        // points appear in the same pass.
        executeBindingsOn(userPointsBinding);
    }
}

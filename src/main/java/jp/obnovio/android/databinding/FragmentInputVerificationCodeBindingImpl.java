/*
 * Binds the verification-code layout to an InputVerificationCodeViewModel. The view model supplies
 * the step title shown on thirdText and the email message shown on secondText. Its isComplete
 * LiveData decides whether thirdText is focusable and enabled. Setters and the LiveData callback
 * only set bits in mDirtyFlags and ask for a rebind. executeBindings later takes and clears those
 * bits under the lock and touches only the views whose inputs changed. Clicks on thirdText and
 * firstText go through two generated callbacks into handleClick, which acts on whatever view model
 * is set at click time.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public class FragmentInputVerificationCodeBindingImpl extends FragmentInputVerificationCodeBinding implements jp.obnovio.android.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to their slots in the bindings array. Views that have an id but no binding
        // tag get slots 4 to 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.h8, 4);
        sViewsWithIds.put(R.id.d8, 5);
        sViewsWithIds.put(R.id.e8, 6);
        sViewsWithIds.put(R.id.f8, 7);
        sViewsWithIds.put(R.id.g8, 8);
        sViewsWithIds.put(R.id.X2, 9);
        sViewsWithIds.put(R.id.F, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public FragmentInputVerificationCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans the view tree once into an array of 11 slots. Slot 0 is the root
        // ConstraintLayout, slots 1 to 3 are the tagged text views, and slots 4 to 10 come from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentInputVerificationCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields. Slot 0 is isComplete, which executeBindings
        // attaches through updateLiveDataRegistration.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[4]
            );
        // Clears the tags the layout used to locate these views, now that they have been found.
        this.thirdText.setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new jp.obnovio.android.generated.callback.OnClickListener(this, 2);
        // The id given here comes back as sourceId. 1 is set on thirdText and calls confirm;
        // 2 is set on firstText and calls cancel.
        mCallback1 = new jp.obnovio.android.generated.callback.OnClickListener(this, 1);
        // Sets only the first-pass bit 0x4, which is enough for the first executeBindings to fill
        // every view and attach the click listeners.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.viewModel is accepted. Any other id returns false and changes nothing.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((jp.obnovio.android.feature.signup.inputverificationcode.InputVerificationCodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the bits instead of adding to them. Any pending bits are dropped,
                // but 0x4 alone runs every block of executeBindings, so no work is lost.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any dirty bit still waits for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable jp.obnovio.android.feature.signup.inputverificationcode.InputVerificationCodeViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass reread both texts and the isComplete LiveData from the
            // new view model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Asks for a rebind instead of binding here, so several setter calls in a row can be
        // handled in one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the isComplete LiveData. Any other id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsComplete((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsComplete(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsComplete, int fieldId) {
        // Sets bit 0x1 so that only the isComplete part of executeBindings is redone. Returning
        // true tells the base class a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void handleClick(int sourceId , android.view.View callbackArg_0) {
        // A sourceId other than 1 or 2 matches no case and is ignored.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                jp.obnovio.android.feature.signup.inputverificationcode.InputVerificationCodeViewModel viewModel = this.viewModel;



                // viewModel was read once into a local, so the null check and the call use the
                // same object even if it is replaced meanwhile.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // With no view model set, the click does nothing.
                if (viewModelJavaLangObjectNull) {


                    viewModel.confirm();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                jp.obnovio.android.feature.signup.inputverificationcode.InputVerificationCodeViewModel viewModel = this.viewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                // As in case 1, a null view model turns the click into a no-op.
                if (viewModelJavaLangObjectNull) {


                    viewModel.cancel();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the same lock the setters use. A change that
            // arrives while this pass runs sets fresh bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.isComplete
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsComplete = null;
        // viewModel
        jp.obnovio.android.feature.signup.inputverificationcode.InputVerificationCodeViewModel viewModel = this.viewModel;
        // viewModel.getEmailMessage(getRoot().getContext())
        java.lang.String viewModelGetEmailMessageGetRootGetContext = null;
        // viewModel.getStepTitle(getRoot().getContext())
        java.lang.String viewModelGetStepTitleGetRootGetContext = null;
        // viewModel.isComplete.getValue()
        boolean viewModelIsCompleteGetValue = false;

        // Example: after only an isComplete change, dirtyFlags is 0x1. This block runs, but the
        // 0x6 block inside is skipped, so the texts stay as they are and only thirdText's focus
        // and enabled state are redone.
        if ((dirtyFlags & 0x7L) != 0) {



            if ((dirtyFlags & 0x6L) != 0) {
                    // read viewModel != null
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                if ((dirtyFlags & 0x6L) != 0) {
                    if(viewModelJavaLangObjectNull) {
                            // read viewModel.getEmailMessage(getRoot().getContext())
                            viewModelGetEmailMessageGetRootGetContext = viewModel.getEmailMessage(getRoot().getContext());
                            // read viewModel.getStepTitle(getRoot().getContext())
                            viewModelGetStepTitleGetRootGetContext = viewModel.getStepTitle(getRoot().getContext());
                    }
                }
            }

                // This is checked separately from viewModelJavaLangObjectNull, which stays false
                // when only bit 0x1 is set. That way isComplete is still read in that case.
                if (viewModel != null) {
                    // read viewModel.isComplete
                    viewModelIsComplete = viewModel.isComplete;
                }
            // Points slot 0 at the current LiveData, or at nothing when the view model or its
            // isComplete is null. Value changes then reach onFieldChange with localFieldId 0.
            updateLiveDataRegistration(0, viewModelIsComplete);


            // safeUnbox turns a null into false. So a missing view model, a null isComplete or an
            // unset value all leave thirdText unfocusable and disabled.
            if (viewModelIsComplete != null) {
                // read viewModel.isComplete.getValue()
                viewModelIsCompleteGetValue = safeUnbox(viewModelIsComplete.getValue());
            }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            this.thirdText.setFocusable(viewModelIsCompleteGetValue);
            jp.obnovio.android.bindingadapter.CustomBindingAdapter.setEnabledWithAlpha(this.thirdText, viewModelIsCompleteGetValue);
        }
        // The listeners are set only on the first pass. They read viewModel at click time, so a
        // later setViewModel needs no new listeners.
        if ((dirtyFlags & 0x4L) != 0) {

            this.thirdText.setOnClickListener(mCallback1);
            this.firstText.setOnClickListener(mCallback2);
        }
        // Runs on the first pass or after a new view model. With a null view model, both texts are
        // set to null.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdText, viewModelGetStepTitleGetRootGetContext);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondText, viewModelGetEmailMessageGetRootGetContext);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isComplete
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}

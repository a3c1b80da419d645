/*
 * Binds a StepViewModel to its views the same way as ViewStepPattern1BindingImpl, except that the
 * root ConstraintLayout gets no background. label shows getTitle(), subtitle shows getSubtitle(),
 * and the slot-3 TextView shows getLabel() with its visibility taken from hasLabel(). Model
 * registration in observable slot 0, per-property dirty bits and the snapshot-and-clear pass in
 * executeBindings follow the same flow.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.viewmodel.StepViewModel;

public class ViewStepPattern2BindingImpl extends ViewStepPattern2Binding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 4 comes from R.id.B2 and becomes icon; nothing in this class writes to it.
        sViewsWithIds.put(R.id.B2, 4);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private final android.widget.TextView mboundView3;

    /**
     * Bit meanings are 0x1 for a replaced model or field 0, 0x2 for field 54, 0x4 for field 83,
     * 0x8 for field 65 and 0x10 for full invalidation. The value -1 sets all bits until the
     * constructor's invalidateAll narrows it to 0x10.
     */
    private long dirtyFlags = -1;

    public ViewStepPattern2BindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ViewStepPattern2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.label.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        // Schedules the first pass. With only 0x10 set, every mask in executeBindings matches, so
        // all four bound views are written once.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((StepViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is observed, so any other local field id returns false.
        switch (localFieldId) {
            case 0 :
                return onViewModelChange((jp.obnovio.android.ui.viewmodel.StepViewModel) object, fieldId);
        }
        return false;
    }
    // marks the dirty bit of the changed view model property
    private boolean onViewModelChange(jp.obnovio.android.ui.viewmodel.StepViewModel ViewModel, int fieldId) {
        // For example, a field-54 change sets 0x2, which of the per-view masks only 0x13 contains,
        // so only label is rewritten.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 54) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 83) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 65) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(StepViewModel ViewModel) {
        // Registering before storing the field means later notifications from the new model reach
        // onFieldChange. Passing null drops the listener, and the next pass writes null texts and
        // GONE.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Takes a local snapshot of the flags; the bits are reset under the lock so concurrent
        // updates schedule another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        jp.obnovio.android.ui.viewmodel.StepViewModel viewModel = mViewModel;
        java.lang.String stringValueGetBadgeText = null;
        java.lang.String viewModelJ = null;
        int viewModelMViewVISIBLEViewGONE = 0;
        java.lang.String viewModelL = null;
        boolean viewModelM = false;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 matches model, field 65 or invalidation. For example, flags 0x8 give 0x8 & 0x19
            // = 0x8, so only getLabel() is reread.
            if ((dirtyFlags & 0x19L) != 0) {
                    // read viewModel.k
                    stringValueGetBadgeText = (viewModel != null) ? viewModel.getLabel() : null;
            }
            if ((dirtyFlags & 0x15L) != 0) {
                    // read viewModel.l
                    viewModelL = (viewModel != null) ? viewModel.getSubtitle() : null;
            }
            if ((dirtyFlags & 0x13L) != 0) {
                    // read viewModel.j
                    viewModelJ = (viewModel != null) ? viewModel.getTitle() : null;
            }
            // Only model replacement or invalidation (0x11) recomputes visibility; a null model
            // counts as hasLabel() false, which gives View.GONE.
            if ((dirtyFlags & 0x11L) != 0) {


                    // read viewModel.m
                    viewModelM = (viewModel != null) ? viewModel.hasLabel() : false;
                if((dirtyFlags & 0x11L) != 0) {
                    if(viewModelM) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read viewModel.m ? View.VISIBLE : View.GONE
                    viewModelMViewVISIBLEViewGONE = ((viewModelM) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        if ((dirtyFlags & 0x11L) != 0) {

            this.mboundView3.setVisibility(viewModelMViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView3, stringValueGetBadgeText);
        }
        // label receives getTitle(), not getLabel(); getLabel() goes to the slot-3 view above.
        if ((dirtyFlags & 0x13L) != 0) {

            TextViewBindingAdapter.setText(this.label, viewModelJ);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            TextViewBindingAdapter.setText(this.subtitle, viewModelL);
        }
    }
}

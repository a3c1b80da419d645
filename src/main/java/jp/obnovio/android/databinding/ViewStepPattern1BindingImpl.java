/*
 * Binds a StepViewModel to a ConstraintLayout row. The root gets the model's background drawable,
 * label gets getTitle(), subtitle gets getSubtitle(), and a fourth TextView gets getLabel() and is
 * VISIBLE only when hasLabel() is true. setViewModel registers the model in observable slot 0, and
 * property changes arrive through onFieldChange, which sets one dirty bit per property.
 * executeBindings then snapshots and clears the bits and rewrites only the views whose mask
 * overlaps them. The icon view is looked up by id but is not written by this class.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.viewmodel.StepViewModel;

public class ViewStepPattern1BindingImpl extends ViewStepPattern1Binding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // R.id.B2 fills slot 4, which the constructor casts to AppCompatImageView for icon.
        sViewsWithIds.put(R.id.B2, 4);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private final android.widget.TextView mboundView3;

    /**
     * Dirty bits are 0x1 for a replaced model or field 0, 0x2 for field 54, 0x4 for field 83, 0x8
     * for field 65 and 0x10 for invalidateAll. The starting value of -1 sets every bit.
     */
    private long dirtyFlags = -1;

    public ViewStepPattern1BindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ViewStepPattern1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives one observable slot, index 0, which holds the view model.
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
        switch (localFieldId) {
            case 0 :
                return onViewModelChange((jp.obnovio.android.ui.viewmodel.StepViewModel) object, fieldId);
        }
        return false;
    }
    // marks the dirty bit of the changed view model property
    private boolean onViewModelChange(jp.obnovio.android.ui.viewmodel.StepViewModel ViewModel, int fieldId) {
        // Each recognised field id sets its own bit and returns true so the base class schedules a
        // rebind. Any other id returns false and leaves the views as they are.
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
        // Re-registering slot 0 drops the listener on the previous model and routes the new
        // model's changes to onFieldChange; passing null just unregisters.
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
        // Copies and zeroes the flags under the lock, so changes arriving while views are updated
        // set fresh bits and get their own pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        jp.obnovio.android.ui.viewmodel.StepViewModel viewModel = mViewModel;
        java.lang.String stringValueGetBadgeText = null;
        Drawable viewModelI = null;
        java.lang.String viewModelJ = null;
        int viewModelMViewVISIBLEViewGONE = 0;
        java.lang.String viewModelL = null;
        boolean viewModelM = false;

        // 0x1f covers all five bits; when none is set, no getter is called.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is model (0x1), field 65 (0x8) and invalidate (0x10). For example, a field-65
            // change leaves 0x8, and 0x8 & 0x19 = 0x8, so getLabel() is reread while the title and
            // subtitle are skipped.
            if ((dirtyFlags & 0x19L) != 0) {
                    // read viewModel.k
                    stringValueGetBadgeText = (viewModel != null) ? viewModel.getLabel() : null;
            }
            if ((dirtyFlags & 0x11L) != 0) {


                    // With a null model the drawable stays null and the flag stays false, which
                    // clears the background and hides the slot-3 text view.
                    if (viewModel != null) {
                        // read viewModel.i
                        viewModelI = viewModel.getBackgroundDrawable();
                        // read viewModel.m
                        viewModelM = viewModel.hasLabel();
                    }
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
            // 0x15 adds field 83 (0x4) to the model and invalidate bits.
            if ((dirtyFlags & 0x15L) != 0) {
                    // read viewModel.l
                    viewModelL = (viewModel != null) ? viewModel.getSubtitle() : null;
            }
            // 0x13 adds field 54 (0x2) in the same way.
            if ((dirtyFlags & 0x13L) != 0) {
                    // read viewModel.j
                    viewModelJ = (viewModel != null) ? viewModel.getTitle() : null;
            }
        }
        // Only model replacement or invalidation (0x11) refreshes the background and visibility.
        // hasLabel() true gives View.VISIBLE; false or a null model gives View.GONE.
        if ((dirtyFlags & 0x11L) != 0) {

            ViewBindingAdapter.setBackground(this.mboundView0, viewModelI);
            this.mboundView3.setVisibility(viewModelMViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView3, stringValueGetBadgeText);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            TextViewBindingAdapter.setText(this.label, viewModelJ);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            TextViewBindingAdapter.setText(this.subtitle, viewModelL);
        }
    }
}

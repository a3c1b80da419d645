/*
 * Binds an InputViewModel to the input header: the title text, a mandatory marker's visibility,
 * and the error message's text and visibility. setViewModel registers for the model's property
 * changes under local field 0, and onFieldChange maps each changed property to one dirty bit.
 * executeBindings takes and clears the bits under the lock, rereads only the properties whose
 * masks match and writes only those views. A null model leaves every read at its default.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obnovio.android.R;

public class LayoutInputHeaderBindingImpl extends LayoutInputHeaderBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The title container has no expression bound to it, so it is located by id into slot 4;
        // slots 1 to 3 are the views that carry expressions.
        sViewsWithIds.put(R.id.title_layout, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;

    public LayoutInputHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutInputHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes slot 3 as the error message, slot 1 as the title and slot 4 as the title
        // container, in the superclass parameter order; the one local field is the view model's
        // listener.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            );
        this.errorMessage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 is in every mask below, so a full refresh rereads and rewrites all four
                // bound views.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((jp.obnovio.android.ui.viewmodel.input.InputViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable jp.obnovio.android.ui.viewmodel.input.InputViewModel ViewModel) {
        // Moves the listener to the new model under local field 0; passing null only drops the old
        // one.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every read mask, so a new model refreshes everything.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((jp.obnovio.android.ui.viewmodel.input.InputViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(jp.obnovio.android.ui.viewmodel.input.InputViewModel ViewModel, int fieldId) {
        // Field 0 marks a whole-object change. Ids 11, 7, 6 and 3 set the single bits the mapping
        // lists for title, isMandatory, isError and errorMessage. Any other id returns false, so
        // no rebind is requested.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock lets a change that arrives mid-pass set
            // new bits and request another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelErrorMessage = null;
        boolean viewModelIsError = false;
        int viewModelIsErrorViewVISIBLEViewGONE = 0;
        java.lang.String viewModelTitle = null;
        boolean viewModelIsMandatory = false;
        int viewModelIsMandatoryViewVISIBLEViewGONE = 0;
        jp.obnovio.android.ui.viewmodel.input.InputViewModel viewModel = mViewModel;

        // Mask 0x3f is the union of the four property bits, the model bit and the full-refresh
        // bit, so this block runs for any dirty state onFieldChange, setViewModel or invalidateAll
        // sets.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x25L) != 0) {

                    // A null model skips the reads, leaving isMandatory and isError false, so both
                    // views are GONE and the title and message are null.
                    if (viewModel != null) {
                        // read viewModel.getIsMandatory()
                        viewModelIsMandatory = viewModel.getIsMandatory();
                    }
                if((dirtyFlags & 0x25L) != 0) {
                    if(viewModelIsMandatory) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read viewModel.getIsMandatory() ? View.VISIBLE : View.GONE
                    viewModelIsMandatoryViewVISIBLEViewGONE = ((viewModelIsMandatory) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x29L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getIsError()
                        viewModelIsError = viewModel.getIsError();
                    }
                if((dirtyFlags & 0x29L) != 0) {
                    if(viewModelIsError) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read viewModel.getIsError() ? View.VISIBLE : View.GONE
                    viewModelIsErrorViewVISIBLEViewGONE = ((viewModelIsError) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // For example, a title change (field 11) sets 0x2, which matches 0x23 but not 0x25,
            // 0x29 or 0x31, so only getTitle() is read and only the title's text is set.
            if ((dirtyFlags & 0x23L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getTitle()
                        viewModelTitle = viewModel.getTitle();
                    }
            }
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getErrorMessage()
                        viewModelErrorMessage = viewModel.getErrorMessage();
                    }
            }
        }
        if ((dirtyFlags & 0x29L) != 0) {

            // GONE hides the error message without reserving space, so the layout closes up when
            // there is no error.
            this.errorMessage.setVisibility(viewModelIsErrorViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // The text adapter skips setText when the new text equals the current one, so repeated
            // passes do not reset the view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.errorMessage, viewModelErrorMessage);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // mboundView2 is the mandatory marker; it has no public field, so only this binding
            // controls its visibility.
            this.mboundView2.setVisibility(viewModelIsMandatoryViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.title
        flag 2 (0x4L): viewModel.isMandatory
        flag 3 (0x8L): viewModel.isError
        flag 4 (0x10L): viewModel.errorMessage
        flag 5 (0x20L): null
        flag 6 (0x40L): viewModel.isError ? View.VISIBLE : View.GONE
        flag 7 (0x80L): viewModel.isError ? View.VISIBLE : View.GONE
        flag 8 (0x100L): viewModel.isMandatory ? View.VISIBLE : View.GONE
        flag 9 (0x200L): viewModel.isMandatory ? View.VISIBLE : View.GONE
    flag mapping end*/
}

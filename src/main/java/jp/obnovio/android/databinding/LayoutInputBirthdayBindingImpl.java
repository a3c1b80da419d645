/*
 * Binds an InputTextViewModel to the birthday input. The edit text gets its hint and a normal or
 * error background, a notes text view gets its text and visibility, and the included header
 * binding receives the model's getThis() result. onFieldChange turns each observed model and
 * property into a bit in mDirtyFlags. executeBindings takes and clears those bits under the lock,
 * reads only the properties whose masks match and writes only the matching views. The header is
 * invalidated, checked for pending work and given the lifecycle owner together with this binding,
 * and it is executed at the end of every pass.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obnovio.android.R;

public class LayoutInputBirthdayBindingImpl extends LayoutInputBirthdayBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four slots: 0 the root, 1 the edit text, 2 the notes text view and 3 the included header
        // binding.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        // The header is included under the view in slot 0, and its binding is stored in slot 3.
        sIncludes.setIncludes(0, 
            new String[] {"layout_input_header"},
            new int[] {3},
            new int[] {R.layout.layout_input_header});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;

    public LayoutInputBirthdayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutInputBirthdayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields are available for observers: 0 is the getThis() model, 2 is this
        // binding's view model, and onFieldChange treats 1 as the header.
        super(bindingComponent, root, 3
            , (jp.obnovio.android.databinding.LayoutInputHeaderBinding) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            );
        // Clearing the tags drops the markers mapBindings used to find these views.
        this.inputText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 is in every mask in executeBindings, so one pass after this call
                // rewrites all views.
                mDirtyFlags = 0x40L;
        }
        // The header is invalidated too, so a full refresh also reaches its views.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending here, because the header is run from this
        // binding's executeBindings.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((jp.obnovio.android.ui.viewmodel.input.text.InputTextViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable jp.obnovio.android.ui.viewmodel.input.text.InputTextViewModel ViewModel) {
        // Moves the change listener from the previous model to this one under local field 2, so
        // property changes of the new model reach onFieldChange; passing null only drops the old
        // listener.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in every read mask, so a new model refreshes all bound views and the
            // header hand-off.
            mDirtyFlags |= 0x4L;
        }
        // Notifies observers of this binding itself that its viewModel property changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the header so both bindings are tied to one lifecycle.
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids match the updateRegistration calls, and a true result makes ViewDataBinding
        // request a rebind; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelGetThis((jp.obnovio.android.ui.viewmodel.input.InputViewModel) object, fieldId);
            case 1 :
                return onChangeHeader((jp.obnovio.android.databinding.LayoutInputHeaderBinding) object, fieldId);
            case 2 :
                return onChangeViewModel((jp.obnovio.android.ui.viewmodel.input.text.InputTextViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelGetThis(jp.obnovio.android.ui.viewmodel.input.InputViewModel ViewModelGetThis, int fieldId) {
        // Field id 0 means the whole getThis() object changed; bit 0x1 appears only in masks 0x7d
        // and 0x45, so only the header hand-off is redone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeader(jp.obnovio.android.databinding.LayoutInputHeaderBinding Header, int fieldId) {
        // A header change sets 0x2, which no read mask contains, so the pass skips all model reads
        // and only runs the header.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(jp.obnovio.android.ui.viewmodel.input.text.InputTextViewModel ViewModel, int fieldId) {
        // Field 0 is a whole-object change and sets 0x4, which refreshes every view. Ids 5, 6 and
        // 8 set the single bits the mapping lists for hint, isError and notes, and any other id
        // returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during this pass
            // sets a fresh bit and requests another pass, so it is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.obnovio.android.ui.viewmodel.input.text.InputTextViewModel viewModel = mViewModel;
        jp.obnovio.android.ui.viewmodel.input.InputViewModel viewModelThis = null;
        int viewModelGetHasNotesViewVISIBLEViewGONE = 0;
        java.lang.String viewModelGetHint = null;
        android.graphics.drawable.Drawable viewModelGetIsErrorInputTextViewModelErrorDrawableDrawableFromResourceRInputTextViewModelErrorDrawableIntGetDrawableFromResourceRInputTextViewModelErrorDrawableInt = null;
        boolean viewModelGetHasNotes = false;
        boolean viewModelGetIsError = false;
        java.lang.String viewModelGetNotes = null;

        // Mask 0x7d covers every bit except the header's 0x2, so a header-only change skips all
        // model reads.
        if ((dirtyFlags & 0x7dL) != 0) {


            if ((dirtyFlags & 0x64L) != 0) {

                    // With a null model every read is skipped and defaults apply: no hint or notes
                    // text, the normal background, hidden notes and a null model for the header.
                    if (viewModel != null) {
                        // read viewModel.getNotes()
                        viewModelGetNotes = viewModel.getNotes();
                    }
            }
            // For example, a hint change (field 5) sets only 0x8, which matches 0x4c but none of
            // 0x64, 0x45, 0x44 or 0x54, so only setHint runs.
            if ((dirtyFlags & 0x4cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getHint()
                        viewModelGetHint = viewModel.getHint();
                    }
            }
            if ((dirtyFlags & 0x45L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getThis()
                        viewModelThis = viewModel.getThis();
                    }
                    // Re-registers local field 0 on the current getThis() result, so changes to
                    // that object set 0x1; a null result removes the listener.
                    updateRegistration(0, viewModelThis);
            }
            // hasNotes has no bit of its own; it is reread only on a new model or a full refresh
            // (0x4 or 0x40, mask 0x44).
            if ((dirtyFlags & 0x44L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getHasNotes()
                        viewModelGetHasNotes = viewModel.getHasNotes();
                    }
                if((dirtyFlags & 0x44L) != 0) {
                    if(viewModelGetHasNotes) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read viewModel.getHasNotes() ? View.VISIBLE : View.GONE
                    viewModelGetHasNotesViewVISIBLEViewGONE = ((viewModelGetHasNotes) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // isError (field 6, bit 0x10) chooses between the error and normal background
            // drawables, which are loaded through the edit text's context.
            if ((dirtyFlags & 0x54L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getIsError()
                        viewModelGetIsError = viewModel.getIsError();
                    }
                if((dirtyFlags & 0x54L) != 0) {
                    if(viewModelGetIsError) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read viewModel.getIsError() ? R.drawable.edit_text_error_background : R.drawable.edit_text_background
                    viewModelGetIsErrorInputTextViewModelErrorDrawableDrawableFromResourceRInputTextViewModelErrorDrawableIntGetDrawableFromResourceRInputTextViewModelErrorDrawableInt = ((viewModelGetIsError) ? (getDrawableFromResource(this.inputText,R.drawable.edit_text_error_background)) : (getDrawableFromResource(this.inputText,R.drawable.edit_text_background)));
            }
        }
        if ((dirtyFlags & 0x45L) != 0) {

            // Hands the header its model; the header binding then tracks that model's changes with
            // its own dirty bits.
            this.header.setViewModel(viewModelThis);
        }
        if ((dirtyFlags & 0x4cL) != 0) {

            this.inputText.setHint(viewModelGetHint);
        }
        if ((dirtyFlags & 0x54L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.inputText, viewModelGetIsErrorInputTextViewModelErrorDrawableDrawableFromResourceRInputTextViewModelErrorDrawableIntGetDrawableFromResourceRInputTextViewModelErrorDrawableInt);
        }
        if ((dirtyFlags & 0x44L) != 0) {

            // GONE rather than INVISIBLE, so hidden notes take no layout space.
            this.mboundView2.setVisibility(viewModelGetHasNotesViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelGetNotes);
        }
        // Runs the header's pending bindings in this same pass, after its model was set above, so
        // the header shows the new model at once.
        executeBindingsOn(header);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.this
        flag 1 (0x2L): header
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): viewModel.hint
        flag 4 (0x10L): viewModel.isError
        flag 5 (0x20L): viewModel.notes
        flag 6 (0x40L): null
        flag 7 (0x80L): viewModel.hasNotes ? View.VISIBLE : View.GONE
        flag 8 (0x100L): viewModel.hasNotes ? View.VISIBLE : View.GONE
        flag 9 (0x200L): viewModel.isError ? R.drawable.edit_text_error_background : R.drawable.edit_text_background
        flag 10 (0x400L): viewModel.isError ? R.drawable.edit_text_error_background : R.drawable.edit_text_background
    flag mapping end*/
}

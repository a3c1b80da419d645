/*
 * Binds an InputTextViewModel to a text input layout: the edit text's hint and background, a notes
 * text view's text and visibility, and an included header binding that receives the view model's
 * getThis() result. Setters and observable callbacks only set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the lock, calls only the getters
 * whose bits are set, and pushes the values to the views. The header binding is invalidated,
 * checked for pending work, given the lifecycle owner and executed together with this one.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obnovio.android.R;

public class LayoutInputTextBindingImpl extends LayoutInputTextBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four binding slots are reserved. The header layout is included under the root (slot 0)
        // and its binding is stored in slot 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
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

    // dirty flag
    private long mDirtyFlags = -1L;

    public LayoutInputTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the four slots from the root: 0 is the constraint layout, 1 the edit
        // text, 2 the notes text view and 3 the header binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutInputTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed local fields: id 0 is the getThis() result, id 1 the header, id 2 the
        // view model.
        super(bindingComponent, root, 3
            , (jp.obnovio.android.databinding.LayoutInputHeaderBinding) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            );
        // Each view's layout tag is cleared once the view has been captured from the bindings
        // array.
        this.inputText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Without this, nothing would be written to the views until a variable was set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 is part of every mask tested in executeBindings, so the next pass
                // refreshes every view. It is assigned, not ORed.
                mDirtyFlags = 0x40L;
        }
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
        // Pending work in the included header also counts as pending for this binding.
        if (this.header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 12: viewModel
        if (BR.viewModel == variableId) {
            setViewModel((jp.obnovio.android.ui.viewmodel.input.text.InputTextViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.obnovio.android.ui.viewmodel.input.text.InputTextViewModel ViewModel) {
        // The view model is observed as local field 2, so its property changes come back through
        // onFieldChange case 2.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 appears in every read mask, so replacing the view model re-reads all of its
            // getters.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any local field id other than 0 to 2 returns false, and no rebind is scheduled.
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
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeader(jp.obnovio.android.databinding.LayoutInputHeaderBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(jp.obnovio.android.ui.viewmodel.input.text.InputTextViewModel ViewModel, int fieldId) {
        // Each property id maps to one dirty bit. For example, fieldId 6 sets 0x10, which matches
        // only mask 0x54, so only isError and the background are re-evaluated.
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
            // Copying and clearing the flags under the lock means a change that arrives during
            // this pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.obnovio.android.ui.viewmodel.input.text.InputTextViewModel viewModel = mViewModel;
        int viewModelHasNotesViewVISIBLEViewGONE = 0;
        java.lang.String viewModelNotes = null;
        boolean viewModelIsError = false;
        jp.obnovio.android.ui.viewmodel.input.InputViewModel viewModelGetThis = null;
        android.graphics.drawable.Drawable viewModelIsErrorViewDrawableEditTextBackgroundViewDrawableEditTextErrorBackground = null;
        java.lang.String viewModelHint = null;
        boolean viewModelHasNotes = false;

        // 0x7d is the union of the read masks without 0x2, so a header-only change skips every
        // getter and only runs executeBindingsOn(header).
        if ((dirtyFlags & 0x7dL) != 0) {

            if ((dirtyFlags & 0x64L) != 0) {
                // With a null view model the defaults stay in place: null notes and hint, and both
                // booleans false, which gives notes GONE and the normal background.
                if (viewModel != null) {
                    // read viewModel.getNotes()
                    viewModelNotes = viewModel.getNotes();
                }
            }
            if ((dirtyFlags & 0x4cL) != 0) {
                if (viewModel != null) {
                    // read viewModel.getHint()
                    viewModelHint = viewModel.getHint();
                }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getThis()
                    viewModelGetThis = viewModel.getThis();
                }
                // Re-points the id 0 observer at the current getThis() result, which may be null,
                // so changes to that object set bit 0x1.
                updateRegistration(0, viewModelGetThis);
            }
            // Mask 0x44 holds only the replace and invalidate bits, so hasNotes is read only when
            // the view model is replaced or everything is invalidated.
            if ((dirtyFlags & 0x44L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getHasNotes()
                    viewModelHasNotes = viewModel.getHasNotes();
                }
                if(viewModelHasNotes) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
                if(viewModelHasNotes) {
                    viewModelHasNotesViewVISIBLEViewGONE = android.view.View.VISIBLE;
                } else {
                    viewModelHasNotesViewVISIBLEViewGONE = android.view.View.GONE;
                }
            }
            if ((dirtyFlags & 0x54L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getIsError()
                    viewModelIsError = viewModel.getIsError();
                }
                if(!viewModelIsError) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
                if(!viewModelIsError) {
                    viewModelIsErrorViewDrawableEditTextBackgroundViewDrawableEditTextErrorBackground = getDrawableFromResource(this.inputText, R.drawable.edit_text_background);
                } else {
                    viewModelIsErrorViewDrawableEditTextBackgroundViewDrawableEditTextErrorBackground = getDrawableFromResource(this.inputText, R.drawable.edit_text_error_background);
                }
            }
        }

        if ((dirtyFlags & 0x45L) != 0) {
            // The header receives the getThis() result, which may be null, not this view model.
            this.header.setViewModel(viewModelGetThis);
        }
        if ((dirtyFlags & 0x4cL) != 0) {
            this.inputText.setHint(viewModelHint);
        }
        if ((dirtyFlags & 0x54L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.inputText, viewModelIsErrorViewDrawableEditTextBackgroundViewDrawableEditTextErrorBackground);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            this.mboundView2.setVisibility(viewModelHasNotesViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelNotes);
        }
        // Runs the header's own pending bindings after this layout's views are updated.
        executeBindingsOn(header);
    }
}

/*
 * Binds the pass code input views to an InputTextViewModel: the edit text's hint and error or
 * normal background, the notes text and its visibility, and the header's view model. setViewModel
 * and property notifications handled in onFieldChange set bits in mDirtyFlags while holding the
 * lock. executeBindings later takes those bits, clears them and updates only the views whose masks
 * match. Invalidation, pending checks, the lifecycle owner and execution are all passed on to the
 * included header binding.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.viewmodel.input.InputViewModel;
import jp.obnovio.android.ui.viewmodel.input.text.InputTextViewModel;

public class LayoutInputPassCodeBindingImpl extends LayoutInputPassCodeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four slots: 0 is the root, 1 the edit text, 2 the notes text and 3 the header included
        // under the root.
        sIncludes =
                new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"layout_input_header"}, new int[]{3}, new int[]{R.layout.layout_input_header});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final AppCompatTextView mboundView2;
    /**
     * 0x1 is the getThis result, 0x2 the header, 0x4 the view model, 0x8 hint, 0x10 isError, 0x20
     * notes and 0x40 a full refresh. The initial all-ones value is replaced by 0x40 when the
     * constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public LayoutInputPassCodeBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills the four slots that sIncludes describes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutInputPassCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The value 3 is the number of observed local fields: 0 is the getThis object, 1 the
        // header and 2 the view model.
        super(bindingComponent, root, 3
            , (LayoutInputHeaderBinding) bindings[3]
            , (AppCompatEditText) bindings[1]
            );
        // The mapping tags are no longer needed once the fields hold the views, so they are
        // cleared.
        this.inputText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        // Attaches this binding to the root so that bind on the same view returns it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, since 0x40 is in every refresh mask and already
                // forces a full pass.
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
        // The header can have pending work even when this binding's bits are all clear.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // viewModel
        if (BR.viewModel == variableId) {
            // A non-matching value fails the cast. Other variable ids return false.
            setViewModel((InputTextViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable InputTextViewModel ViewModel) {
        // Moves the listener from the old view model to the new one on local field 2. A null value
        // just stops observing.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Every per-view mask contains 0x4, so a new view model causes a full reread.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the header observes its lifecycle-aware values against the same
        // owner.
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A true result means a rebind is requested. Unknown local ids are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelGetThis((InputViewModel) object, fieldId);
            case 1 :
                return onChangeHeader((LayoutInputHeaderBinding) object, fieldId);
            case 2 :
                return onChangeViewModel((InputTextViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelGetThis(InputViewModel Object, int fieldId) {
        // Only the all-properties notification (fieldId 0) of the getThis object is acted on.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeader(LayoutInputHeaderBinding Header, int fieldId) {
        // 0x2 keeps hasPendingBindings true. The header's views themselves are updated by
        // executeBindingsOn.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(InputTextViewModel ViewModel, int fieldId) {
        // An all-properties notification on the view model behaves like replacing it and sets 0x4.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // hint
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // isError
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // notes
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
            // Taking and clearing the bits under the lock means a change raised while this pass
            // runs schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelHint = null;
        String viewModelNotes = null;
        InputTextViewModel viewModel = mViewModel;
        int viewModelHasNotesViewVISIBLEViewGONE = 0;
        Drawable viewModelIsErrorInputTextBackground = null;
        boolean viewModelHasNotes = false;
        boolean viewModelIsError = false;
        InputViewModel viewModelThis = null;

        // 0x7d excludes only the header bit 0x2. For example, a hint notification sets 0x8, which
        // matches only mask 0x4c. The pass then reads the hint and calls setHint alone.
        if ((dirtyFlags & 0x7dL) != 0) {

            // If the view model is null, every value stays at its default: null texts, GONE
            // visibility, the normal background and a null header model.
            if ((dirtyFlags & 0x64L) != 0) {
                if (viewModel != null) {
                    // read viewModel.notes
                    viewModelNotes = viewModel.getNotes();
                }
            }
            if ((dirtyFlags & 0x4cL) != 0) {
                if (viewModel != null) {
                    // read viewModel.hint
                    viewModelHint = viewModel.getHint();
                }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                if (viewModel != null) {
                    // read viewModel.this
                    viewModelThis = viewModel.getThis();
                }
                // Re-targets the observation on local field 0 to the current getThis result, null
                // included.
                updateRegistration(0, viewModelThis);
            }
            // Visibility uses 0x44, the view model and full-refresh bits only, so a notes-only
            // notification leaves visibility as it was.
            if ((dirtyFlags & 0x44L) != 0) {
                if (viewModel != null) {
                    // read viewModel.hasNotes
                    viewModelHasNotes = viewModel.getHasNotes();
                }
                if ((dirtyFlags & 0x44L) != 0) {
                    if (viewModelHasNotes) {
                        dirtyFlags |= 0x100L;
                    }
                    else {
                        dirtyFlags |= 0x80L;
                    }
                }

                // read viewModel.hasNotes ? View.VISIBLE : View.GONE
                viewModelHasNotesViewVISIBLEViewGONE = ((viewModelHasNotes) ? (View.VISIBLE) : (View.GONE));
            }
            // isError true picks edit_text_error_background, and otherwise edit_text_background.
            // Both are resolved through the edit text.
            if ((dirtyFlags & 0x54L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isError
                    viewModelIsError = viewModel.getIsError();
                }
                if ((dirtyFlags & 0x54L) != 0) {
                    if (!viewModelIsError) {
                        dirtyFlags |= 0x400L;
                    }
                    else {
                        dirtyFlags |= 0x200L;
                    }
                }

                // read viewModel.isError ? @drawable/edit_text_error_background : @drawable/edit_text_background
                viewModelIsErrorInputTextBackground = ((viewModelIsError) ? (getDrawableFromResource(inputText, R.drawable.edit_text_error_background)) : (getDrawableFromResource(inputText, R.drawable.edit_text_background)));
            }
        }
        // Sets the header's view model before the header's own bindings run at the end.
        if ((dirtyFlags & 0x45L) != 0) {
            this.header.setViewModel(viewModelThis);
        }
        if ((dirtyFlags & 0x4cL) != 0) {
            this.inputText.setHint(viewModelHint);
        }
        if ((dirtyFlags & 0x54L) != 0) {
            ViewBindingAdapter.setBackground(this.inputText, viewModelIsErrorInputTextBackground);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            this.mboundView2.setVisibility(viewModelHasNotesViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelNotes);
        }
        // Executes the header's bindings last, so they see the view model assigned above.
        executeBindingsOn(header);
    }
}

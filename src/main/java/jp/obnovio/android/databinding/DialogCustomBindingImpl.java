/*
 * Binds a dialog view model to the custom dialog: the content background, titleText's text, size,
 * drawable padding and visibility, and actionText's text and visibility. setViewModel registers
 * the model in local field slot 0, so its property change callbacks reach onFieldChange and
 * onChangeViewModel, which turn each known field id into one dirty bit. executeBindings then takes
 * and clears the bits under the lock and refreshes only the views whose mask shares a bit with
 * them. Every mask includes 0x1 for a new model and 0x100 for invalidateAll, so either one
 * refreshes everything.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.viewmodel.HuluDialogViewModel;

public class DialogCustomBindingImpl extends DialogCustomBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // contentLayout, actionText and titleText carry binding tags at indices 0 to 2; the four
        // views listed here are found by id at indices 3 to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.F, 3);
        sViewsWithIds.put(R.id.f4, 4);
        sViewsWithIds.put(R.id.i0, 5);
        sViewsWithIds.put(R.id.v8, 6);
    }

    // helper for static view binding
    public DialogCustomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((HuluDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; slot 0, the only one, holds the
        // view model.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((jp.obnovio.android.ui.viewmodel.HuluDialogViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(jp.obnovio.android.ui.viewmodel.HuluDialogViewModel ViewModel, int fieldId) {
        // Field id 0 is data binding's id for a change to all properties, so it sets the same bit
        // as a new model and refreshes every view. Each other known id sets its own single bit; an
        // unknown id returns false, so no rebind is requested.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 89) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 48) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 56) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 57) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 38) {
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable HuluDialogViewModel ViewModel) {
        // Moves the change listener from the previous model to this one, or removes it when null,
        // before the model is stored.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x1 is part of every mask in executeBindings, so replacing the model rereads all
            // properties.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelBackgroundColor = 0;
        java.lang.String viewModelMessage = null;
        int viewModelIconSize = 0;
        int viewModelImagePadding = 0;
        int viewModelTitleVisibility = 0;
        int viewModelMessageVisibility = 0;
        jp.obnovio.android.ui.viewmodel.HuluDialogViewModel viewModel = this.mViewModel;
        boolean viewModelHasTitle = false;
        boolean viewModelHasMessage = false;
        java.lang.String viewModelTitle = null;
        boolean viewModelHasImage = false;

        // 0x1ff covers bits 0x1 through 0x100, so nothing is read when no model bit or
        // invalidation is pending.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // 0x121 is 0x100 | 0x20 | 0x1. Example: a callback that sets only 0x20 makes this
            // block and its setText below run; 0x103 & 0x20 is 0, so the background is left alone.
            if ((dirtyFlags & 0x121L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getMessage()
                    viewModelMessage = viewModel.getMessage();
                }
            }
            if ((dirtyFlags & 0x103L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getLayoutType(), which the view model reports as backgroundColor
                    viewModelBackgroundColor = viewModel.getLayoutType();
                }
            }
            // Example: hasImage() true gives a padding of 16, while false or a null model gives 0;
            // the value goes to titleText's compound drawable padding in pixels.
            if ((dirtyFlags & 0x111L) != 0) {
                if (viewModel != null) {
                    // read viewModel.hasImage()
                    viewModelHasImage = viewModel.hasImage();
                }
                if((dirtyFlags & 0x111L) != 0) {
                    if(viewModelHasImage) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read viewModel.hasImage() ? 16 : 0
                viewModelImagePadding = ((viewModelHasImage) ? (16) : (0));
            }
            // A null model leaves hasTitle false, so actionText becomes GONE and takes no layout
            // space.
            if ((dirtyFlags & 0x109L) != 0) {
                if (viewModel != null) {
                    // read viewModel.hasTitle()
                    viewModelHasTitle = viewModel.hasTitle();
                }
                if((dirtyFlags & 0x109L) != 0) {
                    if(viewModelHasTitle) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read viewModel.hasTitle() ? View.VISIBLE : View.GONE
                viewModelTitleVisibility = ((viewModelHasTitle) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x105L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getTitle()
                    viewModelTitle = viewModel.getTitle();
                }
            }
            // Same pattern: hasMessage() true shows titleText, while false or a null model hides
            // it with GONE.
            if ((dirtyFlags & 0x181L) != 0) {
                if (viewModel != null) {
                    // read viewModel.hasMessage()
                    viewModelHasMessage = viewModel.hasMessage();
                }
                if((dirtyFlags & 0x181L) != 0) {
                    if(viewModelHasMessage) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read viewModel.hasMessage() ? View.VISIBLE : View.GONE
                viewModelMessageVisibility = ((viewModelHasMessage) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // iconSize stays 0 with no model and is passed on as titleText's text size.
            if ((dirtyFlags & 0x141L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getIconSize()
                    viewModelIconSize = viewModel.getIconSize();
                }
            }
        }
        // Converters.convertColorToDrawable wraps the int in a ColorDrawable; with a null model
        // the value stays 0, a fully transparent color.
        if ((dirtyFlags & 0x103L) != 0) {
            ViewBindingAdapter.setBackground(this.contentLayout, Converters.convertColorToDrawable(viewModelBackgroundColor));
        }
        // Each write runs only when its source value was recomputed in this pass, so views
        // untouched by the change keep their state.
        if ((dirtyFlags & 0x111L) != 0) {
            this.titleText.setCompoundDrawablePadding(viewModelImagePadding);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelMessage);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            TextViewBindingAdapter.setTextSize(this.titleText, viewModelIconSize);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            this.titleText.setVisibility(viewModelMessageVisibility);
        }
        if ((dirtyFlags & 0x105L) != 0) {
            TextViewBindingAdapter.setText(this.actionText, viewModelTitle);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            this.actionText.setVisibility(viewModelTitleVisibility);
        }
    }

    private DialogCustomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single local field slot that setViewModel registers. Array indices differ
        // from parameter order: contentLayout is the root at 0, actionText is 1 and titleText is
        // 2.
        super(bindingComponent, root, 1, (LinearLayout) bindings[3], (Space) bindings[5], (ConstraintLayout) bindings[0],
                (TextView) bindings[2], (TextView) bindings[4], (TextView) bindings[1], (TextView) bindings[6]);
        this.contentLayout.setTag(null);
        this.titleText.setTag(null);
        this.actionText.setTag(null);
        setRootTag(root);
        // Sets 0x100 so the first executeBindings writes every bound view.
        invalidateAll();
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.backgroundColor
        flag 2 (0x4L): viewModel.title
        flag 3 (0x8L): viewModel.hasTitle()
        flag 4 (0x10L): viewModel.hasImage()
        flag 5 (0x20L): viewModel.message
        flag 6 (0x40L): viewModel.iconSize
        flag 7 (0x80L): viewModel.hasMessage()
        flag 8 (0x100L): null
        flag 9 (0x200L): viewModel.hasTitle() false
        flag 10 (0x400L): viewModel.hasTitle() true
        flag 11 (0x800L): viewModel.hasImage() false
        flag 12 (0x1000L): viewModel.hasImage() true
        flag 13 (0x2000L): viewModel.hasMessage() false
        flag 14 (0x4000L): viewModel.hasMessage() true
    flag mapping end*/
}

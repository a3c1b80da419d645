/*
 * Binds the store dialog's views to a view model. Values read from the model set titles, body,
 * note and footer texts, visibility, title gravity, button-bar colour and note padding, and clicks
 * on three views call back into it. Dirty bits in mDirtyFlags record what needs refreshing. They
 * are set by invalidateAll, setViewModel and, through onFieldChange, by the model's property
 * callbacks. executeBindings takes a snapshot of them, clears them, and writes only the views
 * whose mask overlaps the snapshot. mDirtyFlags is always read and written while holding this
 * binding's lock.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.bindingadapter.CustomBindingAdapter;
import jp.obnovio.android.generated.callback.OnClickListener;
import jp.obnovio.android.ui.viewmodel.HuluStoreDialogViewModel;

/**
 * One observed slot, slot 0, holds the view model. In mDirtyFlags, 0x1 is a change to the whole
 * model, 0x2 through 0x800 are single properties, and 0x1000 requests a full rebind.
 */
public class DialogStoreBindingV23Impl extends DialogStoreBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Adds the view with this id to slot 9 of the array built by mapBindings.
        sViewsWithIds.put(R.id.F, 9);
    }

    // views
    private final ConstraintLayout mboundView0;
    /**
     * Callback ids are what handleClick switches on: 2 is the positive button, 3 is bodyText and 1
     * is the negative button.
     */
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback1;

    /**
     * All bits set means pending; the constructor's invalidateAll then replaces this with 0x1000.
     */
    private long mDirtyFlags = -1L;


    public DialogStoreBindingV23Impl(DataBindingComponent bindingComponent, View root) {
        // Maps ten slots: slot 0 becomes the root ConstraintLayout and slot 9 comes from
        // sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private DialogStoreBindingV23Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (ConstraintLayout) bindings[9]
                , (TextView) bindings[4]
                , (Space) bindings[6]
                , (ConstraintLayout) bindings[1]
                , (TextView) bindings[8]
                , (TextView) bindings[3]
                , (AppCompatButton) bindings[5]
                , (AppCompatButton) bindings[7]
                , (TextView) bindings[2]
        );
        // Each bound view's tag is cleared after mapBindings has used it to locate the view.
        this.titleText.setTag(null);
        this.spacer.setTag(null);
        this.buttonLayout.setTag(null);
        this.bodyText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.footerText.setTag(null);
        this.positiveButton.setTag(null);
        this.negativeButton.setTag(null);
        this.noteText.setTag(null);
        // Records this binding on the root view so the root can later be mapped back to it.
        setRootTag(root);
        // listeners
        this.mCallback2 = new OnClickListener(this, 2);
        this.mCallback3 = new OnClickListener(this, 3);
        this.mCallback1 = new OnClickListener(this, 1);
        // The full-rebind bit makes the first executeBindings set every view and attach the click
        // listeners.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true only for BR.viewModel. A wrong type throws ClassCastException at the cast,
        // while null goes through and clears the model.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((HuluStoreDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending for any non-zero value, such as 0x1000 after invalidateAll.
            if (mDirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites instead of ORing, since every mask includes 0x1000 and other bits would
            // change nothing.
            mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                // Only slot 0 is registered, by setViewModel. A true result makes ViewDataBinding
                // request a rebind.
                return onChangeViewModel((HuluStoreDialogViewModel) object, fieldId);
            }
        }
        return false;
    }

    // Each observed field id marks its own dirty bit; 0x1000 marks a full rebind.
    private boolean onChangeViewModel(HuluStoreDialogViewModel ViewModel, int fieldId) {
        // Id 0 stands for the whole model and sets 0x1, which every mask tests. Example: id 43
        // sets 0x800, which only mask 0x1801 tests, so only hasNegativeText is called and only the
        // negative button's visibility changes. Unlisted ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 89) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 48) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 56) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 38) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 30) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 13) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 31) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 61) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 39) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 75) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 43) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(HuluStoreDialogViewModel ViewModel) {
        // Switches the slot 0 observation to the new model so the old one's callbacks stop marking
        // bits. With null the observation is simply removed.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x1 refreshes every value but leaves the listeners alone, since they need 0x1000.
            mDirtyFlags |= 0x1L;
        }
        // Notifies anyone observing this binding that viewModel changed, then schedules a bindings
        // pass.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int callbackId, View view) {
        // The model is read when the click happens, so with no model set a click is ignored.
        switch (callbackId) {
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                HuluStoreDialogViewModel viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onPositiveClicked();
                }
                break;
            }
            case 3: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                HuluStoreDialogViewModel viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onLoginClicked();
                }
                break;
            }
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                HuluStoreDialogViewModel viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onNegativeClicked();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and reset happen under one lock. A change arriving during the pass then
            // sets fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // field declarations
        HuluStoreDialogViewModel viewModel = mViewModel;
        // With a null viewModel these stay as they are: null texts, false flags, zero padding and
        // colour, left-aligned title.
        String viewModelFooterText = null;
        int viewModelNoteTextSize = 0;
        boolean viewModelBodyTextVisible = false;
        int viewModelButtonLayoutColor = 0;
        String viewModelPositiveButtonText = null;
        boolean viewModelPositiveButtonVisible = false;
        String viewModelNegativeButtonText = null;
        boolean viewModelNoteTextVisible = false;
        boolean viewModelNegativeButtonVisible = false;
        String viewModelNoteText = null;
        boolean viewModelFooterTextVisible = false;
        boolean viewModelTitleTextVisible = false;
        boolean viewModelTitleCentered = false;
        int titleTextGravity = 0;
        String viewModelTitleText = null;

        // 0x1fff spans bits 0x1 through 0x1000. When none is set, the view model is not queried at
        // all.
        if ((dirtyFlags & 0x1fffL) != 0) {
            if ((dirtyFlags & 0x1009L) != 0 && viewModel != null) {
                viewModelFooterText = viewModel.getLoginText();
            }
            if ((dirtyFlags & 0x1001L) != 0 && viewModel != null) {
                // Padding and colour are resolved with the root view's context. Mask 0x1001 means
                // these three refresh only on a whole-model change or a full rebind.
                viewModelNoteTextSize = viewModel.getPaddingForType(getRoot().getContext());
                viewModelBodyTextVisible = viewModel.isLoginType();
                viewModelButtonLayoutColor = viewModel.getButtonColor(getRoot().getContext());
            }
            if ((dirtyFlags & 0x1101L) != 0 && viewModel != null) {
                viewModelPositiveButtonText = viewModel.getPositiveText();
            }
            if ((dirtyFlags & 0x1201L) != 0 && viewModel != null) {
                viewModelPositiveButtonVisible = viewModel.hasPositiveText();
            }
            if ((dirtyFlags & 0x1401L) != 0 && viewModel != null) {
                viewModelNegativeButtonText = viewModel.getNegativeText();
            }
            if ((dirtyFlags & 0x1005L) != 0 && viewModel != null) {
                viewModelNoteTextVisible = viewModel.hasMessage();
            }
            if ((dirtyFlags & 0x1801L) != 0 && viewModel != null) {
                viewModelNegativeButtonVisible = viewModel.hasNegativeText();
            }
            if ((dirtyFlags & 0x1003L) != 0 && viewModel != null) {
                viewModelNoteText = viewModel.getMessage();
            }
            if ((dirtyFlags & 0x1011L) != 0 && viewModel != null) {
                viewModelFooterTextVisible = viewModel.isLoginVisible();
            }
            if ((dirtyFlags & 0x1081L) != 0 && viewModel != null) {
                viewModelTitleTextVisible = viewModel.hasTitle();
            }
            if ((dirtyFlags & 0x1021L) != 0) {
                if (viewModel != null) {
                    // Computed even with no model. Example: isCompactType true gives 17; a null
                    // model keeps the flag false and gives 3.
                    viewModelTitleCentered = viewModel.isCompactType();
                }
                if (viewModelTitleCentered) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
                // Gravity.CENTER when centered, otherwise Gravity.LEFT
                titleTextGravity = viewModelTitleCentered ? 17 : 3;
            }
            if ((dirtyFlags & 0x1041L) != 0 && viewModel != null) {
                viewModelTitleText = viewModel.getTitle();
            }
        }
        if ((dirtyFlags & 0x1021L) != 0) {
            // From here views are written, each under the same mask that produced its value, so
            // untouched values leave their views alone.
            this.titleText.setGravity(titleTextGravity);
        }
        if ((dirtyFlags & 0x1041L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelTitleText);
        }
        if ((dirtyFlags & 0x1081L) != 0) {
            CustomBindingAdapter.setVisible(this.titleText, viewModelTitleTextVisible);
        }
        if ((dirtyFlags & 0x1201L) != 0) {
            // The spacer uses the positive button's flag and appears or disappears with it.
            CustomBindingAdapter.setVisible(this.spacer, viewModelPositiveButtonVisible);
            CustomBindingAdapter.setVisible(this.positiveButton, viewModelPositiveButtonVisible);
        }
        if ((dirtyFlags & 0x1001L) != 0) {
            // Colour 0, which a null model leaves, gives a transparent ColorDrawable.
            ViewBindingAdapter.setBackground(this.buttonLayout, Converters.convertColorToDrawable(viewModelButtonLayoutColor));
            CustomBindingAdapter.setVisible(this.bodyText, viewModelBodyTextVisible);
            // One value sets the padding on every side of noteText.
            ViewBindingAdapter.setPadding(this.noteText, viewModelNoteTextSize);
        }
        if ((dirtyFlags & 0x1000L) != 0) {
            // The callbacks never change, so they are attached only on a full rebind. bodyText's
            // click goes to onLoginClicked, and its visibility follows isLoginType.
            this.bodyText.setOnClickListener(mCallback3);
            this.positiveButton.setOnClickListener(mCallback2);
            this.negativeButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x1009L) != 0) {
            // footerText's text (bit 0x8) and visibility (bit 0x10) refresh independently.
            TextViewBindingAdapter.setText(this.footerText, viewModelFooterText);
        }
        if ((dirtyFlags & 0x1011L) != 0) {
            CustomBindingAdapter.setVisible(this.footerText, viewModelFooterTextVisible);
        }
        if ((dirtyFlags & 0x1101L) != 0) {
            TextViewBindingAdapter.setText(this.positiveButton, viewModelPositiveButtonText);
        }
        if ((dirtyFlags & 0x1401L) != 0) {
            TextViewBindingAdapter.setText(this.negativeButton, viewModelNegativeButtonText);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            CustomBindingAdapter.setVisible(this.negativeButton, viewModelNegativeButtonVisible);
        }
        if ((dirtyFlags & 0x1003L) != 0) {
            // noteText's text uses bit 0x2 and its visibility uses bit 0x4.
            TextViewBindingAdapter.setText(this.noteText, viewModelNoteText);
        }
        if ((dirtyFlags & 0x1005L) != 0) {
            CustomBindingAdapter.setVisible(this.noteText, viewModelNoteTextVisible);
        }
    }
}

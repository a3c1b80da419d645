/*
 * Binds the caution dialog's title, message and negative button label from a
 * CautionDialogViewModel. setViewModel or invalidateAll set bits in mDirtyFlags and ask for a
 * rebind. executeBindings takes and clears those bits under the lock, reads the model once, and
 * writes all three texts together. The model itself is not observed, so only a new setViewModel or
 * invalidateAll refreshes the texts.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.fragment.CautionDialogViewModel;

public class DialogCautionBindingImpl extends DialogCautionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views without binding expressions are found by id and placed at indices 4 to 8 of the
        // bindings array. Indices 0 to 3 are the root and the three bound views, which are found
        // by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.V0, 4);
        sViewsWithIds.put(R.id.C5, 5);
        sViewsWithIds.put(R.id.F, 6);
        sViewsWithIds.put(R.id.V3, 7);
        sViewsWithIds.put(R.id.i0, 8);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    // helper for static view binding
    public DialogCautionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((CautionDialogViewModel) variable);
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers zero local fields, so no observable change reaches here.
        return false;
    }

    @Override
    public void setViewModel(@Nullable CautionDialogViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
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
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelMessage = null;
        java.lang.String viewModelNegativeLabel = null;
        jp.obnovio.android.ui.fragment.CautionDialogViewModel viewModel = this.mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null model all three locals stay null, and null is written to each text view.
            if (viewModel != null) {
                // read viewModel.getTitle(getRoot().getContext())
                viewModelTitle = viewModel.getTitle(getRoot().getContext());
                // read viewModel.message
                viewModelMessage = viewModel.message;
                // read viewModel.getCancelLabel(getRoot().getContext())
                viewModelNegativeLabel = viewModel.getCancelLabel(getRoot().getContext());
            }
        }
        // 0x3 joins the setViewModel bit 0x1 and the invalidateAll bit 0x2. Either bit rewrites
        // all three views, since no finer bits exist.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
            TextViewBindingAdapter.setText(this.negativeButton, viewModelNegativeLabel);
            TextViewBindingAdapter.setText(this.messageText, viewModelMessage);
        }
    }

    private DialogCautionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The bindings array order differs from the parameter order; for example, contentLayout is
        // index 6 and messageText is index 1.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[6], (Space) bindings[8], (ConstraintLayout) bindings[4],
                (TextView) bindings[2], (AppCompatButton) bindings[7], (AppCompatButton) bindings[3], (ScrollView) bindings[5],
                (TextView) bindings[1]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Only the root and the three views bound above have their tags cleared; positiveButton,
        // though held by the base class, gets no binding expression here.
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        this.negativeButton.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings writes every bound view even before
        // a model is set.
        invalidateAll();
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}

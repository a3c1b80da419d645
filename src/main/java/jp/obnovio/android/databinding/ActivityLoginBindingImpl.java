/*
 * Concrete login binding whose one bound value is the loginButtonText text, taken from
 * StartViewModel.getTitle with the root view's Context. Storing the model through setViewModel or
 * setVariable sets bit 0x2, a change in the nested progress-dialog binding sets 0x1, and
 * invalidateAll sets 0x4. executeBindings snapshots and clears that mask under the lock. It
 * updates the text when 0x2 or 0x4 is set, then flushes the nested binding. The constructor maps a
 * 12-slot array, keeps the root RelativeLayout privately and starts dirty.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.viewmodel.start.StartViewModel;

public class ActivityLoginBindingImpl extends ActivityLoginBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 12 slots are the root at 0, loginButtonText at 1, the include at 2, and ids 3 to 11.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, new String[] {"layout_progress_dialog"},
                        new int[] {2},
                        new int[] {R.layout.layout_progress_dialog});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_root, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.annotate, 5);
        sViewsWithIds.put(R.id.img_left, 6);
        sViewsWithIds.put(R.id.img_header, 7);
        sViewsWithIds.put(R.id.img_header2, 8);
        sViewsWithIds.put(R.id.form_root, 9);
        sViewsWithIds.put(R.id.authorization_form, 10);
        sViewsWithIds.put(R.id.footer_divider, 11);
    }
    /**
     * Root view from slot 0, held privately because the parent exposes no field for it.
     */
    private final RelativeLayout mboundView0;

    public ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The value 1 reserves one observable slot, local field 0, for progressDialog.
        super(bindingComponent, root, 1
            , (ImageView) bindings[11]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[1]
            , (ConstraintLayout) bindings[5]
            , (ImageView) bindings[6]
            , (ImageView) bindings[10]
            , (LayoutProgressDialogBinding) bindings[2]
            , (ConstraintLayout) bindings[4]
            , (FrameLayout) bindings[9]
            , (RelativeLayout) bindings[3]
            );
        // This view and the root were located by their marker tags, so both tags are cleared once
        // captured.
        this.loginButtonText.setTag(null);
        setContainedBinding(this.progressDialog);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.viewModel is accepted, and a null value is stored like any other. For any other
        // id nothing is stored, and false tells the caller the variable does not belong to this
        // layout.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((StartViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 forces both the text and the nested binding to rebind, and it replaces any
                // pending 0x1 or 0x2.
                mDirtyFlags = 0x4L;
        }
        progressDialog.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (progressDialog.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProgressDialog((jp.obnovio.android.databinding.LayoutProgressDialogBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setViewModel(StartViewModel viewModel) {
        // Null is accepted, and the next pass then sets the text to null.
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x2 alone is enough for executeBindings to recompute the title.
            mDirtyFlags |= 0x2L;
        }
        // 94 is the binding id of viewModel
        notifyPropertyChanged(BR.viewModel);
        // requestRebind schedules a pass rather than binding immediately, so several setter calls
        // before the next frame result in one pass.
        super.requestRebind();
    }

    /**
     * Only a whole-object change (fieldId 0) marks bit 0x1. Since 0x1 lies outside mask 0x6, the
     * resulting pass skips the text and only flushes the nested binding.
     */
    private boolean onChangeProgressDialog(jp.obnovio.android.databinding.LayoutProgressDialogBinding ProgressDialog, int fieldId) {
        // 0 is the id for a change of all properties
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the mask inside one lock means a setter racing this pass marks the
        // next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        StartViewModel viewModel = this.viewModel;

        // Mask 0x6 covers 0x2 (view model set) and 0x4 (full invalidation). After only
        // setViewModel the mask is 0x2, and 0x2 & 0x6 = 0x2, so getTitle runs. After only a nested
        // change the mask is 0x1, and 0x1 & 0x6 = 0, so the text is left alone.
        if ((dirtyFlags & 0x6L) != 0) {
                if (viewModel != null) {
                    viewModelTitle = viewModel.getTitle(getRoot().getContext());
                }
        }
        // With a null model, viewModelTitle stays null and the text is set to null.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.loginButtonText, viewModelTitle);
        }
        // The nested binding is flushed on every pass, whichever bit was set.
        executeBindingsOn(progressDialog);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

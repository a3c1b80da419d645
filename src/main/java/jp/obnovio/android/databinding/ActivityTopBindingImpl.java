/*
 * Binding implementation for a layout that includes a progress dialog layout. The static tables
 * tell mapBindings where each view lands in a four-slot array: the view in slot 1 contains the
 * include, whose binding goes to slot 2, and a view id is mapped to slot 3. Value 1 in the dirty
 * flags marks a change reported by the include, and value 2 marks a full invalidation.
 * Invalidation, pending checks and execution are all forwarded to the included binding.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityTopBindingImpl extends ActivityTopBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(4);
        includedLayouts.setIncludes(1, new String[]{"layout_progress_dialog"}, new int[]{2}, new int[]{R.layout.layout_progress_dialog});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131296635, 3);
    }

    private final FrameLayout frameLayout1;

    private final FrameLayout frameLayout2;

    private long dirtyFlags = -1L;

    public ActivityTopBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    private ActivityTopBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Local field count 1 reserves field 0 for the include. setContainedBinding makes the
        // include's rebind requests go through this binding.
        super(bindingComponent, root, 1, (FrameLayout) bindings[3], (LayoutProgressDialogBinding) bindings[2]);
        this.setContainedBinding(this.progressDialogBinding);
        this.frameLayout1 = (FrameLayout) bindings[0];
        this.frameLayout1.setTag(null);
        this.frameLayout2 = (FrameLayout) bindings[1];
        this.frameLayout2.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {

                return true;
            }
        }
        // Also reports pending work while the included binding has some, even when this binding's
        // own flags are clear.
        if (this.progressDialogBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 2, which replaces any earlier bits instead of adding to them.
            this.dirtyFlags = 2L;
        }
        this.progressDialogBinding.invalidateAll();
        this.requestRebind();
    }

    private boolean onChangeProgressDialog(LayoutProgressDialogBinding ProgressDialog, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Only field id 0 from the include sets value 1; any other id is ignored and
                // reported as unhandled.
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        switch (localFieldId) {
            case 0:
                return onChangeProgressDialog((LayoutProgressDialogBinding) variable, variableId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        // The include is executed after the flags are cleared, so its pending work runs within
        // this same pass.
        ViewDataBinding.executeBindingsOn(this.progressDialogBinding);
    }

}

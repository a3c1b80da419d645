/*
 * Concrete binding with no variables and no observed fields. mapBindings builds a one-slot array
 * from the view tree, and slot 0 becomes the frame. Its only state is mDirtyFlags, which is
 * guarded by the instance lock. invalidateAll sets the flag and executeBindings clears it without
 * touching any view.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityEditAccountBindingImpl extends ActivityEditAccountBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public ActivityEditAccountBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks root and fills an array of 1 slot. With no includes and no id table,
        // slot 0 can only hold the root-level tagged view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ActivityEditAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[0]
            );
        // The marker tag used to find this view during mapping is no longer needed, so it is
        // cleared.
        this.accountFrame.setTag(null);
        setRootTag(root);
        // Starting dirty means the first scheduled rebind runs executeBindings once.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag. Any nonzero value, including the initial all-ones
                // value, makes hasPendingBindings report true.
                mDirtyFlags = 0x1L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound here, so the pass only resets the flags to 0, which ends the
            // pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

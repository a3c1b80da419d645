/*
 * Concrete binding for the mail verification layout, which has one view and no variables. It keeps
 * only the dirty-flag cycle that ViewDataBinding expects. invalidateAll sets bit 1 and requests a
 * rebind, hasPendingBindings reports any set bit, and executeBindings clears the flags without
 * touching any view.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentMailVerificatiionBindingImpl extends FragmentMailVerificatiionBinding  {

    private static final IncludedLayouts includedLayouts =  null;
    private static final SparseIntArray sparseViews = null;

    private long dirtyFlags = -1L;

    public FragmentMailVerificatiionBindingImpl(DataBindingComponent bindingComponent, View root) {
        // One slot: the container, which is also the root view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includedLayouts, sparseViews));
    }

    private FragmentMailVerificatiionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[0]
        );
        // Clears the binding tag that mapBindings used to find the container.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so every id is rejected.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 1 is the only flag this binding uses; it marks a full rebind.
                dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}

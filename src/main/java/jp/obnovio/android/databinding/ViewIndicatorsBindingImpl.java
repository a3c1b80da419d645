/*
 * Binds the indicators layout, whose single bound view is its root LinearLayout, kept as
 * indicatorContainer. Nothing is observed and no variables exist, so the dirty flags only record
 * whether a pass is pending.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

public class ViewIndicatorsBindingImpl extends ViewIndicatorsBinding {

    private static final IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIdMap = null;
    private long mDirtyFlags = -1L;

    public ViewIndicatorsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // One slot and no id map: slot 0 is the root itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includedLayouts, viewIdMap));
    }
    private ViewIndicatorsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                );
        // Resets the root's tag to null, and setRootTag then records this binding on root.
        this.indicatorContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id returns false.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit. With no variables, executeBindings() only clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nothing is included, so only this binding's own flags count.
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
            // After this, hasPendingBindings() returns false until invalidateAll() sets 0x1 again.
            mDirtyFlags = 0;
        }
    }
}

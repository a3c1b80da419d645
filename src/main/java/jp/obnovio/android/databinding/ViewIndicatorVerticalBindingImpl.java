/*
 * Binds the vertical indicator layout. mapBindings fills two slots: the ConstraintLayout root, and
 * the view mapped from R.id.H2, which becomes indicator. The dirty flags only track whether a pass
 * is pending.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import jp.obnovio.android.R;

/**
 * There are no variables or observed fields. The single bit 0x1 only marks a pending pass, and executeBindings()
 * has nothing to push.
 */
public class ViewIndicatorVerticalBindingImpl extends ViewIndicatorVerticalBinding {

    private static final IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // The view with id H2 goes to slot 1, which the constructor passes as indicator.
        viewIdMap.put(R.id.H2, 1);
    }
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ViewIndicatorVerticalBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includedLayouts, viewIdMap));
    }
    private ViewIndicatorVerticalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, so onFieldChange returns false for
        // every input.
        super(bindingComponent, root, 0
                , (View) bindings[1]
                );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Resets the root's tag to null before setRootTag stores this binding on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The flags start at -1. This call narrows them to 0x1 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            // Clearing the flags is the whole pass, after which hasPendingBindings() returns
            // false.
            mDirtyFlags = 0;
        }
    }
}

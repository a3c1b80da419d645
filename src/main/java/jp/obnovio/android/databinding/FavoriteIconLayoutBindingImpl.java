/*
 * Creates the favorite icon binding. mapBindings fills four slots: slot 0, the outer
 * ConstraintLayout, is kept privately, and slots 1 to 3, found by id, become rootLayout, iconView
 * and titleView. With no variables or observed fields, rebinding only sets and resets one dirty
 * bit.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FavoriteIconLayoutBindingImpl extends FavoriteIconLayoutBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot numbers here must match the casts in the private constructor; slot 0 is the root
        // and has no entry.
        sViewsWithIds.put(2131296835, 1);
        sViewsWithIds.put(2131296837, 2);
        sViewsWithIds.put(2131296838, 3);
    }

    private final ConstraintLayout mboundView0;

    /**
     * Starts with all bits set so the binding is pending until its first pass.
     */
    private long mDirtyFlags = -1L;

    public FavoriteIconLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FavoriteIconLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // rootLayout comes from slot 1, a view inside the root, while the root itself in slot 0
        // goes to mboundView0.
        super(bindingComponent, root, 0
            ,(ConstraintLayout) bindings[1]
            ,(ImageView) bindings[2]
            ,(TextView) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so every id returns false.
        return false;
    }

    @Override
    public void invalidateAll() {
        // A single bit marks the only kind of rebind this binding has.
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
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole pass, since no view here takes a bound value.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}

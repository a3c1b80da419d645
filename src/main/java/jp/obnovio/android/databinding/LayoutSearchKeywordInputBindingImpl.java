/*
 * Finds the edit text and the frame of an inflated layout by id and passes them to the superclass
 * fields, keeping the root from slot 0. There are no variables or observed fields, so a binding
 * pass does nothing beyond clearing the dirty flag.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LayoutSearchKeywordInputBindingImpl extends LayoutSearchKeywordInputBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Two view ids map to slots 1 and 2; slot 0 is kept for the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296787, 1);
        sViewsWithIds.put(2131296963, 2);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mRootView;
    // all bits set until the first rebind
    private long mDirtyFlags = -1;

    public LayoutSearchKeywordInputBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root plus the two mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutSearchKeywordInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            );
        // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
        this.mRootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The -1 start value is replaced by 1 in the constructor's invalidateAll, and
            // executeBindings sets it back to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

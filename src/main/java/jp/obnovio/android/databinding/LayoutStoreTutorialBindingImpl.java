/*
 * Finds five views of an inflated layout by id, casts them and hands them to the superclass
 * fields, with the root taken from slot 0. With no variables or observed fields, setVariable
 * refuses every id and each binding pass only resets the dirty flag.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.repro.android.R;

public class LayoutStoreTutorialBindingImpl extends LayoutStoreTutorialBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Five view ids map to slots 1 to 5; R.id.title, at slot 3, ends up as the footer field.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296632, 1);
        sViewsWithIds.put(2131296403, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(2131297175, 4);
        sViewsWithIds.put(2131296619, 5);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mRootView;
    // all bits set until the first rebind
    private long mDirtyFlags = -1;

    public LayoutStoreTutorialBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root plus five mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LayoutStoreTutorialBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // image is slot 2 and contentLayout slot 1, so these casts follow sViewsWithIds, not the
        // field order.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mRootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id is refused.
        return false;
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
            // Only clears the flag; callers reach the views through the public fields.
            mDirtyFlags = 0;
        }
    }
}

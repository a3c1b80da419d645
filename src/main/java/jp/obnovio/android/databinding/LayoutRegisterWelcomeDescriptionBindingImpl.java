/*
 * Finds twelve views of an inflated layout by id and hands them, cast to their widget types, to
 * the superclass constructor, which keeps them as fields. No binding variables or observed fields
 * are declared, so setVariable refuses every id and a binding pass only clears the dirty flag that
 * invalidateAll sets.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LayoutRegisterWelcomeDescriptionBindingImpl extends LayoutRegisterWelcomeDescriptionBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keys are view ids and values are slots in the array that mapBindings fills; slot 0 holds the
     * root, so these twelve keys use slots 1 to 12.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297140, 1);
        sViewsWithIds.put(2131297754, 2);
        sViewsWithIds.put(2131297506, 3);
        sViewsWithIds.put(2131297130, 4);
        sViewsWithIds.put(2131297131, 5);
        sViewsWithIds.put(2131296731, 6);
        sViewsWithIds.put(2131297284, 7);
        sViewsWithIds.put(2131297285, 8);
        sViewsWithIds.put(2131296732, 9);
        sViewsWithIds.put(2131297398, 10);
        sViewsWithIds.put(2131297399, 11);
        sViewsWithIds.put(2131297397, 12);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mRootView;
    // all bits set until the first rebind
    private long mDirtyFlags = -1;

    public LayoutRegisterWelcomeDescriptionBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The size must be at least one more than the largest slot in sViewsWithIds: 13 covers the
        // root at slot 0 plus slots 1 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private LayoutRegisterWelcomeDescriptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the widget type the layout puts in that slot, or construction fails
        // with a ClassCastException; the 0 means no observed fields.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.Group) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mRootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
        // mapBindings has already found the root, so its tag is cleared above; setRootTag then
        // stores this binding on the root so it can be looked up from that view later.
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, which here does nothing but clear the
        // flag.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id gets false.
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
            mDirtyFlags = 0;
        }
    }
}

/*
 * Static binding for the empty search result layout. It locates its five views and binds no
 * variables or expressions, so setVariable rejects every id and executeBindings only clears the
 * dirty bit that invalidateAll set in the constructor.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.view.View;

import jp.obnovio.android.R;

public class ViewSearchEmptyBindingImpl extends ViewSearchEmptyBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Four views are found by id into slots 1 to 4. Slot 0 is the root LinearLayout, the only
        // view whose tag is cleared below.
        sViewsWithIds.put(R.id.n1, 1);
        sViewsWithIds.put(R.id.q1, 2);
        sViewsWithIds.put(R.id.s1, 3);
        sViewsWithIds.put(R.id.r1, 4);
    }

    public ViewSearchEmptyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ViewSearchEmptyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 becomes subtitle and slot 3 becomes message, so the field order does not follow
        // the slot order.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // The parameter root shadows the field here, so this.root is the slot-0 layout, while
        // setRootTag receives the parameter view.
        this.root.setTag(null);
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
        // No observables are registered, so there is never a field change to act on.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no bound expressions, so a pass only clears the mask, and hasPendingBindings
        // returns false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

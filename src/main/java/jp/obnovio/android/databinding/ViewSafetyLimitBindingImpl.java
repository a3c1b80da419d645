/*
 * Static binding for the safety limit layout. It only locates the icon, root and title views and
 * binds no variables or expressions, so setVariable rejects every id and executeBindings just
 * clears the dirty mask.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.view.View;

import jp.obnovio.android.R;

public class ViewSafetyLimitBindingImpl extends ViewSafetyLimitBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // icon and title are located by id into slots 1 and 2. Slot 0 holds the root LinearLayout.
        sViewsWithIds.put(R.id.s0, 1);
        sViewsWithIds.put(R.id.w7, 2);
    }

    public ViewSafetyLimitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ViewSafetyLimitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        // Inside this constructor the parameter root shadows the field, so this.root is the slot-0
        // LinearLayout, while setRootTag below receives the parameter view.
        this.root.setTag(null);
        setRootTag(root);
        // Sets bit 0, so hasPendingBindings stays true until the first executeBindings clears it.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id returns false and nothing is stored.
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
        // There are no bound expressions, so a pass only clears the mask, which makes
        // hasPendingBindings return false.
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

/*
 * Wires a category row that has no bindable variables. The constructor maps the inflated views
 * into a two-slot array, hands slot 1 to the parent as rootLayout and keeps slot 0 as the root.
 * Since nothing can be set, each rebind only clears the dirty flags, and the flag word alone
 * drives hasPendingBindings.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public class ItemSettingCategoryNoTitleBindingImpl extends ItemSettingCategoryNoTitleBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 of the bindings array receives the view with id R.id.content_layout, and the
        // constructor passes it on as rootLayout.
        sViewsWithIds.put(R.id.content_layout, 1);
    }
    // views
    private final LinearLayout mboundView0;

    public ItemSettingCategoryNoTitleBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemSettingCategoryNoTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Narrows the all-ones starting flags to the single bit 0x1, so one pass is still
        // scheduled and hasPendingBindings reports true until it runs.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                // No view is bound, so clearing the flags is the whole pass, and
                // hasPendingBindings returns false afterwards.
                mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds a layout whose only tracked views are a root LinearLayout and a RecyclerView found by id,
 * with no variables and no observed fields. Its whole state is one flag: invalidateAll sets it to
 * 0x1 and schedules a pass, executeBindings clears it, and hasPendingBindings reports whether it
 * is nonzero.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class FragmentSettingDailogListBindingImpl extends FragmentSettingDailogListBinding  {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 holds the RecyclerView. Slot 0 holds the root, which is why mapBindings is asked
        // for 2 slots.
        sViewsWithIds.put(2131297650, 1);
    }
    private final LinearLayout rootLayout;
    /**
     * -1 marks everything dirty until the constructor's invalidateAll replaces it with 0x1.
     */
    private long dirtyFlags = -1L;
    public FragmentSettingDailogListBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentSettingDailogListBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // 0 local fields. Nothing is observed, so onFieldChange has no ids to handle and returns
        // false.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id is rejected and nothing is stored.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind. The pass only clears the flag set by invalidateAll().
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only flag. It marks the construction-time pass as pending so hasPendingBindings() returns
            // true until executeBindings() runs.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
}

/*
 * Binds a settings list layout whose only dynamic part is an included toolbar binding. The
 * constructor walks the view tree once through mapBindings into a five-slot array. It hands the
 * typed slots to the parent's final fields, registers the toolbar as a contained binding and calls
 * invalidateAll(). From then on mDirtyFlags records pending work: invalidateAll() or a
 * whole-toolbar change sets a bit, and executeBindings() clears it and forwards the pass to the
 * toolbar binding.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import androidx.annotation.Nullable;
import android.view.View;

public class FragmentSettingListBindingImpl extends FragmentSettingListBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The array has five slots: 0 is the root, 1 is the included toolbar binding, and 2 to 4
        // are the views found by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        // Under root slot 0, the layout toolbar_pager_item_child is included, and its binding is
        // stored in slot 1.
        sIncludes.setIncludes(
            0, new String[] {"toolbar_pager_item_child"}, new int[] {1}, new int[] {R.layout.toolbar_pager_item_child});
        // Each put maps a view id to the array slot where mapBindings stores that view: slots 2, 3
        // and 4 become spacer, contentView and recyclerView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131296918, 2);
        sViewsWithIds.put(2131296731, 3);
        sViewsWithIds.put(2131297650, 4);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentSettingListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings runs inside the argument of the chained constructor because no statement may
        // come before this(...). The resulting array is handed on whole.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentSettingListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count. It matches the single observed field, the toolbar
        // binding, which onFieldChange dispatches as local field 0.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[3]
            , (android.widget.Space) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (jp.obnovio.android.databinding.ToolbarPagerItemChildBinding) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the view tag that mapBindings read to locate this view.
        this.mboundView0.setTag(null);
        // Makes this binding the container of the toolbar binding, so a rebind the toolbar
        // requests is routed through this binding.
        setContainedBinding(this.toolbarPagerItem);
        setRootTag(root);
        // Marks everything dirty and requests the first pass, including for the toolbar binding.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so every id is rejected with false.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-invalidate bit. Plain assignment rather than OR also drops
                // any pending 0x1.
                mDirtyFlags = 0x2L;
        }
        // The included binding keeps its own dirty state, so it has to be invalidated separately.
        toolbarPagerItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                // Reports pending work if this binding's flags are non-zero or the toolbar still
                // has work. The own flags are checked first.
                if (mDirtyFlags != 0) {
                    return true;
                }
        }
        if (toolbarPagerItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Only local field 0 is observed; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbarPagerItem((jp.obnovio.android.databinding.ToolbarPagerItemChildBinding) variable, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbarPagerItem(jp.obnovio.android.databinding.ToolbarPagerItemChildBinding binding, int fieldId) {
        // field id 0 stands for a change of the whole included binding
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 only keeps hasPendingBindings() true. executeBindings() runs the toolbar binding whatever bits are
                    // set.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before binding. A change that arrives during the
            // pass sets a fresh bit and causes another pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbarPagerItem);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbarPagerItem
        flag 1 (0x2L): null
    flag mapping end*/
}

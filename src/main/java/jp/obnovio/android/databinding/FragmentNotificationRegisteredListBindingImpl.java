/*
 * Binds the notification list layout, including a nested toolbar binding that it invalidates,
 * checks and executes along with itself. includedLayouts tells mapBindings that the
 * toolbar_pager_item_child include under the root goes to slot 1. The tab layout and pager go to
 * slots 2 and 3 of a 4-slot array. The included binding is watched as local field 0: a
 * whole-binding change sets bit 0x1 in mDirtyFlags, while invalidateAll sets bit 0x2.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

import jp.obnovio.android.ui.view.NonSwipeableViewPager;

public class FragmentNotificationRegisteredListBindingImpl extends FragmentNotificationRegisteredListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(4);
        // Arguments are parent slot 0, the include tag name, target slot 1 and the layout that
        // include inflates.
        includedLayouts.setIncludes(0, new String[] {"toolbar_pager_item_child"}, new int[] {1}, new int[] {R.layout.toolbar_pager_item_child});
        // view id -> index in the bindings array
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131297778, 2);
        viewsWithIds.put(2131297980, 3);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentNotificationRegisteredListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds));
    }
    private FragmentNotificationRegisteredListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves observer slot 0 for toolbarPagerItemChild, which case 0 of
        // onFieldChange handles.
        super(bindingComponent, root, 1
            , (TabLayout) bindings[2]
            , (ToolbarPagerItemChildBinding) bindings[1]
            , (NonSwipeableViewPager) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.toolbarPagerItemChild);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Cascades to the included binding so both trees rebind.
        toolbarPagerItemChild.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending work for the parent.
        if (toolbarPagerItemChild.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    private boolean onChangeToolbar(ToolbarPagerItemChildBinding Toolbar, int fieldId) {
        // 0 is BR._all: the whole included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Example: a BR._all change on the child turns flags 0 into 0x1, and returning
                    // true marks the change as relevant to this binding.
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((ToolbarPagerItemChildBinding) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Flags are cleared first, then the child runs its own bindings.
        executeBindingsOn(toolbarPagerItemChild);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

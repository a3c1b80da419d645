/*
 * Binds a layout that includes the progress dialog layout. mapBindings creates the include's own
 * binding in slot 1, and this parent forwards invalidation, pending checks and binding passes to
 * that child. The parent has no variables of its own, so each of its passes just clears its flags
 * and then runs the child's pending bindings.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public class ActivityUserSelectBindingImpl extends ActivityUserSelectBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(3);
    private static final SparseIntArray viewsWithIds;

    static {
        // The include under the root (index 0), tagged "layout_progress_dialog", fills slot 1 with
        // the R.layout.layout_progress_dialog binding.
        includedLayouts.setIncludes(0, new String[]{"layout_progress_dialog"}, new int[]{1}, new int[]{R.layout.layout_progress_dialog});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.E0, 2);
    }

    private final RelativeLayout rootLayout;
    // 0x1: included progress dialog changed, 0x2: invalidate all
    private long _dirtyFlags = -1L;

    public ActivityUserSelectBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root at 0, the included binding at 1 and the id-mapped frame at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }

    private ActivityUserSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] views) {
        super(
                bindingComponent,
                root,
                1,
                (FrameLayout) views[2],
                (LayoutProgressDialogBinding) views[1]
        );
        // Links the child to this binding, so the child's rebind requests run through the parent
        // instead of being scheduled on their own.
        setContainedBinding(layoutProgressDialog);

        rootLayout = (RelativeLayout) views[0];
        rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) return false;
        return onChangeLayoutProgressDialog((LayoutProgressDialogBinding) object, fieldId);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            _dirtyFlags = 0x2L;
        }
        // Invalidating the child as well makes the next pass rebind the included layout in full.
        layoutProgressDialog.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (_dirtyFlags != 0) return true;
        }
        // Reached only when the parent has no bits set; the child's state is read outside the
        // lock.
        return layoutProgressDialog.hasPendingBindings();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            _dirtyFlags = 0x0L;
        }
        // Runs the child's pending bindings in the same pass, after the parent's flags are
        // cleared.
        executeBindingsOn(layoutProgressDialog);
    }

    private boolean onChangeLayoutProgressDialog(LayoutProgressDialogBinding binding, int fieldId) {
        // Only field id 0, a change to the child as a whole, sets the bit; other ids return false.
        if (fieldId != 0) return false;
        synchronized (this) {
            _dirtyFlags |= 0x1L;
        }
        return true;
    }

}

/*
 * Ties the playback layout to two included progress-dialog bindings. The constructor fills five
 * slots, registers both children as contained bindings and invalidates everything. When a child
 * reports a change, onFieldChange sets that child's dirty bit. Pending checks, invalidation and
 * execution each pass through to both children, and this binding binds no views of its own.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.widget.SafetyTimeLimitView;

public class ActivityPlaybackBindingImpl extends ActivityPlaybackBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    static {
        // There are five slots: the root at 0, the includes at 1 and 2, and the id-mapped views at
        // 3 and 4. The leading 0 places both includes directly under the root slot.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[] { "layout_progress_dialog", "layout_progress_dialog_right" },
                new int[] { 1, 2 }, new int[] {R.layout.layout_progress_dialog, R.layout.layout_progress_dialog_right});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.L4, 3);
        sViewsWithIds.put(R.id.A5, 4);
    }

    public ActivityPlaybackBindingImpl(final DataBindingComponent bindingComponent,
            final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivityPlaybackBindingImpl(final DataBindingComponent bindingComponent,
            final View root, final Object[] bindings) {
        // Local fields 0 and 1 track progressDialog and progressDialogRight, and onFieldChange
        // switches on those numbers.
        super(bindingComponent, root, 2, (LayoutProgressDialogBinding) bindings[1],
                (LayoutProgressDialogRightBinding) bindings[2], (FrameLayout) bindings[3],
                (SafetyTimeLimitView) bindings[4]);
        // Makes this binding the container of each child, so the children's rebind requests go
        // through this binding.
        setContainedBinding(this.progressDialog);
        setContainedBinding(this.progressDialogRight);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onProgressDialogChanged(final LayoutProgressDialogBinding progressDialog, final int fieldId) {
        // field id 0 stands for a change of all properties
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 1 marks progressDialog as changed, and bit 2 below does the same for
                // progressDialogRight. Other field ids are ignored and reported as not handled.
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onProgressDialogRightChanged(final LayoutProgressDialogRightBinding progressDialogRight,
            final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // A child with pending work makes this binding pending too.
        if (this.progressDialog.hasPendingBindings()) {
            return true;
        }
        if (this.progressDialogRight.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is separate from the per-child bits. Both children are also invalidated, so
            // each one rebinds fully on the next pass.
            mDirtyFlags = 4L;
        }
        this.progressDialog.invalidateAll();
        this.progressDialogRight.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object variable, final int fieldId) {
        // An unknown local field id is reported as not handled.
        switch (localFieldId) {
            case 0:
                return onProgressDialogChanged((LayoutProgressDialogBinding) variable, fieldId);
            case 1:
                return onProgressDialogRightChanged((LayoutProgressDialogRightBinding) variable, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the children run, so a change a child reports during its pass sets a
            // bit that is kept for the next pass.
            mDirtyFlags = 0L;
        }
        // Runs each child's pending bindings in this pass.
        ViewDataBinding.executeBindingsOn(this.progressDialog);
        ViewDataBinding.executeBindingsOn(this.progressDialogRight);
    }
}

/*
 * Binds the safety-mode layout by finding four id-mapped views and the root at construction. The
 * binding has no variables or observed fields, so each rebind only clears the dirty state.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public class ActivitySafetyModeBindingImpl extends ActivitySafetyModeBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The ids take slots 1 to 4, and slot 0 is kept for the root.
        sViewsWithIds.put(R.id.o3, 1);
        sViewsWithIds.put(R.id.A7, 2);
        sViewsWithIds.put(R.id.P0, 3);
        sViewsWithIds.put(R.id.E0, 4);
    }

    public ActivitySafetyModeBindingImpl(final DataBindingComponent bindingComponent,
            final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivitySafetyModeBindingImpl(final DataBindingComponent bindingComponent,
            final View root, final Object[] bindings) {
        // Fields come from their slot numbers: container is slot 4 and contentLayout is slot 1,
        // which differs from the argument order.
        super(bindingComponent, root, 0, (FrameLayout) bindings[4], (TextView) bindings[3],
                (LinearLayout) bindings[1], (TextView) bindings[2]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The root is the only slot found by tag, so only its tag is cleared before setRootTag
        // stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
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
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough, because a full invalidation is the only reason to rebind. It
            // replaces the initial -1 during construction.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object variable, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view takes a bound value, so a pass only marks the binding clean until the next
            // invalidateAll.
            mDirtyFlags = 0L;
        }
    }
}

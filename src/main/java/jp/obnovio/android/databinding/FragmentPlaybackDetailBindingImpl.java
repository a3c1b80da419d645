/*
 * Binds the playback detail layout, which has no variables or observed fields. The constructor
 * maps the root and two id-only frames into the base class. The dirty flag exists only so that
 * hasPendingBindings reports true until the first executeBindings clears it.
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

public class FragmentPlaybackDetailBindingImpl extends FragmentPlaybackDetailBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray        sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2 become leftFrame and rightFrame, in that order, in the super call.
        sViewsWithIds.put(R.id.R0, 1);
        sViewsWithIds.put(R.id.x5, 2);
    }

    // views
    private final ConstraintLayout mboundView0;

    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentPlaybackDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentPlaybackDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {

        // Zero local fields: nothing is observed, so onFieldChange always returns false.
        super(bindingComponent, root, 0, (FrameLayout) bindings[1], (FrameLayout) bindings[2]);

        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id is refused.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

/*
 * Fills in ConfirmEnabilityFragmentBinding for a layout rooted in a ConstraintLayout, passing the
 * views with ids aspectRatioFrameLayout, surfaceView, constraintLayout and playerController to the
 * base class. The constructor maps them, clears the root's tag, tags the root and calls
 * invalidateAll. No variables exist, so setVariable rejects every id and executeBindings only
 * zeroes the dirty flags.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.view.PlayerControllerView;
import jp.melrovio.streaksplayer.widget.StreaksAspectRatioFrameLayout;

public class ConfirmEnabilityFragmentBindingImpl extends ConfirmEnabilityFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.aspectRatioFrameLayout, 1);
        sViewsWithIds.put(R.id.surfaceView, 2);
        sViewsWithIds.put(R.id.constraintLayout, 3);
        sViewsWithIds.put(R.id.playerController, 4);
    }
    // views
    private final ConstraintLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ConfirmEnabilityFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Count 5 gives slot 0 to the root and slots 1 to 4 to the ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ConfirmEnabilityFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are handed over in the base constructor's order, not by index: slot 3
        // (constraintLayout) precedes slot 2 (surfaceView), so changing the map or the constructor
        // means updating these casts together.
        super(bindingComponent, root, 0
            , (StreaksAspectRatioFrameLayout) bindings[1]
            , (ConstraintLayout) bindings[3]
            , (SurfaceView) bindings[2]
            , (PlayerControllerView) bindings[4]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending is any nonzero flag, true from construction until the first pass.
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
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
            return false;
    }

}

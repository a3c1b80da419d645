/*
 * Binds a layout with no variables. mapBindings gathers nine views by id into an array, and the
 * constructor casts them into the base class fields. Each binding pass only resets the dirty flag,
 * because there are no expressions to evaluate. The constructor ends with invalidateAll, so one
 * empty pass is scheduled right after creation.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public class ActivitySafetyModeTimeoutBindingImpl extends ActivitySafetyModeTimeoutBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Slot 0 is left for the root, so the eight ids take slots 1 to 8 and the array needs nine
        // entries.
        viewsWithIds.put(R.id.A7, 1);
        viewsWithIds.put(R.id.B2, 2);
        viewsWithIds.put(R.id.P0, 3);
        viewsWithIds.put(R.id.Z, 4);
        viewsWithIds.put(R.id.t2, 5);
        viewsWithIds.put(R.id.Y, 6);
        viewsWithIds.put(R.id.t1, 7);
        viewsWithIds.put(R.id.p5, 8);
    }

    private final ConstraintLayout rootLayout;
    /**
     * -1 sets every bit, so the first check of hasPendingBindings() reports pending work.
     */
    private long _dirtyFlags = -1L;

    public ActivitySafetyModeTimeoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 9 must exceed the highest slot in viewsWithIds, or mapBindings has no room for the
        // last view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, viewsWithIds));
    }

    private ActivitySafetyModeTimeoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] views) {
        // Casts follow the id map, not field order: for example, views[6] becomes spacer and
        // views[1] becomes closeText.
        super(
                bindingComponent,
                root,
                0,
                (Space) views[6],
                (TextView) views[4],
                (TextView) views[3],
                (TextView) views[7],
                (TextView) views[5],
                (ImageView) views[2],
                (TextView) views[8],
                (TextView) views[1]
        );
        rootLayout = (ConstraintLayout) views[0];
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
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the initial -1 with a single bit; any nonzero value counts as pending.
            _dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (_dirtyFlags != 0) return true;
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With no expressions to evaluate, clearing the flag is the whole pass.
            _dirtyFlags = 0;
        }
    }
}

/*
 * Binds a layout that has no variables and no observed fields. mapBindings collects its views into
 * a five-slot array, and the constructor hands them to the base class fields. After that, every
 * binding pass only clears the dirty flag. invalidateAll sets one bit and schedules a pass, so
 * hasPendingBindings is true only between that call and the next executeBindings.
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

public class ActivitySafetyModeCancelBindingImpl extends ActivitySafetyModeCancelBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Each id maps to a slot of the views array. Slot 0 holds the root, so the ids take slots
        // 1 to 4 and the array passed to mapBindings needs 5 entries.
        viewsWithIds.put(R.id.o3, 1);
        viewsWithIds.put(R.id.A7, 2);
        viewsWithIds.put(R.id.P0, 3);
        viewsWithIds.put(R.id.E0, 4);
    }

    private final ConstraintLayout rootLayout;
    private long _dirtyFlags = -1L;

    public ActivitySafetyModeCancelBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings runs in the argument list so the array is ready before the private
        // constructor's super call, which must come first.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
    }

    private ActivitySafetyModeCancelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] views) {
        // Local field count 0 means nothing is observed, so onFieldChange never has work. Casts
        // follow the id map above: views[4] is the view registered at slot 4 and becomes
        // frameLayout.
        super(
                bindingComponent,
                root,
                0,
                (FrameLayout) views[4],
                (TextView) views[3],
                (LinearLayout) views[1],
                (TextView) views[2]
        );
        rootLayout = (ConstraintLayout) views[0];
        // Clears the tag that mapping used to locate the root layout.
        rootLayout.setTag(null);

        // Stores this binding on the root view so it can be looked up from that view.
        // invalidateAll then schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so every id is rejected with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            // There are no expressions to evaluate. Clearing the flags is all a pass does, and hasPendingBindings()
            // then returns false.
            _dirtyFlags = 0;
        }
    }
}

/*
 * Binds a layout with no variables or observed fields. mapBindings collects four views by id, and
 * the constructor assigns them to the base class fields. Each binding pass just clears the dirty
 * flag. invalidateAll, which the constructor also calls, sets that flag and schedules a pass.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public class ActivityTermsBindingImpl extends ActivityTermsBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // The ids take slots 1 to 3 after the root at 0, which matches the array length of 4
        // passed to mapBindings.
        viewsWithIds.put(R.id.B6, 1);
        viewsWithIds.put(R.id.W0, 2);
        viewsWithIds.put(R.id.b, 3);
    }

    private final LinearLayout rootLayout;
    private long _dirtyFlags = -1L;

    public ActivityTermsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds));
    }

    private ActivityTermsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] views) {
        // Local field count 0 means no fields are observed. As the id map fixes, views[3] becomes
        // acceptButton and views[2] becomes declineButton.
        super(
                bindingComponent,
                root,
                0,
                (Button) views[3],
                (Button) views[2],
                (FrameLayout) views[1]
        );
        rootLayout = (LinearLayout) views[0];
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
            // Any nonzero flag makes hasPendingBindings true until executeBindings clears it.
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
            _dirtyFlags = 0;
        }
    }
}

/*
 * Binds a layout with no variables or observed fields. mapBindings gathers four views by id, the
 * constructor casts them into the base class fields, and passes do nothing beyond clearing the
 * dirty flag that invalidateAll sets.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public class AdapterSelectUserItemLogoutBindingImpl extends AdapterSelectUserItemLogoutBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Slots 1 to 3 follow the root at 0, so mapBindings is asked for four entries.
        viewsWithIds.put(R.id.F2, 1);
        viewsWithIds.put(R.id.c8, 2);
        viewsWithIds.put(R.id.d1, 3);
    }

    private final LinearLayout rootLayout;
    private long _dirtyFlags = -1L;

    public AdapterSelectUserItemLogoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds));
    }

    private AdapterSelectUserItemLogoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] views) {
        // views[3] is cast only to View for divider, so that slot can hold any view type without
        // the cast failing.
        super(
                bindingComponent,
                root,
                0,
                (View) views[3],
                (FrameLayout) views[1],
                (TextView) views[2]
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
            _dirtyFlags = 0x1L;
        }
        // Schedules a pass even though there is nothing to write; that pass only clears the flag.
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
            // A pass has no expressions, so resetting the flag ends it.
            _dirtyFlags = 0;
        }
    }
}

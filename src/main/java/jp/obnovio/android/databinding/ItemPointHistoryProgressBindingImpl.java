/*
 * Binds a progress row without variables by mapping the tree into two slots: the root frame in
 * slot 0 and the LoadingView in slot 1. Both go to the parent's public fields. invalidateAll
 * schedules a pass, and executeBindings only clears the pending mark.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.LoadingView;

public class ItemPointHistoryProgressBindingImpl extends ItemPointHistoryProgressBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the LoadingView needs an id entry; the root takes slot 0 without one.
        sViewsWithIds.put(2131297108, 1);
    }

    public ItemPointHistoryProgressBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 2 covers root slot 0 and LoadingView slot 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemPointHistoryProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[0]
            , (LoadingView) bindings[1]
            );
        // The root is a public field here, so its tag is cleared through contentFrame rather than
        // through a private root field.
        this.contentFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * -1 until invalidateAll sets 0x1, and 0 after executeBindings.
     */
    private long dirtyFlags = -1;
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return dirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}

/*
 * Concrete daily EPG binding. mapBindings fills a 4-slot array: the root LinearLayout at slot 0,
 * the toolbar include at 1, and the channel root and EPG view at 2 and 3. The constructor stores
 * these and registers the toolbar as a child. Flags use bit 0x1 for toolbar changes and 0x2 for
 * this binding. Pending checks, invalidation and binding passes cover this binding and then the
 * toolbar.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentDailyEpgBindingImpl extends FragmentDailyEpgBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The toolbar include is declared under slot 0 (the root) and placed in slot 1; the array
        // size is 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(
            0, new String[] {"toolbar_daily_epg"},
            new int[] {1},
            new int[] {R.layout.toolbar_daily_epg});
        // Slots 2 and 3 take the channel root layout and the EPG view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296591, 2);
        sViewsWithIds.put(2131296804, 3);
    }
    // pending rebind flags, all bits set until the first binding pass
    private long mDirtyFlags = -1L;

    public FragmentDailyEpgBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentDailyEpgBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 covers the single toolbar child, observed as field id 0. The root at
        // slot 0 becomes contentLayout.
        super(bindingComponent, root, 1
            , (jp.obnovio.android.widgets.ChannelRootFrameLayout) bindings[2]
            , (jp.obnovio.android.ui.view.EpgView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (jp.obnovio.android.databinding.ToolbarDailyEpgBinding) bindings[1]
            );
        // The root's tag is cleared before setRootTag records this binding on root.
        this.contentLayout.setTag(null);
        setContainedBinding(this.toolbarDailyEpgBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is this binding's own bit; 0x1 is set when the toolbar child reports a
                // change.
                mDirtyFlags = 0x2L;
        }
        toolbarDailyEpgBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Returns true if the toolbar child still has work pending, even when this binding's flags
        // are clear.
        if (toolbarDailyEpgBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        switch (localFieldId) {
            case 0 :
                return onToolbarDailyEpgBinding((jp.obnovio.android.databinding.ToolbarDailyEpgBinding) variable, variableId);
        }
        return false;
    }
    /**
     * Only the child's field id 0 counts; it sets 0x1 and returns true so a rebind is scheduled.
     */
    private boolean onToolbarDailyEpgBinding(jp.obnovio.android.databinding.ToolbarDailyEpgBinding ToolbarDailyEpgBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
        // This binding evaluates nothing itself, so the pass only runs the toolbar child.
        executeBindingsOn(toolbarDailyEpgBinding);
    }

}

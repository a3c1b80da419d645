/*
 * Concrete channel list binding. mapBindings fills a 5-slot array: slot 0 is the root, slot 1 the
 * content frame, slots 2 and 3 the toolbar and offline includes, and slot 4 the recycler view. The
 * constructor stores these, registers both children and invalidates everything. Its flag handling
 * mirrors the superclass's child set: one bit per child change plus one of its own, and pending
 * checks, invalidation and binding passes run on this binding and then on the toolbar and offline
 * children.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentChannelListBindingImpl extends FragmentChannelListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Two include groups: under slot 0 (the root), the toolbar include goes to slot 2; under
        // slot 1 (contentFrame), the offline include goes to slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(
            0, new String[] {"toolbar_pager_item_child"},
            new int[] {2},
            new int[] {R.layout.toolbar_pager_item_child});
        sIncludes.setIncludes(
            1, new String[] {"layout_offline"},
            new int[] {3},
            new int[] {R.layout.layout_offline});
        // Only the recycler view is found by id, at slot 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297502, 4);
    }
    // pending rebind flags, all bits set until the first binding pass
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.FrameLayout contentFrame;

    public FragmentChannelListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentChannelListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2, one per child: field id 0 is the offline layout and 1 is the
        // toolbar, matching onFieldChange.
        super(bindingComponent, root, 2
            , (jp.obnovio.android.databinding.LayoutOfflineBinding) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (jp.obnovio.android.databinding.ToolbarPagerItemChildBinding) bindings[2]
            );
        // The root and content frame are kept only in private fields; each has its tag cleared
        // before setRootTag runs.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentFrame = (android.widget.FrameLayout) bindings[1];
        this.contentFrame.setTag(null);
        // Registers both included bindings as children of this one.
        setContainedBinding(this.layoutOfflineBinding);
        setContainedBinding(this.toolbarPagerItemChildBinding);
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
                // 0x4 is this binding's own bit; 0x1 and 0x2 are set when the offline or toolbar
                // child changes.
                mDirtyFlags = 0x4L;
        }
        toolbarPagerItemChildBinding.invalidateAll();
        layoutOfflineBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Toolbar first, then offline; returns false only when this binding and both children are
        // clean.
        if (toolbarPagerItemChildBinding.hasPendingBindings()) {
            return true;
        }
        if (layoutOfflineBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // Ids other than 0 and 1 fall through and return false.
        switch (localFieldId) {
            case 0 :
                return onLayoutOfflineBinding((jp.obnovio.android.databinding.LayoutOfflineBinding) variable, variableId);
            case 1 :
                return onToolbarPagerItemChildBinding((jp.obnovio.android.databinding.ToolbarPagerItemChildBinding) variable, variableId);
        }
        return false;
    }
    /**
     * Only the child's field id 0 counts as a change; it sets 0x1 and asks for a rebind.
     */
    private boolean onLayoutOfflineBinding(jp.obnovio.android.databinding.LayoutOfflineBinding LayoutOfflineBinding, int fieldId) {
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
    /**
     * Same pattern as above, using bit 0x2 for the toolbar child.
     */
    private boolean onToolbarPagerItemChildBinding(jp.obnovio.android.databinding.ToolbarPagerItemChildBinding ToolbarPagerItemChildBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing before the children run leaves any change made during the pass for a later
            // pass.
            mDirtyFlags = 0L;
        }
        executeBindingsOn(toolbarPagerItemChildBinding);
        executeBindingsOn(layoutOfflineBinding);
    }

}

/*
 * Binds the canvas screen, which includes a toolbar layout and an offline layout as child
 * bindings. The constructor casts the mapped slots, keeps the root LinearLayout and a FrameLayout
 * in private fields, and registers both children as contained bindings. The screen binds no values
 * of its own, so invalidateAll, hasPendingBindings and executeBindings mostly pass through to the
 * children. Child changes arriving through onFieldChange set bit 0x1 for the offline layout and
 * 0x2 for the toolbar.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.ui.view.CustomSwipeRefreshLayout;
import jp.obnovio.android.ui.view.LoadingView;

public class FragmentCanvasBindingImpl extends FragmentCanvasBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven entries match the seven slots. The toolbar layout, inside the root in slot 0, goes
        // to slot 2; the offline layout, inside the FrameLayout in slot 1, goes to slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[] {"toolbar_pager_item_child"}, new int[] {2}, new int[] {R.layout.toolbar_pager_item_child});
        sIncludes.setIncludes(1, new String[] {"layout_offline"}, new int[] {3}, new int[] {R.layout.layout_offline});
        sViewsWithIds = new SparseIntArray();
        // Slots 4 to 6 are found by id and become the swipe refresh layout, the RecyclerView and
        // the loading view.
        sViewsWithIds.put(2131297503, 4);
        sViewsWithIds.put(2131297502, 5);
        sViewsWithIds.put(2131297108, 6);
    }

    /**
     * This private contentLayout holds the root from slot 0; the base class exposes no field for
     * it.
     */
    private final LinearLayout contentLayout;
    private final FrameLayout mboundView1;

    private long mDirtyFlags = -1L;

    public FragmentCanvasBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentCanvasBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 gives the two children the observed slots 0 and 1 that onFieldChange
        // switches on.
        super(bindingComponent, root, 2
            ,(ToolbarPagerItemChildBinding) bindings[2]
            ,(LoadingView) bindings[6]
            ,(LayoutOfflineBinding) bindings[3]
            ,(RecyclerView) bindings[5]
            ,(CustomSwipeRefreshLayout) bindings[4]
            );
        // Each child is marked as contained in this binding; offlineLayout is handled the same way
        // below.
        setContainedBinding(toolbar);
        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.mboundView1 = (FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(offlineLayout);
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
            // Bit 0x4 marks a full rebind, apart from the child-change bits 0x1 and 0x2.
            mDirtyFlags = 0x4L;
        }
        // Invalidating the children means a full refresh also reruns their bindings.
        toolbar.invalidateAll();
        offlineLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The screen counts as pending while its own flags or either child has work; the checks
        // stop at the first true.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (offlineLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Local field 0 is the offline layout and 1 the toolbar.
        switch (localFieldId) {
            case 0 :
                return onOfflineLayoutChanged((LayoutOfflineBinding) variable, fieldId);
            case 1 :
                return onToolbarChanged((ToolbarPagerItemChildBinding) variable, fieldId);
        }
        return false;
    }
    private boolean onOfflineLayoutChanged(LayoutOfflineBinding OfflineLayout, int fieldId) {
        // If the offline layout reports field 0, the flags become 0x1 and true is returned; any
        // other field id returns false and sets nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onToolbarChanged(ToolbarPagerItemChildBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared without being read, because no step here depends on them; the
        // children then bind in turn.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(toolbar);
        ViewDataBinding.executeBindingsOn(offlineLayout);
    }

}

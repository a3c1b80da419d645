/*
 * Binds the view-pager base layout, which has no variables of its own but contains three included
 * layouts. The constructor pulls ten slots out of the inflated tree, registers the three included
 * bindings as children and marks itself dirty. Bits 0x1, 0x2 and 0x4 record changes reported by
 * the offline layout, pager-item toolbar and top toolbar, and 0x8 records invalidateAll.
 * hasPendingBindings, invalidateAll and executeBindings each pass on to the three children.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.BR;
import jp.obnovio.android.R;

public class FragmentViewPagerBaseBindingImpl extends FragmentViewPagerBaseBinding   {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ten slots in all. The parent at slot 0 includes layout_offline into slot 4, and the
        // parent at slot 1 includes toolbar_pager_item and toolbar_top into slots 2 and 3; the
        // constructor casts those slots to the child bindings.
        sIncludes = new IncludedLayouts(10);
        sIncludes.setIncludes(0, new String[] {"layout_offline"}, new int[] {4}, new int[] {R.layout.layout_offline});
        sIncludes.setIncludes(1, new String[] {"toolbar_pager_item", "toolbar_top"}, new int[] {2, 3}, new int[] {R.layout.toolbar_pager_item, R.layout.toolbar_top});
        // The remaining slots, 5 to 9, are filled from these view ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.page_container, 5);
        sViewsWithIds.put(R.id.progress_bar, 6);
        sViewsWithIds.put(R.id.tab_layout, 7);
        sViewsWithIds.put(2131297549, 8);
        sViewsWithIds.put(R.id.viewPager, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * All bits stay set until the constructor's invalidateAll replaces them with 0x8.
     */
    private long mDirtyFlags = -1L;

    public FragmentViewPagerBaseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentViewPagerBaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 3 gives one observed slot per included binding, numbered as in
        // onFieldChange: 0 for the offline layout, 1 for the pager toolbar and 2 for the top
        // toolbar.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (jp.obnovio.android.databinding.LayoutOfflineBinding) bindings[4]
            , (jp.obnovio.android.widgets.SafetyModeProgressBar) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.google.android.material.tabs.TabLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[1]
            , (jp.obnovio.android.databinding.ToolbarPagerItemBinding) bindings[2]
            , (jp.obnovio.android.databinding.ToolbarTopBinding) bindings[3]
            , (jp.obnovio.android.ui.view.NonSwipeableViewPager) bindings[9]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers each included binding as a child of this binding.
        setContainedBinding(this.offlineLayout);
        this.pageContainer.setTag(null);
        setContainedBinding(this.pagerItemToolbar);
        setContainedBinding(this.topToolbar);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * This layout declares no variables, so every id is rejected.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any child counts too, so a caller waiting for bindings to settle also
        // waits for the toolbars and the offline layout.
        if (pagerItemToolbar.hasPendingBindings()) {
            return true;
        }
        if (topToolbar.hasPendingBindings()) {
            return true;
        }
        if (offlineLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 marks a full refresh; the children are invalidated too before this binding
            // requests its rebind.
            mDirtyFlags = 0x8L;
        }
        pagerItemToolbar.invalidateAll();
        topToolbar.invalidateAll();
        offlineLayout.invalidateAll();
        requestRebind();
    }

    /**
     * Routes a change in observed slot 0, 1 or 2 to its handler; any other slot reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeOfflineLayout((jp.obnovio.android.databinding.LayoutOfflineBinding) object, fieldId);
            case 1 :
                return onChangePagerToolbar((jp.obnovio.android.databinding.ToolbarPagerItemBinding) object, fieldId);
            case 2 :
                return onChangeTopToolbar((jp.obnovio.android.databinding.ToolbarTopBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) marks the binding dirty, setting 0x1 and returning
     * true; other field ids return false. The two handlers below follow the same rule with bits
     * 0x2 and 0x4.
     */
    private boolean onChangeOfflineLayout(LayoutOfflineBinding OfflineLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePagerToolbar(ToolbarPagerItemBinding PagerToolbar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopToolbar(ToolbarTopBinding TopToolbar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared without being read because no view here takes a bound value. The
        // pass only runs each child's pending bindings: the pager toolbar, then the top toolbar,
        // then the offline layout.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(pagerItemToolbar);
        ViewDataBinding.executeBindingsOn(topToolbar);
        ViewDataBinding.executeBindingsOn(offlineLayout);
    }
}

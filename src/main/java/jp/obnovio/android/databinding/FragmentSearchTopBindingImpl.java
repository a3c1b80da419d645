/*
 * Concrete binding for the search top screen that finds the views of the inflated layout and wires
 * four nested bindings into one rebind cycle. It binds no variables of its own, so executeBindings
 * only clears its flags and runs the nested bindings. Changes reported by the offline layout and
 * the toolbar pager item each set their own dirty bit.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class FragmentSearchTopBindingImpl extends FragmentSearchTopBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = new IncludedLayouts(6);
        // toolbar_pager_item, view_complete_button and view_delete_button go under slot 0 into
        // slots 2, 6 and 7. The next line puts layout_offline under slot 1 into slot 3.
        includedLayouts.setIncludes(0, new String[]{"toolbar_pager_item", "view_complete_button", "view_delete_button"},
                new int[]{2, 6, 7}, new int[]{R.layout.toolbar_pager_item, R.layout.view_complete_button, R.layout.view_delete_button});
        includedLayouts.setIncludes(1, new String[]{"layout_offline"}, new int[]{3}, new int[]{R.layout.layout_offline});
        // Slots 4, 5 and 8 to 13 are found by key. Slots 0 and 1 are the container views held
        // below, and slots 2, 3, 6 and 7 hold the includes.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131297778, 4);
        viewIdMap.put(2131297980, 5);
        viewIdMap.put(R.id.cancel_button, 8);
        viewIdMap.put(R.id.search_top_parent, 9);
        viewIdMap.put(R.id.title_search_history, 10);
        viewIdMap.put(R.id.history_group, 11);
        viewIdMap.put(R.id.search_history_list, 12);
        viewIdMap.put(R.id.section_layout, 13);
    }

    // views
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final FrameLayout frameContainer;
    // status bit
    private long dirtyFlags = 0xffffffffffffffffL;

    public FragmentSearchTopBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the highest slot used, 13, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, includedLayouts, viewIdMap));
    }

    private FragmentSearchTopBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The local field count of 2 matches the two ids onFieldChange handles. Arguments follow
        // the base constructor's order, not slot order.
        super(bindingComponent, root, 2, (LayoutOfflineBinding) bindings[3], (TabLayout) bindings[4], (ToolbarPagerItemBinding) bindings[2],
                (ViewPager) bindings[5], (android.widget.Button) bindings[8], (ViewCompleteButtonBinding) bindings[6],
                (ViewDeleteButtonBinding) bindings[7], (LinearLayout) bindings[9], (android.widget.TextView) bindings[10],
                (LinearLayout) bindings[11], (LinearLayout) bindings[12], (LinearLayout) bindings[13]);
        container = (LinearLayout) bindings[0];
        container.setTag(null);
        frameContainer = (FrameLayout) bindings[1];
        frameContainer.setTag(null);
        // Each contained binding sends its rebind requests through this one.
        setContainedBinding(layoutOffline);
        setContainedBinding(toolbarPagerItem);
        setContainedBinding(completeButton);
        setContainedBinding(removeButton);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeLayoutOffline(LayoutOfflineBinding LayoutOffline, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeToolbarPagerItem(ToolbarPagerItemBinding ToolbarPagerItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables, so every id is reported as not set.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarPagerItem.hasPendingBindings()) {
            return true;
        }
        if (completeButton.hasPendingBindings() || removeButton.hasPendingBindings()) {
            return true;
        }
        if (layoutOffline.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only a non-zero value matters here, because executeBindings never reads the
            // individual bits.
            dirtyFlags = 0x4L;
        }
        toolbarPagerItem.invalidateAll();
        layoutOffline.invalidateAll();
        completeButton.invalidateAll();
        removeButton.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Id 0 is the offline layout and id 1 the toolbar pager item. A change on either only sets
        // a bit, and the pass that follows reruns all four nested bindings.
        switch (localFieldId) {
            case 0:
                return onChangeLayoutOffline((LayoutOfflineBinding) object, fieldId);
            case 1:
                return onChangeToolbarPagerItem((ToolbarPagerItemBinding) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // No bits are read, so the flags are just cleared before the nested bindings run in a
        // fixed order.
        synchronized (this) {
            dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(toolbarPagerItem);
        ViewDataBinding.executeBindingsOn(layoutOffline);
        ViewDataBinding.executeBindingsOn(completeButton);
        ViewDataBinding.executeBindingsOn(removeButton);
    }
}

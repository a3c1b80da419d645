/*
 * Concrete binding for the series screen that maps twelve slots from the inflated layout. It wires
 * two nested bindings, a detail header and an offline layout, into this binding's rebind cycle and
 * lifecycle. It binds no variables, so each pass only clears the dirty bits and runs the nested
 * bindings. A change reported by either nested binding sets its own bit and schedules a pass.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class FragmentSeriesBindingImpl extends FragmentSeriesBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        // Slot 1, the content LinearLayout, receives layout_offline in slot 7. Slot 3, the
        // collapsing toolbar, receives adapter_detail_header_item in slot 6.
        includedLayouts = new IncludedLayouts(12);
        includedLayouts.setIncludes(1, new String[]{"layout_offline"}, new int[]{7}, new int[]{R.layout.layout_offline});
        includedLayouts.setIncludes(3, new String[]{"adapter_detail_header_item"}, new int[]{6}, new int[]{R.layout.adapter_detail_header_item});
        // Slots 4, 5 and 8 to 11 are found by key, and R.id.main_layout is the only named constant
        // among them. Slots 0 to 3 are the containers whose tags the constructor clears.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131296421, 4);
        viewIdMap.put(2131296422, 5);
        viewIdMap.put(2131297133, 8);
        viewIdMap.put(2131297136, 9);
        viewIdMap.put(2131297500, 10);
        viewIdMap.put(R.id.main_layout, 11);
    }

    // status bit
    private long dirtyFlags = 0xffffffffffffffffL;

    public FragmentSeriesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includedLayouts, viewIdMap));
    }

    private FragmentSeriesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Arguments follow the base constructor's order, so slot 0 becomes rootLayout and slot 11
        // becomes mainLayout. Each cast must match the view at that slot.
        super(bindingComponent, root, 2, (View) bindings[4], (View) bindings[5], (LinearLayout) bindings[1], (AdapterDetailHeaderItemBinding) bindings[6],
                (AppBarLayout) bindings[8], (CollapsingToolbarLayout) bindings[3], (FrameLayout) bindings[2], (Toolbar) bindings[9],
                (LayoutOfflineBinding) bindings[7], (RecyclerView) bindings[10], (ConstraintLayout) bindings[0], (View) bindings[11]);
        // The tags on the four container views are cleared once mapping is done.
        contentLayout.setTag(null);
        setContainedBinding(headerItem);
        collapsingToolbar.setTag(null);
        frameContainer.setTag(null);
        setContainedBinding(offlineLayout);
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Local field 0; any field id other than 0 is reported as not handled.
     */
    private boolean onChangeHeaderItem(AdapterDetailHeaderItemBinding HeaderItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeOfflineLayout(LayoutOfflineBinding OfflineLayout, int fieldId) {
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
        // The layout has no variables, so every id returns false.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (headerItem.hasPendingBindings()) {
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
            // executeBindings does not read the bits, so any non-zero value just marks a pass as
            // due.
            dirtyFlags = 0x4L;
        }
        headerItem.invalidateAll();
        offlineLayout.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeHeaderItem((AdapterDetailHeaderItemBinding) object, fieldId);
            case 1:
                return onChangeOfflineLayout((LayoutOfflineBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Both nested bindings receive the same owner, so any LiveData they observe follows this
        // screen's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        headerItem.setLifecycleOwner(lifecycleOwner);
        offlineLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The header item runs before the offline layout on every pass.
            dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(headerItem);
        ViewDataBinding.executeBindingsOn(offlineLayout);
    }
}

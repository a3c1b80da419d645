/*
 * Binds a settings row layout that has no variables. The inflated tree is mapped into a five-slot
 * array; four slots go to the parent's public fields, and the LinearLayout root in slot 0 is kept
 * privately. The dirty flag only tracks whether a pass is pending, and executeBindings clears it
 * without touching any view.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemMultiPlayeySettingListBindingImpl extends ItemMultiPlayeySettingListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297094, 1);
        sViewsWithIds.put(2131297088, 2);
        sViewsWithIds.put(2131297089, 3);
        sViewsWithIds.put(2131296592, 4);
    }
    private final LinearLayout rootLayout;

    public ItemMultiPlayeySettingListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 5 covers root slot 0 plus the four id-mapped slots 1 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemMultiPlayeySettingListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from field order: valueText comes from slot 1 and iconImage from slot
        // 4. Any reordering in sViewsWithIds must be mirrored here.
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        // The root keeps no public field, so it is cast here and held privately before its tag is
        // cleared.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Stays -1 (all bits set) only until the constructor's invalidateAll sets it to 0x1.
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

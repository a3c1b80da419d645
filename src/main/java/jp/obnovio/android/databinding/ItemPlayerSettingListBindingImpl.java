/*
 * Binds a player settings row that declares no variables. The inflated tree is mapped into eight
 * slots; seven go to the parent's fields, including two guidelines, and the LinearLayout root in
 * slot 0 is held privately. invalidateAll marks the binding dirty and schedules a pass, and
 * executeBindings only clears that mark.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemPlayerSettingListBindingImpl extends ItemPlayerSettingListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 7 come from these ids, and slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297971, 1);
        sViewsWithIds.put(2131296593, 2);
        sViewsWithIds.put(2131296592, 3);
        sViewsWithIds.put(2131297094, 4);
        sViewsWithIds.put(2131297088, 5);
        sViewsWithIds.put(2131297089, 6);
        sViewsWithIds.put(2131296731, 7);
    }
    private final LinearLayout rootLayout;

    public ItemPlayerSettingListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 8 is one more than the highest slot, 7, which belongs to the divider.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemPlayerSettingListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts go by slot, not field order: slot 1 becomes endGuideline and slot 2 becomes
        // topGuideline. Swapping these entries in sViewsWithIds would swap the two guides without
        // any error.
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (Guideline) bindings[2]
            , (View) bindings[7]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            , (Guideline) bindings[1]
            );
        // Held privately because the parent exposes no field for the root; only its tag is
        // cleared.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * -1 marks everything pending until invalidateAll in the constructor sets 0x1. executeBindings
     * resets it to 0.
     */
    private long dirtyFlags = -1;
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist in this layout, so every variable id is refused.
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

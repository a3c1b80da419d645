/*
 * Builds the item_tvod_live_product binding and passes its work down to six nested row bindings.
 * mapBindings fills nine slots, and the RecyclerView, the title and the six rows go to the base
 * class. Each row is then marked as contained in this binding. No variables are declared here.
 * invalidateAll marks this binding and every row dirty. hasPendingBindings checks this binding's
 * flag first and then each row. executeBindings clears the flag and runs the rows' bindings in
 * order, from itemLayout2 to itemLayout7.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


/**
 * Binds layout/item_tvod_live_product.xml: slot 0 is the root, slots 1 and 2 its tagged views, slots 3 to 8 the
 * included live_item_layout rows.
 */
public class ItemTvodLiveProductBindingImpl extends ItemTvodLiveProductBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    static {
        // The six live_item_layout rows are included under the root (slot 0) and land in slots 3 to 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // The arguments are matched by position: the parent slot 0, then the layout names, the
        // target slots and the layout resource ids. The first row goes to slot 3 and the sixth to
        // slot 8, so all three arrays must keep the same length and order.
        sIncludes.setIncludes(0,
                new String[]{"live_item_layout", "live_item_layout", "live_item_layout", "live_item_layout", "live_item_layout", "live_item_layout"},
                new int[]{3, 4, 5, 6, 7, 8},
                new int[]{jp.obnovio.android.R.layout.live_item_layout, jp.obnovio.android.R.layout.live_item_layout, jp.obnovio.android.R.layout.live_item_layout,
                        jp.obnovio.android.R.layout.live_item_layout, jp.obnovio.android.R.layout.live_item_layout, jp.obnovio.android.R.layout.live_item_layout});
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemTvodLiveProductBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 9 is 1 root + 2 views + 6 rows. It matches the size given to IncludedLayouts,
        // so slots 3 to 8 exist.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ItemTvodLiveProductBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Following the base constructor's parameter order, slot 1 becomes recyclerView, slot 2
        // becomes titleText, and slots 3 to 8 become itemLayout2 to itemLayout7.
        super(bindingComponent, root, 0, (androidx.recyclerview.widget.RecyclerView) bindings[1], (android.widget.TextView) bindings[2], (LiveItemLayoutBinding) bindings[3], (LiveItemLayoutBinding) bindings[4], (LiveItemLayoutBinding) bindings[5], (LiveItemLayoutBinding) bindings[6], (LiveItemLayoutBinding) bindings[7], (LiveItemLayoutBinding) bindings[8]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only plain views get their tags cleared here; the rows are bindings and are handled
        // below.
        this.recyclerView.setTag(null);
        this.titleText.setTag(null);
        // Each row is linked as contained in this binding before invalidateAll runs. invalidateAll
        // already calls into the rows, so the base fields must be set by then.
        setContainedBinding(this.itemLayout2);
        setContainedBinding(this.itemLayout3);
        setContainedBinding(this.itemLayout4);
        setContainedBinding(this.itemLayout5);
        setContainedBinding(this.itemLayout6);
        setContainedBinding(this.itemLayout7);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag this binding uses. It is set before the rows are
            // invalidated.
            mDirtyFlags = 0x1L;
        }
        itemLayout2.invalidateAll();
        itemLayout3.invalidateAll();
        itemLayout4.invalidateAll();
        itemLayout5.invalidateAll();
        itemLayout6.invalidateAll();
        itemLayout7.invalidateAll();
        // A single rebind request is made after all six rows are marked dirty, so the scheduled
        // pass finds every row pending.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The check short-circuits from left to right, so the first row with pending work ends it
        // and later rows are not asked.
        return itemLayout2.hasPendingBindings() || itemLayout3.hasPendingBindings() || itemLayout4.hasPendingBindings()
                || itemLayout5.hasPendingBindings() || itemLayout6.hasPendingBindings() || itemLayout7.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout declares no variables, so every id is refused. Bound values belong to the
        // rows' own bindings.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flag is reset under the lock before the rows run, so a rebind requested during
            // the pass is not lost.
            mDirtyFlags = 0;
        }
        // Rows run in the same order in which invalidateAll marked them, each executing its own
        // pending bindings within this pass.
        executeBindingsOn(itemLayout2);
        executeBindingsOn(itemLayout3);
        executeBindingsOn(itemLayout4);
        executeBindingsOn(itemLayout5);
        executeBindingsOn(itemLayout6);
        executeBindingsOn(itemLayout7);
    }

    /**
     * This is overwritten by invalidateAll in the constructor, which sets it to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}

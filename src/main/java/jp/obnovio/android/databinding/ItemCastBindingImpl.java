/*
 * Binds a CastItem to the cast row: the item's name fills the name text, and hasArtists drives the
 * image view's visibility. setItem and invalidateAll set dirty bits and request a rebind.
 * executeBindings snapshots and clears those bits under the lock, then reads the item and writes
 * both views together. Nothing inside the item is observed, so its changes show only after setItem
 * is called again.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemCastBindingImpl extends ItemCastBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * No id mappings: all three slots come from tagged views, which is why the constructor clears
     * each tag.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // bit 0: item, bit 1: initial binding
    private long dirtyFlags = -1;
    private final LinearLayout rootLayout;
    public ItemCastBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, sViewsWithIds));
    }
    private ItemCastBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The image view is slot 2 and the name text slot 1.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.imageView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the item variable is accepted; any other id returns false.
        if (BR.item == variableId) {
            setItem((jp.obnovio.android.ui.fragment.CastItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 alone still passes the 0x3 tests, so the first pass writes both views even
                // before any item is set.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void setItem(jp.obnovio.android.ui.fragment.CastItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0 makes the next pass re-read the name and hasArtists from the new item.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are snapshotted and cleared under the lock, so a setItem arriving mid-pass
            // schedules another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        jp.obnovio.android.ui.fragment.CastItem item = mItem;
        java.lang.String itemName = null;
        boolean itemHasArtists = false;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item the name stays null and hasArtists stays false, so the adapters
                // receive null and false.
                if (item != null) {
                    // read item.name
                    itemName = item.name;
                    // read item.hasArtists()
                    itemHasArtists = item.hasArtists();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both views are written in the same block because both depend only on the item.
            jp.obnovio.android.bindingadapter.CustomBindingAdapter.setVisible(this.imageView, itemHasArtists);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, itemName);
        }
    }
}

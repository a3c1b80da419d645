/*
 * Binds a MetaDetailViewingConfirmItem to a row with an icon, a text label and a nested confirm
 * layout, whose visibility follows the item's viewingConfirmed field. setItem() ORs bit 0x1 into
 * mDirtyFlags, invalidateAll() sets 0x2, and both schedule a rebind. executeBindings() takes and
 * clears the flags. When either bit is set, it reads the icon id, the label (using the root view's
 * context) and the confirm flag, then writes all three views. A null item gives icon id 0, null
 * text and false for the confirm layout.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.bindingadapter.CustomBindingAdapter;
import jp.obnovio.android.feature.metadetail.item.MetaDetailViewingConfirmItem;

public class ItemMetaDetailViewingConfirmBindingImpl extends ItemMetaDetailViewingConfirmBinding {

    // includes
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // views
    private static final SparseIntArray sViewsWithIds;

    static {
        // No id map is used, so every slot comes from the layout's own bound views: root, icon,
        // text and the confirm layout.
        sViewsWithIds = null;
    }

    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;
    /**
     * The inner LinearLayout in slot 3 is held here because the superclass has no field for it,
     * and executeBindings() toggles its visibility.
     */
    private final LinearLayout confirmLayout;

    public ItemMetaDetailViewingConfirmBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 root LinearLayout, 1 icon, 2 TextView, 3 confirm LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemMetaDetailViewingConfirmBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
        );

        this.icon.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.confirmLayout = (LinearLayout) bindings[3];
        this.confirmLayout.setTag(null);
        this.textView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((MetaDetailViewingConfirmItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit. executeBindings() masks with 0x3, so it also covers the item bit 0x1.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setItem(MetaDetailViewingConfirmItem item) {
        this.item = item;
        synchronized (this) {
            // ORing keeps a pending full-rebind bit 0x2 in place.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and zeroed under the lock, so a setter call made during this
            // pass marks a new pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        // field, method calls
        MetaDetailViewingConfirmItem item = this.item;

        // local variables
        int iconResource = 0;
        String text = null;
        boolean itemConfirmVisible = false;

        // fields
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                // read (item).getIconResource()
                iconResource = item.getIconRes();
                // read (item).getText(getRoot().getContext())
                text = item.getLabel(getRoot().getContext());
                // read (item).confirmVisible
                itemConfirmVisible = item.viewingConfirmed;
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            CustomBindingAdapter.setImageResourceId(this.icon, iconResource);
            // Passing false hides the confirm layout, which is also what a null item gives.
            CustomBindingAdapter.setVisible(this.confirmLayout, itemConfirmVisible);
            TextViewBindingAdapter.setText(this.textView, text);
        }
    }
}

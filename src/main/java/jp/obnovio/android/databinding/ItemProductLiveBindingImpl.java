/*
 * Binds a live product row to one ProductItem variable. setVariable or setProductItem stores the
 * item, sets dirty bit 0x1 and requests a rebind. executeBindings then takes and clears the flags
 * under a lock, derives the title and purchased state, and writes the background, enabled state
 * and title in one block. invalidateAll sets 0x2 instead, and both bits fall inside the 0x3 mask,
 * so either path refreshes all three writes.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import jp.obnovio.android.feature.product_purchase.adapter.ProductItem;
import jp.obnovio.android.ui.view.LiveItemLayout;
import jp.obnovio.android.utils.BindingAdapters;

public class ItemProductLiveBindingImpl extends ItemProductLiveBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids fill slots 3 to 7. Slots 0 to 2 are the root, layoutContainer and titleText, which
        // have no entry here.
        sViewsWithIds.put(2131297453, 3);
        sViewsWithIds.put(2131297426, 4);
        sViewsWithIds.put(2131297424, 5);
        sViewsWithIds.put(2131297104, 6);
        sViewsWithIds.put(2131297778, 7);
    }
    private final LinearLayout rootLayout;
    private final ConstraintLayout layoutContainer;

    public ItemProductLiveBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eight slots: the root, the two bound views and the five id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemProductLiveBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LiveItemLayout) bindings[6]
            , (ImageView) bindings[5]
            , (ConstraintLayout) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (View) bindings[7]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // layoutContainer and titleText get their tags cleared because executeBindings writes to
        // them. layoutContainer has no public field, so it is held privately.
        this.layoutContainer = (ConstraintLayout) bindings[1];
        this.layoutContainer.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * 0x1 means productItem was set and 0x2 means invalidateAll ran. executeBindings may add 0x4
     * or 0x8 to its local copy only.
     */
    private long dirtyFlags = -1;
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.productItem is the only id accepted, and any other id returns false. A value of the
        // wrong type fails the cast with ClassCastException.
        if (BR.productItem == variableId) {
            setProductItem((ProductItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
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
                // Uses 0x2 so a full invalidate stays distinct from 0x1; both lie inside the 0x3
                // mask that executeBindings tests.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void setProductItem(ProductItem ProductItem) {
        this.productItem = ProductItem;
        synchronized(this) {
            // The bit is set before notifying observers and requesting the rebind, so the
            // scheduled pass sees the new item. Setting the same item again still triggers a pass.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.productItem);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copying and clearing under the lock means a setProductItem call during this pass
            // sets 0x1 anew and causes another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ProductItem productItem = this.productItem;
        String productItemTitle = null;
        boolean productItemIsPurchased = false;
        boolean productItemIsEnabled = false;
        Drawable layoutContainerBackground = null;

        // 0x3 matches either bit. For example, after only setProductItem the flags are 0x1, and
        // 0x1 & 0x3 = 1, so the values are recomputed.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null item, the title stays null and both booleans stay false, so the
                // not-purchased background is used, the container is disabled and the title is
                // cleared.
                if (productItem != null) {
                    productItemTitle = productItem.getDisplayTitle(getRoot().getContext());
                    // Both values come from isPurchasable and are always opposite: a purchasable
                    // item gives enabled true and purchased false; otherwise the reverse.
                    productItemIsPurchased = !productItem.isPurchasable();
                    productItemIsEnabled = productItem.isPurchasable();
                }

                // Records the chosen branch in the local flags: 0x8 when purchased, 0x4 otherwise.
                if((dirtyFlags & 0x3L) != 0) {
                    if(productItemIsPurchased) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }

                // the background depends on the purchased state
                layoutContainerBackground = AppCompatResources.getDrawable(layoutContainer.getContext(), productItemIsPurchased ? 2131231584 : 2131231583);
        }
        // All three writes happen in one block, so the background, the enabled state and the title
        // always reflect the same item.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindingAdapter.setBackground(this.layoutContainer, layoutContainerBackground);
            BindingAdapters.setEnabledWithAlpha(this.layoutContainer, productItemIsEnabled);
            // A null title clears the text.
            TextViewBindingAdapter.setText(this.titleText, productItemTitle);
        }
    }
}

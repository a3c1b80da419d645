/*
 * Concrete binding for the product row layout, with one variable, productItem. Setting it stores
 * the item, raises dirty bit 0x1, notifies observers and requests a rebind. executeBindings then
 * takes and clears the flags and, when the item is non-null, writes the price text and the product
 * name into the two TextViewEx views.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.BR;

/**
 * Binds layout/item_product.xml: slot 0 is the root, slots 1 to 3 are its children in field order.
 */
public class ItemProductBindingImpl extends ItemProductBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemProductBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root LinearLayout, and 1 to 3 are rootLayout, priceText and
        // detailText.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemProductBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.FrameLayout) bindings[1], (jp.obnovio.android.ui.view.TextViewEx) bindings[2], (jp.obnovio.android.ui.view.TextViewEx) bindings[3]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rootLayout.setTag(null);
        this.priceText.setTag(null);
        this.detailText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full invalidation and 0x1 a new productItem. executeBindings tests both
            // with the mask 0x3.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.productItem is accepted. A value that is not a ProductItem throws
        // ClassCastException on the cast.
        if (BR.productItem == variableId) {
            setProductItem((jp.obnovio.android.feature.product_purchase.adapter.ProductItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setProductItem(@Nullable jp.obnovio.android.feature.product_purchase.adapter.ProductItem productItem) {
        this.mProductItem = productItem;
        synchronized (this) {
            // OR keeps a pending invalidation. After construction (0x2), setting an item gives
            // 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Observers of productItem are notified before the rebind is requested.
        notifyPropertyChanged(BR.productItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Flags are cleared before the views are written, so a setter called meanwhile raises
            // a fresh bit for the next pass.
            mDirtyFlags = 0;
        }
        // The row shows the product's price, or its name where the adapter swaps the price out.
        if ((dirtyFlags & 0x3L) != 0 && mProductItem != null) {
            // Example: right after construction the flags are 0x2, and 0x2 & 0x3 = 2, so both
            // texts are written if an item is present. With a null item nothing is written and the
            // views keep their earlier text. The price comes from buildPriceParams using the root
            // view's context.
            this.priceText.setText(mProductItem.buildPriceParams(getRoot().getContext()));
            this.detailText.setText(mProductItem.getProductName());
        }
    }

    /**
     * All bits start set, but the constructor's invalidateAll replaces this value with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}

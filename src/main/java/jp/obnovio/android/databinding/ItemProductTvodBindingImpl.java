/*
 * Concrete binding for the TVOD product row layout. It owns a nested binding for the included
 * product-values layout. The static block registers the include so mapBindings places its binding
 * in slot 1. The constructor adopts it as a contained binding, and invalidateAll,
 * hasPendingBindings and executeBindings all pass through to it. Setting productItem stores the
 * item and raises bit 0x1; executeBindings clears the flags and then runs the child's bindings.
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
 * Binds layout/item_product_tvod.xml: slot 0 is the root, slot 1 is the included product values, slots 2 to 5 its other children in field order.
 */
public class ItemProductTvodBindingImpl extends ItemProductTvodBinding {

    /**
     * Not marked nullable like the others because the static block always builds it.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    static {
        // Slot 1 is the included product values layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // Index 0 places the include under the root view. Its binding goes to slot 1 of the
        // six-slot table, which is why the super call casts bindings[1] to
        // ItemTvodLiveProductValuesBinding.
        sIncludes.setIncludes(0, new String[]{"item_tvod_live_product_values"}, new int[]{1}, new int[]{jp.obnovio.android.R.layout.item_tvod_live_product_values});
    }
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemProductTvodBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 6 matches the size given to IncludedLayouts above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemProductTvodBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 2 to 5 are rootLayout, rootFrame, detailText and priceText. A slot holding any
        // other view type throws ClassCastException here.
        super(bindingComponent, root, 0, (ItemTvodLiveProductValuesBinding) bindings[1], (android.widget.FrameLayout) bindings[2], (android.widget.FrameLayout) bindings[3], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[5]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the included binding to this one, so a rebind the child requests goes through this
        // binding. The child has no tag to clear.
        setContainedBinding(valuesBinding);
        this.rootLayout.setTag(null);
        this.rootFrame.setTag(null);
        this.detailText.setTag(null);
        this.priceText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // Also invalidates the child, so one call leaves both bindings pending.
        valuesBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here even when this binding's own flags are
        // 0.
        if (valuesBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.productItem is recognised; any other id returns false and leaves the item
        // unchanged.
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
            // OR keeps an outstanding invalidation. After construction (0x2), setting an item
            // leaves 0x3.
            mDirtyFlags |= 0x1L;
        }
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
            mDirtyFlags = 0;
        }
        // Runs the child's bindings after this binding's flags are cleared, on every pass. The
        // stored productItem is not written to any view here.
        executeBindingsOn(valuesBinding);
    }

    /**
     * All bits start set, but the constructor's invalidateAll replaces this value with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}

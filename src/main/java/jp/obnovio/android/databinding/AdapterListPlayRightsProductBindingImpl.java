/*
 * Concrete product binding. mapBindings collects twelve slots: slot 0 is the root LinearLayout,
 * and slots 1 to 11 are the views handed to the parent constructor. Every tag is then cleared and
 * a first rebind is requested. No variables or observed fields exist, so a rebind only clears the
 * dirty flag.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


/**
 * Binds layout/adapter_list_play_rights_product.xml: slot 0 is the root, slots 1 to 11 are its children in field order.
 */
public class AdapterListPlayRightsProductBindingImpl extends AdapterListPlayRightsProductBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AdapterListPlayRightsProductBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots, the root plus the eleven named views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private AdapterListPlayRightsProductBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view's type in the layout; a TextView found where a FrameLayout
        // is expected throws ClassCastException.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3], (android.widget.FrameLayout) bindings[4], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[7], (android.widget.FrameLayout) bindings[8], (android.widget.TextView) bindings[9], (android.widget.TextView) bindings[10], (android.widget.TextView) bindings[11]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Tags are cleared for the root and all eleven views once they are mapped.
        this.mboundView0.setTag(null);
        this.productName.setTag(null);
        this.rentalButton.setTag(null);
        this.notes.setTag(null);
        this.periodLayout.setTag(null);
        this.rentalPeriodDays.setTag(null);
        this.viewablePeriodDays.setTag(null);
        this.viewablePeriodDate.setTag(null);
        this.discountPriceLayout.setTag(null);
        this.price.setTag(null);
        this.beforeDiscountPrice.setTag(null);
        this.discountPrice.setTag(null);
        setRootTag(root);
        // Schedules the first rebind once every field is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because only invalidateAll marks this binding dirty.
            mDirtyFlags = 0x1L;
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
        // No variables exist, so each call reports the id as not handled.
        return false;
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
            // Only resets the flag, since there are no expressions to apply.
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits start set, and invalidateAll in the constructor narrows the value to one.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}

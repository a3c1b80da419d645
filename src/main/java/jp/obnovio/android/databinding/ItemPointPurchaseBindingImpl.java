/*
 * Binds a point purchase row from a PointPurchaseItem: formatted point and price texts, plus an
 * enabled value that sets the inner layout's focusability and is passed to setEnabledWithAlpha.
 * setItem marks bit 0x1 and invalidateAll marks 0x2. executeBindings snapshots and clears the bits
 * under the lock and, if either was set, recomputes all values and rewrites all bound views. With
 * no item the texts are cleared and the layout is made unfocusable.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.bindingadapter.CustomBindingAdapter;
import jp.obnovio.android.feature.point.purchase.PointPurchaseItem;

public class ItemPointPurchaseBindingImpl extends ItemPointPurchaseBinding {

    private static final IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * The outermost view (slot 0), kept apart from rootLayout, which the superclass gets from slot
     * 1.
     */
    private final ConstraintLayout rootLayout6;
    private long dirtyFlags = -1L;

    static {
        // Only the icon is found by id, at slot 4.
        sViewsWithIds.put(R.id.d, 4);
    }

    public ItemPointPurchaseBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, sViewsWithIds));
    }

    private ItemPointPurchaseBindingImpl(DataBindingComponent bindingComponent, View root,
                                         Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[4], (ConstraintLayout) bindings[1],
                (TextView) bindings[2], (TextView) bindings[3]);
        // Clears the binding tags of the four tagged views in slots 0 to 3.
        rootLayout.setTag(null);
        rootLayout6 = (ConstraintLayout) bindings[0];
        rootLayout6.setTag(null);
        titleView.setTag(null);
        pointView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((PointPurchaseItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object,
                                    int fieldId) {
        return false;
    }

    @Override
    public void setItem(PointPurchaseItem item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PointPurchaseItem item = this.item;

        String formatPointString = null;
        String formatPriceString = null;
        // False by default, so a missing item yields the disabled state.
        boolean rootLayoutEnable = false;

        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                formatPointString = item.formatPoint(getRoot().getContext());
                formatPriceString = item.formatPrice(getRoot().getContext());
                rootLayoutEnable = item.isEnabled();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Both calls take the same value, so the layout's focusability always matches the
            // value given to setEnabledWithAlpha.
            rootLayout.setFocusable(rootLayoutEnable);
            CustomBindingAdapter.setEnabledWithAlpha(rootLayout, rootLayoutEnable);
            // The point text goes to titleView and the price text to pointView.
            TextViewBindingAdapter.setText(titleView, formatPointString);
            TextViewBindingAdapter.setText(pointView, formatPriceString);
        }
    }
}

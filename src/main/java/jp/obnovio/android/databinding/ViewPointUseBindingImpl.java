/*
 * Fills three text views of the point-use layout from one PointUseItem. mapBindings supplies ten
 * slots: the root and three text views come from binding tags, and six other views come from the
 * id table. setItem stores the item, sets bit 1 and requests a rebind; invalidateAll sets bit 2.
 * executeBindings takes and clears the bits under the lock and asks the item for three strings,
 * using the root view's context for two of them. It then sets those strings on the text views.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.product_purchase.PointUseItem;

public class ViewPointUseBindingImpl extends ViewPointUseBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 4 to 9 (icon, pointText, descriptionLayout, titleLayout, nextArrow, prevArrow) are
        // found by id. The
        // constructor therefore clears tags only on slots 0 to 3.
        sViewsWithIds.put(R.id.M4, 4);
        sViewsWithIds.put(R.id.Q4, 5);
        sViewsWithIds.put(R.id.R4, 6);
        sViewsWithIds.put(R.id.P4, 7);
        sViewsWithIds.put(R.id.next_arrow, 8);
        sViewsWithIds.put(R.id.prev_arrow, 9);
    }

    private final LinearLayout root;

    private long dirtyFlags = -1;

    public ViewPointUseBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Slots are passed up as icon 4, titleText 1, titleLayout 7, pointText 5, descriptionText
        // 2, descriptionLayout 6, amountText 3, nextArrow 8 and prevArrow 9.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ViewPointUseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[4]
                , (TextView) bindings[1]
                , (ConstraintLayout) bindings[7]
                , (TextView) bindings[5]
                , (TextView) bindings[2]
                , (ConstraintLayout) bindings[6]
                , (TextView) bindings[3]
                , (ImageView) bindings[8]
                , (ImageView) bindings[9]
        );
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.titleText.setTag(null);
        this.descriptionText.setTag(null);
        this.amountText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.item is accepted; other ids return false. A non-null value that is not a
        // PointUseItem throws ClassCastException.
        if (BR.item == variableId) {
            setItem((PointUseItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 forces a full pass and bit 1 marks a new item. The 0x3 mask in executeBindings
            // matches either bit.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void setItem(PointUseItem Item) {
        this.item = Item;
        synchronized (this) {
            dirtyFlags |= 1;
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
        PointUseItem item = this.item;
        String itemPointStringResourceDescriptionValueContextBindingUtil = null;
        String itemPointStringForPriceItemPriceResourceStringViewerTypeToStringResourceId = null;
        String itemBalanceStringResourceBalanceTextContextBindingUtil = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // With a null item the three strings stay null, and null is still passed to setText
            // for all three views.
            if (item != null) {
                itemPointStringResourceDescriptionValueContextBindingUtil = item.getShortageText(getRoot().getContext());
                itemPointStringForPriceItemPriceResourceStringViewerTypeToStringResourceId = item.getFormattedPoint();
                itemBalanceStringResourceBalanceTextContextBindingUtil = item.getBalanceText(getRoot().getContext());
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // titleText shows getFormattedPoint, descriptionText shows getBalanceText, and
            // amountText shows getShortageText. pointText, icon, the two layouts and the arrows
            // are never set here.
            TextViewBindingAdapter.setText(this.titleText, itemPointStringForPriceItemPriceResourceStringViewerTypeToStringResourceId);
            TextViewBindingAdapter.setText(this.descriptionText, itemBalanceStringResourceBalanceTextContextBindingUtil);
            TextViewBindingAdapter.setText(this.amountText, itemPointStringResourceDescriptionValueContextBindingUtil);
        }
    }
}

/*
 * Fills the point history reason row from one of two item types: a point text and its color, a
 * reason text, and a description in reasonView whose visibility is also bound. Setters mark bit
 * 0x1, invalidateAll marks 0x2, and executeBindings snapshots and clears the bits. It then reads
 * every value from the usage-history item if one is set, otherwise from the other screen's item.
 * All five values are recomputed and all views rewritten together whenever any bit is set.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.bindingadapter.CustomBindingAdapter;
import jp.obnovio.android.feature.point.usagehistory.PointHistoryReasonItem;
import jp.obnovio.android.ui.view.TextViewEx;

public class ItemPointHistoryReasonBindingImpl extends ItemPointHistoryReasonBinding {

    private static final IncludedLayouts includes = null;
    /**
     * Only the guideline is found by id, at slot 4; slots 1 to 3 are tagged text views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.g2, 4);
    }

    public ItemPointHistoryReasonBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, sViewsWithIds));
    }

    private ItemPointHistoryReasonBindingImpl(DataBindingComponent bindingComponent, View root,
                                              Object[] bindings) {
        // Order follows the superclass: reasonView is slot 2, guideline slot 4, pointView slot 3,
        // the root slot 0 and dateView slot 1.
        super(bindingComponent, root, 0, (TextViewEx) bindings[2], (Guideline) bindings[4],
                (TextView) bindings[3], (ConstraintLayout) bindings[0], (TextView) bindings[1]);
        reasonView.setTag(null);
        pointView.setTag(null);
        rootLayout.setTag(null);
        dateView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((PointHistoryReasonItem) variable);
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

    /**
     * Private and with no variable id, so only the overload below changes it.
     */
    private jp.obnovio.android.feature.point.adapter.item.PointHistoryReasonItem phoneItem;

    @Override
    public void setItem(jp.obnovio.android.feature.point.adapter.item.PointHistoryReasonItem item) {
        // Shares bit 0x1 with the other overload and notifies no property.
        this.phoneItem = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setItem(PointHistoryReasonItem item) {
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
        PointHistoryReasonItem item = this.item;

        // Defaults used when no item is set: color 0 (fully transparent ARGB), null texts and
        // false for the visibility value.
        int pointColor = 0;
        String pointText = null;
        boolean reasonVisible = false;
        String reasonText = null;
        String dateText = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // The two item types expose matching values under different method names, paired line
            // by line in the two branches.
            if (item != null) {
                pointColor = item.getPointColor(getRoot().getContext());
                pointText = item.getSignedPointText();
                reasonText = item.getReasonText(getRoot().getContext());
                reasonVisible = item.hasDescription(getRoot().getContext());
                dateText = item.getDescription(getRoot().getContext());
            } else if (phoneItem != null) {
                pointColor = phoneItem.getPointColor(getRoot().getContext());
                pointText = phoneItem.getPointText();
                reasonText = phoneItem.getReasonLabel(getRoot().getContext());
                reasonVisible = phoneItem.hasReasonText(getRoot().getContext());
                dateText = phoneItem.getReasonText(getRoot().getContext());
            }
        }
        // As written, reasonView gets the description text and its visibility value goes to
        // setVisible, pointView gets the point text and color, and dateView gets the reason text.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(reasonView, dateText);
            CustomBindingAdapter.setVisible(reasonView, reasonVisible);
            TextViewBindingAdapter.setText(pointView, pointText);
            // The color is an ARGB int applied directly, so with no item the text color becomes 0.
            pointView.setTextColor(pointColor);
            TextViewBindingAdapter.setText(dateView, reasonText);
        }
    }
}

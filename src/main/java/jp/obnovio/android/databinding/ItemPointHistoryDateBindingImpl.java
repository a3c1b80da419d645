/*
 * Binds the point history date row by formatting a date from whichever item is set and showing it
 * in dateView. Both setItem overloads set bit 0x1 and request a rebind, while invalidateAll sets
 * 0x2; executeBindings takes and clears the bits under the lock. The usage-history item is checked
 * first, so when both kinds are set it wins and the other is ignored. Only the usage-history
 * setter notifies BR.item, and setVariable routes BR.item to that overload alone.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.feature.point.usagehistory.PointHistoryDateItem;

public class ItemPointHistoryDateBindingImpl extends ItemPointHistoryDateBinding {

    private static final IncludedLayouts includes = null;
    /**
     * No view needs an id lookup; the root and the date view are both found by binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private final ConstraintLayout rootLayout;
    private final TextView dateView;
    private long dirtyFlags = -1L;

    public ItemPointHistoryDateBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: the root layout and dateView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, sViewsWithIds));
    }

    private ItemPointHistoryDateBindingImpl(DataBindingComponent bindingComponent, View root,
                                            Object[] bindings) {
        super(bindingComponent, root, 0);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        dateView = (TextView) bindings[1];
        dateView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((PointHistoryDateItem) variable);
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
    private jp.obnovio.android.feature.point.adapter.item.PointHistoryDateItem phoneItem;

    @Override
    public void setItem(jp.obnovio.android.feature.point.adapter.item.PointHistoryDateItem item) {
        // Shares bit 0x1 with the other overload, so executeBindings cannot tell which item
        // changed and simply checks both.
        this.phoneItem = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setItem(PointHistoryDateItem item) {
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
        PointHistoryDateItem item = this.item;

        String formatDateString = null;

        // If neither item is set the text stays null and dateView is cleared. Example:
        // setItem(phone) with item still null gives flags 0x1, so the phone item's formatDate
        // fills dateView using the root view's context.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                formatDateString = item.formatDate(getRoot().getContext());
            } else if (phoneItem != null) {
                formatDateString = phoneItem.formatDate(getRoot().getContext());
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(dateView, formatDateString);
        }
    }
}

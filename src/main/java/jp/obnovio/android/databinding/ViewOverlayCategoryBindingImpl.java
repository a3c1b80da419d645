/*
 * Binds one string, the category, into the overlay's category text view. setCategory stores the
 * value, sets dirty bit 0x1, notifies observers and schedules a rebind, while invalidateAll sets
 * bit 0x2 for a full pass. executeBindings takes a snapshot of the flags, clears them and writes
 * the text when either bit is set. The first pass after construction therefore always writes the
 * current value, null included.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ViewOverlayCategoryBindingImpl extends ViewOverlayCategoryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // Dirty bits: 0x1 category, 0x2 full rebind
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;

    public ViewOverlayCategoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root LinearLayout and 1 is the category text. Both carry binding
        // tags, so no id map is needed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ViewOverlayCategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            ,(TextView) bindings[1]
        );
        this.categoryText.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.category is accepted. Any other id returns false, and a non-String value fails
        // the cast.
        if (BR.category == variableId) {
            setCategory((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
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
    public void invalidateAll() {
        synchronized (this) {
                // Assigns 0x2 instead of ORing it, which drops a pending 0x1. 0x2 alone still
                // passes the 0x3 mask, so the text is still written.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
            return false;
    }

    @Override
    public void setCategory(@Nullable String Category) {
        this.category = Category;
        synchronized(this) {
            // Bit 0x1 stays set until the next executeBindings, so repeated calls before then
            // cause one write of the latest value.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.category);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Cleared under the lock before the field is read. A setCategory that lands
            // mid-binding re-marks the bit and schedules another pass.
            mDirtyFlags = 0L; // Reset to 0 as soon as rebinding is executed
        }
        String categoryValue = this.category;

        // Mask 0x3 covers category (0x1) and a full rebind (0x2). Example: after setCategory the
        // snapshot is 0x1, and 0x1 & 0x3 = 1, so the text is written.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.categoryText, categoryValue);
        }
    }
}

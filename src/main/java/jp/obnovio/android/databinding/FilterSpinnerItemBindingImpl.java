/*
 * Builds a filter row binding from an inflated view. mapBindings fills four slots: the root
 * LinearLayout in slot 0, and the icon, title and check image in slots 1 to 3 through the id
 * table. The row has no variables or observed fields, so invalidateAll and executeBindings only
 * set and clear a single dirty bit.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.repro.android.R;

public class FilterSpinnerItemBindingImpl extends FilterSpinnerItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Icon, title and check image map to slots 1, 2 and 3; these indices must match the casts
        // in the private constructor.
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(2131296370, 3);
    }

    private long mDirtyFlags = -1L;

    public FilterSpinnerItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots cover the root and the three views named in the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FilterSpinnerItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 becomes checkView and slot 1 becomes iconView, following the parameter order of
        // the base constructor.
        super(bindingComponent, root, 0
            ,(ImageView) bindings[3]
            ,(ImageView) bindings[1]
            ,(LinearLayout) bindings[0]
            ,(AppCompatTextView) bindings[2]
            );
        // The root is the public rootLayout, so its tag is cleared through that field.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist for this row, so every id is rejected.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 is the only flag; it marks a full rebind.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resetting the flags is the whole pass, leaving hasPendingBindings false until the next
        // invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}

/*
 * Binds a ticket button layout, a LinearLayout holding one TextView, to a TicketItem.ButtonInfo so
 * that the TextView shows the info's label. Setting the variable, directly or through setVariable,
 * records a dirty bit and schedules a rebind. executeBindings later takes and clears the bits
 * under the lock and writes the label. mDirtyFlags is the only state shared between these steps.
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

import jp.obnovio.android.feature.metadetail.ticket.TicketItem;

public class ButtonTvodLiveAssetBindingImpl extends ButtonTvodLiveAssetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // helper for static view binding
    public ButtonTvodLiveAssetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the size of the bindings array: the LinearLayout at index 0 and the TextView at
        // index 1. There are no includes and no id map, so both views are located through their
        // binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.buttonInfo == variableId) {
            setButtonInfo((TicketItem.ButtonInfo) variable);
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor is given zero local fields, so nothing is observed here; edits
        // inside an existing ButtonInfo are not seen until it is set again.
        return false;
    }

    @Override
    public void setButtonInfo(TicketItem.ButtonInfo info) {
        this.buttonInfo = info;

        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.buttonInfo);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String infoLabel = null;
        jp.obnovio.android.feature.metadetail.ticket.TicketItem.ButtonInfo info = this.buttonInfo;

        // 0x3 covers bit 0x1 from setButtonInfo and bit 0x2 from invalidateAll. Example: after
        // setButtonInfo alone the flags are 0x1, and 0x1 & 0x3 is nonzero, so the label is read. A
        // null info leaves infoLabel null, and that null is what setText receives.
        if ((dirtyFlags & 0x3L) != 0) {
            if (info != null) {
                // read info.label
                infoLabel = info.getLabel();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.label, infoLabel);
        }
    }

    private ButtonTvodLiveAssetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (TextView) bindings[1]);
        this.button.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): info
        flag 1 (0x2L): null
    flag mapping end*/
}

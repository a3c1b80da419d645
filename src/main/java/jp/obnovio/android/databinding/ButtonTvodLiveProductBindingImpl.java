/*
 * Shows a TVODLiveProductItem.ButtonInfo in a button layout: its button text goes into textView
 * and its inDelivery flag, through BindingAdapters.setEnabledWithAlpha, into linearLayout.
 * setButtonInfo, also reached from setVariable with BR.buttonInfo, stores the value, raises dirty
 * bit 0x1 and requests a rebind; invalidateAll raises bit 0x2 instead. executeBindings later takes
 * and clears the flags under the lock and applies the stored value.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.feature.seriesepisode.purchased.TVODLiveProductItem;
import jp.obnovio.android.utils.BindingAdapters;

public class ButtonTvodLiveProductBindingImpl extends ButtonTvodLiveProductBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    private final ConstraintLayout mboundView0;

    public ButtonTvodLiveProductBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The null sViewsWithIds means no view is found by id; the count 3 sizes the array whose
        // slots 0 to 2 the constructor reads as root, linearLayout and textView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ButtonTvodLiveProductBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (TextView) bindings[2]
            );
        this.linearLayout.setTag(null);
        this.textView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.buttonInfo is accepted; any other id returns false, and a value of another type
        // fails the cast.
        if (BR.buttonInfo == variableId) {
            setButtonInfo((TVODLiveProductItem.ButtonInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
            return false;
    }
    @Override
    public void setButtonInfo(TVODLiveProductItem.ButtonInfo buttonInfo) {
        // A null value is accepted and clears both views on the next pass.
        this.mButtonInfo = buttonInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.buttonInfo);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one locked step lets a setter that runs during the pass
        // raise a new bit for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        TVODLiveProductItem.ButtonInfo buttonInfo = mButtonInfo;
        String buttonInfoButtonText = null;
        boolean buttonInfoInDelivery = false;

        // Both bits share mask 0x3; for example, after setButtonInfo(null) dirtyFlags is 0x1, 0x1
        // & 0x3 is nonzero, and since buttonInfo is null the text is set to null and
        // setEnabledWithAlpha gets false.
        if ((dirtyFlags & 0x3L) != 0) {
                if (buttonInfo != null) {
                    buttonInfoButtonText = buttonInfo.getButtonText();
                    buttonInfoInDelivery = buttonInfo.inDelivery;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.setEnabledWithAlpha(this.linearLayout, buttonInfoInDelivery);
            TextViewBindingAdapter.setText(this.textView, buttonInfoButtonText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

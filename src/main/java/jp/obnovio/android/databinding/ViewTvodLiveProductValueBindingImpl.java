/*
 * Binds a single String variable to valueText inside a ConstraintLayout root; linkText is looked
 * up by id but is not written here. setValue stores the string, marks bit 0x1 and requests a
 * rebind, and invalidateAll marks 0x2. executeBindings writes valueText whenever either bit is
 * set. A String cannot notify changes, so nothing is registered and onFieldChange always returns
 * false.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.R;

public class ViewTvodLiveProductValueBindingImpl extends ViewTvodLiveProductValueBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // R.id.H3 fills slot 2, which is cast to AbbreviatedLinkTextView for linkText; slot 1
        // becomes valueText and slot 0 becomes the root.
        sViewsWithIds.put(R.id.H3, 2);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    private long dirtyFlags = -1;

    public ViewTvodLiveProductValueBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ViewTvodLiveProductValueBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (jp.obnovio.android.ui.view.AbbreviatedLinkTextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.valueText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.value is accepted. The cast throws ClassCastException for a non-String value,
        // while null passes through.
        if (BR.value == variableId) {
            setValue((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setValue(String Value) {
        // There is no updateRegistration call: the string is stored as given, and only a later
        // setValue changes what is shown.
        this.mValue = Value;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.value);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String value = mValue;

        // 0x3 is setValue (0x1) or invalidateAll (0x2). For example, setValue("x") leaves 0x1, and
        // 0x1 & 0x3 = 0x1, so valueText is set to "x"; a null value clears the text.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.valueText, value);
        }
    }
}

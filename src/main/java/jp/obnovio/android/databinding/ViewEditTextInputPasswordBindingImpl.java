/*
 * Wraps an inflated password-input layout. The constructor collects three views: the LinearLayout
 * root at slot 0, the EditText for R.id.content_layout at slot 1 and the TextView for
 * R.id.title_view at slot 2. It then marks everything dirty. setPassword stores the string, sets a
 * dirty bit and asks for a rebind, and executeBindings later takes and clears the bits under the
 * object lock.
 */
package jp.obnovio.android.databinding;

import android.widget.TextView;
import android.widget.EditText;
import jp.obnovio.android.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.BR;

/**
 * Binds layout/view_edit_text_input_password.xml: slot 0 is the root, slots 1 to 2 are its children, found by id.
 */
public class ViewEditTextInputPasswordBindingImpl extends ViewEditTextInputPasswordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the bindings array, and the private constructor casts those
        // same indexes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_layout, 1);
        sViewsWithIds.put(R.id.title_view, 2);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ViewEditTextInputPasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 for the root, and 1 and 2 for the id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ViewEditTextInputPasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (EditText) bindings[1], (TextView) bindings[2]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 means all bindings are stale. It replaces the all-ones start value, so right
            // after construction the flags read 0x2.
            mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        if (BR.password == variableId) {
            setPassword((java.lang.String) variable);
        }
        else {
            // Any other id is refused, so the caller gets false.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPassword(@Nullable java.lang.String password) {
        this.mPassword = password;
        synchronized (this) {
            // Bit 0x1 marks the password as changed. Right after construction (0x2) a call gives
            // 0x3, which stays until executeBindings clears it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.password);
        super.requestRebind();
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
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}

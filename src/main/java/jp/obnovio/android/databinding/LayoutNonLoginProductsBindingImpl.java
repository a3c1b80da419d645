/*
 * Fills the non-login products binding and tracks its two variables. mapBindings collects six
 * tagged views, which the private constructor casts into the root and five superclass fields; it
 * then clears their tags and marks everything dirty. setVariable routes BR.loginState and
 * BR.listener to their setters. Each setter stores its value, sets its dirty bit, notifies
 * property observers and requests a rebind, and executeBindings takes and clears the accumulated
 * bits.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.BR;

/**
 * Binds layout/layout_non_login_products.xml: slot 0 is the root, slots 1 to 5 are its children in field order.
 */
public class LayoutNonLoginProductsBindingImpl extends LayoutNonLoginProductsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutNonLoginProductsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private LayoutNonLoginProductsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1], (android.widget.LinearLayout) bindings[2], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[5]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        this.rootLayout.setTag(null);
        this.messageText.setTag(null);
        this.loginButton.setTag(null);
        this.registerButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bits 0x1 and 0x2 belong to loginState and listener, so the invalidate-all bit is
            // 0x4. This assignment replaces any bits the setters left, so 0x3 becomes 0x4.
            mDirtyFlags = 0x4L;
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
        // Starts true and is cleared only when the id matches neither variable, so an unknown id
        // returns false without touching any state.
        boolean variableSet = true;
        if (BR.loginState == variableId) {
            // A value of the wrong type throws ClassCastException here; null passes the cast and
            // is stored as is.
            setLoginState((java.lang.Boolean) variable);
        }
        else if (BR.listener == variableId) {
            setListener((jp.obnovio.android.feature.product_purchase.NoLoginViewListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLoginState(@Nullable java.lang.Boolean loginState) {
        this.loginState = loginState;
        synchronized (this) {
            // ORs in its own bit so that a pending listener bit survives: after setListener and
            // then setLoginState, the flags read 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear about the change before the rebind is requested.
        notifyPropertyChanged(BR.loginState);
        super.requestRebind();
    }

    @Override
    public void setListener(@Nullable jp.obnovio.android.feature.product_purchase.NoLoginViewListener listener) {
        this.listener = listener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listener);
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
            // Takes the combined bits, such as 0x3 after both setters, and zeroes them under the
            // lock, so a setter that races with this pass sets its bit again for the next one.
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}

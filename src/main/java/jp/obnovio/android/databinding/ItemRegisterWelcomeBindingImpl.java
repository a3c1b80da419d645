/*
 * Holds the welcome layout's LinearLayout root and tracks its two variables in a three-bit dirty
 * mask: 0x1 for the register item, 0x2 for the message and 0x4 for a full invalidation. Each
 * setter stores its value, ORs in its bit under the object lock, fires a property change and
 * requests a rebind. executeBindings later takes and clears the whole mask, and setVariable routes
 * generic variable ids to those setters.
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
 * Binds layout/item_register_welcome.xml: slot 0 is the root, slots 1 to 0 are its children in field order.
 */
public class ItemRegisterWelcomeBindingImpl extends ItemRegisterWelcomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemRegisterWelcomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ItemRegisterWelcomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs, so pending variable bits are dropped and only the
            // full-invalidation bit 0x4 stays set.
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
        // For example, setVariable(BR.message, "hi") reaches setMessage, raises bit 0x2 and
        // returns true; an unknown id changes nothing and returns false.
        boolean variableSet = true;
        if (BR.registerItem == variableId) {
            setRegisterItem((jp.obnovio.android.feature.signup.welcome.RegisterItemValue) variable);
        }
        else if (BR.message == variableId) {
            setMessage((java.lang.Object) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setRegisterItem(@Nullable jp.obnovio.android.feature.signup.welcome.RegisterItemValue registerItem) {
        this.mRegisterItem = registerItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear the change before the rebind is requested.
        notifyPropertyChanged(BR.registerItem);
        super.requestRebind();
    }

    @Override
    public void setMessage(@Nullable java.lang.Object message) {
        this.mMessage = message;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given zero local fields, so no observable is registered and there is
        // nothing to react to.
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

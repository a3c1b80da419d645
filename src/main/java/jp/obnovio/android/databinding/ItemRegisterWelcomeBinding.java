/*
 * Base binding type for the welcome layout, exposing two nullable variables: a register item and
 * an untyped message. The implementation supplies their setters, and the getters return what the
 * last setter stored. Static factories inflate the layout or attach to an existing view through
 * the default binding component.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

/**
 * Binding for item_register_welcome.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ItemRegisterWelcomeBinding extends ViewDataBinding {

    @Nullable
    protected jp.obnovio.android.feature.signup.welcome.RegisterItemValue mRegisterItem;

    @Nullable
    protected java.lang.Object mMessage;

    protected ItemRegisterWelcomeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * ItemRegisterWelcomeBindingImpl stores the value, sets a dirty bit and notifies observers of
     * the change; null is allowed.
     */
    public abstract void setRegisterItem(@Nullable jp.obnovio.android.feature.signup.welcome.RegisterItemValue registerItem);

    @Nullable
    public jp.obnovio.android.feature.signup.welcome.RegisterItemValue getRegisterItem() {
        return mRegisterItem;
    }

    public abstract void setMessage(@Nullable java.lang.Object message);

    @Nullable
    public java.lang.Object getMessage() {
        return mMessage;
    }

    @NonNull
    public static ItemRegisterWelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the inflated view is added to root; when false, root only
        // supplies layout parameters, and a null root gives none.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_register_welcome, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemRegisterWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_register_welcome, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ItemRegisterWelcomeBinding bind(@NonNull View view) {
        return (ItemRegisterWelcomeBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_register_welcome);
    }
}

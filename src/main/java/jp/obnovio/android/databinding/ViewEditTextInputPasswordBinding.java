/*
 * Declares the typed handle for view_edit_text_input_password: an EditText, a title TextView and
 * one nullable String variable whose setter is left abstract. getPassword returns the stored field
 * without looking at the views. inflate and bind go through ViewDataBinding with the default
 * component and this layout id.
 */
package jp.obnovio.android.databinding;

import android.widget.TextView;
import android.widget.EditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

/**
 * Binding for view_edit_text_input_password.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ViewEditTextInputPasswordBinding extends ViewDataBinding {
    public final EditText contentLayout;
    public final TextView titleView;

    @Nullable
    protected java.lang.String mPassword;

    /**
     * Views are assigned in the order contentLayout, then titleView, and a subclass must pass them
     * the same way.
     */
    protected ViewEditTextInputPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText contentLayout, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.titleView = titleView;
    }

    /**
     * getPassword reads mPassword, so an implementation must store the value there for the getter
     * to return it.
     */
    public abstract void setPassword(@Nullable java.lang.String password);

    @Nullable
    public java.lang.String getPassword() {
        return mPassword;
    }

    @NonNull
    public static ViewEditTextInputPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_edit_text_input_password, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewEditTextInputPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_edit_text_input_password, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ViewEditTextInputPasswordBinding bind(@NonNull View view) {
        return (ViewEditTextInputPasswordBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_edit_text_input_password);
    }
}

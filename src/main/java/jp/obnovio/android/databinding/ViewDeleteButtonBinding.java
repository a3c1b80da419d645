/*
 * Declares the typed handle for view_delete_button, exposing the button's TextView and no
 * variables. The inflate overloads and bind go through ViewDataBinding with the default component
 * and this layout id, so the library's mapper builds the concrete subclass.
 */
package jp.obnovio.android.databinding;

import android.widget.TextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

/**
 * Binding for view_delete_button.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ViewDeleteButtonBinding extends ViewDataBinding {
    public final TextView buttonText;

    /**
     * buttonText carries no null annotation; it holds whatever view the subclass passes from its
     * id slot.
     */
    protected ViewDeleteButtonBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView buttonText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonText = buttonText;
    }

    @NonNull
    public static ViewDeleteButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_delete_button, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewDeleteButtonBinding inflate(@NonNull LayoutInflater inflater) {
        // Behaves like the three-argument form called with a null parent and attachToRoot false.
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_delete_button, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ViewDeleteButtonBinding bind(@NonNull View view) {
        return (ViewDeleteButtonBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_delete_button);
    }
}

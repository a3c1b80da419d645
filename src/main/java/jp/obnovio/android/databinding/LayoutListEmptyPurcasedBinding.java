/*
 * Declares the single loginButton field of the purchased-list empty layout binding and the static
 * ways to obtain one. Each delegates to ViewDataBinding with R.layout.layout_list_empty_purcased
 * and the default DataBindingComponent.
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
 * Binding for layout_list_empty_purcased.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class LayoutListEmptyPurcasedBinding extends ViewDataBinding {

    /**
     * Set once by the constructor, with a concrete subclass supplying the view from its collected
     * bindings.
     */
    @NonNull
    public final android.widget.TextView loginButton;

    protected LayoutListEmptyPurcasedBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView loginButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loginButton = loginButton;
    }

    @NonNull
    public static LayoutListEmptyPurcasedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_list_empty_purcased, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutListEmptyPurcasedBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and attachToRoot false.
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_list_empty_purcased, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutListEmptyPurcasedBinding bind(@NonNull View view) {
        // Use this for a view that carries this layout and was inflated elsewhere, for example by
        // an include or a plain LayoutInflater call.
        return (LayoutListEmptyPurcasedBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_list_empty_purcased);
    }
}

/*
 * Declares the binding type for fragment_investigation_menu. It exposes two buttons,
 * startPlayerButton and appInstallButton, which a subclass supplies in that order. The static
 * factories inflate the layout or bind an existing view through the default binding component and
 * return this abstract type. There are no variables; callers use the two fields directly.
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
 * Binding for fragment_investigation_menu.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class FragmentInvestigationMenuBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView startPlayerButton;

    @NonNull
    public final android.widget.TextView appInstallButton;

    /**
     * Argument order decides the fields: the first view becomes startPlayerButton and the second
     * appInstallButton.
     */
    protected FragmentInvestigationMenuBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView startPlayerButton, android.widget.TextView appInstallButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.startPlayerButton = startPlayerButton;
        this.appInstallButton = appInstallButton;
    }

    @NonNull
    public static FragmentInvestigationMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates under root and attaches only when attachToRoot is true; root may be null.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_investigation_menu, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentInvestigationMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the caller places the root view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_investigation_menu, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentInvestigationMenuBinding bind(@NonNull View view) {
        // Casts the binding mapped for view, so a view bound to another layout type gives a
        // ClassCastException.
        return (FragmentInvestigationMenuBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_investigation_menu);
    }
}

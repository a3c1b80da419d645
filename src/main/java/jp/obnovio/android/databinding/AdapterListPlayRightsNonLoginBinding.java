/*
 * Abstract view binding for the non-login play-rights list item. The static factories inflate or
 * bind the layout through ViewDataBinding with the default binding component. The concrete
 * subclass supplies the nested binding of the included layout.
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
 * Binding for adapter_list_play_rights_non_login.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class AdapterListPlayRightsNonLoginBinding extends ViewDataBinding {

    /**
     * Binding of the included layout, so its views are reached through this field rather than
     * directly.
     */
    @NonNull
    public final LayoutPlayRightsNonLoginBinding nonLoginLayout;

    protected AdapterListPlayRightsNonLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutPlayRightsNonLoginBinding nonLoginLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nonLoginLayout = nonLoginLayout;
    }

    /**
     * attachToRoot decides whether the inflated view is added to root, which may be null.
     */
    @NonNull
    public static AdapterListPlayRightsNonLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.adapter_list_play_rights_non_login, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterListPlayRightsNonLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.adapter_list_play_rights_non_login, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds a view that is already inflated; the cast assumes the view came from this layout.
     */
    public static AdapterListPlayRightsNonLoginBinding bind(@NonNull View view) {
        return (AdapterListPlayRightsNonLoginBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.adapter_list_play_rights_non_login);
    }
}

/*
 * Typed handle for the profile-icon list footer layout. It exposes the save button TextView as its
 * only view field and provides inflate and bind factories tied to item_profile_icon_list_footer.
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
 * Binding for item_profile_icon_list_footer.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ItemProfileIconListFooterBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView profileSaveButton;

    /**
     * The button is assigned once from the subclass's mapped view and stays fixed afterwards.
     */
    protected ItemProfileIconListFooterBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView profileSaveButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.profileSaveButton = profileSaveButton;
    }

    /**
     * Inflates through inflateInternal with the default component. With attachToRoot false, a
     * given parent only lends layout params.
     */
    @NonNull
    public static ItemProfileIconListFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_profile_icon_list_footer, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and does not attach.
     */
    @NonNull
    public static ItemProfileIconListFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_profile_icon_list_footer, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Asks ViewDataBinding for the footer binding of an existing view, using the default
     * component, and casts it to this type.
     */
    public static ItemProfileIconListFooterBinding bind(@NonNull View view) {
        return (ItemProfileIconListFooterBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_profile_icon_list_footer);
    }
}

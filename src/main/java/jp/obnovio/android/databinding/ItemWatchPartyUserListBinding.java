/*
 * Typed binding for a watch-party user row that exposes an icon and a name view. The concrete
 * subclass fills both from the tagged slots of the inflated layout. The inflate overloads and bind
 * share one layout resource and the default binding component.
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
 * Binding for item_watch_party_user_list.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ItemWatchPartyUserListBinding extends ViewDataBinding {

    /**
     * Filled from slot 1; the layout view there must be an ImageView for the subclass cast to
     * succeed.
     */
    @NonNull
    public final android.widget.ImageView userIcon;

    /**
     * Filled from slot 2, the last of three slots.
     */
    @NonNull
    public final android.widget.TextView userName;

    /**
     * Sets both final views once, after the base class has recorded the root.
     */
    protected ItemWatchPartyUserListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView userIcon, android.widget.TextView userName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.userIcon = userIcon;
        this.userName = userName;
    }

    /**
     * Uses root for layout params; the tree is added to root only when attachToRoot is true.
     */
    @NonNull
    public static ItemWatchPartyUserListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_watch_party_user_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and no attaching.
     */
    @NonNull
    public static ItemWatchPartyUserListBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_watch_party_user_list, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Casts the binding for an existing view to this type.
     */
    public static ItemWatchPartyUserListBinding bind(@NonNull View view) {
        return (ItemWatchPartyUserListBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_watch_party_user_list);
    }
}

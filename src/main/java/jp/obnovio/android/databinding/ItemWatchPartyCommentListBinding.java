/*
 * Typed binding for a watch-party comment row. It exposes three child views as final fields, so
 * callers reach them without a view lookup. The subclass fills these fields from the slots that
 * mapBindings collects. inflate and bind both go through the default binding component with the
 * same layout resource.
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
 * Binding for item_watch_party_comment_list.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ItemWatchPartyCommentListBinding extends ViewDataBinding {

    /**
     * Filled from slot 1 with the custom layout class from the watchparty package. Its class must
     * match the view in the layout, or the subclass cast fails.
     */
    @NonNull
    public final jp.obnovio.android.watchparty.WatchPartyCommentLayout commentLayout;

    /**
     * Filled from slot 2.
     */
    @NonNull
    public final android.widget.ImageView userIcon;

    /**
     * Filled from slot 3, the last of four slots.
     */
    @NonNull
    public final android.widget.TextView commentText;

    /**
     * The fields are final, so this constructor is the only place the three views can be set.
     */
    protected ItemWatchPartyCommentListBinding(Object _bindingComponent, View _root, int _localFieldCount, jp.obnovio.android.watchparty.WatchPartyCommentLayout commentLayout, android.widget.ImageView userIcon, android.widget.TextView commentText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.commentLayout = commentLayout;
        this.userIcon = userIcon;
        this.commentText = commentText;
    }

    /**
     * Inflates with root as parent; the tree is added only when attachToRoot is true.
     */
    @NonNull
    public static ItemWatchPartyCommentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_watch_party_comment_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent and without attaching.
     */
    @NonNull
    public static ItemWatchPartyCommentListBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_watch_party_comment_list, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Casts the binding for an existing view of this layout to this type.
     */
    public static ItemWatchPartyCommentListBinding bind(@NonNull View view) {
        return (ItemWatchPartyCommentListBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_watch_party_comment_list);
    }
}

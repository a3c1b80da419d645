/*
 * Exposes a text view, a frame container and a RecyclerView of the watch-party user list layout as
 * typed fields. Static factories inflate or bind that layout through ViewDataBinding using the
 * default component. The constructor stores the three views in the order the concrete subclass
 * supplies them: text view, frame, list.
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
 * Binding for fragment_watch_party_user_list.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class FragmentWatchPartyUserListBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView textView;

    @NonNull
    public final android.widget.FrameLayout frameContainer;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * Each field is assigned exactly once here and is final, so the views cannot be swapped after
     * construction.
     */
    protected FragmentWatchPartyUserListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView textView, android.widget.FrameLayout frameContainer, androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
        this.frameContainer = frameContainer;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static FragmentWatchPartyUserListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_watch_party_user_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentWatchPartyUserListBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and attachToRoot false return a detached root for the caller to place.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_watch_party_user_list, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentWatchPartyUserListBinding bind(@NonNull View view) {
        // Wraps a view that was already inflated from fragment_watch_party_user_list rather than
        // inflating a new one.
        return (FragmentWatchPartyUserListBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_watch_party_user_list);
    }
}

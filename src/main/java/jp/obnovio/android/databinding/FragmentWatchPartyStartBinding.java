/*
 * Binding type for the fragment_watch_party_start layout, whose only exposed view is its root
 * frame; inflate and inflateWithComponent create it from the layout.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

/**
 * View of the watch party start screen.
 */
public abstract class FragmentWatchPartyStartBinding extends ViewDataBinding {

    /**
     * The layout's root view, as a FrameLayout.
     */
    public final FrameLayout rootFrame;

    protected FragmentWatchPartyStartBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout rootFrame
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootFrame = rootFrame;
    }

    /**
     * Uses DataBindingUtil's default component.
     */
    @NonNull
    public static FragmentWatchPartyStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout and casts the binding to this type; attachToRoot decides whether the
     * view is added to root.
     */
    @NonNull
    public static FragmentWatchPartyStartBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentWatchPartyStartBinding)inflateInternal(inflater, R.layout.fragment_watch_party_start, root, attachToRoot, component);
    }
}

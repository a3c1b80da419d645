/*
 * Abstract binding for the channel list screen that exposes its recycler view and two
 * included-layout bindings. Its static inflate helpers inflate R.layout.fragment_channel_list and
 * return the binding built for it.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentChannelListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView channelRecyclerView;
    /**
     * Nullable, so code that shows the offline layout should check it first.
     */
    @Nullable
    public final LayoutOfflineBinding layoutOfflineBinding;
    @Nullable
    public final ToolbarPagerItemChildBinding toolbarPagerItemChildBinding;

    protected FragmentChannelListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LayoutOfflineBinding layoutOfflineBinding
        , RecyclerView channelRecyclerView
        , ToolbarPagerItemChildBinding toolbarPagerItemChildBinding
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutOfflineBinding = layoutOfflineBinding;
        this.channelRecyclerView = channelRecyclerView;
        this.toolbarPagerItemChildBinding = toolbarPagerItemChildBinding;
    }
    /**
     * Uses DataBindingUtil's default component, then delegates to the four-argument overload.
     */
    @NonNull
    public static FragmentChannelListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentChannelListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and builds its binding. The cast relies on that
        // layout producing this binding type.
        return (FragmentChannelListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_channel_list, root, attachToRoot, component);
    }
}

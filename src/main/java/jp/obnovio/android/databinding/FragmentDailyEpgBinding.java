/*
 * Abstract binding for the daily EPG screen that holds its channel root layout, EPG view, content
 * layout and included toolbar binding, all set once through the constructor.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.EpgView;
import jp.obnovio.android.widgets.ChannelRootFrameLayout;

public abstract class FragmentDailyEpgBinding extends ViewDataBinding {
    @NonNull
    public final ChannelRootFrameLayout channelRootLayout;
    @NonNull
    public final EpgView epgView;
    @NonNull
    public final LinearLayout contentLayout;
    /**
     * A nested binding for the included toolbar, whose views are reached through its own fields.
     */
    @NonNull
    public final ToolbarDailyEpgBinding toolbarDailyEpgBinding;

    protected FragmentDailyEpgBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ChannelRootFrameLayout channelRootLayout
        , EpgView epgView
        , LinearLayout contentLayout
        , ToolbarDailyEpgBinding toolbarDailyEpgBinding
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.channelRootLayout = channelRootLayout;
        this.epgView = epgView;
        this.contentLayout = contentLayout;
        this.toolbarDailyEpgBinding = toolbarDailyEpgBinding;
    }
}

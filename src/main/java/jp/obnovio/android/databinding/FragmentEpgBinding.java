/*
 * Holds typed references to a ChannelRootFrameLayout, an EpgView, a content LinearLayout and the
 * included toolbar and tutorial layouts. FragmentEpgBindingImpl fills them in its constructor from
 * the mapped bindings array.
 */
package jp.obnovio.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentEpgBinding extends ViewDataBinding {
    public final jp.obnovio.android.widgets.ChannelRootFrameLayout channelRootLayout;

    public final jp.obnovio.android.ui.view.EpgView epgView;

    public final android.widget.LinearLayout contentLayout;

    public final ToolbarEpgBinding toolbarBinding;

    public final LayoutScheduleTutorialBinding tutorialBinding;

    /**
     * Stores each argument once, by position. localFieldCount sizes the observable slot table in
     * ViewDataBinding, and the subclass passes 2.
     */
    protected FragmentEpgBinding(Object bindingComponent, View root, int localFieldCount
        , jp.obnovio.android.widgets.ChannelRootFrameLayout channelRootLayout
        , jp.obnovio.android.ui.view.EpgView epgView
        , android.widget.LinearLayout contentLayout
        , ToolbarEpgBinding toolbarBinding
        , LayoutScheduleTutorialBinding tutorialBinding
        ) {
        super(bindingComponent, root, localFieldCount);
        this.channelRootLayout = channelRootLayout;
        this.epgView = epgView;
        this.contentLayout = contentLayout;
        this.toolbarBinding = toolbarBinding;
        this.tutorialBinding = tutorialBinding;
    }

}

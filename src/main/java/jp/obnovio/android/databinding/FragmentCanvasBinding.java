/*
 * Holds the canvas screen's views as public final fields set once by subclasses: a toolbar
 * binding, a loading view, an offline layout binding, a RecyclerView and a swipe refresh layout.
 */
package jp.obnovio.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.ui.view.CustomSwipeRefreshLayout;
import jp.obnovio.android.ui.view.LoadingView;

public abstract class FragmentCanvasBinding extends ViewDataBinding {
    protected FragmentCanvasBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ToolbarPagerItemChildBinding appbar, LoadingView loadingLayout, LayoutOfflineBinding offline, RecyclerView recyclerView, CustomSwipeRefreshLayout swipeRefresh) {
        super(_bindingComponent, _root, _localFieldCount);
        // appbar is stored as toolbar, loadingLayout as loadingView, offline as offlineLayout and
        // swipeRefresh as swipeRefreshLayout.
        this.toolbar = appbar;
        this.loadingView = loadingLayout;
        this.offlineLayout = offline;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefresh;
    }
    public final ToolbarPagerItemChildBinding toolbar;
    public final LoadingView loadingView;
    public final LayoutOfflineBinding offlineLayout;
    public final RecyclerView recyclerView;
    public final CustomSwipeRefreshLayout swipeRefreshLayout;
}

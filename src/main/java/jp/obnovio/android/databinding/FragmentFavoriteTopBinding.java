/*
 * Holds three public handles: an included layout binding, a CustomSwipeRefreshLayout and a
 * RecyclerView, each set once by the constructor.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.NonNull;

public abstract class FragmentFavoriteTopBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final jp.obnovio.android.databinding.LayoutNonLoginFavoriteBinding nonLoginFavorite;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView favoriteList;
    @NonNull
    public final jp.obnovio.android.ui.view.CustomSwipeRefreshLayout swipeRefresh;
    /**
     * The constructor takes swipeRefresh before favoriteList, the reverse of the field order, so
     * callers must pass arguments in parameter order.
     */
    protected FragmentFavoriteTopBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , jp.obnovio.android.databinding.LayoutNonLoginFavoriteBinding nonLoginFavorite
        , jp.obnovio.android.ui.view.CustomSwipeRefreshLayout swipeRefresh
        , androidx.recyclerview.widget.RecyclerView favoriteList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nonLoginFavorite = nonLoginFavorite;
        this.favoriteList = favoriteList;
        this.swipeRefresh = swipeRefresh;
    }

}

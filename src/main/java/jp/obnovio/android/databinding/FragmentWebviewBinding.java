/*
 * Declares the web view layout binding, holding final references to its swipe refresh layout and
 * web view for callers. It defines no inflate or bind helpers, and it is abstract, so instances
 * come from its subclass.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class FragmentWebviewBinding extends ViewDataBinding {

    public final SwipeRefreshLayout refreshLayout;
    public final WebView webView;

    protected FragmentWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SwipeRefreshLayout refreshLayout
        , WebView webView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.refreshLayout = refreshLayout;
        this.webView = webView;
    }

}

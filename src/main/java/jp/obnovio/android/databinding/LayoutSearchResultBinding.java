/*
 * Holds seven views of a search-result layout, namely a list, texts, buttons and plain views, and
 * inflates that layout through ViewDataBinding.inflateInternal. The constructor only stores the
 * views it receives; which view lands in which field is decided by the subclass that casts them
 * from its bindings array.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutSearchResultBinding extends ViewDataBinding {

    public final android.view.View headerView;
    public final android.view.View overlay;
    public final androidx.recyclerview.widget.RecyclerView resultList;
    public final android.widget.TextView emptyText;
    public final android.widget.Button retryButton;
    public final android.widget.Button backButton;
    public final android.widget.TextView countText;

    /**
     * Views must be passed in this declared order; a swap between two parameters of the same type,
     * such as the two buttons or the two plain views, compiles without error but wires the wrong
     * view.
     */
    protected LayoutSearchResultBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View headerView
        , android.view.View overlay
        , androidx.recyclerview.widget.RecyclerView resultList
        , android.widget.TextView emptyText
        , android.widget.Button retryButton
        , android.widget.Button backButton
        , android.widget.TextView countText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerView = headerView;
        this.overlay = overlay;
        this.resultList = resultList;
        this.emptyText = emptyText;
        this.retryButton = retryButton;
        this.backButton = backButton;
        this.countText = countText;
    }
    public static LayoutSearchResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Falls back to DataBindingUtil's default component, which is null unless one was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @SuppressWarnings("unchecked")
    public static LayoutSearchResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The returned binding is cast to this type, so the layout_search_result resource must map
        // to a subclass of it.
        return (LayoutSearchResultBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_search_result, root, attachToRoot, bindingComponent);
    }

}

/*
 * Holds the two views of a search keyword input layout and inflates that layout into a binding.
 * Both inflate overloads end in ViewDataBinding.inflateInternal with the
 * layout_search_keyword_input resource; the shorter one fills in the default binding component.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutSearchKeywordInputBinding extends ViewDataBinding {

    public final androidx.appcompat.widget.AppCompatEditText searchInput;
    public final android.widget.FrameLayout container;

    /**
     * Views are stored exactly as passed; the subclass decides which slot of its bindings array
     * becomes searchInput and which becomes container.
     */
    protected LayoutSearchKeywordInputBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatEditText searchInput
        , android.widget.FrameLayout container
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchInput = searchInput;
        this.container = container;
    }
    public static LayoutSearchKeywordInputBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which is null unless one has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @SuppressWarnings("unchecked")
    public static LayoutSearchKeywordInputBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast relies on inflateInternal returning the binding made for
        // layout_search_keyword_input.
        return (LayoutSearchKeywordInputBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_search_keyword_input, root, attachToRoot, bindingComponent);
    }

}

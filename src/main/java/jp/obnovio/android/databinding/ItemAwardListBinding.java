/*
 * Base binding for the item_award_list layout, exposing a TextView and a RecyclerView and
 * declaring no variables. Instances come from the inflate overloads, which call
 * ViewDataBinding.inflateInternal with the default component, or from bind for a view already
 * inflated from this layout. ItemAwardListBindingImpl passes the located views to the constructor.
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
 * Binding for item_award_list.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ItemAwardListBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView textView;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * The argument order matters: textView, then recyclerView, matching bindings[1] and
     * bindings[2] in ItemAwardListBindingImpl.
     */
    protected ItemAwardListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView textView, androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static ItemAwardListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_award_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemAwardListBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and false, so the root stays detached until the caller attaches it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_award_list, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ItemAwardListBinding bind(@NonNull View view) {
        // The layout id tells ViewDataBinding.bind which binding to build for the view.
        return (ItemAwardListBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_award_list);
    }
}

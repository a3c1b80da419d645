/*
 * Base binding type for the purchased tag layout, which exposes a single TextView named view1 and
 * no variables. Callers obtain it through two inflate factories or through bind, each going
 * through the default binding component with R.layout.item_tag_purchased.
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
 * Binding for item_tag_purchased.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ItemTagPurchasedBinding extends ViewDataBinding {

    /**
     * Final, so it keeps pointing at the view passed to the constructor for the binding's whole
     * life.
     */
    @NonNull
    public final android.widget.TextView view1;

    protected ItemTagPurchasedBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView view1) {
        super(_bindingComponent, _root, _localFieldCount);
        this.view1 = view1;
    }

    @NonNull
    public static ItemTagPurchasedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_tag_purchased, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTagPurchasedBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_tag_purchased, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTagPurchasedBinding bind(@NonNull View view) {
        // The cast to this type relies on the binder produced for R.layout.item_tag_purchased.
        return (ItemTagPurchasedBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_tag_purchased);
    }
}

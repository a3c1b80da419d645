/*
 * Base binding type for the simple text layout, with no variables or exposed views. It has a
 * protected constructor for the implementation and static factories that inflate
 * R.layout.item_simple_text or bind a view already inflated from it via the default component.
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
 * Binding for item_simple_text.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ItemSimpleTextBinding extends ViewDataBinding {

    /**
     * _localFieldCount is the number of observable fields the subclass will watch;
     * ItemSimpleTextBindingImpl passes 0.
     */
    protected ItemSimpleTextBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ItemSimpleTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The returned binding's root is added to root only when attachToRoot is true.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_simple_text, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSimpleTextBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_simple_text, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ItemSimpleTextBinding bind(@NonNull View view) {
        return (ItemSimpleTextBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_simple_text);
    }
}

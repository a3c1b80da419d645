/*
 * Base binding type for a layout with no variables and no exposed child views. It offers a
 * constructor for the implementation and three static entry points: two that inflate
 * R.layout.item_rounded_corner_text_view and one that binds a view already inflated from it.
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
 * Binding for item_rounded_corner_text_view.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ItemRoundedCornerTextViewBinding extends ViewDataBinding {

    protected ItemRoundedCornerTextViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ItemRoundedCornerTextViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_rounded_corner_text_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemRoundedCornerTextViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and false, so the view gets no layout parameters from a parent and
        // stays detached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_rounded_corner_text_view, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ItemRoundedCornerTextViewBinding bind(@NonNull View view) {
        // Uses the default binding component; the cast assumes the view was inflated from this
        // layout.
        return (ItemRoundedCornerTextViewBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_rounded_corner_text_view);
    }
}

/*
 * Declares the two text views that a binding of the favorites empty-list layout exposes, and
 * provides the ways to inflate or attach that layout. Each static method routes through
 * ViewDataBinding with the default DataBindingComponent, which yields the concrete subclass that
 * fills these fields.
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
 * Binding for layout_list_empty_favorite.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class LayoutListEmptyFavoriteBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView favoriteText;

    @NonNull
    public final android.widget.TextView descriptionText;

    /**
     * Subclasses pass the views in this order, favoriteText then descriptionText, and both are
     * stored final, so they stay fixed for the binding's lifetime.
     */
    protected LayoutListEmptyFavoriteBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView favoriteText, android.widget.TextView descriptionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.favoriteText = favoriteText;
        this.descriptionText = descriptionText;
    }

    @NonNull
    public static LayoutListEmptyFavoriteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_list_empty_favorite, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent, so the layout's root is not attached and its layout_ attributes
     * are not resolved against any container.
     */
    @NonNull
    public static LayoutListEmptyFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_list_empty_favorite, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutListEmptyFavoriteBinding bind(@NonNull View view) {
        // Wraps a view that already holds this layout instead of inflating a new one; the cast
        // assumes the library returns a binding for layout_list_empty_favorite.
        return (LayoutListEmptyFavoriteBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_list_empty_favorite);
    }
}

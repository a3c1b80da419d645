/*
 * Typed binding for an empty-list layout that exposes a header TextView and the app's
 * HorizontalListView. Callers set both views directly, since no variables are declared. The
 * inflate overloads and bind share the layout resource and the default binding component, and the
 * concrete subclass supplies the views in parameter order.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.widgets.HorizontalListView;
import android.widget.TextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

/**
 * Binding for layout_list_empty.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class LayoutListEmptyBinding extends ViewDataBinding {
    /**
     * The header text view; it is the first view parameter.
     */
    public final TextView headerText;
    /**
     * The custom horizontal list widget from the widgets package; it is the second view parameter.
     */
    public final HorizontalListView horizontalList;

    /**
     * Both fields are final, so this constructor is the only place they are set, after the base
     * class records the root.
     */
    protected LayoutListEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView headerText, HorizontalListView horizontalList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerText = headerText;
        this.horizontalList = horizontalList;
    }

    /**
     * Inflates against root's layout params; the tree is added only when attachToRoot is true.
     */
    @NonNull
    public static LayoutListEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_list_empty, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and no attaching, so the root element's layout params have no parent
     * to resolve against.
     */
    @NonNull
    public static LayoutListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_list_empty, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Casts the binding for an existing view of this layout to this type.
     */
    public static LayoutListEmptyBinding bind(@NonNull View view) {
        return (LayoutListEmptyBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_list_empty);
    }
}

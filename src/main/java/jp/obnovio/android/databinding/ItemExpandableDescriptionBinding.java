/*
 * Base binding for the item_expandable_description layout. It exposes an icon, a label, two
 * FrameLayouts and a description TextView, and declares no variables. Both inflate overloads build
 * a binding through ViewDataBinding.inflateInternal with the default DataBindingComponent, and
 * bind wraps an already inflated view. ItemExpandableDescriptionBindingImpl passes the five views
 * to the constructor in the declared field order.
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
 * Binding for item_expandable_description.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ItemExpandableDescriptionBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView expandIcon;

    @NonNull
    public final android.widget.TextView expandLabel;

    @NonNull
    public final android.widget.FrameLayout expandFrame;

    @NonNull
    public final android.widget.FrameLayout container;

    @NonNull
    public final android.widget.TextView description;

    /**
     * Stores five views in the order expandIcon, expandLabel, expandFrame, container, description.
     * Because two arguments share the FrameLayout type, swapping them would still compile but bind
     * the wrong views.
     */
    protected ItemExpandableDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView expandIcon, android.widget.TextView expandLabel, android.widget.FrameLayout expandFrame, android.widget.FrameLayout container, android.widget.TextView description) {
        super(_bindingComponent, _root, _localFieldCount);
        this.expandIcon = expandIcon;
        this.expandLabel = expandLabel;
        this.expandFrame = expandFrame;
        this.container = container;
        this.description = description;
    }

    @NonNull
    public static ItemExpandableDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The binding owns the inflated root; with attachToRoot true the root is also added to the
        // given parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_expandable_description, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemExpandableDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and false: the caller adds the root to its container.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_expandable_description, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ItemExpandableDescriptionBinding bind(@NonNull View view) {
        // The layout id decides which binding ViewDataBinding.bind creates for the view.
        return (ItemExpandableDescriptionBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_expandable_description);
    }
}

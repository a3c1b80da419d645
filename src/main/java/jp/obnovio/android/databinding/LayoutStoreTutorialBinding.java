/*
 * Holds five views of a store tutorial layout and inflates that layout into a binding through
 * ViewDataBinding.inflateInternal. The constructor only stores views that a subclass has already
 * found and cast.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutStoreTutorialBinding extends ViewDataBinding {

    public final android.widget.ImageView image;
    public final android.widget.TextView caption;
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    public final android.widget.TextView subtitle;
    public final android.widget.TextView footer;

    /**
     * Fields are set from parameters in declaration order; subtitle and footer are both TextViews,
     * so swapping them compiles but wires the wrong view.
     */
    protected LayoutStoreTutorialBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView image
        , android.widget.TextView caption
        , androidx.constraintlayout.widget.ConstraintLayout contentLayout
        , android.widget.TextView subtitle
        , android.widget.TextView footer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.caption = caption;
        this.contentLayout = contentLayout;
        this.subtitle = subtitle;
        this.footer = footer;
    }
    public static LayoutStoreTutorialBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, null when none is set, to the four-argument
        // overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @SuppressWarnings("unchecked")
    public static LayoutStoreTutorialBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast assumes inflateInternal returns a binding of this type for
        // layout_store_tutorial.
        return (LayoutStoreTutorialBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_store_tutorial, root, attachToRoot, bindingComponent);
    }

}

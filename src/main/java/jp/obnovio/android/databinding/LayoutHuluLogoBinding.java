/*
 * Typed binding for the logo layout, which exposes a single ImageView and no variables. The
 * subclass fills the view from the tagged slot that mapBindings produces. The inflate overloads
 * and bind all use the same layout resource and the default component.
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
 * Binding for layout_hulu_logo.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class LayoutHuluLogoBinding extends ViewDataBinding {

    /**
     * Filled from slot 1.
     */
    @NonNull
    public final android.widget.ImageView logoImage;

    /**
     * Stores the logo view once, after the base class has recorded the root.
     */
    protected LayoutHuluLogoBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView logoImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logoImage = logoImage;
    }

    /**
     * Inflates against root; the tree is attached only when attachToRoot is true.
     */
    @NonNull
    public static LayoutHuluLogoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_hulu_logo, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent.
     */
    @NonNull
    public static LayoutHuluLogoBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_hulu_logo, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutHuluLogoBinding bind(@NonNull View view) {
        // Casts the binding for an existing logo view to this type.
        return (LayoutHuluLogoBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_hulu_logo);
    }
}

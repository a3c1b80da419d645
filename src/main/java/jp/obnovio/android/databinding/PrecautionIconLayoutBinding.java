/*
 * Holds the nine views of the precaution icon layout as final fields set once by the constructor:
 * four FrameLayouts (rootLayout, layout, view, iconLayout), three TextViews and two ImageViews.
 * The static inflate overloads and bind delegate to ViewDataBinding with the default component,
 * which supplies the concrete subclass. No binding variables are declared.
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
 * Binding for precaution_icon_layout.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class PrecautionIconLayoutBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout rootLayout;

    @NonNull
    public final android.widget.TextView labelView;

    @NonNull
    public final android.widget.ImageView iconView;

    /**
     * layout, view and iconLayout are FrameLayouts distinct from rootLayout; the field named view
     * is a FrameLayout, not a plain View.
     */
    @NonNull
    public final android.widget.FrameLayout layout;

    @NonNull
    public final android.widget.FrameLayout view;

    @NonNull
    public final android.widget.TextView textView;

    @NonNull
    public final android.widget.FrameLayout iconLayout;

    @NonNull
    public final android.widget.ImageView iconImage;

    @NonNull
    public final android.widget.TextView iconText;

    /**
     * Assignment is positional among repeated types, so a subclass that swaps two FrameLayouts or
     * two TextViews still compiles but binds the wrong view to each name.
     */
    protected PrecautionIconLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout rootLayout, android.widget.TextView labelView, android.widget.ImageView iconView, android.widget.FrameLayout layout, android.widget.FrameLayout view, android.widget.TextView textView, android.widget.FrameLayout iconLayout, android.widget.ImageView iconImage, android.widget.TextView iconText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.labelView = labelView;
        this.iconView = iconView;
        this.layout = layout;
        this.view = view;
        this.textView = textView;
        this.iconLayout = iconLayout;
        this.iconImage = iconImage;
        this.iconText = iconText;
    }

    @NonNull
    public static PrecautionIconLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.precaution_icon_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PrecautionIconLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false; the caller attaches the returned root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.precaution_icon_layout, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static PrecautionIconLayoutBinding bind(@NonNull View view) {
        // bind expects a view already inflated from precaution_icon_layout, and the result is cast
        // to this type.
        return (PrecautionIconLayoutBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.precaution_icon_layout);
    }
}

/*
 * Base type for the feature detail layout. It stores typed references to the layout's views,
 * including the binding of an included overlay layout, and keeps the selected value that a
 * subclass turns into text. The static inflate methods inflate R.layout.fragment_feature_detail
 * and cast the result to this type, so that layout must yield a binding of this class.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.view.VerticalIndicatorsView;

public abstract class FragmentFeatureDetailBinding extends ViewDataBinding {

    public final AppCompatImageView imageView;
    public final TextView textView;
    public final FrameLayout viewFeatureLayout;
    public final FrameLayout viewVideoLayout;
    /**
     * This is a nested binding rather than a view; the subclass runs its bindings during its own
     * passes.
     */
    public final ViewOverlayCategoryBinding viewfeatureOverlayCategory;
    public final VerticalIndicatorsView wheelView;
    // variables
    protected Boolean selected;

    protected FragmentFeatureDetailBinding(final Object bindingComponent, final View root,
            final int localFieldCount, final AppCompatImageView imageView, final TextView textView,
            final FrameLayout viewFeatureLayout, final FrameLayout viewVideoLayout,
            final ViewOverlayCategoryBinding viewfeatureOverlayCategory,
            final VerticalIndicatorsView wheelView) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.textView = textView;
        this.viewFeatureLayout = viewFeatureLayout;
        this.viewVideoLayout = viewVideoLayout;
        this.viewfeatureOverlayCategory = viewfeatureOverlayCategory;
        this.wheelView = wheelView;
    }

    /**
     * Same as the four-argument overload, with the component supplied by DataBindingUtil.getDefaultComponent().
     */
    public static FragmentFeatureDetailBinding inflate(final LayoutInflater inflater,
            final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout with the given component, adds the new view to root only when
     * attachToRoot is true, and casts the result.
     */
    public static FragmentFeatureDetailBinding inflate(final LayoutInflater inflater,
            final ViewGroup root, final boolean attachToRoot,
            final Object component) {
        return (FragmentFeatureDetailBinding) inflateInternal(inflater, R.layout.fragment_feature_detail,
                root, attachToRoot, component);
    }

    /**
     * Implementations store the value and request a rebind that rewrites textView.
     */
    public abstract void setSelected(Boolean selected);
}

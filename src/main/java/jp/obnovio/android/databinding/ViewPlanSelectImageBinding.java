/*
 * Gives typed access to the plan select image layout, exposing its ImageView as image. inflate
 * builds a new tree with the default binding component, and bind wraps a tree already inflated
 * from that layout.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

/**
 * Binding for view_plan_select_image.xml, the picture of the chosen plan on the plan-select screen,
 * written from its caller.
 */
public abstract class ViewPlanSelectImageBinding extends ViewDataBinding {

    @NonNull
    public final ImageView image;

    /**
     * image comes from slot 1 of the subclass's array and is stored as given.
     */
    protected ViewPlanSelectImageBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView image) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
    }

    @NonNull
    public static ViewPlanSelectImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false, root only supplies layout parameters and the view stays
        // unattached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_plan_select_image, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ViewPlanSelectImageBinding bind(@NonNull View view) {
        return (ViewPlanSelectImageBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_plan_select_image);
    }
}

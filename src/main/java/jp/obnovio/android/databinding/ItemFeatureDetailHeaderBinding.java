/*
 * Typed handle for the feature-detail header layout. It exposes seven child views as final fields:
 * an icon, title and subtitle texts, a container frame, a RecyclerView, and top and bottom divider
 * views. It also offers inflate and bind factories tied to item_feature_detail_header.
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
 * Binding for item_feature_detail_header.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ItemFeatureDetailHeaderBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView icon;

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final android.widget.FrameLayout container;

    @NonNull
    public final android.widget.TextView subtitle;

    @NonNull
    public final android.view.View bottomDivider;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView list;

    @NonNull
    public final android.view.View topDivider;

    /**
     * Each field is set once here from the view array the subclass passes and never changes
     * afterwards, so callers can keep references for the binding's whole life.
     */
    protected ItemFeatureDetailHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView icon, android.widget.TextView title, android.widget.FrameLayout container, android.widget.TextView subtitle, android.view.View bottomDivider, androidx.recyclerview.widget.RecyclerView list, android.view.View topDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
        this.container = container;
        this.subtitle = subtitle;
        this.bottomDivider = bottomDivider;
        this.list = list;
        this.topDivider = topDivider;
    }

    /**
     * Inflates through inflateInternal with the default component. With attachToRoot false, a
     * given parent only supplies layout params.
     */
    @NonNull
    public static ItemFeatureDetailHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_feature_detail_header, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and does not attach.
     */
    @NonNull
    public static ItemFeatureDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_feature_detail_header, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Looks up this layout's binding for an existing view and casts it to this type.
     */
    public static ItemFeatureDetailHeaderBinding bind(@NonNull View view) {
        return (ItemFeatureDetailHeaderBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_feature_detail_header);
    }
}

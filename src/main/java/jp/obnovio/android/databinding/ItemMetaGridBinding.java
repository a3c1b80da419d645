/*
 * Typed handle for the meta grid item layout. It exposes twelve views as final fields: a root
 * view; thumbnail, icon, badge and new-badge images; title, subtitle, date and label texts; a
 * progress bar; an overlay view; and a RankingImageVIew. It also provides inflate and bind
 * factories tied to item_meta_grid.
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
 * Binding for item_meta_grid.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ItemMetaGridBinding extends ViewDataBinding {

    /**
     * This is a child field typed as plain View. It is separate from the inflate parameter also
     * named root, which is the parent ViewGroup.
     */
    @NonNull
    public final android.view.View root;

    @NonNull
    public final android.widget.ImageView newBadge;

    @NonNull
    public final android.widget.TextView subtitle;

    @NonNull
    public final android.widget.TextView date;

    @NonNull
    public final android.widget.ProgressBar progress;

    @NonNull
    public final android.widget.ImageView icon;

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final android.widget.TextView label;

    @NonNull
    public final android.view.View overlay;

    /**
     * The concrete binding casts its view slot to this widget type, so the layout must use it at
     * that position.
     */
    @NonNull
    public final jp.obnovio.android.widgets.RankingImageVIew ranking;

    @NonNull
    public final android.widget.ImageView thumbnail;

    @NonNull
    public final android.widget.ImageView badge;

    /**
     * All twelve fields are assigned once from the subclass's mapped views and stay fixed
     * afterwards.
     */
    protected ItemMetaGridBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View root, android.widget.ImageView newBadge, android.widget.TextView subtitle, android.widget.TextView date, android.widget.ProgressBar progress, android.widget.ImageView icon, android.widget.TextView title, android.widget.TextView label, android.view.View overlay, jp.obnovio.android.widgets.RankingImageVIew ranking, android.widget.ImageView thumbnail, android.widget.ImageView badge) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.newBadge = newBadge;
        this.subtitle = subtitle;
        this.date = date;
        this.progress = progress;
        this.icon = icon;
        this.title = title;
        this.label = label;
        this.overlay = overlay;
        this.ranking = ranking;
        this.thumbnail = thumbnail;
        this.badge = badge;
    }

    /**
     * Inflates through inflateInternal with the default component. With attachToRoot false, a
     * given parent only provides layout params.
     */
    @NonNull
    public static ItemMetaGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_meta_grid, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent and does not attach.
     */
    @NonNull
    public static ItemMetaGridBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_meta_grid, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Looks up the item_meta_grid binding for an existing view and casts it to this type.
     */
    public static ItemMetaGridBinding bind(@NonNull View view) {
        return (ItemMetaGridBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_meta_grid);
    }
}

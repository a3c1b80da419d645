/*
 * Declares the twelve views of the item_user_collection_detail_header layout that callers reach:
 * five FrameLayouts, three ImageViews, three TextViews and one MediaRouteButtonWrapper. The
 * protected constructor assigns each of them once, to a final field. The static inflate and bind
 * methods go through ViewDataBinding with the default binding component, so the concrete class
 * that fills these fields is chosen by the library for this layout id.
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
 * Binding for item_user_collection_detail_header.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ItemUserCollectionDetailHeaderBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout buttonLayout;

    @NonNull
    public final android.widget.ImageView menuIcon;

    @NonNull
    public final android.widget.FrameLayout infoLayout;

    @NonNull
    public final android.widget.FrameLayout castLayout;

    @NonNull
    public final android.widget.FrameLayout tagsLayout;

    @NonNull
    public final android.widget.FrameLayout shareLayout;

    @NonNull
    public final android.widget.ImageView coverImage;

    /**
     * The field has the project's MediaRouteButtonWrapper type, so the view in slot 8 of the
     * layout must be that class.
     */
    @NonNull
    public final jp.obnovio.android.ui.view.MediaRouteButtonWrapper castButton;

    @NonNull
    public final android.widget.TextView subtitleText;

    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final android.widget.TextView countText;

    @NonNull
    public final android.widget.ImageView backIcon;

    /**
     * The parameters run in slot order, from buttonLayout for slot 1 to backIcon for slot 12. The
     * concrete binding's casts depend on this order, so reordering them here means reordering the
     * casts there as well.
     */
    protected ItemUserCollectionDetailHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout buttonLayout, android.widget.ImageView menuIcon, android.widget.FrameLayout infoLayout, android.widget.FrameLayout castLayout, android.widget.FrameLayout tagsLayout, android.widget.FrameLayout shareLayout, android.widget.ImageView coverImage, jp.obnovio.android.ui.view.MediaRouteButtonWrapper castButton, android.widget.TextView subtitleText, android.widget.TextView titleText, android.widget.TextView countText, android.widget.ImageView backIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonLayout = buttonLayout;
        this.menuIcon = menuIcon;
        this.infoLayout = infoLayout;
        this.castLayout = castLayout;
        this.tagsLayout = tagsLayout;
        this.shareLayout = shareLayout;
        this.coverImage = coverImage;
        this.castButton = castButton;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.countText = countText;
        this.backIcon = backIcon;
    }

    @NonNull
    public static ItemUserCollectionDetailHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only lends layout parameters, and the caller adds the
        // binding's root view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_user_collection_detail_header, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemUserCollectionDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // This inflates without a parent, so the view is not attached anywhere.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_user_collection_detail_header, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ItemUserCollectionDetailHeaderBinding bind(@NonNull View view) {
        // The result is cast to this type, so the view must come from
        // item_user_collection_detail_header.
        return (ItemUserCollectionDetailHeaderBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_user_collection_detail_header);
    }
}

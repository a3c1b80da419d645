/*
 * Declares the view references of the linear episode header item layout, including nested bindings
 * for the camera, precaution, favorite, notify and share icons and for the unplayable notices, and
 * gives static factories to inflate that layout. Every field is final and set once by the
 * protected constructor from arguments a subclass supplies. The inflate methods pass the layout
 * resource to ViewDataBinding.inflateInternal and cast the result to this type.
 */
package jp.obnovio.android.databinding;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.LinearLayout;
import jp.obnovio.android.R;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AdapterLinearEpisodeHeaderItemBinding extends ViewDataBinding {
    public final android.widget.TextView titleText;
    public final android.widget.HorizontalScrollView scrollView;
    public final android.view.View topDivider;
    /**
     * Fields typed as bindings hold the binding objects of included layouts rather than plain
     * views; their own views are reached through those bindings.
     */
    public final jp.obnovio.android.databinding.CameraIconLayoutBinding cameraIconLayout;
    public final android.widget.TextView subtitleText;
    public final android.widget.LinearLayout headerLayout;
    public final android.widget.TextView textView2;
    public final android.widget.TextView textView3;
    public final android.view.View divider1;
    public final android.view.View divider2;
    public final android.view.View divider3;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final android.view.View divider4;
    public final jp.obnovio.android.databinding.PrecautionIconLayoutBinding precautionIconLayout;
    public final android.widget.LinearLayout infoLayout;
    public final android.widget.TextView textView4;
    public final jp.obnovio.android.ui.view.MultiAngleLayout multiAngleLayout;
    public final jp.obnovio.android.databinding.FavoriteIconLayoutBinding favoriteIconLayout;
    public final jp.obnovio.android.databinding.NotifyIconLayoutBinding notifyIconLayout;
    public final android.widget.TextView textView5;
    public final android.widget.TextView textView6;
    public final android.view.View divider5;
    public final android.view.View divider6;
    public final jp.obnovio.android.databinding.ShareIconLayoutBinding shareIconLayout;
    public final android.widget.TextView textView7;
    public final android.widget.TextView textView8;
    public final android.widget.ImageView imageView;
    public final android.widget.LinearLayout infoLayout2;
    public final jp.obnovio.android.databinding.LayoutUnplayableBinding layoutUnplayable;
    public final jp.obnovio.android.databinding.LayoutUnplayableFireOsBinding layoutUnplayableFireOs;

    /**
     * Declared separately from the fields above, but set the same way: each comes from the
     * matching constructor argument at the end of the list.
     */
    public final LinearLayout tabLayout;
    public final View titleDivider;
    public final View messageDivider;
    public final TextView shortMessageText;
    public final TextView copyrightText;
    public final ImageView masterArtImage;
    public final LinearLayout relatedLayout;
    public final LinearLayout footerLayout;
    public final LinearLayout buttonLayout;
    public final LinearLayout titleLayout;
    public final TextView deliveryText;
    public final TextView badgeText;
    /**
     * Takes 42 view arguments after the local field count, in the order of the fields, so a
     * subclass must pass them in that exact order.
     */
    protected AdapterLinearEpisodeHeaderItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView titleText
        , android.widget.HorizontalScrollView scrollView
        , android.view.View topDivider
        , jp.obnovio.android.databinding.CameraIconLayoutBinding cameraIconLayout
        , android.widget.TextView subtitleText
        , android.widget.LinearLayout headerLayout
        , android.widget.TextView textView2
        , android.widget.TextView textView3
        , android.view.View divider1
        , android.view.View divider2
        , android.view.View divider3
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.view.View divider4
        , jp.obnovio.android.databinding.PrecautionIconLayoutBinding precautionIconLayout
        , android.widget.LinearLayout infoLayout
        , android.widget.TextView textView4
        , jp.obnovio.android.ui.view.MultiAngleLayout multiAngleLayout
        , jp.obnovio.android.databinding.FavoriteIconLayoutBinding favoriteIconLayout
        , jp.obnovio.android.databinding.NotifyIconLayoutBinding notifyIconLayout
        , android.widget.TextView textView5
        , android.widget.TextView textView6
        , android.view.View divider5
        , android.view.View divider6
        , jp.obnovio.android.databinding.ShareIconLayoutBinding shareIconLayout
        , android.widget.TextView textView7
        , android.widget.TextView textView8
        , android.widget.ImageView imageView
        , android.widget.LinearLayout infoLayout2
        , jp.obnovio.android.databinding.LayoutUnplayableBinding layoutUnplayable
        , jp.obnovio.android.databinding.LayoutUnplayableFireOsBinding layoutUnplayableFireOs, LinearLayout tabLayout, View titleDivider, View messageDivider, TextView shortMessageText, TextView copyrightText, ImageView masterArtImage, LinearLayout relatedLayout, LinearLayout footerLayout, LinearLayout buttonLayout, LinearLayout titleLayout, TextView deliveryText, TextView badgeText) {
        // Runs before the fields are assigned so ViewDataBinding has its component, root and
        // observed-field count first.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.scrollView = scrollView;
        this.topDivider = topDivider;
        this.cameraIconLayout = cameraIconLayout;
        this.subtitleText = subtitleText;
        this.headerLayout = headerLayout;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.rootLayout = rootLayout;
        this.divider4 = divider4;
        this.precautionIconLayout = precautionIconLayout;
        this.infoLayout = infoLayout;
        this.textView4 = textView4;
        this.multiAngleLayout = multiAngleLayout;
        this.favoriteIconLayout = favoriteIconLayout;
        this.notifyIconLayout = notifyIconLayout;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.divider5 = divider5;
        this.divider6 = divider6;
        this.shareIconLayout = shareIconLayout;
        this.textView7 = textView7;
        this.textView8 = textView8;
        this.imageView = imageView;
        this.infoLayout2 = infoLayout2;
        this.layoutUnplayable = layoutUnplayable;
        this.layoutUnplayableFireOs = layoutUnplayableFireOs;
        this.tabLayout = tabLayout;
        this.titleDivider = titleDivider;
        this.messageDivider = messageDivider;
        this.shortMessageText = shortMessageText;
        this.copyrightText = copyrightText;
        this.masterArtImage = masterArtImage;
        this.relatedLayout = relatedLayout;
        this.footerLayout = footerLayout;
        this.buttonLayout = buttonLayout;
        this.titleLayout = titleLayout;
        this.deliveryText = deliveryText;
        this.badgeText = badgeText;
    }

    /**
     * Uses the default component from DataBindingUtil, so callers who need no custom component can
     * pass only the inflater.
     */
    public static jp.obnovio.android.databinding.AdapterLinearEpisodeHeaderItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflateWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    public static jp.obnovio.android.databinding.AdapterLinearEpisodeHeaderItemBinding inflateWithComponent(android.view.LayoutInflater inflater, Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller adds the root view; if the
        // layout yields a binding of another class, the cast throws ClassCastException.
        return (jp.obnovio.android.databinding.AdapterLinearEpisodeHeaderItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.adapter_linear_episode_header_item, null, false, bindingComponent);
    }
}

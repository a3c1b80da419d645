/*
 * Declares the card item layout binding. It exposes sixteen child views as public final fields
 * (texts, images, frames, a ranking view, a rounded card view and a progress bar) and provides
 * static bind methods. Those methods wrap an already inflated item_card view instead of inflating
 * a new one.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.common.RoundedCardView;
import jp.obnovio.android.ui.view.RankingView;

public abstract class ItemCardBinding extends ViewDataBinding {

    public final TextView titleText;
    public final ImageView thumbnail;
    public final View overlay;
    public final FrameLayout badgeFrame;
    public final TextView subtitleText;
    public final TextView captionText;
    public final View separator;
    public final ConstraintLayout contentLayout;
    public final FrameLayout imageFrame;
    public final ImageView logoImage;
    public final RankingView rankingView;
    public final TextView labelText;
    public final LinearLayout infoLayout;
    public final RoundedCardView cardView;
    public final ImageView iconImage;
    public final ProgressBar progressBar;

    /**
     * The parameter order is the order in which the subclass passes array slots, not the layout
     * order. Swapping two parameters of the same type, such as two of the text views, would
     * compile but assign the wrong views.
     */
    protected ItemCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
        , ImageView thumbnail
        , View overlay
        , FrameLayout badgeFrame
        , TextView subtitleText
        , TextView captionText
        , View separator
        , ConstraintLayout contentLayout
        , FrameLayout imageFrame
        , ImageView logoImage
        , RankingView rankingView
        , TextView labelText
        , LinearLayout infoLayout
        , RoundedCardView cardView
        , ImageView iconImage
        , ProgressBar progressBar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.thumbnail = thumbnail;
        this.overlay = overlay;
        this.badgeFrame = badgeFrame;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.separator = separator;
        this.contentLayout = contentLayout;
        this.imageFrame = imageFrame;
        this.logoImage = logoImage;
        this.rankingView = rankingView;
        this.labelText = labelText;
        this.infoLayout = infoLayout;
        this.cardView = cardView;
        this.iconImage = iconImage;
        this.progressBar = progressBar;
    }

    /**
     * Delegates using the library's default component, which stays null unless the app installs
     * one.
     */
    public static ItemCardBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemCardBinding bind(View view, Object component) {
        // Binds an existing view inflated from item_card; the cast holds because that layout id
        // maps to this binding type.
        return (ItemCardBinding)ViewDataBinding.bind(component, view, R.layout.item_card);
    }
}

/*
 * Gives typed access to every view of a my-list row: frames, texts, images, layouts, a check box,
 * a progress bar, a ranking view and a sentences view. The purchased badge is held as a nested
 * binding rather than a View, so its own views are reached through that binding. The subclass
 * constructor supplies all fields once, and since they are final they never change afterwards.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.SentencesView;
import jp.obnovio.android.widgets.RankingView;

public abstract class ItemMyListBinding extends ViewDataBinding {
    public final FrameLayout thumbnailFrame;

    public final TextView titleText;

    public final CheckBox checkBox;

    public final TextView subtitleText;

    public final LinearLayout infoLayout;

    public final ImageView posterImage;

    public final ConstraintLayout contentLayout;

    public final TextView durationText;

    public final ImageView favoriteIcon;

    public final ImageView badgeIcon;

    public final LinearLayout actionLayout;

    public final TextView expiryText;

    public final View divider;

    /**
     * This is a child binding, not a view. The Impl registers it as contained, forwards
     * invalidation and pending checks to it, and runs its bindings from its own executeBindings.
     */
    public final ViewPurchasedBadgeListBinding purchasedBadge;

    public final RankingView rankingView;

    public final TextView ratingText;

    public final SentencesView sentencesView;

    /**
     * In the Impl this is slot 1, the view that hosts the included badge layout, so its tag is
     * cleared along with the root's.
     */
    public final LinearLayout detailLayout;

    public final LinearLayout progressLayout;

    public final ImageView lockIcon;

    public final FrameLayout imageFrame;

    public final TextView genreText;

    public final TextView dateText;

    public final ConstraintLayout overlayLayout;

    public final View shadowView;

    public final ProgressBar progressBar;

    /**
     * Takes 26 references, 25 views and one binding. Their order must match the casts in the
     * Impl's super call exactly, or a view will land in the wrong field or fail its cast.
     */
    protected ItemMyListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                FrameLayout thumbnailFrame, TextView titleText, CheckBox checkBox, TextView subtitleText, LinearLayout infoLayout, ImageView posterImage, ConstraintLayout contentLayout, TextView durationText, ImageView favoriteIcon, ImageView badgeIcon, LinearLayout actionLayout, TextView expiryText, View divider, ViewPurchasedBadgeListBinding purchasedBadge, RankingView rankingView, TextView ratingText, SentencesView sentencesView, LinearLayout detailLayout, LinearLayout progressLayout, ImageView lockIcon, FrameLayout imageFrame, TextView genreText, TextView dateText, ConstraintLayout overlayLayout, View shadowView, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnailFrame = thumbnailFrame;
        this.titleText = titleText;
        this.checkBox = checkBox;
        this.subtitleText = subtitleText;
        this.infoLayout = infoLayout;
        this.posterImage = posterImage;
        this.contentLayout = contentLayout;
        this.durationText = durationText;
        this.favoriteIcon = favoriteIcon;
        this.badgeIcon = badgeIcon;
        this.actionLayout = actionLayout;
        this.expiryText = expiryText;
        this.divider = divider;
        this.purchasedBadge = purchasedBadge;
        this.rankingView = rankingView;
        this.ratingText = ratingText;
        this.sentencesView = sentencesView;
        this.detailLayout = detailLayout;
        this.progressLayout = progressLayout;
        this.lockIcon = lockIcon;
        this.imageFrame = imageFrame;
        this.genreText = genreText;
        this.dateText = dateText;
        this.overlayLayout = overlayLayout;
        this.shadowView = shadowView;
        this.progressBar = progressBar;
    }
}

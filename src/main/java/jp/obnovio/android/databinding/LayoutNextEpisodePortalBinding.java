/*
 * Holds the portal variant of the next-episode layout as public final fields set once by the
 * protected constructor. It has the same views as the plain variant plus a subtitle text. A
 * generated implementation passes the views it finds in the inflated tree, and the parameter
 * order, with subtitleText between titleText and badgeImage, must match what it passes.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutNextEpisodePortalBinding extends ViewDataBinding {
    public final FrameLayout thumbnailFrame;
    /**
     * This is the root view of the layout; the implementation supplies slot 0 here.
     */
    public final ConstraintLayout rootLayout;
    public final ImageView thumbnailImage;
    public final LinearLayout contentLayout;
    public final LinearLayout buttonLayout;
    public final Button playButton;
    public final LinearLayout infoLayout;
    public final TextView titleText;
    /**
     * This is the only field the plain next-episode binding does not have.
     */
    public final TextView subtitleText;
    public final ImageView badgeImage;
    public final TextView durationText;

    protected LayoutNextEpisodePortalBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout thumbnailFrame
        , ConstraintLayout rootLayout
        , ImageView thumbnailImage
        , LinearLayout contentLayout
        , LinearLayout buttonLayout
        , Button playButton
        , LinearLayout infoLayout
        , TextView titleText
        , TextView subtitleText
        , ImageView badgeImage
        , TextView durationText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnailFrame = thumbnailFrame;
        this.rootLayout = rootLayout;
        this.thumbnailImage = thumbnailImage;
        this.contentLayout = contentLayout;
        this.buttonLayout = buttonLayout;
        this.playButton = playButton;
        this.infoLayout = infoLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.badgeImage = badgeImage;
        this.durationText = durationText;
    }

}

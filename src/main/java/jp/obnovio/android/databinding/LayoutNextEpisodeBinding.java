/*
 * Holds the next-episode layout's views as public final fields set once by the protected
 * constructor: the thumbnail frame and image, the content, button and info rows, a play button,
 * and the title, badge and duration. A generated implementation supplies the views after finding
 * them in the inflated tree, so each constructor argument must land on the field with the same
 * name.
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

public abstract class LayoutNextEpisodeBinding extends ViewDataBinding {
    public final FrameLayout thumbnailFrame;
    public final ConstraintLayout rootLayout;
    public final ImageView thumbnailImage;
    public final LinearLayout contentLayout;
    public final LinearLayout buttonLayout;
    public final Button playButton;
    public final LinearLayout infoLayout;
    public final TextView titleText;
    public final ImageView badgeImage;
    public final TextView durationText;

    /**
     * rootLayout is the layout's root; the implementation passes slot 0 for it and clears that
     * view's tag.
     */
    protected LayoutNextEpisodeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout thumbnailFrame
        , ConstraintLayout rootLayout
        , ImageView thumbnailImage
        , LinearLayout contentLayout
        , LinearLayout buttonLayout
        , Button playButton
        , LinearLayout infoLayout
        , TextView titleText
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
        this.badgeImage = badgeImage;
        this.durationText = durationText;
    }

}

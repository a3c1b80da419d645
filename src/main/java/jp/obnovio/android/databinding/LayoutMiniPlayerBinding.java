package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Mini player views. Every field is final and assigned once, in the constructor.
 */
public abstract class LayoutMiniPlayerBinding extends ViewDataBinding {
    public final ImageView previousButton;
    public final ImageView playPauseButton;
    public final ImageView nextButton;
    public final ConstraintLayout infoLayout;
    public final ConstraintLayout controlLayout;
    public final FrameLayout thumbnailFrame;
    public final ConstraintLayout titleLayout;
    public final ConstraintLayout progressLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ConstraintLayout closeLayout;
    public final ImageView thumbnailImage;
    public final ProgressBar progressBar;
    public final TextView elapsedText;
    public final TextView durationText;

    /**
     * This parameter order is the contract for subclasses. Neighbours of the same type, such as
     * the three ImageView buttons or the ConstraintLayouts, would be swapped silently if passed
     * out of order. The cast would not catch it.
     */
    protected LayoutMiniPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView previousButton
        , ImageView playPauseButton
        , ImageView nextButton
        , ConstraintLayout infoLayout
        , ConstraintLayout controlLayout
        , FrameLayout thumbnailFrame
        , ConstraintLayout titleLayout
        , ConstraintLayout progressLayout
        , TextView titleText
        , TextView subtitleText
        , ConstraintLayout closeLayout
        , ImageView thumbnailImage
        , ProgressBar progressBar
        , TextView elapsedText
        , TextView durationText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.previousButton = previousButton;
        this.playPauseButton = playPauseButton;
        this.nextButton = nextButton;
        this.infoLayout = infoLayout;
        this.controlLayout = controlLayout;
        this.thumbnailFrame = thumbnailFrame;
        this.titleLayout = titleLayout;
        this.progressLayout = progressLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.closeLayout = closeLayout;
        this.thumbnailImage = thumbnailImage;
        this.progressBar = progressBar;
        this.elapsedText = elapsedText;
        this.durationText = durationText;
    }

}

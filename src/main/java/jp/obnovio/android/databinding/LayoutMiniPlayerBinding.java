/*
 * Holds the views of the mini player layout as public final fields, each set once by the protected
 * constructor. A generated implementation calls that constructor with views it finds in the
 * inflated tree. No inflate helpers or variables are declared here, so instances come only from
 * that implementation. The six fields declared first are the last six constructor parameters, so
 * field order and parameter order differ.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutMiniPlayerBinding extends ViewDataBinding {
    // tvres: views that TVODLiveEpisodeFragment reads; no layout held them under these names
    public final android.widget.LinearLayout miniLinearPanel;
    public final FrameLayout miniOverlayFrame;
    public final ImageView expandButton;
    public final FrameLayout bottomArea;
    public final ImageView rewindButton;
    public final ImageView forwardButton;

    /**
     * The fields from here on match the first fifteen constructor parameters, in the same order.
     */
    public final ImageView previousButton;
    public final ImageView playButton;
    public final ImageView nextButton;
    public final ConstraintLayout miniImageViewMask;
    public final ConstraintLayout controlLayout;
    public final FrameLayout miniPlayerContainer;
    public final ConstraintLayout titleLayout;
    public final ConstraintLayout progressLayout;
    public final TextView name;
    public final TextView tips;
    public final ConstraintLayout closeButton;
    public final ImageView miniImageView;
    public final ProgressBar progress;
    public final TextView elapsedText;
    public final TextView durationText;

    /**
     * Parameter order is the contract with the implementation: first come the fifteen original
     * views, then the six extra ones in the order their fields are declared. If the inflated
     * layout has no view with one of the expected ids, that slot stays null, so the matching field
     * is null and callers must check it before use.
     */
    protected LayoutMiniPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView previousButton
        , ImageView playButton
        , ImageView nextButton
        , ConstraintLayout miniImageViewMask
        , ConstraintLayout controlLayout
        , FrameLayout miniPlayerContainer
        , ConstraintLayout titleLayout
        , ConstraintLayout progressLayout
        , TextView name
        , TextView tips
        , ConstraintLayout closeButton
        , ImageView miniImageView
        , ProgressBar progress
        , TextView elapsedText
        , TextView durationText
    , android.widget.LinearLayout miniLinearPanel, FrameLayout miniOverlayFrame, ImageView expandButton, FrameLayout bottomArea, ImageView rewindButton, ImageView forwardButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.miniLinearPanel = miniLinearPanel;
        this.miniOverlayFrame = miniOverlayFrame;
        this.expandButton = expandButton;
        this.bottomArea = bottomArea;
        this.rewindButton = rewindButton;
        this.forwardButton = forwardButton;
        this.previousButton = previousButton;
        this.playButton = playButton;
        this.nextButton = nextButton;
        this.miniImageViewMask = miniImageViewMask;
        this.controlLayout = controlLayout;
        this.miniPlayerContainer = miniPlayerContainer;
        this.titleLayout = titleLayout;
        this.progressLayout = progressLayout;
        this.name = name;
        this.tips = tips;
        this.closeButton = closeButton;
        this.miniImageView = miniImageView;
        this.progress = progress;
        this.elapsedText = elapsedText;
        this.durationText = durationText;
    }

}

/*
 * Abstract base type for the cast controller screen's binding. It holds final references to views
 * and to three included-layout bindings, all passed in through a single constructor by a subclass
 * that has already located them. Callers reach the screen's widgets through these public fields.
 * It declares no variables and no inflate helpers, so an instance comes only from a subclass
 * constructor.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.ClickableLayout;
import jp.obnovio.android.ui.view.MediaRouteButtonWrapper;
import jp.obnovio.android.widgets.CustomSeekBar;
import jp.obnovio.android.widgets.MaskImageView;
import jp.obnovio.android.widgets.SafetyModeProgressBar;

public abstract class FragmentCastcontrollerBinding extends ViewDataBinding {
    /**
     * This field is a nested binding for an included layout, not a plain view; its own views are
     * reached through its fields, and the concrete subclass forwards invalidation and binding
     * passes to it.
     */
    @NonNull
    public final ViewCountdownTimerBinding countdownTimerBinding;
    @NonNull
    public final ItemViewRewindForwardAreaPortBinding rewindForwardAreaPortBinding;
    @NonNull
    public final ItemViewControllerSkipRippleLayoutBinding skipRippleLayoutBinding;
    @NonNull
    public final ImageView castImageView;
    @NonNull
    public final ImageView forwardImageView;
    /**
     * Annotated nullable, unlike most fields here, so code using this seek bar should check for
     * null first.
     */
    @Nullable
    public final CustomSeekBar progressSeekBar;
    /**
     * Nullable like progressSeekBar; check it before use.
     */
    @Nullable
    public final CustomSeekBar volumeSeekBar;
    @NonNull
    public final FrameLayout centerFrame;
    @NonNull
    public final FrameLayout forwardFrame;
    @NonNull
    public final MaskImageView maskImageView;
    /**
     * Nullable; callers should check it before touching the progress bar.
     */
    @Nullable
    public final SafetyModeProgressBar safetyProgressBar;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final ConstraintLayout seekLayout;
    /**
     * Nullable; check it before setting listeners or images.
     */
    @Nullable
    public final ImageView rewindImageView;
    /**
     * Nullable as well; check it before use.
     */
    @Nullable
    public final ImageView settingsImageView;
    @NonNull
    public final RelativeLayout controlsLayout;
    @NonNull
    public final ClickableLayout clickableLayout;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final FrameLayout rewindFrame;
    @NonNull
    public final RelativeLayout rewindLayout;
    /**
     * Typed as a plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View overlayView;
    @NonNull
    public final MediaRouteButtonWrapper mediaRouteButton;

    /**
     * These eight fields carry no nullness annotation. They are the last eight constructor
     * parameters, in the same order as declared here, and each is assigned once from its matching
     * parameter.
     */
    public final ImageView liveButton;
    public final ImageView watchPartyButton;
    public final FrameLayout playerLayerContainer;
    public final LinearLayout remainingTimeLayout;
    public final TextView remainingTimeText;
    public final FrameLayout scrubThumbnailLayout;
    public final ImageView scrubThumbnailImage;
    public final TextView scrubTimeText;
    /**
     * Parameter order differs from field declaration order, and several parameters share a type,
     * such as the ImageView and FrameLayout ones. A subclass that passes arguments in the wrong
     * order still compiles but wires the wrong view to a field.
     */
    protected FragmentCastcontrollerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MaskImageView maskImageView
        , ImageView rewindImageView
        , MediaRouteButtonWrapper mediaRouteButton
        , ImageView forwardImageView
        , RelativeLayout controlsLayout
        , RelativeLayout rewindLayout
        , ClickableLayout clickableLayout
        , View overlayView
        , ImageView castImageView
        , CustomSeekBar progressSeekBar
        , ConstraintLayout seekLayout
        , ItemViewRewindForwardAreaPortBinding rewindForwardAreaPortBinding
        , SafetyModeProgressBar safetyProgressBar
        , ViewCountdownTimerBinding countdownTimerBinding
        , CustomSeekBar volumeSeekBar
        , TextView timeText
        , FrameLayout centerFrame
        , ItemViewControllerSkipRippleLayoutBinding skipRippleLayoutBinding
        , FrameLayout forwardFrame
        , ImageView settingsImageView
        , LinearLayout bottomLayout
        , FrameLayout rewindFrame
        , TextView titleText, ImageView liveButton, ImageView watchPartyButton, FrameLayout playerLayerContainer, LinearLayout remainingTimeLayout, TextView remainingTimeText, FrameLayout scrubThumbnailLayout, ImageView scrubThumbnailImage, TextView scrubTimeText) {
        // The local field count goes straight to ViewDataBinding, which sizes its table of
        // observed fields from it.
        super(_bindingComponent, _root, _localFieldCount);
        this.countdownTimerBinding = countdownTimerBinding;
        this.rewindForwardAreaPortBinding = rewindForwardAreaPortBinding;
        this.skipRippleLayoutBinding = skipRippleLayoutBinding;
        this.castImageView = castImageView;
        this.forwardImageView = forwardImageView;
        this.progressSeekBar = progressSeekBar;
        this.volumeSeekBar = volumeSeekBar;
        this.centerFrame = centerFrame;
        this.forwardFrame = forwardFrame;
        this.maskImageView = maskImageView;
        this.safetyProgressBar = safetyProgressBar;
        this.bottomLayout = bottomLayout;
        this.seekLayout = seekLayout;
        this.rewindImageView = rewindImageView;
        this.settingsImageView = settingsImageView;
        this.controlsLayout = controlsLayout;
        this.clickableLayout = clickableLayout;
        this.timeText = timeText;
        this.titleText = titleText;
        this.rewindFrame = rewindFrame;
        this.rewindLayout = rewindLayout;
        this.overlayView = overlayView;
        this.mediaRouteButton = mediaRouteButton;
        this.liveButton = liveButton;
        this.watchPartyButton = watchPartyButton;
        this.playerLayerContainer = playerLayerContainer;
        this.remainingTimeLayout = remainingTimeLayout;
        this.remainingTimeText = remainingTimeText;
        this.scrubThumbnailLayout = scrubThumbnailLayout;
        this.scrubThumbnailImage = scrubThumbnailImage;
        this.scrubTimeText = scrubTimeText;
    }
}

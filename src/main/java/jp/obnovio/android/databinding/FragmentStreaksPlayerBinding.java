/*
 * Declares the player screen's view references for a subclass to fill. The constructor takes a
 * parent object, the root view, an observer count and 23 references in one fixed order, and stores
 * each in a final field. One of them, skipToMainStoryButton, is the binding of an included layout
 * rather than a view. The subclass in this document adopts that binding and passes invalidation
 * and rebinds on to it. No field can be reassigned after construction.
 */
package jp.obnovio.android.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.ClickableLayout;
import jp.obnovio.android.ui.view.PlayerControllerView;
import jp.obnovio.android.widgets.CustomSeekBar;
import jp.obnovio.android.widgets.SafetyModeProgressBar;
import jp.melrovio.streaksplayer.widget.StreaksAspectRatioFrameLayout;

public abstract class FragmentStreaksPlayerBinding extends ViewDataBinding {

    public final StreaksAspectRatioFrameLayout playerLayout;
    /**
     * A binding of an included layout, not a view. Its own views are reached through it.
     */
    public final ViewSkipToMainStoryButtonBinding skipToMainStoryButton;
    public final ClickableLayout clickableLayout;
    public final ImageView thumbnailView;
    public final CustomSeekBar seekBar;
    public final ConstraintLayout controllerLayout;
    /**
     * Typed as plain View, so only View methods are available without a cast.
     */
    public final View overlayView;
    public final ConstraintLayout bottomLayout;
    public final ConstraintLayout topLayout;
    public final ImageView fullscreenButton;
    public final SafetyModeProgressBar progressBar;
    public final CustomSeekBar secondSeekBar;
    public final TextView titleText;
    public final FrameLayout adContainer;
    public final SurfaceView surfaceView;
    public final RelativeLayout playerRoot;
    public final FrameLayout castContainer;
    public final ImageView lockButton;
    public final LinearLayout infoLayout;
    public final TextView timeText;
    public final PlayerControllerView controllerView;

    /**
     * The last two parameters are named after their fields; the rest are named by type.
     * Assignments below follow the parameter list in order.
     */
    public final ImageView posterImage;
    public final FrameLayout subtitleView;
    /**
     * Parameters are positional, and many share a type: four ImageViews, three FrameLayouts, three
     * ConstraintLayouts, two CustomSeekBars and two TextViews. A caller that swaps two of the same
     * type still compiles but fills the wrong fields.
     */
    protected FragmentStreaksPlayerBinding(Object o, View view, int n, StreaksAspectRatioFrameLayout streaksAspectRatioFrameLayout, ViewSkipToMainStoryButtonBinding viewSkipToMainStoryButtonBinding, ClickableLayout clickableLayout, ImageView imageView, CustomSeekBar customSeekBar, ConstraintLayout constraintLayout, View view2, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, ImageView imageView2, SafetyModeProgressBar safetyModeProgressBar, CustomSeekBar customSeekBar2, TextView textView, FrameLayout frameLayout, SurfaceView surfaceView, RelativeLayout relativeLayout, FrameLayout frameLayout2, ImageView imageView3, LinearLayout linearLayout, TextView textView2, PlayerControllerView playerControllerView, ImageView posterImage, FrameLayout subtitleView) {
        super(o, view, n);
        this.playerLayout = streaksAspectRatioFrameLayout;
        this.skipToMainStoryButton = viewSkipToMainStoryButtonBinding;
        this.clickableLayout = clickableLayout;
        this.thumbnailView = imageView;
        this.seekBar = customSeekBar;
        this.controllerLayout = constraintLayout;
        this.overlayView = view2;
        this.bottomLayout = constraintLayout2;
        this.topLayout = constraintLayout3;
        this.fullscreenButton = imageView2;
        this.progressBar = safetyModeProgressBar;
        this.secondSeekBar = customSeekBar2;
        this.titleText = textView;
        this.adContainer = frameLayout;
        this.surfaceView = surfaceView;
        this.playerRoot = relativeLayout;
        this.castContainer = frameLayout2;
        this.lockButton = imageView3;
        this.infoLayout = linearLayout;
        this.timeText = textView2;
        this.controllerView = playerControllerView;
        this.posterImage = posterImage;
        this.subtitleView = subtitleView;
    }
}

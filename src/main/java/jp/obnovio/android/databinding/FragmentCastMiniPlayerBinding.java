/*
 * Holds the views of a cast mini player layout as fourteen public final fields assigned once by
 * subclasses through the protected constructor. The fields cover the artwork, play and next
 * buttons, titles, play-time texts, a loading view, three layouts, a button bar, a cast container
 * and a back image. The constructor also forwards the binding component, root and local field
 * count to ViewDataBinding.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.LoadingView;

public abstract class FragmentCastMiniPlayerBinding extends ViewDataBinding {
    protected FragmentCastMiniPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView castThumbImage, FrameLayout castTrigger, ImageView remoteToggle, ImageView skipForward, ConstraintLayout root, ConstraintLayout mboundView2, ConstraintLayout mboundView7, TextView castTitle, TextView contentTitle, LinearLayout controls, LoadingView loadView, TextView currentPlaytime, TextView totalPlaytime, ImageView castMiniBack) {
        super(_bindingComponent, _root, _localFieldCount);
        // castThumbImage becomes artworkView, castTrigger becomes castContainer, remoteToggle
        // becomes playButton, skipForward becomes nextButton and root becomes rootLayout.
        this.artworkView = castThumbImage;
        this.castContainer = castTrigger;
        this.playButton = remoteToggle;
        this.nextButton = skipForward;
        this.rootLayout = root;
        // mboundView2 becomes controlsLayout, mboundView7 becomes infoLayout, castTitle becomes
        // titleView, contentTitle becomes subtitleView, controls becomes buttonBar, loadView
        // becomes loadingView, currentPlaytime becomes elapsedView and totalPlaytime becomes
        // durationView. Only castMiniBack keeps its parameter name.
        this.controlsLayout = mboundView2;
        this.infoLayout = mboundView7;
        this.titleView = castTitle;
        this.subtitleView = contentTitle;
        this.buttonBar = controls;
        this.loadingView = loadView;
        this.elapsedView = currentPlaytime;
        this.durationView = totalPlaytime;
        this.castMiniBack = castMiniBack;
    }
    public final ImageView artworkView;
    public final FrameLayout castContainer;
    public final ImageView playButton;
    public final ImageView nextButton;
    public final ConstraintLayout rootLayout;
    public final ConstraintLayout controlsLayout;
    public final ConstraintLayout infoLayout;
    public final TextView titleView;
    public final TextView subtitleView;
    public final LinearLayout buttonBar;
    public final LoadingView loadingView;
    public final TextView elapsedView;
    public final TextView durationView;
    public final ImageView castMiniBack;
}

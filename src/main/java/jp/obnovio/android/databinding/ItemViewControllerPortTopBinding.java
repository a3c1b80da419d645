package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.MediaRouteButtonWrapper;

/**
 * Holds the top bar views, including an included countdown timer binding rather than a plain view.
 */
public abstract class ItemViewControllerPortTopBinding extends ViewDataBinding {

    /**
     * The first ImageView.
     */
    public final ImageView firstImage;

    /**
     * The second ImageView.
     */
    public final ImageView secondImage;

    /**
     * The media route button.
     */
    public final MediaRouteButtonWrapper mediaRouteButton;

    /**
     * The third ImageView.
     */
    public final ImageView thirdImage;

    /**
     * The first TextView.
     */
    public final TextView firstText;

    /**
     * The countdown timer binding.
     */
    public final ViewCountdownTimerBinding countdownTimer;

    /**
     * The first ConstraintLayout.
     */
    public final ConstraintLayout firstLayout;

    /**
     * The second TextView.
     */
    public final TextView secondText;

    /**
     * The Root layout.
     */
    public final ConstraintLayout rootLayout;

    /**
     * Views are passed by position. The three ImageView, two TextView and two ConstraintLayout
     * parameters share types, so a reorder compiles and casts fine but mixes up fields.
     */
    protected ItemViewControllerPortTopBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView firstImage, ImageView secondImage, MediaRouteButtonWrapper mediaRouteButton, ImageView thirdImage, TextView firstText, ViewCountdownTimerBinding countdownTimer, ConstraintLayout firstLayout, TextView secondText, ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.mediaRouteButton = mediaRouteButton;
        this.thirdImage = thirdImage;
        this.firstText = firstText;
        this.countdownTimer = countdownTimer;
        this.firstLayout = firstLayout;
        this.secondText = secondText;
        this.rootLayout = rootLayout;
    }
}

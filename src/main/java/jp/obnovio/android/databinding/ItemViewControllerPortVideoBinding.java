package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.widgets.CustomLinearLayout;
import jp.obnovio.android.widgets.rewind_forward.ForwardButton;
import jp.obnovio.android.widgets.rewind_forward.RewindButton;

/**
 * Holds the next and back buttons, both seek buttons and the controller root.
 */
public abstract class ItemViewControllerPortVideoBinding extends ViewDataBinding {
    // tvres: views that TVODLiveEpisodeFragment reads; no layout held them under these names
    public final ImageView primaryButton;
    public final ImageView secondaryButton;
    public final ImageView playButton;


    /**
     * The ForwardButton.
     */
    public final ForwardButton buttonForward;

    /**
     * The ImageView.
     */
    public final ImageView buttonNext;

    /**
     * The Frame.
     */
    public final FrameLayout buttonBack;

    /**
     * The RewindButton.
     */
    public final RewindButton buttonRewind;

    /**
     * The CustomLinearLayout.
     */
    public final CustomLinearLayout controllerLayout;

    /**
     * Views are passed by position with no null check. A null argument leaves its public field
     * null.
     */
    protected ItemViewControllerPortVideoBinding(Object _bindingComponent, View _root, int _localFieldCount, ForwardButton buttonForward, ImageView buttonNext, FrameLayout buttonBack, RewindButton buttonRewind, CustomLinearLayout controllerLayout, ImageView primaryButton, ImageView secondaryButton, ImageView playButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.playButton = playButton;
        this.buttonForward = buttonForward;
        this.buttonNext = buttonNext;
        this.buttonBack = buttonBack;
        this.buttonRewind = buttonRewind;
        this.controllerLayout = controllerLayout;
    }
}

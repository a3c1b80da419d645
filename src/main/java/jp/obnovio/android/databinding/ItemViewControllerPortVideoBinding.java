package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.widgets.CustomLinearLayout;
import jp.obnovio.android.widgets.rewind_forward.ForwardButton;
import jp.obnovio.android.widgets.rewind_forward.RewindButton;

/**
 * Holds one image and frame pair, both seek buttons and the controller root.
 */
public abstract class ItemViewControllerPortVideoBinding extends ViewDataBinding {

    /**
     * The ForwardButton.
     */
    public final ForwardButton forwardButton;

    /**
     * The ImageView.
     */
    public final ImageView image;

    /**
     * The Frame.
     */
    public final FrameLayout frame;

    /**
     * The RewindButton.
     */
    public final RewindButton rewindButton;

    /**
     * The CustomLinearLayout.
     */
    public final CustomLinearLayout controllerLayout;

    /**
     * Views are passed by position with no null check. A null argument leaves its public field
     * null.
     */
    protected ItemViewControllerPortVideoBinding(Object _bindingComponent, View _root, int _localFieldCount, ForwardButton forwardButton, ImageView image, FrameLayout frame, RewindButton rewindButton, CustomLinearLayout controllerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.forwardButton = forwardButton;
        this.image = image;
        this.frame = frame;
        this.rewindButton = rewindButton;
        this.controllerLayout = controllerLayout;
    }
}

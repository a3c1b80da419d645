/*
 * Holds the views of a portrait controller row with seeking: forward and rewind buttons, two
 * ImageViews, three FrameLayouts and a CustomLinearLayout root.
 * ItemViewControllerPortLinearSeekEnableBindingImpl maps an eight-slot array and passes it in.
 * This class only stores the references.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.widgets.CustomLinearLayout;
import jp.obnovio.android.widgets.rewind_forward.ForwardButton;
import jp.obnovio.android.widgets.rewind_forward.RewindButton;

public abstract class ItemViewControllerPortLinearSeekEnableBinding extends ViewDataBinding {

    /**
     * The ForwardButton.
     */
    public final ForwardButton forwardButton;

    /**
     * The first ImageView.
     */
    public final ImageView firstImage;

    /**
     * The first Frame.
     */
    public final FrameLayout firstFrame;

    /**
     * The second ImageView.
     */
    public final ImageView secondImage;

    /**
     * The RewindButton.
     */
    public final RewindButton rewindButton;

    /**
     * The second Frame.
     */
    public final FrameLayout secondFrame;

    /**
     * The third Frame.
     */
    public final FrameLayout thirdFrame;

    /**
     * The CustomLinearLayout.
     */
    public final CustomLinearLayout controllerLayout;

    /**
     * From the Impl: forwardButton is slot 6, firstImage 5, firstFrame 4, secondImage 2,
     * rewindButton 3, secondFrame 7, thirdFrame 1 and controllerLayout 0, the root. Reordering
     * these parameters without changing those casts either throws ClassCastException or, for
     * same-typed neighbours, silently pairs the wrong views.
     */
    protected ItemViewControllerPortLinearSeekEnableBinding(Object _bindingComponent, View _root, int _localFieldCount, ForwardButton forwardButton, ImageView firstImage, FrameLayout firstFrame, ImageView secondImage, RewindButton rewindButton, FrameLayout secondFrame, FrameLayout thirdFrame, CustomLinearLayout controllerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.forwardButton = forwardButton;
        this.firstImage = firstImage;
        this.firstFrame = firstFrame;
        this.secondImage = secondImage;
        this.rewindButton = rewindButton;
        this.secondFrame = secondFrame;
        this.thirdFrame = thirdFrame;
        this.controllerLayout = controllerLayout;
    }
}

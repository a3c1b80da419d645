/*
 * Exposes ten views of a multi-video controller as final fields that only the constructor sets:
 * four ImageViews, three FrameLayouts, the two seek buttons and a CustomLinearLayout root.
 * ItemViewControllerMultiVideoBindingImpl maps the layout into a ten-slot array and hands the
 * slots over. The parameter order here must line up with its casts.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.widgets.CustomLinearLayout;
import jp.obnovio.android.widgets.rewind_forward.ForwardButton;
import jp.obnovio.android.widgets.rewind_forward.RewindButton;

public abstract class ItemViewControllerMultiVideoBinding extends ViewDataBinding {

    /**
     * The lead ImageView.
     */
    public final ImageView leadImage;

    /**
     * The Frame.
     */
    public final FrameLayout leadFrame;

    /**
     * The ForwardButton.
     */
    public final ForwardButton forwardButton;

    /**
     * The ImageView.
     */
    public final ImageView secondImage;

    /**
     * The Frame.
     */
    public final FrameLayout secondFrame;

    /**
     * The ImageView.
     */
    public final ImageView thirdImage;

    /**
     * The Frame.
     */
    public final FrameLayout thirdFrame;

    /**
     * The ImageView.
     */
    public final ImageView fourthImage;

    /**
     * The RewindButton.
     */
    public final RewindButton rewindButton;

    /**
     * The CustomLinearLayout.
     */
    public final CustomLinearLayout controllerLayout;

    /**
     * The Impl passes slots out of order: leadImage 2, leadFrame 1, forwardButton 7, secondImage
     * 9, secondFrame 8, thirdImage 6, thirdFrame 5, fourthImage 3, rewindButton 4 and
     * controllerLayout 0. Slot 0 is the root, which the Impl untags right after this returns, so
     * it must not be null.
     */
    protected ItemViewControllerMultiVideoBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView leadImage, FrameLayout leadFrame, ForwardButton forwardButton, ImageView secondImage, FrameLayout secondFrame, ImageView thirdImage, FrameLayout thirdFrame, ImageView fourthImage, RewindButton rewindButton, CustomLinearLayout controllerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leadImage = leadImage;
        this.leadFrame = leadFrame;
        this.forwardButton = forwardButton;
        this.secondImage = secondImage;
        this.secondFrame = secondFrame;
        this.thirdImage = thirdImage;
        this.thirdFrame = thirdFrame;
        this.fourthImage = fourthImage;
        this.rewindButton = rewindButton;
        this.controllerLayout = controllerLayout;
    }
}

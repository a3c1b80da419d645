/*
 * Gives typed access to a portrait controller row: three ImageView and FrameLayout pairs, a
 * CustomLinearLayout root, and a status TextView and ImageView.
 * ItemViewControllerPortLinearBindingImpl fills a nine-slot array through mapBindings and passes
 * it here. The status views come last in the parameter list, from slots 7 and 8.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.widgets.CustomLinearLayout;

public abstract class ItemViewControllerPortLinearBinding extends ViewDataBinding {
    // tvres: views that TVODLiveEpisodeFragment reads; no layout held them under these names
    public final android.widget.TextView statusText;
    public final ImageView statusIcon;


    /**
     * The first ImageView.
     */
    public final ImageView buttonSkipPrev;

    /**
     * The first Frame.
     */
    public final FrameLayout firstFrame;

    /**
     * The second ImageView.
     */
    public final ImageView buttonSkipNext;

    /**
     * The second Frame.
     */
    public final FrameLayout secondFrame;

    /**
     * The third ImageView.
     */
    public final ImageView thirdImage;

    /**
     * The third Frame.
     */
    public final FrameLayout thirdFrame;

    /**
     * The CustomLinearLayout.
     */
    public final CustomLinearLayout controllerLayout;

    /**
     * The fields are assigned in a different order from the parameters, with the status views
     * first. This has no effect, since each final field is written exactly once. The Impl calls
     * setTag on controllerLayout as soon as this returns, so that slot-0 root must be non-null.
     */
    protected ItemViewControllerPortLinearBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView buttonSkipPrev, FrameLayout firstFrame, ImageView buttonSkipNext, FrameLayout secondFrame, ImageView thirdImage, FrameLayout thirdFrame, CustomLinearLayout controllerLayout, android.widget.TextView statusText, ImageView statusIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.statusText = statusText;
        this.statusIcon = statusIcon;
        this.buttonSkipPrev = buttonSkipPrev;
        this.firstFrame = firstFrame;
        this.buttonSkipNext = buttonSkipNext;
        this.secondFrame = secondFrame;
        this.thirdImage = thirdImage;
        this.thirdFrame = thirdFrame;
        this.controllerLayout = controllerLayout;
    }
}

/*
 * Declares typed references to the episode skip layout's views. A subclass passes the views to
 * this constructor, which stores each one in a public final field for direct access. The class
 * declares no binding variables, so its only state is these fields plus the base class's own
 * tracking.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentEpisodeSkipBinding extends ViewDataBinding {

    public final TextView auto;
    public final FrameLayout buttonLeft;
    public final ConstraintLayout container;
    public final ImageView imageView;
    public final FrameLayout imgWrapper;
    public final LinearLayout left;
    public final ImageView rightArrowImage;
    public final TextView skipLabel;
    public final TextView skipText;
    public final TextView stopLabel;
    public final LinearLayout wrapper;

    /**
     * localFieldCount tells the base class how many observable slots to reserve; the only shown
     * subclass passes 0.
     */
    protected FragmentEpisodeSkipBinding(final Object bindingComponent, final View root, final int localFieldCount,
            final TextView auto, final FrameLayout buttonLeft, final ConstraintLayout container,
            final ImageView imageView, final FrameLayout imgWrapper, final LinearLayout left,
            final ImageView rightArrowImage, final TextView skipLabel, final TextView skipText, final TextView stopLabel,
            final LinearLayout wrapper
    ) {
        super(bindingComponent, root, localFieldCount);
        this.auto = auto;
        this.buttonLeft = buttonLeft;
        this.container = container;
        this.imageView = imageView;
        this.imgWrapper = imgWrapper;
        this.left = left;
        this.rightArrowImage = rightArrowImage;
        this.skipLabel = skipLabel;
        this.skipText = skipText;
        this.stopLabel = stopLabel;
        this.wrapper = wrapper;
    }
}

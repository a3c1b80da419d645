/*
 * Declares public final handles for seven views of a dialog layout: a RelativeLayout, an
 * ImageView, two FrameLayouts, a title TextView and two Guidelines. It only stores what its
 * constructor receives. FragmentSettingLinearDialogBindingImpl supplies those views from its
 * mapped view array.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentSettingLinearDialogBinding extends ViewDataBinding {
    public final ImageView imageView;
    public final FrameLayout frameLayoutOne;
    public final FrameLayout frameLayoutTwo;
    public final Guideline guidelineEnd;
    public final Guideline guidelineStart;
    public final RelativeLayout relativeLayout;
    public final TextView titleText;
    /**
     * Parameters are filled by position. The impl passes bindings[3], [5], [6], [7], [4], [2] and
     * [1] in this order, so reordering parameters needs a matching change there.
     */
    protected FragmentSettingLinearDialogBinding(final Object _bindingComponent,
            final View _root, final int _localFieldCount,
            final RelativeLayout relativeLayout,
            final ImageView imageView,
            final FrameLayout frameLayoutOne,
            final FrameLayout frameLayoutTwo,
            final TextView titleText,
            final Guideline guidelineEnd,
            final Guideline guidelineStart) {
        super(_bindingComponent, _root, _localFieldCount);
        this.relativeLayout = relativeLayout;
        this.imageView = imageView;
        this.frameLayoutOne = frameLayoutOne;
        this.frameLayoutTwo = frameLayoutTwo;
        this.titleText = titleText;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
    }
}

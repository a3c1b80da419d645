/*
 * Declares the views of the player-error screen, including two included header bindings. The
 * layout has no bindable variables, so the fields are only view references for callers.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityPlayerErrorBinding extends ViewDataBinding {
    public final View dividerView;
    public final ConstraintLayout headerLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    /**
     * A Guideline is a layout helper and draws nothing.
     */
    public final Guideline guideline;
    public final TextView infoText1;
    public final TextView infoText2;
    public final TextView infoText3;
    public final ConstraintLayout contentLayout;
    public final TextView detailText;
    /**
     * Child binding for an included header; the subclass keeps it in step with this binding.
     */
    public final ViewRealtimeDetailHeaderBinding realtimeHeader;
    public final TextView messageText;
    public final LinearLayout actionContainer;
    public final FrameLayout frameContainer;
    public final ImageView errorIcon;
    /**
     * A second included header binding, handled the same way as realtimeHeader.
     */
    public final ViewDetailHeaderBinding detailHeader;

    /**
     * Sixteen views are stored unchanged, in this fixed order. The subclass takes them from its
     * slot array by slot number, which is not the same as the argument order.
     */
    protected ActivityPlayerErrorBinding(final Object bindingComponent, final View root, final int localFieldCount,
            final View dividerView, final ConstraintLayout headerLayout,
            final TextView titleText, final TextView subtitleText,
            final Guideline guideline, final TextView infoText1,
            final TextView infoText2, final TextView infoText3,
            final ConstraintLayout contentLayout, final TextView detailText,
            final ViewRealtimeDetailHeaderBinding realtimeHeader,
            final TextView messageText, final LinearLayout actionContainer,
            final FrameLayout frameContainer, final ImageView errorIcon,
            final ViewDetailHeaderBinding detailHeader) {
        super(bindingComponent, root, localFieldCount);
        this.dividerView = dividerView;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.guideline = guideline;
        this.infoText1 = infoText1;
        this.infoText2 = infoText2;
        this.infoText3 = infoText3;
        this.contentLayout = contentLayout;
        this.detailText = detailText;
        this.realtimeHeader = realtimeHeader;
        this.messageText = messageText;
        this.actionContainer = actionContainer;
        this.frameContainer = frameContainer;
        this.errorIcon = errorIcon;
        this.detailHeader = detailHeader;
    }
}

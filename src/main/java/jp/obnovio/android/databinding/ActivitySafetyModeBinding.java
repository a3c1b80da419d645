/*
 * Declares the views of the safety-mode layout: a frame container, two text views and a linear
 * layout, with no bindable variables.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ActivitySafetyModeBinding extends ViewDataBinding {
    public final FrameLayout container;
    public final TextView titleText;
    public final LinearLayout contentLayout;
    public final TextView messageText;

    /**
     * Views are stored unchanged. The subclass fills them from slots whose numbers differ from the
     * argument order.
     */
    protected ActivitySafetyModeBinding(final Object bindingComponent, final View root, final int localFieldCount,
            final FrameLayout container, final TextView titleText,
            final LinearLayout contentLayout, final TextView messageText) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.messageText = messageText;
    }
}

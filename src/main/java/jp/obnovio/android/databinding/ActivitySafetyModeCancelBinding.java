/*
 * Exposes four views of one layout as final fields, filled once by a subclass constructor, so
 * callers reach them without lookups while ViewDataBinding drives the binding passes.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ActivitySafetyModeCancelBinding extends ViewDataBinding {
    public final FrameLayout frameLayout;
    public final LinearLayout contentLayout;
    public final TextView actionText;
    public final TextView titleText;

    /**
     * The two TextView parameters share a type, so swapping them compiles but puts each view in
     * the other's field; subclasses must keep this order (titleText before actionText).
     */
    protected ActivitySafetyModeCancelBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                              FrameLayout frameLayout,
                                              TextView titleText,
                                              LinearLayout contentLayout,
                                              TextView actionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.actionText = actionText;
    }

}

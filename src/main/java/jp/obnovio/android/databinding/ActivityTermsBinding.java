/*
 * Exposes a layout's two buttons and its content frame as final fields, set once by a subclass
 * constructor.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityTermsBinding extends ViewDataBinding {
    public final Button acceptButton;
    public final Button declineButton;
    public final FrameLayout contentFrame;

    /**
     * acceptButton and declineButton share a type, so swapping these arguments compiles but swaps
     * the two buttons.
     */
    protected ActivityTermsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   Button acceptButton,
                                   Button declineButton,
                                   FrameLayout contentFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.acceptButton = acceptButton;
        this.declineButton = declineButton;
        this.contentFrame = contentFrame;
    }

}

/*
 * Exposes a divider view, a frame and a text view of one layout as final fields, set once by a
 * subclass constructor.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AdapterSelectUserItemLogoutBinding extends ViewDataBinding {
    public final View divider;
    public final FrameLayout logoutContainer;
    public final TextView logoutText;

    /**
     * divider is typed only as View, so any view can be passed for it; the frame and text types
     * are checked at compile time.
     */
    protected AdapterSelectUserItemLogoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                 View divider,
                                                 FrameLayout logoutContainer,
                                                 TextView logoutText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.logoutContainer = logoutContainer;
        this.logoutText = logoutText;
    }

}

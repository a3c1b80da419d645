/*
 * Holds the views of the non-login products layout: the title, message, login and register texts
 * and the root layout. It also holds two bindable values, a login state and a NoLoginViewListener,
 * which subclasses must store through the abstract setters.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.feature.product_purchase.NoLoginViewListener;

public abstract class LayoutNonLoginProductsBinding extends ViewDataBinding {
    /**
     * This is a boxed Boolean, so it can be null as well as true or false.
     */
    protected Boolean loginState;
    public final TextView titleText;
    protected NoLoginViewListener listener;
    public final LinearLayout rootLayout;
    public final TextView messageText;
    public final TextView loginButton;
    public final TextView registerButton;

    protected LayoutNonLoginProductsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
        , LinearLayout rootLayout
        , TextView messageText
        , TextView loginButton
        , TextView registerButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.rootLayout = rootLayout;
        this.messageText = messageText;
        this.loginButton = loginButton;
        this.registerButton = registerButton;
    }

    /**
     * Subclasses provide this setter; the field is protected so that they can read it.
     */
    public abstract void setLoginState(Boolean loginState);

    public abstract void setListener(NoLoginViewListener listener);
}

/*
 * Holds typed references to twelve views of R.layout.fragment_sign_up_email_confirm: nine
 * TextViews, an EditText, an ImageView and a ConstraintLayout. It also offers static inflate
 * methods. inflate() runs the layout through ViewDataBinding.inflateInternal and casts the result
 * to this type. The fields are final and filled by the subclass constructor, whose parameter order
 * differs from the field order.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentSignUpEmailConfirmBinding extends ViewDataBinding {

    public final android.widget.TextView cancelText;

    public final android.widget.TextView hintText;

    public final android.widget.TextView nextText;

    public final android.widget.TextView messageText;

    public final androidx.constraintlayout.widget.ConstraintLayout formLayout;

    public final android.widget.EditText emailField;

    public final android.widget.ImageView logoImage;

    public final android.widget.TextView statusText;

    public final android.widget.TextView sendButton;

    public final android.widget.TextView titleText;

    public final android.widget.TextView resendText;

    public final android.widget.TextView headerText;

    /**
     * The parameters start with nextText and cancelText, unlike the field declarations. Positional
     * callers must follow this list.
     */
    protected FragmentSignUpEmailConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.TextView nextText, android.widget.TextView cancelText, android.widget.EditText emailField, android.widget.TextView headerText, android.widget.TextView hintText, android.widget.TextView messageText, android.widget.TextView statusText, android.widget.TextView resendText,
        android.widget.TextView titleText, androidx.constraintlayout.widget.ConstraintLayout formLayout, android.widget.ImageView logoImage, android.widget.TextView sendButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelText = cancelText;
        this.hintText = hintText;
        this.nextText = nextText;
        this.messageText = messageText;
        this.formLayout = formLayout;
        this.emailField = emailField;
        this.logoImage = logoImage;
        this.statusText = statusText;
        this.sendButton = sendButton;
        this.titleText = titleText;
        this.resendText = resendText;
        this.headerText = headerText;
    }
    /**
     * Takes its component from DataBindingUtil.getDefaultComponent(). The four-argument form takes one explicitly.
     */
    public static FragmentSignUpEmailConfirmBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * component is passed to inflateInternal as the binding component. If the inflated layout
     * yields a different binding type, the cast throws ClassCastException.
     */
    public static FragmentSignUpEmailConfirmBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        return (FragmentSignUpEmailConfirmBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sign_up_email_confirm, root, attachToRoot, component);
    }

}

/*
 * Holds the twelve views of the registration welcome-description layout as final fields filled
 * once by the constructor: two plain Views, eight TextViews, a ConstraintLayout Group and a
 * ConstraintLayout. Instances come only from the inflate overloads or bind, which delegate to
 * ViewDataBinding with the default component. No binding variables are declared, so the layout's
 * content is reached only through these fields.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

/**
 * Binding for layout_register_welcome_description.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class LayoutRegisterWelcomeDescriptionBinding extends ViewDataBinding {

    @NonNull
    public final android.view.View view6;

    @NonNull
    public final android.view.View view9;

    @NonNull
    public final android.widget.TextView view4;

    @NonNull
    public final android.widget.TextView mailAddressText;

    @NonNull
    public final android.widget.TextView view1;

    @NonNull
    public final android.widget.TextView view7;

    @NonNull
    public final android.widget.TextView nameText;

    /**
     * A ConstraintLayout Group: visibility or elevation set on it is applied to every view it
     * references, not just to itself.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group view12;

    @NonNull
    public final android.widget.TextView paymentMethodText;

    @NonNull
    public final android.widget.TextView paymentNoticeText;

    /**
     * subscriptionNote is a ConstraintLayout container, so hiding it hides every child it lays
     * out.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout subscriptionNote;

    @NonNull
    public final android.widget.TextView welcomeText;

    /**
     * Arguments are assigned positionally, and many share the TextView type. A subclass that
     * passes them in a different order still compiles but wires the wrong views to the names.
     */
    protected LayoutRegisterWelcomeDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View view6, android.view.View view9, android.widget.TextView view4, android.widget.TextView mailAddressText, android.widget.TextView view1, android.widget.TextView view7, android.widget.TextView nameText, androidx.constraintlayout.widget.Group view12, android.widget.TextView paymentMethodText, android.widget.TextView paymentNoticeText, androidx.constraintlayout.widget.ConstraintLayout subscriptionNote, android.widget.TextView welcomeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.view6 = view6;
        this.view9 = view9;
        this.view4 = view4;
        this.mailAddressText = mailAddressText;
        this.view1 = view1;
        this.view7 = view7;
        this.nameText = nameText;
        this.view12 = view12;
        this.paymentMethodText = paymentMethodText;
        this.paymentNoticeText = paymentNoticeText;
        this.subscriptionNote = subscriptionNote;
        this.welcomeText = welcomeText;
    }

    @NonNull
    public static LayoutRegisterWelcomeDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_register_welcome_description, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutRegisterWelcomeDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with a null parent and attachToRoot false, so layout params on the
        // XML root are not resolved against a parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_register_welcome_description, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutRegisterWelcomeDescriptionBinding bind(@NonNull View view) {
        return (LayoutRegisterWelcomeDescriptionBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_register_welcome_description);
    }
}

/*
 * Holds typed references to six views of R.layout.fragment_sign_up_email_register: an
 * AppCompatEditText and five TextViews. It provides static inflate methods that inflate that
 * layout through ViewDataBinding.inflateInternal and cast the result to this type. The
 * three-argument inflate() supplies DataBindingUtil.getDefaultComponent() as the component.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentSignUpEmailRegisterBinding extends ViewDataBinding {

    public final androidx.appcompat.widget.AppCompatEditText emailField;

    public final android.widget.TextView hintText;

    public final android.widget.TextView headerText;

    public final android.widget.TextView submitText;

    public final android.widget.TextView backText;

    public final android.widget.TextView errorText;

    /**
     * errorText comes first in the parameters although it is declared last. Positional callers
     * must follow this list.
     */
    protected FragmentSignUpEmailRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.TextView errorText, android.widget.TextView hintText, androidx.appcompat.widget.AppCompatEditText emailField, android.widget.TextView submitText, android.widget.TextView backText, android.widget.TextView headerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.hintText = hintText;
        this.emailField = emailField;
        this.headerText = headerText;
        this.submitText = submitText;
        this.backText = backText;
        this.errorText = errorText;
    }
    public static FragmentSignUpEmailRegisterBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * If the inflated layout yields a binding type other than this one, the cast throws
     * ClassCastException.
     */
    public static FragmentSignUpEmailRegisterBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        return (FragmentSignUpEmailRegisterBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sign_up_email_register, root, attachToRoot, component);
    }

}

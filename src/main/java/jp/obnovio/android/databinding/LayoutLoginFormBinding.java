/*
 * Wraps an already inflated login form view and, when bind is called, looks up its two text inputs
 * and six buttons by id. There is no inflate method, so the caller supplies the view, and getRoot
 * hands that same view back.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import jp.obnovio.android.R;

/**
 * View binding for layout_login_form.xml, the phone log-in form that fragment_login includes.
 */
public final class LayoutLoginFormBinding implements ViewBinding {
    /**
     * The view passed to bind; the ids below are searched for inside its subtree.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final EditText mailAddressEditText;
    @NonNull
    public final EditText passwordEditText;
    @NonNull
    public final Button loginButton;
    @NonNull
    public final Button biometricLoginButton;
    @NonNull
    public final Button signupButton;
    @NonNull
    public final Button skipButton;
    @NonNull
    public final Button loginSkipHelpButton;
    @NonNull
    public final Button cancelButton;

    private LayoutLoginFormBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // Each findViewById runs once, here, so the fields keep pointing at the views that were
        // present when bind was called, even if the hierarchy changes later.
        this.mailAddressEditText = rootView.findViewById(R.id.mail_address_edit_text);
        this.passwordEditText = rootView.findViewById(R.id.password_edit_text);
        this.loginButton = rootView.findViewById(R.id.login_button);
        this.biometricLoginButton = rootView.findViewById(R.id.biometric_login_button);
        this.signupButton = rootView.findViewById(R.id.signup_button);
        this.skipButton = rootView.findViewById(R.id.skip_button);
        this.loginSkipHelpButton = rootView.findViewById(R.id.login_skip_help_button);
        this.cancelButton = rootView.findViewById(R.id.cancel_button);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLoginFormBinding bind(@NonNull View rootView) {
        // Each call builds a new binding and repeats all eight lookups, so keep the returned
        // instance rather than calling bind again on every access.
        return new LayoutLoginFormBinding(rootView);
    }
}

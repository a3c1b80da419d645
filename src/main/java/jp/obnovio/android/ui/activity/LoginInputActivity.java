/*
 * Runs the login input steps: a login form, mail entry, password entry and a password-reset
 * screen, each pushed through showFragment. Fragments report back through listener callbacks. Each
 * callback builds the next fragment, most often a fresh login form made from accountInputInfo, and
 * sets the label and hint texts to match the step. The reset branch keeps its address in mail,
 * apart from accountInputInfo.email. A finished login returns RESULT_OK and closes the activity.
 * Back and key events reach the current fragment first.
 */
package jp.obnovio.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import jp.obnovio.android.R;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.databinding.ActivityLoginInputBinding;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.model.AccountInputInfo;
import jp.obnovio.android.ui.fragment.InputMailFragment;
import jp.obnovio.android.ui.fragment.InputPasswordFragment;
import jp.obnovio.android.ui.fragment.LoginInputFragment;
import jp.obnovio.android.ui.fragment.LoginPasswordForgetFragment;
import jp.obnovio.android.ui.fragment.PasswordForgetFragment;

/**
 * Login input flow. Each step replaces the fragment in the input frame (padding), and accountInputInfo carries the email
 * and password across steps.
 */
public class LoginInputActivity extends BaseActivity
    implements LoginInputFragment.Listener, PasswordForgetFragment.Listener {

    private static final String TAG = "LoginInputActivity";

    /**
     * Tags are simple class names, so a LoginPasswordForgetFragment is tagged with
     * PasswordForgetFragment's name.
     */
    private static final String loginInputFragmentTag = LoginInputFragment.class.getSimpleName();
    private static final String inputMailFragmentTag = InputMailFragment.class.getSimpleName();
    private static final String passwordForgetFragmentTag =
        PasswordForgetFragment.class.getSimpleName();
    private static final String inputPasswordFragmentTag = InputPasswordFragment.class.getSimpleName();

    private final AccountInputInfo accountInputInfo = new AccountInputInfo();
    private ActivityLoginInputBinding binding;
    /**
     * Address for the reset branch. It is set by the reset mail step, cleared by onCancel and
     * passed to LoginPasswordForgetFragment.newInstance, so it can be null there.
     */
    private String mail;

    /**
     * The id goes under "recipe_id", the same key onCreate reads for
     * LoginInputFragment.newInstanceWithReceiptId; both places must use the same key.
     */
    public static Intent createIntent(final Context context, final String receiptId) {
        final Intent intent = new Intent(context, LoginInputActivity.class);
        intent.putExtra("recipe_id", receiptId);
        return intent;
    }

    /**
     * Each step replaces the fragment in the input frame (padding) under its class-name tag and is pushed onto the back
     * stack unnamed.
     */
    private void showFragment(final Fragment newFragment, final String tag) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.padding, newFragment, tag);
        // Every step is stacked, even a return to the login form, so the stack grows with each
        // round trip. onBackPressed never pops it.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onCancel() {
        Log.error(TAG, "backButtonFromPasswordForget");
        mail = null;
        showFragment(
            LoginInputFragment.newInstance(
                accountInputInfo.email,
                accountInputInfo.password,
                true),
            loginInputFragmentTag);

        binding.inputLabel.setText(R.string.a3);
        binding.inputHint.setText(R.string.Z2);
    }

    @Override
    public void onPasswordForgetRequested() {
        Log.error(TAG, "startPasswordForgetFragment");

        // mail is null on a first request and after onCancel. This activity becomes the listener,
        // so onCancel and onResetRequested come back here.
        final PasswordForgetFragment passwordForgetFragment =
            LoginPasswordForgetFragment.newInstance(mail);
        passwordForgetFragment.setListener(this);
        showFragment(passwordForgetFragment, passwordForgetFragmentTag);

        // Switches the label and hint to the reset texts (r2, q2).
        binding.inputLabel.setText(R.string.r2);
        binding.inputHint.setText(R.string.q2);
    }

    @Override
    public void onNetworkUnavailable() {
        // Only shows an alert with fixed texts; the current step stays on screen.
        Log.error(TAG, "onNetworkError");
        final String message = getString(R.string.y3);
        showAlert(getString(R.string.P2), message);
    }

    @Override
    public void onEmailLoginRequested(final String email) {
        Log.error(TAG, "onMailFormClicked:" + email);
        final InputMailFragment mailFragment = InputMailFragment.newInstance(email);
        mailFragment.setListener(new InputMailFragment.OnFragmentInteractionListener() {
            @Override
            public void onTextChanged(final String inputText) {
                // The only place the login email is stored; the form is rebuilt from
                // accountInputInfo.
                accountInputInfo.email = inputText;
                showFragment(
                    LoginInputFragment.newInstance(
                        accountInputInfo.email,
                        accountInputInfo.password,
                        true),
                    loginInputFragmentTag);
            }

            @Override
            public void onTextSubmitted(final String inputText) {
                // The stored email comes only from onTextChanged. Submit turns a null email into
                // an empty string before rebuilding the form.
                if (accountInputInfo.email == null) {
                    accountInputInfo.email = "";
                }
                showFragment(LoginInputFragment.newInstance(
                    accountInputInfo.email,
                    accountInputInfo.password,
                    true),
                    loginInputFragmentTag);
            }

            @Override
            public boolean handleBack() {
                return false;
            }
        });
        showFragment(mailFragment, inputMailFragmentTag);
    }

    @Override
    public void onResetRequested(final String email) {
        // Unlike the login mail step, its results go into mail and lead back to a new
        // LoginPasswordForgetFragment, not to the login form.
        Log.error(TAG, "startInputMailFragmentFromPasswordForget:" + email);
        final InputMailFragment passwordForgetMailFragment = InputMailFragment.newInstance(email);
        passwordForgetMailFragment.setListener(new InputMailFragment.OnFragmentInteractionListener() {
            @Override
            public void onTextChanged(final String inputText) {
                mail = inputText;
                // Reset texts are set again because this mail step showed the login texts (a3, Z2)
                // set below.
                binding.inputLabel.setText(R.string.r2);
                binding.inputHint.setText(R.string.q2);
                final PasswordForgetFragment forgetFragment =
                    LoginPasswordForgetFragment.newInstance(mail);
                // A new reset fragment gets this activity as listener, because listeners are only
                // attached when a fragment is made.
                forgetFragment.setListener(LoginInputActivity.this);
                showFragment(forgetFragment, passwordForgetFragmentTag);
            }

            @Override
            public void onTextSubmitted(final String inputText) {
                // Submit keeps the last value onTextChanged stored and only replaces null with an
                // empty string.
                if (mail == null) {
                    mail = "";
                }
                binding.inputLabel.setText(R.string.r2);
                binding.inputHint.setText(R.string.q2);
                final PasswordForgetFragment forgetFragment =
                    LoginPasswordForgetFragment.newInstance(mail);
                forgetFragment.setListener(LoginInputActivity.this);
                showFragment(forgetFragment, passwordForgetFragmentTag);
            }

            @Override
            public boolean handleBack() {
                return false;
            }
        });
        showFragment(passwordForgetMailFragment, inputMailFragmentTag);

        // While this mail step shows, the label and hint use the same texts as the login form.
        binding.inputLabel.setText(R.string.a3);
        binding.inputHint.setText(R.string.Z2);
    }

    @Override
    public void onPasswordLoginRequested(final String password) {
        Log.error(TAG, "startInputPasswordFragment");
        // Prefilled with the given password. Both exits rebuild the login form with third argument
        // false, while the mail steps use true.
        final InputPasswordFragment passwordFragment = InputPasswordFragment.newInstance(password);
        passwordFragment.setListener(new InputPasswordFragment.OnFragmentInteractionListener() {
            @Override
            public void onPasswordSubmitted(final String inputPassword) {
                // Stores the password so later forms, such as after a mail change, still carry it.
                accountInputInfo.password = inputPassword;
                showFragment(LoginInputFragment.newInstance(
                    accountInputInfo.email,
                    accountInputInfo.password,
                    false),
                    loginInputFragmentTag);
            }

            @Override
            public boolean onBackRequested() {
                // Back from the password step also pushes a new form rather than popping the
                // stack; a null password becomes an empty string. Returning true reports the back
                // as handled.
                if (accountInputInfo.password == null) {
                    accountInputInfo.password = "";
                }
                showFragment(LoginInputFragment.newInstance(
                    accountInputInfo.email,
                    accountInputInfo.password,
                    false),
                    loginInputFragmentTag);
                return true;
            }

            @Override
            public boolean handleBack() {
                return false;
            }
        });
        showFragment(passwordFragment, inputPasswordFragmentTag);
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // Keys go to the fragment in the input frame first. Only keys it does not consume reach the default
        // dispatch.
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.padding);
        if (fragment instanceof FragmentKeyDispatcher) {
            if (((FragmentKeyDispatcher) fragment).dispatchKeyEvent(event)) return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onLoginFinished() {
        Log.error(TAG, "onLoginSucceed");

        // Callers reading the result get RESULT_OK and a true "isLoginSuccessful" extra.
        setResult(
            Activity.RESULT_OK,
            new Intent().putExtra("isLoginSuccessful", true));
        finish();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.padding);
        // A fragment that returns true keeps the flow open. Otherwise the whole flow closes,
        // without setResult, so callers see the default canceled result.
        if (fragment instanceof FragmentBackPressedDelegator &&
            ((FragmentBackPressedDelegator) fragment).onBackPressed()) {
            return;
        }
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding must be set before any callback touches inputLabel or inputHint.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_input);
        // A restored login form is kept; it finds this activity again in onAttach. The other steps
        // get their listeners only when they are made, so they give way to a fresh form.
        if (savedInstanceState == null || !(getSupportFragmentManager()
            .findFragmentById(R.id.padding) instanceof LoginInputFragment)) {
            showFragment(LoginInputFragment.newInstanceWithReceiptId(
                getIntent().getStringExtra("recipe_id")
            ), loginInputFragmentTag);
        }
    }
}

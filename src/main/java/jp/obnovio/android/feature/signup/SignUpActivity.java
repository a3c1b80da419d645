/*
 * An activity that runs sign-up as a chain of fragments in one FrameLayout it builds in code. Each
 * step's listener callback replaces the container with the next step and puts it on the back
 * stack. The confirmed mail address and verification session are kept in fields, survive
 * recreation through the saved state, and are handed to the user details step. Listeners are set
 * when a fragment attaches, not when it is created, so fragments that the fragment manager
 * rebuilds get them too.
 */
package jp.obnovio.android.feature.signup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import jp.obnovio.android.ui.activity.BaseActivity;
import jp.obnovio.android.ui.fragment.WebViewFragment;

/**
 * Hosts the phone sign-up steps in the order their listeners hand on: mail address, the mailed
 * code, the contract, then the user details (UserInfoInputFragment), whose registration ends at
 * the welcome screen; its continue ends the sign-up.
 */
public class SignUpActivity extends BaseActivity
        implements SignUpEmailRegisterFragment.SendListener, SignUpEmailConfirmFragment.Listener,
        SelectContractDetailFragment.Listener, UserInfoInputFragment.Listener, RegisterWelcomeFragment.Listener {

    private static final String KEY_CONTAINER_ID = "containerId";
    private static final String KEY_MAIL_ADDRESS = "mailAddress";
    private static final String KEY_VERIFICATION_SESSION_ID = "verificationSessionId";

    private FrameLayout container;
    private String mailAddress;
    private String verificationSessionId;

    /**
     * Runs on every attach, covering both the fragments that show creates and those the manager
     * recreates, which hold no listener of their own.
     */
    private final FragmentManager.FragmentLifecycleCallbacks listenerBinder = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
            bindListener(f);
        }
    };

    public static Intent createIntent(Context context) {
        return new Intent(context, SignUpActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before the restore in super.onCreate, so restored fragments, those on the
        // back stack too, get their listeners back when they attach.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(listenerBinder, false);
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        // The old id is reused after recreation because restored fragments are put back into the
        // view with the id they were added under; a freshly generated id would leave them with no
        // container.
        container.setId(savedInstanceState != null
                ? savedInstanceState.getInt(KEY_CONTAINER_ID) : View.generateViewId());
        setContentView(container);
        if (savedInstanceState != null) {
            mailAddress = savedInstanceState.getString(KEY_MAIL_ADDRESS);
            verificationSessionId = savedInstanceState.getString(KEY_VERIFICATION_SESSION_ID);
            // The fragment manager has already restored the current step and its back stack, so
            // adding the first step here would stack a second mail screen.
            return;
        }
        SignUpEmailRegisterFragment register = SignUpEmailRegisterFragment.newInstance();
        // The first step is not added to the back stack, so back on it leaves the activity instead
        // of showing an empty container.
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), register, SignUpEmailRegisterFragment.TAG)
                .commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, container.getId());
        outState.putString(KEY_MAIL_ADDRESS, mailAddress);
        outState.putString(KEY_VERIFICATION_SESSION_ID, verificationSessionId);
    }

    private void bindListener(Fragment fragment) {
        if (fragment instanceof SignUpEmailRegisterFragment) {
            ((SignUpEmailRegisterFragment) fragment).setSendListener(this);
        } else if (fragment instanceof SignUpEmailConfirmFragment) {
            ((SignUpEmailConfirmFragment) fragment).setListener(this);
        } else if (fragment instanceof SelectContractDetailFragment) {
            ((SelectContractDetailFragment) fragment).setListener(this);
        } else if (fragment instanceof UserInfoInputFragment) {
            ((UserInfoInputFragment) fragment).setListener(this);
        } else if (fragment instanceof RegisterWelcomeFragment) {
            ((RegisterWelcomeFragment) fragment).setListener(this);
        }
    }

    /**
     * Each later step is pushed under its tag, so back returns to the step before it.
     * commitAllowingStateLoss lets a callback that arrives after the state was saved still move
     * on, but that step is lost if the activity is then recreated.
     */
    private void show(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    @Override
    public void onVerificationSent(String mailAddress, String verificationSessionId) {
        // The address and session are passed on but not stored yet; the fields take them only once
        // onVerificationConfirmed reports them.
        SignUpEmailConfirmFragment confirm = SignUpEmailConfirmFragment.newInstance(mailAddress, verificationSessionId, false);
        show(confirm, SignUpEmailConfirmFragment.TAG);
    }

    @Override
    public void onVerificationConfirmed(String mailAddress, String verificationSessionId) {
        // Kept here and in the saved state because the contract step does not carry them and the
        // user details step needs them.
        this.mailAddress = mailAddress;
        this.verificationSessionId = verificationSessionId;
        SelectContractDetailFragment contract = SelectContractDetailFragment.newInstance();
        show(contract, SelectContractDetailFragment.TAG);
    }

    @Override
    public void onBackRequested() {
        // Pops one transaction, returning to the step below.
        getSupportFragmentManager().popBackStack();
    }

    /**
     * The rental plan (selected) registers a TVOD member, who buys no subscription.
     */
    @Override
    public void onContractSelected(boolean selected) {
        UserInfoInputFragment input = UserInfoInputFragment.newInstance(mailAddress, verificationSessionId, selected);
        show(input, UserInfoInputFragment.TAG);
    }

    @Override
    public void onRegistrationComplete(String paymentMethodText, String email, String firstName, String lastName, boolean isTrialFlow) {
        RegisterWelcomeFragment welcome = RegisterWelcomeFragment.newInstance(paymentMethodText, email, firstName, lastName, isTrialFlow);
        show(welcome, "RegisterWelcomeFragment");
    }

    /**
     * The welcome screen's continue ends the sign-up, signed in, as the TV sign-up does.
     */
    @Override
    public void onWelcomeConfirmed(boolean isTvod) {
        // The caller reads RESULT_OK and the isLoginSuccessful extra, whichever plan the welcome
        // screen was for.
        setResult(RESULT_OK, new Intent().putExtra("isLoginSuccessful", true));
        finish();
    }

    /**
     * A link in the user details' terms text.
     */
    public void showWebView(String url) {
        // Pushed like a step, so back closes the page and returns to the user details.
        show(WebViewFragment.newInstance(url), "WebViewFragment");
    }
}

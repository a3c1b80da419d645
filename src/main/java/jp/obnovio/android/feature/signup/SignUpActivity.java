package jp.obnovio.android.feature.signup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import jp.obnovio.android.ui.activity.BaseActivity;

/**
 * Hosts the phone sign-up steps in the order their listeners hand on: mail address, the mailed
 * code, then the contract. The next step, UserInfoInputFragment (which names this class), is not
 * in the build yet.
 */
public class SignUpActivity extends BaseActivity
        implements SignUpEmailRegisterFragment.SendListener, SignUpEmailConfirmFragment.Listener,
        SelectContractDetailFragment.Listener {

    private FrameLayout container;

    public static Intent createIntent(Context context) {
        return new Intent(context, SignUpActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        SignUpEmailRegisterFragment register = SignUpEmailRegisterFragment.newInstance();
        register.setSendListener(this);
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), register, SignUpEmailRegisterFragment.TAG)
                .commit();
    }

    private void show(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    @Override
    public void onVerificationSent(String mailAddress, String verificationSessionId) {
        SignUpEmailConfirmFragment confirm = SignUpEmailConfirmFragment.newInstance(mailAddress, verificationSessionId, false);
        confirm.setListener(this);
        show(confirm, SignUpEmailConfirmFragment.TAG);
    }

    @Override
    public void onVerificationConfirmed(String mailAddress, String verificationSessionId) {
        SelectContractDetailFragment contract = SelectContractDetailFragment.newInstance();
        contract.setListener(this);
        show(contract, SelectContractDetailFragment.TAG);
    }

    @Override
    public void onBackRequested() {
        getSupportFragmentManager().popBackStack();
    }

    /** The user details step that takes the choice on is left out of the build. */
    @Override
    public void onContractSelected(boolean selected) {
    }
}

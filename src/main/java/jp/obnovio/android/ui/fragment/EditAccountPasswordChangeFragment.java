/*
 * Shows a password-change screen for a password passed in arguments, masks or reveals it on
 * demand, and reports actions to a host listener. onCreateView reads the password and resets
 * passwordHidden so togglePasswordVisibility starts by showing asterisks. It then wires three
 * click targets, focuses newPasswordContainer and enables the submit label only when
 * ValidateManager returns no error. The toggle, validation, reset and error display all share the
 * password and passwordHidden fields. dispatchKeyEvent moves focus between passwordContainer and
 * submitButton and sends left presses to the listener's back handling.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;

import jp.obnovio.android.R;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.databinding.FragmentEditAccountPasswordChangeBinding;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.manager.ValidateManager;
import jp.obnovio.android.model.PageInfo;

public class EditAccountPasswordChangeFragment extends BaseFragment implements FragmentKeyDispatcher {
    private FragmentEditAccountPasswordChangeBinding binding;
    /**
     * When true, the next togglePasswordVisibility call shows asterisks and sets it false; when
     * false, the call shows the plain text and sets it true.
     */
    private boolean passwordHidden = true;
    private String password;
    private OnEditAccountPasswordChangeFragmentInteractionListener listener;

    public static EditAccountPasswordChangeFragment newInstance(String password) {
        Bundle bundle = new Bundle();
        bundle.putString("PASSWORD", password);
        EditAccountPasswordChangeFragment fragment = new EditAccountPasswordChangeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GoogleAnalyticsApi.sendPage(new PageInfo("設定｜アカウント設定｜パスワードの変更"));
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_account_password_change, container, false);
        }

        // arguments
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            password = bundle.getString("PASSWORD");
        }

        binding.setFragment(this);
        // Forced to true before toggling so the first display after view creation is always
        // masked, even if an earlier view had revealed the password.
        passwordHidden = true;
        togglePasswordVisibility();

        // newPasswordContainer submits the stored password, newPasswordLabel asks the host to show
        // its submit control, and passwordContainer flips the masking.
        binding.newPasswordContainer.setOnClickListener(this::onPasswordSubmitClicked);
        binding.newPasswordLabel.setOnClickListener(this::onConfirmClicked);
        binding.passwordContainer.setOnClickListener(this::onToggleClicked);

        binding.newPasswordContainer.requestFocus();

        // Validation at creation both sets the submit label's state and shows any error for the
        // passed-in password.
        setSubmitEnabled(validatePassword());
        return binding.getRoot();
    }

    private void setSubmitEnabled(boolean submitEnabled){
        binding.newPasswordLabel.setFocusable(submitEnabled);
        binding.newPasswordLabel.setEnabled(submitEnabled);
        binding.newPasswordLabel.setClickable(submitEnabled);
    }

    /**
     * Sends the stored password field, not the text view's content, which may be asterisks.
     */
    private void onPasswordSubmitClicked(View v) {
        listener.onPasswordSubmitted2(password);
    }

    private void onConfirmClicked(View v) {
        if (listener != null) {
            listener.setSubmitVisible(true);
        }
    }

    private void onToggleClicked(View v) {
        togglePasswordVisibility();
    }

    /**
     * Example: password "abc" with passwordHidden true shows "***" and hides passwordIcon; the
     * next call shows "abc" and makes the icon visible. A null password masks to an empty string.
     */
    private void togglePasswordVisibility() {
        if (passwordHidden) {
            binding.passwordIcon.setVisibility(View.GONE);
            final StringBuilder builder = new StringBuilder();
            if (password != null) {
                for (int i = 0; password.length() > i; ++i) {
                    builder.append("*");
                }
            }
            binding.newPasswordValue.setText(builder);
            passwordHidden = false;
        } else {
            binding.passwordIcon.setVisibility(View.VISIBLE);
            binding.newPasswordValue.setText(password);
            passwordHidden = true;
        }
    }

    /**
     * A non-empty message shows the error and returns false. A null or empty message means valid
     * and leaves the error view untouched.
     */
    private boolean validatePassword() {
        ValidateManager manager = new ValidateManager(getContext());
        String passwordError = manager.validatePassword(password);

        if (!TextUtils.isEmpty(passwordError)) {
            showPasswordError(passwordError);
            return false;
        }
        return true;
    }

    private boolean handleBack() {
        if (listener != null) {
            return listener.handleBack();
        }
        return false;
    }

    /**
     * passwordValue holds the error text here, since showPasswordError writes to it; this empties
     * and hides it and restores the v0 background on newPasswordContainer.
     */
    void clearError() {
        binding.passwordValue.setText("");
        binding.passwordValue.setVisibility(View.GONE);
        binding.newPasswordContainer.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.v0, null));
    }

    /**
     * The password becomes "" instead of null so that showPasswordError(null) passes its null
     * guard and hides the error view; submit is then disabled and the host is told.
     */
    public void onResetClicked(View v) {
        binding.newPasswordContainer.requestFocus();
        password = "";
        binding.newPasswordValue.setText("");
        showPasswordError(null);
        setSubmitEnabled(false);
        if (listener!=null) listener.onPasswordReset();
    }

    /**
     * Does nothing while password is null. Otherwise a non-empty error shows passwordValue with
     * the w0 background, and null or empty hides it and restores v0.
     */
    public void showPasswordError(String error) {
        if (password == null) {
            return;
        }

        // 表示するテキストを設定
        binding.passwordValue.setText(error);

        if (!TextUtils.isEmpty(error)) {// エラーメッセージがある時
            binding.passwordValue.setVisibility(View.VISIBLE);
            binding.newPasswordContainer.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.w0, null));
        } else {// null または空の場合
            binding.passwordValue.setVisibility(View.GONE);
            binding.newPasswordContainer.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.v0, null));
        }
    }

    public void setInteractionListener(OnEditAccountPasswordChangeFragmentInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * A down press on passwordContainer moves to submitButton, an up press on submitButton moves
     * back, and a left press on newPasswordContainer or submitButton asks the listener to go back.
     * Only ACTION_DOWN is handled, and returning true stops the default focus search from also
     * moving.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (binding.newPasswordContainer.hasFocus()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                return handleBack();
            }

        } else if (binding.submitButton.hasFocus()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return handleBack();
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    binding.passwordContainer.requestFocus();
                    return true;
                }
            }
        } else if (binding.passwordContainer.hasFocus()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                binding.submitButton.requestFocus();
                return true;
            }
        }
        return false;
    }

    //インターフェース
    public interface OnEditAccountPasswordChangeFragmentInteractionListener {
        /**
         * Receives the stored password when newPasswordContainer is clicked.
         */
        void onPasswordSubmitted2(String value);
        void onPasswordReset();
        boolean handleBack();

        /**
         * Called only with true, from newPasswordLabel's click handler.
         */
        void setSubmitVisible(boolean visible);
    }
}

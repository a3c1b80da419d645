/*
 * Turns off safety mode after a PIN is entered. A single PIN fragment fills the screen, and a
 * submitted PIN is checked against the shared SafetyModeController. A matching PIN releases safety
 * mode, sets RESULT_OK and closes the activity. A wrong one keeps the screen open with a message,
 * and cancelling closes it without setting a result.
 */
package jp.obnovio.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ActivitySafetyModeCancelBinding;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.manager.SafetyModeController;
import jp.obnovio.android.ui.fragment.InputPinCodeFragment;
import jp.obnovio.android.ui.fragment.InputSafetyPinCodeFragment;

public class SafetyModeCancelActivity extends BaseActivity {

    private ActivitySafetyModeCancelBinding binding;

    public static Intent createIntent(Context context) {
        return new Intent(context, SafetyModeCancelActivity.class);
    }

    private void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // No back stack is used, since this screen only ever shows the one fragment.
        ft.replace(R.id.E0, fragment, null).commitAllowingStateLoss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The PIN fragment gets each key first; the activity's default handling runs only if it
        // does not consume the key.
        Fragment fragment = getSupportFragmentManager().findFragmentById(binding.frameLayout.getId());
        if (fragment instanceof FragmentKeyDispatcher
            && ((FragmentKeyDispatcher) fragment).dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_safety_mode_cancel);
        final InputPinCodeFragment inputFragment = InputSafetyPinCodeFragment.newInstance();
        inputFragment.setListener(new InputPinCodeFragment.InputPinCodeListener() {
            @Override
            public void onPinSubmitted(String pinCode) {
                // The PIN is only checked here; safety mode is released only on a match, before
                // the result is set and the screen closes.
                boolean isValid = SafetyModeController.getInstance().isSafetyModeFor(pinCode);
                if (isValid) {
                    SafetyModeController.getInstance().releaseSafetyMode();
                    SafetyModeCancelActivity.this.setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    // A wrong PIN leaves the fragment showing with a message, so another PIN can
                    // be entered.
                    inputFragment.showMessage3(SafetyModeCancelActivity.this.getString(R.string.W5));
                }
            }

            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onBack() {

            }
        });
        showFragment(inputFragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropped on destroy; dispatchKeyEvent depends on the binding being set.
        binding = null;
    }
}

/*
 * Lets the user set up safety mode. A settings fragment is shown first, and its callbacks push a
 * time-setting fragment or a PIN input fragment on top of it; each is popped again when it
 * confirms or cancels. Confirming the settings starts safety mode through the shared
 * SafetyModeController with the chosen time and PIN, sets RESULT_OK and closes the activity. Key
 * events go to the visible fragment first.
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
import jp.obnovio.android.databinding.ActivitySafetyModeBinding;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.manager.SafetyModeController;
import jp.obnovio.android.model.safety_mode.SafetyModeSettings;
import jp.obnovio.android.model.safety_mode.SafetyModelLimitTime;
import jp.obnovio.android.ui.fragment.InputPinCodeFragment;
import jp.obnovio.android.ui.fragment.InputSafetyPinCodeFragment;
import jp.obnovio.android.ui.fragment.SafetyModeSettingFragment;
import jp.obnovio.android.ui.fragment.SafetyModeTimeSettingFragment;

public class SafetyModeActivity extends BaseActivity {

    private ActivitySafetyModeBinding binding;

    public static Intent createIntent(Context context) {
        return new Intent(context, SafetyModeActivity.class);
    }

    /**
     * Pops only when something was pushed, so the initial settings fragment, added without a
     * back-stack entry, cannot be removed here. The pop is immediate, so the settings fragment is
     * back before the caller's next line, such as setTimeText, runs.
     */
    private void popBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate();
        }
    }

    private void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentManager fm = getSupportFragmentManager();
        //最初のみfalseのよう
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.E0, fragment, null);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved, at the cost of the change possibly being lost if the activity is recreated.
        ft.commitAllowingStateLoss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(binding.container.getId());
        if (fragment instanceof FragmentKeyDispatcher
            && ((FragmentKeyDispatcher) fragment).dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_safety_mode);
        SafetyModeSettingFragment settingFragment = SafetyModeSettingFragment.newInstance();
        settingFragment.setListener(new SafetyModeSettingFragment.OnClickListener() {
            @Override
            public void onSave() {
                SafetyModeTimeSettingFragment fragment = SafetyModeTimeSettingFragment.newInstance();
                fragment.setListener(new SafetyModeTimeSettingFragment.OnClickListener() {
                    @Override
                    public void onConfirm(SafetyModelLimitTime time) {
                        popBackStack();

                    }

                    @Override
                    public void onCancel() {
                        popBackStack();
                    }
                });
                showFragment(fragment, true);
            }

            @Override
            public void onConfirm(SafetyModelLimitTime time, String pinCode) {
                // In this class only this path sets RESULT_OK; leaving any other way returns the
                // default result to the caller.
                SafetyModeSettings settings = new SafetyModeSettings(time.getTime(), pinCode);
                SafetyModeController.getInstance().startSafetyMode(settings);
                SafetyModeActivity.this.setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onCancel() {
                // The PIN entry is pushed over the settings fragment. A submitted PIN pops back
                // and hands the value to the settings fragment, cancel only pops, and back does
                // nothing here.
                InputPinCodeFragment fragment = InputSafetyPinCodeFragment.newInstance();
                fragment.setListener(new InputPinCodeFragment.InputPinCodeListener() {
                    @Override
                    public void onPinSubmitted(String pinCode) {
                        popBackStack();
                        settingFragment.setTimeText(pinCode);
                    }

                    @Override
                    public void onCancel() {
                        popBackStack();
                    }

                    @Override
                    public void onBack() {

                    }
                });
                showFragment(fragment, true);
            }
        });
        // Runs on every creation, including recreation, so a fresh settings fragment replaces any
        // restored one in the container.
        showFragment(settingFragment, false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding once the activity is destroyed; dispatchKeyEvent reads it and so
        // relies on running before this point.
        binding = null;
    }
}

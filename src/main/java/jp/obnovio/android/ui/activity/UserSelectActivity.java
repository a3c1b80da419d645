/*
 * Hosts the profile selection screen and routes the user to the follow-up screens it needs.
 * Settings arrive either as one UserSelectInfo extra or as separate extras, and onCreate reads
 * them into fields and picks the settings or default fragment. The fragment calls back into the
 * start methods for password input, payment update and passcode checks. onActivityResult matches
 * each result by request code: 1 is payment, 2 is passcode and 3 is password. The overridden
 * getIntent can swap in the stored intentData URI when preferences are disabled.
 */
package jp.obnovio.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ActivityUserSelectBinding;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.model.Account;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.ui.fragment.DefaultUserSelectFragment;
import jp.obnovio.android.ui.fragment.SettingUserSelectFragment;
import jp.obnovio.android.ui.fragment.UserSelectFragment;
import jp.obnovio.android.ui.view.HuluToast;
import jp.obnovio.android.ui.viewmodel.UserSelectViewModel;

public class UserSelectActivity extends BaseActivity {

    /**
     * Profile mode values carried in the "profileMode" extra; onCreate treats SETTING specially
     * and anything else as the default flow.
     */
    public @interface ProfileMode {
        int AUTHORIZE = 1;
        int SETTING = 3;
    }

    private ActivityUserSelectBinding binding;

    /**
     * When true, back finishes the whole affinity with RESULT_CANCELED instead of just popping
     * this activity.
     */
    private boolean clearTask;

    /**
     * URI string that getIntent substitutes as the intent data when preferences are disabled.
     */
    private String intentData;

    private UserSelectFragment fragment;

    private UserSelectViewModel viewModel;

    /**
     * Plain launch: clearTask false and no toast, so profileMode falls back to AUTHORIZE in
     * onCreate.
     */
    public static Intent createIntent(@NonNull Context context) {
        return createIntentWithToast(context, false, null);
    }

    public static Intent createIntentWithProfile(@NonNull Context context, @ProfileMode int mode, @Nullable String intent) {
        Intent i = createIntent(context);
        i.putExtra("profileMode", mode);
        i.putExtra("intentData", intent);
        return i;
    }

    /**
     * Carries every setting in one serializable object; onCreate reads it first and ignores the
     * separate extras when it is present.
     */
    public static Intent createIntentWithInfo(@NonNull Context context, @NonNull UserSelectInfo userSelectInfo) {
        final Intent intent = new Intent(context, UserSelectActivity.class);
        intent.putExtra("userSelectInfo", userSelectInfo);
        return intent;
    }

    public static Intent createIntentWithToast(@NonNull Context context, boolean finishWithoutProfile, @Nullable HuluToast.ToastInfo toastInfo) {
        Intent i = new Intent(context, UserSelectActivity.class);
        i.putExtra("clearTask", finishWithoutProfile);
        i.putExtra("startToast", toastInfo);
        return i;
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment's simple class name is used as its tag, and replace drops any fragment
        // already in the frame.
        ft.replace(binding.frameLayout.getId(), fragment, fragment.getClass().getSimpleName());
        ft.commit();
    }

    /**
     * Request code 3; onActivityResult passes the returned password to the fragment.
     */
    public void startPasswordInput() {
        startActivityForResult(PasswordInputActivity.createIntent(this), 3);
    }

    public void startPaymentInfoUpdate(@NonNull final Account account) {
        final Intent i = PaymentInfoUpdateActivity.createIntent(this, account);
        // Forwards this screen's data URI, which may be the substituted intentData, to the payment
        // screen.
        i.setData(getIntent().getData());
        startActivityForResult(i, 1);
    }

    /**
     * Request code 2; a RESULT_OK from the passcode check finishes this activity with RESULT_OK as
     * well.
     */
    public void startPassCodeCheck(@NonNull UserProfile userProfile, boolean isProfileEdit) {
        Intent intent = new Intent(this, PassCodeCheckActivity.class);
        intent.setData(getIntent().getData());
        intent.putExtra("PASSCODE_TYPE", new PassCodeProfile(userProfile, isProfileEdit));

        // The return point and play meta extras are copied through so the passcode screen can hand
        // them on.
        intent.putExtra("key_return_point", getIntent().getSerializableExtra("key_return_point"));
        intent.putExtra("key_play_meta", getIntent().getSerializableExtra("key_play_meta"));
        intent.putExtra("INTENT_EXTRA_KEY_IS_PROFILE_EDIT", isProfileEdit);

        startActivityForResult(intent, 2);
    }

    @Override
    public Intent getIntent() {
        if (!DataManager.getInstance().isPreferenceEnabled() && !TextUtils.isEmpty(intentData)) {
            // setData changes the intent the activity holds, so later calls return the same parsed
            // URI.
            return super.getIntent().setData(Uri.parse(intentData));
        } else {
            return super.getIntent();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with any result other than RESULT_OK still finishes this activity with
        // RESULT_OK and its current intent.
        if (requestCode == 1 && resultCode != RESULT_OK) {
            setResult(RESULT_OK, getIntent());
            finish();
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, getIntent());
            finish();
        }
        // If the password screen returns a non-empty "password", authorization is checked with it.
        // An empty password, or no data at all, falls through to finishWithAccount.
        if (requestCode == 3 && fragment != null) {
            if (data != null) {
                final String password = data.getStringExtra("password");
                if (!TextUtils.isEmpty(password)) {
                    fragment.checkAuthorization(password);
                    return;
                }
            }
            fragment.finishWithAccount();
        }
    }

    @Override
    public void onBackPressed() {
        // Only launches that set clearTask close the whole affinity on back.
        if (clearTask) {
            setResult(RESULT_CANCELED);
            finishAffinity();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_select);
        @ProfileMode
        int profileMode;
        // Stays true on the separate-extras path; only UserSelectInfo can turn kids selection off.
        boolean isKidsSelectable = true;

        final UserSelectInfo userSelectInfo = (UserSelectInfo) getIntent().getSerializableExtra("userSelectInfo");
        HuluToast.ToastInfo toastInfo;
        if (userSelectInfo != null) {
            clearTask = userSelectInfo.clearTask;
            intentData = userSelectInfo.intentData;
            profileMode = userSelectInfo.profileMode;
            toastInfo = userSelectInfo.toastInfo;
            isKidsSelectable = userSelectInfo.isKidsSelectable;
        } else {
            clearTask = getIntent().getBooleanExtra("clearTask", false);
            intentData = getIntent().getStringExtra("intentData");
            profileMode = getIntent().getIntExtra("profileMode", ProfileMode.AUTHORIZE);
            toastInfo = (HuluToast.ToastInfo) getIntent().getSerializableExtra("startToast");
        }

        // Read after intentData is set, so getIntent may already return the substituted URI here.
        final Intent intent = getIntent();
        final Uri data = intent.getData();
        viewModel = new ViewModelProvider(this).get(UserSelectViewModel.class);
        // A URI with a non-empty host is treated as a deep link. Otherwise, below API 26, content
        // is loaded by the "launchItem" extra, with -1 when it is absent.
        if (data != null && !TextUtils.isEmpty(data.getHost())) {
            viewModel.handleDeepLink(data, getApplicationContext());
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            viewModel.loadMetaById(intent.getIntExtra("launchItem", -1));
        }

        if (profileMode == ProfileMode.SETTING) {
            fragment = SettingUserSelectFragment.newInstance(profileMode, toastInfo, isKidsSelectable);
        } else {
            fragment = DefaultUserSelectFragment.newInstance(profileMode, toastInfo, isKidsSelectable);
        }
        showFragment(fragment);
    }
}

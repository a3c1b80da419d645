/*
 * Drives a TV sign-in or sign-up screen that shows an activation code and QR code, then waits for
 * that code to be completed. generateActivationCode creates a session if no auth token is stored
 * and then fetches a code. showQrCode renders it and arms a timer that regenerates the code on
 * expiry, while a separate 5-second poll checks the stored token until activation succeeds and
 * finishLogin returns RESULT_OK. On the sign-up path, set-top boxes go through Amazon IAP user
 * data, receipts and receipt login, and other devices go through a Play Billing purchase check,
 * before the login or signup activity is opened. The status field, the isLogin flag and one
 * Handler coordinate these callbacks on the main thread.
 */
package jp.obnovio.android.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.amazon.device.iap.model.Receipt;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.amazon.iap.AmazonIapHelper;
import jp.obnovio.android.amazon.iap.PurchaseUpdatesListener;
import jp.obnovio.android.amazon.iap.UserDataListener;
import jp.obnovio.android.amazon.iap.api.AmazonIapApi;
import jp.obnovio.android.amazon.iap.model.LoginAmazonIapResponse;
import jp.obnovio.android.api.activationcode.ActivationCodeApi;
import jp.obnovio.android.api.activationcode.ActivationCodeResponse;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsTrackingEvents;
import jp.obnovio.android.api.login.LoginApi;
import jp.obnovio.android.api.remotekeylaunch.RemoteKeyLaunchApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.databinding.ActivityPinCodeLoginBinding;
import jp.obnovio.android.feature.signup.SignupActivity;
import jp.obnovio.android.googleplaybilling.BillingDataSource;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.manager.LoginManager;
import jp.obnovio.android.model.PageInfo;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.ui.viewmodel.start.AndroidTvStartViewModel;
import jp.obnovio.android.ui.viewmodel.start.FireTvStartViewModel;
import jp.obnovio.android.ui.viewmodel.start.StartViewModel;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PinCodeLoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PinCodeLoginActivity";

    private ActivityPinCodeLoginBinding binding;
    private View loadingView;

    /**
     * Holds the code from the last successful fetch. checkLoginToken does nothing while it is
     * empty, so status polling only queries once a code has been shown.
     */
    private String activationCode;
    /**
     * True for the sign-in flow and false for sign-up. It chooses the code type requested, the
     * layout state, the analytics label and which activity navigateToLoginOrSignup opens.
     */
    private boolean isLogin;
    /**
     * Carries both the code-expiry timer and the 5-second status poll. onPause removes every
     * pending callback from it.
     */
    private final Handler handler = new Handler();
    /**
     * Is true between onPause and onResume, so callbacks that still fire do not restart work while
     * the screen is in the background.
     */
    private boolean paused;
    /**
     * Moves from PREPARATION to ACTIVATION_GENERATED when a fetch starts, to ACTIVATION_WAIT once
     * a code is shown, and to ACTIVATION_DONE after a token with a nonzero token_id arrives.
     */
    private PinCodeLoginActivityStatus status;
    /**
     * Starts from the launching intent and may be replaced by the first non-canceled Amazon
     * receipt. Whether it is empty decides how a missing Amazon user is handled.
     */
    private String receiptId;
    private String userId;

    /**
     * Picks the view-model type from the set-top-box check. ViewModelProvider returns the instance
     * kept for this activity, so a recreated activity reuses it.
     */
    private StartViewModel createStartViewModel() {
        StartViewModel resultViewModel;
        if (HuluUtils.isSetTopBox()) {
            final FireTvStartViewModel viewModel = new ViewModelProvider(this).get(FireTvStartViewModel.class);
            resultViewModel = viewModel;
        } else {
            final AndroidTvStartViewModel viewModel = new ViewModelProvider(this).get(AndroidTvStartViewModel.class);
            resultViewModel = viewModel;
        }
        return resultViewModel;
    }

    private void bindClickListeners() {
        binding.titleText.setOnClickListener(this);
        binding.messageText.setOnClickListener(this);
        binding.subtitleText.setOnClickListener(this);
        binding.actionText.setOnClickListener(this);
    }

    /**
     * The error area shows for sign-in on any device and for sign-up off set-top boxes. Sign-in
     * hides rootLayout and stops the footer blink. In sign-up mode, on the model type checked by
     * Utils, the action text is hidden and the footer blinks with rootLayout shown.
     */
    private void updateViews() {
        binding.setErrorVisible(isLogin || !HuluUtils.isSetTopBox());
        if (isLogin) {
            binding.footerText.setText(R.string.b3);
            binding.actionText.setText(R.string.V2);
            binding.rootLayout.setVisibility(View.GONE);
            binding.footerLink.clearAnimation();
        } else if (Utils.isAladdinTypeModel()) {
            binding.footerText.setText(R.string.e3);
            binding.actionText.setVisibility(View.GONE);
            binding.footerLink.startAnimation(createBlinkAnimation());
            binding.rootLayout.setVisibility(View.VISIBLE);
        } else {
            binding.footerText.setText(HuluUtils.isSetTopBox() ? R.string.d3 : R.string.c3);
            binding.actionText.setText(R.string.W2);
            binding.actionText.setVisibility(View.VISIBLE);
            binding.rootLayout.setVisibility(View.GONE);
            binding.footerLink.clearAnimation();
        }

        // Hides the sign-up entry whenever sign-up is not available, regardless of which branch
        // above ran.
        if (!HuluUtils.isSvodSignupAvailable(this)) {
            binding.messageText.setVisibility(View.GONE);
        }
    }

    /**
     * Both tokens are stored even when the returned id is 0. Only a nonzero id saves the whole
     * token and goes on to check the account and profiles.
     */
    private void onLoginTokenReceived(final LoginAmazonIapResponse loginAmazonIapResponse, final UserToken userToken) {
        PreferenceUtil.setAuthToken(this, userToken.gaia_token);
        PreferenceUtil.setSessionToken(this, userToken.session_token);
        if (userToken.id != 0) {
            userToken.save(this);
            onAmazonLoginResponse(loginAmazonIapResponse);
        } else {
            hideProgress();
        }
    }

    private void onLoginTokenError(final Throwable throwable) {
        hideProgress();
        showErrorAlert(throwable);
    }

    /**
     * A token_id of 0 is ignored and leaves status unchanged, so onStatusPoll keeps polling. On
     * success the status becomes ACTIVATION_DONE first, which stops the next scheduled poll from
     * querying again.
     */
    private void onActivationTokenReceived(final UserToken userToken) {
        if (userToken.token_id != 0) {
            Log.error(TAG, "checkActivation 成功:" + userToken);
            status = PinCodeLoginActivityStatus.ACTIVATION_DONE;
            userToken.updateExpiresInDate();
            userToken.save(getApplicationContext());
            PreferenceUtil.setAuthToken(getApplicationContext(), userToken.gaia_token);
            PreferenceUtil.setSessionToken(getApplicationContext(), userToken.session_token);
            requestRemoteKeyLaunch();
            finishLogin();
        }
    }

    /**
     * Receives status-poll failures, which are dropped because onStatusPoll has already scheduled
     * the next attempt.
     */
    private static void ignoreError(final Throwable error) {
        // nop
    }

    /**
     * Remote key launch results are not acted on, and login finishes without waiting for that
     * request.
     */
    private static void onRemoteKeyLaunched() {
        // nop
    }

    private static void ignoreRemoteKeyError(final Throwable error) {
        // nop
    }

    /**
     * Retry from the no-profile alert calls the base class logout with argument true.
     */
    private void onRetryClicked(final DialogInterface dialog, final int which) {
        logout(true);
    }

    /**
     * A null or empty profile list means the Amazon login produced no usable profile, so the user
     * is offered a retry instead of a token request.
     */
    private void onPurchaseResponse(final LoginAmazonIapResponse response) {
        hideProgress();
        if (response.getProfiles() != null && !response.getProfiles().isEmpty()) {
            requestAuthTokenByAmazon(response);
        } else {
            final PinCodeLoginActivity activity = this;
            showAlertWithListener("", getString(R.string.U0), (dialog, which) -> activity.onRetryClicked(dialog, which));
        }
    }

    /**
     * A ValidUserNotFoundException with no receipt id yet leads to a user check with the same
     * first argument. With a receipt id it goes straight to sign-up, and other errors are only
     * shown.
     */
    private void onAmazonUserError(final String receipt, final Throwable throwable) {
        if (throwable instanceof AmazonIapApi.ValidUserNotFoundException) {
            if (TextUtils.isEmpty(receiptId)) {
                checkAmazonUser(receipt);
            } else {
                isLogin = false;
                navigateToLoginOrSignup();
            }
        } else {
            showErrorAlert(throwable);
        }
    }

    enum PinCodeLoginActivityStatus {
        PREPARATION,
        ACTIVATION_GENERATED,
        ACTIVATION_WAIT,
        ACTIVATION_DONE,
    }

    /**
     * onCreate reads the receipt id back. key_is_login is not set here, so intents built by this
     * method start in sign-up mode.
     */
    public static Intent createIntent(final Context context, final String receiptId) {
        final Intent intent = new Intent(context, PinCodeLoginActivity.class);
        intent.putExtra("receiptId", receiptId);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // clearUserData runs before generateActivationCode reads the stored auth token, so
        // whatever it clears affects whether a new session is created.
        clearUserData();
        if (getIntent() != null) {
            receiptId = getIntent().getStringExtra("receiptId");
        }
        status = PinCodeLoginActivityStatus.PREPARATION;
        paused = false;
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pin_code_login);
        final StartViewModel viewModel = createStartViewModel();
        binding.setViewModel(viewModel);
        // Defaults to sign-up when the extra is absent.
        isLogin = getIntent().getBooleanExtra("key_is_login", false);
        updateViews();
        bindClickListeners();
        if (isLogin) {
            binding.titleText.requestFocus();
        } else {
            binding.messageText.requestFocus();
        }
        // Starts the session or code fetch. Focus then lands on the action text, which is the view
        // the left-key handling in dispatchKeyEvent moves away from.
        generateActivationCode();
        binding.actionText.requestFocus();
    }

    @Override
    public void showDefaultProgress() {
        // Looks up the loading view on each call. hideProgress and isProgressShowing use this
        // cached reference, so before the first call they see null: hiding does nothing and
        // showing reports false.
        loadingView = findViewById(R.id.h3);
        if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // Pressing left while the action text has focus moves focus to the title in sign-in mode,
        // or to the message in sign-up mode, and consumes the key. Every other key goes to default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && binding.actionText.hasFocus()) {
            if (isLogin) {
                binding.titleText.requestFocus();
            } else {
                binding.messageText.requestFocus();
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Sends a login analytics event and returns RESULT_OK with isLoginSuccessful true. It is
     * reached from activation success, a successful child activity, or an Amazon login that has
     * profiles.
     */
    public void finishLogin() {
        DataManager.getInstance().clearUserData();
        GoogleAnalyticsApi.sendEvent(GoogleAnalyticsTrackingEvents.createLoginEvent(new PageInfo("ログイン")));
        setResult(RESULT_OK, new Intent().putExtra("isLoginSuccessful", true));
        finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one navigateToLoginOrSignup uses. A canceled child leaves this
        // screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    finishLogin();
                    break;
            }
        }
    }

    @Override
    public void onClick(final View v) {
        // Tapping the title switches to sign-in and fetches a new signin-type code.
        if (v == binding.titleText) {
            isLogin = true;
            updateViews();
            generateActivationCode();
            binding.actionText.requestFocus();
        } else if (v == binding.messageText) {
            isLogin = false;
            if (Utils.isAladdinTypeModel()) {
                updateViews();
                generateActivationCode();
            } else {
                startBillingFlow();
            }
        } else if (v == binding.subtitleText) {
            setResult(RESULT_OK);
            finish();
        } else if (v == binding.actionText) {
            navigateToLoginOrSignup();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing null removes every callback and message, stopping both the expiry timer and the
        // status poll, so onResume has to rearm them.
        handler.removeCallbacksAndMessages(null);
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Work is rearmed only when isNetworkUnavailable returns true. A code still in
        // ACTIVATION_WAIT is regenerated because onPause removed its expiry timer, and the status
        // poll restarts.
        if (HuluUtils.isNetworkUnavailable(this)) {
            if (status == PinCodeLoginActivityStatus.ACTIVATION_WAIT) {
                showDefaultProgress();
                generateActivationCode();
            }
            schedulePoll();
        }
    }

    private void onActivationCodeReceived(final ActivationCodeResponse response) {
        hideProgress();
        // LocaleManager chooses between the English and default URL. showQrCode hides progress
        // again.
        showQrCode(response.code, response.expireTime, response.getUrl(LocaleManager.isEnglish(getApplicationContext())));
    }

    private void onActivationCodeError(final Throwable throwable) {
        hideProgress();
        showErrorAlert(throwable);
    }

    /**
     * Fires when the shown code expires. It regenerates the code only if it was still waiting, and
     * skips when paused or finishing.
     */
    private void onActivationPoll() {
        if (isFinishing()) return;
        if (paused) return;
        if (status == PinCodeLoginActivityStatus.ACTIVATION_WAIT) {
            showDefaultProgress();
            generateActivationCode();
        }
    }

    /**
     * Each run checks the token and reschedules itself 5 seconds later. It stops once the status
     * is ACTIVATION_DONE or the activity is paused or finishing.
     */
    private void onStatusPoll() {
        if (isFinishing()) return;
        if (paused) return;
        if (status == PinCodeLoginActivityStatus.ACTIVATION_DONE) return;
        checkLoginToken();
        schedulePoll();
    }

    /**
     * Receives the hasPurchasesSingle result. True means an existing purchase, shown as an error
     * dialog; false continues to sign-up.
     */
    private void onConnectChecked(Boolean connected) {
        if (connected) {
            showErrorDialog(getString(R.string.Q2), null);
        } else {
            navigateToLoginOrSignup();
        }
    }

    private void onConnectError(final Throwable throwable) {
        Log.info(TAG, "checkConnect error:" + throwable);
        // A ConnectException gets a long toast instead of the error alert.
        if (throwable instanceof ConnectException) {
            Toast.makeText(this, R.string.X2, Toast.LENGTH_LONG).show();
        } else {
            showErrorAlert(throwable);
        }
    }

    /**
     * Completion of validateUser lands here and is treated as no existing user, which sends the
     * user to sign-up.
     */
    private void onAmazonUserNotFound() {
        isLogin = false;
        navigateToLoginOrSignup();
    }

    private void onUserCheckError(final Throwable throwable) {
        hideProgress();
        showErrorAlert(throwable);
    }

    /**
     * The first argument is what checkPurchaseUpdates passes, the Amazon user id. Every collected
     * receipt id is sent alongside it.
     */
    private void validateReceipts(final String receipt, final List<String> receipts) {
        final PinCodeLoginActivity activity = this;
        AmazonIapApi.loginWithAmazonIap(this, receipt, receipts)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> activity.onPurchaseResponse(response), throwable -> activity.onAmazonUserError(receipt, throwable));
    }

    private void requestActivationCode() {
        // The type string sets which kind of code the server issues: signin in login mode, signup
        // otherwise.
        final String type = (isLogin) ? "signin" : "signup";
        final PinCodeLoginActivity activity = this;
        ActivationCodeApi.fetch(this, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> activity.onActivationCodeReceived(response), throwable -> activity.onActivationCodeError(throwable));
    }

    private void showQrCode(final String code, final int expiredTime, final String url) {
        final String label = (isLogin) ? "ログイン｜QRコード表示" : "新規登録｜QRコード表示";
        GoogleAnalyticsApi.sendPage(new PageInfo(label));

        activationCode = code;
        binding.statusText.setText(url);

        // The QR bitmap is square, with both sides equal to the card height. The code is also
        // shown as text in hintText.
        final int qrSize = HuluUtils.getCardHeight(this);
        final Bitmap bitmap = HuluUtils.createQrCode(url, qrSize, qrSize);
        binding.logoImage.setImageBitmap(bitmap);
        binding.hintText.setText(code);

        hideProgress();
        status = PinCodeLoginActivityStatus.ACTIVATION_WAIT;
        final PinCodeLoginActivity activity = this;
        // expiredTime is in seconds. For example, 300 posts onActivationPoll after 300000 ms.
        handler.postDelayed(() -> activity.onActivationPoll(), expiredTime * 1000);
    }

    private void schedulePoll() {
        final PinCodeLoginActivity activity = this;
        // Waits 5000 ms between status checks, and each onStatusPoll posts the next one.
        handler.postDelayed(() -> activity.onStatusPoll(), 5000);
    }

    private void startBillingFlow() {
        // Set-top boxes use Amazon IAP. Other devices first refresh Play Billing purchases on the
        // io scheduler, then ask whether any purchase exists.
        if (HuluUtils.isSetTopBox()) {
            startAmazonLogin();
        } else {
            final PinCodeLoginActivity activity = this;
            BillingDataSource.getInstance().fetchPurchasesCompletable()
                .subscribeOn(Schedulers.io())
                .andThen(BillingDataSource.getInstance().hasPurchasesSingle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isConnect -> activity.onConnectChecked((Boolean) isConnect), throwable -> activity.onConnectError((Throwable) throwable));
        }
    }

    /**
     * Opens the login input screen carrying receiptId, or the signup screen, and passes on the
     * launching intent's data URI. Request code 1 routes a successful result to finishLogin.
     */
    private void navigateToLoginOrSignup() {
        final Intent intent;
        if (isLogin) {
            intent = LoginInputActivity.createIntent(this, receiptId);
        } else {
            intent = SignupActivity.createIntent(this);
        }
        intent.setData(getIntent().getData());
        startActivityForResult(intent, 1);
    }

    /**
     * If validateUser completes without error, no user was found for this id; a failure shows an
     * alert.
     */
    private void checkAmazonUser(final String receipt) {
        final PinCodeLoginActivity activity = this;
        AmazonIapApi.validateUser(this, receipt)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(() -> activity.onAmazonUserNotFound(), throwable -> activity.onUserCheckError(throwable));
    }

    /**
     * Exchanges the Amazon login access token for app tokens, which onLoginTokenReceived then
     * stores.
     */
    private void requestAuthTokenByAmazon(final LoginAmazonIapResponse loginAmazonIapResponse) {
        final PinCodeLoginActivity activity = this;
        LoginApi.requestAuthTokenByAccessToken(loginAmazonIapResponse.getAccessToken(), this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(userToken -> activity.onLoginTokenReceived(loginAmazonIapResponse, userToken), throwable -> activity.onLoginTokenError(throwable));
    }

    /**
     * A null account ends silently with progress hidden. Present profiles finish the login;
     * otherwise an alert without a retry is shown.
     */
    private void onAmazonLoginResponse(LoginAmazonIapResponse loginAmazonIapResponse) {
        hideProgress();
        if (loginAmazonIapResponse.getAccount() == null) {
            return;
        } else if (loginAmazonIapResponse.getProfiles() != null && loginAmazonIapResponse.getProfiles().size() != 0) {
            finishLogin();
        } else {
            showAlert("", getString(R.string.U0));
        }
    }

    private void checkLoginToken() {
        // Nothing is queried until a code has been shown. The query uses the stored auth token,
        // and onActivationTokenReceived treats a nonzero token_id as completed activation.
        if (TextUtils.isEmpty(activationCode)) return;
        final PinCodeLoginActivity activity = this;
        final Context context = getApplicationContext();
        LoginApi.requestAuthTokenByAccessToken(PreferenceUtil.getAuthToken(context), context)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(userToken -> activity.onActivationTokenReceived(userToken), throwable -> ignoreError(throwable));
    }

    /**
     * Fetches Amazon user data. On success the user id is stored and purchase updates are checked;
     * on failure the message is shown.
     */
    private void startAmazonLogin() {
        setProgressVisible(false);
        final AmazonIapHelper iapHelper = new AmazonIapHelper(this);
        iapHelper.requestUserData(new UserDataListener() {
            @Override
            public void onFailure(final String errorMessage) {
                hideProgress();
                showAlert("", errorMessage);
            }

            @Override
            public void onSuccess(final String userId, final String marketplace) {
                setUserId(PinCodeLoginActivity.this, userId);
                startPurchaseCheck(PinCodeLoginActivity.this);
            }
        });
    }

    private void requestRemoteKeyLaunch() {
        // The request is sent only when DataManager reports a launch by the button. account_id is
        // included only when a main profile exists, the device ANDROID_ID is always included, and
        // a JSONException skips the request.
        if (DataManager.getInstance().isLaunchedBySButton()) {
            try {
                final JSONObject jsonObject = new JSONObject();
                final UserToken userToken = UserToken.load(this);
                if (userToken != null && userToken.getMainProfile() != null) {
                    jsonObject.put("account_id", userToken.getMainProfile().uuid_in_schema);
                }
                jsonObject.put("sony_device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                RemoteKeyLaunchApi.requestRemoteKeyLaunch(true, jsonObject, this)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> onRemoteKeyLaunched(), throwable -> ignoreRemoteKeyError(throwable));
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fades alpha from 0 to 1 over 1000 ms after a 500 ms offset, then reverses endlessly, so the
     * footer link pulses.
     */
    private static Animation createBlinkAnimation() {
        final Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(1000);
        animation.setStartOffset(500);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        return animation;
    }

    /**
     * Without a stored auth token, a session is created first and its callback requests the code;
     * with one, the code is requested directly. Session errors hide progress and show an alert.
     */
    private void generateActivationCode() {
        status = PinCodeLoginActivityStatus.ACTIVATION_GENERATED;
        showDefaultProgress();
        if (TextUtils.isEmpty(PreferenceUtil.getAuthToken(getApplicationContext()))) {
            final LoginManager loginManager = new LoginManager();
            loginManager.createSession(getApplicationContext(), new LoginManager.OnSessionCreateListener() {
                @Override
                public void onSessionCreated() {
                    PinCodeLoginActivity.onSessionCreated(PinCodeLoginActivity.this);
                }

                @Override
                public void onSessionCreateError(final Throwable error) {
                    error.printStackTrace();
                    hideProgress();
                    showErrorAlert(error);
                }
            });
        } else {
            requestActivationCode();
        }
    }

    private void checkPurchaseUpdates() {
        final AmazonIapHelper iapHelper = new AmazonIapHelper(this);
        iapHelper.requestPurchaseUpdates(new PurchaseUpdatesListener() {
            @Override
            public void onFailure(final String errorMessage) {
                showAlert("", errorMessage);
            }

            @Override
            public void onSuccess(final List<Receipt> receipts) {
                // Collects every receipt id first so the validation call gets the full list. The
                // first non-canceled receipt becomes receiptId and triggers validation, and later
                // receipts are not examined.
                final List<String> receiptsIds = new ArrayList<>();
                for (final Receipt r : receipts) {
                    receiptsIds.add(r.getReceiptId());
                }
                for (final Receipt r : receipts) {
                    if (!r.isCanceled()) {
                        setReceiptId(PinCodeLoginActivity.this, r.getReceiptId());
                        startReceiptValidation(PinCodeLoginActivity.this, getUserId(PinCodeLoginActivity.this), receiptsIds);
                        return;
                    }
                }
                // When no receipt is active and no receiptId came from the intent, the Amazon user
                // id is checked for an existing account.
                if (TextUtils.isEmpty(getReceiptId(PinCodeLoginActivity.this))) {
                    checkAmazonUserOfReceipt(PinCodeLoginActivity.this, getUserId(PinCodeLoginActivity.this));
                } else {
                    // レシートがある場合新規登録へ誘導する
                    setLogin(PinCodeLoginActivity.this, false);
                    proceedToLoginOrSignup(PinCodeLoginActivity.this);
                }
            }
        });
    }

    @Override
    public void hideProgress() {
        if (loadingView != null) loadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean isProgressShowing() {
        return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
    }

    /**
     * These static helpers let the anonymous listener classes reach fields and methods through an
     * explicit activity reference. Each one only reads, writes or forwards.
     */
    private static String getUserId(final PinCodeLoginActivity activity) {
        return activity.userId;
    }

    private static String getReceiptId(final PinCodeLoginActivity activity) {
        return activity.receiptId;
    }

    private static void setUserId(final PinCodeLoginActivity activity, final String userId) {
        activity.userId = userId;
    }

    private static void setReceiptId(final PinCodeLoginActivity activity, final String receiptId) {
        activity.receiptId = receiptId;
    }

    private static void setLogin(final PinCodeLoginActivity activity, final boolean isLogin) {
        activity.isLogin = isLogin;
    }

    private static void startPurchaseCheck(final PinCodeLoginActivity activity) {
        activity.checkPurchaseUpdates();
    }

    private static void startReceiptValidation(final PinCodeLoginActivity activity, final String userId, final List<String> receipts) {
        activity.validateReceipts(userId, receipts);
    }

    private static void onSessionCreated(final PinCodeLoginActivity activity) {
        activity.requestActivationCode();
    }

    private static void proceedToLoginOrSignup(final PinCodeLoginActivity activity) {
        activity.navigateToLoginOrSignup();
    }

    private static void checkAmazonUserOfReceipt(final PinCodeLoginActivity activity, final String userId) {
        activity.checkAmazonUser(userId);
    }
}

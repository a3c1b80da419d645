/*
 * Runs the start screen: it calls the init endpoint and then the config endpoint, retrying each
 * with a doubling delay, and then uses the stored auth token and saved user token to choose
 * between re-login, exchanging an older token, or creating a new session. When that chain ends,
 * navigateAfterLogin either opens MainActivity directly or shows the login screen. The screen's
 * buttons lead to PIN-code login, a purchase check followed by sign-up, or a trial path that
 * leaves the screen. Child screens report back through onActivityResult, where fromRecommend
 * decides between opening MainActivity and finishing with RESULT_OK. All Rx work is held in one
 * CompositeSubscription that onPause clears and onDestroy unsubscribes.
 */
package jp.obnovio.android.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.amazon.device.iap.model.Receipt;
import com.google.gson.JsonElement;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.Constants;
import jp.obnovio.android.R;
import jp.obnovio.android.amazon.iap.AmazonIapHelper;
import jp.obnovio.android.amazon.iap.PurchaseUpdatesListener;
import jp.obnovio.android.amazon.iap.UserDataListener;
import jp.obnovio.android.amazon.iap.api.AmazonIapApi;
import jp.obnovio.android.amazon.iap.model.LoginAmazonIapResponse;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.config.ConfigApi;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsTrackingEvents;
import jp.obnovio.android.api.login.LoginApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.databinding.ActivityLoginBinding;
import jp.obnovio.android.feature.signup.SignupActivity;
import jp.obnovio.android.googleplaybilling.BillingDataSource;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.manager.LoginManager;
import jp.obnovio.android.manager.device_screen.DeviceScreenControllerFactory;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.ConfigUrlModel;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.ui.view.HuluToast;
import jp.obnovio.android.ui.viewmodel.start.AndroidTvStartViewModel;
import jp.obnovio.android.ui.viewmodel.start.FireTvStartViewModel;
import jp.obnovio.android.ui.viewmodel.start.StartViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class StartActivity extends BaseActivity implements View.OnClickListener {
    private static final String logTag = StartActivity.class.getSimpleName();
    /**
     * Request codes that onActivityResult uses to tell which child screen returned;
     * TermsActivity.REQUEST_CODE is handled there as well.
     */
    private static final int USER_SELECT_REQUEST_CODE = 2;
    private static final int PIN_CODE_LOGIN_REQUEST_CODE = 3;
    private static final int SIGNUP_REQUEST_CODE = 9;
    private LoginManager loginManager;
    /**
     * Holds the Rx subscriptions started here. It is cleared in onPause, which cancels in-flight
     * requests but leaves it usable, and it is unsubscribed and nulled in onDestroy, so each
     * method that adds to it checks for null first.
     */
    private CompositeSubscription subscriptions;

    /**
     * When true, backing out shows the end dialog, and finishing a child flow opens MainActivity
     * instead of returning RESULT_OK to the caller.
     */
    private boolean fromRecommend;
    /**
     * Toast passed in through the "startToast" extra; showLoginScreen shows it once and then drops
     * it.
     */
    private HuluToast.ToastInfo pendingToast;

    private String amazonUserId;
    /**
     * Receipt id of the first non-cancelled purchase found by checkPurchaseUpdates. Whether it is
     * empty decides between restoring the purchase and going straight to PIN-code login, and it is
     * forwarded to PinCodeLoginActivity.
     */
    private String receiptId;
    /**
     * Set by onClick before a flow starts: true for the title button and false for the login
     * button. It is forwarded to the PIN-code screen and selects LoginInputActivity over
     * SignupActivity in openLoginOrSignup.
     */
    private boolean isLogin = false;

    private ActivityLoginBinding binding;
    private StartViewModel viewModel;


    private Constants.RETURN_POINT returnPoint;

    /**
     * Retry budget shared by requestInit and fetchConfig. It starts at 5 in onCreate, and no shown
     * code resets it, so failures in both requests draw from the same count.
     */
    private int retryCount;
    /**
     * Delay before the next retry, doubled after each scheduled retry and reset to 1000 by a
     * successful init or config response.
     */
    private int retryDelayMs;
    /**
     * True while a config fetch is in flight. If onPause clears the subscription before a callback
     * runs, the flag stays true and onResume starts the fetch again.
     */
    private boolean configPending;

    /**
     * Same as the three-argument form, with no start toast.
     */
    public static Intent createIntent(Context context, boolean needShowEndDialog) {
        return createIntent(context, needShowEndDialog, null);
    }

    public static Intent createIntent(Context context, boolean needShowEndDialog,
            HuluToast.ToastInfo toastInfo) {
        Intent intent = new Intent(context, StartActivity.class);
        // The end-dialog mode also clears the task, so this activity becomes the task root;
        // onCreate reads the extra back into fromRecommend.
        if (needShowEndDialog) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("needShowEndDialog", true);
        }
        intent.putExtra("startToast", toastInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is created before setContentView so it can be bound right away; its
        // concrete type depends on whether the device is a set-top box.
        viewModel = createViewModel();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        binding.setViewModel(viewModel);

        returnPoint = (Constants.RETURN_POINT) getIntent().getSerializableExtra(
                "key_return_point");
        setupClickListeners();
        // Retry state starts as 5 attempts with a first delay of 1000 ms, before requestInit can
        // read it.
        retryDelayMs = 1000;
        retryCount = 5;
        fromRecommend = getIntent().getBooleanExtra("needShowEndDialog", false);
        pendingToast = (HuluToast.ToastInfo) getIntent().getSerializableExtra("startToast");

        // The manager and subscription container are created only when the activity is not already
        // destroyed, so later code checks them for null rather than assuming they exist.
        if (!isDestroyed()) {
            loginManager = new LoginManager();
            subscriptions = new CompositeSubscription();
        }

        // Registration with the billing client is paired with unregisterActivity in onDestroy.
        Application.getBillingDataSourceClient().registerActivity(this);

        // Starts the init, config and login chain; its result decides what the screen shows.
        requestInit();
    }
    @Override
    protected void onDestroy() {
        // The manager's pending requests are cancelled and both holders are nulled, so callbacks
        // that arrive late find null and skip their work.
        super.onDestroy();
        binding.unbind();
        if (loginManager != null) {
            loginManager.cancelRequests();
            loginManager = null;
        }

        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }

        Application.getBillingDataSourceClient().unregisterActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // clear() unsubscribes the current requests without closing the container, so fetchConfig
        // can add to it again from onResume.
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume. A config fetch interrupted by onPause is restarted here
        // because configPending is still true.
        refreshUtilsState();
        super.onResume();
        if (configPending) {
            fetchConfig();
        }
    }

    @Override
    public void onClick(View v) {
        // Title button: marks the flow as a login and goes straight to PIN-code login.
        if (v == binding.titleText) {
            isLogin = true;
            openPinCodeLogin();
        } else if (v == binding.loginButtonText) {
            isLogin =false;
            // Login button: some models go to PIN-code login, and all others first check existing
            // purchases before sign-up.
            if (Utils.isAladdinTypeModel()) {
                openPinCodeLogin();
            } else {
                checkBillingAvailability();
            }
        } else if (v == binding.subtitleText) {
            boolean fromRecommend = this.fromRecommend;
            GoogleAnalyticsApi.sendEvent(GoogleAnalyticsTrackingEvents.createTrialEvent());
            if (fromRecommend) {
                openMainActivity();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.error(logTag, "onActivityResult: requestCode=" + requestCode + ", resultCode="
                + resultCode);
        // Only successful results are handled; any other result code leaves the screen as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == TermsActivity.REQUEST_CODE) {
                // After the terms screen, an accepted EULA restarts the init chain and returns
                // early. A refused one closes every activity in the task, and none of the later
                // checks match this request code.
                if (PreferenceUtil.isEulaAccepted(getApplicationContext())) {
                    requestInit();
                    return;
                } else {
                    finishAffinity();
                }
            }
            boolean fromRecommend = this.fromRecommend;
            // The PIN-code and sign-up screens share one handling path. A successful login goes on
            // to profile selection; otherwise the flow ends the same way as the trial button.
            if (requestCode == PIN_CODE_LOGIN_REQUEST_CODE || requestCode == SIGNUP_REQUEST_CODE) {
                if (data != null && data
                        .getBooleanExtra("isLoginSuccessful", false)) {
                    openUserSelect(false);
                } else if(fromRecommend){
                        openMainActivity();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
            // Profile selection is the last step here, so it always ends in MainActivity or
            // RESULT_OK, depending on fromRecommend.
            if (requestCode == USER_SELECT_REQUEST_CODE){
                if(fromRecommend){
                    openMainActivity();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In end-dialog mode the back key asks before exiting instead of popping the activity.
        if (fromRecommend) {
            showEndDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * アプリ終了のアラートダイアログを表示する.
     */
    private void showEndDialog() {
        confirmFinish();
    }

    /**
     * Shows the login buttons and moves focus to the title button, so a D-pad user starts on the
     * login entry.
     */
    private void showLoginScreen() {
        clearUserData();
        binding.headerLayout.setVisibility(View.VISIBLE);
        binding.titleText.requestFocus();
        // Without an auth token a session is still created, with no listener, so the login screen
        // has a session before a button is pressed.
        if (PreferenceUtil.getAuthToken(getApplicationContext()) == null) {
            if (loginManager != null) {
                loginManager.createSession(getApplicationContext(), null);
            }
        }
        // The pending toast is nulled after showing, so returning to this screen later does not
        // show it again.
        if (pendingToast != null) {
            showToastInfo(pendingToast);
            pendingToast = null;
        }
    }

    /**
     * Chooses one of three start paths from the stored auth token and the id of the saved
     * UserToken.
     */
    private void startLogin() {
        final String authToken = PreferenceUtil.getAuthToken(getApplicationContext());
        // A token plus a saved user id (non-zero) means a full earlier login, so the header is
        // hidden and the token is refreshed.
        if (!(TextUtils.isEmpty(authToken)) && UserToken.load(this).id != 0) {
            Log.debug(logTag, "[アプリ起動] startLogin トークンありでLogicaLoginある場合");
            binding.headerLayout.setVisibility(View.INVISIBLE);
            startReLogin();
        } else if(!TextUtils.isEmpty(authToken)
                && UserToken.load(this).id == 0) {
            Log.debug(logTag, "[アプリ起動] startLogin 旧トークンありでLogicaLoginない場合");
            if (subscriptions != null) {
                subscriptions.add(
                        LoginApi.requestAuthTokenByAccessToken(authToken, this)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        new Action1<UserToken>() {
                                            @Override
                                            public void call(UserToken userToken) {
                                                PreferenceUtil.setAuthToken(getApplicationContext(),
                                                        userToken.gaia_token);
                                                PreferenceUtil.setSessionToken(getApplicationContext(),
                                                        userToken.session_token);
                                                if (userToken.id != 0) {
                                                    userToken.save(getApplicationContext());
                                                    openUserSelect(true);
                                                } else {
                                                    navigateAfterLogin();
                                                }
                                            }
                                        },
                                        new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                // If the exchange fails, the stored token, active
                                                // profile and user token are wiped before
                                                // navigating, so the next start takes the no-token
                                                // path.
                                                handleAuthFailure();
                                                navigateAfterLogin();
                                            }
                                        }
                                )
                );
            }
        } else {
            Log.debug(logTag, "[アプリ起動] startLogin トークンなし(ログイン情報が存在しない)");
            if (loginManager != null) {
                // No token at all: a session is created, and navigation goes ahead whether it
                // succeeds or fails.
                loginManager.createSession(getApplicationContext(), new LoginManager.OnSessionCreateListener() {
                    @Override
                    public void onSessionCreated() {
                        navigateAfterLogin();
                    }

                    @Override
                    public void onSessionCreateError(Throwable throwable) {
                        navigateAfterLogin();
                    }
                });
            }
        }
    }

    /**
     * Called once a login path ends, from either success or failure. The deep-link data or the
     * "is_skip_login_ui" extra decides between MainActivity and the login screen.
     */
    public void navigateAfterLogin() {
        // On set-top boxes the screen controller is set up here, before any screen is opened.
        if (HuluUtils.isSetTopBox()) {
            DeviceScreenControllerFactory.getInstance(this).initialize(null);
        }
        hideProgress();
        Uri uri = getIntent().getData();
        if (uri != null) {
            if (HuluUtils.isSetTopBox()) {
                // For deep links on a set-top box the login screen appears only when the link sets
                // is_skip_login to false, since a missing parameter defaults to true. On other
                // devices any deep link skips the login screen.
                boolean isSkipLogin = uri.getBooleanQueryParameter("is_skip_login", true);
                if (isSkipLogin) {
                    openMainActivity();
                } else {
                    showLoginScreen();
                }
            } else {
                openMainActivity();
            }
        } else {
            if (getIntent().getBooleanExtra("is_skip_login_ui", false)) {
                openMainActivity();
            } else {
                showLoginScreen();
            }
        }
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // MainActivity replaces the whole task, and it gets the same deep-link data and the
        // "launchItem" extra, using -1 when that extra is absent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setData(getIntent().getData());
        intent.putExtra("launchItem",
                getIntent().getIntExtra("launchItem", -1));
        startActivity(intent);
    }

    private void openLoginOrSignup() {
        // Both targets report through SIGNUP_REQUEST_CODE, so onActivityResult treats login and
        // sign-up results the same way.
        Intent intent = isLogin ? LoginInputActivity.createIntent(this, null) : SignupActivity.createIntent(this);
        intent.setData(getIntent().getData());
        intent.putExtra("key_return_point", returnPoint);
        startActivityForResult(intent, SIGNUP_REQUEST_CODE);
    }

    private void openPinCodeLogin() {
        hideProgress();
        // Cached user data and the saved user token are cleared first, so the PIN-code screen
        // starts with no logged-in user.
        DataManager.getInstance().clearUserData();
        UserToken.clear(getApplicationContext());
        // The current receiptId, which may be null, goes to the PIN-code screen along with the
        // return point, play meta and the login flag.
        Intent intent = PinCodeLoginActivity.createIntent(this, receiptId);
        intent.setData(getIntent().getData());
        intent.putExtra("key_return_point", returnPoint);
        intent.putExtra("key_play_meta", getIntent().getSerializableExtra("key_play_meta"));
        intent.putExtra("key_is_login", isLogin);
        startActivityForResult(intent, PIN_CODE_LOGIN_REQUEST_CODE);
    }

    /**
     * Opens profile selection. When isLoginFlow is false, meaning a login just happened here, a
     * "login" toast is passed along; the re-login paths pass true and show none.
     */
    public void openUserSelect(boolean isLoginFlow) {
        DataManager.getInstance().clearUserData();
        HuluToast.ToastInfo toastInfo = isLoginFlow ? null : HuluToast.createToastInfo("login",
                getString(R.string.Y2));
        Intent intent = UserSelectActivity.createIntentWithToast(this, true, toastInfo);
        intent.setData(getIntent().getData());
        intent.putExtra("key_return_point", returnPoint);
        intent.putExtra("key_play_meta", getIntent().getSerializableExtra("key_play_meta"));
        // On Android O and later, a deep link that starts with the recommend launch prefix
        // switches on fromRecommend, so the profile selection result opens MainActivity instead of
        // finishing.
        if(Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            if (getIntent() != null && getIntent().getData() != null
                    && getIntent().getData().toString().startsWith("recommend://jp.obnovio.android/launch")) {
                fromRecommend = true;
            }
        }
        startActivityForResult(intent, USER_SELECT_REQUEST_CODE);
    }


    /**
     * Logs in with the Amazon in-app purchasing user id and the receipt ids collected by
     * checkPurchaseUpdates.
     */
    private void authenticateAmazonUser(final String userId, List<String> termIds) {
        if (subscriptions != null) {
            subscriptions.add(AmazonIapApi.loginWithAmazonIap(this, userId, termIds)
                                          .subscribeOn(Schedulers.io())
                                          .observeOn(AndroidSchedulers.mainThread())
                                          .subscribe(new Action1<LoginAmazonIapResponse>() {
                                                 @Override
                                                 public void call(LoginAmazonIapResponse response) {
                                                     hideProgress();
                                                     // A response with no profiles shows an alert whose
                                                     // button logs out; otherwise the returned access
                                                     // token is exchanged for app tokens.
                                                     if (response.getProfiles() == null
                                                             || response.getProfiles().isEmpty()) {
                                                         showAlertWithListener("", getString(R.string.U0),
                                                                 new DialogInterface.OnClickListener() {
                                                                     @Override
                                                                     public void onClick(
                                                                             DialogInterface dialog, int which) {
                                                                         logout(true);
                                                                     }
                                                                 });
                                                     } else {
                                                         loginWithAmazonToken(response);
                                                     }
                                                 }
                                             }, new Action1<Throwable>() {
                                                 @Override
                                                 public void call(Throwable throwable) {
                                                     // When no valid user exists for the purchase, an
                                                     // empty receiptId leads to a purchase restore before
                                                     // PIN-code login, and a known receipt goes straight
                                                     // to PIN-code login.
                                                     if (throwable instanceof AmazonIapApi.ValidUserNotFoundException) {
                                                         if (TextUtils.isEmpty(receiptId)) {
                                                             restoreAmazonPurchase(userId);
                                                         } else {
                                                             openPinCodeLogin();
                                                         }
                                                     } else {
                                                         showErrorAlert(throwable);
                                                     }
                                                 }
                                             }
                                          )
            );
        }
    }

    /**
     * Exchanges the Amazon login access token for app tokens and stores both. Only a non-zero user
     * id is saved and moves on; an id of 0 just stops the progress indicator.
     */
    private void loginWithAmazonToken(final LoginAmazonIapResponse response) {
        subscriptions.add(LoginApi.requestAuthTokenByAccessToken(response.getAccessToken(), this)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<UserToken>() {
                                    @Override
                                    public void call(UserToken userToken) {
                                        PreferenceUtil.setAuthToken(
                                                StartActivity.this, userToken.gaia_token);
                                        PreferenceUtil
                                                .setSessionToken(StartActivity.this,
                                                        userToken.session_token);
                                        if (userToken.id != 0) {
                                            userToken.save(StartActivity.this);
                                            onAmazonLoginResponse(response);
                                        } else {
                                            hideProgress();
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        hideProgress();
                                        showErrorAlert(throwable);
                                    }
                                }));
    }

    private void onAmazonLoginResponse(LoginAmazonIapResponse response) {
        hideProgress();
        // Only a response with an account moves on. A profile list that is null or empty gets an
        // alert, and any other list opens profile selection with the login toast.
        if (response.getAccount() != null) {
            if (response.getProfiles() == null || response.getProfiles().size() == 0) {
                showAlert("", getString(R.string.U0));
            } else {
                openUserSelect(false);
            }
        }
    }

    /**
     * Validates the Amazon user. On completion it opens PIN-code login, where the account can be
     * linked; on error it stops progress and shows the error.
     */
    private void restoreAmazonPurchase(final String userId) {
        if (subscriptions != null) {
            subscriptions.add(AmazonIapApi.validateUser(this, userId)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action0() {
                                            @Override
                                            public void call() {
                                                openPinCodeLogin();
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                hideProgress();
                                                showErrorAlert(throwable);
                                            }
                                        }
                                        ));
        }
    }

    /**
     * Existing purchases block sign-up with an error dialog; without them the login or sign-up
     * screen opens.
     */
    private void onBillingChecked(Boolean isUserAlreadyHasPurchases){
        if (isUserAlreadyHasPurchases) {
            showErrorDialog(getString(R.string.Q2_1stline__tvjp), null);
        } else {
            openLoginOrSignup();
        }

    }

    private void checkBillingAvailability(){
        // Set-top boxes check purchases through Amazon in-app purchasing. Other devices refresh
        // the Google Play billing purchases on an io thread and then ask whether any exist.
        if(HuluUtils.isSetTopBox()){
            fetchAmazonUserData();
        }
        else {
            StartActivity activity = this;
            BillingDataSource.getInstance()
                    .fetchPurchasesCompletable()
                    .subscribeOn(Schedulers.io())
                    .andThen(BillingDataSource.getInstance()
                            .hasPurchasesSingle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(available -> activity.onBillingChecked((Boolean) available),
                            error -> activity.onConnectError((Throwable) error));
        }
    }


    private void onConnectError(Throwable e) {
        Log.info(logTag, "checkConnect error:"+e);
        // A ConnectException gets a short toast, and any other error gets the shared error alert.
        if (e instanceof ConnectException) {
            Toast.makeText(this, R.string.X2_1stline__tvjp, Toast.LENGTH_LONG).show();
        } else {
            showErrorAlert(e);
        }
    }

    /**
     * First step of the Amazon flow. The user id is stored in a field so checkPurchaseUpdates can
     * use it once the purchase callback arrives.
     */
    private void fetchAmazonUserData() {
        setProgressVisible(false);
        new AmazonIapHelper(this).requestUserData(new UserDataListener() {
            @Override
            public void onSuccess(String amazonUserId, String marketplace) {
                StartActivity.this.amazonUserId = amazonUserId;
                checkPurchaseUpdates();
            }

            @Override
            public void onFailure(String message) {
                hideProgress();
                showAlert("", message);
            }
        });
    }

    private void checkPurchaseUpdates() {
        new AmazonIapHelper(this).requestPurchaseUpdates(new PurchaseUpdatesListener() {
            @Override
            public void onSuccess(List<Receipt> receipts) {
                List<String> termIds = new ArrayList<>();
                for (Receipt receipt : receipts) {
                    termIds.add(receipt.getReceiptId());
                }
                for (Receipt receipt : receipts) {
                    if (!receipt.isCanceled()) {
                        receiptId = receipt.getReceiptId();
                        authenticateAmazonUser(amazonUserId, termIds);
                        return;
                    }
                }
                // Only cancelled receipts, or none at all: receiptId keeps any value from an
                // earlier attempt, and an empty one leads to a purchase restore.
                if (TextUtils.isEmpty(receiptId)) {
                    restoreAmazonPurchase(amazonUserId);
                } else {
                    openPinCodeLogin();
                }
            }

            @Override
            public void onFailure(String message) {
                showAlert("", message);
            }
        });
    }

    private StartViewModel createViewModel() {
        // ViewModelProvider scopes the view model to this activity, so a configuration change gets
        // the same instance back.
        if(HuluUtils.isSetTopBox()){
            return new ViewModelProvider(this).get(FireTvStartViewModel.class);
        }
        return new ViewModelProvider(this).get(AndroidTvStartViewModel.class);
    }

    /**
     * Calls the init endpoint. On success it stores the URL config, and whether it succeeds or
     * not, it then loads the promo image and fetches the config.
     */
    private void requestInit() {
        showDefaultProgress();
        Api.requestInit(new Callback<JsonElement>() {
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // A failure that arrives while the activity is not resumed ends the screen instead
                // of retrying.
                if (!isResumedState()) {
                    finish();
                    return;
                }
                // Retries back off exponentially. With 5 retries and a 1000 ms first delay, the
                // waits are 1000, 2000, 4000, 8000 and 16000 ms, and the toast shows 4, 3, 2, 1
                // remaining before the last retry, which shows none. A failure once the count
                // reaches 0 closes the screen.
                if (retryCount > 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The activity state is checked again when the delayed retry runs,
                            // because it may have been paused during the wait.
                            if (!isResumedState()) {
                                finish();
                                return;
                            }
                            retryCount--;
                            if (retryCount > 0) {
                                Toast.makeText(getApplicationContext(),
                                        String.format(
                                                "通信エラーが発生しました。リトライを開始します(残%d回)",
                                                retryCount), Toast.LENGTH_SHORT).show();
                            }
                            retryDelayMs *= 2;
                            requestInit();
                        }
                    }, retryDelayMs);
                } else {
                    hideProgress();
                    finish();
                }
            }

            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // Any response, even an unsuccessful one, resets the delay; the config is parsed
                // only from a successful body that is a JSON object.
                retryDelayMs = 1000;
                if (response.isSuccessful() && response.body() != null && response.body().isJsonObject()) {
                    ConfigUrlModel configUrlModel = new ConfigUrlModel(response.body().getAsJsonObject());
                    DataManager.getInstance().setConfigUrlModel(configUrlModel);
                    // With an auth token the indicator stays visible, because the login steps that
                    // follow keep showing progress.
                    if (PreferenceUtil.getAuthToken(getApplicationContext()) == null) {
                        hideProgress();
                    }
                }

                loadPromoImage();

                fetchConfig();
            }
        }, this);
    }

    private void fetchConfig() {
        showDefaultProgress();
        if (subscriptions != null) {
            // Set before the request starts and cleared in both callbacks, so only a fetch
            // cancelled by onPause leaves it set for onResume.
            configPending = true;
            subscriptions.add(ConfigApi.fetch(this)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Config>() {
                                               @Override
                                               public void call(Config config) {
                                                   retryDelayMs = 1000;
                                                   configPending = false;
                                                   DataManager.getInstance().setConfig(config);
                                                   if (PreferenceUtil.getAuthToken(
                                                           getApplicationContext()) == null) {
                                                       hideProgress();
                                                   }
                                                   // A config in hand starts the login path chosen from
                                                   // the stored tokens.
                                                   startLogin();
                                               }
                                           },
                                                new Action1<Throwable>() {
                                                    @Override
                                                    public void call(Throwable throwable) {
                                                        configPending = false;
                                                        if (!isResumedState()) {
                                                            finish();
                                                            return;
                                                        }
                                                        // Uses the same backoff as requestInit and takes
                                                        // from the same retryCount, so retries left over
                                                        // from init are all that remain here.
                                                        if (retryCount > 0) {
                                                            new Handler().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if (!isResumedState()) {
                                                                        finish();
                                                                        return;
                                                                    }
                                                                    retryCount--;
                                                                    if (retryCount > 0) {
                                                                        Toast.makeText(
                                                                                getApplicationContext(),
                                                                                String.format(
                                                                                        "通信エラーが発生しました。リトライを開始します(残%d回)",
                                                                                        retryCount),
                                                                                Toast.LENGTH_SHORT)
                                                                             .show();
                                                                    }
                                                                    retryDelayMs *= 2;
                                                                    fetchConfig();
                                                                }
                                                            }, retryDelayMs);
                                                        } else {
                                                            hideProgress();
                                                            finish();
                                                        }

                                                    }
                                                }));
        }
    }


    /**
     * Refreshes the stored token. Success goes to profile selection with no toast, and failure
     * falls back to the normal navigation.
     */
    private void startReLogin() {
        Log.debug(logTag, "reLogin start");
        // The manager is null after onDestroy, so the refresh is skipped instead of starting work
        // for a finished screen.
        if (loginManager == null) {
            return;
        }
        showDefaultProgress();
        loginManager.refreshToken(getApplicationContext(), new LoginManager.OnReLoginListener() {
            @Override
            public void onReLoginError(Throwable throwable, Response response) {
                Log.debugWithThrowable(logTag, "reLogin onLoginFailedLogica", throwable);
                navigateAfterLogin();
            }

            @Override
            public void onReLoginSuccess() {
                Log.debug(logTag, "reLogin onLogin");
                openUserSelect(true);
            }

            @Override
            public void onReLoginFinished() {
                Log.debug(logTag, "reLogin onLoginProgressDismiss");
            }
        });
    }

    /**
     * Clears the stored auth token, the active profile and the saved user token, so the next start
     * sees no login data.
     */
    private void handleAuthFailure() {
        Log.debug(logTag, "onAuthFailure");
        Context context = getApplicationContext();
        if (context != null) {
            PreferenceUtil.setAuthToken(context, null);
            PreferenceUtil.resetActiveProfile(context);
        }

        UserToken.clear(getApplicationContext());
    }

    private void setupClickListeners() {
        binding.titleText.setOnClickListener(this);
        binding.subtitleText.setOnClickListener(this);
        binding.loginButtonText.setOnClickListener(this);
        // When sign-up is not available the login button is removed, so only the title and trial
        // buttons stay.
        if(!HuluUtils.isSvodSignupAvailable(this)){
            binding.loginButtonText.setVisibility(View.GONE);
        }
    }

    private void loadPromoImage() {
        String promoImageUrl = null;

        // Picks one of four promo image URLs, by device type (set-top box or not) and by whether
        // the locale is Japanese.
        if (HuluUtils.isSetTopBox()) {
            promoImageUrl =
                    LocaleManager.isJapanese(getApplicationContext()) ? DataManager.getInstance()
                                                                                  .getConfigUrlModel().promoLandingImageFireTVJa
                            : DataManager.getInstance().getConfigUrlModel().promoLandingImageFireTVEn;

        } else {
            promoImageUrl =
                    LocaleManager.isJapanese(getApplicationContext()) ? DataManager.getInstance()
                                                                                  .getConfigUrlModel().promoLandingImageAndroidJa
                            : DataManager.getInstance().getConfigUrlModel().promoLandingImageAndroidEn;
        }

        // A fixed size query is appended to the URL, and the logo view is made visible whatever
        // the image load does.
        HuluUtils.loadUrlImage(binding.logoImage, promoImageUrl + "?size=789x720");
        binding.logoImage.setVisibility(View.VISIBLE);
    }
}

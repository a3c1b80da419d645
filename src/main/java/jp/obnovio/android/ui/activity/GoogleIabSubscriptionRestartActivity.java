/*
 * Restarts a Google Play subscription from an empty screen hosting
 * GoogleIabSubscriptionRestartFragment. Restart checks authentication, asking for the account
 * password on failure, then looks up owned purchases. An owned purchase goes to the server restart
 * endpoint; otherwise the billing flow runs and the new purchase takes that same path. Cancel
 * instead authenticates the first owned purchase with the server. Both paths end in startAuth,
 * which stores user and session tokens and finishes. Rx subscriptions are held in a
 * CompositeDisposable that exists only between onStart and onStop.
 */
package jp.obnovio.android.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.Purchase;
import com.google.gson.JsonElement;

import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.repro.android.Repro;

import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adjust.AdjustEventType;
import jp.obnovio.android.adjust.AdjustManager;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.AuthenticationException;
import jp.obnovio.android.api.google_play.GooglePlayApi;
import jp.obnovio.android.api.users.UsersApi;
import jp.obnovio.android.firebaseanalytics.FAUserPropertyManager;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.model.api.AccountEntity;
import jp.obnovio.android.model.api.GooglePlayAuthResponse;
import jp.obnovio.android.model.api.GooglePlaySubscription;
import jp.obnovio.android.model.api.ProfileEntity;
import jp.obnovio.android.ui.fragment.AccountPasswordFragment;
import jp.obnovio.android.ui.fragment.GeneralDialogFragment;
import jp.obnovio.android.ui.fragment.GoogleIabSubscriptionRestartFragment;
import jp.obnovio.android.utils.HLCrashlyticsUtil;
import jp.obnovio.android.utils.HLReproUserProfileUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.billing.BillingDataSource;
import jp.obnovio.android.utils.billing.PurchaseWrapper;
import jp.obnovio.android.utils.billing.sku.Sku;
import jp.obnovio.android.utils.billing.sku.SubscriptionSku;

public class GoogleIabSubscriptionRestartActivity extends BaseActivity implements AccountPasswordFragment.AccountPasswordCallback {
    private static final String TAG = GoogleIabSubscriptionRestartActivity.class.getSimpleName();
    /**
     * Created in onStart, then cleared and nulled in onStop. Each subscribe checks for null, so
     * work started while stopped is not registered and is not disposed with the rest.
     */
    private CompositeDisposable disposables;
    private final BillingDataSource billingDataSource = BillingDataSource.getInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);

        GoogleIabSubscriptionRestartFragment fragment = GoogleIabSubscriptionRestartFragment.newInstance();
        // Restart always uses the SVOD_NO_TRIAL SKU; cancel takes the purchase-restore path
        // instead.
        fragment.setOnClickListener2(new GoogleIabSubscriptionRestartFragment.OnClickListener() {
            @Override
            public void onRestart() {
                restartSubscription(SubscriptionSku.SVOD_NO_TRIAL);
            }

            @Override
            public void onCancel() {
                GoogleIabSubscriptionRestartActivity.this.queryPurchases();
            }
        });
        // Not added to the back stack, so the restart screen stays as the base content of
        // R.id.contents.
        replaceFragment(fragment, false, null);
    }

    @Override
    protected void onStart() {
        super.onStart();

        disposables = new CompositeDisposable();
        // Starts a fresh purchase query each time the screen starts.
        billingDataSource.queryAllPurchases(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (disposables != null) {
            // clear() disposes every running request but keeps the container usable; nulling it
            // makes later subscriptions skip registration until the next onStart.
            disposables.clear();
            disposables = null;
        }
    }

    /**
     * Checks that the session is still valid first. An AuthenticationException pushes
     * AccountPasswordFragment onto the back stack, and its onAccountPasswordChanged callback calls
     * this method again.
     */
    private void restartSubscription(final Sku sku) {
        showDefaultProgress();
        Api.checkAuthentication()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            if (disposables != null) {
                                disposables.add(d);
                            }
                        }

                        @Override
                        public void onComplete() {
                            hideProgress();
                            startPurchase(sku);
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideProgress();
                            if (e instanceof AuthenticationException) {
                                replaceFragment(AccountPasswordFragment.newInstance(), true, AccountPasswordFragment.TAG);
                            } else {
                                showErrorMessage(e);
                            }
                        }
                    });
    }

    /**
     * Looks up purchases already owned, so that an existing subscription is restarted on the
     * server instead of bought again.
     */
    private void startPurchase(final Sku sku) {
        showDefaultProgress();
        final Disposable disposable =
                BillingDataSource.getInstance()
                        .fetchPurchasesSingle()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(purchaseWrappers -> onSkuPurchasesLoaded(sku, (List<PurchaseWrapper>) purchaseWrappers),
                                throwable -> onSkuPurchasesError((Throwable) throwable));

        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    /**
     * Builds "<brand title> <suffix>"; for example, title "App" and suffix "abc" give "App abc".
     * startAuth passes the access token as the suffix.
     */
    private static String getTitleWithSuffix(final String testSuffix) {
        return Application.getAppContext().getString(R.string.init_brand_title) + " " + testSuffix;
    }

    /**
     * Exchanges the access token for a UserToken, converted by toUserTokenSource. On success it
     * stores the gaia and session tokens, saves the token, updates account and profile preferences
     * and analytics properties, then finishes the activity.
     */
    private void startAuth(String accessToken) {
        UsersApi.authTokenWithSession(getTitleWithSuffix(accessToken))
                .flatMap(GoogleIabSubscriptionRestartActivity::toUserTokenSource)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserToken>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (disposables != null) {
                            disposables.add(d);
                        }
                    }

                    @Override
                    public void onNext(UserToken token) {
                        Context context = GoogleIabSubscriptionRestartActivity.this;
                        Log.print(TAG, TopActivity.logPrefix + " startAuth 認証引き継ぎトークンあり 成功");
                        HLCrashlyticsUtil.logKeyValue("", "startAuth 認証引き継ぎトークンあり 成功");
                        PreferenceUtil.setAccessToken(context, token.gaia_token);
                        PreferenceUtil.setSessionToken(context, token.session_token);
                        token.save(context);

                        // Account-level identifiers are set only when the main profile has a
                        // non-empty uuid_in_schema.
                        if (token.getMainProfile() != null && !TextUtils.isEmpty(token.getMainProfile().uuid_in_schema)) {
                            Repro.setUserID(token.getMainProfile().uuid_in_schema);
                            HLReproUserProfileUtils.reportOddFlag(context, token.getMainProfile().uuid_in_schema);

                            AdjustManager.getInstance().trackEventWithMemberId(AdjustEventType.LOGIN, token.getMainProfile().uuid_in_schema);

                            AccountEntity accountEntity = new AccountEntity();
                            accountEntity.setAccountId(token.getMainProfile().uuid_in_schema);
                            PreferenceUtil.setLoginAccount(Application.getAppContext(), accountEntity);

                            FAUserPropertyManager.getInstance().setAccountIdProperty(GoogleIabSubscriptionRestartActivity.this);
                            FAUserPropertyManager.getInstance().setLastSignupTimeProperty();
                        }

                        // transferProfile becomes the current profile, and its id, birthday and
                        // nickname are saved as the login profile.
                        if (token.transferProfile != null) {
                            DataManager.peekInstance().setCurrentProfile(token.transferProfile);
                            FAUserPropertyManager.getInstance().setMemberProperties(GoogleIabSubscriptionRestartActivity.this);

                            PreferenceUtil.setProfileId(context, token.transferProfile.uuid_in_schema);

                            ProfileEntity profile = new ProfileEntity();
                            profile.setProfileId(token.transferProfile.uuid_in_schema);
                            profile.setBirthday(token.transferProfile.birthday);
                            profile.setNickname(token.transferProfile.display_name);
                            PreferenceUtil.setLoginProfile(Application.getAppContext(), profile);
                        }

                        // finish() runs only after all tokens and profile data are stored;
                        // progress is hidden in onComplete or onError.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        showErrorMessage(e);
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    private void onGooglePlayAuthSuccess(JsonElement data) {
        Log.i(TAG, "GooglePlayApi.auth->onSuccess: " + data);
        // Parses the auth response as a JSON object and continues the login with its access_token.
        startAuth(new GooglePlayAuthResponse(data.getAsJsonObject()).access_token);
    }

    private void onGooglePlayAuthError(Throwable e) {
        hideProgress();
        Log.d(TAG, "GooglePlayApi.auth->onError: " + e);
        showErrorMessage(e);
    }

    private static ObservableSource toUserTokenSource(Object responseBody) {
        return Observable.create(emitter -> emitUserToken((JsonElement) responseBody, emitter));
    }

    /**
     * A non-object response becomes an IllegalStateException, emitted only while the downstream is
     * still subscribed. An object yields exactly one UserToken followed by completion.
     */
    private static void emitUserToken(JsonElement response, ObservableEmitter emitter) {
        if (!response.isJsonObject()) {
            if (!emitter.isDisposed()) {
                emitter.onError(new IllegalStateException("JsonObjectではない"));
            }
            return;
        }
        emitter.onNext(new UserToken(response.getAsJsonObject()));
        emitter.onComplete();
    }

    /**
     * Cancel path: restores access from an existing purchase by authenticating the first one with
     * the server.
     */
    private void queryPurchases() {
        showDefaultProgress();
        final Disposable disposable =
                BillingDataSource.getInstance()
                        .fetchPurchasesSingle()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(purchaseWrappers -> onPurchasesLoaded((List<PurchaseWrapper>) purchaseWrappers),
                                throwable -> onPurchasesError((Throwable) throwable));

        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    private void showDialog(String message) {
        FragmentManager fm = getSupportFragmentManager();
        // A null or empty message falls back to the common error text.
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.alert_error_common_message);
        }
        GeneralDialogFragment generalDialogFragment =
                new GeneralDialogFragment.Builder()
                        .setMessage(message)
                        .setHasNegativeButton(false)
                        .setPositiveText(getString(R.string.btn_ok))
                        .build();
        generalDialogFragment.showDialog(fm);
    }

    private void showErrorMessage(Throwable t) {
        Log.d(TAG, "showErrorMessageDialog e:" + t);
        // A null throwable shows no dialog.
        if (t == null) {
            return;
        }
        APIError error = APIError.fromThrowable(this, t);
        showDialog(error.getDisplayMessage(this));
    }

    private void onPurchasesLoaded(final List<PurchaseWrapper> purchaseWrappers) {
        // Only the first purchase is used; with none, the restore-failed dialog is shown.
        if (!purchaseWrappers.isEmpty()) {
            requestGooglePlayAuth(purchaseWrappers.get(0));
        } else {
            hideProgress();
            showDialog(getString(R.string.alert_error_data_restore_failed_body));
        }
    }

    private void onPurchasesError(Throwable t) {
        hideProgress();
        showDialog(getString(R.string.alert_error_validate_prev_purchase_failed_body));
    }

    private void requestGooglePlayAuth(PurchaseWrapper purchaseWrapper) {
        String packageName = purchaseWrapper.getPackageName();
        String sku = purchaseWrapper.getSku();
        String purchaseToken = purchaseWrapper.getPurchaseToken();

        // A purchase without a SKU ends the flow quietly after hiding progress.
        if (sku == null) {
            hideProgress();
            return;
        }

        final Disposable disposable =
                GooglePlayApi.auth(packageName, sku, purchaseToken)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(data -> onGooglePlayAuthSuccess(data),
                                throwable -> onGooglePlayAuthError(throwable));

        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    private void onPurchaseUpdated(final Purchase purchase) {
        requestSubscriptionAuth(new PurchaseWrapper(purchase));
    }

    /**
     * Shows progress itself because it is also reached from the purchase event, where no progress
     * indicator is showing.
     */
    private void requestSubscriptionAuth(final PurchaseWrapper purchaseWrapper) {
        showDefaultProgress();
        String packageName = purchaseWrapper.getPackageName();
        String sku = purchaseWrapper.getSku();
        String purchaseToken = purchaseWrapper.getPurchaseToken();

        if (sku == null) {
            hideProgress();
            return;
        }

        final Disposable disposable =
                GooglePlayApi.restartSubscription(packageName, sku, purchaseToken)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscription -> onSubscriptionRestored(subscription),
                                throwable -> onSubscriptionError(throwable));

        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    /**
     * Stores the new access token before startAuth uses it to fetch user tokens, and tracks the
     * restart event for attribution.
     */
    private void onSubscriptionRestored(final GooglePlaySubscription subscription) {
        hideProgress();

        Context context = Application.getAppContext();
        AdjustManager.getInstance().trackEvent(AdjustEventType.RESTART_SUBSCRIPTION);
        PreferenceUtil.setAccessToken(context, subscription.accessToken);
        finish();
        startAuth(subscription.accessToken);
    }

    private void onSubscriptionError(Throwable t) {
        hideProgress();
        showErrorMessage(t);
    }

    private void onSkuPurchasesLoaded(Sku sku, List<PurchaseWrapper> purchaseWrappers) {
        // An owned purchase is restarted directly. Otherwise the billing flow for sku's item id is
        // launched, and a purchase-event observer tied to this activity's lifecycle sends the new
        // purchase to requestSubscriptionAuth.
        if (!purchaseWrappers.isEmpty()) {
            requestSubscriptionAuth(purchaseWrappers.get(0));
        } else {
            hideProgress();
            billingDataSource.launchBillingFlow(this, sku.getItemId());

            billingDataSource.getPurchaseEvents().observe(this, p -> onPurchaseUpdated((Purchase) p));
        }
    }

    private void onSkuPurchasesError(Throwable t) {
        hideProgress();
        showDialog(getString(R.string.alert_error_validate_prev_purchase_failed_body));
    }

    /**
     * POP_BACK_STACK_INCLUSIVE also removes the entry named backStackName, so the named fragment
     * itself is popped.
     */
    private void popBackStack(String backStackName) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            fm.popBackStack(backStackName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    private void replaceFragment(Fragment fragment, boolean isAddToBackStack, String backStackName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (isAddToBackStack) {
            transaction.addToBackStack(backStackName);
        }
        transaction.replace(R.id.contents, fragment);
        // commitAllowingStateLoss lets Rx result callbacks replace fragments even after state has
        // been saved; the change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    // コールバック実装.

    @Override
    public void onAccountPasswordChanged(int mode) {
        // After a password change, the restart is retried from the authentication check.
        popBackStack(AccountPasswordFragment.TAG);
        // アカウント情報変更
        restartSubscription(SubscriptionSku.SVOD_NO_TRIAL);
    }

    @Override
    public void onShowMessage(String message) {
        // Any message from the password screen just closes that screen; the message itself is not
        // displayed.
        popBackStack(AccountPasswordFragment.TAG);
    }
}

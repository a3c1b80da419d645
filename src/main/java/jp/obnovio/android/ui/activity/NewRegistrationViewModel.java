/*
 * Prepares a new account, and on set-top boxes first checks Amazon IAP for an existing purchase or
 * user. The steps form a chain: start fetches the Amazon user ID, then the purchase receipts. An
 * active receipt leads to a receipt login whose profiles are exchanged for auth tokens. No active
 * receipt, or a not-found login, leads to a user ID check before new-account preparation. The UI
 * sees outcomes only as Event objects on events and progress on isLoading, and userId and
 * receiptId carry state between the steps.
 */
package jp.obnovio.android.ui.activity;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.amazon.device.iap.model.Receipt;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.amazon.iap.AmazonIapHelper;
import jp.obnovio.android.amazon.iap.PurchaseUpdatesListener;
import jp.obnovio.android.amazon.iap.UserDataListener;
import jp.obnovio.android.amazon.iap.api.AmazonIapApi;
import jp.obnovio.android.amazon.iap.model.LoginAmazonIapResponse;
import jp.obnovio.android.api.login.LoginApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.common.SingleLiveEvent;
import jp.obnovio.android.model.UserToken;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewRegistrationViewModel extends ViewModel {
    /**
     * Built only in start and only on set-top boxes, so the fetch steps must not run before start.
     */
    private AmazonIapHelper amazonIapHelper;
    /**
     * Stored by the user-data success callback and read by the later login and validation
     * requests.
     */
    private String userId;
    /**
     * Holds the first non-canceled receipt's ID, or stays null when there was none; null routes
     * the flow to the user ID check and makes the new-account event carry null.
     */
    private String receiptId;

    private final SingleLiveEvent<Event> eventChannel = new SingleLiveEvent<>();
    public final LiveData<Event> events = eventChannel;

    private final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    public final LiveData<Boolean> isLoading = loading;

    /**
     * Off a set-top box the IAP check is skipped and preparation completes at once with a null
     * receipt ID.
     */
    public void start(Context context) {
        // STB以外はそのままアカウント作成の準備完了を通知する
        if (!HuluUtils.isSetTopBox()) {
            eventChannel.setValue(new PrepareCreateNewAccountCompleted(null));
            return;
        }

        // STBの場合
        amazonIapHelper = new AmazonIapHelper(context);
        fetchUserData();
    }

    /**
     * The token request runs on the IO scheduler, and results are observed on the main thread
     * because the handlers call LiveData setValue, which must run there.
     */
    private void requestAuthToken(LoginAmazonIapResponse response) {
        LoginApi.requestAuthTokenByAccessToken(response.getAccessToken(), Application.getAppContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        authTokenResponse -> this.onAuthTokenReceived(response, authTokenResponse),
                        this::onAuthTokenError
                );
    }

    /**
     * A null account emits nothing; a null or empty profile list gives ShowNoProfileError(false),
     * and any other list gives LoginSucceed.
     */
    private void notifyLoginResult(LoginAmazonIapResponse response) {
        if (response.getAccount() != null) {
            if (null == response.getProfiles() || response.getProfiles().size() == 0) {
                eventChannel.setValue(new ShowNoProfileError(false));
            } else {
                eventChannel.setValue(new LoginSucceed());
            }
        }
    }

    // Amazonアカウントのユーザー情報を取得する
    private void fetchUserData() {
        // Loading is cleared by each error handler and by onAuthTokenReceived.
        loading.setValue(true);
        amazonIapHelper.requestUserData(new UserDataListener() {
            @Override
            public void onSuccess(String userId, String marketPlace) {
                NewRegistrationViewModel.this.userId = userId;
                queryPurchaseUpdates();
            }

            @Override
            public void onFailure(String message) {
                loading.setValue(false);
                eventChannel.setValue(new ShowErrorMessage(message));
            }
        });
    }

    // 購入履歴を取得する
    private void queryPurchaseUpdates() {
        amazonIapHelper.requestPurchaseUpdates(new PurchaseUpdatesListener() {
            @Override
            public void onSuccess(List<Receipt> receipts) {
                // The login receives the IDs of all receipts, canceled ones included.
                List<String> receiptIds = new ArrayList<>();
                // 購入履歴のレシートIDを集める
                for (Receipt receipt : receipts) {
                    receiptIds.add(receipt.getReceiptId());
                }

                // The first non-canceled receipt wins and the login runs once. For receipts [A
                // canceled, B active, C active], receiptId becomes B and the login gets [A, B, C].
                for (Receipt receipt : receipts) {
                    // キャンセル済みのアイテムは無視
                    if (!receipt.isCanceled()) {
                        NewRegistrationViewModel.this.receiptId = receipt.getReceiptId();
                        requestAccountByReceipts(NewRegistrationViewModel.this.userId, receiptIds);
                        return;
                    }
                }

                // 有効なアイテムがないため、Amazonアカウントのユーザーは存在するか確認する
                if (TextUtils.isEmpty(NewRegistrationViewModel.this.receiptId)) {
                    requestAccountByUserId(NewRegistrationViewModel.this.userId);
                } else {
                    eventChannel.setValue(new PrepareCreateNewAccountCompleted(NewRegistrationViewModel.this.receiptId));
                }
            }

            @Override
            public void onFailure(String message) {
                loading.setValue(false);
                eventChannel.setValue(new ShowErrorMessage(message));
            }
        });
    }

    /**
     * Both tokens are stored before the id check, so they are kept even when id is 0; only a
     * nonzero id saves the token object and emits a login result.
     */
    private void onAuthTokenReceived(LoginAmazonIapResponse response, UserToken authTokenResponse) {
        loading.setValue(false);
        PreferenceUtil.setAuthToken(Application.getAppContext(), authTokenResponse.gaia_token);
        PreferenceUtil.setSessionToken(Application.getAppContext(), authTokenResponse.session_token);

        if (authTokenResponse.id != 0) {
            authTokenResponse.save(Application.getAppContext());
            notifyLoginResult(response);
        }
    }

    private void onAuthTokenError(Throwable error) {
        loading.setValue(false);
        eventChannel.setValue(new ShowError(error));
    }

    /**
     * A null or empty profile list stops here with ShowNoProfileError(true) and no token request.
     */
    private void onLoginResponse(LoginAmazonIapResponse response) {
        loading.setValue(true);
        if (null != response.getProfiles() && !response.getProfiles().isEmpty()) {
            requestAuthToken(response);
        } else {
            eventChannel.setValue(new ShowNoProfileError(true));
        }
    }

    /**
     * A not-found user is not treated as a failure: with no receipt the user ID is checked next,
     * and with a receipt a new account is prepared from it. Any other error ends loading and is
     * shown.
     */
    private void onAccountRequestError(String userId, Throwable error) {
        // 対応するユーザーはいない場合
        if (error instanceof AmazonIapApi.ValidUserNotFoundException) {
            if (TextUtils.isEmpty(receiptId)) {
                requestAccountByUserId(userId); // 購入レシートは空のため、UserIdでvalidateする
            } else { // 既存アカウントはない場合、新しいアカウントを作成する
                eventChannel.setValue(new PrepareCreateNewAccountCompleted(receiptId));
            }
        } else {
            // 他のエラーはそのまま画面に表示する
            loading.setValue(false);
            eventChannel.setValue(new ShowError(error));
        }
    }

    // レシートIDでログイン
    private void requestAccountByReceipts(String userId, List<String> receiptIds) {
        AmazonIapApi.loginWithAmazonIap(Application.getAppContext(), userId, receiptIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        loginAmazonIapResponse -> this.onLoginResponse(loginAmazonIapResponse),
                        error -> onAccountRequestError(userId, error)
                );
    }

    // ユーザーIDで検証
    private void requestAccountByUserId(String userId) {
        // On success the new-account event carries the current receiptId, which may be null.
        AmazonIapApi.validateUser(Application.getAppContext(), userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::postPrepareCreateAccount, // 成功の時
                        this::onCreateAccountError // 失敗の場合
                );
    }

    private void postPrepareCreateAccount() {
        eventChannel.setValue(new PrepareCreateNewAccountCompleted(receiptId));
    }

    private void onCreateAccountError(Throwable error) {
        loading.setValue(false);
        eventChannel.setValue(new ShowError(error));
    }

    public interface Event {};

    // ログイン成功
    public static class LoginSucceed implements Event {}
    /**
     * accountId is filled with this view model's receipt ID, or null.
     */
    public static class PrepareCreateNewAccountCompleted implements Event {
        public final String accountId;

        public PrepareCreateNewAccountCompleted(String accountId) {
            this.accountId = accountId;
        }
    }
    /**
     * fromLogin is true when the receipt login returned no profiles, false when none were found
     * after the token exchange.
     */
    public static class ShowNoProfileError implements Event {
        public final boolean fromLogin;

        public ShowNoProfileError(boolean fromLogin) {
            this.fromLogin = fromLogin;
        }
    }
    public static class ShowError implements Event {
        public final Throwable error;
        public ShowError(Throwable error) {
            this.error = error;
        }
    }
    public static class ShowErrorMessage implements Event {
        public final String message;

        public ShowErrorMessage(String message) {
            this.message = message;
        }
    }
}

/*
 * Settings screen whose login runs an Amazon in-app purchase chain. fetchUserData gets the user id
 * and fetchPurchaseUpdates gets the receipts. Then verifyPurchases logs in with those receipts,
 * fetchUserAccount validates the user, or a subscription starts. Network calls run on the io
 * scheduler and report back on the main thread. The userId and receiptId fields carry state
 * between these asynchronous steps and persist across login attempts.
 */
package jp.obnovio.android.feature.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.amazon.device.iap.model.Receipt;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.amazon.iap.AmazonIapHelper;
import jp.obnovio.android.amazon.iap.PurchaseUpdatesListener;
import jp.obnovio.android.amazon.iap.UserDataListener;
import jp.obnovio.android.amazon.iap.api.AmazonIapApi;
import jp.obnovio.android.amazon.iap.model.LoginAmazonIapResponse;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BaseSettingFireTvFragment extends BaseSettingFragment {
    private FireTvSettingViewModel viewModel;
    private String userId;
    /**
     * Id of the last non-canceled receipt found. It stays null until one is found and is never
     * cleared afterwards, so sign-up and later fallbacks reuse it.
     */
    private String receiptId;

    @Override
    protected SettingViewModel createViewModel() {
        return viewModel;
    }

    @Override
    public void onSignUpClick(View view) {
        // receiptId is null here if no login attempt has yet found an active receipt.
        startSubscription(receiptId, true);
    }

    @Override
    public void onLoginClick(View view) {
        fetchUserData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        viewModel = new ViewModelProvider(this).get(FireTvSettingViewModel.class);
    }

    private void fetchUserData() {
        setProgressVisible(false);
        AmazonIapHelper purchasingHelper = new AmazonIapHelper(getContext());
        purchasingHelper.requestUserData(new UserDataListener() {

            @Override
            public void onFailure(String statusMessage) {
                hideProgress();
                showMessage(statusMessage);
            }

            @Override
            public void onSuccess(@NonNull String newUserId, @NonNull String newMarketplace) {
                // Stored because later steps and the error fallback need the id after this
                // callback returns.
                userId = newUserId;
                fetchPurchaseUpdates();
            }
        });
    }

    private void fetchPurchaseUpdates() {
        AmazonIapHelper purchasingHelper = new AmazonIapHelper(getContext());
        purchasingHelper.requestPurchaseUpdates(new PurchaseUpdatesListener() {
            @Override
            public void onFailure(String errorMessage) {
                showMessage(errorMessage);
            }

            @Override
            public void onSuccess(List<Receipt> receipts) {
                // All receipt ids, canceled ones included, are sent for verification.
                List<String> allReceiptIds = new ArrayList<>();
                for (Receipt receipt : receipts) {
                    allReceiptIds.add(receipt.getReceiptId());
                }
                // The first non-canceled receipt wins. Example: receipts A (canceled), B and C
                // give receiptId B and verification of [A, B, C].
                for (Receipt receipt : receipts) {
                    if (!receipt.isCanceled()) {
                        receiptId = receipt.getReceiptId();
                        verifyPurchases(userId, allReceiptIds);
                        return;
                    }
                }
                // Reached when every receipt is canceled or the list is empty; a receiptId left
                // from an earlier attempt then still leads to a subscription.
                if (TextUtils.isEmpty(receiptId)) {
                    fetchUserAccount(userId);
                } else {
                    startSubscription(receiptId, true);
                }
            }
        });
    }

    /**
     * userId is captured for the error handler so that a ValidUserNotFoundException can fall back
     * to fetchUserAccount with the same id.
     */
    private void verifyPurchases(final String userId, List<String> allReceiptIds) {
        AmazonIapApi.loginWithAmazonIap(getContext(), userId, allReceiptIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onLoginResponse,
                        error -> onValidationError(userId, error)
                );
    }

    private void fetchUserAccount(String userId) {
        AmazonIapApi.validateUser(getContext(), userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showErrorDialog, this::onFetchError);
    }

    private void onLoginResponse(LoginAmazonIapResponse response) {
        hideProgress();
        // With no profiles, the user sees a message whose confirm button logs out.
        if (response.getProfiles() != null && !response.getProfiles().isEmpty()) {
            loginWithAmazonToken(response);
        } else {
            showMessageWithListener(getString(R.string.U0), this::onDialogConfirm);
        }
    }

    private void onValidationError(String userId, Throwable error) {
        // A missing valid user gets the same fallback as when no active receipt exists; any other
        // error is shown.
        if (error instanceof AmazonIapApi.ValidUserNotFoundException) {
            if (TextUtils.isEmpty(receiptId)) {
                fetchUserAccount(userId);
            } else {
                startSubscription(receiptId, true);
            }
        } else {
            showError(error);
        }
    }

    private void onFetchError(Throwable throwable) {
        hideProgress();
        showError(throwable);
    }

    private void onDialogConfirm(DialogInterface dialogInterface, int i) {
        logOut();
    }
}

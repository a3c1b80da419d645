/*
 * Loads point products into list items and drives the purchase of one of them through Google Play
 * billing and server-side receipt verification. A purchase runs beginPurchase, then a user token
 * fetch, an optional passcode check via verifyPasscode, a fetch of existing purchases and the
 * billing flow launch. The resulting Purchase comes back through the billing source's purchase
 * events and is passed to onPurchaseUpdated, which verifies it with the server, consumes it and
 * emits PointPurchasedEvent. Every step shares the loading flag: it blocks a second beginPurchase
 * and makes isPurchasable report false. selectedItem carries the chosen product across all the
 * asynchronous steps.
 */
package jp.obnovio.android.feature.point;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.Purchase;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.adjust.AdjustEventType;
import jp.obnovio.android.adjust.AdjustManager;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.account.AccountApi;
import jp.obnovio.android.api.point.PointApi;
import jp.obnovio.android.feature.point.adapter.item.PointPurchaseDescriptionItem;
import jp.obnovio.android.feature.point.adapter.item.PointPurchaseItem;
import jp.obnovio.android.feature.point.adapter.item.PointPurchasePriceItem;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.model.api.PointEntity;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.SingleLiveEvent;
import jp.obnovio.android.utils.billing.BillingDataSource;
import jp.obnovio.android.utils.passcode_input.Passcode;

import static java.util.Objects.requireNonNull;

public class PointPurchaseViewModel extends ViewModel {
    private static final String TAG = PointPurchaseViewModel.class.getSimpleName();
    /**
     * Starts as an empty list; once products load it holds the price items followed by one
     * description item.
     */
    private final MutableLiveData<List<PointPurchaseItem>> itemsState = new MutableLiveData<>(Collections.emptyList());
    public final LiveData<List<PointPurchaseItem>> items = itemsState;
    private final MutableLiveData<Boolean> loadingState = new MutableLiveData<>(false);
    public final LiveData<Boolean> loading = loadingState;
    /**
     * Set to true as soon as the billing flow is launched, before any Purchase is reported or
     * verified; nothing in this class sets it back to false.
     */
    public final MutableLiveData<Boolean> purchaseCompleted = new MutableLiveData<>(false);
    private final UserPointProvider userPointProvider;
    /**
     * Carries one-off screen events such as passcode prompts, errors, legal pages and the
     * points-granted notice.
     */
    private final SingleLiveEvent<Event> eventState = new SingleLiveEvent<>();
    public final LiveData<Event> events = eventState;
    /**
     * Shared billing source; its purchase events and flow errors reach the screen only through
     * observeItems and observeBillingFlowError.
     */
    private final BillingDataSource billingDataSource = BillingDataSource.getInstance();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Chosen by beginPurchase and read by startPurchaseFlow and onPurchaseVerified; it is not
     * cleared after a purchase, so a later startPurchaseFlow reuses the last choice.
     */
    private PointPurchasePriceItem selectedItem;

    public PointPurchaseViewModel(UserPointProvider userPointProvider) {
        this.userPointProvider = userPointProvider;
    }

    /**
     * Results are observed on the main thread so updateItems can call setValue; errors are logged
     * and then ignored, so items keeps its previous list.
     */
    public void loadPoints() {
        disposables.add(
                PointApi.fetchPointProducts()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess(PointPurchaseViewModel::logPointsLoaded)
                        .doOnError(PointPurchaseViewModel::logPointsError)
                        .subscribe(this::updateItems, PointPurchaseViewModel::ignoreError)
        );
    }

    private static void logPointsLoaded(List<PointEntity> result) {
        Log.i(TAG, "requestPoint-onSuccess result:" + result);
    }

    private static void logPointsError(Throwable e) {
        Log.d(TAG, "requestPoint-onError e:" + e);
    }

    private void updateItems(List<PointEntity> result) {
        itemsState.setValue(buildItems(result));
    }

    /**
     * Lets the screen receive each Purchase reported by the billing source; onPurchaseUpdated is
     * the method here that takes such a Purchase.
     */
    public void observeItems(LifecycleOwner lifecycleOwner, Observer<Purchase> observer) {
        billingDataSource.getPurchaseEvents().observe(lifecycleOwner, observer);
    }

    public void observeBillingFlowError(LifecycleOwner lifecycleOwner, Observer<BillingDataSource.BillingFlowErrorEvent> observer) {
        billingDataSource.errorLiveData.observe(lifecycleOwner, observer);
    }

    /**
     * Ignored while any step is already loading, so a double tap cannot start two flows. The item
     * is stored before the token fetch because every later callback reads selectedItem instead of
     * receiving the item.
     */
    public void beginPurchase(Activity activity, PointPurchasePriceItem item) {
        if (requireNonNull(loadingState.getValue())) return;

        this.selectedItem = item;
        loadingState.setValue(true);
        disposables.add(
                Api.fetchUserToken(true)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(user -> onUserInfoLoaded(activity, user), this::onUserInfoError)
        );
    }

    /**
     * Three outcomes: no main profile stops the flow; a profile that requires a passcode emits
     * ShowPasscodeInput and clears loading so the user can enter it, with verifyPasscode resuming
     * the flow; otherwise the billing flow starts directly with loading still true.
     */
    private void onUserInfoLoaded(Activity activity, UserToken user) {
        Log.i(TAG, "ユーザー情報取得成功");
        UserProfile profile = user.mainProfile;
        if (profile == null) {
            Log.d(TAG, "ユーザー情報取得失敗");
            loadingState.setValue(false);
            return;
        }
        if (profile.requiresPasscodeOnPurchase()) {
            eventState.setValue(new ShowPasscodeInput());
            loadingState.setValue(false);
            return;
        }
        startPurchaseFlow(activity);
    }

    private void onUserInfoError(Throwable e) {
        Log.d(TAG, "ユーザー情報取得失敗: " + e);
        loadingState.setValue(false);
    }

    /**
     * Resumes a purchase paused for a passcode, using the selectedItem kept from beginPurchase; a
     * failed check emits ShowError and clears loading.
     */
    public void verifyPasscode(Activity activity, Passcode passcode) {
        loadingState.setValue(true);
        disposables.add(
                AccountApi.verifyPasscode(passcode.getCode())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> onPasscodeVerified(activity), this::onPasscodeError)
        );
    }

    private void onPasscodeVerified(Activity activity) {
        startPurchaseFlow(activity);
    }

    private void onPasscodeError(Throwable e) {
        eventState.setValue(new ShowError(e));
        loadingState.setValue(false);
    }

    /**
     * Needs beginPurchase to have set selectedItem first; without it the method only logs and
     * returns, leaving the loading flag as it was.
     */
    public void startPurchaseFlow(Activity activity) {
        Log.i(TAG, "ポイント購入フロー開始: " + selectedItem);
        if (selectedItem == null) {
            Log.d(TAG, "ポイント購入フロー失敗: 購入対象の商品がNULL");
            return;
        }
        loadingState.setValue(true);
        // The current purchases are fetched before the flow is launched; the list itself is only
        // passed on and not inspected.
        disposables.add(
                ((io.reactivex.Single<List<?>>) billingDataSource.fetchPurchasesSingle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(purchases -> onBillingPurchasesLoaded(activity, purchases), this::onPurchaseFetchError)
        );
    }

    /**
     * Loading is cleared right after the launch call because the outcome arrives later as a
     * Purchase through the billing source's purchase events, not through this callback.
     */
    private void onBillingPurchasesLoaded(Activity activity, List<?> preservedPurchases) {
        billingDataSource.launchBillingFlow(activity, selectedItem.getGoogleItemId());

        loadingState.setValue(false);
        purchaseCompleted.setValue(true);
    }

    private void onPurchaseFetchError(Throwable e) {
        Log.d(TAG, "ポイント購入フロー失敗: " + e);
        // Only failures the billing source marks as retryable show the Google Play connection
        // error; for other failures the flow ends with just the log.
        if (((BillingDataSource.PurchaseFetchException) e).isRetryable()) {
            eventState.setValue(new ShowGooglePlayConnectErrorEvent());
        }
        loadingState.setValue(false);
    }

    /**
     * Checks run in order: a purchase with no product ids, one already acknowledged, or one whose
     * product id matches no loaded price item stops with loading cleared; only then is the receipt
     * sent to the server. Example: an acknowledged purchase delivered again by the billing source
     * is ignored instead of being verified a second time.
     */
    public void onPurchaseUpdated(Purchase purchase) {
        // Only the state is logged; the purchase itself carries its token and signature
        Log.i(TAG, "レシート検証/ポイント購入: 状態=" + purchase.getPurchaseState());
        loadingState.setValue(true);
        List<String> productIds = purchase.getSkus();
        if (productIds.isEmpty()) {
            Log.d(TAG, "レシート情報が無い");
            loadingState.setValue(false);
            return;
        }

        if (purchase.isAcknowledged()) {
            Log.i(TAG, "レシート承認済み");
            loadingState.setValue(false);
            return;
        }

        // Only the first product id is used, even if the purchase lists several.
        final String productId = productIds.get(0);
        // The value from findItemPosition becomes the third argument of purchasePoint; -1 means
        // the product is not in the loaded list.
        int itemPosition = findItemPosition(productId);
        if (itemPosition < 0) {
            Log.d(TAG, "GoogleProductIdが不正: " + productId);
            loadingState.setValue(false);
            return;
        }

        // Callbacks run on the main thread because both of them set LiveData values with setValue.
        disposables.add(
                PointApi.purchasePoint(purchase, productId, itemPosition)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> onPurchaseVerified(productId), this::onPurchaseVerifyError)
        );
    }

    /**
     * Revenue is tracked with the selected item's price, the product is consumed only after the
     * server accepted the receipt, and then the points of selectedItem are announced; the product
     * id itself is used only for consumption.
     */
    private void onPurchaseVerified(String productId) {
        Log.i(TAG, "レシート検証/ポイント購入成功");
        final PointPurchasePriceItem item = selectedItem;
        if (item != null) {
            int priceTaxIncluded = item.getPrice();
            AdjustManager.getInstance().trackRevenueEvent(AdjustEventType.POINT_PURCHASED, priceTaxIncluded);
        }

        billingDataSource.consumeSku(productId);

        loadingState.setValue(false);
        eventState.setValue(new PointPurchasedEvent(selectedItem.getPoint()));
    }

    private void onPurchaseVerifyError(Throwable e) {
        Log.d(TAG, "レシート検証/ポイント購入失敗: " + e);
        eventState.setValue(new ShowError(e));
        loadingState.setValue(false);
    }

    /**
     * Scans price items in list order and returns getPriceTaxIncluded of the first one whose
     * Google item id equals productId, or -1 when none matches; description items are skipped.
     */
    private int findItemPosition(String productId) {
        List<PointPurchaseItem> items = requireNonNull(itemsState.getValue());
        for (PointPurchaseItem item : items) {
            if (!(item instanceof PointPurchasePriceItem)) {
                continue;
            }
            PointPurchasePriceItem priceItem = (PointPurchasePriceItem) item;
            if (priceItem.getGoogleItemId().equals(productId)) {
                return priceItem.getPriceTaxIncluded();
            }
        }
        return -1;
    }

    /**
     * Used after the logging doOnError in loadPoints, so a failed product fetch is logged once and
     * otherwise swallowed.
     */
    private static void ignoreError(Throwable throwable) {
        // do nothing
    }

    /**
     * A null response gives an empty list without the description item. Entities with an empty
     * Google item id are dropped, and each remaining item starts selected only if isPurchasable
     * allows it. Example: three entities, one with an empty id, give two price items plus the
     * description item, three entries in all.
     */
    private List<PointPurchaseItem> buildItems(List<PointEntity> pointEntities) {
        if (pointEntities == null) {
            return Collections.emptyList();
        }

        List<PointPurchaseItem> items = new ArrayList<>();
        for (PointEntity pointEntity : pointEntities) {
            String googleItemId = pointEntity.googleItemId;
            if (TextUtils.isEmpty(googleItemId)) {
                continue;
            }

            PointPurchasePriceItem item = new PointPurchasePriceItem(
                    pointEntity.point, pointEntity.price, pointEntity.productId, googleItemId
            );
            item.setSelected(isPurchasable(item));

            items.add(item);
        }

        items.add(new PointPurchaseDescriptionItem());

        return items;
    }

    /**
     * Recomputes the selected flag of every price item against the current balance, config and
     * loading flag. Clones are changed instead of the existing items, and a new list is set, so
     * the old list's items stay unchanged and observers receive a different list.
     */
    public void updatePurchasable() {
        List<PointPurchaseItem> items = itemsState.getValue();
        if (items == null) {
            return;
        }

        List<PointPurchaseItem> result = new ArrayList<>();
        for (PointPurchaseItem item : items) {
            if (item instanceof PointPurchasePriceItem) {
                PointPurchasePriceItem priceItem = ((PointPurchasePriceItem) item).clone();
                priceItem.setSelected(isPurchasable(priceItem));
                result.add(priceItem);
            } else {
                result.add(item);
            }

        }
        itemsState.setValue(result);
    }

    /**
     * Returns false when the point toggle in Config is off or while loading; otherwise the balance
     * after the purchase may not exceed 100000. Example: a balance of 99500 with a 500-point item
     * gives 100000 and is allowed, while a 1000-point item gives 100500 and is not.
     */
    private boolean isPurchasable(PointPurchasePriceItem item) {
        Config config = Config.getInstance(Application.getInstance());
        if (config.point != null && config.point.isToggleOff()) {
            return false;
        }
        if (requireNonNull(loadingState.getValue())) {
            return false;
        }
        return userPointProvider.getPoint() + item.getPoint() <= 100000;
    }

    /**
     * These three methods only emit events; the screen decides what to show for each one.
     */
    public void showIndicationRequiredByLaw() {
        eventState.setValue(new ShowIndicationRequiredByLaw());
    }

    public void showPaymentServices() {
        eventState.setValue(new ShowPaymentServicesAct());
    }

    public void showServiceTerm() {
        eventState.setValue(new ShowServiceTerm());
    }

    /**
     * Marker type for everything sent through events; observers tell events apart by their class.
     */
    public interface Event {
    }

    public static class ShowIndicationRequiredByLaw implements Event {
    }

    public static class ShowPasscodeInput implements Event {
    }

    public static class ShowPaymentServicesAct implements Event {
    }

    public static class ShowServiceTerm implements Event {
    }

    public static class ShowGooglePlayConnectErrorEvent implements Event {
    }

    /**
     * Carries the points of the item whose purchase was just verified.
     */
    public static class PointPurchasedEvent implements Event {
        public final int points;

        public PointPurchasedEvent(int points) {
            this.points = points;
        }
    }

    /**
     * Wraps the failure from passcode or receipt verification so the screen can display it.
     */
    public static class ShowError implements Event {
        private final Throwable error;

        public ShowError(Throwable error) {
            this.error = error;
        }

        public Throwable getError() {
            return error;
        }
    }

    /**
     * Needed because the ViewModel's constructor takes a UserPointProvider. create ignores
     * modelClass and always builds a PointPurchaseViewModel, so it suits requests for that class
     * only.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final UserPointProvider userPointProvider;

        public Factory(UserPointProvider userPointProvider) {
            this.userPointProvider = userPointProvider;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            //noinspection unchecked
            return (T) new PointPurchaseViewModel(userPointProvider);
        }
    }
}

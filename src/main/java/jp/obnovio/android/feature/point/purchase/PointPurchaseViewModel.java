/*
 * Drives a point-purchase screen: it loads the point packages on sale, marks each one enabled or
 * disabled against a config toggle and a ceiling on purchased points, and turns D-pad keys and
 * button presses into one-off focus and navigation events for the view. A purchase first fetches
 * the user's account. A main profile that needs a passcode emits ShowPasscodeInput, and the view
 * then calls refreshUserInfo to resume; any other profile starts the Google Play billing flow for
 * the item held in selectedItem. The outcome of the billing execution arrives through the
 * PurchaseExecuteListener callbacks, which clear the loading flag, report the purchased points and
 * refetch the balance. start must be called to load points and items and to register the listener,
 * and balance changes from the shared UserPointViewModel re-evaluate which items are enabled.
 */
package jp.obnovio.android.feature.point.purchase;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.point.PointApi;
import jp.obnovio.android.api.users.UserApi;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.SingleLiveEvent;
import jp.obnovio.android.common.UrlConstants;
import jp.obnovio.android.feature.point.UserPointViewModel;
import jp.obnovio.android.feature.point.UserPoints;
import jp.obnovio.android.feature.textdoc.TextDocument;
import jp.obnovio.android.feature.textdoc.UrlDocument;
import jp.obnovio.android.googleplaybilling.BillingDataSource;
import jp.obnovio.android.googleplaybilling.BillingDataSourceClient;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.PointEntity;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.UserToken;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PointPurchaseViewModel extends ViewModel implements BillingDataSourceClient.PurchaseExecuteListener {

    private static final String TAG = "PointPurchaseViewModel";

    /**
     * Drives the busy indicator and also guards purchase against re-entry; it starts at false so
     * the non-null assert in purchase holds before any request.
     */
    private final MutableLiveData<Boolean> loadingState = new MutableLiveData<>(false);
    public final LiveData<Boolean> loading = loadingState;

    /**
     * Carries the point amount of the item just bought, posted once billing reports success.
     */
    private final MutableLiveData<Integer> purchaseDone = new MutableLiveData<>();
    public final LiveData<Integer> purchaseDoneLive = purchaseDone;

    /**
     * Starts as an empty list so focusFirstItem and updateItemEnability can read it before the
     * server has answered.
     */
    private final MutableLiveData<List<PointPurchaseItem>> itemsData = new MutableLiveData<>(Collections.emptyList());
    public final LiveData<List<PointPurchaseItem>> items = itemsData;

    /**
     * Holds the latest UserPoints pushed by the shared UserPointViewModel.
     */
    private final MutableLiveData pointsData = new MutableLiveData<>();
    public final LiveData points = pointsData;

    private final UserPointViewModel userPointViewModel;

    /**
     * Registered with observeForever in the constructor and removed in onCleared, so it outlives
     * any single view lifecycle.
     */
    public final Observer<UserPoints> pointsObserver = this::onPointsChanged;

    /**
     * Carries one-off focus, navigation and dialog requests to the view, each as a small Event
     * object.
     */
    private final SingleLiveEvent<Event> eventQueue = new SingleLiveEvent<>();
    public final LiveData<Event> events = eventQueue;
    private final BillingDataSource billingDataSource = BillingDataSource.getInstance();

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final Observer<Boolean> billingObserver = this::onBillingLoadingChanged;
    /**
     * Set by purchase and kept across the passcode detour, so restartPurchaseFlow and
     * onExecuteSuccess act on the same item.
     */
    private PointPurchaseItem selectedItem;

    /**
     * With at least one enabled item focus goes to the item list; when every item is disabled it
     * goes to FocusAct instead, and an empty list emits nothing.
     */
    public void focusFirstItem() {
        final List currentItems = (List) itemsData.getValue();
        assert currentItems != null;
        if (currentItems.isEmpty()) {
            return;
        }
        if (allItemsAvailable(currentItems)) {
            eventQueue.setValue(new FocusAct());
        } else {
            eventQueue.setValue(new FocusPurchaseItems());
        }
    }

    /**
     * Returns true only when no item is enabled; the first enabled item returns false at once, and
     * an empty list returns true.
     */
    private static boolean allItemsAvailable(List currentItems) {
        for (Object item : currentItems) {
            final PointPurchaseItem currentItem = (PointPurchaseItem) item;
            if (currentItem.isEnabled()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Marker type for every request sent through events.
     */
    public interface Event { }

    public static class FocusPurchaseItems implements Event { }

    public static class FocusAct implements Event { }

    public static class FocusLeft implements Event { }

    public static class FocusPaymentServicesAct implements Event { }

    public static class FocusTermOfUse implements Event { }

    /**
     * Index of the chosen item in the items list.
     */
    public static class PurchaseItemSelected implements Event {
        public final int itemIndex;

        public PurchaseItemSelected(int itemIndex) {
            this.itemIndex = itemIndex;
        }
    }

    /**
     * Emitted after each refresh of the enabled flags so the view can rebind or refocus.
     */
    public static class PointPurchasePriceItemsEnabilityUpdated implements Event { }

    public static class ShowTextDocument implements Event {
        public final TextDocument document;

        public ShowTextDocument(TextDocument document) {
            this.document = document;
        }
    }

    public static class ShowGooglePlayConnectError implements Event { }

    public static class ShowPasscodeInput implements Event { }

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
     * Field initializers run before this body, so itemsData already holds its empty list if
     * observeForever delivers a current balance straight away; neither observer is tied to a
     * lifecycle, so onCleared must remove both.
     */
    public PointPurchaseViewModel(UserPointViewModel pointViewModel) {
        userPointViewModel = pointViewModel;
        pointViewModel.userPointsData.observeForever(pointsObserver);
        billingDataSource.purchasing.observeForever(billingObserver);
    }

    /**
     * Each balance change re-runs the ceiling check, because an item's eligibility depends on the
     * points already purchased.
     */
    private void onPointsChanged(UserPoints userPoints) {
        Log.error(TAG, "onPointChanged:" + userPoints);
        pointsData.setValue(userPoints);
        updateItemEnability();
    }

    private void onUserInfoError(Throwable e) {
        Log.info(TAG, "ユーザー情報取得失敗: " + e);
        loadingState.setValue(false);
    }

    /**
     * Three outcomes: no main profile ends loading, a profile that needs a passcode asks for it
     * and ends loading, and any other profile goes straight to the billing flow.
     */
    private void onUserInfoFetched(Activity activity, UserToken userToken) {
        Log.error(TAG, "ユーザー情報取得成功");
        UserProfile profile = userToken.getMainProfile();
        if (profile == null) {
            Log.info(TAG, "ユーザー情報取得失敗");
            loadingState.setValue(false);
            return;
        }

        if (profile.requiresPasscodeOnPurchase()) {
            eventQueue.setValue(new ShowPasscodeInput());
            loadingState.setValue(false);
            return;
        }

        startPurchaseFlow(activity);
    }

    /**
     * Each item is cloned and the clone updated, so itemsData receives a new list instead of
     * having its current items changed in place.
     */
    private void updateItemEnability() {
        List currentItems = (List) itemsData.getValue();
        assert currentItems != null;
        List updatedItems = new ArrayList();
        for (Object currentItem : currentItems) {
            PointPurchaseItem updatedItem = ((PointPurchaseItem) currentItem).clone();
            boolean purchaseable = canPurchase(updatedItem);
            updatedItem.setEnabled(purchaseable);
            updatedItems.add(updatedItem);
        }
        itemsData.setValue(updatedItems);
        eventQueue.setValue(new PointPurchasePriceItemsEnabilityUpdated());
    }

    private void onBillingLoadingChanged(Boolean loading) {
        if (loading) {
            loadingState.setValue(false);
        }
    }

    /**
     * Reads selectedItem rather than taking an item argument, so the passcode path can resume
     * without the view resending the item.
     */
    private void startPurchaseFlow(Activity activity) {
        Log.error(TAG, "ポイント購入フロー開始: " + selectedItem);

        if (selectedItem == null) {
            Log.info(TAG, "ポイント購入フロー失敗: 購入対象の商品がNULL");
            return;
        }

        loadingState.setValue(true);

        // The launch is subscribed on the io scheduler and observed on the main thread, so
        // setValue in the error handler runs on the main thread; success only logs, because the
        // purchase result arrives later through onExecuteSuccess or onExecuteError.
        Subscription subscription = billingDataSource.launchPurchaseFlow(activity, selectedItem.getGoogleItemId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        PointPurchaseViewModel::onPurchaseFlowSuccess,
                        this::onPurchaseFlowError
                );
        subscriptions.add(subscription);
    }

    /**
     * A failure to launch the flow is shown as a Google Play connection error, and loading is
     * cleared so purchase accepts input again.
     */
    private void onPurchaseFlowError(Throwable e) {
        Log.info(TAG, "ポイント購入フロー失敗: " + e);
        eventQueue.setValue(new ShowGooglePlayConnectError());
        loadingState.setValue(false);
    }

    private static void onPurchaseFlowSuccess() {
        Log.error(TAG, "ポイント購入フロー実行成功");
    }

    public void restartPurchaseFlow(Activity activity) {
        startPurchaseFlow(activity);
    }

    /**
     * Runs once a passcode check has been passed: the account and the points balance are fetched
     * again from the server, and with the account's main profile present the purchase of the stored
     * item resumes through restartPurchaseFlow, without a second passcode check.
     */
    public void refreshUserInfo(Activity activity) {
        loadingState.setValue(true);
        // Refetches the balance alongside the account, so pointsObserver recomputes item
        // enablement when the new points arrive.
        userPointViewModel.fetchUserPoints();
        Subscription subscription = UserApi.fetch(Application.getAppContext())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onUserInfoRefreshed(activity, result), this::onUserInfoError);
        subscriptions.add(subscription);
    }

    /**
     * Unlike onUserInfoFetched this skips the passcode test; only a missing main profile stops the
     * flow.
     */
    private void onUserInfoRefreshed(Activity activity, UserToken userToken) {
        if (userToken.getMainProfile() == null) {
            Log.info(TAG, "ユーザー情報取得失敗");
            loadingState.setValue(false);
            return;
        }
        restartPurchaseFlow(activity);
    }

    /**
     * A null list gives an empty list; entities are cast to PointEntity and mapped in server
     * order, with the enabled flag computed once here from the current balance.
     */
    private List toPurchaseItems(List list) {
        if (list == null) {
            return Collections.emptyList();
        }

        List items = new ArrayList();
        for (Object o : list) {
            PointEntity entity = (PointEntity) o;
            String itemId = entity.googleItemId;

            // itemIdが取得できていない商品はスキップする
            if (TextUtils.isEmpty(itemId)) {
                continue;
            }

            PointPurchaseItem item = new PointPurchaseItem(
                    entity.point,
                    entity.price,
                    entity.productId,
                    itemId
            );

            // Items without a billing id were skipped above, so every item built here can start a
            // billing flow.
            boolean purchaseable = canPurchase(item);
            item.setEnabled(purchaseable);

            items.add(item);
        }

        return items;
    }

    /**
     * A config toggle that is switched off disables every item whatever the balance; a null point
     * config leaves only the ceiling check.
     */
    private boolean canPurchase(PointPurchaseItem item) {
        final Config config = Config.getInstance(Application.getAppContext());
        final Config.Point point = config.point;
        boolean toggleOff = point != null && point.isToggleOff();
        if (toggleOff) {
            return false;
        }
        // 購入後のポイントが上限を超える場合は購入不可
        boolean pointLimitExceeded = userPointViewModel.getPurchasedPoints() + item.getPoint() > 100000;
        return !(pointLimitExceeded);
    }

    private void applyPurchaseInfo(List result) {
        final List items = toPurchaseItems(result);
        itemsData.setValue(items);
    }

    /**
     * Stores the item and starts loading before the account fetch, so a second tap during any
     * stage of the flow returns at the loading check below.
     */
    public void purchase(Activity activity, PointPurchaseItem item) {
        Boolean currentLoading = (Boolean) loadingState.getValue();
        assert currentLoading != null;
        if (currentLoading) {
            return;
        }

        selectedItem = item;
        loadingState.setValue(true);

        Subscription subscription = UserApi.fetch(Application.getAppContext())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onUserInfoFetched(activity, result), this::onUserInfoError);
        subscriptions.add(subscription);
    }

    /**
     * Returns true when the key is consumed: UP on the first item is swallowed to keep focus in
     * the list, DOWN with nothing below moves to FocusAct, and LEFT always moves to FocusLeft.
     */
    public boolean handleFocusKey(int focusedIndex, int keyCode, boolean hasItemBelow) {
        if (focusedIndex == 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            return true;
        }
        if (!hasItemBelow && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            eventQueue.setValue(new FocusAct());
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            eventQueue.setValue(new FocusLeft());
            return true;
        }
        // 他は処理しない
        return false;
    }

    public void selectPurchaseItem(int itemIndex) {
        eventQueue.setValue(new PurchaseItemSelected(itemIndex));
    }

    /**
     * Only the first ACTION_DOWN of a press is handled; repeats and key-ups return false so the
     * view's default handling sees them.
     */
    public boolean handlePaymentServicesKey(int keyCode, KeyEvent event) {
        if (event.getRepeatCount() > 0 || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                eventQueue.setValue(new FocusPurchaseItems());
                return true;
            // DOWN is consumed with no event so focus cannot leave this control downwards.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // 何もしない.
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // 左にフォーカス移動.
                eventQueue.setValue(new FocusLeft());
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // 右にフォーカス移動.
                eventQueue.setValue(new FocusPaymentServicesAct());
                return true;
        }
        return false;
    }

    /**
     * Same key rules as handlePaymentServicesKey, except that LEFT goes to FocusAct and RIGHT to
     * FocusTermOfUse.
     */
    public boolean handleTermOfUseKey(int keyCode, KeyEvent event) {
        if (event.getRepeatCount() > 0 || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // ポイント購入系にフォーカス移動
                eventQueue.setValue(new FocusPurchaseItems());
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // 何もしない.
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // 左にフォーカス移動.
                eventQueue.setValue(new FocusAct());
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // 右にフォーカス移動.
                eventQueue.setValue(new FocusTermOfUse());
                return true;
        }
        return false;
    }

    /**
     * Here RIGHT is consumed as well as DOWN, so only UP and LEFT move focus away.
     */
    public boolean handleActKey(int keyCode, KeyEvent event) {
        if (event.getRepeatCount() > 0 || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // ポイント購入系にフォーカス移動
                eventQueue.setValue(new FocusPurchaseItems());
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // 何もしない.
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // 左にフォーカス移動.
                eventQueue.setValue(new FocusPaymentServicesAct());
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // 何もしない.
                return true;
        }

        return false;
    }

    /**
     * Unlike the constructor's observers this one is bound to the given lifecycle, so it stops
     * delivering billing error events when that owner is destroyed.
     */
    public void observeEvents(LifecycleOwner lifecycleOwner, Observer<BillingDataSource.BillingFlowErrorEvent> observer) {
        billingDataSource.errors.observe(lifecycleOwner, observer);
    }

    /**
     * Hands the shared UserPointViewModel to each new instance.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final UserPointViewModel userPointViewModel;

        public Factory(UserPointViewModel userPointViewModel) {
            this.userPointViewModel = userPointViewModel;
        }

        @Override
        public ViewModel create(Class modelClass) {
            //noinspection unchecked
            return new PointPurchaseViewModel(userPointViewModel);
        }
    }

    /**
     * Loads the balance and the item list in parallel and subscribes to billing execution
     * callbacks.
     */
    public void start() {
        userPointViewModel.fetchUserPoints();
        fetchPurchaseInfo();
        Application.getBillingDataSourceClient().addPurchaseExecuteListener(this);
    }

    private void fetchPurchaseInfo() {
        // No subscribeOn is set, so the request is subscribed on the calling thread; errors are
        // logged and then dropped, leaving itemsData at its previous value.
        Subscription subscription = PointApi.fetchPointPurchaseInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(PointPurchaseViewModel::logPurchaseInfoSuccess)
                .doOnError(PointPurchaseViewModel::logPurchaseInfoError)
                .subscribe(this::applyPurchaseInfo, PointPurchaseViewModel::ignoreError);
        subscriptions.add(subscription);
    }

    private static void ignoreError(Throwable e) {
        // ignore
    }

    private static void logPurchaseInfoError(Throwable e) {
        Log.info(TAG, "requestPoint-onError e:" + e);
    }

    private static void logPurchaseInfoSuccess(List result) {
        Log.error(TAG, "requestPoint-onSuccess result:" + result);
    }

    /**
     * Pairs with unregisterListener for views that attach and detach the billing callbacks around
     * their own lifecycle.
     */
    public void registerListener() {
        Application.getBillingDataSourceClient().addPurchaseExecuteListener(this);
    }

    public void unregisterListener() {
        Application.getBillingDataSourceClient().removePurchaseExecuteListener(this);
    }

    /**
     * postValue is used because these callbacks may arrive off the main thread; LiveData applies
     * the values on the main thread later.
     */
    @Override
    public void onExecuteError(Throwable t) {
        Log.info(TAG, "onPurchaseExecuteError:" + t);
        loadingState.postValue(false);
        eventQueue.postValue(new ShowError(t));
    }

    /**
     * Reports the points of the item stored by purchase, then refetches the balance, which updates
     * item enablement through pointsObserver.
     */
    @Override
    public void onExecuteSuccess() {
        Log.error(TAG, "onPurchaseExecuteSuccess");
        loadingState.postValue(false);
        purchaseDone.postValue(selectedItem.getPoint());
        userPointViewModel.fetchUserPoints();
    }

    /**
     * Set loading while the purchase executes so purchase ignores further taps.
     */
    @Override
    public void onExecuteStart() {
        Log.error(TAG, "onPurchaseExecuteStarted");
        loadingState.postValue(true);
    }

    /**
     * Removes both observers registered with observeForever; without this the shared LiveData
     * sources would keep this cleared ViewModel alive and keep calling it.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        userPointViewModel.userPointsData.removeObserver(pointsObserver);
        billingDataSource.purchasing.removeObserver(billingObserver);
    }

    /**
     * The URL is chosen by whether the app locale is Japanese and is handed to the view as a
     * UrlDocument.
     */
    public void showLegalNotice() {
        boolean isJapanese = LocaleManager.isJapanese(Application.getAppContext());
        String storeActUrl = UrlConstants.storeActUrl(isJapanese);
        UrlDocument document = new UrlDocument(storeActUrl);
        eventQueue.setValue(new ShowTextDocument(document));
    }

    /**
     * Opens the payment services act document for the current locale through the same
     * ShowTextDocument event.
     */
    public void showPrivacyPolicy() {
        boolean isJapanese = LocaleManager.isJapanese(Application.getAppContext());
        String paymentServicesActUrl = UrlConstants.paymentServicesActUrl(isJapanese);
        UrlDocument document = new UrlDocument(paymentServicesActUrl);
        eventQueue.setValue(new ShowTextDocument(document));
    }

    /**
     * Opens the store terms of use for the current locale through the same ShowTextDocument event.
     */
    public void showTermOfUse() {
        boolean isJapanese = LocaleManager.isJapanese(Application.getAppContext());
        String storePurchaseActUrl = UrlConstants.storeTermsOfUseUrl(isJapanese);
        UrlDocument document = new UrlDocument(storePurchaseActUrl);
        eventQueue.setValue(new ShowTextDocument(document));
    }
}

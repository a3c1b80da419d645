/*
 * Connects an Activity to the billing singleton and forwards in-app purchases to the app's point
 * server. bind first loads the point product list from PointApi, then initializes
 * BillingDataSource with its Google item IDs; a fetch failure initializes with an empty list. When
 * the connection reports true, unfinished in-app purchases are queried, and each one from a sync
 * or from a purchase event goes through executePurchase, which sends it to the server and consumes
 * it after success. Registered listeners are told when a server call starts, succeeds or fails.
 * unbind removes the forever observers, destroys the singleton and cancels pending calls.
 */
package jp.obnovio.android.googleplaybilling;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jp.obnovio.android.BuildConfig;
import jp.obnovio.android.api.point.PointApi;
import jp.obnovio.android.model.PointEntity;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * playbillingの接続クライアント
 */
public class BillingDataSourceClient {

    /**
     * The Activity given to bind; unbind tears down shared state only when passed this same
     * instance.
     */
    private Activity boundActivity;

    private final Observer connectionObserver;
    private final Observer purchaseObserver;
    /**
     * Point products from the server; findProductId maps Google IDs through it and returns -1
     * while it is null.
     */
    private List pointEntities;
    /**
     * Allows only one server purchase call at a time; purchases arriving meanwhile are skipped
     * until a later sync or event.
     */
    private boolean purchaseInProgress;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final Set listeners = new HashSet<>();

    /**
     * コンストラクタ
     */
    public BillingDataSourceClient() {
        connectionObserver = connected -> onConnected((Boolean)connected);
        purchaseObserver = purchase -> executePurchase((Purchase)purchase);
    }

    private void executePurchase(Purchase purchase) {
        List googleProductIds = purchase.getProducts();
        if (googleProductIds.isEmpty()) {
            return;
        }

        // Only the first product ID of a purchase is used for the server lookup.
        String googleProductId = (String) googleProductIds.get(0);
        int productId = findProductId(googleProductId);
        if (productId < 0) {
            if (BuildConfig.DEBUG) {
                Log.e("RecoveryClient", "GoogleProductIdが不正: " + googleProductId);
            }

        } else {
            // An acknowledged purchase is consumed directly without calling the server.
            if (purchase.isAcknowledged()) {
                BillingDataSource.getInstance().consumeInappPurchase(googleProductId);
            } else if (!purchaseInProgress) {
                if (BuildConfig.DEBUG) {
                    Log.i("RecoveryClient", "purchaseExecute: googleProductId:" + googleProductId + ", productId:" + productId);
                }

                // Set before subscribing and cleared in both the success and the error handler.
                purchaseInProgress = true;
                Subscription subscription = PointApi.purchaseExecute(purchase, googleProductId, productId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe((subscription1) -> onPurchaseExecuteStart((Subscription)subscription1))
                        .subscribe(() -> onPurchaseExecuteSuccess(googleProductId), throwable -> onPurchaseExecuteError((Throwable)throwable));
                subscriptions.add(subscription);
            }
        }
    }

    private void executePurchases(List purchases) {
        Iterator purchaseIterator = purchases.iterator();

        while (purchaseIterator.hasNext()) {
            Purchase purchase = (Purchase) purchaseIterator.next();
            executePurchase(purchase);
        }

    }

    private void fetchGoogleProductIds() {
        Subscription subscription = PointApi.fetchPointPurchaseInfo().observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> onGoogleProductIdsFetched((List)list), throwable -> onGoogleProductIdsError((Throwable)throwable));
        subscriptions.add(subscription);
    }

    private void onPurchaseExecuteStart(Subscription subscription) {
        Iterator listIter = listeners.iterator();

        while (listIter.hasNext()) {
            PurchaseExecuteListener listener = (PurchaseExecuteListener) listIter.next();
            listener.onExecuteStart();
        }

    }

    private void onPurchaseExecuteSuccess(String googleProductId) {
        purchaseInProgress = false;
        // Consumes only after the server accepted the purchase.
        BillingDataSource.getInstance().consumeInappPurchase(googleProductId);
        Iterator listIter = listeners.iterator();

        while (listIter.hasNext()) {
            PurchaseExecuteListener listener = (PurchaseExecuteListener) listIter.next();
            listener.onExecuteSuccess();
        }

    }

    private void onPurchaseExecuteError(Throwable throwable) {
        if (BuildConfig.DEBUG) {
            Log.e("RecoveryClient", "レシート検証/ポイント購入失敗:" + throwable);
        }

        purchaseInProgress = false;
        Iterator listeners = this.listeners.iterator();

        while (listeners.hasNext()) {
            PurchaseExecuteListener listener = (PurchaseExecuteListener) listeners.next();
            listener.onExecuteError(throwable);
        }

    }

    private void onGoogleProductIdsFetched(List result) {
        if (BuildConfig.DEBUG) {
            Log.i("RecoveryClient", "fetchGoogleProductIdList-onSuccess result:" + result);
        }

        this.pointEntities = result;
        // Initialize starts the billing connection; connectionObserver then triggers the purchase
        // sync.
        BillingDataSource.getInstance().initialize(extractGoogleItemIds(result));
    }

    private static void onGoogleProductIdsError(Throwable e) {
        if (BuildConfig.DEBUG) {
            Log.i("RecoveryClient", "fetchGoogleProductIdList-onError e:" + e);
        }

        // Billing still connects, with no known in-app products.
        BillingDataSource.getInstance().initialize(Collections.emptyList());
    }

    private void onConnected(Boolean connected) {
        if (connected) {
            syncInappPurchases();
        }

    }

    private void onSyncPurchaseResult(BillingResult result, List list) {
        if (BuildConfig.DEBUG) {
            Log.i("RecoveryClient", "syncPurchase->result code:" + result.getResponseCode() + ", list=" + list);
        }

        // Only a zero response code is processed; other results are only logged.
        if (result.getResponseCode() == 0) {
            executePurchases(list);
        }

    }

    private List extractGoogleItemIds(List pointEntityList) {
        List result = new ArrayList();

        PointEntity pointEntity;
        // Each iteration's update clause appends the item ID assigned in the body, keeping the
        // list order.
        for (Iterator iterator = pointEntityList.iterator(); iterator.hasNext(); result.add(pointEntity.googleItemId)) {
            pointEntity = (PointEntity) iterator.next();
        }

        return result;
    }

    private int findProductId(String googleProductId) {
        if (pointEntities != null) {

            Iterator pointEntityIterator;
            PointEntity pointEntity;
            for (pointEntityIterator = pointEntities.iterator(); pointEntityIterator.hasNext(); ) {
                pointEntity = (PointEntity) pointEntityIterator.next();
                if (googleProductId.equals(pointEntity.googleItemId)) {
                    return pointEntity.productId;
                }
            }

        }

        return -1;
    }

    public void addPurchaseExecuteListener(PurchaseExecuteListener listener) {
        listeners.add(listener);
    }

    public void bind(Activity activity) {
        if (BuildConfig.DEBUG) {
            Log.i("RecoveryClient", "bind:" + activity);
        }

        boundActivity = activity;
        // The observers are attached forever, so unbind must remove them or they keep this client
        // alive.
        BillingDataSource.ensureInstance();
        BillingDataSource.getInstance().connectedState.observeForever(connectionObserver);
        BillingDataSource.getInstance().getPurchaseEvent().observeForever(purchaseObserver);
        fetchGoogleProductIds();
    }

    /**
     * The login screen's registration; paired with unregisterActivity.
     */
    public void registerActivity(Activity activity) {
        bind(activity);
    }

    public void unregisterActivity(Activity activity) {
        unbind(activity);
    }

    /**
     * The main screen's registration; paired with unregister.
     */
    public void register(Activity activity) {
        bind(activity);
    }

    public void unregister(Activity activity) {
        unbind(activity);
    }

    /**
     * Sends the unfinished in-app purchases to the server again, as a reconnect does.
     */
    public void refreshPurchases() {
        syncInappPurchases();
    }

    public void removePurchaseExecuteListener(PurchaseExecuteListener listener) {
        listeners.remove(listener);
    }

    public void syncInappPurchases() {
        BillingDataSource.getInstance().queryPurchasesAsync(BillingClient.ProductType.INAPP, (result, list) -> {
            onSyncPurchaseResult(result, list);
        });
    }

    public void unbind(Activity activity) {
        if (BuildConfig.DEBUG) {
            Log.i("RecoveryClient", "unbind:" + activity);
        }

        Activity act = boundActivity;
        // Compared by identity; a different Activity leaves the observers and singleton in place
        // but still clears the pending subscriptions.
        if (act != null && act == activity) {
            BillingDataSource.getInstance().connectedState.removeObserver(connectionObserver);
            BillingDataSource.getInstance().getPurchaseEvent().removeObserver(purchaseObserver);
            // Destroys after removing the observers, so the next bind builds a new client and
            // initializes it again.
            BillingDataSource.destroyInstance();
            pointEntities = null;
        }

        subscriptions.clear();
    }

    public interface PurchaseExecuteListener {
        void onExecuteStart();

        void onExecuteSuccess();

        void onExecuteError(Throwable throwable);
    }
}

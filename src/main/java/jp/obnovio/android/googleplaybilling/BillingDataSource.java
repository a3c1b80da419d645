/*
 * Wraps the Play Billing client in a lazily created singleton that connects, reconnects with
 * backoff, loads product details and purchases, and publishes per-product LiveData plus one-shot
 * purchase, consume and error events. initialize stores the known product ID lists, starts the
 * connection and builds the per-product LiveData maps. onBillingSetupFinished then queries details
 * and purchases, and every purchase result goes through processPurchases, which verifies, updates
 * states, consumes consumables and optionally emits a purchase event. The Rx methods wrap
 * queryPurchases so callers can await a purchase refresh, and launchPurchaseFlow refreshes
 * purchases before it opens the billing flow.
 */
package jp.obnovio.android.googleplaybilling;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import jp.obnovio.android.Application;
import jp.obnovio.android.BuildConfig;
import jp.obnovio.android.common.SingleLiveEvent;
import jp.obnovio.android.utils.billing.PurchaseWrapper;
import jp.obnovio.android.utils.billing.sku.SubscriptionSku;

import rx.Completable;
import rx.CompletableSubscriber;
import rx.Single;
import rx.SingleSubscriber;
import rx.schedulers.Schedulers;

/**
 * PlayBillingLib利用クラス
 */
public class BillingDataSource implements LifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener, ProductDetailsResponseListener {

    private final static String TAG = BillingDataSource.class.getSimpleName();

    /**
     * Volatile so that the double-checked locking in ensureInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile BillingDataSource INSTANCE;
    /**
     * Runs delayed reconnect attempts on the main thread, independent of which thread reported the
     * disconnect.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 初期化で指定した課金アイテム(消費型アイテム) */
    private List knownInappProducts;

    /** 初期化で指定した課金アイテム(継続型アイテム) */
    private List knownSubscriptionProducts;

    /** 初期化で指定した課金アイテム(消費型アイテムのgoogle productId群) */
    private Set consumableProductIds;

    private final BillingClient billingClient;
    private final MutableLiveData connected = new MutableLiveData<>(false);
    public final LiveData connectedState = connected;
    /**
     * Maps a product ID to a MutableLiveData of ProductState; only IDs registered by
     * createProductLiveData get state updates, and any other ID is logged as unknown.
     */
    private final Map productStates = new HashMap<>();
    /**
     * Maps a product ID to a LiveData holding its ProductDetails; launchBillingFlow reads the
     * current value from here, so a purchase fails until details have arrived.
     */
    private final Map productDetailsMap = new HashMap<>();
    /**
     * Purchases whose consume request is still in flight, used to drop duplicate consume calls for
     * the same Purchase.
     */
    private final Set pendingConsumptions = new HashSet<>();
    /**
     * Fires once per completed purchase, but only for purchases reported through
     * onPurchasesUpdated and not for consumables.
     */
    private final SingleLiveEvent purchaseEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent consumedEvent = new SingleLiveEvent<>();
    /**
     * True from a successful billing flow launch until onPurchasesUpdated resets it; resume skips
     * re-querying while it is true.
     */
    public final MutableLiveData purchasing = new MutableLiveData<>();
    /**
     * Current reconnect delay; it doubles after each scheduled retry and returns to 1000 after a
     * successful setup.
     */
    private long retryDelayMillis = 1000;
    private static final long RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 15 * 60 * 1000L;   // 15分
    /**
     * Starts 4 hours in the past relative to elapsedRealtime, so the first onActive sees a gap
     * larger than the cache time and queries at once.
     */
    private long lastQueryTime = -4 * 60 * 60L * 1000L;  // 4時間
    private final static long SUBSCRIPTION_INFO_CACHE_TIME = 4 * 60 * 60L * 1000L;  // 4時間

    /**
     * One-shot error events for failures while starting a purchase, exposed read-only through
     * errors.
     */
    private final SingleLiveEvent billingFlowErrorEvents = new SingleLiveEvent<>();
    public final LiveData errors = billingFlowErrorEvents;

    public static class BillingFlowErrorEvent {
        private final String message;

        public BillingFlowErrorEvent(String message) {
            this.message = message;
        }
    }

    /**
     * インスタンスの生成
     */
    private BillingDataSource() {
        // Registers this object as the purchases listener, so every flow result arrives in
        // onPurchasesUpdated; pending purchases are enabled, which is why PENDING appears in
        // updateProductStates.
        billingClient = BillingClient.newBuilder(Application.getInstance())
                .setListener(this)
                .enablePendingPurchases()
                .build();
    }

    /**
     * アイテムごとのライブデータを間接的に生成
     *
     * @param skuList アイテムのIDリスト
     */
    private void createProductLiveData(List skuList) {

        // Each ID gets a fresh pair of LiveData; calling this again for the same ID replaces the
        // earlier pair in both maps.
        for (String productId : (List<String>) skuList) {

            MutableLiveData skuStateLiveData = new MutableLiveData<>();

            /*
             * To simplify dealing with the Google Play Billing Library, the ProductList
             * update code is only triggered when the ProductDetails LiveData has an
             * active observer. For example, if you never show the price on the screen,
             * the app can save API calls by not refreshing the data.
             */
            MutableLiveData skuDetailsLiveData = new MutableLiveData() {
                @Override
                protected void onActive() {
                    // Example: with the initial lastQueryTime of -14,400,000 and elapsedRealtime
                    // 60,000, the gap is 14,460,000, above the 14,400,000 cache time, so details
                    // are queried.
                    long timeout = SystemClock.elapsedRealtime() - lastQueryTime;
                    if (timeout > SUBSCRIPTION_INFO_CACHE_TIME) {  // 前回取得から4時間より長い場合は、productDetails再取得
                        // Stamped before the async query so other details LiveData becoming active
                        // in the same moment see a fresh time and do not start duplicate queries.
                        lastQueryTime = SystemClock.elapsedRealtime();
                        if (BuildConfig.DEBUG) {
                            Log.d(TAG, "Skus not fresh, refreshing");
                        }

                        queryProductDetails();
                    }
                }
            };

            // Put the LiveData in the maps so we can update them when we know more
            // about what products are available.
            productStates.put(productId, skuStateLiveData);
            // Only the details LiveData carries the refresh-on-active behaviour; the state
            // LiveData is a plain holder.
            productDetailsMap.put(productId, skuDetailsLiveData);
        }
    }

    /**
     * 消費処理
     *
     * @param purchase 購入情報
     */
    private void consumePurchase(Purchase purchase) {
        // Matches on Purchase equality, so a second request for the same purchase while the first
        // is still in flight is ignored.
        if (pendingConsumptions.contains(purchase)) {
            return;
        }
        pendingConsumptions.add(purchase);
        // The result arrives asynchronously in onConsumeResponse, which also clears the pending
        // entry.
        billingClient.consumeAsync(ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build(),
                (billingResult, outToken)
                        -> onConsumeResponse(purchase, billingResult, outToken));
    }

    /**
     * Simple, pre-RxJava approach to a singleton in Java. Make {@link BillingDataSource} a
     * lazy singleton instance.
     */
    public static void ensureInstance() {
        // The outer check avoids locking once the instance exists; the inner one stops two threads
        // that both saw null from creating two clients.
        if (INSTANCE == null) {
            synchronized (BillingDataSource.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BillingDataSource();
                }
            }
        }
    }

    /**
     * アイテムごとの取得パラメータを生成
     *
     * @param itemIds アイテムのIDリスト
     * @param type 種別
     * @return アイテムごとの取得パラメータ
     */
    private static List buildProductParams(List itemIds, @BillingClient.ProductType String type) {
        // Builds one query entry per ID, all with the same product type, in the order given.
        List results = new ArrayList<>();
        Iterator iterator = itemIds.iterator();

        while (iterator.hasNext()) {
            String itemId = (String) iterator.next();
            QueryProductDetailsParams.Product skuParams = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(itemId)
                    .setProductType(type)
                    .build();
            results.add(skuParams);
        }

        return results;
    }

    public static void destroyInstance() {
        if (INSTANCE != null) {
            // Ends the billing connection before dropping the reference, so the next getInstance
            // builds a new client that must be initialized again.
            INSTANCE.endConnection();
            INSTANCE = null;
        }
    }

    private BillingFlowParams.Builder buildBillingFlowParams(ProductDetails productDetails) {
        BillingFlowParams.Builder billingFlowParamsBuilder = BillingFlowParams.newBuilder();
        List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = productDetails.getSubscriptionOfferDetails();
        // Subscription products come with offer details and need an offer token; one-time products
        // have none and take the else branch.
        if (offerDetailsList != null && !offerDetailsList.isEmpty()) {  // サブスクアイテム
            // todo: 実際にはtokenの選択方法を考慮する必要がある。一旦最初のtokenをセットするようにする
            BillingFlowParams.ProductDetailsParams productDetailsParams =
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(offerDetailsList.get(0).getOfferToken())
                            .build();

            // Always a single product per flow.
            billingFlowParamsBuilder.setProductDetailsParamsList(Collections.singletonList(productDetailsParams));
        } else { // アイテム
            // One-time products are launched without an offer token.
            BillingFlowParams.ProductDetailsParams productDetailsParams =
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build();

            billingFlowParamsBuilder.setProductDetailsParamsList(Collections.singletonList(productDetailsParams));
        }

        return billingFlowParamsBuilder;
    }

    /**
     * インスタンスの取得
     *
     * @return インスタンス
     */
    public static BillingDataSource getInstance() {
        // Creates the singleton on first use, so this never returns null after a destroyInstance.
        BillingDataSource.ensureInstance();
        return INSTANCE;
    }

    /**
     * アイテムごとのライブデータをセットアップ
     */
    private void setupProductLiveData() {
        createProductLiveData(knownInappProducts);
        createProductLiveData(knownSubscriptionProducts);
        // Starts the purchasing flag as false so resume's check has a value to compare.
        purchasing.setValue(false);
    }

    /**
     * 購入情報の検証
     *
     * @param purchase 購入情報
     * @return true:正常 false:異常
     */
    private boolean verifyPurchase(Purchase purchase) {
        // Signature check over the raw purchase JSON; processPurchases skips any purchase that
        // fails it.
        return Security.verifyPurchase(purchase.getOriginalJson(),
                purchase.getSignature());
    }

    /**
     * The fetched list is ignored; the Completable only signals that the refresh finished.
     */
    private static void onPurchasesCompleted(CompletableSubscriber subscriber, List purchases) {
        subscriber.onCompleted();
    }

    private static void onPurchasesError(CompletableSubscriber subscriber, Throwable throwable) {
        // A billing-unavailable fetch failure is reported as a ConnectException, the same error
        // the not-connected branch produces, so callers can treat both alike.
        if (throwable instanceof PurchaseFetchException && ((PurchaseFetchException)throwable).isBillingUnavailable()) {
            subscriber.onError(new ConnectException());
        } else {
            subscriber.onError(throwable);
        }
        
    }

    /**
     * 購入状況を非同期で取得します。
     */
    private void fetchPurchases(CompletableSubscriber subscriber) {

        // Fails fast with ConnectException instead of querying a client that is not connected.
        if (isReady()) {
            fetchPurchasesSingle().subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(purchases -> onPurchasesCompleted(subscriber, (List) purchases),
                            throwable -> onPurchasesError(subscriber, (Throwable) throwable));
        } else {
            subscriber.onError(new ConnectException());
        }
    }

    private static void onHasPurchases(SingleSubscriber subscriber, List purchases) {
        // Emits true when at least one purchase passed the package-name filter in
        // onPurchasesFetched.
        subscriber.onSuccess(!purchases.isEmpty());
    }

    /**
     * Emits {@code true} if the user has any purchase, {@code false} otherwise.
     */
    private void checkHasPurchases(SingleSubscriber subscriber) {
        // Unlike fetchPurchases there is no connection check here; a failing query surfaces
        // through onError.
        fetchPurchasesSingle().subscribeOn(Schedulers.io())
                .subscribe(purchases -> onHasPurchases(subscriber, (List) purchases),
                        throwable -> subscriber.onError((Throwable) throwable));
    }

    /**
     * 非同期の購入確認レスポンス後の消費処理
     *
     * @param productId  消費データの対象ID
     * @param billingResult     購入情報の取得結果
     * @param purchases     購入情報のリスト
     */
    private void consumeMatchingPurchase(
            String productId, BillingResult billingResult, List purchases) {
        // On a failed query nothing is consumed and control falls through to the not-found log.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            if (BuildConfig.DEBUG) {
                Log.i(TAG, "Problem getting purchases: " + billingResult.getDebugMessage());
            }
        } else {
            for (Iterator purchaseIterator = purchases.iterator(); purchaseIterator.hasNext(); ) {
                Purchase purchase = (Purchase) purchaseIterator.next();

                for (Iterator productIdIterator = purchase.getProducts().iterator();
                     productIdIterator.hasNext(); ) {
                    String purchaseProductId = (String) productIdIterator.next();

                    // Consumes only the first purchase containing the ID and returns, so at most
                    // one consume starts per call.
                    if (purchaseProductId.equals(productId)) {
                        consumePurchase(purchase);
                        return;
                    }
                }
            }
        }

        // Reached both when the query failed and when no purchase contained the ID.
        if (BuildConfig.DEBUG) {
            Log.i(TAG, "Unable to consume Product: " + productId + " Product not found.");
        }
    }

    /**
     * 消費完了後の各productの状態遷移と他のモジュールへのイベント発行
     *
     * @param purchase 購入情報
     * @param billingResult 消費結果
     * @param purchaseToken 購入トークン
     */
    private void onConsumeResponse(Purchase purchase, BillingResult billingResult, String purchaseToken) {
        // Cleared before the result is checked, so a failed consume can be requested again later.
        pendingConsumptions.remove(purchase);

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Update the appropriate tracking mechanisms in the app.
            consumedEvent.postValue(purchase.getProducts());
            for (String productId : purchase.getProducts()) {
                // Consumed products return to UNPURCHASED so they can be bought again.
                setProductState(productId, ProductState.PRODUCT_STATE_UNPURCHASED);
            }
        } else {
            if (BuildConfig.DEBUG) {
                Log.i(TAG, "Error while consuming: " + billingResult.getDebugMessage());
            }
        }

    }

    private static void onPurchasesFetched(SingleSubscriber subscriber, BillingResult billingResult, List purchases) {

        if (BuildConfig.DEBUG) {
            Log.d(TAG, "fetch->onResult: responseCode=" + billingResult.getResponseCode() + ", listSize=" + purchases.size());
        }
        int responseCode = billingResult.getResponseCode();
        // Any nonzero response code becomes a PurchaseFetchException carrying that code.
        if (responseCode != 0) {
            subscriber.onError(new PurchaseFetchException(responseCode));
        } else {
            List result = new ArrayList<>();
            for (Iterator purchaseIter = purchases.iterator(); purchaseIter.hasNext(); ) {
                Purchase purchase = (Purchase) purchaseIter.next();
                // Only purchases whose package name equals the app's package literal are kept,
                // each wrapped in a PurchaseWrapper.
                if (TextUtils.equals("jp.obnovio.android", purchase.getPackageName())) {
                    result.add(new PurchaseWrapper(purchase));
                }

            }

            subscriber.onSuccess(result);
        }
    }

    /**
     * Fetches purchases using the {@code BillingClient#queryPurchasesAsync} API.
     */
    private void queryPurchases(SingleSubscriber subscriber) {
        // Queries both product types; the Single receives only the subscription result, because
        // queryAllPurchases hands its listener just the SUBS response, while in-app results update
        // product states.
        queryAllPurchases((billingResult, list) -> onPurchasesFetched(subscriber,billingResult,list));
    }

    /**
     * Carries the billing response code so onPurchasesError can tell a billing-unavailable failure
     * from other errors.
     */
    public static class PurchaseFetchException extends Exception {

        private final int responseCode;

        public PurchaseFetchException(int responseCode) {
            this.responseCode = responseCode;
        }

        public boolean isBillingUnavailable() {
            return responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE;
        }
    }
    
    /**
     * 購入実行
     *
     * @param activity UI コンテキスト
     * @param productId 購入する製品
     * @return 購入フロー開始の Completable
     */
    public Completable launchPurchaseFlow(Activity activity, final String productId) {
        // Nothing happens until the Completable is subscribed; each subscription refreshes
        // purchases and then launches the flow.
        return Completable.create(subscriber -> requestBillingFlow(activity, productId, subscriber));
    }

    private void requestBillingFlow(final Activity activity,
                                    final String productId,
                                    CompletableSubscriber subscriber) {

        // A failed refresh, including the not-connected case, is passed straight to the caller and
        // no flow is launched.
        fetchPurchasesCompletable().subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(() -> onBillingFlowRequested(activity, productId, subscriber),
                        subscriber::onError);
    }

    private void onBillingFlowRequested(Activity activity, String productId, CompletableSubscriber subscriber) {
        // Called without old product IDs, so this path always takes the plain purchase branch of
        // launchBillingFlow.
        launchBillingFlow(activity, productId);
        subscriber.onCompleted();
    }

    /**
     * GoogleのBilling APIにフローの起動と購入データの送信リクエストを要求
     *
     * @param oldProductIds 前回の購入情報
     * @param productDetails  今回の購入情報
     * @param activity  コンテキスト
     * @param billingResult 購入情報の取得結果
     * @param purchases 購入情報
     */
    private void launchUpgradeFlow(String[] oldProductIds, ProductDetails productDetails, Activity activity, BillingResult billingResult, List purchases) {
        final List purchasesList = new LinkedList<>();
        // A failed query posts an error event but still continues with an empty list, so the flow
        // below launches as a plain purchase.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            billingFlowErrorEvents.setValue(new BillingFlowErrorEvent("Problem getting purchases: " + billingResult.getDebugMessage()));
        } else {
            for (final Purchase purchase : (List<Purchase>) purchases) {
                for (final String oldSku : oldProductIds) {
                    for (final String productId : purchase.getProducts()) {
                        // The contains check keeps a purchase once even when several of its
                        // products match old IDs.
                        if (productId.equals(oldSku) && !purchasesList.contains(purchase)) {
                            purchasesList.add(purchase);
                        }
                    }
                }
            }

        }

        BillingFlowParams.Builder billingFlowBuilder = buildBillingFlowParams(productDetails);

        // The number of matching old purchases picks the path: 0 buys new, 1 replaces that
        // subscription, and 2 or more only posts an error.
        switch (purchasesList.size()) {
            // 買う
            case 0:
                final BillingResult result = billingClient.launchBillingFlow(activity, billingFlowBuilder.build());
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    purchasing.postValue(true);
                } else {
                    billingFlowErrorEvents.setValue(new BillingFlowErrorEvent("Billing failed: + " + result.getDebugMessage()));
                }

                break;
            // 既存サブスクからのアップグレード
            case 1:
                // Passes the old purchase token so Play treats the flow as a change of the
                // existing subscription.
                billingFlowBuilder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldPurchaseToken(((Purchase) purchasesList.get(0)).getPurchaseToken())
                        .build());

                final BillingResult updateResult = billingClient.launchBillingFlow(activity, billingFlowBuilder.build());
                if (updateResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    purchasing.postValue(true);
                } else {
                    billingFlowErrorEvents.setValue(new BillingFlowErrorEvent("Billing failed: + " + updateResult.getDebugMessage()));

                }
                break;
            // Example: two active purchases matching the old IDs post "2 subscriptions subscribed
            // to. Upgrade not possible." and launch nothing.
            default:
                /*
                 * There are too many subscriptions before upgrading. Unexpected.
                 */
                billingFlowErrorEvents.setValue(new BillingFlowErrorEvent(purchasesList.size() + " subscriptions subscribed to. Upgrade not possible."));
                break;
        }

    }

    private void onInappPurchasesResult(BillingResult billingResult, List inappPurchasesResult) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            if (BuildConfig.DEBUG) {
                Log.i(TAG, "Problem getting purchases: " + billingResult.getDebugMessage());
            }
        } else {
            // Passes the known in-app list, so any known in-app product missing from the result is
            // reset to UNPURCHASED; no purchase events are emitted.
            processPurchases(inappPurchasesResult, knownInappProducts, false);
        }
    }

    private void onSubscriptionPurchasesResult(PurchasesResponseListener listener, BillingResult billingResult, List subscriptionPurchasesResult) {
        if (listener != null) {
            // The caller's listener sees the raw result before local states are updated, even when
            // the query failed.
            listener.onQueryPurchasesResponse(billingResult, subscriptionPurchasesResult);
        }

        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            if (BuildConfig.DEBUG) {
                Log.i(TAG, "Problem getting subscriptions: " + billingResult.getDebugMessage());
            }
        } else {
            if (BuildConfig.DEBUG) {
                Log.d(TAG, "queryPurchasesAsync: " + subscriptionPurchasesResult);
            }

            // Known subscription products absent from the result are reset to UNPURCHASED.
            processPurchases(subscriptionPurchasesResult, knownSubscriptionProducts, false);
        }

    }

    /**
     * BillingClientへの接続を指示
     */
    private void startConnection() {
        // Results arrive in onBillingSetupFinished or onBillingServiceDisconnected, which both
        // feed the retry loop.
        billingClient.startConnection(this);
    }

    /**
     * 購入フローを開始します。
     *
     * @param activity            UI コンテキスト。
     * @param productId           購入する製品
     * @param oldProductIds       アップグレード元の製品 ID
     */
    private void launchBillingFlow(Activity activity, String productId, String... oldProductIds) {
        // An ID never registered through initialize has no entry and fails here.
        final LiveData productDetailsLiveData = (LiveData) productDetailsMap.get(productId);
        if (productDetailsLiveData == null) {
            billingFlowErrorEvents.setValue(new BillingFlowErrorEvent("ProductDetails not found for: " + productId));
            return;
        }
        final ProductDetails productDetails = (ProductDetails) productDetailsLiveData.getValue();

        // The entry exists but stays empty until onProductDetailsResponse posts details for this
        // ID.
        if (productDetails == null) {
            billingFlowErrorEvents.setValue(new BillingFlowErrorEvent("ProductDetails not found for: " + productId));
            return;
        }

        // With old IDs, existing subscriptions are looked up first and launchUpgradeFlow decides
        // between a new purchase and a replacement.
        if (null != oldProductIds && oldProductIds.length > 0) {
            // 前に購入したサブスクがあるか確認
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build(),
                    (billingResult, list) -> launchUpgradeFlow(
                            oldProductIds,
                            productDetails,
                            activity,
                            billingResult,
                            list));
        } else {
            // 買う
            BillingFlowParams.Builder billingFlowBuilder = buildBillingFlowParams(productDetails);
            // An OK result only means the flow started; the outcome arrives later in
            // onPurchasesUpdated.
            final BillingResult result = billingClient.launchBillingFlow(activity, billingFlowBuilder.build());
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                purchasing.postValue(true);
            } else {
                billingFlowErrorEvents.setValue(new BillingFlowErrorEvent("Billing failed: + " + result.getDebugMessage()));
            }
        }
    }

    /**
     * 購入データの解析とライブデータの更新
     * @param purchases           Google Billing Lib の購入リスト
     * @param production          既知の製品 ID リスト
     * @param emitPurchaseEvent   購入イベントを発行する必要があるかどうか
     */
    private void processPurchases(List purchases, List production, boolean emitPurchaseEvent) {
        // Collects every known product ID seen in any purchase, whatever its state, so the final
        // loop leaves those products alone.
        Set newlyPurchasedItemIds = new HashSet();
        if (purchases != null) {
            boolean containsConsumableItem;

            for (Iterator purchaseIterator = purchases.iterator(); purchaseIterator.hasNext(); ) {
                Purchase purchase = (Purchase) purchaseIterator.next();

                List productIds = purchase.getProducts();
                Iterator productIdIterator = productIds.iterator();

                while (productIdIterator.hasNext()) {
                    String productId = (String) productIdIterator.next();
                    MutableLiveData productState = (MutableLiveData) productStates.get(productId);
                    if (productState == null) {
                        if (BuildConfig.DEBUG) {
                            Log.i(TAG, "Unknown Product " + productId + ". Check to make sure Product matches Products in the Play developer console.");
                        }
                    } else {
                        // Added before the state check, so a pending purchase also keeps its
                        // product from being reset.
                        newlyPurchasedItemIds.add(productId);
                    }
                }

                // Only purchases whose state equals 1 go through verification, consumption and
                // events; all others only update their product states.
                if (purchase.getPurchaseState() == 1) {
                    if (!verifyPurchase(purchase)) {
                        // An unverified purchase changes no state and emits no event.
                        continue;
                    }

                    updateProductStates(purchase);
                    containsConsumableItem = false;
                    boolean mixedItems = false;

                    String productId;
                    // A non-consumable ID found after a consumable one marks the purchase as mixed
                    // and stops the scan.
                    for (Iterator productIdIterator2 = purchase.getProducts().iterator(); productIdIterator2.hasNext(); ) {
                        productId = (String) productIdIterator2.next();

                        if (consumableProductIds.contains(productId)) {

                            containsConsumableItem = true;
                        } else if (containsConsumableItem) {
                            if (BuildConfig.DEBUG) {
                                Log.e(TAG, "Purchase cannot contain a mixture of consumableand non-consumable items: " + purchase.getProducts());
                            }
                            mixedItems = true;
                            break;
                        }
                    }

                    // Only a purchase made solely of consumables is consumed; consumedEvent
                    // reports it once the consume completes.
                    if (containsConsumableItem && !mixedItems) {
                        // 消費型アイテムは消費のみ行い、購入イベントは発行しない
                        consumePurchase(purchase);
                        continue;
                    }

                    // Only onPurchasesUpdated passes true, so purchases found by queries never
                    // emit a purchase event.
                    if (emitPurchaseEvent) {
                        purchaseEvent.postValue(purchase);
                    }

                } else {
                    // Pending or other non-verified states are mapped without a signature check.
                    updateProductStates(purchase);
                }
            }
        }

        // Example: known IDs [a, b] and one pending purchase of a leave a as PENDING and set b to
        // UNPURCHASED; onPurchasesUpdated passes null and skips this reset.
        if (production != null) {
            for (String productId : (List<String>) production) {
                if (!newlyPurchasedItemIds.contains(productId)) {
                    setProductState(productId, ProductState.PRODUCT_STATE_UNPURCHASED);
                }
            }
        }
    }

    /**
     * アイテム情報の取得
     */
    private void queryProductDetails() {
        // Empty or null lists send no query; both queries report to onProductDetailsResponse.
        if (knownInappProducts != null && !knownInappProducts.isEmpty()) {
            billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder()
                            .setProductList(buildProductParams(knownInappProducts, BillingClient.ProductType.INAPP))
                            .build(),
                    this);
        }

        if (knownSubscriptionProducts != null && !knownSubscriptionProducts.isEmpty()) {
            billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder()
                            .setProductList(buildProductParams(knownSubscriptionProducts, BillingClient.ProductType.SUBS))
                            .build(),
                    this);
        }
    }

    private void scheduleReconnect() {
        // Example: delays run 1s, 2s, 4s up to 512s; the next doubling to 1024s is capped at 900s,
        // the 15-minute maximum.
        mainHandler.postDelayed((this::startConnection), retryDelayMillis);
        retryDelayMillis = Math.min(retryDelayMillis * 2, RECONNECT_TIMER_MAX_TIME_MILLISECONDS);
    }

    /**
     * 指定したproductIdの状態にproductStateを設定
     */
    private void setProductState(String productId, ProductState productState) {
        final MutableLiveData productStateLiveData = (MutableLiveData) productStates.get(productId);
        if (productStateLiveData == null) {
            if (BuildConfig.DEBUG) {
                Log.i(TAG, "Unknown Product " + productId + ". Check to make sure Product matches Products in the Play developer console.");
            }
        } else {
            // postValue because billing callbacks and Rx io threads may call this off the main
            // thread.
            productStateLiveData.postValue(productState);
        }
    }

    /**
     * 状態を判定してproductStateLiveDataを設定
     */
    private void updateProductStates(Purchase purchase) {
        for (String productId : purchase.getProducts()) {
            final MutableLiveData productStateLiveData = (MutableLiveData) productStates.get(productId);
            if (productStateLiveData == null) {
                if (BuildConfig.DEBUG) {
                    Log.i(TAG, "Unknown Product " + productId + ". Check to make sure Product matches Products in the Play developer console.");
                }
            } else {
                // Maps the purchase state onto every known product in the purchase; an
                // acknowledged purchase gets the separate acknowledged state.
                switch (purchase.getPurchaseState()) {
                    case Purchase.PurchaseState.PENDING:
                        productStateLiveData.postValue(ProductState.PRODUCT_STATE_PENDING);
                        break;
                    case Purchase.PurchaseState.UNSPECIFIED_STATE:
                        productStateLiveData.postValue(ProductState.PRODUCT_STATE_UNPURCHASED);
                        break;
                    case Purchase.PurchaseState.PURCHASED:
                        if (purchase.isAcknowledged()) {
                            productStateLiveData.postValue(ProductState.PRODUCT_STATE_PURCHASED_AND_ACKNOWLEDGED);
                        } else {
                            productStateLiveData.postValue(ProductState.PRODUCT_STATE_PURCHASED);
                        }
                        break;
                    default:
                        if (BuildConfig.DEBUG) {
                            Log.i(TAG, "Purchase in unknown state: " + purchase.getPurchaseState());
                        }
                        break;
                }
            }
        }
    }

    /**
     * 購入状態の取得(サブスクも単発も)
     *
     * @return 購入状態の Rx.Single
     */
    public Single fetchPurchasesSingle() {
        // Each subscription starts its own query of both product types.
        return Single.create(this::queryPurchases);
    }

    /**
     * 非同期で購入状況を取得します。
     * 未接続の場合や取得に失敗した場合は Completable エラーが発生します
     *
     * @return A Completable to await for purchases.
     */
    public Completable fetchPurchasesCompletable() {
        // Errors with ConnectException when the client is not connected or billing is unavailable,
        // otherwise completes after the purchase refresh.
        return Completable.create(this::fetchPurchases);
    }

    /**
     * Returns {@code true} if the user has any purchase.
     * Returns {@code false} otherwise.
     *
     * @return Has purchases or not, wrapped in a {@link Single}.
     */
    public Single hasPurchasesSingle() {
        // Reuses the same filtered purchase list, so purchases for other package names do not
        // count.
        return Single.create(this::checkHasPurchases);
    }

    /**
     * アイテムの購入状態
     */
    private enum ProductState {
        PRODUCT_STATE_UNPURCHASED,
        PRODUCT_STATE_PENDING,
        PRODUCT_STATE_PURCHASED,
        PRODUCT_STATE_PURCHASED_AND_ACKNOWLEDGED
    }

    /**
     * 初期化。BillingClientの接続指示。
     *
     * @param knownInappProductList 初期化で指定した課金アイテム(消費型アイテム)のgoogle productId群
     */
    public void initialize(List knownInappProductList) {
        // connected starts as false, so the null check holds; once connected, repeat calls change
        // nothing.
        Boolean connected = (Boolean)connectedState.getValue();
        Objects.requireNonNull(connected);
        if (!connected) {
            this.knownInappProducts = knownInappProductList;
            // Subscription IDs always come from SubscriptionSku, whatever list the caller passes.
            this.knownSubscriptionProducts = Arrays.asList(SubscriptionSku.getAllSkus());  // サブスク商品のgoogle productId群を保存
            this.consumableProductIds = new HashSet();
            // As filled here the set is empty, so processPurchases treats every product as
            // non-consumable.
            consumableProductIds.addAll(Collections.emptyList());  // 消費型アイテムのgoogle productIdをここで追加

            if (BuildConfig.DEBUG) {
                Log.d(TAG, "initialize: knownInappProducts=" + knownInappProducts + ", knownSubscriptionProducts=" + knownSubscriptionProducts);
            }

            // The connection result arrives asynchronously, so setupProductLiveData in the next
            // line runs before onBillingSetupFinished queries products.
            billingClient.startConnection(this);
            setupProductLiveData();
        }

    }

    /**
     * 指定IDのアイテムの消費指示
     * @param purchaseProductId 消費するアイテムのID
     */
    public void consumeInappPurchase(final String purchaseProductId) {
        // Only the in-app query is used; the consume itself is started from
        // consumeMatchingPurchase.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                (result, list) -> consumeMatchingPurchase(purchaseProductId, result, list));
    }

    /**
     * サーバーの準備OKか否かのアクセサ
     * @return true:準備OK false:準備NG
     */
    public boolean isReady() {
        return billingClient.getConnectionState() == 2;
    }

    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List list) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        // Every code other than 0 is only logged; details are posted only in the 0 branch.
        switch (responseCode) {
            case -1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                if (BuildConfig.DEBUG) {
                    Log.w(TAG, "onProductDetailsResponse: " + responseCode + " " + debugMessage);
                }
                break;
            case 1:
            default:
                if (BuildConfig.DEBUG) {
                    Log.w(TAG, "onProductDetailsResponse: " + responseCode + " " + debugMessage);
                }
                break;
            case 0:
                if (BuildConfig.DEBUG) {
                    Log.i(TAG, "onProductDetailsResponse: " + responseCode + " " + debugMessage);
                }

                // Posts each returned detail into its product's LiveData, which a pending
                // launchBillingFlow needs.
                if (!list.isEmpty()) {

                    for (Iterator productDetailsIterator = list.iterator(); productDetailsIterator.hasNext(); ) {
                        ProductDetails productDetails = (ProductDetails) productDetailsIterator.next();
                        String productId = productDetails.getProductId();

                        final MutableLiveData productDetailsMutableLiveData = (MutableLiveData) productDetailsMap.get(productId);
                        if (productDetailsMutableLiveData != null) {
                            productDetailsMutableLiveData.postValue(productDetails);
                        } else {
                            if (BuildConfig.DEBUG) {
                                Log.e(TAG, "Unknown productId: " + productId);
                            }
                        }
                    }
                }
                break;
        }

        // Success stamps the cache time; any other code resets it 4 hours back, so the next active
        // observer queries again.
        if (responseCode == 0) {
            lastQueryTime = SystemClock.elapsedRealtime();
        } else {
            lastQueryTime = -4 * 60 * 60 * 1000;
        }

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List list) {

        if (BuildConfig.DEBUG) {
            Log.i(TAG, "onPurchasesUpdated: " + list);
        }

        // OK with a null list falls through to the break cases and ends with purchasing set to
        // false.
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                if (list != null) {
                    // Returns before purchasing is reset, so the flag stays true after a purchase
                    // with a list.
                    processPurchases(list, null, true);
                    return;
                }
            case BillingClient.BillingResponseCode.USER_CANCELED:
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                break;
            default:
                if (BuildConfig.DEBUG) {
                    Log.i(TAG, "BillingResult [" + billingResult.getResponseCode() + "]: " + billingResult.getDebugMessage());
                }
        }

        // Cancel, already-owned, developer errors and all other codes end the purchasing state.
        purchasing.postValue(false);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        if (BuildConfig.DEBUG) {
            Log.i(TAG, "onBillingSetupFinished: " + responseCode + " " + debugMessage);
        }

        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // A successful setup restarts the backoff at one second for the next disconnect.
            retryDelayMillis = 1000;
            connected.postValue(true);
            queryProductDetails();
            // Refreshes product states for both types; no listener is needed here.
            queryAllPurchases(null);
        } else {
            scheduleReconnect();
        }

    }

    @Override
    public void onBillingServiceDisconnected() {
        // Observers see the disconnect before the reconnect attempt is scheduled.
        connected.postValue(false);
        scheduleReconnect();
    }

    public final LiveData getPurchaseEvent() {
        return this.purchaseEvent;
    }

    /**
     * 非同期のクエリエンドポイント
     *
     * @param productType       課金アイテムのタイプ
     * @param queryListener     リスナー
     */
    public void queryPurchasesAsync(String productType, PurchasesResponseListener queryListener) {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                        .setProductType(productType)
                        .build(),
                queryListener);
    }

    /**
     * 消費型アイテムとサブスクの購入情報を非同期で取得して反映
     *
     * @param subscriptionResponseListener サブスクの取得結果を受け取るリスナー(null可)
     */
    public void queryAllPurchases(PurchasesResponseListener subscriptionResponseListener) {
        // Two independent async queries; their results may arrive in either order and each updates
        // only its own known products.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                (billingResult, list) -> onInappPurchasesResult(billingResult, list));

        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                (billingResult, list) -> onSubscriptionPurchasesResult(subscriptionResponseListener, billingResult, list));
    }

    /**
     * アクティブでの購入状況の再取得
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        Boolean isPurchasingValue = (Boolean)purchasing.getValue();
        Boolean isConnected = (Boolean)connectedState.getValue();
        Objects.requireNonNull(isConnected);
        // Refresh only when connected and no purchase flow is in progress, so returning from the
        // flow does not race onPurchasesUpdated.
        if (isConnected && (isPurchasingValue == null || !isPurchasingValue)) {
            queryAllPurchases(null);
        }
    }

    /**
     * 終了時の処理
     */
    public void endConnection() {
        // Leaves the singleton reference in place; destroyInstance both ends the connection and
        // clears it.
        billingClient.endConnection();
    }
}

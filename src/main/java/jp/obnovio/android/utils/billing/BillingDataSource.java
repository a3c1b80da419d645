/*
 * Keeps one shared Google Play BillingClient for the whole process and publishes its connection
 * state, per-SKU purchase state and SKU details as LiveData. initialize stores the in-app SKUs,
 * takes the subscription SKUs from SubscriptionSku, builds one state and one details LiveData per
 * SKU, and starts the connection. When setup succeeds, onBillingSetupFinished loads SKU details
 * and queries purchases; a disconnect or failed setup retries with a doubling delay. Purchases
 * from queries and from the purchase listener all pass through processPurchases, which checks
 * signatures, updates SKU states, consumes consumable purchases and posts new-purchase events.
 * launchBillingFlow needs the SKU's details to be loaded already, and it can replace an existing
 * subscription.
 */
package jp.obnovio.android.utils.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;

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
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.obnovio.android.Application;
import jp.obnovio.android.utils.SingleLiveEvent;
import jp.obnovio.android.googleplaybilling.Security;
import jp.obnovio.android.utils.billing.sku.SubscriptionSku;

/**
 * The instance is itself the purchase, connection and SKU-details listener, so every callback from
 * the one BillingClient lands back on this object and its shared maps.
 */
public class BillingDataSource implements LifecycleObserver, PurchasesUpdatedListener,
        BillingClientStateListener, SkuDetailsResponseListener {
    private static final String TAG = BillingDataSource.class.getSimpleName();

    /**
     * Starts as false rather than null, because initialize and resume unbox its value directly. It
     * is posted true only after a successful setup and false on disconnect, so it can lag behind
     * isReady.
     */
    private final MutableLiveData connectedState = new MutableLiveData<>(false);
    /**
     * Read-only view for observers such as BillingDataSourceClient, which syncs purchases each
     * time this turns true.
     */
    public final LiveData connected = connectedState;

    // SKUごとの購入状態
    private final Map skuStateLiveData = new HashMap<>();
    // SKUごとの詳細のキャッシュ
    private final Map skuDetailsLiveData = new HashMap<>();
    // 消費を必要とするPurchaseのキャッシーを置くバッファ
    private final Set pendingConsumption = new HashSet<>();
    // ユーザー操作による新規購入を通知する
    private final SingleLiveEvent purchaseEvent = new SingleLiveEvent<>();
    // 消費されたものをクライアントに通知する
    private final SingleLiveEvent consumedEvent = new SingleLiveEvent<>();
    // 課金フロー実行中かどうか
    private final MutableLiveData billingFlowInProgress = new MutableLiveData<>();

    /**
     * Set by initialize and read by querySkuDetails and by the purchase-result handlers. Until
     * initialize runs they are null, and querySkuDetails skips a null list.
     */
    private List knownInappSkus;
    private List knownSubscriptionSkus;
    /**
     * Checked in processPurchases to decide whether a valid purchase is consumed instead of
     * reported as a new purchase.
     */
    private Set consumableSkus;

    /**
     * Delay before the next reconnect attempt. scheduleReconnect doubles it up to 15 minutes, and
     * a successful setup resets it to one second.
     */
    private long retryDelayMillis = DateUtils.SECOND_IN_MILLIS; // 1S
    /**
     * Four hours in the past, so the first details LiveData to become active always passes the
     * four-hour staleness check in createSkuLiveData. For example, elapsedRealtime 5000 minus
     * -14,400,000 gives 14,405,000, which is more than 14,400,000.
     */
    private long lastSkuDetailsRefresh = -4 * 60 * DateUtils.MINUTE_IN_MILLIS;

    /**
     * Built once in the constructor. After destroyInstance ends its connection, a new instance and
     * a new client are needed.
     */
    private final BillingClient billingClient;
    /**
     * Error events are sent with setValue, so launchBillingFlow and launchSubscriptionUpdate must
     * run on the main thread, or LiveData throws.
     */
    private final SingleLiveEvent errorEvent = new SingleLiveEvent<>();
    public final LiveData errorLiveData = errorEvent;

    /**
     * Static and bound to the main looper, so delayed reconnects run on the main thread whatever
     * thread the billing callback came from.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile so that the double-checked locking in ensureInstance never hands another thread a
     * half-built object.
     */
    private static volatile BillingDataSource instance;

    /**
     * Creates the instance lazily. After destroyInstance, the next call builds a fresh instance
     * with a new BillingClient.
     */
    public static BillingDataSource getInstance() {
        ensureInstance();
        return instance;
    }

    /**
     * The unsynchronized first check keeps the common path lock-free. The second check inside the
     * lock stops two threads from each building an instance.
     */
    public static void ensureInstance() {
        if (instance == null) {
            synchronized (BillingDataSource.class) { // セーフティな初期化
                if (instance == null) {
                    instance = new BillingDataSource();
                }
            }
        }
    }

    /**
     * Ends the client connection before dropping the reference. Objects that still hold the old
     * instance keep an object whose client has ended.
     */
    public static void destroyInstance() {
        if (instance != null) {
            instance.endConnection();
            instance = null;
        }
    }

    /**
     * The builder needs Application.getContext() to be available. enablePendingPurchases is
     * required by the billing library before build, and it lets PENDING purchases reach
     * updateSkuStates.
     */
    private BillingDataSource() {
        billingClient = BillingClient.newBuilder(Application.getContext())
                .setListener(this).enablePendingPurchases().build();
    }

    public void endConnection() {
        billingClient.endConnection();
    }

    /**
     * 購入一覧を取得する RxJava Helper
     *
     * @return purchases
     */
    public Single fetchPurchasesSingle() {
        // The query runs on each subscribe, not at creation. It emits only the subscription query
        // result, turned into PurchaseWrapper objects, or a PurchaseFetchException when the
        // response is not OK.
        return Single.create(this::fetchPurchases);
    }

    /**
     * BillingClientとの諸々初期化する
     *
     * @param knownInAppSKUs 取扱を行う単品購入SKUのリスト
     */
    public void initialize(final List knownInAppSKUs) {
        // Returns early once connected, so later calls neither change the SKU lists nor rebuild
        // the LiveData. A call made before setup finishes starts another connection and rebuilds
        // the maps.
        if ((Boolean) connected.getValue()) return;

        knownInappSkus = knownInAppSKUs;
        // Subscription SKUs always come from SubscriptionSku and do not depend on the argument.
        knownSubscriptionSkus = Arrays.asList(SubscriptionSku.getAllSkus());
        consumableSkus = new HashSet<>();
        consumableSkus.addAll(Collections.emptyList());

        new StringBuilder().append("initialize: knownInappSKUs=").append(knownInappSkus).append(", knownSubscriptionSKUs=").append(knownSubscriptionSkus);

        // startConnection returns at once and reports later through onBillingSetupFinished. The
        // maps are filled on the next line, before that callback's queries can post into them.
        billingClient.startConnection(this);
        resetLiveData();
    }

    /**
     * SKUごとのLiveDataを作り直し、課金フロー実行中の状態を戻す
     */
    private void resetLiveData() {
        // put replaces any earlier LiveData for the same SKU. Observers of a replaced object get
        // no further updates.
        createSkuLiveData(knownInappSkus);
        createSkuLiveData(knownSubscriptionSkus);
        // setValue is used here, so initialize must be called on the main thread.
        billingFlowInProgress.setValue(false);
    }

    /**
     * Reads the client's live state directly. The connected LiveData can differ briefly, because
     * it is updated with postValue.
     */
    public boolean isReady() {
        return billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED;
    }

    /**
     * Both guards report through errorEvent and return, which covers details never queried for the
     * SKU and details not yet loaded. With oldSkus, the subscription query runs first and the flow
     * starts in its callback. Without them, the flow starts at once. billingFlowInProgress becomes
     * true only when the launch returns OK.
     */
    public void launchBillingFlow(Activity activity, String sku, String... oldSkus) {
        LiveData skuDetailsLiveData = (LiveData) this.skuDetailsLiveData.get(sku);
        if (skuDetailsLiveData == null) {
            errorEvent.setValue(new BillingFlowErrorEvent("SkuDetails not found for: " + sku));
            return;
        }
        SkuDetails skuDetails = (SkuDetails) skuDetailsLiveData.getValue();
        if (skuDetails == null) {
            errorEvent.setValue(new BillingFlowErrorEvent("SkuDetails not found for: " + sku));
            return;
        }

        // A varargs call with no old SKUs passes an empty array, so it takes the plain-purchase
        // branch.
        if (oldSkus != null && oldSkus.length > 0) {
            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS,
                    (billingResult, purchasesList) -> launchSubscriptionUpdate(oldSkus, skuDetails,
                            activity, billingResult, purchasesList));
        } else {
            BillingFlowParams.Builder paramBuilder = BillingFlowParams.newBuilder();
            paramBuilder.setSkuDetails(skuDetails);
            BillingResult billingResult = billingClient.launchBillingFlow(activity, paramBuilder.build());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                billingFlowInProgress.postValue(true);
            } else {
                errorEvent.setValue(new BillingFlowErrorEvent("Billing failed: + " + billingResult.getDebugMessage()));
            }
        }
    }

    public final LiveData getPurchaseEvents() {
        return purchaseEvent;
    }

    /**
     * Passes the raw query result to the caller without updating any SKU state. The listener runs
     * on whatever thread the billing library uses for callbacks.
     */
    public void queryPurchasesAsync(String type, PurchasesResultListener resultListener) {
        billingClient.queryPurchasesAsync(type, resultListener::onResult);
    }

    public interface PurchasesResultListener {
        void onResult(BillingResult result, List purchases);
    }

    /**
     * 単品 | 月額の購入をクエリする
     *
     * @param onResult 月額購入の結果を受け取るハンドラ
     */
    public void queryAllPurchases(PurchasesResultListener onResult) {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, this::onInappPurchasesResult);
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (result, list) -> {
            onSubsPurchasesResult(onResult, result, list);
        });
    }

    /**
     * Google Play上の製品の詳細をロードする
     */
    private void querySkuDetails() {
        // SkuDetailsParams carries a single SKU type, so in-app and subscription details need
        // separate queries. Both results arrive in onSkuDetailsResponse.
        if (knownInappSkus != null && !knownInappSkus.isEmpty()) {
            SkuDetailsParams params = SkuDetailsParams
                    .newBuilder()
                    .setType(BillingClient.SkuType.INAPP)
                    .setSkusList(knownInappSkus)
                    .build();
            billingClient.querySkuDetailsAsync(params, this);
        }
        if (knownSubscriptionSkus != null && !knownSubscriptionSkus.isEmpty()) {
            SkuDetailsParams params = SkuDetailsParams
                    .newBuilder()
                    .setType(BillingClient.SkuType.SUBS)
                    .setSkusList(knownSubscriptionSkus)
                    .build();
            billingClient.querySkuDetailsAsync(params, this);
        }
    }

    /**
     * SKUDetailsを取得する場合に返す
     *
     * @param billingResult response of the query
     * @param list          list result of the query.
     */
    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List list) {
        final int responseCode = billingResult.getResponseCode();
        final String debugMessage = billingResult.getDebugMessage();
        // Only the OK branch changes data. Every other code, listed or not, leaves the details
        // LiveData as they were.
        switch (responseCode) {
            case -3:
            case -2:
            case -1:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                new StringBuilder().append("onSkuDetailsResponse: ").append(responseCode).append(" ").append(debugMessage);
                break;
            case BillingClient.BillingResponseCode.OK:
                new StringBuilder().append("onSkuDetailsResponse: ").append(responseCode).append(" ").append(debugMessage);
                if (list == null || list.isEmpty()) {
                } else {
                    // Details are posted only for SKUs that have a LiveData entry from
                    // createSkuLiveData. Any other SKU returned is skipped.
                    for (SkuDetails details : (List<SkuDetails>) list) {
                        final String sku = details.getSku();

                        final MutableLiveData skuDetailsLiveData = (MutableLiveData) this.skuDetailsLiveData.get(sku);
                        if (skuDetailsLiveData != null) {
                            skuDetailsLiveData.postValue(details);
                        } else {
                            new StringBuilder().append("Unknown sku: ").append(sku);
                        }
                    }
                }
                break;
            default:
                new StringBuilder().append("onSkuDetailsResponse: ").append(responseCode).append(" ").append(debugMessage);
        }
        // A success records the time, which keeps further onActive calls quiet for four hours. A
        // failure puts the timestamp back four hours, so the next details LiveData that becomes
        // active queries again.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            this.lastSkuDetailsRefresh = SystemClock.elapsedRealtime();
        } else {
            this.lastSkuDetailsRefresh = -4 * 60 * DateUtils.MINUTE_IN_MILLIS;
        }
    }

    /**
     * 購入が判明したら返す
     *
     * @param returnCode 返却コード PurchasesUpdatedListener
     * @param list       購入一覧
     */
    @Override
    public void onPurchasesUpdated(BillingResult returnCode, List list) {
        new StringBuilder().append("onPurchasesUpdated: ").append(list);
        // An OK result with a list passes the purchases on as new ones and returns before the flag
        // below is cleared, so billingFlowInProgress stays true on that path. Cancel, developer
        // error, already-owned and unlisted codes only clear the flag.
        switch (returnCode.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                if (list != null) {
                    // knownSkus is null here, so SKUs missing from this partial update are not
                    // reset to unpurchased.
                    processPurchases(list, null, true);
                    return;
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                break;
            default:
                new StringBuilder().append("BillingResult [").append(returnCode.getResponseCode()).append("]: ").append(returnCode.getDebugMessage());
        }
        billingFlowInProgress.postValue(false);
    }

    @Override
    public void onBillingSetupFinished(BillingResult returnCode) {
        final int responseCode = returnCode.getResponseCode();
        final String debugMessage = returnCode.getDebugMessage();

        new StringBuilder().append("onBillingSetupFinished: ").append(responseCode).append(" ").append(debugMessage);

        if (responseCode == BillingClient.BillingResponseCode.OK) {
            retryDelayMillis = DateUtils.SECOND_IN_MILLIS;
            connectedState.postValue(true);
            querySkuDetails();
            queryAllPurchases(null);
        } else {
            scheduleReconnect();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        connectedState.postValue(false);
        scheduleReconnect();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        final Boolean billingFlowInProcess = (Boolean) billingFlowInProgress.getValue();
        if ((Boolean) connected.getValue() && (billingFlowInProcess == null || !billingFlowInProcess)) {
            queryAllPurchases(null);
        }
    }

    /**
     * Looks up owned in-app purchases and consumes the first one that contains the SKU. Nothing is
     * reported to the caller if none is found.
     */
    public void consumeSku(String sku) {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, list) -> consumeBySkuResult(sku, result, list));
    }

    //////////////////////////////////////////////////////////////////////

    // sku状態
    private enum SkuState {
        SKU_STATE_UNPURCHASED,
        SKU_STATE_PENDING,
        SKU_STATE_PURCHASED,
        SKU_STATE_PURCHASED_AND_ACKNOWLEDGED
    }

    /**
     * @param skus               置き換え対象の購読中SKU
     * @param skuDetails         購入するSKUの詳細
     * @param activity           起動するアクティビティ
     * @param billingResult      status of the query
     * @param purchasesList      購読中の購入一覧
     */
    private void launchSubscriptionUpdate(String[] skus, SkuDetails skuDetails,
                                          Activity activity, BillingResult billingResult, List purchasesList) {
        List purchases = new LinkedList<>();
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            errorEvent.setValue(new BillingFlowErrorEvent("Problem getting purchases: " + billingResult.getDebugMessage()));
        } else {
            for (Purchase purchase : (List<Purchase>) purchasesList) {
                for (String sku : skus) {
                    for (String purchaseSku : ((ArrayList<String>) purchase.getSkus())) {
                        // The contains check adds a purchase once even when it holds several
                        // matching SKUs. For example, purchase [a, b] with old SKUs [a, b] yields
                        // one entry.
                        if (purchaseSku.equals(sku) && !purchases.contains(purchase)) {
                            purchases.add(purchase);
                        }
                    }
                }
            }
        }
        BillingFlowParams.Builder paramBuilder = BillingFlowParams.newBuilder();
        paramBuilder.setSkuDetails(skuDetails);
        // No matching purchase starts a new subscription. Exactly one is replaced through its
        // purchase token. Two or more only post an error, and no flow starts.
        switch (purchases.size()) {
            case 0:
                BillingResult result = billingClient.launchBillingFlow(activity, paramBuilder.build());
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingFlowInProgress.postValue(true);
                } else {
                    errorEvent.setValue(new BillingFlowErrorEvent("Billing failed: + " + result.getDebugMessage()));
                }
                break;
            case 1:
                Purchase purchase = (Purchase) purchases.get(0);
                paramBuilder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldPurchaseToken(((Purchase) purchases.get(0)).getPurchaseToken()).build());
                BillingResult billingResult1 = billingClient.launchBillingFlow(activity, paramBuilder.build());
                int responseCode = billingResult1.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    billingFlowInProgress.postValue(true);
                } else {
                    errorEvent.setValue(new BillingFlowErrorEvent("Billing failed: + " + billingResult1.getDebugMessage()));
                }
                break;
            default:
                errorEvent.setValue(new BillingFlowErrorEvent(purchases.size()
                        + " subscriptions subscribed to. Upgrade not possible."));
        }
    }

    /**
     * Passes knownInappSkus so that any known in-app SKU absent from the result is reset to
     * unpurchased. A failed query changes no state.
     */
    private void onInappPurchasesResult(BillingResult result, List list) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            new StringBuilder().append("Problem getting purchases: ").append(result.getDebugMessage());
        } else {
            processPurchases(list, knownInappSkus, false);
        }
    }

    /** 月額一覧 */
    private void onSubsPurchasesResult(PurchasesResultListener onResult, BillingResult result, List list) {
        if (onResult != null) {
            onResult.onResult(result, list);
        }
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            new StringBuilder().append("Problem getting subscriptions: ").append(result.getDebugMessage());
        } else {
            new StringBuilder().append("queryPurchasesAsync: ").append(list);
            processPurchases(list, knownSubscriptionSkus, false);
        }
    }

    /** Billingクライアントの再接続 */
    private void reconnect() {
        billingClient.startConnection(this);
    }

    /**
     * purchasedSkus collects the known SKUs seen in purchases; unknown SKUs are skipped.
     * newPurchase is true only from onPurchasesUpdated, the one path that posts purchaseEvent. A
     * null purchases list with known SKUs resets all of them to unpurchased.
     */
    private void processPurchases(List purchases, List knownSkus, boolean newPurchase) {
        Set purchasedSkus = new HashSet<>();
        if (purchases != null) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                ArrayList<String> skus = purchase.getSkus();
                for (String sku : skus) {
                    MutableLiveData skusLiveData = (MutableLiveData) skuStateLiveData.get(sku);
                    if (skusLiveData == null) {
                        new StringBuilder().append("Unknown SKU ").append(sku).append(". Check to make sure SKU matches SKUS in the Play developer console.");
                    } else {
                        purchasedSkus.add(sku);
                    }
                }
                // Only PURCHASED purchases are checked against their signature. A purchase that
                // fails the check gets no state update, but its SKUs are still in purchasedSkus,
                // so they are not reset below.
                switch (purchase.getPurchaseState()) {
                    case Purchase.PurchaseState.PURCHASED:
                        if (isPurchaseValid(purchase)) {
                            updateSkuStates(purchase);
                            boolean shouldConsume = false;
                            // Walks the SKUs in order. For [c, n], with c consumable and n not,
                            // the first step sets true, then the second sees a non-consumable
                            // after a consumable, sets false and stops.
                            for (String sku : skus) { // SKUごとの消費/未消費のチェック
                                if (consumableSkus.contains(sku)) {
                                    shouldConsume = true;
                                } else if (shouldConsume) {
                                    new StringBuilder().append("Purchase cannot contain a mixture of consumable" + "and non-consumable items: ").append(purchase.getSkus());
                                    shouldConsume = false;
                                    break;
                                }
                            }
                            // Consumed purchases are announced later through consumedEvent and are
                            // never posted as new purchases.
                            if (shouldConsume) {
                                consumePurchase(purchase);
                            } else if (newPurchase) {
                                purchaseEvent.postValue(purchase);
                            }
                        }
                        break;
                    default:
                        updateSkuStates(purchase);
                }
            }
        }

        // Runs only for full query results. Known SKUs missing from the list are marked
        // unpurchased.
        if (knownSkus != null) {
            for (String knownSku : (List<String>) knownSkus) {
                if (!purchasedSkus.contains(knownSku)) {
                    setSkuState(knownSku, SkuState.SKU_STATE_UNPURCHASED);
                }
            }
        }
    }

    /** 再接続スタート */
    private void scheduleReconnect() {
        // The current delay is used first and then doubled, capped at 900,000 ms. The delays run
        // 1, 2, 4, …, 256, 512 seconds, then 900 seconds for each attempt after that.
        mainHandler.postDelayed(() -> {
            reconnect();
        }, retryDelayMillis);
        retryDelayMillis = Math.min(retryDelayMillis * 2, 15L * DateUtils.MINUTE_IN_MILLIS);
    }

    // SKU状態をセットする
    private void setSkuState(String sku, SkuState skuState) {
        // SKUs not registered by createSkuLiveData are ignored.
        MutableLiveData skuStateMutableLiveData = (MutableLiveData) skuStateLiveData.get(sku);
        if (skuStateMutableLiveData == null) {
            new StringBuilder().append("Unknown SKU ").append(sku).append(". Check to make sure SKU matches SKUS in the Play developer console.");
        } else {
            skuStateMutableLiveData.postValue(skuState);
        }
    }

    /**
     * 購入に含まれる全てのSKUの状態を更新する
     *
     * @param purchase 状態を反映する購入
     */
    private void updateSkuStates(Purchase purchase) {
        ArrayList<String> skus = purchase.getSkus();
        for (String sku : skus) {
            MutableLiveData skuStateMutableLiveData = (MutableLiveData) skuStateLiveData.get(sku);
            if (skuStateMutableLiveData == null) {
                new StringBuilder().append("Unknown SKU ").append(sku).append(". Check to make sure SKU matches SKUS in the Play developer console.");
            } else {
                switch (purchase.getPurchaseState()) {
                    case Purchase.PurchaseState.UNSPECIFIED_STATE:
                        skuStateMutableLiveData.postValue(SkuState.SKU_STATE_UNPURCHASED);
                        break;
                    case Purchase.PurchaseState.PENDING:
                        skuStateMutableLiveData.postValue(SkuState.SKU_STATE_PENDING);
                        break;
                    case Purchase.PurchaseState.PURCHASED:
                        if (purchase.isAcknowledged()) {
                            skuStateMutableLiveData.postValue(SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED);
                        } else {
                            skuStateMutableLiveData.postValue(SkuState.SKU_STATE_PURCHASED);
                        }
                        break;
                    default:
                        new StringBuilder().append("Purchase in unknown state: ").append(purchase.getPurchaseState());
                }
            }
        }
    }

    /**
     * SKUごとの状態と詳細を保持するLiveDataを作成する
     *
     * @param skuList 対象のSKUリスト
     */
    private void createSkuLiveData(List skuList) {
        for (String sku : (List<String>) skuList) {
            MutableLiveData skuStateLiveData = new MutableLiveData<>();
            MutableLiveData skuDetailsDataLiveData = new MutableLiveData<SkuDetails>() {
                @Override
                protected void onActive() {
                    if (SystemClock.elapsedRealtime() - BillingDataSource.this.lastSkuDetailsRefresh > 4 * 60 * DateUtils.MINUTE_IN_MILLIS) {
                        // The timestamp is set before querying, so other details LiveData that
                        // become active at the same moment do not each start a query.
                        BillingDataSource.this.lastSkuDetailsRefresh = SystemClock.elapsedRealtime();
                        BillingDataSource.this.querySkuDetails();
                    }
                }
            };
            this.skuStateLiveData.put(sku, skuStateLiveData);
            this.skuDetailsLiveData.put(sku, skuDetailsDataLiveData);
        }
    }

    /**
     * Passes the purchase's original JSON and signature to Security.verifyPurchase, and the
     * purchase is accepted only if that returns true.
     */
    private boolean isPurchaseValid(Purchase purchase) {
        return Security.verifyPurchase(purchase.getOriginalJson(), purchase.getSignature());
    }

    private void consumePurchase(final Purchase purchase) {
        // Skips a purchase whose consume call is still in flight, so repeated queries do not
        // consume it twice. The check uses the set's equality for Purchase.
        if (pendingConsumption.contains(purchase)) return;
        pendingConsumption.add(purchase);
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(consumeParams,(result, token) -> onConsumeResult(purchase, result, token));
    }

    private void onConsumeResult(Purchase purchase, BillingResult result, String token) {
        // Removed whether the consume succeeded or not, so a failed consume can be tried again by
        // a later query or consumeSku.
        pendingConsumption.remove(purchase);

        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            consumedEvent.postValue(purchase.getSkus());
            ArrayList<String> skus = purchase.getSkus();
            for (String sku : skus) {
                setSkuState(sku, SkuState.SKU_STATE_UNPURCHASED);
            }
        } else {
            new StringBuilder().append("Error while consuming: ").append(result.getDebugMessage());
        }

    }

    /**
     * Carries the billing response code of a failed fetch. isRetryable is true only for the
     * billing-unavailable and service-disconnected codes.
     */
    public static class PurchaseFetchException extends Exception {
        private final int responseCode;

        public PurchaseFetchException(int responseCode) {
            this.responseCode = responseCode;
        }

        public boolean isRetryable() {
            return responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE || responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;
        }
    }

    /**
     * The list is read for its size before the response code is checked, so it must not be null.
     * On OK, it keeps only purchases whose package name equals the fixed string, and it may emit
     * an empty list.
     */
    private static void onFetchPurchasesResult(SingleEmitter emitter, BillingResult result, List list) {
        new StringBuilder().append("fetch->onResult: responseCode=").append(result.getResponseCode()).append(", listSize=").append(list.size());
        final int responseCode = result.getResponseCode();
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                final List purchaseWrappers = new ArrayList<>();
                for (Purchase purchase : (List<Purchase>) list) {
                    if (TextUtils.equals("jp.obnovio.android", purchase.getPackageName())) {
                        purchaseWrappers.add(new PurchaseWrapper(purchase));
                    }
                }
                emitter.onSuccess(purchaseWrappers);
                break;
            default:
                emitter.onError(new PurchaseFetchException(responseCode));
                break;
        }
    }

    private void fetchPurchases(SingleEmitter emitter) {
        // Goes through queryAllPurchases, so the in-app purchases are also processed internally,
        // but the emitter receives only the subscription result.
        queryAllPurchases((result, list) -> onFetchPurchasesResult(emitter, result, list));
    }

    /**
     * Value object posted through errorLiveData; it holds a single message.
     */
    public static class BillingFlowErrorEvent {
        private final String message;

        public BillingFlowErrorEvent(String billingFlowBuildErrorMessage) {
            this.message = billingFlowBuildErrorMessage;
        }
    }

    /**
     * Consumes the first purchase that holds the SKU and returns. A failed query or no match falls
     * through to the not-found path.
     */
    private void consumeBySkuResult(String sku, BillingResult result, List list) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            new StringBuilder().append("Problem getting purchases: ").append(result.getDebugMessage());
        } else {
            for (Purchase purchase : (List<Purchase>) list) {
                for (String purchaseSku : (ArrayList<String>) purchase.getSkus()) {
                    if (purchaseSku.equals(sku)) {
                        consumePurchase(purchase);
                        return;
                    }
                }
            }
        }

        new StringBuilder().append("Unable to consume SKU: ").append(sku).append(" Sku not found.");
    }

}

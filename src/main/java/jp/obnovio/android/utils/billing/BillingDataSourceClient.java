/*
 * Links a screen to the shared BillingDataSource and turns unacknowledged in-app purchases into
 * point purchases through PointApi. attach creates the data source, observes its connected state,
 * and fetches the point product list, whose googleItemId values become the known in-app SKUs; an
 * empty list is used if the fetch fails. Each time connected turns true, the owned in-app
 * purchases are queried. Each unacknowledged purchase is mapped to a product id, sent to
 * PointApi.purchasePoint, and consumed only after that call succeeds. detach from the same
 * activity stops observing and destroys the shared instance.
 */
package jp.obnovio.android.utils.billing;

import android.app.Activity;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.obnovio.android.api.point.PointApi;
import jp.obnovio.android.model.api.PointEntity;

public class BillingDataSourceClient {
    /**
     * Holds the product fetch and every point-purchase call. After detach disposes it,
     * subscriptions added later are disposed at once, so this client is not meant to be attached
     * again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Null until the product fetch succeeds, and null again after detach. While it is null,
     * findProductId returns -1 and purchases are skipped.
     */
    private List pointEntities;
    /**
     * Kept as one field so that removeObserver in detach removes the exact object registered in
     * attach.
     */
    private final Observer<Boolean> observer = this::onPurchaseStateChanged;
    private Activity activity;

    /**
     * observeForever has to run on the main thread. It delivers the current value at once, which
     * is false before setup, so the sync starts only after the connection succeeds.
     */
    public void attach(Activity activity) {
        this.activity = activity;
        BillingDataSource.ensureInstance();
        BillingDataSource.getInstance().connected.observeForever(observer);
        this.fetchGoogleProductIdList();
    }

    /**
     * The shared source is torn down only when the same activity that attached detaches. Disposal
     * happens in every case.
     */
    public void detach(Activity activity) {
        if (this.activity != null && this.activity == activity) {
            BillingDataSource.getInstance().connected.removeObserver(observer);
            BillingDataSource.destroyInstance();
            this.pointEntities = null;
        }
        this.disposables.dispose();
    }

    private void fetchGoogleProductIdList() {
        disposables.add(PointApi.fetchPointProducts().observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGoogleProductIdsFetched,
                        BillingDataSourceClient::onFetchError));
    }

    private List extractGoogleItemIds(List pointEntities) {
        List googleItemIds = new ArrayList<>();
        for (PointEntity pointEntity : (List<PointEntity>) pointEntities) {
            googleItemIds.add(pointEntity.googleItemId);
        }
        return googleItemIds;
    }

    /**
     * The SKUs are passed to initialize, which ignores them if the source is already connected.
     */
    private void onGoogleProductIdsFetched(List pointEntities) {
        new StringBuilder().append("fetchGoogleProductIdList-onSuccess result:").append(pointEntities);
        this.pointEntities = pointEntities;
        BillingDataSource.getInstance().initialize(extractGoogleItemIds(pointEntities));
    }

    /**
     * Falls back to an empty SKU list, so the connection and subscription tracking still start
     * without point products.
     */
    private static void onFetchError(Throwable throwable) {
        new StringBuilder().append("fetchGoogleProductIdList-onError e:").append(throwable);
        BillingDataSource.getInstance().initialize(Collections.emptyList());
    }

    //////////////////////////////////////////////////////////////////////

    private void onPurchaseStateChanged(Boolean connected) {
        if (connected) {
            syncPurchases();
        }
    }

    /**
     * Only in-app purchases are synced; subscriptions are not sent to PointApi.
     */
    private void syncPurchases() {
        BillingDataSource.getInstance().queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, list) -> onSyncPurchaseResult(result, list));
    }

    private void onSyncPurchaseResult(BillingResult result, List list) {
        new StringBuilder().append("syncPurchase->result code:").append(result.getResponseCode()).append(", list=").append(list);
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            executePurchases(list);
        }
    }

    private void executePurchases(List list) {
        for (Purchase purchase : (List<Purchase>) list) {
            executePurchase(purchase);
        }
    }

    /**
     * Only the first SKU of a purchase is used. A SKU not found in pointEntities leaves the
     * purchase untouched, to be tried again the next time connected turns true.
     */
    private void executePurchase(Purchase purchase) {
        List skus = purchase.getSkus();
        if (skus.isEmpty()) return;
        if (purchase.isAcknowledged()) return;
        final String googleProductId = (String) skus.get(0);
        final int productId = findProductId(googleProductId);
        if (productId < 0) {
            new StringBuilder().append("GoogleProductIdが不正: ").append(googleProductId);
            return;
        }
        new StringBuilder().append("purchaseExecute: googleProductId:").append(googleProductId).append(", productId:").append(productId);
        // Consuming waits for the server call to complete. If the call fails, the purchase stays
        // unconsumed and unacknowledged, so a later sync submits it again.
        Disposable disposable = PointApi.purchasePoint(purchase, googleProductId, productId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> consumePurchasedSku(googleProductId),
                        BillingDataSourceClient::logPurchaseError);
        disposables.add(disposable);
    }

    private static void logPurchaseError(Throwable throwable) {
        new StringBuilder().append("レシート検証/ポイント購入失敗:").append(throwable);
    }

    private static void consumePurchasedSku(String googleProductId) {
        BillingDataSource.getInstance().consumeSku(googleProductId);
    }

    /**
     * Look for the internal product id for a google product id
     *
     * @param googleProductId the google product id to look up
     * @return the internal product id, or <code>-1</code> if not found
     */
    private int findProductId(String googleProductId) {
        if (this.pointEntities != null) {
            for (PointEntity pointEntity : (List<PointEntity>) this.pointEntities) {
                if (googleProductId.equals(pointEntity.googleItemId)) {
                    return pointEntity.productId;
                }
            }
        }
        return -1;
    }
}

/*
 * Wraps the Amazon in-app purchasing service. Each request method stores the caller's listener in
 * a field and starts the service call, and the matching PurchasingListener callback later reports
 * to that listener. Each request kind has a single listener field, so a second request of the same
 * kind before the first answers replaces the listener, and both answers go to the new one. The
 * constructor registers this object with the service, so it must be built before any request. Only
 * user data has a timeout: a failure is posted after 30 seconds unless onUserDataResponse cancels
 * it.
 */
package jp.obnovio.android.amazon.iap;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.obnovio.android.R;

public class AmazonIapHelper implements PurchasingListener {
    /**
     * Created without a Looper argument, so it binds to the constructing thread's looper, and the
     * timeout runs there.
     */
    private final Handler handler = new Handler();
    private final Context context;

    /**
     * SKU of the last product-data request. onProductDataResponse looks it up in the response map.
     */
    private String sku;
    private ProductDataListener productDataListener;
    private PurchaseListener purchaseListener;
    private PurchaseUpdatesListener purchaseUpdatesListener;
    private UserDataListener userDataListener;
    private Runnable timeoutRunnable;

    public AmazonIapHelper(Context context) {
        this.context = context;
        PurchasingService.registerListener(context.getApplicationContext(), this);
    }

    public void requestProductData(String sku, ProductDataListener productDataListener) {
        this.sku = sku;
        this.productDataListener = productDataListener;

        Set<String> set = new HashSet<>();
        set.add(sku);
        PurchasingService.getProductData(set);
    }

    public void requestPurchaseUpdates(PurchaseUpdatesListener purchaseUpdatesListener) {
        this.purchaseUpdatesListener = purchaseUpdatesListener;
        PurchasingService.getPurchaseUpdates(true);
    }

    public void requestUserData(UserDataListener userDataListener) {
        this.userDataListener = userDataListener;
        // The timeout reads the listener field when it fires, so it reports to whichever listener
        // is current at that time.
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                AmazonIapHelper.this.userDataListener.onFailure(context.getString(R.string.f));
            }
        };
        // 30000 ms is 30 seconds.
        handler.postDelayed(timeoutRunnable, 30000);
        PurchasingService.getUserData();
    }

    public void notifyFulfillment(final String purchaseToken) {
        PurchasingService.notifyFulfillment(purchaseToken, FulfillmentResult.FULFILLED);
    }

    public void purchase(final String sku, PurchaseListener purchaseListener) {
        this.purchaseListener = purchaseListener;
        PurchasingService.purchase(sku);
    }

    @Override
    public void onProductDataResponse(ProductDataResponse response) {
        try {
        // Success needs a SUCCESSFUL status and an entry for the stored SKU whose own SKU equals
        // it. Anything else, including a ClassCastException or NullPointerException caught below,
        // falls through to onFailure with string b.
        if (response.getRequestStatus() == ProductDataResponse.RequestStatus.SUCCESSFUL
                && response.getProductData() != null
                && response.getProductData().get(sku) != null) {
                String resultSku = response.getProductData().get(sku).getSku();
                if (!TextUtils.isEmpty(resultSku) && resultSku.equals(sku)) {
                    productDataListener.onSuccess(resultSku);
                    return;
                }
        }

        } catch (ClassCastException | NullPointerException e) {
            e.printStackTrace();
        }

        productDataListener.onFailure(context.getString(R.string.b));
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse response) {
        if (response.getRequestStatus() == PurchaseResponse.RequestStatus.SUCCESSFUL) {
            // On success only the receipt ID reaches the listener. Any other status becomes a
            // failure with string c.
            purchaseListener.onSuccess(response.getReceipt().getReceiptId());
        } else {
            purchaseListener.onFailure(this.context.getString(R.string.c));
        }
    }

    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
        List<Receipt> tempReceiptList = new ArrayList<>();

        if (response.getRequestStatus() == PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL) {
            tempReceiptList.addAll(response.getReceipts());
        }

        // While hasMore is true, the next page is requested and the listener is not called. The
        // listener hears once, from the response whose hasMore is false.
        if (response.hasMore()) {
            // false asks the service to continue from the previous call, unlike the true used in
            // requestPurchaseUpdates, which starts from the beginning.
            PurchasingService.getPurchaseUpdates(false);
        } else {
            if (response.getRequestStatus() == PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL) {
                purchaseUpdatesListener.onSuccess(tempReceiptList);
            } else {
                purchaseUpdatesListener.onFailure(context.getString(R.string.a));
            }
        }
    }

    @Override
    public void onUserDataResponse(UserDataResponse response) {
        // Cancelling first stops the 30-second failure from firing after a real response has
        // arrived.
        handler.removeCallbacks(timeoutRunnable);
        if (response.getRequestStatus() == UserDataResponse.RequestStatus.SUCCESSFUL) {
            UserData userData = response.getUserData();

            // Only the JP marketplace is accepted, compared case-insensitively. For example, "jp"
            // passes, while "US" fails with string d.
            if (!userData.getMarketplace().equalsIgnoreCase("JP")) {
                userDataListener.onFailure(context.getString(R.string.d));
            } else {
                userDataListener.onSuccess(userData.getUserId(), userData.getMarketplace());
            }
        } else {
            userDataListener.onFailure(context.getString(R.string.a));
        }
    }
}

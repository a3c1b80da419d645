/*
 * Sends Google Play purchase data to the google_play endpoints of a GooglePlayService built by
 * gaiaBuilder. Every body starts from getCommonParams() and adds the package, product, token and
 * order fields, then goes out as JSON. The methods return either RxJava 2 or RxJava 1 Singles to
 * match the service declarations. checkTrial reduces its JSON answer to a product id.
 */
package jp.obnovio.android.api.google_play;

import android.content.Context;

import com.google.gson.JsonElement;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.ApiException;
import jp.obnovio.android.model.api.GooglePlaySubscription;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands Google Play purchases to the account service, which decides what they grant.
 */
public class GooglePlayApi extends Api {

    private static GooglePlayService service(Context context) {
        return gaiaBuilder(context).create(GooglePlayService.class);
    }

    /**
     * org.json's put with a null value removes the key. So a null argument simply leaves that
     * field out, and auth, which passes a null orderId, sends no order_id.
     */
    private static RequestBody purchaseBody(String packageName, String productId, String purchaseToken, String orderId) {
        JSONObject params = getCommonParams();
        try {
            params.put("package_name", packageName);
            params.put("product_id", productId);
            params.put("purchase_token", purchaseToken);
            params.put("order_id", orderId);
        } catch (JSONException e) {
        }
        return RequestBody.create(MediaType.parse("application/json"), params.toString());
    }

    public static io.reactivex.Single<JsonElement> auth(String packageName, String sku, String purchaseToken) {
        // sku is sent as product_id, and no order id is included.
        return service(Application.getAppContext()).auth(purchaseBody(packageName, sku, purchaseToken, null));
    }

    public static io.reactivex.Single<GooglePlaySubscription> restartSubscription(String packageName, String sku, String purchaseToken) {
        return service(Application.getAppContext()).restartSubscription(purchaseBody(packageName, sku, purchaseToken, null));
    }

    public static io.reactivex.Single<GooglePlaySubscription> registerSubscription(String purchaseToken, String sku, String orderId) {
        // The argument order differs from the other methods, with the token first and the sku
        // second. No package_name is sent.
        return service(Application.getAppContext()).registerSubscription(purchaseBody(null, sku, purchaseToken, orderId));
    }

    public static rx.Single<GooglePlaySubscription> subscription(Context context, String productId, String purchaseToken, String orderId) {
        // This hits the same endpoint as registerSubscription but returns an RxJava 1 Single and
        // uses the caller's context.
        return service(context).subscription(purchaseBody(null, productId, purchaseToken, orderId));
    }

    /**
     * The subscription product id the account may buy: a trial one only when it has no trial used.
     */
    public static rx.Single<String> checkTrial(Context context) {
        // A null answer, a non-object or one without product_id becomes an ApiException error.
        // Otherwise the product_id value is emitted as a string.
        return service(context).checkTrial().flatMap(element -> {
            if (element == null || !element.isJsonObject() || !element.getAsJsonObject().has("product_id")) {
                return rx.Single.<String>error(new ApiException());
            }
            return rx.Single.just(element.getAsJsonObject().get("product_id").getAsString());
        });
    }
}

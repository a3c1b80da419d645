/*
 * Declares the Retrofit endpoints that AmazonIapApi calls. Paths resolve against the base URL of
 * the Retrofit instance that creates the service, and every method sends the token in the
 * X-Gaia-Authorization header. The three Single methods return Response<T>, so HTTP error statuses
 * arrive as values for the caller to inspect. validateUser returns an unexecuted Call that
 * AmazonIapApi enqueues itself.
 */
package jp.obnovio.android.amazon.iap.api;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;

import jp.obnovio.android.amazon.iap.model.AmazonIapUser;
import jp.obnovio.android.amazon.iap.model.LoginAmazonIapRequest;
import jp.obnovio.android.amazon.iap.model.LoginAmazonIapResponse;
import jp.obnovio.android.amazon.iap.model.PaymentReceipt;
import jp.obnovio.android.amazon.iap.model.Product;
import jp.obnovio.android.amazon.iap.model.SubscriptionAmazonIapRequest;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Single;

public interface AmazonIapService {
    /**
     * The user id is placed into the URL path, which Retrofit encodes, rather than into a body.
     */
    @GET("amazon_iap/{amazon_iap_user_id}/product")
    Single<Response<Product>> getProduct(@Path("amazon_iap_user_id") String userId,
                                         @Header("X-Gaia-Authorization") @NonNull String authToken);

    @POST("auth/login/amazon_iap")
    Single<Response<LoginAmazonIapResponse>> login(
            @Header("X-Gaia-Authorization") @NonNull String authToken,
            @Body LoginAmazonIapRequest loginAmazonIapRequest);

    @POST("account/subscription/amazon_iap")
    Single<Response<PaymentReceipt>> subscribe(
            @Header("X-Gaia-Authorization") @NonNull String authToken,
            @Body SubscriptionAmazonIapRequest request);

    @POST("account/amazon_iap/validation")
    Call<JsonElement> validateUser(@Header("X-Gaia-Authorization") @NonNull String authToken,
                                   @Body AmazonIapUser amazonIapUser);
}

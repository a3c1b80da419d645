/*
 * Wraps four server calls for Amazon in-app purchases in RxJava 1 types. Each method creates an
 * AmazonIapService from gaiaBuilder(context) and passes the token from
 * Api.getGaiaAuthToken(context). It then turns the HTTP result into either the response body or an
 * error. Failed replies are parsed as APIError and emitted as ApiException, except that login and
 * subscribe map one error code each to a dedicated exception type. An IOException raised while
 * reading the error body becomes the emitted error itself. No state is shared between calls.
 */
package jp.obnovio.android.amazon.iap.api;

import android.content.Context;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.List;

import jp.obnovio.android.amazon.iap.model.AmazonIapUser;
import jp.obnovio.android.amazon.iap.model.LoginAmazonIapRequest;
import jp.obnovio.android.amazon.iap.model.LoginAmazonIapResponse;
import jp.obnovio.android.amazon.iap.model.PaymentReceipt;
import jp.obnovio.android.amazon.iap.model.Product;
import jp.obnovio.android.amazon.iap.model.SubscriptionAmazonIapRequest;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.ApiException;
import jp.obnovio.android.common.UnprivilegedException;
import jp.obnovio.android.model.APIError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Completable;
import rx.CompletableSubscriber;
import rx.Single;
import rx.functions.Func1;

public class AmazonIapApi extends Api {

    /**
     * Emitted only by loginWithAmazonIap, for a single server error code. The package-private
     * constructor keeps creation inside this package, while callers anywhere can still catch it by
     * type.
     */
    public static class ValidUserNotFoundException extends Exception {
        ValidUserNotFoundException(String message) {
            super(message);
        }
    }

    /**
     * Resolves to the Product for the given user id. The service returns Response<Product>, so an
     * HTTP error status arrives here as a normal emission rather than as an error. The flatMap
     * makes the decision: a 2xx reply with a body becomes the value, and any other reply is parsed
     * as APIError and emitted as ApiException.
     */
    public static Single<Product> fetchProduct(final Context context, String amazonIapUserId) {
        return gaiaBuilder(context)
                .create(AmazonIapService.class)
                .getProduct(amazonIapUserId, Api.getGaiaAuthToken(context))
                .flatMap(new Func1<Response<Product>, Single<? extends Product>>() {
                    @Override
                    public Single<? extends Product> call(
                            Response<Product> productResponse) {
                        if (productResponse.isSuccessful() && productResponse.body() != null) {
                            return Single.just(productResponse.body());
                        } else {
                            try {
                                APIError apiError = APIError.parseFromJson(
                                        productResponse.errorBody().string());
                                return Single.error(new ApiException(apiError.message));
                            } catch (IOException io) {
                                return Single.error(io);
                            }
                        }
                    }
                });
    }

    /**
     * Sends the user id and receipt ids to the login endpoint and resolves to the parsed login
     * reply. setReceiptIds keeps the caller's list itself, so changing that list before the
     * request is serialized changes what gets sent.
     */
    public static Single<LoginAmazonIapResponse> loginWithAmazonIap(final Context context,
                                                                    String userId,
                                                                    List<String> receiptIds) {
        LoginAmazonIapRequest request = new LoginAmazonIapRequest();
        request.setUserId(userId);
        request.setReceiptIds(receiptIds);
        return gaiaBuilder(context)
                .create(AmazonIapService.class)
                .login(Api.getGaiaAuthToken(context), request)
                .flatMap(new Func1<Response<LoginAmazonIapResponse>, Single<? extends
                        LoginAmazonIapResponse>>() {
                    @Override
                    public Single<? extends LoginAmazonIapResponse> call(
                            Response<LoginAmazonIapResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            return Single.just(response.body());
                        } else {
                            try {
                                APIError apiError =
                                        APIError.parseFromJson(response.errorBody().string());
                                // Error code meaning no valid user was found
                                if (apiError.code == 9002309) {
                                    return Single.error(new ValidUserNotFoundException(
                                            apiError.message));
                                }
                                return Single.error(new ApiException(apiError.message));
                            } catch (IOException io) {
                                return Single.error(io);
                            }
                        }
                    }
                });
    }

    /**
     * Registers one receipt for the user and resolves to the PaymentReceipt parsed from the reply
     * body. Errors are mapped in the same way as in fetchProduct, plus one special case below.
     */
    public static Single<PaymentReceipt> subscribe(final Context context,
                                                   String amazonIapUserId,
                                                   String amazonIapReceiptId) {
        SubscriptionAmazonIapRequest request = new SubscriptionAmazonIapRequest(amazonIapUserId,
                amazonIapReceiptId);
        return gaiaBuilder(context)
                .create(AmazonIapService.class)
                .subscribe(Api.getGaiaAuthToken(context), request)
                .flatMap(new Func1<Response<PaymentReceipt>, Single<? extends PaymentReceipt>>() {
                    @Override
                    public Single<? extends PaymentReceipt> call(Response<PaymentReceipt> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            return Single.just(response.body());
                        } else {
                            try {
                                APIError apiError =
                                        APIError.parseFromJson(response.errorBody().string());
                                // isCode9001103 is a predicate on APIError. When it holds, the
                                // error becomes UnprivilegedException so that callers can handle
                                // it separately; otherwise it is a plain ApiException.
                                if (apiError.isCode9001103()) {
                                    return Single.error(new UnprivilegedException(apiError.message));
                                }
                                return Single.error(new ApiException(apiError.message));
                            } catch (IOException io) {
                                return Single.error(io);
                            }
                        }
                    }
                });
    }

    /**
     * Completes when the server accepts the user id and emits an error otherwise. Unlike the other
     * methods, the service returns a plain Retrofit Call here, so Completable.create adapts it by
     * hand: the Call is enqueued on subscribe, and the Retrofit callbacks forward the outcome to
     * the subscriber.
     */
    public static Completable validateUser(final Context context,
                                           String amazonIapUserId) {
        AmazonIapUser user = new AmazonIapUser();
        user.setAmazonIapUserId(amazonIapUserId);

        // The Call is built once, when validateUser runs, not once per subscription. Retrofit
        // accepts a single enqueue per Call, so subscribe to the returned Completable only once.
        final Call<JsonElement> retrofitCall = gaiaBuilder(context)
                .create(AmazonIapService.class)
                .validateUser(Api.getGaiaAuthToken(context), user);

        return Completable.create(new Completable.OnSubscribe() {
            @Override
            public void call(final CompletableSubscriber subscriber) {
                retrofitCall.enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        // Reached when no HTTP response was obtained, for example on a network
                        // failure.
                        subscriber.onError(t);
                    }

                    @Override
                    public void onResponse(Call<JsonElement> call,
                                           Response<JsonElement> response) {
                        // Any 2xx status counts as valid, and the JSON body is never inspected.
                        if (response.isSuccessful()) {
                            subscriber.onCompleted();
                        } else {
                            try {
                                APIError apiError =
                                        APIError.parseFromJson(response.errorBody().string());
                                subscriber.onError(new ApiException(apiError.message));
                            } catch (IOException e) {
                                subscriber.onError(e);
                            }
                        }
                    }
                });
            }
        });
    }
}

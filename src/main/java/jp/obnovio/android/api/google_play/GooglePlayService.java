/*
 * Declares the google_play endpoints. Methods return RxJava 1 or RxJava 2 Singles directly, so the
 * Retrofit instance needs call adapters for both versions.
 */
package jp.obnovio.android.api.google_play;

import com.google.gson.JsonElement;

import jp.obnovio.android.model.api.GooglePlaySubscription;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface GooglePlayService {
    @POST("google_play/auth")
    io.reactivex.Single<JsonElement> auth(@Body RequestBody body);

    @POST("google_play/subscription/restart")
    io.reactivex.Single<GooglePlaySubscription> restartSubscription(@Body RequestBody body);

    @POST("google_play/subscription")
    io.reactivex.Single<GooglePlaySubscription> registerSubscription(@Body RequestBody body);

    /**
     * This shares the registerSubscription path but serves RxJava 1 callers.
     */
    @POST("google_play/subscription")
    rx.Single<GooglePlaySubscription> subscription(@Body RequestBody body);

    /**
     * {"product_id": the subscription product the account may buy, with or without a trial}
     */
    @GET("google_play/check_trial")
    rx.Single<JsonElement> checkTrial();
}

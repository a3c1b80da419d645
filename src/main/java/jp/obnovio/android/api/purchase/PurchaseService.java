/*
 * Retrofit declarations for the two generic purchase POSTs used by PurchaseApi. Both take the
 * access token as Authorization, the gaia token and a prebuilt JSON RequestBody.
 */
package jp.obnovio.android.api.purchase;

import jp.obnovio.android.model.PurchaseCheckResponseEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Completable;
import rx.Single;

public interface PurchaseService {
    @Headers("Content-Type: application/json")
    @POST("purchase/check")
    Single<PurchaseCheckResponseEntity> purchaseCheck(@Header("Authorization") String userAuth,
                                                      @Header("X-Gaia-Authorization") String gaiaAuth,
                                                      @Body RequestBody body);

    /**
     * Returns a Completable, so a successful response body is not read; only completion or an
     * error reaches PurchaseApi.
     */
    @Headers("Content-Type: application/json")
    @POST("purchase/execute")
    Completable purchaseExecute(@Header("Authorization") String userAuth,
                                @Header("X-Gaia-Authorization") String gaiaAuth,
                                @Body RequestBody body);
}

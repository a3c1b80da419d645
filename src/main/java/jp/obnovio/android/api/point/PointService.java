/*
 * Declares the Retrofit endpoints behind PointApi: point plans, the balance, history pages and the
 * Google Play point purchase. The plan list and the history path are each declared twice, once per
 * RxJava generation with its own entity class.
 */
package jp.obnovio.android.api.point;

import java.util.List;
import java.util.Map;

import jp.obnovio.android.model.PointEntity;
import jp.obnovio.android.model.UserPointHistoriesEntity;
import jp.obnovio.android.model.UserPointsEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Completable;
import rx.Single;

public interface PointService {
    @Headers("Content-Type: application/json")
    @GET("apps/3/point.json")
    Single<List<PointEntity>> getPointPurchaseInfo();

    /**
     * The plans in the phone pages' form (RxJava 2, model.api entities).
     */
    @Headers("Content-Type: application/json")
    @GET("apps/3/point.json")
    io.reactivex.Single<List<jp.obnovio.android.model.api.PointEntity>> getPointProducts();

    /**
     * The QueryMap entries become the query string, so both history methods rely on the caller
     * filling page, limit and with_total_count.
     */
    @GET("users/point_histories")
    io.reactivex.Single<jp.obnovio.android.model.api.UserPointHistoriesEntity> getPointHistories(@QueryMap Map<String, Object> map);

    @GET("users/points")
    Single<UserPointsEntity> getUserPoints();

    @GET("users/point_histories")
    Single<UserPointHistoriesEntity> getUsersPointHistories(@QueryMap Map<String, Object> map);

    /**
     * Three headers go with the JSON body built in PointApi.purchaseExecute; the int user id is
     * written as text, so 42 is sent as "42".
     */
    @Headers("Content-Type: application/json")
    @POST("purchase/point/execute/google_play")
    Completable purchaseExecute(
            @Header("Authorization") String userAuth,
            @Header("X-Gaia-Authorization") String gaiaAuth,
            @Header("X-User-Id") int userId,
            @Body RequestBody body
    );
}

/*
 * Retrofit declarations for the viewing-history endpoints. Two GET variants share one path: one
 * takes fixed positional query parameters, the other a free-form map. A POST adds a history, and a
 * delete POST decodes its JSON reply into DeleteResponse, which it delivers as an rx Single.
 */
package jp.obnovio.android.api.viewinghistories;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Single;

/**
 * 視聴履歴系のサービスクライアント
 */
public interface ViewingHistoryService {

    /**
     * The entries in extraParams are appended alongside the named query parameters.
     */
    @GET("users/viewing_histories")
    @Headers({"Content-Type: application/json"})
    Call<JsonElement> get(
            @Query("limit") int limit,
            @Query("page") int page,
            @Query("user_id") int userId,
            @Query("app_id") int appId,
            @Query("meta_id") String metaIds,
            @Query("device_code") int deviceCode,
            @Query("datasource") String decorator,
            @Query("with_total_count") boolean withTotalCount,
            @QueryMap Map<String, String> extraParams
    );

    /**
     * Retrofit converts each map value with toString and rejects null values.
     */
    @GET("users/viewing_histories")
    @Headers({"Content-Type: application/json"})
    Call<JsonElement> get(@QueryMap Map<String, Object> params);

    @POST("users/viewing_histories/add")
    Call<JsonElement> add(@Body RequestBody body);

    @POST("users/viewing_histories/delete")
    Single<DeleteResponse> delete(@Body RequestBody body);

    /**
     * The result field stays false when the reply omits "result", and ViewingHistoryApi treats
     * false as a failed delete.
     */
    class DeleteResponse implements Serializable {
        @SerializedName("result")
        public boolean result;
    }
}

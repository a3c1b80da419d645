/*
 * Declares the Retrofit endpoints for a user's favorites. There are two GETs on users/favorites,
 * one with a free query map and one with fixed typed parameters, and POSTs for add and delete that
 * take a prebuilt JSON body.
 */
package jp.obnovio.android.api.favorites;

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

public interface FavoriteService {

    /**
     * The map values are Objects, and Retrofit turns each one into a query string with toString,
     * so Integer, Long and String values all work.
     */
    @GET("users/favorites")
    @Headers("Content-Type: application/json")
    Call<JsonElement> get(
            @QueryMap Map<String, Object> options
    );

    @POST("users/favorites/add")
    Call<JsonElement> add(
            @Body RequestBody body
    );

    /**
     * Gson fills result from the delete reply, and a missing field leaves it false.
     */
    public static class DeleteResponse implements Serializable {
        @SerializedName("result")
        public boolean result;
    }

    /**
     * Since this returns a plain Single, a non-2xx status errors the Single instead of producing a
     * DeleteResponse.
     */
    @POST("users/favorites/delete")
    Single<DeleteResponse> delete(
            @Body RequestBody body
    );

	@GET("users/favorites")
	Call<com.google.gson.JsonElement> getDetail(
			@Query("user_id") int userId,
			@Query("limit") int limit,
			@Query("page") int page,
			@Query("model_id") int modelid,
			@Query("model_type") String model_type,
			@Query("device_code") int deviceCode,
			@Query("datasource") String datasource
	);
}

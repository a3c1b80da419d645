/*
 * Declares the Retrofit calls for the favorites endpoints. Each call carries the X-User-Palette
 * header, which Retrofit omits when the Boolean is null, and returns raw JSON.
 */
package jp.obnovio.android.api.users.favorites;

import com.google.gson.JsonElement;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

interface FavoriteService {
    /**
     * Query values are Objects that Retrofit turns into strings, so numbers and booleans go out in
     * their text form.
     */
    @Headers({"Content-Type: application/json"})
    @GET("users/favorites")
    Observable<JsonElement> fetch(@Header("X-User-Palette") Boolean useStoreMetaIdHeader, @QueryMap Map<String, Object> params);

    @POST("users/favorites/add")
    Observable<JsonElement> add(@Body RequestBody body, @Header("X-User-Palette") Boolean useStoreMetaIdHeader);

    @POST("users/favorites/delete")
    Observable<JsonElement> delete(@Body RequestBody body, @Header("X-User-Palette") Boolean useStoreMetaIdHeader);
}

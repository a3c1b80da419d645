/*
 * Retrofit declarations for the viewing-bookmark endpoints used by ViewingBookmarkApi. add and
 * delete post a prebuilt RequestBody. The two GET methods hit the same users/viewing_bookmarks
 * path with different query sets: get lists bookmarks with paging and update filters, and
 * getDetail asks about one meta.
 */
package jp.obnovio.android.api.viewingbookmarks;

import com.google.gson.JsonElement;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ViewingBookmarkService {

    @Headers("Content-Type: application/json")
    @POST("users/viewing_bookmarks/add")
    Call<JsonElement> add(@Body RequestBody payload);

    /**
     * Unlike add, no Content-Type header is declared here. OkHttp takes the content type from the
     * RequestBody's media type, which ViewingBookmarkApi sets to application/json.
     */
    @POST("users/viewing_bookmarks/delete")
    Call<JsonElement> delete(@Body RequestBody payload);

    /**
     * Retrofit omits from and from_updated_at when they are null, which is how ViewingBookmarkApi
     * asks for an unfiltered list.
     */
    @GET("users/viewing_bookmarks")
    Call<JsonElement> get(@Query("user_id") int userId,
                          @Query("services") String service,
                          @Query("limit") int limit,
                          @Query("page") int page,
                          @Query("with_meta") boolean withMeta,
                          @Query("with_bookmark_meta") boolean withBookmarkMeta,
                          @Query("datasource") String datasource,
                          @Query("app_id") int appId,
                          @Query("device_code") int deviceCode,
                          @Query("ts") String ts,
                          @Query("from") Integer from,
                          @Query("from_updated_at") Long fromUpdatedAt
                          );


    /**
     * Sends the service name under "service", where get uses "services", and has no limit, page or
     * ts parameters.
     */
    @GET("users/viewing_bookmarks")
    Call<JsonElement> getDetail(@Query("user_id") int userId,
                                @Query("service") String service,
                                @Query("meta_id") String metaId,
                                @Query("with_meta") boolean withMeta,
                                @Query("with_bookmark_meta") boolean withBookmarkMeta,
                                @Query("app_id") int appId,
                                @Query("device_code") int deviceCode,
                                @Query("datasource") String datasource);
}

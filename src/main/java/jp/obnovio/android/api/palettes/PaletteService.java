/*
 * Declares the palette endpoints for Retrofit. Each method maps to one GET request whose
 * parameters become path segments or query-string entries, and the reply arrives unparsed as a
 * Gson JsonElement for PaletteApi to reshape. The two getQuery overloads share the palettes path
 * and differ only in return type and the extra ts parameter, so Java picks one by argument count.
 */
package jp.obnovio.android.api.palettes;

import com.google.gson.JsonElement;

import io.reactivex.Observable;
import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * userStatus is declared Integer, and Retrofit leaves a null query value out of the URL, though
 * the callers shown always pass a boxed int.
 */
public interface PaletteService {
    // パレット検索クエリにマッチするパレットリスト取得
    @GET("palettes")
    Observable<JsonElement> getQuery(
        @Query("id_or_key") String id_or_key,
        @Query("datasource") String datasource,
        @Query("with_expanded_objects") boolean with_expanded_objects,
        @Query("app_id") int app_id,
        @Query("device_code") int device_code,
        @Query("objects_limit") int objects_limit,
        @Query("user_status") Integer userStatus,
        @Query("ts") String ts
    );

    // パレット検索クエリにマッチするパレットリスト取得(single)
    @GET("palettes")
    Single<JsonElement> getQuery(
            @Query("id_or_key") String id_or_key,
            @Query("datasource") String datasource,
            @Query("with_expanded_objects") boolean with_expanded_objects,
            @Query("app_id") int app_id,
            @Query("device_code") int device_code,
            @Query("objects_limit") int objects_limit,
            @Query("user_status") Integer userStatus
    );


    /**
     * Takes twelve query parameters in a fixed order; q carries the JSON condition text built in
     * PaletteApi, and Retrofit URL-encodes it like every other query value.
     */
    @GET("palettes/dsearch")
    Observable<JsonElement> getDsearch(
            @Query("q") String q,
            @Query("user_id") String user_id,
            @Query("datasource") String datasource,
            @Query("with_expanded_objects") boolean with_expanded_objects,
            @Query("with_objects") boolean with_objects,
            @Query("with_total_count") boolean with_total_count,
            @Query("objects_limit") int objects_limit,
            @Query("page") int page,
            @Query("limit") int limit,
            @Query("expand_object_flag") boolean expand_object_flag,
            @Query("schema_id") String schema_id,
            @Query("ts") long ts
            );

    /**
     * The id or key fills the path segment rather than a query entry, and ts is sent here as a
     * long while getQuery sends it as a string.
     */
    @GET("palettes/{id_or_key}")
    Observable<JsonElement> getDetail(
            @Path("id_or_key") String id_or_key,
            @Query("datasource") String datasource,
            @Query("expand_object_flag") boolean expand_object_flag,
            @Query("with_expanded_objects") boolean with_expanded_objects,
            @Query("app_id") int app_id,
            @Query("device_code") int device_code,
            @Query("objects_limit") int objects_limit,
            @Query("user_status") Integer userStatus,
            @Query("ts") long ts);

    // パレットに紐付くコンテンツ取得(ページネーション)
    @GET("palettes/{id_or_key}/objects")
    Observable<JsonElement> getObjects(
        @Path("id_or_key") String code,
        @Query("datasource") String datasource,
        @Query("limit") int limit,
        @Query("page") int page,
        @Query("with_expanded_objects") boolean expanded,
        @Query("with_total_count") boolean with_total_count,
        @Query("app_id") int app_id,
        @Query("device_code") int device_code,
        @Query("user_status") Integer userStatus);

}

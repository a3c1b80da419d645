/*
 * Retrofit declarations for the canvas endpoints, each returning the raw JsonElement so that
 * CanvasApi can build Canvas or Palette models itself. The plain and personalized canvas calls
 * take the same query set and differ only in path and in whether the canvas is named by id_or_key
 * or canvas_key. The auto-recommend palette call adds datasource, expansion and kids flags.
 */
package jp.obnovio.android.api.canvas;

import com.google.gson.JsonElement;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Single;

public interface CanvasService {
    @GET("canvases")
    Single<JsonElement> get(
            @Query("id_or_key") String canvasIdOrKey,
            @Query("with_objects") boolean withObjects,
            @Query("app_id") int appId,
            @Query("device_code") int deviceCode,
            @Query("user_status") int userStatus);

    @GET("users/auto_recommend_palette/{palette_id}")
    Single<JsonElement> getMeta(
            @Path("palette_id") String paletteId,
            @Query("app_id") int appId,
            @Query("device_code") int deviceCode,
            @Query("user_status") int userStatus,
            @Query("datasource") String datasource,
            @Query("expand_object_flag") boolean expandObjectFlag,
            @Query("with_objects") boolean withObjects,
            @Query("with_expanded_objects") boolean withExpandedObjects,
            @Query("is_kids") boolean isKids);

    @GET("users/personalize_canvas")
    Single<JsonElement> getPersonalizeCanvas(
            @Query("canvas_key") String canvasKey,
            @Query("with_objects") boolean withObjects,
            @Query("app_id") int appId,
            @Query("device_code") int deviceCode,
            @Query("user_status") int userStatus);
}

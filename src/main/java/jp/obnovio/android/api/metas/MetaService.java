/*
 * Retrofit interface for the meta endpoints: searches, a meta's medias, its children, similar
 * titles, the previous entry, playing rights and a single meta. Methods returning Call leave
 * executing or enqueuing to the caller, while the reactive ones return an RxJava 1 Single that
 * emits once or errors. Retrofit leaves out a query parameter whose argument is null, so String
 * arguments may be null to omit them.
 */
package jp.obnovio.android.api.metas;

import com.google.gson.JsonElement;

import java.util.Map;

import jp.obnovio.android.api.Api.MetasResponse;
import jp.obnovio.android.model.PlayRights;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Single;

/**
 * The meta endpoints of the main API that MetaApi calls.
 */
public interface MetaService {
    /**
     * A meta search; q is the JSON of the condition, paging and sort.
     */
    @GET("metas/dsearch")
    Call<MetasResponse> get(@Query("q") String q, @Query("is_tvod") boolean isTvod, @Query("expand_object_flag") boolean expandObject);

    /**
     * Map form of the search: each entry becomes a query parameter rendered as text, so the caller
     * chooses which keys to send.
     */
    @GET("metas/dsearch")
    Single<MetasResponse> get(@QueryMap Map<String, Object> params, @Query("is_tvod") boolean isTvod);

    @GET("metas/{meta_id}/medias")
    Single<MediaResponse> getMedias(@Path("meta_id") int metaId, @QueryMap Map<String, String> params);

    /**
     * Sends total_count_only, where the overload below sends sort, order and show_total_count
     * instead. Java tells the two apart only by their parameter lists, ten parameters against
     * twelve.
     */
    @GET("metas/{meta_id}/children")
    Call<MetasResponse> getChildren(@Path("meta_id") int metaId,
                                    @Query("expand_object_flag") int expandObject,
                                    @Query("app_id") int appId,
                                    @Query("device_code") int deviceCode,
                                    @Query("datasource") String datasource,
                                    @Query("limit") int limit,
                                    @Query("page") int page,
                                    @Query("total_count_only") boolean totalCountOnly,
                                    @Query("episode_mode") String episodeMode,
                                    @Query("is_available") boolean isAvailable);

    @GET("metas/{meta_id}/children")
    Call<MetasResponse> getChildren(@Path("meta_id") int metaId,
                                    @Query("expand_object_flag") int expandObject,
                                    @Query("sort") String sort,
                                    @Query("order") String order,
                                    @Query("app_id") int appId,
                                    @Query("device_code") int deviceCode,
                                    @Query("datasource") String datasource,
                                    @Query("limit") int limit,
                                    @Query("page") int page,
                                    @Query("show_total_count") boolean showTotalCount,
                                    @Query("episode_mode") String episodeMode,
                                    @Query("is_available") boolean isAvailable);

    /**
     * Similar metas for one meta, with the search condition passed as q in the same way as get.
     */
    @GET("metas/{meta_id}/more_like_this")
    Single<MetasResponse> getMoreLikeThis(@Path("meta_id") int metaId, @Query("q") String q, @Query("with_total_count") boolean withTotalCount);

    @GET("metas/{meta_id}/prev")
    Call<JsonElement> getPrev(@Path("meta_id") int metaId, @Query("expand_object_flag") int expandObject, @Query("app_id") int appId,
                              @Query("device_code") int deviceCode, @Query("datasource") String datasource);

    /**
     * The Retrofit converter turns the answer straight into PlayRights instead of leaving it as
     * raw JSON.
     */
    @GET("metas/{meta_id}/how_to_play")
    Single<PlayRights> getHowToPlay(@Path("meta_id") int metaId, @Query("app_id") int appId, @Query("limit") int limit,
                                    @Query("with_products") boolean withProducts, @Query("datasource") String datasource);

    /**
     * Unlike the other paths, the meta id here is a String, so it is placed into the path as
     * given.
     */
    @GET("metas/{meta_id}")
    Call<JsonElement> getMeta(@Path("meta_id") String metaId, @Query("expand_object_flag") int expandObject, @Query("app_id") int appId,
                              @Query("device_code") int deviceCode, @Query("datasource") String datasource);
}

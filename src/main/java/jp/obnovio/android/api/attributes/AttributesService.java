/*
 * Retrofit declarations for the attributes endpoints: getDetail takes its query values as separate
 * arguments, while dsearch sends whatever map the caller builds, including the JSON-encoded q
 * condition.
 */
package jp.obnovio.android.api.attributes;

import java.util.Map;

import jp.obnovio.android.model.GenresArtists;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import io.reactivex.Single;

public interface AttributesService {

    @GET("attributes/{attribute_id}")
    Single<GenresArtists> getDetail(@Path("attribute_id") int attributeId, @Query("app_id") int appId, @Query("device_code") int deviceCode, @Query("datasource") String datasourceDecorator);

    @GET("attributes/dsearch")
    Single<AttributesResponse> dsearch(@QueryMap Map<String, Object> params);
}

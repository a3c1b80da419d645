/*
 * GET advertisings/{id} with the map's entries added as query parameters. The raw JsonElement is
 * returned unparsed.
 */
package jp.obnovio.android.api.advertising;

import com.google.gson.JsonElement;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 広告情報
 */
public interface AdvertisingService {
    @GET("advertisings/{id}")
    Single<JsonElement> get(@Path("id") String advId, @QueryMap Map<String,String> param);
}

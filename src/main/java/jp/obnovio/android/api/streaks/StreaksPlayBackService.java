/*
 * Declares the Retrofit calls for the playback session endpoints. Each call sends the session
 * identifier in the X-Playback-Session-Id header and returns the raw JSON as a Gson JsonElement.
 */
package jp.obnovio.android.api.streaks;

import com.google.gson.JsonElement;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface StreaksPlayBackService {
    @GET("session/open/sdH7Er")
    Observable<JsonElement> getRealTime(@Header("X-Playback-Session-Id") String apiToken, @QueryMap Map<String, String> queryMap);

    @GET("session/open/v1/merchants/{merchant_id}/medias/{media_id}")
    Observable<JsonElement> get(@Header("X-Playback-Session-Id") String apiToken, @Path("merchant_id") String merchaintId, @Path("media_id") String mediaId, @QueryMap Map<String, String> queryMap);

    @GET
    Observable<JsonElement> getForQA(@Url String url, @Header("X-Playback-Session-Id") String apiToken, @Header("x-streaks-api-key") String apiKey, @QueryMap Map<String, String> queryMap);
}

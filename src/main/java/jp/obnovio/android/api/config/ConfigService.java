/*
 * Declares the Retrofit GET that fetches a per-app file, taking the app id and the file name as
 * path segments.
 */
package jp.obnovio.android.api.config;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ConfigService {
    @GET("apps/{app_id}/{path}")
    Call<JsonElement> get(@Path("app_id") int appId, @Path("path") String path);
}

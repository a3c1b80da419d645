/*
 * Retrofit endpoints for the user resource: users/me returns the raw JSON that UserApi turns into
 * a UserToken, and users/entitlements takes its whole query from a caller-built map and is parsed
 * straight into GetEntitlementsResponse.
 */
package jp.obnovio.android.api.users;

import com.google.gson.JsonElement;

import java.util.Map;

import jp.obnovio.android.model.GetEntitlementsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface UserService {
    @GET("users/me")
    @Headers("Content-Type: application/json")
    Call<JsonElement> get(@Query("with_profiles") boolean withProfiles, @Query("app_id") int appId, @Query("device_code") int deviceCode);

    @GET("users/entitlements")
    @Headers("Content-Type: application/json")
    Call<GetEntitlementsResponse> getEntitlements(@QueryMap Map<String, String> parameters);
}

/*
 * Retrofit declarations for the two remote key launch POSTs, which differ only in path. Both
 * return raw Calls whose JsonElement body RemoteKeyLaunchApi reads only on error.
 */
package jp.obnovio.android.api.remotekeylaunch;

import com.google.gson.JsonElement;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface RemoteKeyLaunchService {
    @POST("remote_key_launch/logged_in")
    Call<JsonElement> loggedIn(
            @Header("Authorization") String token,
            @Body RequestBody body
    );
    @POST("remote_key_launch/pushed")
    Call<JsonElement>  pushed(
            @Header("Authorization") String token,
            @Body RequestBody body
    );
}

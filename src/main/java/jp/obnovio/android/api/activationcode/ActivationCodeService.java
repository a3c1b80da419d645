/*
 * Retrofit declaration for the activation-code GET; it returns the full Response so the caller can
 * check the status and read the error body itself.
 */
package jp.obnovio.android.api.activationcode;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

import rx.Single;

public interface ActivationCodeService {

    @GET("auth/activation_code")
    Single<Response<ActivationCodeResponse>> get(@QueryMap Map<String, Object> params, @Header("X-Gaia-Authorization") String auth);
}

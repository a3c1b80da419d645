/*
 * Retrofit declarations for the gaia auth endpoints; both require a non-null gaia token header and
 * declare a JSON content type explicitly.
 */
package jp.obnovio.android.api.auth;

import androidx.annotation.NonNull;

import jp.obnovio.android.model.AuthToken;
import jp.obnovio.android.model.PostAuthAuthorizationsAccountRequestEntity;
import jp.obnovio.android.model.PostAuthAuthorizationsAccountResponseEntity;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Single;

public interface AuthService {

    /**
     * The Retrofit converter serializes the request entity into the POST body, and the response
     * maps to the account-authorization entity.
     */
    @Headers("Content-Type: application/json")
    @POST("auth/authorizations/account")
    Single<PostAuthAuthorizationsAccountResponseEntity> postAuthorizations(@Header("X-Gaia-Authorization") @NonNull String gaiaAuth, @NonNull @Body PostAuthAuthorizationsAccountRequestEntity requestEntity);

    @GET("auth/token")
    @Headers("Content-Type: application/json")
    Single<AuthToken> refreshAuthToken(@Header("X-Gaia-Authorization") @NonNull String gaiaAuth);

}

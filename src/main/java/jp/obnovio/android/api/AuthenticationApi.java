/*
 * Retrofit declarations that send the auth profile entity with a gaia authorization header; both
 * emit the same response type as a Single.
 */
package jp.obnovio.android.api;

import androidx.annotation.NonNull;

import jp.obnovio.android.model.PutAuthProfileRequestEntity;
import jp.obnovio.android.model.PutAuthProfileResponseEntity;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

import rx.Single;

/**
 * 認証までに利用するAPIを集めたインターフェース
 */
public interface AuthenticationApi {
    @PUT("auth/profile")
    Single<PutAuthProfileResponseEntity> putAuthProfile(
            @NonNull @Header("X-Gaia-Authorization") String key,
            @NonNull @Body PutAuthProfileRequestEntity entity);

    /**
     * Unlike putAuthProfile, which targets the relative auth/profile path, this POSTs to whatever
     * full URL the caller passes.
     */
    @POST
    Single<PutAuthProfileResponseEntity> postAuthProfile(
            @NonNull @Url String url,
            @NonNull @Header("X-Gaia-Authorization") String key,
            @NonNull @Body PutAuthProfileRequestEntity entity);
}

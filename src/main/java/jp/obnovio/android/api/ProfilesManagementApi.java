/*
 * Retrofit GET to a caller-supplied URL carrying the X-Gaia-Authorization header. The response is
 * parsed into GetAccountProfileResponseEntity and emitted through an Observable.
 */
package jp.obnovio.android.api;

import androidx.annotation.NonNull;

import io.reactivex.Observable;

import jp.obnovio.android.model.api.GetAccountProfileResponseEntity;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public interface ProfilesManagementApi {

    @GET
    Observable<GetAccountProfileResponseEntity> getAccountProfile(
            @Url @NonNull final String url,
            @Header("X-Gaia-Authorization") @NonNull final String gaiaAuthorization);
}

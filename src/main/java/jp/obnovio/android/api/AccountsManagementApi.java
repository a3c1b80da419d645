/*
 * A Retrofit GET to a caller-given URL whose Completable only signals success or failure.
 */
package jp.obnovio.android.api;

import androidx.annotation.NonNull;

import io.reactivex.Completable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public interface AccountsManagementApi {

    @GET
    Completable getAccount(@Url @NonNull final String url, @Header("X-Gaia-Authorization") @NonNull final String gaiaAuthorization);

}

package jp.obnovio.android.api;

import androidx.annotation.NonNull;

import io.reactivex.Completable;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface AnalyticsApi {
    /**
     * @param url URL
     * @param gaiaAuthorization Gaia Authorization
     * @param appToken アプリトークン
     * @param sessionToken セッショントークン
     * @param userId ユーザーID
     * @param device デバイス
     */
    @POST
    Completable getSessionId(
            @Url @NonNull String url,
            @Header("X-Gaia-Authorization") @NonNull String gaiaAuthorization,
            @Header("Authorization") @NonNull String appToken,
            @Header("X-Session-Token") @NonNull String sessionToken,
            @Header("X-User-Id") int userId,
            @Query("device") String device
    );
}

/*
 * Declares one analytics POST in two forms that differ only in the session_id query, so callers
 * can leave it out entirely. The id path segment is the series id as a string, and the user id
 * goes in an int header.
 */
package jp.obnovio.android.api.analytics;

import androidx.annotation.NonNull;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface AnalyticsService {

    /**
     * Variant without session_id, used when no session id is known.
     */
    @POST("analytics/accesslog/series/{id}")
    Observable<Void> postId(
            @Path("id") @NonNull String id,
            @Header("X-Gaia-Authorization") @NonNull String gaiaAuth,
            @Header("Authorization") @NonNull String auth,
            @Header("X-Session-Token") @NonNull String sessionToken,
            @Header("X-User-Id") int userId,
            @Query("device") String device
    );

    @POST("analytics/accesslog/series/{id}")
    Observable<Void> postId(
            @Path("id") @NonNull String id,
            @Header("X-Gaia-Authorization") @NonNull String gaiaAuth,
            @Header("Authorization") @NonNull String auth,
            @Header("X-Session-Token") @NonNull String sessionToken,
            @Header("X-User-Id") int userId,
            @Query("session_id") @NonNull String sessionId,
            @Query("device") String device
    );
}

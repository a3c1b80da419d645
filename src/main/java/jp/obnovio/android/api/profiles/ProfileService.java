/*
 * Retrofit declarations for the profile endpoints used by ProfileApi, all sending JSON and
 * returning RxJava 1 Singles. Create and delete are POSTs that carry the user's Authorization and
 * X-User-Id next to the X-Gaia-Authorization header. Read and update address one profile by path
 * and carry only the gaia header.
 */
package jp.obnovio.android.api.profiles;

import androidx.annotation.NonNull;

import jp.obnovio.android.model.GetAccountProfileResponseEntity;
import jp.obnovio.android.model.PatchAccountProfileRequestEntity;
import jp.obnovio.android.model.PatchAccountProfileResponseEntity;
import jp.obnovio.android.model.PostAccountProfilesRequestEntity;
import jp.obnovio.android.model.PostAccountProfilesResponseEntity;
import jp.obnovio.android.model.PostDeleteProfilesRequestEntity;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Single;

public interface ProfileService {
    @Headers("Content-Type: application/json")
    @POST("account/profiles")
    Single<PostAccountProfilesResponseEntity> postAccountProfiles(
            @Header("Authorization") @NonNull String userAuth,
            @Header("X-Gaia-Authorization") @NonNull String gaiaAuth,
            @Header("X-User-Id") int userId,
            @Body @NonNull PostAccountProfilesRequestEntity body
    );

    /**
     * Deletion is a POST to profiles/delete with its targets in the body rather than a DELETE on a
     * profile path, and it answers with the same response entity as the PATCH update.
     */
    @Headers("Content-Type: application/json")
    @POST("profiles/delete")
    Single<PatchAccountProfileResponseEntity> postProfilesDelete(
            @Header("Authorization") @NonNull String userAuth,
            @Header("X-Gaia-Authorization") @NonNull String gaiaAuth,
            @Header("X-User-Id") int userId,
            @Body @NonNull PostDeleteProfilesRequestEntity body
    );

    /**
     * The profile_id path is shared with getAccountProfile; only the verb separates update from
     * read.
     */
    @Headers("Content-Type: application/json")
    @PATCH("account/profiles/{profile_id}")
    Single<PatchAccountProfileResponseEntity> patchAccountProfiles(
            @Header("X-Gaia-Authorization") @NonNull String gaiaAuth,
            @Path("profile_id") String profile_id,
            @Body @NonNull PatchAccountProfileRequestEntity body
    );

    @Headers("Content-Type: application/json")
    @GET("account/profiles/{profile_id}")
    Single<GetAccountProfileResponseEntity> getAccountProfile(
            @Header("X-Gaia-Authorization") @NonNull String gaiaToken,
            @Path("profile_id") String profile_id
    );
}

/*
 * Declares the profile endpoints for Retrofit, each returning a Single that carries the parsed
 * reply entity. Account-scoped calls take the account authorization as a header parameter.
 * Creating and deleting a profile also take an Authorization header and the numeric user id.
 */
package jp.obnovio.android.api.profile;

import androidx.annotation.NonNull;

import io.reactivex.Single;

import jp.obnovio.android.model.api.GetAccountProfileResponseEntity;
import jp.obnovio.android.model.api.GetProfileArrayResponseEntity;
import jp.obnovio.android.model.api.PatchAccountProfileRequestEntity;
import jp.obnovio.android.model.api.PatchAccountProfileResponseEntity;
import jp.obnovio.android.model.api.PostAccountProfilePinCodeResetResponseEntity;
import jp.obnovio.android.model.api.PostAccountProfilesRequestEntity;
import jp.obnovio.android.model.api.PostAccountProfilesResponseEntity;
import jp.obnovio.android.model.api.PostDeleteProfilesRequestEntity;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ProfileService {

    /**
     * Content-Type is fixed as a static header, and the body entity is converted by the Retrofit
     * converter.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("account/profiles")
    Single<PostAccountProfilesResponseEntity> postAccountProfiles(
            @Header("Authorization") @NonNull String authorization,
            @Header("X-Gaia-Authorization") @NonNull String accountInfo,
            @Header("X-User-Id") int userId,
            @Body @NonNull PostAccountProfilesRequestEntity requestEntity);

    /**
     * Deletion is a POST with a body rather than a DELETE, and its reply shares the patch response
     * type.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("profiles/delete")
    Single<PatchAccountProfileResponseEntity> postProfilesDelete(
            @Header("Authorization") @NonNull String authorization,
            @Header("X-Gaia-Authorization") @NonNull String accountInfo,
            @Header("X-User-Id") int userId,
            @Body @NonNull PostDeleteProfilesRequestEntity requestEntity);

    /**
     * Patching sends only the account authorization header and the profile id in the path, along
     * with the body.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @PATCH("account/profiles/{profile_id}")
    Single<PatchAccountProfileResponseEntity> patchAccountProfiles(
            @Header("X-Gaia-Authorization") @NonNull String accountInfo,
            @Path("profile_id") String profileId,
            @Body @NonNull PatchAccountProfileRequestEntity requestEntity);

    @Headers({
            "Content-Type: application/json"
    })
    @GET("account/profiles/{profile_id}")
    Single<GetAccountProfileResponseEntity> getAccountProfile(
            @Header("X-Gaia-Authorization") @NonNull String accountInfo,
            @Path("profile_id") String path);

    /**
     * The only endpoint here with no headers or parameters.
     */
    @GET("profile_icons")
    Single<GetProfileArrayResponseEntity> getProfileIcons();

    /**
     * Resetting the PIN sends no body, only the account authorization header and the profile id in
     * the path.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("account/profiles/{profile_id}/pin/reset_email")
    Single<PostAccountProfilePinCodeResetResponseEntity> postAccountProfilePinCodeReset(
            @Header("X-Gaia-Authorization") @NonNull String accountInfo,
            @Path("profile_id") String path);

}

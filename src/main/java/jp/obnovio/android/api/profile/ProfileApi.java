/*
 * Wraps the profile endpoints. Each method builds ProfileService from getAccountRetrofit and
 * returns the Retrofit Single without subscribing or choosing a scheduler, so the request waits
 * for the caller to subscribe. Calls that need the account authorization read it from
 * getAccountAuthorization at call time. add and delete also read the stored UserToken for its
 * access token and id.
 */
package jp.obnovio.android.api.profile;

import androidx.annotation.NonNull;

import io.reactivex.Single;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.model.api.GetAccountProfileResponseEntity;
import jp.obnovio.android.model.api.PostAccountProfilesRequestEntity;
import jp.obnovio.android.model.api.PostAccountProfilesResponseEntity;
import jp.obnovio.android.model.api.PostDeleteProfilesRequestEntity;
import jp.obnovio.android.model.api.GetProfileArrayResponseEntity;
import jp.obnovio.android.model.api.PatchAccountProfileRequestEntity;
import jp.obnovio.android.model.api.PatchAccountProfileResponseEntity;

/**
 * プロフィール関係のAPIまとめ
 */
public class ProfileApi extends Api {

  /**
   * プロフィールアイコン取得
   * GET profile_icons
   */
  public static Single<GetProfileArrayResponseEntity> getProfileIcons2() {
    // The icon list is requested without any authorization header.
    ProfileService service = getAccountRetrofit().create(ProfileService.class);
    return service.getProfileIcons();
  }

  /**
   * プロフィールのピンコードのリセットメールをリクエスト
   * POST account/profiles/{profile_id}/pin/reset_email
   *
   * @param profileId プロフィールID
   */
  public static Single resetPinCode(@NonNull String profileId) {
    ProfileService service = getAccountRetrofit().create(ProfileService.class);
    // Returned as a raw Single, although the service declares a typed reset response.
    return service.postAccountProfilePinCodeReset(getAccountAuthorization(), profileId);
  }

  /**
   * プロフィールの編集
   * PATCH account/profiles/{profile_id}
   */
  public static Single<PatchAccountProfileResponseEntity> patchAccountProfile(@NonNull String profileId, @NonNull PatchAccountProfileRequestEntity requestEntity) {
    ProfileService service = getAccountRetrofit().create(ProfileService.class);
    // Only the account authorization header goes with this request; no access token or user id
    // header is sent.
    return service.patchAccountProfiles(getAccountAuthorization(), profileId, requestEntity);
  }

  /**
   * プロフィール取得
   * GET account/profiles/{profile_id}
   */
  public static Single<GetAccountProfileResponseEntity> fetch(@NonNull String profileId) {
    ProfileService service = getAccountRetrofit().create(ProfileService.class);
    return service.getAccountProfile(getAccountAuthorization(), profileId);
  }

  /**
   * プロフィールの編集
   * PATCH account/profiles/{profile_id}
   */
  public static Single<PatchAccountProfileResponseEntity> update(@NonNull String profileId, @NonNull PatchAccountProfileRequestEntity requestEntity) {
    // update only delegates, so it and patchAccountProfile behave the same.
    return patchAccountProfile(profileId, requestEntity);
  }

  /**
   * プロフィール追加: the user's token and id go with the account's authorization.
   * POST account/profiles
   */
  public static Single<PostAccountProfilesResponseEntity> add(@NonNull PostAccountProfilesRequestEntity requestEntity) {
    UserToken userToken = UserToken.getInstance(Application.getAppContext());
    ProfileService service = getAccountRetrofit().create(ProfileService.class);
    // The stored access token goes unchanged into the Authorization header, and the token id goes
    // into X-User-Id.
    return service.postAccountProfiles(userToken.access_token, getAccountAuthorization(), userToken.id, requestEntity);
  }

  /**
   * プロフィール削除
   * POST profiles/delete
   */
  public static Single<PatchAccountProfileResponseEntity> delete(@NonNull PostDeleteProfilesRequestEntity requestEntity) {
    UserToken userToken = UserToken.getInstance(Application.getAppContext());
    ProfileService service = getAccountRetrofit().create(ProfileService.class);
    // Uses the same headers as add; the reply is read as a PatchAccountProfileResponseEntity.
    return service.postProfilesDelete(userToken.access_token, getAccountAuthorization(), userToken.id, requestEntity);
  }
}

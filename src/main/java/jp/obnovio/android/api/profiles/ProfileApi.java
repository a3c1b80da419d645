/*
 * Creates, deletes, reads and updates account profiles through ProfileService. add and delete load
 * the stored UserToken and send its access token, the gaia token from Api and the user id. fetch
 * and update send only the gaia token plus the profile id in the path. None of these methods
 * applies subscribeOn, unlike the point and purchase wrappers, so any thread switch is left to the
 * caller.
 */
package jp.obnovio.android.api.profiles;

import android.content.Context;

import jp.obnovio.android.api.Api;
import jp.obnovio.android.model.GetAccountProfileResponseEntity;
import jp.obnovio.android.model.PatchAccountProfileRequestEntity;
import jp.obnovio.android.model.PatchAccountProfileResponseEntity;
import jp.obnovio.android.model.PostAccountProfilesRequestEntity;
import jp.obnovio.android.model.PostAccountProfilesResponseEntity;
import jp.obnovio.android.model.PostDeleteProfilesRequestEntity;
import jp.obnovio.android.model.UserToken;

import rx.Single;

public class ProfileApi extends Api {

    /**
     * プロフィール追加Api
     *
     * @return Single
     */
    public static Single<PostAccountProfilesResponseEntity> add(PostAccountProfilesRequestEntity entity, Context context) {
        UserToken userToken = UserToken.load(context);
        ProfileService api = gaiaBuilder(context).create(ProfileService.class);
        return api.postAccountProfiles(
                userToken.access_token,
                getGaiaAuthToken(context),
                userToken.id,
                entity
        );
    }

    /**
     * プロフィール削除Api
     *
     * @return Single
     */
    public static Single<PatchAccountProfileResponseEntity> delete(PostDeleteProfilesRequestEntity entity, Context context) {
        UserToken userToken = UserToken.load(context);
        // delete alone builds its service with gaiaNoBuilder; the other three methods use
        // gaiaBuilder.
        ProfileService api = gaiaNoBuilder(context).create(ProfileService.class);
        return api.postProfilesDelete(
                userToken.access_token,
                getGaiaAuthToken(context),
                userToken.id,
                entity
        );
    }

    /**
     * プロフィール取得Api
     *
     * @return Single
     */
    public static Single<GetAccountProfileResponseEntity> fetch(String profileId, Context context) {
        ProfileService api = gaiaBuilder(context).create(ProfileService.class);
        // The profileId fills the account/profiles/{profile_id} path, and Retrofit rejects a null
        // path value when it builds the request, so a null id fails the call.
        return api.getAccountProfile(getGaiaAuthToken(context), profileId);
    }

    /**
     * プロフィール更新Api
     *
     * @return Single
     */
    public static Single<PatchAccountProfileResponseEntity> update(String profileId, PatchAccountProfileRequestEntity entity, Context context) {
        ProfileService api = gaiaBuilder(context).create(ProfileService.class);
        return api.patchAccountProfiles(getGaiaAuthToken(context), profileId, entity);
    }

}

/*
 * Retrofit declaration of a parameterless GET on profile_icons that emits one response entity.
 */
package jp.obnovio.android.api;

import jp.obnovio.android.model.GetProfileArrayResponseEntity;

import retrofit2.http.GET;

import rx.Observable;

public interface ProfileIconApi {
    @GET("profile_icons")
    Observable<GetProfileArrayResponseEntity> getProfileIcons();
}

/*
 * Retrofit endpoints at fixed paths relative to the base URL: a Single model list and an init
 * Observable.
 */
package jp.obnovio.android.api;

import io.reactivex.Observable;
import io.reactivex.Single;

import jp.obnovio.android.model.api.AdvancedModeSupportedModels;
import jp.obnovio.android.model.api.GetMbInitResponseEntity;

import retrofit2.http.GET;

public interface MobileSettingApi {
    @GET("advanced_mode.json") Single<AdvancedModeSupportedModels> getAdvancedModeSupportedModels();

    @GET("init") Observable<GetMbInitResponseEntity> getInit();

}

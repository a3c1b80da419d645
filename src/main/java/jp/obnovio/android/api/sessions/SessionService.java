/*
 * Retrofit interface for the three session GET endpoints. All three take app_version,
 * system_version, device_code, is_mobile, os_version, os_build_id, device_manufacturer,
 * device_model, the two device category keys and user_agent as query parameters. close adds the
 * X-Session-Token and X-Gaia-Authorization headers, and get_user_info adds a manufacturer query.
 * close and create return an RxJava 1 Observable of GetSessionCreateResponseEntity, while
 * get_user_info returns a Single. The @NonNull marks are lint hints that Retrofit does not check,
 * and Retrofit leaves out the key of a null @Query value.
 */
package jp.obnovio.android.api.sessions;

import androidx.annotation.NonNull;

import jp.obnovio.android.model.GetSessionCreateResponseEntity;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;
import rx.Single;

public interface SessionService {

    @GET("sessions/close")
    Observable<GetSessionCreateResponseEntity> getClose(
            @Header("X-Session-Token") @NonNull String sessionToken,
            @Query("app_version") @NonNull String appVersion,
            @Query("system_version") @NonNull String systemVersion,
            @Query("device_code") int deviceCode,
            @Header("X-Gaia-Authorization") @NonNull String authToken,
            @Query("is_mobile") boolean isMobile,
            @Query("os_version") @NonNull String osVersion,
            @Query("os_build_id") @NonNull String osBuildId,
            @Query("device_manufacturer") @NonNull String deviceManufacturer,
            @Query("device_model") @NonNull String deviceModel,
            @Query("device_higher_category") @NonNull String deviceHigherCategory,
            @Query("device_lower_category") @NonNull String deviceLowerCategory,
            @Query("user_agent") @NonNull String userAgent
    );

    @GET("sessions/create")
    Observable<GetSessionCreateResponseEntity> getCreate(
            @Query("app_version") @NonNull String appVersion,
            @Query("system_version") @NonNull String systemVersion,
            @Query("device_code") int deviceCode,
            @Query("is_mobile") boolean isMobile,
            @Query("os_version") @NonNull String osVersion,
            @Query("os_build_id") @NonNull String osBuildId,
            @Query("device_manufacturer") @NonNull String member,
            @Query("device_model") @NonNull String deviceModel,
            @Query("device_higher_category") @NonNull String deviceHigherCategory,
            @Query("device_lower_category") @NonNull String deviceLowerCategory,
            @Query("user_agent") @NonNull String userAgent
    );

    /**
     * A Single, unlike the other two endpoints, so checkUserInfo receives exactly one result or
     * one error.
     */
    @GET("sessions/get_user_info")
    Single<GetSessionUserInfoResponse> getUserInfo(
            @Query("app_version") @NonNull String app_version,
            @Query("system_version") @NonNull String system_version,
            @Query("device_code") int device_code,
            @Query("manufacturer") @NonNull String manufacturer,
            @Query("is_mobile")  boolean is_mobile,
            @Query("os_version") @NonNull String os_version,
            @Query("os_build_id") @NonNull String os_build_id,
            @Query("device_manufacturer") @NonNull String device_manufacturer,
            @Query("device_model") @NonNull String device_model,
            @Query("device_higher_category") @NonNull String device_higher_category,
            @Query("device_lower_category") @NonNull String device_lower_category,
            @Query("user_agent") @NonNull String user_agent
    );
}

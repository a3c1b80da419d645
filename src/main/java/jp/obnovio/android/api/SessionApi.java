/*
 * Declares the Retrofit session endpoints for closing, creating and fetching user info. Each takes
 * its full URL per call through @Url and describes the device with the same set of query
 * parameters: app and system versions, device code, manufacturer, mobile flag, OS version and
 * build id, device maker, model and name, user agent, and the upper and lower device categories.
 * Retrofit turns the int and boolean arguments into text query values, so isMobile becomes "true"
 * or "false". The server sees the @Query key, not the Java parameter name; for example, the
 * getProduct argument arrives as device_name.
 */
package jp.obnovio.android.api;

import androidx.annotation.NonNull;

import io.reactivex.Observable;

import jp.obnovio.android.model.api.GetSessionCreateResponseEntity;
import jp.obnovio.android.model.api.GetSessionUserInfoResponseEntity;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Responses come back as Observables, so nothing is sent until a caller subscribes.
 */
public interface SessionApi {

    /**
     * Closing needs two headers, X-Session-Token and X-Gaia-Authorization, on top of the device
     * query parameters. Its response is parsed into the same entity type that getCreate uses.
     */
    @GET
    Observable<GetSessionCreateResponseEntity> getClose(
            @Url @NonNull String url,
            @Header("X-Session-Token") @NonNull String sessionToken,
            @Query("app_version") @NonNull String applicationVersionName,
            @Query("system_version") @NonNull String systemVersionName,
            @Query("device_code") int deviceCode,
            @Query("manufacturer") @NonNull String manufacturer,
            @Header("X-Gaia-Authorization") @NonNull String gaiaAuthorization,
            @Query("is_mobile") boolean isMobile,
            @Query("os_version") @NonNull String osVersion,
            @Query("os_build_id") @NonNull String basicVersionName,
            @Query("device_manufacturer") @NonNull String deviceManufacturer,
            @Query("device_model") @NonNull String model,
            @Query("device_name") @NonNull String getProduct,
            @Query("user_agent") @NonNull String userAgent,
            @Query("device_higher_category") @NonNull String deviceKind,
            @Query("device_lower_category") @NonNull String deviceName
    );

    /**
     * Creating a session sends only the device query parameters, with no session token or
     * authorization header in this declaration.
     */
    @GET
    Observable<GetSessionCreateResponseEntity> getCreate(
            @Url @NonNull String url,
            @Query("app_version") @NonNull String applicationVersionName,
            @Query("system_version") @NonNull String systemVersionName,
            @Query("device_code") int deviceCode,
            @Query("manufacturer") @NonNull String manufacturer,
            @Query("is_mobile") boolean isMobile,
            @Query("os_version") @NonNull String osVersion,
            @Query("os_build_id") @NonNull String basicVersionName,
            @Query("device_manufacturer") @NonNull String deviceManufacturer,
            @Query("device_model") @NonNull String model,
            @Query("device_name") @NonNull String getProduct,
            @Query("user_agent") @NonNull String userAgent,
            @Query("device_higher_category") @NonNull String deviceKind,
            @Query("device_lower_category") @NonNull String deviceName
    );

    /**
     * @param url Url
     * @param applicationVersionName アプリバージョン
     * @param systemVersionName システムバージョン
     * @param deviceCode デバイスコード
     * @param manufacturer 会社名(SONYMOBILE, LGE, Samsung etc)
     * @param isMobile スマホかどうか
     * @param osVersion osバージョン
     * @param basicVersionName ベースバージョン の値を渡す
     * @param deviceManufacturer 端末メーカー(SONY, LG, samsung, etc)
     * @param model 製品名
     * @param name デバイス名
     * @param userAgent useragent
     * @param deviceKind デバイスの上位カテゴリ
     * @param deviceName デバイスの下位カテゴリ
     */
    @GET
    Observable<GetSessionUserInfoResponseEntity> getUserInfo(
            @Url @NonNull String url,
            @Query("app_version") @NonNull String applicationVersionName,
            @Query("system_version") @NonNull String systemVersionName,
            @Query("device_code") int deviceCode,
            @Query("manufacturer") @NonNull String manufacturer,
            @Query("is_mobile") boolean isMobile,
            @Query("os_version") @NonNull String osVersion,
            @Query("os_build_id") @NonNull String basicVersionName,
            @Query("device_manufacturer") @NonNull String deviceManufacturer,
            @Query("device_model") @NonNull String model,
            @Query("device_name") @NonNull String name,
            @Query("user_agent") @NonNull String userAgent,
            @Query("device_higher_category") @NonNull String deviceKind,
            @Query("device_lower_category") @NonNull String deviceName
    );

}

/*
 * Talks to the session endpoints. checkUserInfo compares the server's view of the session with the
 * account and profile stored on the device, and the two create…Observable methods build the
 * requests that close and open a session. Every request is assembled the same way: a
 * SessionService made by the shared builder, plus device facts read from Build and HuluUtils.
 * checkUserInfo reports at most one mismatch per call through its callback, and a failed account
 * check skips the profile check. The create and close Observables are returned unsubscribed and
 * without a scheduler, so the caller picks the threads.
 */
package jp.obnovio.android.api.sessions;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import jp.obnovio.android.R;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.model.GetSessionCreateResponseEntity;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SessionApi extends Api {
    public static final String TAG = SessionApi.class.getSimpleName();

    /**
     * Implemented by the caller of checkUserInfo; a run calls at most one of these methods.
     */
    public interface UserInfoCheckCallback {
        void onUserInfoAccountFail();
        void onUserInfoProfileFail();
    }

    /**
     * Sessionからユーザー情報を取得し、アプリで保持するアカウント・プロフィールと一致しない場合はコールバックで通知する
     */
    public static void checkUserInfo(Context context, final UserInfoCheckCallback callback) {
        // The request runs on io, and the result and callbacks arrive on the main thread. Errors
        // are only logged, so the callback is never told about them.
        // The answer tells the session's profile as it was when asked: a profile chosen on this
        // device while the answer is on its way is no change made elsewhere.
        String askedProfileId = PreferenceUtil.getProfileSelectId();
        getUserInfo(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetSessionUserInfoResponse>() {
                    @Override
                    public void call(GetSessionUserInfoResponse result) {
                        // A null result is only logged, and no callback is made.
                        if (result == null) {
                            Log.notice(TAG, "[CheckUserInfo] ユーザー情報の取得に失敗");
                        } else {
                            String uuid = HuluUtils.getUserUuid();

                            // With a stored uuid, any difference from account_id, including a
                            // missing account_id, reports an account failure. Example: uuid "a1"
                            // against account_id null gives onUserInfoAccountFail, because
                            // "a1".equals(null) is false.
                            if (!TextUtils.isEmpty(uuid) && !uuid.equals(result.getAccountId())) {
                                Log.debug(TAG, "[CheckUserInfo] アカウントが破棄されている　端末:" + uuid);
                                if (callback != null) {
                                    callback.onUserInfoAccountFail();
                                }
                            } else {
                                // Reached both when no uuid is stored and when the uuid matches
                                // account_id; the profile is checked in either case.
                                Log.error(TAG, "[CheckUserInfo] 未ログインなのでアカウントの確認はしない。");

                                // Read again after the response arrives, on the main thread, so it
                                // can differ from askedProfileId.
                                String profileId = PreferenceUtil.getProfileSelectId();
                                // No failure is reported when no profile is selected, when the
                                // selection matches profile_id, or when the selection changed
                                // during the request. Example: asked "p1", now "p1", server "p2"
                                // reports a profile failure; asked "p1", now "p3", server "p2"
                                // reports nothing.
                                if (TextUtils.isEmpty(profileId) || profileId.equals(result.getProfileId())
                                        || !profileId.equals(askedProfileId)) {
                                    Log.error(TAG, "[CheckUserInfo] プロフィール選択前なのでプロフィールの確認はしない。");

                                } else {
                                    Log.debug(TAG, "[CheckUserInfo] プロフィールが変更されている 端末:" + profileId + ", サーバー:" + result.getProfileId());
                                    if (callback != null) {
                                        callback.onUserInfoProfileFail();
                                    }
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.info(TAG, "[CheckUserInfo] ユーザー情報突合に失敗");
                    }
                });
    }

    /**
     * Builds the get_user_info request without subscribing, so checkUserInfo sets its threads.
     * device_code is filled from HuluUtils.getPageSizeLimit(), and system_version and os_version
     * both carry Build.VERSION.RELEASE.
     */
    private static Single<GetSessionUserInfoResponse> getUserInfo(Context context) {
        SessionService service = builder(context).create(SessionService.class);

        String appVersion = HuluUtils.getVersionName(context);
        String systemVersion = Build.VERSION.RELEASE;
        int deviceCode = HuluUtils.getPageSizeLimit();
        String manufacturer = Build.MANUFACTURER;
        // true here, while the close and create requests send false.
        boolean isMobile = true;
        String osVersion = Build.VERSION.RELEASE;
        String osBuildId = Integer.toString(Build.VERSION.SDK_INT);
        String deviceManufacturer = Build.BRAND;
        String deviceModel = Build.MODEL;
        String deviceHigherCategory = HuluUtils.getSetTopDeviceName();
        String deviceLowerCategory = HuluUtils.getFireTvDeviceName();
        String userAgent = "";

        return service.getUserInfo(appVersion, systemVersion, deviceCode, manufacturer, isMobile,osVersion, osBuildId, deviceManufacturer, deviceModel, deviceHigherCategory, deviceLowerCategory, userAgent);
    }

    /**
     * セッションクローズ用のObservableを生成する
      */
    public static Observable<GetSessionCreateResponseEntity> createGetSessionCloseObservable(Context context) {

        SessionService service = builder(context).create(SessionService.class);

        // The string resource g and the stored auth token are joined with a space. This value goes
        // into the X-Gaia-Authorization header, while the user_agent query is sent as an empty
        // string.
        String user_agent = context.getString(R.string.g) + " " + PreferenceUtil.getAuthToken(context);

        // Goes into the X-Session-Token header of the close request.
        String sessionToken = PreferenceUtil.getSessionToken(context);
        String appVersion = HuluUtils.getVersionName(context);
        String systemVersion = Build.VERSION.RELEASE;
        int deviceCode = HuluUtils.getPageSizeLimit();
        boolean isMobile = false;
        String osVersion = Build.VERSION.RELEASE;
        String osBuildId = Integer.toString(Build.VERSION.SDK_INT);
        String deviceManufacturer = Build.BRAND;
        String deviceModel = Build.MODEL;
        String deviceHigherCategory = HuluUtils.getSetTopDeviceName();
        String deviceLowerCategory = HuluUtils.getFireTvDeviceName();

        return service.getClose(sessionToken, appVersion, systemVersion, deviceCode, user_agent, isMobile, osVersion, osBuildId, deviceManufacturer, deviceModel, deviceHigherCategory, deviceLowerCategory, "");
    }

    /**
     * Builds the sessions/create request from the same device facts as close, but without the
     * session token or the auth header. It returns the Observable unsubscribed.
     */
    public static Observable<GetSessionCreateResponseEntity> createGetSessionCreateObservable(Context context) {
        SessionService service = builder(context).create(SessionService.class);

        String appVersion = HuluUtils.getVersionName(context);
        String systemVersion = Build.VERSION.RELEASE;
        int deviceCode = HuluUtils.getPageSizeLimit();
        boolean isMobile = false;
        String osVersion = Build.VERSION.RELEASE;
        String osBuildId = Integer.toString(Build.VERSION.SDK_INT);
        String deviceManufacturer = Build.BRAND;
        String deviceModel = Build.MODEL;
        String deviceHigherCategory = HuluUtils.getSetTopDeviceName();
        String deviceLowerCategory = HuluUtils.getFireTvDeviceName();
        String userAgent = "";

        return service.getCreate(appVersion, systemVersion, deviceCode, isMobile, osVersion, osBuildId, deviceManufacturer, deviceModel, deviceHigherCategory, deviceLowerCategory, userAgent);
    }
}

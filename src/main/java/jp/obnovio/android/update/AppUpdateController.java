/*
 * Fetches the app initialisation response, applies the settings it carries, and picks at most one
 * notice to show: a drop notice, maintenance, a forced update, an optional update or an alert, in
 * that order of priority. checkNotice starts a check either from the network or from the cached
 * response, guarded by the checking flag, and reports the result to an UpdateCheckListener.
 * determineNoticeType leaves the chosen entity in pendingNotice, and showNoticeDialog later turns
 * it into NoticeDialogParams, so a check must succeed before a dialog can be shown. The dialog's
 * onShown callback writes display records to preferences, and later checks read them to limit how
 * often a notice repeats.
 */
package jp.obnovio.android.update;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.newrelic.agent.android.NewRelic;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.firebaseanalytics.FirebaseAnalyticsUtils;
import jp.obnovio.android.model.DeviceSpecificFeatureSettingEntity;
import jp.obnovio.android.model.TargetDeviceEntity;
import jp.obnovio.android.model.UpdateLog;
import jp.obnovio.android.model.api.AlertInfoEntity;
import jp.obnovio.android.model.api.DropNoticeMessageDetailEntity;
import jp.obnovio.android.model.api.GetMbInitResponseEntity;
import jp.obnovio.android.model.api.NewRelicEntity;
import jp.obnovio.android.model.api.UpdateInfoEntity;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

public class AppUpdateController implements LifecycleObserver {
    private static final String TAG = AppUpdateController.class.getName();
    private final Lifecycle lifecycle;

    private @Nullable
    Disposable disposable;
    /**
     * True while a check is in progress. checkNotice sets it, and it is cleared after the listener
     * is notified and also on pause and stop, so at most one check runs at a time.
     */
    private boolean checking;
    /**
     * Holds the last successful response and stays null until the first API check succeeds. Local
     * checks, showNoticeDialog, getMarketUrl, hasUpdate and isDebugVideoEnabled all read it.
     */
    private @Nullable
    GetMbInitResponseEntity initResponse;
    private @Nullable
    String pageName;
    private @Nullable
    NoticeDialog noticeDialog;
    /**
     * Holds the entity behind the last non-NONE type chosen by determineNoticeType. A later call
     * that returns NONE does not clear it.
     */
    private UpdateInfoEntity pendingNotice;

    public AppUpdateController(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    /**
     * アラートの表示有無を判定。
     *
     * @param alert alert
     * @return true(表示する）
     */
    private boolean shouldShowAlert(AlertInfoEntity alert) {
        // Without an application context this returns false before any stored alert state is
        // touched.
        Context context = Application.getAppContext();
        if (context == null) return false;

        // datetime
        // yyyy/MM/dd HH:mm:ss
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);

        // 前回表示した id
        String prevAlertId = PreferenceUtil.getAlertId(context);

        // 新しい id であれば表示回数をクリアする
        String currentAlertId = alert.alertId;
        if (currentAlertId == null) return false;
        // A new alert id replaces the stored one and resets the shown count to 0, even when the
        // date checks below then reject the alert.
        if (prevAlertId == null || !prevAlertId.equals(currentAlertId)) {
            PreferenceUtil.setAlertId(context, currentAlertId);
            PreferenceUtil.setAlertShowCount(context, 0);
        }

        if (TextUtils.isEmpty(alert.viewStartDate) || TextUtils.isEmpty(alert.viewEndDate)) {
            return false;
        }

        // ショー回数をチェック
        boolean showcount = PreferenceUtil.getAlertShowCount(context) < alert.getShowCount();

        // Both bounds are inclusive and are parsed in the device's default time zone; Locale.JAPAN
        // does not set the zone. Example: a stored count of 2 against getShowCount() of 3 passes,
        // and once onShown raises the stored count to 3 the same alert id is refused. A malformed
        // date gives false.
        try {
            // 表示時刻の開始と終了をチェック
            long sTime = sdf.parse(alert.viewStartDate).getTime();
            long eTime = sdf.parse(alert.viewEndDate).getTime();
            long nowTime = System.currentTimeMillis();

            return showcount && sTime <= nowTime && nowTime <= eTime;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 本体アップデートの案内が必要か判定
     *
     * @param update 情報
     * @return アップデートの案内を表示する場合はtrue
     */
    private boolean needsOptionalUpdate2(UpdateInfoEntity update) {
        // Only a version strictly above the threshold goes on to the time-based check in
        // shouldPromptOptional. Anything else gives false at once.
        int optionalDeviceVersion = update.optionalDeviceVersion;
        Log.debug(TAG, "needsOptionalUpdate() optionalDeviceVersion =" + optionalDeviceVersion);

        //オプションアップデート設定
        if (isVersionAboveThreshold(optionalDeviceVersion)) {
            return shouldPromptOptional(update);
        } else {
            return false;
        }
    }

    // サーバーから取得したバージョンがcurrentVersionより新しいかを判定
    private boolean isVersionAboveThreshold(int serverVersion) {
        // Compares against the fixed number 300002696, which determineNoticeType also uses. Equal
        // counts as not newer: a serverVersion of 300002696 gives false and 300002697 gives true.
        int currentVersion = 300002696;
        return currentVersion < serverVersion;
    }

    /**
     * アップグレード確認の失敗を通知
     *
     * @param listener アプグレ完了リスナー
     */
    private void notifyFailure2(UpdateCheckListener listener) {
        // checking is cleared only after the listener returns, so a checkNotice call made from
        // inside onFailure still returns false.
        Log.info(TAG, "notifyFailure()");
        listener.onFailure();
        checking = false;
    }

    /**
     * アップグレード確認の成功を通知
     *
     * @param listener アップグレード完了リスナー
     * @param type     アップデートのタイプ
     */
    private void notifySuccess2(UpdateCheckListener listener, NoticeType type, boolean showNotice) {
        Log.info(TAG, "notifySuccess() NoticeType is " + type);
        // As with failure, checking is still true while onSuccess runs, so a new check started
        // from the callback is refused.
        listener.onSuccess(type, showNotice);
        checking = false;
    }


    /**
     * アップグレード確認の情報を保存
     */
    private void saveOptionalVersionInfo2(long apiDateOfLastMessageDisplay) {
        // Stores the running version name with the given time, and shouldPromptOptional compares
        // against both. The forced-update path passes 0 here.
        Log.debug(TAG, "saveOptionalVersionInfo() date = " + apiDateOfLastMessageDisplay);
        Context context = Application.getAppContext();
        PreferenceUtil.setVersionOfLastUpdateCheck(context, Utils.getVersionName(context));
        PreferenceUtil.setApiDateOfLastMessageDisplay(context, apiDateOfLastMessageDisplay);
    }

    /**
     * 表示パラメータを生成。表示しない場合はnullを返す
     *
     * @param context    context
     * @param noticeType noticeType
     * @param notice     notice
     * @return 情報
     */
    @Nullable
    private static NoticeDialogParams buildNoticeDialogParams(Context context, NoticeType noticeType, UpdateInfoEntity notice, String googlePlayUrl) {
        // Returns null when there is no context or no pending notice, and showNoticeDialog then
        // shows nothing.
        if (context == null || notice == null) return null;

        final String title = notice.getTitle(context);
        final String message = notice.getMessage(context);
        // The neutral label set below carries a URL, not button text. NoticeDialog opens it from
        // the button it builds from the negative label.
        NoticeDialogParams.Builder builder = new NoticeDialogParams.Builder(noticeType, title, message);

        switch (noticeType) {
            // Neither the back key nor an outside touch closes a forced-update dialog. No positive
            // label is set here.
            case FORCE:
                builder.setNegativeLabel(context.getString(2131822084));
                builder.setNeutralLabel(googlePlayUrl);
                builder.setCancelable(false);
                builder.setDismissOnTouchOutside(false);
                break;
            // Cancelable, with the store-URL button and a second, closing label.
            // setDismissOnTouchOutside is not called here.
            case OPTIONAL:
                builder.setNegativeLabel(context.getString(2131822085));
                builder.setPositiveLabel(context.getString(2131822083));
                builder.setNeutralLabel(googlePlayUrl);
                builder.setCancelable(true);
                break;
            // With a URL the alert gets an acting label and a closing label, and the acting one
            // opens that URL. Without a URL it gets a single label, and the neutral label is the
            // empty url.
            case ALERT:
                if (!TextUtils.isEmpty(notice.url)) {
                    builder.setNegativeLabel(context.getString(2131820872));
                    builder.setPositiveLabel(context.getString(2131820867));
                } else {
                    builder.setNegativeLabel(context.getString(2131820871));
                }
                builder.setNeutralLabel(notice.url);
                builder.setCancelable(true);
                break;
            // Because cancelable is false here, NoticeDialog does not apply the outside-touch flag
            // to touches. The flag only decides whether a dismissal finishes the activity, which
            // happens when the app is not enabled.
            case DROP_NOTICE_MESSAGE:
                builder.setNegativeLabel(context.getString(2131820871));
                builder.setCancelable(false);
                if (notice instanceof DropNoticeMessageDetailEntity) {
                    builder.setDismissOnTouchOutside(((DropNoticeMessageDetailEntity) notice).isAppEnabled());
                }
                break;
            // Like an alert, but not cancelable and with outside dismissal off, so closing a
            // maintenance notice in a usable activity also finishes that activity.
            case MAINTENANCE:
                if (!TextUtils.isEmpty(notice.url)) {
                    builder.setNegativeLabel(context.getString(2131820872));
                    builder.setPositiveLabel(context.getString(2131820869));
                } else {
                    builder.setNegativeLabel(context.getString(2131820871));
                }
                builder.setNeutralLabel(notice.url);
                builder.setCancelable(false);
                builder.setDismissOnTouchOutside(false);
                break;
            default:
                break;
        }

        return builder.build();
    }

    /**
     * アップデートや緊急告知の必要性、優先度、種別を判定して返す
     *
     * @return アップデートの案内種別
     */
    private NoticeType determineNoticeType(GetMbInitResponseEntity initResponse) {
        // The order of the branches sets the priority. A drop notice matched by device can win
        // outright, and it can also block forced and optional updates: these pass only when there
        // is no matching drop notice, or when its last supported version is 0 or above 300002696.
        // Example: a drop notice with last supported version 1 plus a newer required version skips
        // FORCE and OPTIONAL and falls through to the alert check.
        final DropNoticeMessageDetailEntity dropNoticeMessage = findTargetDropNotice(initResponse.dropNoticeMessage);
        // isDropNoticeRequired may read or clear the stored display log, and it treats a null drop
        // notice as not required.
        if (isDropNoticeRequired(dropNoticeMessage)) {
            this.pendingNotice = dropNoticeMessage;
            return NoticeType.DROP_NOTICE_MESSAGE;
        } else if (isMaintenanceActive(initResponse.maintenance)) {
            this.pendingNotice = initResponse.maintenance;
            return NoticeType.MAINTENANCE;
        } else if (needsForceUpdate2(initResponse.update)) {
            if (dropNoticeMessage == null) {
                this.pendingNotice = initResponse.update;
                return NoticeType.FORCE;
            }
            if (dropNoticeMessage.getLastSupportedVersion() == 0) {
                this.pendingNotice = initResponse.update;
                return NoticeType.FORCE;
            }
            if (dropNoticeMessage.getLastSupportedVersion() > 300002696) {
                this.pendingNotice = initResponse.update;
                return NoticeType.FORCE;
            }
        }

        // Also reached when a forced update was needed but blocked by the drop notice, since the
        // forced branch then returns nothing.
        if (needsOptionalUpdate2(initResponse.optionalUpdate)) {
            if (dropNoticeMessage == null) {
                this.pendingNotice = initResponse.optionalUpdate;
                return NoticeType.OPTIONAL;
            }
            if (dropNoticeMessage.getLastSupportedVersion() == 0) {
                this.pendingNotice = initResponse.optionalUpdate;
                return NoticeType.OPTIONAL;
            }
            if (dropNoticeMessage.getLastSupportedVersion() > 300002696) {
                this.pendingNotice = initResponse.optionalUpdate;
                return NoticeType.OPTIONAL;
            }
        }

        // Reached only when nothing above applied. shouldShowAlert may reset the stored alert
        // count as a side effect even when it returns false.
        if (shouldShowAlert(initResponse.alert)) {
            this.pendingNotice = initResponse.alert;
            return NoticeType.ALERT;
        }

        return NoticeType.NONE;
    }

    /**
     * APIからデータを取得してアプグレ判定
     *
     * @param listener アプグレの有無をコールバックするリスナー
     */
    private void checkUpdateApi2(UpdateCheckListener listener) {
        Log.debug(TAG, "checkUpdateApi()");
        // Fetches on the io scheduler and handles results on the main thread, so the listener
        // callbacks and preference writes below run on the main thread.
        Api.getMbInit().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetMbInitResponseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that onStop can dispose the request, after which the observer
                        // receives no further events.
                        disposable = d;
                    }

                    @Override
                    public void onNext(GetMbInitResponseEntity response) {
                        // Stored first, because determineNoticeType and later local checks and
                        // dialogs read this field rather than the parameter.
                        initResponse = response;

                        List<DeviceSpecificFeatureSettingEntity> deviceSpecificFeatureSettings = initResponse.deviceSpecificFeatureSettings;
                        if (deviceSpecificFeatureSettings != null) {
                            PreferenceUtil.setDeviceSpecificFeatureSettings(Application.getAppContext(), deviceSpecificFeatureSettings);
                        }

                        //GA設定
                        if (initResponse.gaSettingEntity != null) {
                            // When the response has no GA section, the analytics mode is reset
                            // rather than left as it was.
                            HLAnalyticsUtil.setMode(initResponse.gaSettingEntity.convertSendMode(), initResponse.gaSettingEntity.thinning_size);
                        } else {
                            HLAnalyticsUtil.resetMode();
                        }
                        //FA設定
                        FirebaseAnalyticsUtils.applySettings(initResponse.faSettingEntity);

                        // A config refresh is requested only when the server timestamp is newer
                        // than the stored one. The new time is stored first, so later responses
                        // with the same time request nothing.
                        long configUpdatedAt = initResponse.configUpdate.getUpdatedAtTime();
                        if (PreferenceUtil.getConfigUpdatedAt(Application.getAppContext()) < configUpdatedAt) {
                            PreferenceUtil.setConfigUpdatedAt(Application.getAppContext(), configUpdatedAt);

                            //config更新
                            DataManager.requestConfig();
                        }

                        // The listener hears the result here, before the NPAW, New Relic and
                        // playback settings below are applied.
                        checkUpdateInternal(initResponse, listener);

                        if (initResponse.npawSetting != null) {
                            Application.getInstance().setNpawEnabled(initResponse.npawSetting.isSend());
                        }

                        // New Relic
                        if (initResponse.featureFlags != null && initResponse.featureFlags.newrelic != null) {
                            NewRelicEntity nr = initResponse.featureFlags.newrelic;
                            boolean available = nr.isEnabled();
                            boolean send = nr.isSend();
                            boolean started = NewRelic.isStarted();
                            // New Relic starts only when it is enabled, sending is allowed and it
                            // has not already started. Nothing here stops it again.
                            if (available && send && !started) {
                                NewRelic.withApplicationToken(
                                                "YOUR_NEWRELIC_APP_TOKEN")
                                        .start(Application.getAppContext());
                            }
                        }
                        PreferenceUtil.setPlaybackSetting(Application.getAppContext(), initResponse.playbackSettingEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed fetch keeps any earlier initResponse, reports failure and,
                        // through notifyFailure2, clears checking.
                        Log.error(TAG, "アプリ初期化ファイルの取得に失敗しました");
                        notifyFailure2(listener);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Shared by the API path and the local path. showNotice is simply whether the chosen type is
     * not NONE.
     */
    private void checkUpdateInternal(GetMbInitResponseEntity entity, UpdateCheckListener listener) {
        NoticeType type = determineNoticeType(entity);
        Log.debug(TAG, "checkUpdateInternal updateType:" + type);
        notifySuccess2(listener, type, type != NoticeType.NONE);
    }

    /**
     * アップデート通知を端末内の情報から判定
     */
    private void checkUpdateLocal2(UpdateCheckListener listener) {
        Log.debug(TAG, "checkUpdateLocal()");
        // The local path needs a response from an earlier API check made by this controller;
        // without one it reports failure.
        if (initResponse == null) {
            notifyFailure2(listener);
            return;
        }
        checkUpdateInternal(initResponse, listener);
    }

    private @Nullable
    DropNoticeMessageDetailEntity findTargetDropNotice(List<DropNoticeMessageDetailEntity> list) {
        // Returns the first entry whose device target matches this device. Entries without a
        // target never match.
        for (DropNoticeMessageDetailEntity dropNoticeMessage : list) {
            TargetDeviceEntity device = dropNoticeMessage.getDevice();
            if (device != null) {
                if (device.matchesDevice()) {
                    return dropNoticeMessage;
                }
            }
        }
        return null;
    }

    private boolean shouldPromptOptional(UpdateInfoEntity update) {
        Context context = Application.getAppContext();
        String currentVersionName = Utils.getVersionName(context);
        // A running version name that differs from the one saved at the last display prompts at
        // once.
        String versionOfLastUpdateCheck = PreferenceUtil.getVersionOfLastUpdateCheck(context);
        Log.debug(TAG, "currentVersion = " + currentVersionName + ", last check version = " + versionOfLastUpdateCheck);
        // バージョンが異なる場合はオプションアプグレする
        if (!currentVersionName.equals(versionOfLastUpdateCheck))
            return true;

        // Otherwise the interval applies. Example: 7 expired days after a display at time T prompt
        // again only once now exceeds T plus 604800000 ms. After a forced update has saved time 0,
        // the sum is just the gap, so the next optional check prompts.
        long optionalVersionExpiredDays = update.optionalVersionExpiredDays;
        //前回メッセージを表示したのから{コンフィグ値}日以上経っている場合はオプションアプグレする
        long nowTime = System.currentTimeMillis();
        long timeGapForApiDateChecker = TimeUnit.DAYS.toMillis(optionalVersionExpiredDays);
        return nowTime > PreferenceUtil.getApiDateOfLastMessageDisplay(Application.getAppContext()) + timeGapForApiDateChecker;
    }

    // ドロップ告知の表示要否を判定
    private boolean isDropNoticeRequired(UpdateInfoEntity dropNoticeMessage) {
        // A null entity, or one that is not a drop notice, is never required. When the app is not
        // enabled the notice shows on every check, whatever the log says.
        if (!(dropNoticeMessage instanceof DropNoticeMessageDetailEntity)) return false;
        DropNoticeMessageDetailEntity entity = (DropNoticeMessageDetailEntity) dropNoticeMessage;
        if (!entity.isAppEnabled()) return true;

        Context context = Application.getAppContext();
        // A missing or zero interval erases the stored log, so a later non-zero interval starts
        // with no log and shows at once.
        Integer intervalDays = entity.getIntervalDays();
        // intervalDaysがなければ表示ログをクリアする
        if (intervalDays == null || intervalDays == 0) {
            PreferenceUtil.setLastUpdateLog(context, null);
            return false;
        } else {
            UpdateLog log = PreferenceUtil.getLastUpdateLog(context);
            // With no log, or a log from another version name, the notice shows at once. Otherwise
            // it repeats after intervalDays; for example, 3 days means once now exceeds the logged
            // time plus 259200000 ms.
            if (log == null) return true;
            String currentVersionName = Utils.getVersionName(context);
            String lastUpdateVersionName = log.getAppVersionName();
            Log.debug(TAG, "currentVersion = " + currentVersionName + ", lastUpdateVersion = " + lastUpdateVersionName);
            // バージョンが異なる場合は即表示
            if (!currentVersionName.equals(lastUpdateVersionName))
                return true;
            //前回メッセージを表示したのから{コンフィグ値}日以上経っている場合に表示する
            long nowTime = System.currentTimeMillis();
            long timeGapForApiDate = TimeUnit.DAYS.toMillis(intervalDays);
            return nowTime > log.getTime() + timeGapForApiDate;
        }
    }

    private boolean needsForceUpdate2(UpdateInfoEntity update) {
        // A forced update is needed when the required version is strictly above the fixed
        // threshold.
        int requiredDeviceVersion = update.requiredDeviceVersion;
        Log.debug(TAG, "needsForceUpdate() requiredDeviceVersion:" + requiredDeviceVersion);
        return isVersionAboveThreshold(requiredDeviceVersion);
    }

    //メンテナンス期間中か判定
    private boolean isMaintenanceActive(UpdateInfoEntity notice) {
        // Both ends are inclusive and are parsed in the device's default time zone. Empty or
        // malformed dates mean no maintenance.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
        if (TextUtils.isEmpty(notice.viewStartDate) || TextUtils.isEmpty(notice.viewEndDate)) {
            return false;
        }

        try {
            long sTime = sdf.parse(notice.viewStartDate).getTime();
            long eTime = sdf.parse(notice.viewEndDate).getTime();
            long nowTime = System.currentTimeMillis();
            return sTime <= nowTime && nowTime <= eTime;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Reads pendingNotice and the cached market URL, so it follows a successful check. When no
     * params can be built, no dialog shows and listener.onDismiss is never called. One
     * NoticeDialog is reused, and its event listener is replaced on each call.
     */
    public void showNoticeDialog(Activity activity, final NoticeType noticeType, @Nullable NoticeDialogListener listener) {
        NoticeDialogParams params = buildNoticeDialogParams(activity, noticeType, pendingNotice, initResponse.marketUrl);
        Log.info(TAG, "[アプリ起動] showNoticeDialog noticeType:" + noticeType + ", " + pendingNotice);
        if (params == null) return;

        if (noticeDialog == null) noticeDialog = new NoticeDialog();

        noticeDialog.setEventListener(new NoticeDialog.DialogEventLister() {
            @Override
            public void onShown() {
                // Display records are written when the dialog appears, not on a click. A forced
                // update saves time 0 so the next optional check prompts, an optional update saves
                // now to start the expiry gap, an alert adds one to the show count, and a drop
                // notice logs the time and version name.
                switch (noticeType) {
                    case FORCE: //強制アップデート
                        saveOptionalVersionInfo2(0);
                        break;
                    case OPTIONAL: //アップデート案内
                        saveOptionalVersionInfo2(System.currentTimeMillis());
                        break;
                    case ALERT: //アラート
                        int count = PreferenceUtil.getAlertShowCount(activity);
                        PreferenceUtil.setAlertShowCount(activity, count + 1);
                        break;
                    case DROP_NOTICE_MESSAGE:
                        Context context = Application.getAppContext();
                        UpdateLog log = new UpdateLog(System.currentTimeMillis(), Utils.getVersionName(context));
                        PreferenceUtil.setLastUpdateLog(context, log);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onDismiss() {
                if (listener != null) listener.onDismiss();
            }
        });

        noticeDialog.show(activity, params);
    }

    public boolean checkNotice(boolean apiMode, UpdateCheckListener listener) {
        Log.debug(TAG, "checkNotice : checking = " + checking);
        // While a check is in progress this returns false and starts nothing, and the listener is
        // not called for this request.
        if (checking) return false;

        checking = true;

        if (apiMode) {
            checkUpdateApi2(listener);
        } else {
            checkUpdateLocal2(listener);
        }
        return true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        Log.debug(TAG, "onPause");
        // A pause clears the flag without disposing the request, so a new check can start while
        // the earlier one may still deliver to its own listener.
        checking = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        Log.debug(TAG, "onResume");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart() {
        Log.debug(TAG, "onStart");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {
        Log.debug(TAG, "onStop");
        checking = false;
        // Stopping closes any dialog and disposes the pending request. initResponse is kept for
        // later local checks.
        dismissNoticeDialog();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    public void dismissNoticeDialog() {
        if (noticeDialog != null) {
            noticeDialog.dismissDialog();
            noticeDialog = null;
        }
    }

    public String getMarketUrl() {
        // Null until a response has been cached.
        if (initResponse == null) return null;
        return initResponse.marketUrl;
    }

    /**
     * Re-runs the full priority decision, so FORCE or OPTIONAL count only when no required drop
     * notice, maintenance window or blocking drop notice outranks them. The call also overwrites
     * pendingNotice and may write the stored alert and drop-notice records.
     */
    public boolean hasUpdate() {
        if (initResponse == null) return false;

        NoticeType type = determineNoticeType(initResponse);
        Log.debug(TAG, "hasUpdate updateType:" + type);
        return type == NoticeType.FORCE || type == NoticeType.OPTIONAL;
    }

    public boolean isDebugVideoEnabled() {
        if (initResponse != null && initResponse.debugVideoCheckEntity != null) {
            return initResponse.debugVideoCheckEntity.isEnable();
        } else {
            return false;
        }
    }

    /**
     * The flag passed to onSuccess is true whenever a notice type other than NONE was chosen.
     */
    public interface UpdateCheckListener {
        void onSuccess(NoticeType noticeType, boolean showNotice);

        void onFailure();
    }

    public interface NoticeDialogListener {
        void onDismiss();
    }

}

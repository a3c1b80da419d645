/*
 * Fetches an init response in the background, saves several of its settings to preferences, and
 * picks at most one notice to show. The notice is a device-specific message, maintenance, a forced
 * or optional update, or an alert, tested in that priority. checkUpdate drives the flow and leaves
 * the chosen notice in notificationDialogInfo, which a later showDialog call hands to a reused
 * AppUpdateDialog. recordUpdateShown stores the time and version that later checks compare
 * against, so that repeats are held back. Lifecycle callbacks clear the in-flight flag, dismiss
 * the dialog on pause, and start or stop the cast receiver context.
 */
package jp.obnovio.android.manager.update;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.cast.tv.CastReceiverContext;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.model.AlertInfoEntity;
import jp.obnovio.android.model.DeviceSpecificMessageEntity;
import jp.obnovio.android.model.GetMbInitResponseEntity;
import jp.obnovio.android.model.NotificationDialogInfo;
import jp.obnovio.android.model.NotificationDialogInfoImpl;
import jp.obnovio.android.model.TargetDeviceEntity;
import jp.obnovio.android.model.UpdateInfoEntity;
import jp.obnovio.android.model.UpdateLog;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppUpdateController implements LifecycleObserver {

    /**
     * Receives the outcome of a checkUpdate call on the main thread. isSelectable is true for
     * every type except NONE.
     */
    public interface CheckUpdateListener {
        void onSuccess(UpdateType updateType, boolean isSelectable);
        void onFailure();
    }

    /**
     * Caller-side dialog callbacks; showDialog forwards AppUpdateDialog events here.
     */
    public interface AppUpdateDialogListener {
        void onPositiveClick(String header, boolean isUpdateNotification);
        void onNegativeClick();
        void onDismiss();

    }

    /**
     * Shows the notice chosen by the last checkUpdate. NONE maps to no dialog type, so nothing
     * happens. The dialog object is reused across calls until onPause drops it, and its listener
     * is replaced on each call.
     */
    public void showDialog(final UpdateType updateType, final AppUpdateDialogListener dialogListener) {
        AppUpdateDialog.DialogType dialogType = toDialogType(updateType);

        if (dialogType != null) {
            if (dialog == null) {
                dialog = new AppUpdateDialog();
            }
            // The wrapper null-checks dialogListener on each event, so passing null still shows
            // the dialog but ignores its events.
            dialog.setEventListener(new AppUpdateDialog.DialogEventLister() {
                @Override
                public void onPositiveClick(String header, boolean isUpdateNotification) {
                    if (dialogListener != null) {
                        dialogListener.onPositiveClick(header, isUpdateNotification);
                    }
                }

                @Override
                public void onNegativeClick() {
                    if (dialogListener != null) {
                        dialogListener.onNegativeClick();
                    }
                }

                @Override
                public void onDismiss() {
                    if (dialogListener != null) {
                        dialogListener.onDismiss();
                    }
                }
            });

            // This holds the notice from the most recent check that found one; a NONE result does
            // not clear it, and nothing shows while it is still null.
            if (notificationDialogInfo != null) {
                dialog.showDialog(dialogType, notificationDialogInfo);
            }
        }
    }

    /**
     * Stores what the next check compares against. FORCE saves the current version name with time
     * 0, so for an unchanged version the optional interval is measured from the epoch. OPTIONAL
     * saves the version with the current time, which restarts the interval.
     * DEVICE_SPECIFIC_MESSAGE saves its own log of time and version name. The other types store
     * nothing.
     */
    public void recordUpdateShown(UpdateType updateType) {
        switch (updateType) {
            case FORCE:
                saveOptionalVersionInfo2(0);
                break;
            case OPTIONAL:
                saveOptionalVersionInfo2(System.currentTimeMillis());
                break;
            case DEVICE_SPECIFIC_MESSAGE:
                final Context context = Application.getAppContext();
                UpdateLog updateLog = new UpdateLog(System.currentTimeMillis(), HuluUtils.getVersionName(context));
                PreferenceUtil.setLastUpdateLogOfDeviceSpecificMessage(context, updateLog);
                break;
            case NONE:
            case MAINTENANCE:
            case ALERT:
            default:
                break;
        }
    }

    /**
     * Starts one init request on a new thread and handles it on the main thread. A call made while
     * checking is true returns at once without calling the listener. Because onPause and onStop
     * also clear the flag, a new request can start while an older one may still deliver.
     */
    public void checkUpdate(final UpdateCheckTarget target, final CheckUpdateListener listener) {
        Log.debug(TAG, "checkUpdate : checking = " + checking);
        if (checking) {
            return;
        }
        checking = true;
        Api.createGetMbInitObservable(Application.getAppContext())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<GetMbInitResponseEntity>() {
                // If the stream completes without an item, no listener method runs and checking
                // stays true until onPause or onStop.
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(final Throwable e) {
                    AppUpdateController.this.notifyFailure2(listener);
                }

                @Override
                public void onNext(final GetMbInitResponseEntity getMbInitResponseEntity) {
                    initResponse = getMbInitResponseEntity;
                    // A null item is reported as a failure, just like a stream error.
                    if (initResponse != null) {
                        if (initResponse.deviceSpecificFeatureSettings != null) {
                            PreferenceUtil.setDeviceSpecificFeatureSettings(Application.getAppContext(), initResponse.deviceSpecificFeatureSettings);
                        }

                        // The config is refetched only when the server timestamp is strictly
                        // newer. For example, stored 1000 and received 1500 stores 1500 and
                        // fetches, while an equal value does nothing.
                        long configUpdatedAt = initResponse.configUpdate.getUpdatedAtMillis();
                        if (PreferenceUtil.getConfigUpdatedAt(Application.getAppContext()) < configUpdatedAt) {
                            PreferenceUtil.setConfigUpdatedAt(Application.getAppContext(), configUpdatedAt);
                            DataManager.fetchConfig();
                        }

                        // A strictly larger alert id is stored and resets the shown count to 0,
                        // which gives the new alert its full allowance in isAlertInPeriod. For
                        // example, stored 5 and received 6 stores 6 and resets the count, while
                        // received 5 changes nothing.
                        int alertId = AppUpdateController.this.initResponse.alert.getAlertIdValue();
                        if (PreferenceUtil.getLastAlertId(Application.getAppContext()) < alertId) {
                            PreferenceUtil.setLastAlertId(Application.getAppContext(), alertId);
                            PreferenceUtil.setAlertShowCount(Application.getAppContext(), 0);
                        }

                        // The sending flag is passed to the application instance's init call only
                        // when this setting is present.
                        if (AppUpdateController.this.initResponse.npawSetting != null) {
                            Application.getInstance().initYoubora(AppUpdateController.this.initResponse.npawSetting.isSendingEnabled());
                        }

                        // The listener hears the result here, before the playback and 4K settings
                        // below are written, so a listener that reads those preferences may still
                        // see earlier values.
                        AppUpdateController.this.checkUpdateInternal(AppUpdateController.this.initResponse, target, listener);

                        if (AppUpdateController.this.initResponse.playbackSettingEntity != null) {
                            final int targetVersion = AppUpdateController.this.initResponse.playbackSettingEntity.fastforwardEnableBuildNumber;
                            // Enabled when the installed version code is at least the response's
                            // build number. For example, code 120 against 120 enables it and 119
                            // disables it.
                            boolean fastforwardEnable = HuluUtils.getVersionCode(Application.getAppContext()) >= targetVersion;
                            PreferenceUtil.setPlaybackSpeedEnabled(Application.getAppContext(), fastforwardEnable);
                        }

                        // Each 4K preference is overwritten only when the response carries it, so
                        // an absent field keeps the stored value.
                        if (AppUpdateController.this.initResponse._4kSupportedModels != null) {
                            PreferenceUtil.set4kSupportedModels(Application.getAppContext(), AppUpdateController.this.initResponse._4kSupportedModels);
                        }

                        if (AppUpdateController.this.initResponse.is4kSupportedAll != null) {
                            PreferenceUtil.setIs4kSupportedAll(Application.getAppContext(), AppUpdateController.this.initResponse.is4kSupportedAll);
                        }

                    } else {
                        AppUpdateController.this.notifyFailure2(listener);
                    }
                }
            });
    }

    private static final String TAG = AppUpdateController.class.getName();

    /**
     * True from the start of checkUpdate until a result is reported or the lifecycle pauses or
     * stops; it blocks overlapping requests.
     */
    private boolean checking;

    private GetMbInitResponseEntity initResponse;
    /**
     * Set together with notificationDialogInfo for maintenance, update and alert results, but not
     * for device-specific messages.
     */
    private UpdateInfoEntity pendingUpdateInfo;
    /**
     * Notice content that showDialog displays; written only when determineUpdateType picks a type.
     */
    private NotificationDialogInfo notificationDialogInfo;
    /**
     * Entry matching this device from the last response. It is found before any type is tested,
     * even when device messages are disabled, because the forced and optional branches read its
     * last supported version.
     */
    private DeviceSpecificMessageEntity deviceSpecificMessage;
    /**
     * Created lazily by showDialog and released by dismissDialog.
     */
    private AppUpdateDialog dialog;

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart() {
        Log.debug(TAG, "onStart");
        // nothing to do
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        Log.debug(TAG, "onResume");
        // The cast receiver context runs only between resume and pause.
        CastReceiverContext.getInstance().start();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        Log.debug(TAG, "onPause");

        // Clearing checking here lets the next checkUpdate start a fresh request even if the
        // earlier one never answered.
        checking = false;
        dismissDialog();
        CastReceiverContext.getInstance().stop();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {
        Log.debug(TAG, "onStop");
        checking = false;
    }

    private void checkUpdateInternal(final GetMbInitResponseEntity resp, final UpdateCheckTarget target, final CheckUpdateListener listener) {
        final UpdateType updateType = determineUpdateType(target, resp);
        Log.debug(TAG, "checkUpdateInternal updateType:" + updateType);
        // isSelectable simply records whether any notice was found.
        notifySuccess2(listener, updateType, updateType != UpdateType.NONE);
    }

    /**
     * Tests the enabled types in fixed priority and returns the first that applies, setting
     * notificationDialogInfo for it. A disabled or non-matching type falls through to the next
     * one, and NONE is returned when none apply.
     */
    private UpdateType determineUpdateType(final UpdateCheckTarget target, final GetMbInitResponseEntity result) {
        // プラットフォーム固有のお知らせをチェック
        deviceSpecificMessage = findDeviceSpecificMessage(result.deviceSpecificMessages);
        if (target.isTypeEnabled(UpdateType.DEVICE_SPECIFIC_MESSAGE)) {
            Log.error(TAG, "checkUpdateType : need check (PLATFORM_SPECIFIC_MESSAGE)");
            if (shouldShowDeviceSpecificMessage(deviceSpecificMessage)) {
                notificationDialogInfo = new NotificationDialogInfoImpl(result.marketUrl, deviceSpecificMessage);
                return UpdateType.DEVICE_SPECIFIC_MESSAGE;
            }
        } else {
            Log.error(TAG, "checkUpdateType : not need check (PLATFORM_SPECIFIC_MESSAGE)");
        }

        // メンテナンスチェック
        if (target.isTypeEnabled(UpdateType.MAINTENANCE)) {
            Log.error(TAG, ("checkUpdateType : need check (" + UpdateType.MAINTENANCE.name() + ")"));
            if (isMaintenanceInPeriod(result.maintenance)) {
                pendingUpdateInfo = result.maintenance;
                notificationDialogInfo = new NotificationDialogInfoImpl(result.marketUrl, pendingUpdateInfo);
                return UpdateType.MAINTENANCE;
            }
        } else {
            Log.error(TAG, ("checkUpdateType : not need check (" + UpdateType.MAINTENANCE.name() + ")"));
        }

        // 強制アップデートチェック
        if (target.isTypeEnabled(UpdateType.FORCE)) {
            Log.error(TAG, ("checkUpdateType : need check (" + UpdateType.FORCE.name() + ")"));
            if (needsForceUpdate2(result.update)) {
                // A forced update is returned outright when there is no device entry or its last
                // supported version is 0. Otherwise it is returned only when that version exceeds
                // 310000291. For example, a value equal to 310000291 skips FORCE and moves on to
                // the optional check.
                if (deviceSpecificMessage == null || deviceSpecificMessage.getLastSupportedVersion() == 0) {
                    pendingUpdateInfo = result.update;
                    notificationDialogInfo = new NotificationDialogInfoImpl(result.marketUrl, pendingUpdateInfo);
                    return UpdateType.FORCE;
                }
                if (deviceSpecificMessage.getLastSupportedVersion() > 310000291) {
                    pendingUpdateInfo = result.update;
                    notificationDialogInfo = new NotificationDialogInfoImpl(result.marketUrl, pendingUpdateInfo);
                    return UpdateType.FORCE;
                }
            }
        } else {
            Log.error(TAG, ("checkUpdateType : not need check (" + UpdateType.FORCE.name() + ")"));
        }

        // 任意アップデートチェック
        if (target.isTypeEnabled(UpdateType.OPTIONAL)) {
            Log.error(TAG, ("checkUpdateType : need check (" + UpdateType.OPTIONAL.name() + ")"));
            if (needsOptionalUpdate2(result.optionalUpdate)) {
                // This is the same device-entry gate as the forced branch, applied to the optional
                // update.
                if (deviceSpecificMessage == null || deviceSpecificMessage.getLastSupportedVersion() == 0) {
                    pendingUpdateInfo = result.optionalUpdate;
                    notificationDialogInfo = new NotificationDialogInfoImpl(result.marketUrl, pendingUpdateInfo);
                    return UpdateType.OPTIONAL;
                }
                if (deviceSpecificMessage.getLastSupportedVersion() > 310000291) {
                    pendingUpdateInfo = result.optionalUpdate;
                    notificationDialogInfo = new NotificationDialogInfoImpl(result.marketUrl, pendingUpdateInfo);
                    return UpdateType.OPTIONAL;
                }
            }
        } else {
            Log.error(TAG, ("checkUpdateType : not need check (" + UpdateType.OPTIONAL.name() + ")"));
        }

        // お知らせチェック
        if (target.isTypeEnabled(UpdateType.ALERT)) {
            Log.error(TAG, ("checkUpdateType : need check (" + UpdateType.ALERT.name() + ")"));
            if (isAlertInPeriod(result.alert)) {
                pendingUpdateInfo = result.alert;
                notificationDialogInfo = new NotificationDialogInfoImpl(result.marketUrl, result.alert);
                return UpdateType.ALERT;
            }
        } else {
            Log.error(TAG, ("checkUpdateType : not need check (" + UpdateType.ALERT.name() + ")"));
        }

        return UpdateType.NONE;
    }

    /**
     * Returns the first entry whose target device matches, or null if none does. Entries without a
     * device are skipped, and the list itself must be non-null.
     */
    private DeviceSpecificMessageEntity findDeviceSpecificMessage(final List<DeviceSpecificMessageEntity> entities) {
        for (final DeviceSpecificMessageEntity entity : entities) {
            final TargetDeviceEntity target = entity.getDevice();
            if (target != null && target.matchesDevice()) {
                return entity;
            }
        }
        return null;
    }

    /**
     * No entry, or an inactive one, never shows. A null or 0 interval never shows either. With no
     * log the message shows, and a changed version name shows it again. Otherwise it shows only
     * once intervalDays have passed since the logged time.
     */
    private boolean shouldShowDeviceSpecificMessage(final DeviceSpecificMessageEntity entity) {
        if (entity == null) {
            return false;
        }

        if (!entity.isActive()) {
            // エントリーはあるが有効でないパターン
            return false;
        }

        final Context context = Application.getAppContext();

        final Integer intervalDays = entity.getIntervalDays();
        if (intervalDays == null || intervalDays == 0) {
            // Clearing the log means that if an interval is set later, the message counts as never
            // shown.
            PreferenceUtil.setLastUpdateLogOfDeviceSpecificMessage(context, null);
            return false;
        }

        final UpdateLog updateLog = PreferenceUtil.getLastUpdateLogOfDeviceSpecificMessage(context);
        if (updateLog == null) {
            // お知らせ表示ログがない = 初回表示
            return true;
        }

        final String currentVersion = HuluUtils.getVersionName(context);
        final String lastUpdateVersion = updateLog.getAppVersionName();

        Log.debug(TAG, "currentVersion = " + currentVersion + ", lastUpdateVersion = " + lastUpdateVersion);
        if (!currentVersion.equals(lastUpdateVersion)) {
            // 前回お知らせを出した時点から、バージョンが更新されている場合は再度お知らせを出す
            return true;
        }

        // The test is strictly after the interval. For example, logged at T with 2 days, it shows
        // only once now exceeds T + 172800000 ms.
        return System.currentTimeMillis() > (updateLog.getTime() + TimeUnit.DAYS.toMillis(intervalDays));
    }

    /**
     * True only when optionalDeviceVersion exceeds 310000291 and the reminder interval in
     * shouldShowOptionalUpdate also allows it.
     */
    private boolean needsOptionalUpdate2(final UpdateInfoEntity update) {
        final int optionalDeviceVersion = update.optionalDeviceVersion;
        Log.debug(TAG, "needsOptionalUpdate() optionalDeviceVersion =" + optionalDeviceVersion);

        if (!isDeviceVersionAbove(optionalDeviceVersion)) {
            // OTAが不要はと判断された場合はここ
            return false;
        }

        return shouldShowOptionalUpdate(update);
    }

    /**
     * A forced update has no reminder interval, so it is returned on every check for as long as
     * requiredDeviceVersion stays above 310000291.
     */
    private boolean needsForceUpdate2(UpdateInfoEntity update){
        final int requiredDeviceVersion = update.requiredDeviceVersion;
        Log.debug(TAG, "needsForceUpdate() requiredDeviceVersion:" + requiredDeviceVersion);
        return isDeviceVersionAbove(requiredDeviceVersion);
    }

    /**
     * The comparison is strict: 310000291 itself gives false, and 310000292 gives true.
     */
    private boolean isDeviceVersionAbove(final int optionalDeviceVersion) {
        return 310000291 < optionalDeviceVersion;
    }


    /**
     * Shows again when the version name differs from the one saved by recordUpdateShown, including
     * when none is saved. Otherwise it shows only after optionalVersionExpiredDays. For example,
     * saved at T with 3 days, it is true only once now exceeds T + 259200000 ms.
     */
    private boolean shouldShowOptionalUpdate(final UpdateInfoEntity update) {
        final Context context = Application.getAppContext();

        final String currentVersion = HuluUtils.getVersionName(context); // 現在のバージョン
        final String lastCheckVersion = PreferenceUtil.getVersionOfLastUpdateCheck(context); // 前回チェックしたときのバージョン

        Log.debug(TAG, "currentVersion = " + currentVersion + ", last check version = " + lastCheckVersion);

        if (!currentVersion.equals(lastCheckVersion)) {
            // 前回表示時点から、バージョンが更新されている場合は再度アラートを出す
            return true;
        }

        // 上記以外の場合は、前回表示日時からoptionalVersionExpiredDaysの日数を過ぎている場合のみアラートを出す

        final long expiredDays = update.optionalVersionExpiredDays;

        final long now = System.currentTimeMillis();

        final long remindTime = PreferenceUtil.getApiDateOfLastMessageDisplay(Application.getAppContext());
        return now > remindTime + TimeUnit.DAYS.toMillis(expiredDays);
    }

    /**
     * True when now lies between the start and end dates, with both ends inclusive. Dates are
     * parsed in the default time zone. An empty date or a parse failure gives false.
     */
    private boolean isMaintenanceInPeriod(final UpdateInfoEntity maintenancInfo) {
        // yyyy/MM/dd HH:mm:ss
        final DateFormat inputFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);

        if (TextUtils.isEmpty(maintenancInfo.viewStartDate) || TextUtils.isEmpty(maintenancInfo.viewEndDate)) {
            return false;
        }

        try {
            final long maintenanceStartTime = inputFormat.parse(maintenancInfo.viewStartDate).getTime();
            final long maintenanceEndTime = inputFormat.parse(maintenancInfo.viewEndDate).getTime();

            final long now = System.currentTimeMillis();
            boolean isInTime = (maintenanceStartTime <= now) && (now <= maintenanceEndTime);
            return isInTime;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;

    }

    /**
     * Same period test as isMaintenanceInPeriod, and the stored show count must also be below the
     * alert's allowed count. For example, a count of 2 with an allowance of 2 returns false even
     * inside the period.
     */
    private boolean isAlertInPeriod(final AlertInfoEntity alertInfo) {
        final Context context = Application.getAppContext();

        // yyyy/MM/dd HH:mm:ss
        final DateFormat inputFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);

        if (TextUtils.isEmpty(alertInfo.viewStartDate) || TextUtils.isEmpty(alertInfo.viewEndDate)) {
            return false;
        }

        boolean isShowAlertRemaining = PreferenceUtil.getAlertShowCount(context) < alertInfo.getShowCountValue();

        try {
            long maintenanceStartTime = inputFormat.parse(alertInfo.viewStartDate).getTime();
            long maintenanceEndTime = inputFormat.parse(alertInfo.viewEndDate).getTime();

            long now = System.currentTimeMillis();
            boolean isInTime = (maintenanceStartTime <= now) && (now <= maintenanceEndTime);

            return isShowAlertRemaining && isInTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Both notifiers clear checking only after the listener returns, so a checkUpdate made from
     * inside the callback is ignored.
     */
    private void notifyFailure2(final CheckUpdateListener listener) {
        Log.warn(TAG, "notifyFailure()");
        listener.onFailure();
        checking = false;
    }

    private void notifySuccess2(final CheckUpdateListener listener, final UpdateType updateType, final boolean isSelectable) {
        Log.warn(TAG, "notifySuccess() UpdateType is " + updateType);
        listener.onSuccess(updateType, isSelectable);
        checking = false;
    }

    /**
     * Saves the current version name with the given time, which is 0 for a forced update and now
     * for an optional one.
     */
    private void saveOptionalVersionInfo2(long timeMills) {
        Log.debug(TAG, "saveOptionalVersionInfo() date = " + timeMills);

        final Context context = Application.getAppContext();
        PreferenceUtil.setVersionOfLastUpdateCheck(context, HuluUtils.getVersionName(context));
        PreferenceUtil.setApiDateOfLastMessageDisplay(context, timeMills);
    }

    /**
     * Releasing the instance makes the next showDialog build a new AppUpdateDialog.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismissDialog();
            dialog = null;
        }
    }

    /**
     * NONE, and any type without a case, yields null, which showDialog treats as nothing to show.
     */
    private AppUpdateDialog.DialogType toDialogType(UpdateType updateType) {
        AppUpdateDialog.DialogType dialogType = null;

        switch (updateType) {
            case MAINTENANCE:
                dialogType = AppUpdateDialog.DialogType.MAINTENANCE;
                break;
            case FORCE:
                dialogType = AppUpdateDialog.DialogType.FORCE_UPDATE;
                break;
            case OPTIONAL:
                dialogType = AppUpdateDialog.DialogType.OPTIONAL_UPDATE;
                break;
            case ALERT:
                dialogType = AppUpdateDialog.DialogType.ALERT;
                break;
            case DEVICE_SPECIFIC_MESSAGE:
                dialogType = AppUpdateDialog.DialogType.PLATFORM_SPECIFIC_MESSAGE;
                break;
            case NONE:
            default:
                break;
        }

        return dialogType;
    }
}

/*
 * Keeps recommendation content refreshed: each update schedules a background refresh and, when a
 * user profile is loaded, refreshes all programs right away. On API 26 and later the background
 * refresh is a JobScheduler job; on older versions it is a repeating alarm that starts
 * UpdateRecommendationsService every half day. The listener gets true only after the immediate
 * refresh, and false when the context or the profile is missing.
 */
package jp.obnovio.android.manager.device_screen;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import jp.obnovio.android.common.Log;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.recommendations.RecommendationChannelUtil;
import jp.obnovio.android.recommendations.UpdateChannelJobService;
import jp.obnovio.android.recommendations.UpdateRecommendationsService;

public class AndroidTVScreenController extends DeviceScreenControllerBase {
    private static final String tag = AndroidTVScreenController.class.getSimpleName();

    AndroidTVScreenController(Context context) {
        super(context);
    }

    /**
     * Schedules job id 1 on any network. Scheduling again with the same id replaces the pending
     * job instead of adding a second one.
     */
    private static void scheduleUpdateChannel(Context context) {
        Log.debug(tag, "scheduleUpdateChannel");
        ComponentName jobInfoService = new ComponentName(context, UpdateChannelJobService.class);
        JobInfo.Builder builder = new JobInfo.Builder(1, jobInfoService);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

        JobScheduler scheduler =
            (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        // A missing JobScheduler service is logged and skipped, so no channel job is queued.
        if (scheduler == null) {
            Log.info(tag, "fail to schedule syncing channel.");
        } else {
            scheduler.schedule(builder.build());
        }
    }

    @SuppressWarnings("deprecation")
    private static void scheduleRecommendationUpdate(Context context) {
        Log.debug(tag, "scheduleRecommendationUpdate");
        PendingIntent alarmIntent =
            PendingIntent.getService(context, 0, new Intent(context, UpdateRecommendationsService.class), 0);

        final AlarmManager alarmManager =
            (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling first clears any earlier alarm for the same PendingIntent. A start time of 0
        // on the elapsed clock is already past, so the first run comes as soon as the system
        // allows.
        alarmManager.cancel(alarmIntent);
        alarmManager.setInexactRepeating(
            AlarmManager.ELAPSED_REALTIME,
            0,
            AndroidTVScreenController.getUpdateInterval(),
            alarmIntent);
    }

    @Override
    public void update(UpdateListener listener) {
        Log.debug(tag, "update");
        final Context context = getContext();
        if (context == null) {
            Log.info(tag, "Context is null");
            if (listener != null) {
                listener.onUpdateResult(false);
            }
            return;
        }

        // Scheduling happens before the profile check, so a background refresh is queued even when
        // update then reports false.
        if (android.os.Build.VERSION_CODES.O <= android.os.Build.VERSION.SDK_INT) {
            scheduleUpdateChannel(context);
        } else {
            scheduleRecommendationUpdate(context);
        }

        if (DataManager.getInstance() == null
            || DataManager.getInstance().getCurrentUserProfile() == null) {
            Log.info(tag, "DataManager or ActiveProfile is null");
            if (listener != null) {
                listener.onUpdateResult(false);
            }
            return;
        }
        RecommendationChannelUtil.refreshAllPrograms(context);

        if (listener != null) {
            listener.onUpdateResult(true);
        }
    }
}

package jp.obnovio.android.recommendations;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;

import jp.obnovio.android.common.Log;
import jp.obnovio.android.model.Meta;

@TargetApi(Build.VERSION_CODES.O)
public class RecommendationChannelUtil {
    private static final String logTag = RecommendationChannelUtil.class.getSimpleName();

    /**
     * The cast binds before the addition, so the long is truncated to int first. Channel 5 gives
     * job 1005. Scheduling again with the same job ID replaces the pending job.
     */
    private static int toJobId(long channelId) {
        return (int) channelId + 1000;
    }

    /**
     * すべての番組を更新する
     *
     * @param context Context
     */
    public static void refreshAllPrograms(Context context) {
        // Each helper here does nothing below API 26, so callers need no version check of their
        // own.
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            UpdateProgramsJobService.getInstance().updateRecommendations(context);
        }
    }

    /**
     * お気に入りから番組をチャンネルから削除する
     *
     * @param context   Context
     * @param seriesId シリーズID
     */
    public static void removeProgram(Context context, int seriesId) {
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            UpdateProgramsJobService.getInstance().addSeriesToWatchNext(context, seriesId);
        }
    }

    /**
     * 再生を途中で止めたときなど番組をチャンネルに追加する
     *
     * @param context Context
     * @param meta    Meta
     */
    public static void publishProgram(Context context, Meta meta) {
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            UpdateProgramsJobService.getInstance().removeContinueProgram(context, meta);
            UpdateProgramsJobService.getInstance().updateRecommendations(context);
        }
    }

    /**
     * チャンネルから番組を更新する
     *
     * @param context Context
     * @param meta    Meta
     */
    public static void updateProgram(Context context, Meta meta) {
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            UpdateProgramsJobService.getInstance().removeWatchlistProgram(context, meta);
        }
    }

    /**
     * 再生が完了したときなど番組をWatchNextチャンネルから削除する
     *
     * @param context   Context
     * @param seriesId シリーズID
     */
    public static void removeWatchNextProgram(Context context, int seriesId) {
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            UpdateProgramsJobService.getInstance().syncFavoriteState(context, seriesId);
        }
    }

    /**
     * スケジューリングタスクに同期チャンネルを追加する
     *
     * @param context   Context
     * @param channelId 同期させたいチャンネルID
     * @param millis    ジョブ待ちの最小よみこみ待ちの遅延
     */
    static void scheduleChannelSync(Context context, long channelId, long millis) {
        // -1 is the "no channel" value from findChannelId, so nothing is scheduled for it.
        if (-1L == channelId) {
            return;
        }
        ComponentName serviceComponent = new ComponentName(context, UpdateProgramsJobService.getInstance().getClass());
        // setPersisted(true) requires the RECEIVE_BOOT_COMPLETED permission, otherwise building
        // the job throws.
        JobInfo.Builder builder = new JobInfo.Builder(toJobId(channelId), serviceComponent);
        // Set type of network your job needs.
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        // Keep the job across device reboots.
        builder.setPersisted(true);
        //  Set  the minimum delay to be taken before the job can be processed.
        builder.setMinimumLatency(millis);

        PersistableBundle persistableBundle = new PersistableBundle();
        // This key is the same string as TvContract.EXTRA_CHANNEL_ID.
        persistableBundle.putLong("android.media.tv.extra.CHANNEL_ID", channelId);
        builder.setExtras(persistableBundle);

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        // When the system returns no JobScheduler, the sync is skipped and only logged.
        if (null == jobScheduler) {
            Log.debug(logTag, "fail to schedule syncing channel.");
        } else {
            jobScheduler.schedule(builder.build());
        }
    }
}

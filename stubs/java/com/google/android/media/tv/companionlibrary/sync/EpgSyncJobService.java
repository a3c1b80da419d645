/* Stand-in for the Android TV input companion library's EpgSyncJobService (a sample library that no registry serves): a JobService that writes a TV input's channels into the TV provider. */
package com.google.android.media.tv.companionlibrary.sync;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.PersistableBundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.media.tv.companionlibrary.model.Channel;
import com.google.android.media.tv.companionlibrary.model.Program;

import java.util.List;

/**
 * Each run replaces the input's channel rows with those of getChannels(), then broadcasts
 * ACTION_SYNC_STATUS_CHANGED locally with SYNC_FINISHED, or SYNC_ERROR and an error code.
 */
public abstract class EpgSyncJobService extends JobService {
    public static final String PREFERENCE_EPG_SYNC = "com.google.android.media.tv.companionlibrary.sync.preferences";
    public static final String BUNDLE_KEY_INPUT_ID = "bundle_key_input_id";
    public static final String BUNDLE_KEY_SYNC_PERIOD = "bundle_key_sync_period";
    public static final String ACTION_SYNC_STATUS_CHANGED = "com.google.android.media.tv.companionlibrary.sync.ACTION_SYNC_STATUS_CHANGED";
    public static final String SYNC_STATUS = "sync_status";
    public static final String SYNC_FINISHED = "sync_finished";
    public static final String SYNC_ERROR = "sync_error";
    public static final String BUNDLE_KEY_ERROR_REASON = "bundle_key_error_reason";

    public static final int ERROR_EPG_SYNC_CANCELED = 1;
    public static final int ERROR_INPUT_ID_NULL = 2;
    public static final int ERROR_NO_CHANNELS = 4;
    public static final int ERROR_DATABASE_INSERT = 5;

    private static final int PERIODIC_SYNC_JOB_ID = 0x7E500000;
    private static final int REQUEST_SYNC_JOB_ID = 0x7E500001;

    public abstract List<Channel> getChannels();

    public abstract List<Program> getProgramsForChannel(Uri channelUri, Channel channel, long startMs, long endMs);

    @Override
    public boolean onStartJob(JobParameters params) {
        String inputId = params.getExtras().getString(BUNDLE_KEY_INPUT_ID);
        if (inputId == null) {
            broadcastError(ERROR_INPUT_ID_NULL);
            return false;
        }
        new Thread(() -> {
            syncChannels(inputId);
            jobFinished(params, false);
        }, "EpgSyncJobService").start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        broadcastError(ERROR_EPG_SYNC_CANCELED);
        return false;
    }

    /**
     * Only channel rows are written. getProgramsForChannel is never called and the sync-period
     * extra is never read, so unlike the library's service this stub stores no programs for the
     * input.
     */
    private void syncChannels(String inputId) {
        List<Channel> channels = getChannels();
        if (channels == null || channels.isEmpty()) {
            broadcastError(ERROR_NO_CHANNELS);
            return;
        }
        ContentResolver resolver = getContentResolver();
        resolver.delete(TvContract.buildChannelsUriForInput(inputId), null, null);
        for (Channel channel : channels) {
            if (resolver.insert(TvContract.Channels.CONTENT_URI, channel.toContentValues()) == null) {
                broadcastError(ERROR_DATABASE_INSERT);
                return;
            }
        }
        broadcast(new Intent(ACTION_SYNC_STATUS_CHANGED).putExtra(BUNDLE_KEY_INPUT_ID, inputId)
                .putExtra(SYNC_STATUS, SYNC_FINISHED));
    }

    private void broadcastError(int reason) {
        broadcast(new Intent(ACTION_SYNC_STATUS_CHANGED).putExtra(SYNC_STATUS, SYNC_ERROR)
                .putExtra(BUNDLE_KEY_ERROR_REASON, reason));
    }

    private void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /** Syncs the input once, as soon as the scheduler can. */
    public static void requestImmediateSync(Context context, String inputId, long syncDuration, ComponentName jobServiceComponent) {
        schedule(context, new JobInfo.Builder(REQUEST_SYNC_JOB_ID, jobServiceComponent)
                .setExtras(extras(inputId, syncDuration))
                .setOverrideDeadline(0));
    }

    /** Syncs the input every fullSyncPeriod milliseconds. */
    public static void setUpPeriodicSync(Context context, String inputId, ComponentName jobServiceComponent,
                                         long fullSyncPeriod, long syncDuration) {
        schedule(context, new JobInfo.Builder(PERIODIC_SYNC_JOB_ID, jobServiceComponent)
                .setExtras(extras(inputId, syncDuration))
                .setPeriodic(fullSyncPeriod)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY));
    }

    public static void cancelAllSyncRequests(Context context) {
        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        jobScheduler.cancel(PERIODIC_SYNC_JOB_ID);
        jobScheduler.cancel(REQUEST_SYNC_JOB_ID);
    }

    private static PersistableBundle extras(String inputId, long syncDuration) {
        PersistableBundle extras = new PersistableBundle();
        extras.putString(BUNDLE_KEY_INPUT_ID, inputId);
        extras.putLong(BUNDLE_KEY_SYNC_PERIOD, syncDuration);
        return extras;
    }

    private static void schedule(Context context, JobInfo.Builder job) {
        context.getSystemService(JobScheduler.class).schedule(job.build());
    }
}

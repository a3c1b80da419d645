/*
 * Job service that makes sure the app's preview channel exists in the TV provider, then schedules
 * a channel sync job. onStartJob runs an UpdateChannelTask off the main thread and returns true,
 * so the job stays open until onPostExecute calls jobFinished; onStopJob cancels the task. The
 * task looks up an existing channel row. If none is found, it creates one with a display name,
 * launch intent and logo, and asks the system to make it browsable. Finally it passes the channel
 * id to RecommendationChannelUtil.scheduleChannelSync with a one-second minimum delay.
 */
package jp.obnovio.android.recommendations;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import androidx.tvprovider.media.tv.Channel;
import androidx.tvprovider.media.tv.ChannelLogoUtils;
import androidx.tvprovider.media.tv.TvContractCompat;

import jp.obnovio.android.HomeActivity;
import jp.obnovio.android.R;
import jp.obnovio.android.common.Log;

/**
 * チャンネルを更新する
 */
public class UpdateChannelJobService extends JobService {
    private static final String logTag = RecommendationChannelUtil.class.getSimpleName();

    private UpdateChannelTask channelTask;

    @Override
    public boolean onStartJob(final JobParameters params) {
        Log.debug(logTag, "start update channel");

        channelTask = new UpdateChannelTask(getApplicationContext()) {
            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                // The reschedule flag is the inverse of success. doInBackground always returns
                // TRUE, so no retry is requested from here.
                jobFinished(params, !success);
            }
        };
        channelTask.execute();
        // True tells the scheduler the work continues asynchronously and jobFinished will be
        // called later.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        if (null != channelTask) {
            channelTask.cancel(true);
        }
        // Returning true asks the scheduler to run the job again after this stop.
        return true;
    }

    /**
     * チャンネル更新タスク
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static class UpdateChannelTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * findChannelId reads only column 0, the _id.
         */
        private static final String[] CHANNEL_PROJECTION = {
                "_id",
                "display_name",
                "browsable"};

        private final Context context;

        UpdateChannelTask(Context context) {
            this.context = context;
        }

        /**
         * Reuses any channel already present; only a negative id from findChannelId leads to an
         * insert.
         */
        private static long createChannel(Context context) {
            long channelId = findChannelId(context);
            if (0L <= channelId) {
                return channelId;
            }

            Intent intent = new Intent(context, HomeActivity.class);
            // Opening the app from the channel starts HomeActivity in a fresh task, clearing any
            // existing one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Channel.Builder builder = new Channel.Builder();
            builder.setType("TYPE_PREVIEW")
                    .setDisplayName(context.getString(R.string.h))
                    .setAppLinkIntent(intent);

            Uri channelUrl = context.getContentResolver().insert(
                    TvContractCompat.Channels.CONTENT_URI, builder.build().toContentValues());
            // parseId reads the numeric last segment of the URI of the inserted row.
            channelId = ContentUris.parseId(channelUrl);

            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.i);
            ChannelLogoUtils.storeChannelLogo(context, channelId, bitmap);

            return channelId;
        }

        /**
         * チャンネルIDを取得する
         *
         * @param context コンテキスト
         * @return チャンネルID 無ければ -1
         */
        private static long findChannelId(Context context) {
            // -1 is the not-found marker. doInBackground checks for it, and scheduleChannelSync
            // returns early on it.
            long channelId = -1;
            try (Cursor cursor = context.getContentResolver().query(TvContractCompat.Channels.CONTENT_URI,
                    CHANNEL_PROJECTION, null, null, null)) {
                // Takes the first row, with no filter on name or type. A null or empty cursor
                // leaves -1.
                if (null != cursor && cursor.moveToFirst()) {
                    channelId = cursor.getLong(0);
                }
            }

            return channelId;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            long channelId = findChannelId(context);
            if (channelId == -1L) {
                channelId = createChannel(context);
                // Only a newly created channel is requested as browsable; a channel found in the
                // provider is left as it is.
                TvContractCompat.requestChannelBrowsable(context, channelId);
            }

            // Runs for both found and newly created ids. The 1000 ms argument delays the sync job
            // by at least one second.
            RecommendationChannelUtil.scheduleChannelSync(context, channelId, 1000L);

            return Boolean.TRUE;
        }
    }
}

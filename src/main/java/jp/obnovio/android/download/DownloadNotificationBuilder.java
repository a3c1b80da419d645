/*
 * Builds the notification shown for a download. Tapping it opens TopActivity through a one-shot
 * PendingIntent, and the notification then removes itself. On Android O and later it is tagged
 * with a fixed channel id; DownloadNotificationManager registers a channel under that same id when
 * it posts the notification.
 */
package jp.obnovio.android.download;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.utils.PendingIntentWrapper;

/**
 * This is the Builder class for creating download notification.
 *
 */
@Instrumented
public class DownloadNotificationBuilder {
    private final Notification.Builder builder;

    /**
     * The fourth argument is passed to createTopActivityIntent as the value for the deep link. If
     * it is empty, the intent carries no data URI.
     */
    public DownloadNotificationBuilder(Context context, String title, String message, String episodeTitle) {
        final int requestCode = 0;
        // Every notification built here uses request code 0. FLAG_ONE_SHOT lets the resulting
        // PendingIntent be sent only once.
        PendingIntent pIntent = PendingIntentWrapper.getActivityFlagged(context, requestCode, createTopActivityIntent(context, episodeTitle), PendingIntent.FLAG_ONE_SHOT);
        builder = new Notification.Builder(context);
        builder.setContentIntent(pIntent);
        builder.setContentTitle(title);
        // BigTextStyle shows the whole message when the notification is expanded, while
        // setContentText supplies the collapsed single-line text.
        builder.setStyle(new Notification.BigTextStyle().bigText(message));
        builder.setContentText(message);
        builder.setLargeIcon(BitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        builder.setSmallIcon(R.drawable.ic_play);
        builder.setWhen(System.currentTimeMillis());
        // Lights, sound and vibration come from the system defaults. From Android O on, the
        // channel's own settings govern these instead.
        builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        // The notification is dismissed as soon as the user taps it.
        builder.setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This id must match a channel registered before the notification is posted.
            // DownloadNotificationManager reads it back through getChannelId().
            builder.setChannelId("channel_id_download");
        }
    }

    // Opens TopActivity, with a deep link to the given id when one is set
    private static Intent createTopActivityIntent(Context context, String assetId) {
        Intent publicIntent = new Intent(context, TopActivity.class);
        publicIntent.putExtra("mode", 1);
        if (!TextUtils.isEmpty(assetId)) {
            // The id is inserted into the app_deep_link_home_id string resource, and the result is
            // parsed as the intent's URI.
            publicIntent.setData(Uri.parse(context.getString(R.string.app_deep_link_home_id, assetId)));
        }
        // Limits the intent to this app's own package.
        publicIntent.setPackage(context.getPackageName());
        return publicIntent;
    }

    public Notification build() {
        return builder.build();
    }
}

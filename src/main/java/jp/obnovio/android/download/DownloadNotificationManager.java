/*
 * Posts a download notification through the system NotificationManager. On Android O and later it
 * first creates a channel whose id is read from the notification itself, so the channel always
 * matches the id the builder set.
 */
package jp.obnovio.android.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import java.util.Objects;

import jp.obnovio.android.R;

/**
 * This manager creates notification channel.
 *
 */
public class DownloadNotificationManager {

    private static NotificationManager getManagerWithChannel(Context context, Notification notification) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = context.getString(R.string.channel_name_download);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Creating a channel with an id that already exists does not add a second channel. It
            // updates that channel's name and description, and it keeps the importance the user
            // chose.
            NotificationChannel mChannel = new NotificationChannel(notification.getChannelId(), name, importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.WHITE);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Throws NullPointerException if the notification service cannot be obtained. Before
            // Android O there is no such check, and a null manager only fails later, at notify.
            Objects.requireNonNull(notificationManager);
            notificationManager.createNotificationChannel(mChannel);
        }
        return notificationManager;
    }

    public static void show(Context context, Notification notification) {
        // The notification id is always 1, so each new download notification replaces the one
        // shown before it.
        getManagerWithChannel(context, notification).notify(1, notification);
    }
}

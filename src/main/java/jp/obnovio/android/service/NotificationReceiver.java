/*
 * Handles broadcasts for a scheduled viewing reminder. An "alarm" action posts a notification.
 * Tapping it sends "launch" back to this receiver, which logs analytics and opens TopActivity on a
 * deep link. Dismissing it sends "delete_nortification", which only logs an event. Each broadcast
 * carries the serialized NotificationRealTime under the "schedule" extra, built by createIntent.
 * onReceive stores the context and the decoded schedule in fields that the private helpers read,
 * so the helpers may only run after onReceive has set them.
 */
package jp.obnovio.android.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;
import java.util.Objects;

import jp.obnovio.android.R;
import jp.obnovio.android.firebaseanalytics.FAEventManager;
import jp.obnovio.android.model.realm.NotificationRealTime;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.utils.PendingIntentWrapper;
import jp.obnovio.android.utils.SerializableUtils;

@Instrumented
public class NotificationReceiver extends BroadcastReceiver{
    /**
     * Set at the start of each onReceive; openTopActivity and showNotification use it instead of
     * taking a context parameter.
     */
    private Context context;
    /**
     * Decoded from the "schedule" extra on each broadcast; onReceive returns before any helper
     * runs when it is null.
     */
    private NotificationRealTime notificationRealTime;

    /**
     * Builds an explicit broadcast back to this receiver. The action string selects the branch in
     * onReceive, and the schedule travels as a serialized byte array that onReceive reads back
     * with getByteArrayExtra.
     */
    public static Intent createIntent(Context context, String type, NotificationRealTime notificationRealTime) {
        Intent intent = new Intent();
        intent.setClass(context.getApplicationContext(), NotificationReceiver.class);
        intent.setAction(type);
        intent.setPackage(context.getPackageName());
        intent.putExtra("schedule", SerializableUtils.serialize(notificationRealTime));

        return intent;
    }

    /**
     * Creates the reminder channel on Android 8.0 and later before returning the manager, because
     * notifications posted there need a channel id; creating it again with the same id does not
     * add a second channel.
     */
    private NotificationManager getNotificationManager(Context applicationContext) {
        NotificationManager notificationManager = (NotificationManager)applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel_id_schedule", "視聴予約", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.WHITE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            Objects.requireNonNull(notificationManager).createNotificationChannel(notificationChannel);
        }

        return notificationManager;
    }

    /**
     * Starts TopActivity in a fresh task with mode 1 and a deep-link URI formatted from the
     * schedule's ref id. CLEAR_TASK drops any existing activities, and NEW_TASK is required
     * because a receiver context is not an activity.
     */
    private void openTopActivity() {
        Intent activityIntent = new Intent(context, TopActivity.class);
        activityIntent.putExtra("mode", 1);
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activityIntent.setData(Uri.parse(context.getString(R.string.deeplink_url, notificationRealTime.getRefId())));
        context.startActivity(activityIntent);
    }

    private void showNotification() {
        // Schedules already marked as started post nothing, so a late alarm stays silent.
        if (notificationRealTime == null || notificationRealTime.isAlreadyStarted()) {
            return;
        }

        // The tap and dismiss intents differ only by action, which keeps them as two distinct
        // PendingIntents even though both use the schedule id as request code. FLAG_UPDATE_CURRENT
        // refreshes the extras of an earlier one.
        Intent broadcastIntent = createIntent(context, "launch", notificationRealTime);
        Intent deletedIntent = createIntent(context, "delete_nortification", notificationRealTime);

        PendingIntent pendingIntent = PendingIntentWrapper.getBroadcastFlagged(context, notificationRealTime.getId(), broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The content text fills the alarm template with the start time as HH:mm, so a start at
        // 21:05 inserts "21:05". Auto-cancel removes the notification once it is tapped.
        Notification.Builder builder =
                new Notification.Builder(context).setContentIntent(pendingIntent).setDeleteIntent(PendingIntentWrapper.getBroadcastFlagged(context, notificationRealTime.getId(), deletedIntent, PendingIntent.FLAG_UPDATE_CURRENT)).setContentTitle(notificationRealTime.getTitle()).setContentText(String.format(context.getString(R.string.alarm_notification_content_text), DateFormat.format("HH:mm", notificationRealTime.getStartAt()))).setLargeIcon(BitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.ic_launcher)).setSmallIcon(R.drawable.notification_icon).setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS).setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("channel_id_schedule");
        }
        // The schedule id doubles as the notification id, so a repeated alarm for the same
        // schedule replaces the shown notification instead of adding another.
        getNotificationManager(context).notify(notificationRealTime.getId(), builder.build());
    }

    /**
     * Checks only the most recent task; if its top activity is TopActivity, it sends a deep-link
     * intent without CLEAR_TASK and returns true. A failure while reading the task list counts as
     * not running. With no ActivityManager it returns true, so the launch branch ends without
     * opening anything.
     */
    private boolean relaunchTopActivityIfRunning(Context context) {
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

        if (manager == null) {
            return true;
        }

        boolean isRunning = false;
        try {
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
            String topActivityName = tasks.get(0).topActivity.getClassName();
            isRunning = topActivityName.equals(TopActivity.class.getName());
        } catch (Exception ignored) {

        }

        if (isRunning) {
            Intent activityIntent = new Intent(context, TopActivity.class);
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activityIntent.setData(Uri.parse(context.getString(R.string.deeplink_url, notificationRealTime.getRefId())));
            context.startActivity(activityIntent);
        }

        return isRunning;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // Schedules with no data, or belonging to another user, are rejected before any action
        // runs.
        notificationRealTime = (NotificationRealTime)SerializableUtils.deserialize(intent.getByteArrayExtra("schedule"));
        if (notificationRealTime == null) {
            return;
        }
        if (!notificationRealTime.isCurrentUserContent()) {
            return;
        }
        String action = intent.getAction();

        if (action == null) {
            return;
        }
        switch (action) {
            case "launch":
                // A launch is logged to two analytics services before any navigation.
                HLAnalyticsUtil.trackEvent737Category657(context, notificationRealTime.getChannelName(), notificationRealTime.getTitle(), notificationRealTime.getDeliveryDate());
                Bundle parameters = new Bundle();
                parameters.putString("episode_name", notificationRealTime.getChannelName());
                parameters.putString("asset_id", notificationRealTime.getRefId());
                parameters.putString("program_name", notificationRealTime.getTitle());
                parameters.putString("program_id", notificationRealTime.getUniqueId());
                parameters.putString("service_name", "Hulu");
                FAEventManager.logEvent(context.getString(R.string.firebase_analytics_event_content_launch), parameters);

                // When the running TopActivity was reused, the fresh-task launch is skipped.
                if (relaunchTopActivityIfRunning(context)) {
                    return;
                }

                openTopActivity();
                break;

            case "alarm":
                showNotification();
                break;

            case "delete_nortification":
                HLAnalyticsUtil.trackEvent737Category640(context, notificationRealTime.getChannelName(), notificationRealTime.getTitle(), notificationRealTime.getDeliveryDate());
                break;

            default:
                break;
        }
    }
}

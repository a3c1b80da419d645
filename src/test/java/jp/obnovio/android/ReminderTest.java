/*
 * Runs one viewing reminder from storage to the screen it opens, against the stub server with a
 * signed-in profile. The test picks the first listed event that starts more than an hour ahead and
 * saves a reminder for it through NotificationRealTimeManager. It then finds the alarm aimed at
 * NotificationReceiver, fires it, and sends the posted notification's content intent. The started
 * intent carries the programme's deep link and opens TopActivity, whose home player layer must
 * show the channel's episode page, and the registered-reminder list must show the event's name.
 */
package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Locale;

import jp.obnovio.android.api.Api;
import jp.obnovio.android.manager.NotificationRealTimeManager;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.EventMeta;
import jp.obnovio.android.model.realm.NotificationRealTime;
import jp.obnovio.android.service.NotificationReceiver;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.ui.fragment.EpisodeFragment;
import jp.obnovio.android.ui.fragment.HomeFragment;
import jp.obnovio.android.ui.fragment.NotificationRegisteredListFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * A viewing reminder for a programme of the stand-in's schedule, stored through
 * NotificationRealTimeManager as the event screen stores it: its alarm fires ten minutes before
 * the start, NotificationReceiver posts the notification, and its tap opens TopActivity at the
 * programme: its channel's page in the home's player layer.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void reminderFiresAndItsNotificationOpensTheProgramme() throws Exception {
        AppRun.startServer();
        AppRun.signedInMain("Hana");
        Application app = RuntimeEnvironment.getApplication();

        Event event = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
        for (EventMeta meta : AppRun.fetch(Api.getDsearchEvents(new JSONObject().put("limit", 50), false)).events) {
            // An event more than an hour away keeps its ten-minute-early alarm in the future. If
            // no event qualifies, event stays null and its first use below throws.
            if (format.parse(meta.start_at).getTime() > System.currentTimeMillis() + 3_600_000L) {
                event = AppRun.fetch(Api.getEventDetail(meta.unique_id, false, "decorator"));
                // setup is called before startDate and toEpisodeMeta are read below.
                event.setup();
                break;
            }
        }

        NotificationRealTimeManager manager = new NotificationRealTimeManager(app);
        NotificationRealTime reminder = new NotificationRealTime();
        reminder.setId(event.event_id);
        reminder.setRefId(event.toEpisodeMeta().getRefNumberId());
        // The reminder is stored under the user id that DataManager holds for the signed-in
        // account.
        reminder.setProfileId(DataManager.peekInstance().getUserId());
        reminder.setStartAt(event.startDate);
        reminder.setTitle(event.name);
        reminder.setUniqueId(event.unique_id);
        manager.save(reminder);
        // Only one reminder is stored, so the joined list holds just this event's unique id.
        assertEquals(event.unique_id, manager.joinUniqueIds());

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Takes the first scheduled alarm whose pending intent targets NotificationReceiver; get
        // throws if save scheduled none.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().stream()
                .filter(a -> a.operation != null && NotificationReceiver.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName()))
                .findFirst().get();
        // The alarm fires 600,000 ms (ten minutes) before the start, so a start at 21:00 fires at
        // 20:50.
        assertEquals(event.startDate.getTime() - 600_000L, alarm.getTriggerAtMs());
        // Sending the pending intent delivers the broadcast; idling the main looper lets the
        // receiver post its notification.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        // The notification is looked up by the event id as its notification id.
        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(event.event_id);
        assertEquals(event.name, shadowOf(posted).getContentTitle());
        posted.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        // The content intent's activity start is recorded on the application instead of launched,
        // so it can be inspected here.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TopActivity.class.getName(), opened.getComponent().getClassName());
        // The expected data is deeplink_url formatted with the programme's ref number id.
        assertEquals(Uri.parse(app.getString(R.string.deeplink_url, event.toEpisodeMeta().getRefNumberId())), opened.getData());
        manager.close();

        // the shell opens at the programme's channel, in the home's player layer
        TopActivity top = Robolectric.buildActivity(TopActivity.class, opened).setup().get();
        // The episode meta's id is the channel the opened page must show.
        int channel = event.toEpisodeMeta().metaId;
        AppRun.follow(top, a -> programmePage(a) != null && programmePage(a).getEpisodeMeta() != null, 20_000);
        assertEquals(channel, programmePage(top).getEpisodeMeta().metaId);

        // the registered-reminder list shows it
        top.replaceContent(NotificationRegisteredListFragment.newInstance(), null);
        String name = event.name;
        // replaceContent swaps the home for the list; follow then waits until the event's name is
        // among the visible texts.
        AppRun.follow(top, a -> AppRun.visibleTexts(a).contains(name), 10_000);
        assertTrue(AppRun.visibleTexts(top).toString(), AppRun.visibleTexts(top).contains(name));
    }

    /** The episode page in the shell home's player layer, or null. */
    private static EpisodeFragment programmePage(android.app.Activity shell) {
        // Only HomeFragment content holds the player layer; any other content gives null.
        androidx.fragment.app.Fragment home = ((TopActivity) shell).getContentFragment();
        androidx.fragment.app.Fragment page = home instanceof HomeFragment
                ? home.getChildFragmentManager().findFragmentById(R.id.home_detail_fragment) : null;
        return page instanceof EpisodeFragment ? (EpisodeFragment) page : null;
    }
}

/*
 * Stores real-time notification records in the default Realm and schedules a wake-up alarm for
 * each one. save writes a record and, in the same transaction, either removes it again because it
 * has already started or registers an exact RTC_WAKEUP alarm ten minutes before its start that
 * broadcasts to NotificationReceiver. The delete, find and join methods all use the single Realm
 * opened in the constructor, and close releases it. A Realm instance is tied to the thread that
 * opened it. checkAlarmAvailability lets callers test whether exact alarms can be set before
 * saving.
 */
package jp.obnovio.android.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.IntDef;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.List;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.model.realm.NotificationRealTime;
import jp.obnovio.android.service.NotificationReceiver;
import jp.obnovio.android.utils.PendingIntentWrapper;

public class NotificationRealTimeManager {

    /**
     * Source-only int constants returned by checkAlarmAvailability; the IntDef lets lint check
     * that results are compared only against these three values.
     */
    @IntDef(value = {
            AlarmAvailability.OK,
            AlarmAvailability.NO_ALARM_MANAGER,
            AlarmAvailability.NO_EXACT_ALARM
    })
    @Retention(RetentionPolicy.SOURCE)
    private @interface AlarmAvailability {

        int OK = 0;
        int NO_ALARM_MANAGER = 1;
        int NO_EXACT_ALARM = 2;
    }

    /**
     * Opened from the default configuration in the constructor and shared by every query and write
     * here; it stays open until close is called.
     */
    private final Realm realm;
    private final Context context;
    private final int userId;

    public NotificationRealTimeManager(Context context) {

        this.context = context;
        realm = Realm.getDefaultInstance();
        userId = DataManager.peekInstance().getUserId();
    }

    @AlarmAvailability
    public int checkAlarmAvailability() {

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return AlarmAvailability.NO_ALARM_MANAGER;
        }

        // The exact-alarm permission exists only from Android 12 (API 31); on older versions a
        // present AlarmManager is enough to report OK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!am.canScheduleExactAlarms()) {
                return AlarmAvailability.NO_EXACT_ALARM;
            }
        }

        return AlarmAvailability.OK;
    }

    /**
     * Returns true only when a matching record existed and was deleted. If the Realm is already
     * inside a transaction it returns false without deleting, because beginTransaction cannot be
     * nested.
     */
    public boolean deleteByUniqueId(String uniqueId) {

        RealmObject realmObject = findByUniqueId(uniqueId);
        if (realmObject != null) {
            if (realm.isInTransaction()) {
                return false;
            }
            realm.beginTransaction();
            realmObject.deleteFromRealm();
            realm.commitTransaction();
            return true;
        }
        return false;
    }

    public void deleteStarted() {

        RealmResults<NotificationRealTime> list = findAll();

        // Each started notification is deleted in its own transaction; notifications that have not
        // started are kept.
        for (NotificationRealTime notification : list) {
            if (notification.isAlreadyStarted()) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        notification.deleteFromRealm();
                    }
                });
            }
        }
    }

    /**
     * All matching records are deleted in one transaction, and ids with no stored record are
     * skipped. The raw List is cast to List<String>, so a non-String element throws
     * ClassCastException.
     */
    public void deleteByUniqueIds(List uniqueIds) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                for (String uniqueId : (List<String>) uniqueIds) {
                    RealmObject realmObject = findByUniqueId(uniqueId);
                    if (realmObject != null) {
                        realmObject.deleteFromRealm();
                    }
                }
            }
        });
    }

    public void close() {
        realm.close();
    }

    public RealmResults findAll() {
        return realm.where(NotificationRealTime.class).findAll();
    }

    public NotificationRealTime findByUniqueId(String uniqueId) {
        return realm
                .where(NotificationRealTime.class)
                .equalTo("uniqueId", uniqueId)
                .findFirst();
    }

    /**
     * Joins every stored uniqueId with commas in result order, e.g. records a, b, c give "a,b,c";
     * the comma is added only before the second and later ids.
     */
    public String joinUniqueIds() {
        StringBuilder builder = new StringBuilder();

        RealmResults<NotificationRealTime> list = findAll();
        for (NotificationRealTime notification : list) {
            if (builder.length() != 0) {
                builder.append(",");
            }
            builder.append(notification.getUniqueId());
        }

        return builder.toString();
    }

    public void save(final NotificationRealTime notification) {
        // insertOrUpdate and the alarm step run in one transaction, which is what allows
        // scheduleAlarm to call deleteFromRealm on the stored copy.
        realm.executeTransaction(realm -> saveAndSchedule(notification, realm));
    }

    private void saveAndSchedule(NotificationRealTime notification, Realm realm) {
        realm.insertOrUpdate(notification);
        scheduleAlarm(notification);
    }

    private void scheduleAlarm(NotificationRealTime notification) {

        // 既にスタート済みの場合はアラームの登録は行わない.
        if (notification.isAlreadyStarted()) {
            // insertOrUpdate leaves the passed object unmanaged, so the row just written is looked
            // up again and that managed copy is deleted.
            NotificationRealTime stored = findByUniqueId(notification.getUniqueId());
            if (stored != null) {
                stored.deleteFromRealm();
            }
            return;
        }

        Intent intent = NotificationReceiver.createIntent(context, "alarm", notification);

        // The notification id is the request code and FLAG_UPDATE_CURRENT is set, so saving the
        // same id again replaces the pending broadcast rather than adding a second alarm.
        PendingIntent pi = PendingIntentWrapper.getBroadcastFlagged(context, notification.getId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar time = Calendar.getInstance();

        long startAtTime = notification.getStartAt().getTime();
        time.setTimeInMillis(startAtTime);
        // The alarm fires ten minutes early: a startAt of 20:00 gives an alarm at 19:50 in the
        // default time zone.
        time.add(Calendar.MINUTE, -(10));

        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
            // On Android 12 and later setExact needs the exact-alarm permission, which is what
            // checkAlarmAvailability tests.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), pi);
        }
    }
}

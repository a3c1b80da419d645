/*
 * Date helpers that work in the device's default time zone. They cover a three-way time-of-day
 * slot and null-tolerant past, future and range checks against the current moment. They also build
 * day and period ranges as yyyyMMddHHmmss strings, compare days, format dates from string
 * resources in the app locale, and format durations as clock text.
 */
package jp.obnovio.android.utils;

import android.content.Context;
import android.util.Pair;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.obnovio.android.R;
import jp.obnovio.android.manager.LocaleManager;

public class DateUtil {
    public @interface DayTime {
    }

    /**
     * 現在時刻の時間帯を返す（0: 4時～10時前、1: 10時～16時前、2: それ以外）
     */
    public static int currentTimeSlot() {
        // Example: 9:59 gives 0, 10:00 gives 1, and both 16:00 and 3:00 give 2.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        return (hour >= 4 && hour < 10) ? 0 :
                (hour >= 10 && hour < 16) ? 1 :
                        2;
    }

    public static boolean isPast(Date date) {
        Date now = new Date();
        // Null counts as neither past nor future; a date equal to now is also neither, because
        // after and before are strict comparisons.
        if (date == null) {
            return false;
        }
        return now.after(date);
    }

    public static boolean isFuture(Date date) {
        Date now = new Date();
        if (date == null) {
            return false;
        }
        return now.before(date);
    }

    public static boolean isWithinRange(Date start, Date end) {
        // A null bound is open: with only an end, the result is true while now is before it; with
        // only a start, true once now is past it. With neither bound the result is false, not
        // unbounded.
        if (start == null && end == null) {
            return false;
        } else if (start == null) {
            return isFuture(end);
        } else if (end == null) {
            return isPast(start);
        } else {
            return isPast(start) && isFuture(end);
        }
    }

    /**
     * 指定日の開始と終了の日時を取得
     */
    public static Pair getDayRange(Date date) {
        // Start is 00:00:01 of the given day, not midnight, and end is 23:59:59 of the same day.
        // The milliseconds left on the end calendar do not matter, because the pattern stops at
        // seconds.
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 1);
        cal.set(Calendar.MILLISECOND, 0);
        String start = df.format(cal.getTime());

        cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        String end = df.format(cal.getTime());
        return Pair.create(start, end);
    }

    /**
     * 基準日時から指定期間の開始と終了の日時を取得
     *
     * @param date 基準日付
     * @param id   期間の種類（0:12時間後まで、1:14日後の終わりまで、2:6カ月後の終わりまで）
     */
    public static Pair getPeriodRange(Date date, int id) {
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Start is the given instant itself, with no truncation to the day.
        String start = df.format(cal.getTime());

        cal = Calendar.getInstance();
        cal.setTime(date);
        // Id 0 keeps the time of day and adds twelve hours. Ids 1 and 2 move forward 14 days or 6
        // months and then pin the clock to 23:59:59. Any other id leaves end equal to start.
        if (id == 0) {
            cal.add(Calendar.HOUR_OF_DAY, 12);
        } else if (id == 1) {
            cal.add(Calendar.DAY_OF_MONTH, 14);
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
        } else if (id == 2) {
            // Adding months clamps the day to the target month's length, so the 31st plus six
            // months can land on the 30th.
            cal.add(Calendar.MONTH, 6);
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
        }
        String end = df.format(cal.getTime());
        return Pair.create(start, end);
    }


    public static boolean isSameDay(Date first, Date second) {
        // Both dates must be non-null because each is formatted. The comparison uses day text in
        // the default time zone, so times on the same calendar day match.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN);
        return sdf.format(first).compareTo(sdf.format(second)) == 0;
    }

    /** A sales start or viewing limit as the how-to-play rows show it: the date with its time. */
    public static String getPeriodDateString(final Context context, final Date date) {
        return formatDate(context, date, true);
    }

    public static String formatDate(final Context context, final Date date, final boolean withDayTime) {

        if (date == null) {
            return "";
        }

        // The pattern comes from the common_date_24h or common_date string resource and is
        // rendered in the locale LocaleManager reports for the app.
        final LocaleManager localeManager = new LocaleManager(context);

        final Locale locale = localeManager.getAppLocale();

        final String dateFormat = (withDayTime) ? context.getString(R.string.common_date_24h) : context.getString(R.string.common_date);

        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, locale);

        return simpleDateFormat.format(date);
    }

    public static String formatDuration(long durationMs) {
        // Integer division drops partial seconds. For example, 3,725,000 ms gives 1 h 2 min 5 s,
        // shown as 01:02:05, while 65,000 ms has no hour field and shows as 1:05.
        long seconds = durationMs / 1000;
        long hour = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long second = seconds % 60;

        if (hour > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minutes, second);
        } else {
            return String.format(Locale.getDefault(), "%01d:%02d", minutes, second);
        }
    }
}

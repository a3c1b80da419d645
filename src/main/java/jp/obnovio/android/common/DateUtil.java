/*
 * Date and time helpers: a clock corrected by the server time offset, a three-way split of the
 * day, a day's start and end as server strings, duration formatting, and null-tolerant checks
 * against now. Only getCurrentCalendar and the helpers built on it apply the server offset;
 * isFuture, isPast, isInRange and isBeforeNow use the device clock.
 */
package jp.obnovio.android.common;

import android.util.Pair;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.obnovio.android.Application;

public class DateUtil {

    /**
     * True when alertDate lies after the current device time.
     */
    public static boolean isBeforeNow(Date alertDate) {
        final Date today = Calendar.getInstance().getTime();
        return today.before(alertDate);
    }

    public static Calendar getCurrentCalendar(){
        Calendar calendar = Calendar.getInstance();
        // The stored offset is in milliseconds and is added as whole seconds; for example, 2500 ms
        // becomes 2 s because integer division drops the remainder.
        calendar.add(Calendar.SECOND,(int)(PreferenceUtil.getDiffWithServerTime(Application.getAppContext())/1000));
        Log.debug("getCurrentCalendar", calendar.getTime().toString());
        return calendar;
    }

    public static Date getCurrentDate(){
        return getCurrentCalendar().getTime();
    }

    @Retention(RetentionPolicy.CLASS)
    @IntDef({DayTime.DAY_TIME_1, DayTime.DAY_TIME_2, DayTime.DAY_TIME_3})
    public @interface DayTime {
        int DAY_TIME_1 = 0; //4:00 - 10:00
        int DAY_TIME_2 = 1; //10:00 - 16:00
        int DAY_TIME_3 = 2; //16:00 - 4:00
    }

    /**
     * Uses the offset-corrected hour: 4 to 9 give DAY_TIME_1, 10 to 15 give DAY_TIME_2, and 16 to
     * 23 or 0 to 3 give DAY_TIME_3.
     */
    public static @DayTime int getTimeSlot() {
        Calendar calendar = getCurrentCalendar();

        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);

        if (nowHour >= 4 && nowHour < 10) {
            return DateUtil.DayTime.DAY_TIME_1;
        } else if (nowHour >= 10 && nowHour < 16) {
            return DateUtil.DayTime.DAY_TIME_2;
        } else {
            return DayTime.DAY_TIME_3;
        }
    }

    /**
     * Returns the given day's bounds as yyyyMMddHHmmss strings, with the start at 00:00:01 and the
     * end at 23:59:59. For example, any time on a day yields the day followed by "000001" and the
     * day followed by "235959". A new formatter is built on each call.
     */
    public static Pair<String,String> getDayRange(Date date){
        SimpleDateFormat serverFormatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN);
        Calendar calendar0 = Calendar.getInstance();
        calendar0.setTime(date);
        calendar0.set(Calendar.HOUR_OF_DAY, 0);
        calendar0.set(Calendar.MINUTE, 0);
        calendar0.set(Calendar.SECOND, 1);
        calendar0.set(Calendar.MILLISECOND, 0);
        String start = serverFormatter.format(calendar0.getTime());

        Calendar calendar24 = Calendar.getInstance();
        calendar24.setTime(date);
        calendar24.set(Calendar.HOUR_OF_DAY, 23);
        calendar24.set(Calendar.MINUTE, 59);
        calendar24.set(Calendar.SECOND, 59);
        String end = serverFormatter.format(calendar24.getTime());
        return Pair.create(start,end);
    }

    /**
     * 月を加算する.
     * @param months 加算する月
     * @return 加算した日付
     */
    public static Date getDateAfterMonths(int months) {
        // Starts from the offset-corrected clock, so the result includes the server time offset.
        Calendar calendar = getCurrentCalendar();
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds and drops fractional seconds. For
     * example, 3725000 gives 3725 s and so "01:02:05", and 65000 gives "00:01:05".
     */
    public static String formatDuration(long duration){
        long durationSec = duration / 1000;
        long hour = (durationSec / 60) / 60;
        long min = ((durationSec / 60) % 60);
        long sec = (durationSec % 60);
        final String duration_string;

        if (hour > 0) {
            duration_string = String.format("%02d:%02d:%02d", hour, min, sec);
        } else duration_string = String.format("00:%02d:%02d", min, sec);
        return duration_string;
    }

    public static boolean isFuture(Date checkDate) {
        Date now = new Date();

        if (checkDate == null) {
            return false;
        }

        return now.before(checkDate);
    }

    /**
     * A null bound counts as open. With only the end given, it checks that the end is still ahead;
     * with only the start given, it checks that the start has passed; with neither, it returns
     * false.
     */
    public static boolean isInRange(Date checkStart, Date checkFinish) {
        if (checkStart == null && checkFinish == null) {
            return false;
        } else if (checkStart == null) {
            return isFuture(checkFinish);
        } else if (checkFinish == null) {
            return isPast(checkStart);
        } else {
            return isPast(checkStart) && isFuture(checkFinish);
        }
    }

    public static boolean isPast(Date checkDate) {
        Date now = new Date();

        if (checkDate == null) {
            return false;
        }

        return now.after(checkDate);
    }

    /**
     * Compares the two dates by their year/month/day text in the default time zone, so any two
     * times on the same calendar day match.
     */
    public static boolean isSameDay (@NonNull Date date1, @NonNull Date date2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN);

        return format.format(date1).compareTo(format.format(date2)) == 0;
    }
}

/*
 * Wraps a caller-supplied Calendar and exposes its time, hour and minute, plus the hour split into
 * tens and ones digits for display. The digit helpers turn the 24-hour value into a string, pad a
 * single digit with a leading zero, and read one character back as an int.
 */
package jp.obnovio.android.model.safety_mode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SafetyModelLimitTime {
    /**
     * Kept by reference, so later changes to the caller's Calendar show through every getter.
     */
    private final Calendar calendar;

    public SafetyModelLimitTime(Calendar calendar) {
        this.calendar = calendar;
    }

    /**
     * 数値文字列を1文字ずつに分け、1桁の場合は先頭に"0"を補う
     *
     * @param source String
     * @return List
     */
    private static List splitDigits(String source) {
        List digits = new ArrayList();
        for (int i = 0; i < source.length(); i++) {
            digits.add(String.valueOf(source.charAt(i)));
        }

        // Example: hour 7 gives ["7"], padded to ["0","7"], so tens is 0 and ones is 7. Hour 15
        // gives ["1","5"].
        if (digits.size() <= 1) {
            digits.add(0, "0");
        }

        return digits;
    }

    public Date getTime() {
        return calendar.getTime();
    }

    public int getHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getHourOnes() {
        return Integer.parseInt((String) splitDigits(String.valueOf(getHour())).get(1));
    }

    public int getHourTens() {
        return Integer.parseInt((String) splitDigits(String.valueOf(getHour())).get(0));
    }

    public int getMinute() {
        return calendar.get(Calendar.MINUTE);
    }
}

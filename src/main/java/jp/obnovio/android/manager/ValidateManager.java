/*
 * Checks form input (birthday, email, name, kana name, password) and returns a message from string
 * resources, or an empty string when the input passes. Each validator is independent and most stop
 * at the first failing rule. validateBirthday is the exception: it gathers its range errors,
 * joined by " | ", before running the date and age checks. Messages come from the Context passed
 * to the constructor.
 */
package jp.obnovio.android.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.Calendar;

import jp.obnovio.android.R;

public class ValidateManager {
    private final Context context;

    public ValidateManager(Context context) {
        this.context = context;
    }

    /**
     * Checks the birthday in stages: presence of year, month and day, then numeric ranges, a
     * future date, age limits, and finally whether the date exists. isActivateOverEighteen
     * requires age 18 or more, and isActivateOverTeen requires age 12 or more unless isSupportTeen
     * is true.
     */
    public String validateBirthday(int year, String monthText, String dayText, boolean isActivateOverTeen, boolean isActivateOverEighteen, boolean isSupportTeen) {
        // 生年月日チェック ////////////////////////////////////////
        if (year < 1000) {
            // 年が未入力
            return context.getString(R.string.validate_year_empty);
        }

        int month = 0;
        if (TextUtils.isEmpty(monthText)) {
            // 月未入力
            return context.getString(R.string.validate_month_empty);
        }
        // Non-digits are stripped before parsing, so "05月" parses as 5, and text with no digits
        // counts as empty.
        String monthDigits = monthText.replaceAll("[^0-9]", "");
        if (TextUtils.isEmpty(monthDigits)) {
            // 月未入力
            return context.getString(R.string.validate_month_empty);
        }
        month = Integer.parseInt(monthDigits, 10);
        // The original text must be at least two characters long, so a lone "5" is reported as an
        // empty month even though it parsed.
        if (monthText.length() < 2) {
            // 月未入力
            return context.getString(R.string.validate_month_empty);
        }

        int day = 0;
        if (TextUtils.isEmpty(dayText)) {
            // 日未入力
            return context.getString(R.string.validate_day_empty);
        }
        String dayDigits = dayText.replaceAll("[^0-9]", "");
        if (TextUtils.isEmpty(dayDigits)) {
            // 日未入力
            return context.getString(R.string.validate_day_empty);
        }
        day = Integer.parseInt(dayDigits, 10);
        // Same two-character rule as for the month.
        if (dayText.length() < 2) {
            // 日未入力
            return context.getString(R.string.validate_day_empty);
        }

        StringBuilder errorMessages = new StringBuilder();

        // 生年月日入力チェック
        if (year < 1900) {
            // 年が範囲外
            errorMessages.append(context.getString(R.string.validate_year_out_of_range));
        }
        // Range errors are appended rather than returned, so year 1800 with month 13 gives both
        // messages joined by " | ".
        if (month <= 0 || month >= 13) {
            // 月が範囲外
            if (!TextUtils.isEmpty(errorMessages)) {
                errorMessages.append(" | ");
            }
            errorMessages.append(context.getString(R.string.validate_month_out_of_range));
        }
        if (day <= 0 || day >= 32) {
            // 日が範囲外
            if (!TextUtils.isEmpty(errorMessages)) {
                errorMessages.append(" | ");
            }
            errorMessages.append(context.getString(R.string.validate_day_out_of_range));
        }

        if (year == 0 || month == 0 || day == 0) {
            return context.getString(R.string.validate_birthday_empty);
        }

        Calendar enteredDate = Calendar.getInstance();
        // Calendar months start at 0, hence month - 1. The calendar is lenient at this point, so
        // an out-of-range month or day rolls over into a real date for the future and age checks.
        // enteredDate keeps the current time of day, so today's date does not count as future.
        enteredDate.set(year, month - 1, day);
        Calendar today = Calendar.getInstance();
        if (today.getTimeInMillis() < enteredDate.getTimeInMillis()) {
            // 未来の日付
            return context.getString(R.string.validate_birthday_invalid);
        }
        // Age is the difference in years, minus one when this year's birthday has not come yet.
        // For example, a birthday in month 5, day 20, checked in month 5, day 19 of a year 24
        // later gives 24 - 1 = 23.
        int age = today.get(Calendar.YEAR) - enteredDate.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < enteredDate.get(Calendar.MONTH)) {
            age--;
        } else if (today.get(Calendar.MONTH) == enteredDate.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < enteredDate.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }

        // The age limits are checked before the existence check, so an age error is returned ahead
        // of an invalid-date message.
        if (age < 18 && isActivateOverEighteen) {
            // 18未満
            return context.getString(R.string.validate_age_under_18);
        }
        if (isActivateOverTeen && age < 12 && !isSupportTeen) {
            // 12歳未満の場合、サポートチェックボタンが押されていない場合エラー
            return context.getString(R.string.validate_age_under_12);
        }
        
        try {
            // With leniency off, getTime throws for dates that do not exist, such as month 2 day
            // 30. The message is added only when no range error was recorded earlier.
            enteredDate.setLenient(false);
            enteredDate.set(year, month - 1, day);
            enteredDate.getTime();
        } catch (Exception e) {
            // 入力した日付が実在しない場合
            if (TextUtils.isEmpty(errorMessages)) {
                errorMessages.append(context.getString(R.string.validate_birthday_invalid));
            }
        }

        if (!TextUtils.isEmpty(errorMessages)) {
            return errorMessages.toString();
        }

        return "";
    }

    public String validateEmail(String email) {
        // メールアドレスチェック //////////////////////////////////
        // メールアドレス入力チェック
        String message = "";
        if (TextUtils.isEmpty(email)) {
            // エラー
            message = context.getString(R.string.validate_email_empty);
            return message;
        } else if (!email.contains("@")) {
            message = context.getString(R.string.validate_email_invalid);
            return message;
        } else {
            int idx = email.indexOf("@");
            String sub = email.substring(idx + 1);
            if (!sub.contains(".")) {
                message = context.getString(R.string.validate_email_invalid);
                return message;
            }
        }
        if (email.length() > 255) {
            // エラー
            message = context.getString(R.string.validate_email_too_long);
            return message;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            // エラー
            message = context.getString(R.string.validate_email_invalid);
            return message;
        }
        return "";
    }

    /**
     * Rejects null, empty and whitespace-only names. The 50-character limit counts the untrimmed
     * text.
     */
    public String validateName(String name) {
        if (TextUtils.isEmpty(name)) {
            // エラー
            return context.getString(R.string.validate_name_empty);
        } else if (TextUtils.isEmpty(name.trim())) {
            return context.getString(R.string.validate_name_empty);
        } else if (name.length() > 50) {
            // エラー
            return context.getString(R.string.validate_name_too_long);
        }
        return "";
    }

    /**
     * Same rules as validateName, with the kana-name messages.
     */
    public String validateKanaName(String kanaName) {
        if (TextUtils.isEmpty(kanaName)) {
            // エラー
            return context.getString(R.string.validate_kana_name_empty);
        } else if (TextUtils.isEmpty(kanaName.trim())) {
            return context.getString(R.string.validate_kana_name_empty);
        } else if (kanaName.length() > 50) {
            // エラー
            return context.getString(R.string.validate_kana_name_too_long);
        }
        return "";
    }

    /**
     * Requires 8 to 64 characters with at least one ASCII letter, in either case, and at least one
     * digit. A password that is too short and one lacking a letter or digit get the same invalid
     * message.
     */
    public String validatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            // エラー
            return context.getString(R.string.validate_password_empty);
        } else if (password.length() < 8) {
            // エラー
            return context.getString(R.string.validate_password_invalid);
        } else if (64 < password.length()) {
            return context.getString(R.string.validate_password_too_long);
        }

        boolean exacthasAlphabet = false;
        boolean hasNumber = false;
        int id = 0;
        // The scan stops once both a letter and a digit have been found; for "abcdefg1" it ends
        // after index 7. Lowercasing first lets A-Z count as letters.
        while ((!exacthasAlphabet || !hasNumber) && id < password.length()) {
            char c = password.toLowerCase()
                             .charAt(id);
            if (c >= (char) 97 && c <= (char) 122) {
                //注意！！assicコードでは a - z は 97 - 122です。97＝a、98＝b ... ...
                exacthasAlphabet = true;
            }
            if (c >= '0' && c <= '9') {
                hasNumber = true;
            }
            id++;
        }
        if (!exacthasAlphabet || !hasNumber) {
            // エラー
            return context.getString(R.string.validate_password_invalid);
        } else {
            return "";
        }
    }
}

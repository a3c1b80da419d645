/*
 * Holds a birthday typed as eight digits in year-month-day order, checks that it is a real
 * calendar date, then checks age limits against the profile being edited. setEditUserProfile must
 * be called before validation for the age rules to apply; without it only emptiness and format are
 * checked.
 */
package jp.obnovio.android.ui.viewmodel.input.text;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.obnovio.android.R;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.common.Log;

public class InputBirthdayViewModel extends InputTextViewModel {

    private static final String TAG = InputBirthdayViewModel.class.getSimpleName();
    private static final int BIRTHDAY_STR_LENGTH = 8;

    private UserProfile editUserProfile;

    public InputBirthdayViewModel(String name, String hint, boolean required) {
        super(name, hint, required);
    }

    public void setEditUserProfile(UserProfile editUserProfile) {
        this.editUserProfile = editUserProfile;
    }

    /**
     * Returns null when the current text is empty, is not exactly eight characters, or is not a
     * real date.
     */
    public Date getBirthday() {
        String price = getInputObject();
        return toBirthday(price);
    }

    @Nullable
    @Override
    protected String validate(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            return context.getString(R.string.validate_error_birthday_empty);
        }

        Date date = toBirthday(value);
        if (date == null) {
            return context.getString(R.string.validate_error_invalid_birthday);
        }

        int age = calcAge(date);
        Log.v(TAG, "validate : date=" + date + ", age=" + age);

        if (editUserProfile != null) {
            // The owner rule is checked first, so an owner aged 10 who is not marked as kids gets
            // the too-young message rather than the kids-age one.
            if (editUserProfile.isOwner() && age < 18) {
                return context.getString(R.string.validate_error_birthday_too_young);
            }
            if (!editUserProfile.isKids() && age < 12) {
                return context.getString(R.string.validate_error_birthday_under_kids_age);
            }
        }
        return null;
    }

    @Nullable
    private Date toBirthday(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // Needed because parsing stops at the end of the pattern and ignores trailing text, so a
        // nine-digit value would otherwise be accepted as its first eight digits.
        if (value.length() != BIRTHDAY_STR_LENGTH) {
            return null;
        }
        try {
            // The parser is lenient by default, so leniency is turned off to make an out-of-range
            // month or day fail instead of rolling over into a later month or year.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN);
            format.setLenient(false);
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Subtracts the birth year from the current year, then takes one off if this year's birthday
     * is still ahead; for example, a year difference of 30 with a birth month later than the
     * current month gives 29.
     */
    private int calcAge(Date birthDay) {
        Calendar today = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthDay);
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}

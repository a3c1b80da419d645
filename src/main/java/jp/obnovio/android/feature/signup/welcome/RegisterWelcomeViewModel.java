/*
 * Turns a RegisterInfo into the texts, flags and icon that the welcome layout binds to. Most
 * choices branch on RegisterInfo.type. Name order and date format depend on whether the app locale
 * is Japanese, which is checked against the application context rather than the Context passed in.
 * Values are computed again on each call, so the expiry date follows the current clock.
 */
package jp.obnovio.android.feature.signup.welcome;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.manager.LocaleManager;

public class RegisterWelcomeViewModel extends ViewModel {

    private final RegisterInfo info;

    public RegisterWelcomeViewModel(RegisterInfo info) {
        this.info = info;
    }

    public String getHeadline(Context context) {
        final int id;
        // Type 5 has its own headline. Every other type, known or not, gets F8.
        if (info.type == 5) {
            id = R.string.G8;
        } else {
            id = R.string.F8;
        }
        return context.getString(id);
    }

    public static class Factory implements ViewModelProvider.Factory {

        private final RegisterInfo info;

        public Factory(RegisterInfo info) {
            this.info = info;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            //noinspection unchecked
            return (T) new RegisterWelcomeViewModel(info);
        }
    }

    public RegisterItemValue getAccountName() {
        final String lastName = info.account.getLastName();
        final String firstName = info.account.getFirstName();

        final String name;
        // Japanese order puts the last name first: lastName "L" and firstName "F" give "L F", and
        // the other order gives "F L".
        if (LocaleManager.isJapanese(Application.getAppContext())) {
            name = lastName + " " + firstName;
        } else {
            name = firstName + " " + lastName;
        }
        return new RegisterItemValue(name);
    }

    public RegisterItemValue getExpiryDate(Context context) {
        // Counts from the current time: one calendar month ahead on a set-top box and 14 days
        // ahead otherwise. Calendar.add clamps the day, so day 31 plus one month that has 30 days
        // lands on day 30.
        final Calendar cal = Calendar.getInstance();

        if (HuluUtils.isSetTopBox()) {
            cal.add(Calendar.MONTH, 1);
        } else {
            cal.add(Calendar.DATE, 14);
        }

        final DateFormat fmt;
        // The date pattern and its locale follow the app locale, so the weekday name is a Japanese
        // or an English abbreviation. The K8 text is appended after the formatted date.
        if (LocaleManager.isJapanese(Application.getAppContext())) {
            fmt = new SimpleDateFormat("yyyy年MM月dd日(E)", Locale.JAPAN);
        } else {
            fmt = new SimpleDateFormat("yyyy/MM/dd(E)", Locale.ENGLISH);
        }

        final String date = fmt.format(cal.getTime()) + context.getString(R.string.K8);
        return new RegisterItemValue(date);
    }

    public RegisterItemValue getAccountId() {
        return new RegisterItemValue(info.account.getAccountId());
    }

    public RegisterItemValue getContactValue(Context context) {
        return new RegisterItemValue(info.account.getPaymentMethodName(context));
    }

    public RegisterItemValue getPlanItem(Context context) {
        // Type 5 shows a single line. Other types add a subtitle, which makes hasSubtitle true for
        // that row.
        if (info.type == 5) {
            return new RegisterItemValue(context.getString(R.string.P8));
        } else {
            final String value = context.getString(R.string.N8);
            final String subtitle = context.getString(R.string.O8);
            return new RegisterItemValue(value, subtitle);
        }
    }

    public boolean isTypeOne() {
        return info.type == 1;
    }

    public boolean hasContactInfo(Context context) {
        // Reads the same payment method name as getContactValue, so the layout can tell when that
        // row would be null or empty.
        return !TextUtils.isEmpty(info.account.getPaymentMethodName(context));
    }

    public boolean isDisplayable() {
        // Only type 4 is hidden.
        return info.type != 4;
    }

    public Drawable getIcon(Context context) {
        final int id;
        // Type 3 gets icon W0; all other types get X0.
        if (info.type == 3) {
            id = R.drawable.W0;
        } else {
            id = R.drawable.X0;
        }
        return ContextCompat.getDrawable(context, id);
    }
}

/*
 * Holds a password string and a Calendar for a settings screen. Both start as null and are only
 * stored and returned, with no checks.
 */
package jp.obnovio.android.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import java.util.Calendar;

public class SafetyModeSettingsViewModel extends ViewModel {

    private String password;
    private Calendar calendar;

    public String getPassword() {
        return password;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }
}

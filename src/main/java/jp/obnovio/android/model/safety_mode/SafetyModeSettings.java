/*
 * Immutable record of one safety-mode setup: a viewing limit time, a code and the moment the
 * object was built. The release time is derived once, in the constructor, as three hours after the
 * viewing limit.
 */
package jp.obnovio.android.model.safety_mode;

import java.util.Calendar;
import java.util.Date;

import jp.obnovio.android.model.BaseModel;

public class SafetyModeSettings extends BaseModel {

    private final Date viewTimeLimitDate;
    private final Date releaseTimeLimitDate;
    private final String safetyCode;
    private final Date startDate;

    public SafetyModeSettings(Date viewTimeLimitDate, String safetyCode) {
        // Read from the clock when this object is constructed, not taken from the caller.
        this.startDate = new Date();
        this.viewTimeLimitDate = viewTimeLimitDate;
        this.releaseTimeLimitDate = calculateReleaseTime(viewTimeLimitDate);
        this.safetyCode = safetyCode;
    }

    private static Date calculateReleaseTime(Date viewLimitDate) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(viewLimitDate);
        // Example: a limit of 21:30 gives a release time of 00:30 on the following day. A null
        // limit makes setTime throw before this line.
        calendar.add(Calendar.HOUR, 3);
        return calendar.getTime();
    }

    public Date getReleaseTimeLimitDate() {
        return releaseTimeLimitDate;
    }

    public String getSafetyCode() {
        return safetyCode;
    }

    /**
     * @return when safety mode was set
     */
    public Date getStartDate() {
        return startDate;
    }

    public Date getViewTimeLimitDate() {
        return viewTimeLimitDate;
    }

    @Override
    public String toString() {
        // Leaves out the start and release times.
        return "SafetyModeSettings{" +
                "timeLimitDate=" + viewTimeLimitDate +
                ", safetyCode='" + safetyCode + '\'' +
                '}';
    }
}

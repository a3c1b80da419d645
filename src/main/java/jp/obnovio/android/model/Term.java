/*
 * Models a viewing period as a count plus a unit code from 0 to 3 (days, hours, minutes and
 * seconds, per toMillis), optionally with a due date. It turns the period into display text or
 * milliseconds, and parseTermUnit maps a string code onto the same unit codes.
 */
package jp.obnovio.android.model;

import androidx.annotation.IntDef;

import android.content.Context;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import jp.obnovio.android.R;
import jp.obnovio.android.utils.DateUtil;

public class Term extends BaseModel {
    private final int term;
    @TermUnit private final int termUnit;
    private final Date endAt;

    public Term(int term, @TermUnit int termUnit) {
        this.term = term;
        this.termUnit = termUnit;
        // endAt stays null, so getDueDateText passes null to DateUtil for terms made this way.
        this.endAt = null;
    }

    /**
     * A viewing period together with the date it must be used by.
     */
    public Term(int term, Date endAt, jp.obnovio.android.model.TermUnit unit) {
        this.term = term;
        // Stores the enum's ordinal, which equals its intValue only because TermUnit declares DAYS
        // to SECONDS in code order 0 to 3; reordering the enum would change the stored unit.
        this.termUnit = unit.ordinal();
        this.endAt = endAt;
    }

    /**
     * True when a viewing period is set.
     */
    public boolean isRemainDuration() {
        return term > 0;
    }

    /**
     * The period as text, such as "48時間"; two days or less are given in hours.
     */
    public String getTermText(Context context, boolean isSell) {
        // Day terms of 2 or less use the Z1 hours string with term times 24, so 2 days gives 48; 3
        // days uses G with 3. Unit 3 and any unknown code fall to k6.
        switch (termUnit) {
            case 0:
                if (term <= 2) {
                    return context.getString(R.string.Z1, String.valueOf(term * 24));
                }
                return context.getString(R.string.G, String.valueOf(term));
            case 1:
                return context.getString(R.string.Z1, String.valueOf(term));
            case 2:
                return context.getString(R.string.i3, String.valueOf(term));
            default:
                return context.getString(R.string.k6, String.valueOf(term));
        }
    }

    public String getDueDateText(Context context) {
        return DateUtil.formatDate(context, endAt, true);
    }

    @TermUnit
    public static int parseTermUnit(String termUnit) {
        // Null, non-numeric or out-of-range input all give 0, since Integer.parseInt throws
        // NumberFormatException on null as well.
        @TermUnit int r = 0;
        try {
            switch (Integer.parseInt(termUnit)) {
            case 1:
                r = 1;
                break;
            case 2:
                r = 2;
                break;
            case 3:
                r = 3;
                break;
            case 0:
            default:
                r = 0;
            }
        } catch( NumberFormatException ignored ) {
        }
        return r;
    }

    public long toMillis() {
        // Non-positive terms give 0. Otherwise 2 hours, for example, gives 7,200,000 ms, and an
        // unknown unit code gives 0.
        if (term <= 0) {
            return 0;
        }
        long r = 0;
        switch (termUnit) {
        case 0:
            r = TimeUnit.DAYS.toMillis(term);
            break;
        case 1:
            r = TimeUnit.HOURS.toMillis(term);
            break;
        case 2:
            r = TimeUnit.MINUTES.toMillis(term);
            break;
        case 3:
            r = TimeUnit.SECONDS.toMillis(term);
            break;
        default:
            break;
        }
        return r;
    }

    /**
     * Limits the int unit codes to 0 to 3 for lint only; the first constructor does not check this
     * at runtime.
     */
    @IntDef({ 0, 1, 2, 3 }) public @interface TermUnit {
    }
}

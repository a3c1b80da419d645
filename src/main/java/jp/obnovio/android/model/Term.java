package jp.obnovio.android.model;

import androidx.annotation.IntDef;

import java.util.concurrent.TimeUnit;

/**
 * A duration stored as a count and a unit code from 0 to 3: days, hours, minutes, seconds.
 */
public class Term extends BaseModel {
    private final int term;
    @TermUnit private final int termUnit;

    public Term(int term, @TermUnit int termUnit) {
        this.term = term;
        this.termUnit = termUnit;
    }

    /**
     * Input that is non-numeric, null or an unknown code falls back to 0, which means days.
     */
    @TermUnit
    public static int parseTermUnit(String termUnit) {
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

    /**
     * A zero or negative term gives 0. For example, term 3 with unit 1 is 3 hours, or 10,800,000
     * ms.
     */
    public long toMillis() {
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

    @IntDef({ 0, 1, 2, 3 }) public @interface TermUnit {
    }
}

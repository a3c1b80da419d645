/*
 * Maps a duration unit to its numeric code and its string key; both lookups fall back to DAYS when
 * nothing matches.
 */
package jp.obnovio.android.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public enum TermUnit {
    DAYS(0, "exercise_duration_unit_days"),
    HOURS(1, "exercise_duration_unit_hours"),
    MINUTES(2, "exercise_duration_unit_minutes"),
    SECONDS(3, "exercise_duration_unit_seconds");

    private final int intValue;
    private final String strValue;

    TermUnit(int intValue, String strValue) {
        this.intValue = intValue;
        this.strValue = strValue;
    }

    @NonNull
    public static TermUnit toTermUnit(int intValue) {
        for (TermUnit value : values()) {
            if (value.intValue == intValue) {
                return value;
            }
        }
        return DAYS;
    }

    @NonNull
    public static TermUnit toTermUnit(@Nullable String strValue) {
        for (TermUnit value : values()) {
            // Matches either the code as text or the key, exactly and case-sensitively. "2" and
            // "exercise_duration_unit_minutes" both give MINUTES, while null, "02" or " 2" give
            // DAYS.
            if (String.valueOf(value.intValue).equals(strValue) || value.strValue.equals(strValue)) {
                return value;
            }
        }
        return DAYS;
    }
}

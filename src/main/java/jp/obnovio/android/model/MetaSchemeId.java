/*
 * Maps numeric meta scheme ids to constants, each flagged as TVOD or not; ids 9 to 12 are the TVOD
 * ones.
 */
package jp.obnovio.android.model;

import javax.annotation.Nullable;

public enum MetaSchemeId {
    ASSET(    1, false),
    SEASON(   2, false),
    SERIES(   3, false),
    CHANNEL(  4, false),
    SUPER_SERIES(5, false),
    FEATURE(  6, false),
    REALTIME( 8, false),
    TVOD_ASSET(9, true),
    TVOD_SEASON(10, true),
    TVOD_SERIES(11, true),
    TVOD_CHANNEL(12, true),
    ;

    private final int value;
    private final boolean isTvod;

    MetaSchemeId(int value, boolean isTvod) {
        this.value = value;
        this.isTvod = isTvod;
    }

    public int getValue() {
        return value;
    }

    public boolean isTvod() {
        return isTvod;
    }

    /**
     * Scans the constants in order; an id with no constant, such as 7 or 0, yields null rather
     * than an exception. This overloads the enum's built-in valueOf(String).
     */
    @Nullable
    public static MetaSchemeId valueOf(int value) {
        for (MetaSchemeId t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return null;
    }
}

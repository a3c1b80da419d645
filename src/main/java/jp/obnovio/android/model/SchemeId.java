/*
 * Numbered scheme ids with a lookup from the int value.
 */
package jp.obnovio.android.model;

import javax.annotation.Nonnull;

public enum  SchemeId {
    UNKNOWN(-1),
    ASSET(1),
    SEASON(2),
    SERIES(3),
    CHANNEL(4),
    SUPER_SERIES(5),
    FEATURE(6),
    REALTIME(8),
    TVOD_ASSET(9),
    TVOD_SEASON(10),
    TVOD_SERIES(11),
    TVOD_CHANNEL(12);

    public final int value;

    SchemeId(int value) {
        this.value = value;
    }

    @Nonnull
    static public SchemeId valueOf(int value) {
        for (SchemeId schemeId : SchemeId.values()) {
            if (schemeId.value == value) {
                return schemeId;
            }
        }
        return UNKNOWN;
    }
}

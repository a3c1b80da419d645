/*
 * Maps a fixed set of reason keys, purchase, use, grant, expire and the cancellations, to enum
 * constants by their string form.
 */
package jp.obnovio.android.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public enum ReasonType {
    PURCHASE("purchase"),
    PURCHASE_CANCEL("purchase_cancel"),
    USE("use"),
    USE_CANCEL("use_cancel"),
    GRANT("grant"),
    GRANT_CANCEL("grant_cancel"),
    EXPIRE("expire");

    @NonNull
    private final String value;

    ReasonType(@NonNull String value) {
        this.value = value;
    }

    @Nullable
    public static ReasonType fromValue(@NonNull final String targetValue) {
        for (ReasonType reasonType : values()) {
            if (reasonType.value.equals(targetValue)) {
                return reasonType;
            }
        }
        return null;
    }
}

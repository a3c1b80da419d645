/*
 * Maps a menu name to its menu type by exact, case-sensitive comparison with each constant's
 * value; STORE ("store") is the only constant, and null or unknown names give null.
 */
package jp.obnovio.android.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public enum NavMenuType {
    STORE ("store");

    @NonNull
    private final String value;

    NavMenuType(@NonNull String value) {
        this.value = value;
    }

    @Nullable
    public static NavMenuType toNavMenuType(@Nullable String name) {
        for (NavMenuType navMenuType : values()) {
            if (navMenuType.value.equals(name)) {
                return navMenuType;
            }
        }
        return null;
    }
}

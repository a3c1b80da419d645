/*
 * Membership status with its numeric code, built only through the static factories. toUserStatus
 * maps a code to its Type and keeps unmatched codes under UNKNOWN. isDownloadable decides, per
 * status, whether an episode may be downloaded.
 */
package jp.obnovio.android.model;

import androidx.annotation.NonNull;

public class UserStatus {

    public final Type status;
    /**
     * Holds the raw code: the Type's own value, or the unmatched input when status is UNKNOWN.
     */
    private final int value;

    private UserStatus(@NonNull Type status) {
        this(status, getValue(status));
    }

    private UserStatus(@NonNull Type status, int value) {
        this.status = status;
        this.value = value;
    }

    @NonNull
    public static UserStatus getDefault() {
        return new UserStatus(Type.NON_MEMBER);
    }

    @NonNull
    public static UserStatus toUserStatus(int value) {
        for (UserStatus.Type t : UserStatus.Type.values()) {
            if (UserStatus.getValue(t) == value) {
                return new UserStatus(t);
            }
        }
        return new UserStatus(Type.UNKNOWN, value);
    }

    public int getValue() {
        return value;
    }

    public boolean isDownloadable(@NonNull EpisodeMeta meta) {
        // PROMO, PAID, VIP and PENDING may download anything. CLASSIC and CANCEL may download only
        // store episodes that are not free. Every other status, and any constant added later, gets
        // false.
        switch (status) {
            case CLASSIC:
                if (!meta.isStore() || meta.isFree()) {
                    return false;
                }
                break;
            case PROMO:
            case PAID:
            case VIP:
            case PENDING:
                break;
            case CANCEL:
                if (meta.isFree() || !meta.isStore()) {
                    return false;
                }
                break;
            case NON_MEMBER:
            case FAILED:
            case DISABLE:
            case UNKNOWN:
            default:
                return false;
        }
        return true;
    }

    public enum Type {
        NON_MEMBER(     0),
        CLASSIC(        1),
        PROMO(          2),
        PAID(           3),
        FAILED(         9),
        VIP(            10),
        PENDING(        20),
        CANCEL(         21),
        DISABLE(        22),
        UNKNOWN(        -999),
        ;

        private final int value;

        Type(int value) {
            this.value = value;
        }
    }

    /**
     * Reads the Type's private field, which is reachable because Type is nested in this class.
     */
    private static int getValue(@NonNull Type t) {
        return t.value;
    }
}

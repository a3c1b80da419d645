/*
 * Immutable outcome of a login attempt: a success flag, an optional password and a TVOD-membership
 * flag.
 */
package jp.obnovio.android.model;

import androidx.annotation.Nullable;

public class LoginResult extends BaseModel {

    private final boolean success;

    @Nullable
    private final String password;

    private final boolean isTvodMember;

    /**
     * The three shorter constructors all delegate to the full one, defaulting password to null and
     * isTvodMember to false.
     */
    public LoginResult(boolean result) {
        this(result, (String)null, false);
    }

    public LoginResult(boolean result, @Nullable String password) {
        this(result, password, false);
    }

    public LoginResult(boolean result, boolean isTvodMember) {
        this(result, (String) null, isTvodMember);
    }

    public LoginResult(boolean result, @Nullable String password, boolean isTvodMember) {
        this.success = result;
        this.password = password;
        this.isTvodMember = isTvodMember;
    }

    @Nullable
    public String getPassword() {
        return password;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isTvodMember() {
        return isTvodMember;
    }

    @Override
    public String toString() {
        // Both string fields and the boolean isTvodMember are wrapped in single quotes, and a null
        // password prints as null.
        return "LoginResult{" +
                "success=" + success +
                ", password='" + password + '\'' +
                ", isTvodMember='" + isTvodMember + '\'' +
                '}';
    }
}

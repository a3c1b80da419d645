/*
 * Immutable pair of a password and a visibility flag that yields the text a password field should
 * show. Toggling visibility builds a new instance rather than changing this one.
 */
package jp.obnovio.android.feature.signup.accountinfoinput;

import jp.obnovio.android.model.AccountInputInfo;

public class AccountPassword {
    private final String password;
    private final boolean isVisible;

    /**
     * One asterisk per character, for example "abc" becomes "***".
     */
    private static String mask(String password) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < password.length(); i++) {
            builder.append("*");
        }
        return builder.toString();
    }

    public AccountPassword(String password, boolean isVisible) {
        this.password = password;
        this.isVisible = isVisible;
    }

    public AccountPassword(AccountInputInfo accountInputInfo) {
        this(accountInputInfo.password, accountInputInfo.isPasswordDisplay);
    }

    public String getPassword() {
        return password;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * A null password shows as empty text whether or not it is visible.
     */
    public String getDisplayText() {
        if (password == null) {
            return "";
        }
        if (isVisible()) {
            return password;
        }
        return mask(password);
    }
}

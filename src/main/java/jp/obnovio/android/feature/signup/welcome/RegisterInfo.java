/*
 * Serializable holder of the registered account and an int type, passed through fragment
 * arguments. The view model branches on the type values 1, 3, 4 and 5.
 */
package jp.obnovio.android.feature.signup.welcome;

import java.io.Serializable;

import jp.obnovio.android.model.Account;

public class RegisterInfo implements Serializable {
    public final Account account;
    public final int type;

    public RegisterInfo(Account account, int type) {
        this.account = account;
        this.type = type;
    }

    public @interface Type {

    }
}

/*
 * Keeps login credentials only in encrypted form. Both strings are encrypted through the shared
 * StringEncryptor at construction and decrypted again on every getter call.
 */
package jp.obnovio.android.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import jp.obnovio.android.utils.StringEncryptor;

/**
 * login時に必要な情報を暗号化して保持するモデル.
 */
@RequiresApi
public class LoginRequiredInfo extends BaseModel {
    private final String mailAddress;
    private final String password;

    public LoginRequiredInfo(@NonNull String mailAddress, @NonNull String password) {
        this.mailAddress = StringEncryptor.getInstance().encrypt(mailAddress);
        this.password = StringEncryptor.getInstance().encrypt(password);
    }

    /**
     * Nullable because the result is whatever decrypt returns; no plain value is cached, so each
     * call decrypts again.
     */
    @Nullable
    public String getMailAddress() {
        return StringEncryptor.getInstance().decrypt(mailAddress);
    }

    @Nullable
    public String getPassword() {
        return StringEncryptor.getInstance().decrypt(password);
    }
}

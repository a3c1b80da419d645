/*
 * Mutable holder for the data entered to create or edit an account, filled field by field or
 * copied from an Account. It turns that data into strings: a display name in locale order, a
 * gender key, and a birth date joined with hyphens.
 */
package jp.obnovio.android.model;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;

import jp.obnovio.android.manager.LocaleManager;

public class AccountInputInfo extends BaseModel implements Serializable {
    public String emailVerificationSessionId;
    public String lastName;
    public String firstName;
    public String email;
    public String password;
    public int birthYear;
    public int birthMonth;
    public int birthDay;
    /**
     * A null gender also maps to "not_known".
     */
    public Gender gender; // String keyが必要な時は、getGenderKeyを使う.
    public boolean notify_billing;
    public String status;
    public boolean isPasswordDisplay;

    public enum Gender {
        MALE,
        FEMALE,
        NOT_ANSWER
    }

    /**
     * For lastName "Sato" and firstName "Ken" this gives "Sato Ken" in Japanese and "Ken Sato"
     * otherwise. A null part appears as the text "null".
     */
    public String getDisplayName(Context context) {
        // 日本語の場合は姓・名の順
        if (LocaleManager.isJapanese(context)) {
            return this.lastName + " " + this.firstName;
        } else {
            return this.firstName + " " + this.lastName;
        }
    }

    public String getGenderKey() {
        if (null == gender) {
            return "not_known";
        }
        switch (gender) {
            case MALE:
                return "male";
            case FEMALE:
                return "female";
            case NOT_ANSWER:
            default:
                return "not_known";
        }
    }

    public String getBirthDateString() {
        final StringBuilder addrSb = new StringBuilder();
        // The year is padded with spaces, not zeros, and month and day get two digits, so 1990, 4,
        // 7 gives "1990-04-07".
        addrSb.append(String.format("%4d", birthYear));
        addrSb.append("-").append(String.format("%02d", birthMonth));
        addrSb.append("-").append(String.format("%02d", birthDay));
        return addrSb.toString();
    }

    public boolean isVip() {
        // True only when status is exactly "vip". A null status gives false.
        return TextUtils.equals(status, "vip");
    }

    public void clearEmail() {
        email = null;
    }

    public void clearName() {
        firstName = null;
        lastName = null;
    }

    /**
     * -1 marks each date part as not yet entered.
     */
    public AccountInputInfo() {
        birthYear = -1;
        birthMonth = -1;
        birthDay = -1;
    }

    /**
     * Unlike the no-argument constructor, this leaves the birth fields at 0 and gender null.
     */
    public AccountInputInfo(Account account) {
        this.lastName = account.getLastName();
        this.firstName = account.getFirstName();
        this.email = account.getEmail();
        this.status = account.getStatus();
    }
}

/*
 * Mutable four-slot code filled from the front and cleared from the back, like a PIN field. Empty
 * strings mark unfilled slots. getCode joins the filled slots, and isComplete checks that the
 * joined length equals the slot count.
 */
package jp.obnovio.android.feature.signup.inputverificationcode;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class VerificationCode {
    private final List<String> digits = new ArrayList<>();

    private VerificationCode(int digitsCount) {
        for (int i = 0; i < digitsCount; i++) {
            digits.add(i, "");
        }
    }

    public static VerificationCode empty() {
        return new VerificationCode(4);
    }

    /**
     * For example ["1","2","",""] plus "5" fills slot 2. A full ["1","2","3","4"] plus "9" becomes
     * ["1","2","3","9"].
     */
    public void append(String digit) {
        // First empty slot, or the last slot when every slot is filled
        int i = 0;
        for (int j = 0; j < digits.size(); j++) {
            i = j;
            if (TextUtils.isEmpty(digits.get(j))) {
                break;
            }
        }
        setDigit(i, digit);
    }

    /**
     * Clears the last filled slot, so ["1","2","",""] becomes ["1","",""," "]; when every slot is
     * empty it clears slot 0, which changes nothing.
     */
    public void deleteLast() {
        int i = 0;
        for (int j = digits.size() - 1; j >= 0; j--) {
            if (!TextUtils.isEmpty(digits.get(j))) {
                i = j;
                break;
            }
        }
        setDigit(i, "");
    }

    public String getDigit(int position) {
        if (position < 0 || position > digits.size() - 1) {
            throw new IllegalArgumentException("Number index out of bounds!");
        }
        return digits.get(position);
    }

    public boolean isComplete() {
        return getCode().length() == digits.size();
    }

    public void setDigit(int index, String digit) {
        if (index < 0 || index > digits.size() - 1) {
            throw new IllegalArgumentException("Number index out of bounds!");
        }
        digits.set(index, digit);
    }

    /**
     * Empty slots are skipped, so ["1","","3",""] gives "13".
     */
    public String getCode() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < digits.size(); i++) {
            String number = digits.get(i);
            if (!TextUtils.isEmpty(number)) {
                builder.append(number);
            }
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return "VerificationCode{" +
                "verificationCode=" + digits +
                '}';
    }
}

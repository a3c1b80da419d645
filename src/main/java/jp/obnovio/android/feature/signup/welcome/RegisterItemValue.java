/*
 * Text value for one row of the welcome screen, with an optional subtitle.
 */
package jp.obnovio.android.feature.signup.welcome;

import android.text.TextUtils;

public class RegisterItemValue {

    public final String value;
    public final String subtitle;

    public RegisterItemValue(String value) {
        this(value, null);
    }

    /**
     * Returns false for both a null and an empty subtitle, so the one-argument constructor always
     * gives a value without a subtitle.
     */
    public boolean hasSubtitle() {
        return !TextUtils.isEmpty(subtitle);
    }

    public RegisterItemValue(String value, String subtitle) {
        this.value = value;
        this.subtitle = subtitle;
    }
}

/*
 * Checked exception carrying a message plus an int type code marked with the TYPE annotation.
 */
package jp.obnovio.android.utils;

public class ValidateException extends Exception {
    public ValidateException(@TYPE int type, String detailMessage) {
        super(detailMessage);
        this.type = type;
    }

    @TYPE
    private final int type;

    public int getType() {
        return type;
    }

    public @interface TYPE{
    }
}

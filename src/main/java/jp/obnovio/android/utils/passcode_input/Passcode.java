package jp.obnovio.android.utils.passcode_input;

/**
 * The passcode the user typed, handed from the input dialog to the purchase check.
 */
public class Passcode {
    private final String code;

    public Passcode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

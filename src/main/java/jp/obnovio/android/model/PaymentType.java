package jp.obnovio.android.model;

/**
 * How an account pays, with the value the API uses for it.
 */
public enum PaymentType {
    CREDIT_CARD("credit_card"),
    GOOGLE_PLAY("google_play");

    private final String value;

    PaymentType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

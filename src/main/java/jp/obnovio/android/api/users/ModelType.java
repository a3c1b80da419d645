/*
 * Lists the favorite model kinds, each paired with the lowercase string sent as model_type in
 * favorite requests.
 */
package jp.obnovio.android.api.users;

public enum ModelType {
    META("meta"), EVENT("event"), ADVERTISING("advertising"), PALETTE("palette");

    private final String value;

    ModelType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

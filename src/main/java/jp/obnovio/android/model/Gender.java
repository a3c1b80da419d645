package jp.obnovio.android.model;

/**
 * A profile's gender, with the value the API uses for it.
 */
public enum Gender {
    MALE("male"),
    FEMALE("female"),
    NOT_KNOWN("not_known");

    private final String value;

    Gender(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * An unknown or null value gives NOT_KNOWN.
     */
    public static Gender toGender(String value) {
        for (Gender gender : values()) {
            if (gender.value.equals(value)) {
                return gender;
            }
        }
        return NOT_KNOWN;
    }
}

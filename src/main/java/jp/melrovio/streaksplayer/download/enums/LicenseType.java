package jp.melrovio.streaksplayer.download.enums;

/**
 * The DRM system of a stored offline licence key (str_key_data.licence_type).
 */
public enum LicenseType {
    WIDEVINE("widevine"),
    PLAYREADY("playready");

    private final String value;

    LicenseType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

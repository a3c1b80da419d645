/*
 * Immutable DRM settings for a source: license URL, DRM type and an HDCP level. The public
 * constructor leaves the HDCP level null, so only the Builder can set it; the Builder passes on
 * whatever was set and leaves the rest null.
 */
package jp.melrovio.streaksplayer.model;

import java.io.Serializable;

import jp.melrovio.streaksplayer.enums.DrmType;

/**
 * ソースの DRM 情報 (ライセンス URL と DRM の種類)
 */
public class KeySystems implements Serializable {

    private final String licenseUrl;
    private final DrmType drmType;
    private final String hdcpLevel;

    public KeySystems(String licenseUrl, DrmType drmType) {
        this(licenseUrl, drmType, null);
    }

    /**
     * Shared by the public constructor and the Builder; no argument is checked, so any field may
     * be null.
     */
    private KeySystems(String licenseUrl, DrmType drmType, String hdcpLevel) {
        this.licenseUrl = licenseUrl;
        this.drmType = drmType;
        this.hdcpLevel = hdcpLevel;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public DrmType getDrmType() {
        return drmType;
    }

    public String getHdcpLevel() {
        return hdcpLevel;
    }

    /**
     * Each setter returns the same Builder for chaining; build can be called more than once and
     * each call makes a new KeySystems from the current values.
     */
    public static class Builder {
        private String licenseUrl;
        private DrmType drmType;
        private String hdcpLevel;

        public Builder licenseUrl(String licenseUrl) {
            this.licenseUrl = licenseUrl;
            return this;
        }

        public Builder drmType(DrmType drmType) {
            this.drmType = drmType;
            return this;
        }

        public Builder hdcpLevel(String hdcpLevel) {
            this.hdcpLevel = hdcpLevel;
            return this;
        }

        public KeySystems build() {
            return new KeySystems(licenseUrl, drmType, hdcpLevel);
        }
    }
}

/*
 * Two bitrate rules, each carrying a lowercase string value that getBitrateRule returns unchanged.
 */
package jp.melrovio.streaksplayer.enums;

/**
 * Bitrate rule
 */
public enum BitrateRule {
    ABOVE("above"),
    BOTTOM("bottom");

    public final String bitrateRule;

    BitrateRule(String bitrateRule) {
        this.bitrateRule = bitrateRule;
    }

    public String getBitrateRule() {
        return bitrateRule;
    }

}

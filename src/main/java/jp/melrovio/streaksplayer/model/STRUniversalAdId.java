/*
 * Holds an ad's universal ID value and the registry it belongs to. Both have only setters and stay
 * null until set.
 */
package jp.melrovio.streaksplayer.model;

/**
 * 広告のユニバーサル ID
 */
public class STRUniversalAdId {
    private String adIdValue;
    private String adIdRegistry;

    public void setAdIdValue(String adIdValue) {
        this.adIdValue = adIdValue;
    }

    public void setAdIdRegistry(String adIdRegistry) {
        this.adIdRegistry = adIdRegistry;
    }
}

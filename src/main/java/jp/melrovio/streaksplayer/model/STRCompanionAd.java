/*
 * Setter-based holder for one companion ad: resource value, API framework, size, click-through and
 * static resource. Fields start null or 0, and each setter replaces one value without checks.
 */
package jp.melrovio.streaksplayer.model;

/**
 * コンパニオン広告
 */
public class STRCompanionAd {
    private String resourceValue;
    private String apiFramework;
    /**
     * width and height stay 0 when their setters are never called.
     */
    private int width;
    private int height;
    private String companionClickThrough;
    private String staticResource;

    public void setResourceValue(String resourceValue) {
        this.resourceValue = resourceValue;
    }

    public void setApiFramework(String apiFramework) {
        this.apiFramework = apiFramework;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setCompanionClickThrough(String companionClickThrough) {
        this.companionClickThrough = companionClickThrough;
    }

    public void setStaticResource(String staticResource) {
        this.staticResource = staticResource;
    }
}

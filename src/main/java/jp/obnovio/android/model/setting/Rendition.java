/*
 * Bundles a bitrate range and a frame-size limit that a quality tier hands out. Its fields are
 * public and mutable, so any holder can change them.
 */
package jp.obnovio.android.model.setting;

public class Rendition {
    public int maxBitrate;
    public int minBitrate;
    public int maxHeight;
    public int maxWidth;

    /**
     * Leaves width and height at 0, the same values the real-time tiers pass explicitly.
     */
    public Rendition(int maxBitrate, int minBitrate) {
        this(maxBitrate, minBitrate, 0, 0);
    }

    /**
     * Width comes before height here, so (…, 1920, 1080) sets maxWidth 1920 and maxHeight 1080.
     */
    public Rendition(int maxBitrate, int minBitrate, int maxWidth, int maxHeight) {
        this.maxBitrate = maxBitrate;
        this.minBitrate = minBitrate;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public String toString() {
        return "Rendition{" +
                "maxBitrate=" + maxBitrate +
                ", minBitrate=" + minBitrate +
                ", maxWidth=" + maxWidth +
                ", maxHeight=" + maxHeight +
                '}';
    }
}

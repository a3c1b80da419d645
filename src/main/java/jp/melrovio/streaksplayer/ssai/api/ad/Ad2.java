package jp.melrovio.streaksplayer.ssai.api.ad;

import java.util.List;

/**
 * SSAI の広告情報 API が返す広告 1 件。フィールド名は応答 JSON のキーと同じです。
 */
public class Ad2 {

    /** Where an ad stands in its break: its 1-based position, the break's ad count and length. */
    public static class AdBreakPosition {
        public int totalAds;
        public int adPosition;
        /** Seconds. */
        public double maxDuration;

        /** This break's position for its ad at the given 1-based index. */
        public AdBreakPosition positionAt(int adPosition) {
            AdBreakPosition position = new AdBreakPosition();
            position.totalAds = totalAds;
            position.maxDuration = maxDuration;
            position.adPosition = adPosition;
            return position;
        }
    }

    public String adId;
    public String adParameters;
    public String adSystem;
    public String adTitle;
    public CompanionAd2[] companionAds;
    public String creativeId;
    public String creativeSequence;
    public AdExtension[] extensions;
    public String vastAdId;
    public String startTime;
    public double startTimeInSeconds;
    public List<TrackingEvent> trackingEvents;
    public String duration;
    public double durationInSeconds;
    public AdBreakPosition breakPosition;

    public double getStartTimeMs() {
        return startTimeInSeconds * 1000.0;
    }

    public double getDurationMs() {
        return durationInSeconds * 1000.0;
    }
}

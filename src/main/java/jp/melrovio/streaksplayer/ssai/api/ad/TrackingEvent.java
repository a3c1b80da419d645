/*
 * Holds one parsed ad tracking event, with its type, its start in seconds and its beacon URLs.
 */
package jp.melrovio.streaksplayer.ssai.api.ad;

import java.util.List;

public class TrackingEvent {
    public String eventType;

    public double startTimeInSeconds;

    public double getStartTimeInMillis() {
        return startTimeInSeconds * 1000.0;
    }

    public List<String> getBeaconUrls;
}

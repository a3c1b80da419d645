/*
 * Plain data holder for one companion ad of an SSAI ad, with public fields only.
 */
package jp.melrovio.streaksplayer.ssai.api.ad;

/**
 * SSAI 広告のコンパニオン広告 1 件。
 */
public class CompanionAd2 {
    public CompanionAttributes attributes;
    public String companionClickThrough;
    public int sequence;
    public String staticResource;
    public TrackingEvent[] trackingEvents;
}

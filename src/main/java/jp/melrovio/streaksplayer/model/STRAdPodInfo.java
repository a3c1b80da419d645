/*
 * A settable implementation of IMA's AdPodInfo: each interface getter returns a field that the
 * matching setter fills, so the object can be built field by field and passed wherever the SDK's
 * pod info type is expected. All six values stay 0 or false until set.
 */
package jp.melrovio.streaksplayer.model;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;

/**
 * 広告ブレーク内での広告の位置。IMA SDK の {@link AdPodInfo} として読まれます。
 */
public class STRAdPodInfo implements AdPodInfo {
    private int totalAds;
    private int adPosition;
    private boolean bumper;
    private double maxDuration;
    private int podIndex;
    /**
     * Kept as the double its setter receives; no unit conversion happens here.
     */
    private double timeOffset;

    @Override
    public int getTotalAds() {
        return totalAds;
    }

    public void setTotalAds(int totalAds) {
        this.totalAds = totalAds;
    }

    @Override
    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    @Override
    public boolean isBumper() {
        return bumper;
    }

    public void setBumper(boolean bumper) {
        this.bumper = bumper;
    }

    @Override
    public double getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(double maxDuration) {
        this.maxDuration = maxDuration;
    }

    @Override
    public int getPodIndex() {
        return podIndex;
    }

    public void setPodIndex(int podIndex) {
        this.podIndex = podIndex;
    }

    @Override
    public double getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(double timeOffset) {
        this.timeOffset = timeOffset;
    }
}

/*
 * A mutable holder describing one ad event: which event happened, where the ad sits in the
 * content, and the ad's identifiers, creative details, sizes, timing, pod position and companions.
 * Every field starts at the Java default (null, false or 0) and is filled only through setters, so
 * readers must allow for any field being unset.
 */
package jp.melrovio.streaksplayer.model;

import java.util.List;

/**
 * 広告イベントの情報: IMA SDK または SSAI の広告を {@code STRAdUtil} が写したもの
 */
public class STRAd {

    /**
     * Where the ad stands in the content.
     */
    public enum STRAdRoll {
        PRE_ROLL,
        MID_ROLL,
        POST_ROLL
    }

    /**
     * What happened to the ad: the IMA SDK's events and the SSAI tracking events.
     */
    public enum STRAdEventType {
        /**
         * Constants are matched by name or ordinal elsewhere, so adding or reordering them changes
         * those ordinals.
         */
        ALL_ADS_COMPLETED,
        AD_BREAK_FETCH_ERROR,
        CLICKED,
        COMPLETED,
        CUEPOINTS_CHANGED,
        CONTENT_PAUSE_REQUESTED,
        CONTENT_RESUME_REQUESTED,
        FIRST_QUARTILE,
        LOG,
        AD_BREAK_READY,
        MIDPOINT,
        PAUSED,
        RESUMED,
        SKIPPABLE_STATE_CHANGED,
        SKIPPED,
        STARTED,
        TAPPED,
        ICON_TAPPED,
        THIRD_QUARTILE,
        LOADED,
        AD_PROGRESS,
        AD_BUFFERING,
        AD_BREAK_STARTED,
        AD_BREAK_ENDED,
        AD_PERIOD_STARTED,
        AD_PERIOD_ENDED,
        IMPRESSION
    }
    /**
     * The event this object reports; null until setEventType is called.
     */
    private STRAdEventType eventType;
    /**
     * The ad's roll position in the content; null until setRole is called.
     */
    private STRAdRoll role;
    private String adId;
    private String creativeId;
    private String creativeAdId;
    /**
     * The array of universal ad ids sits beside a single value and registry pair; each has its own
     * setter, so nothing keeps the two forms in step.
     */
    private STRUniversalAdId[] universalAdIds;
    private String universalAdIdValue;
    private String universalAdIdRegistry;
    private String adSystem;
    /**
     * Wrapper ids, systems and creative ids are three parallel arrays set separately; their
     * lengths are not checked against each other.
     */
    private String[] adWrapperIds;
    private String[] adWrapperSystems;
    private String[] adWrapperCreativeIds;
    /**
     * linear and skippable default to false until their setters run.
     */
    private boolean linear;
    private boolean skippable;
    /**
     * Stays 0 when never set.
     */
    private double skipTimeOffset;
    private boolean uiDisabled;
    private String description;
    private String title;
    private String contentType;
    private String advertiserName;
    private String surveyUrl;
    private String dealId;
    /**
     * width and height sit beside the VAST media width, height and bitrate; each stays 0 until its
     * own setter runs.
     */
    private int width;
    private int height;
    private int vastMediaWidth;
    private int vastMediaHeight;
    private int vastMediaBitrate;
    private String traffickingParameters;
    /**
     * Read back by getDuration; 0 when never set.
     */
    private double duration;
    /**
     * The setter stores the given object itself, so later changes to it show through getAdPodInfo.
     */
    private STRAdPodInfo adPodInfo;
    private String adString;
    /**
     * setCompanionsAds stores the given list reference without copying it; null until set.
     */
    private List<STRCompanionAd> companionsAds;

    public STRAdEventType getEventType() {
        return eventType;
    }

    public void setEventType(STRAdEventType eventType) {
        this.eventType = eventType;
    }

    public STRAdRoll getRole() {
        return role;
    }

    public void setRole(STRAdRoll role) {
        this.role = role;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public void setCreativeAdId(String creativeAdId) {
        this.creativeAdId = creativeAdId;
    }

    public void setUniversalAdIds(STRUniversalAdId[] universalAdIds) {
        this.universalAdIds = universalAdIds;
    }

    public void setUniversalAdIdValue(String universalAdIdValue) {
        this.universalAdIdValue = universalAdIdValue;
    }

    public void setUniversalAdIdRegistry(String universalAdIdRegistry) {
        this.universalAdIdRegistry = universalAdIdRegistry;
    }

    public String getAdSystem() {
        return adSystem;
    }

    public void setAdSystem(String adSystem) {
        this.adSystem = adSystem;
    }

    public void setAdWrapperIds(String[] adWrapperIds) {
        this.adWrapperIds = adWrapperIds;
    }

    public void setAdWrapperSystems(String[] adWrapperSystems) {
        this.adWrapperSystems = adWrapperSystems;
    }

    public void setAdWrapperCreativeIds(String[] adWrapperCreativeIds) {
        this.adWrapperCreativeIds = adWrapperCreativeIds;
    }

    public void setLinear(boolean linear) {
        this.linear = linear;
    }

    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

    public void setSkipTimeOffset(double skipTimeOffset) {
        this.skipTimeOffset = skipTimeOffset;
    }

    public void setUiDisabled(boolean uiDisabled) {
        this.uiDisabled = uiDisabled;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setAdvertiserName(String advertiserName) {
        this.advertiserName = advertiserName;
    }

    public void setSurveyUrl(String surveyUrl) {
        this.surveyUrl = surveyUrl;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setVastMediaWidth(int vastMediaWidth) {
        this.vastMediaWidth = vastMediaWidth;
    }

    public void setVastMediaHeight(int vastMediaHeight) {
        this.vastMediaHeight = vastMediaHeight;
    }

    public void setVastMediaBitrate(int vastMediaBitrate) {
        this.vastMediaBitrate = vastMediaBitrate;
    }

    public void setTraffickingParameters(String traffickingParameters) {
        this.traffickingParameters = traffickingParameters;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public STRAdPodInfo getAdPodInfo() {
        return adPodInfo;
    }

    public void setAdPodInfo(STRAdPodInfo adPodInfo) {
        this.adPodInfo = adPodInfo;
    }

    public void setAdString(String adString) {
        this.adString = adString;
    }

    public void setCompanionsAds(List<STRCompanionAd> companionsAds) {
        this.companionsAds = companionsAds;
    }
}

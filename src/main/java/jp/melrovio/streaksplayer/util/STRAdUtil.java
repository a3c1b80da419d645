/*
 * Converts ad data from two sources into the player's STRAd model: IMA SDK ad events and SSAI ads
 * (Ad2). IMA ads are copied field by field, with universal ad IDs and pod info converted by
 * private helpers. SSAI ads carry fewer fields, so their pod info is partly built from the ad's
 * start time and duration. Event types are mapped separately, from IMA's AdEventType enum or from
 * SSAI tracking event strings. convertImaAd maps its own type, while callers of convertSSAIAd pass
 * in an already mapped type. The object converters return null for null input rather than
 * throwing.
 */
package jp.melrovio.streaksplayer.util;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.CompanionAd;
import com.google.ads.interactivemedia.v3.api.UniversalAdId;

import java.util.ArrayList;
import java.util.List;

import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRAdPodInfo;
import jp.melrovio.streaksplayer.model.STRCompanionAd;
import jp.melrovio.streaksplayer.model.STRUniversalAdId;
import jp.melrovio.streaksplayer.ssai.api.ad.Ad2;
import jp.melrovio.streaksplayer.ssai.api.ad.CompanionAd2;
import jp.melrovio.streaksplayer.ssai.api.ad.CompanionAttributes;

public class STRAdUtil {
    final public static String TAG = "STRAdUtil";

    /**
     * IMAのAdをSTRAdに変換
     *
     * @param adEvent AdEvent
     * @param role STRAdRoll
     * @return STRAd
     */
    public static STRAd convertImaAd(AdEvent adEvent, STRAd.STRAdRoll role) {
        if (adEvent == null) {
            return null;
        }
        STRAd strAd;
        // An event without an ad still yields a non-null STRAd that carries only the event type
        // and role.
        if (adEvent.getAd() == null) {
            strAd = new STRAd();
        } else {
            strAd = createSTRAdFromImaAd(adEvent.getAd(), role);
        }
        // The role is set here as well because the empty-ad branch above never sets it.
        strAd.setEventType(convertImaEventType(adEvent.getType()));
        strAd.setRole(role);
        return strAd;
    }

    /**
     * Copies each IMA Ad getter into the matching STRAd setter one to one. Universal IDs and pod
     * info go through the helpers below, and adString keeps the IMA object's toString text.
     */
    public static STRAd createSTRAdFromImaAd(Ad ad, STRAd.STRAdRoll role) {
        if (ad == null) {
            return null;
        }
        STRAd strAd = new STRAd();
        strAd.setRole(role);
        strAd.setAdId(ad.getAdId());
        strAd.setCreativeId(ad.getCreativeId());
        strAd.setCreativeAdId(ad.getCreativeAdId());
        strAd.setUniversalAdIds(convertUniversalAdId(ad.getUniversalAdIds()));
        strAd.setUniversalAdIdValue(ad.getUniversalAdIdValue());
        strAd.setUniversalAdIdRegistry(ad.getUniversalAdIdRegistry());
        strAd.setAdSystem(ad.getAdSystem());
        strAd.setAdWrapperIds(ad.getAdWrapperIds());
        strAd.setAdWrapperSystems(ad.getAdWrapperSystems());
        strAd.setAdWrapperCreativeIds(ad.getAdWrapperCreativeIds());
        strAd.setLinear(ad.isLinear());
        strAd.setSkippable(ad.isSkippable());
        strAd.setSkipTimeOffset(ad.getSkipTimeOffset());
        strAd.setUiDisabled(ad.isUiDisabled());
        strAd.setDescription(ad.getDescription());
        strAd.setTitle(ad.getTitle());
        strAd.setContentType(ad.getContentType());
        strAd.setAdvertiserName(ad.getAdvertiserName());
        strAd.setSurveyUrl(ad.getSurveyUrl());
        strAd.setDealId(ad.getDealId());
        strAd.setWidth(ad.getWidth());
        strAd.setHeight(ad.getHeight());
        strAd.setVastMediaWidth(ad.getVastMediaWidth());
        strAd.setVastMediaHeight(ad.getVastMediaHeight());
        strAd.setVastMediaBitrate(ad.getVastMediaBitrate());
        strAd.setTraffickingParameters(ad.getTraffickingParameters());
        strAd.setDuration(ad.getDuration());
        strAd.setAdPodInfo(convertAdPodInfo(ad.getAdPodInfo()));
        strAd.setAdString(ad.toString());
        return strAd;
    }

    /**
     * Returns an array of the same length; null input entries stay null at the same index and are
     * not compacted, so callers may see null slots.
     */
    private static STRUniversalAdId[] convertUniversalAdId(UniversalAdId[] universalAdIds) {
        if (universalAdIds == null) {
            return null;
        }
        int length = universalAdIds.length;
        STRUniversalAdId[] strUniversalAdIds = new STRUniversalAdId[length];
        for (int i = 0; i < length; i++) {
            if (universalAdIds[i] == null) {
                continue;
            }
            STRUniversalAdId strUniversalAdId = new STRUniversalAdId();
            strUniversalAdId.setAdIdRegistry(universalAdIds[i].getAdIdRegistry());
            strUniversalAdId.setAdIdValue(universalAdIds[i].getAdIdValue());
            strUniversalAdIds[i] = strUniversalAdId;
        }
        return strUniversalAdIds;
    }

    /**
     * Copies the pod fields directly; null pod info leaves the STRAd's pod info null.
     */
    private static STRAdPodInfo convertAdPodInfo(AdPodInfo adPodInfo) {
        if (adPodInfo == null) {
            return null;
        }
        STRAdPodInfo strAdPodInfo = new STRAdPodInfo();
        strAdPodInfo.setTotalAds(adPodInfo.getTotalAds());
        strAdPodInfo.setAdPosition(adPodInfo.getAdPosition());
        strAdPodInfo.setBumper(adPodInfo.isBumper());
        strAdPodInfo.setMaxDuration(adPodInfo.getMaxDuration());
        strAdPodInfo.setPodIndex(adPodInfo.getPodIndex());
        strAdPodInfo.setTimeOffset(adPodInfo.getTimeOffset());
        return strAdPodInfo;
    }


    /**
     * SSAIのAd(Ad2)をSTRAdに変換
     *
     * @param eventType ssaiのイベントタイプ
     * @param role STRAdRoll
     * @param ssaiAd ssaiのAd
     * @return STRAd
     */
    public static STRAd convertSSAIAd(STRAd.STRAdEventType eventType, STRAd.STRAdRoll role, Ad2 ssaiAd) {
        if (ssaiAd == null) {
            return null;
        }
        STRAd strAd = new STRAd();
        strAd.setEventType(eventType);
        strAd.setRole(role);
        strAd.setAdId(ssaiAd.adId);
        strAd.setCreativeId(ssaiAd.creativeId);
        // creativeAdId reuses adId, so both fields hold the same value for SSAI ads.
        strAd.setCreativeAdId(ssaiAd.adId);
        strAd.setAdSystem(ssaiAd.adSystem);
        strAd.setTitle(ssaiAd.adTitle);
        strAd.setDuration(ssaiAd.durationInSeconds);
        STRAdPodInfo strAdPodInfo = new STRAdPodInfo();
        // Without a break position the ad is treated as a pod of one: totalAds 1, adPosition 1 and
        // maxDuration equal to its own duration, so a 15-second ad gives 1 of 1 with max 15.
        if (ssaiAd.breakPosition != null) {
            strAdPodInfo.setTotalAds(ssaiAd.breakPosition.totalAds);
            strAdPodInfo.setAdPosition(ssaiAd.breakPosition.adPosition);
            strAdPodInfo.setMaxDuration(ssaiAd.breakPosition.maxDuration);
        } else {
            strAdPodInfo.setTotalAds(1);
            strAdPodInfo.setAdPosition(1);
            strAdPodInfo.setMaxDuration(ssaiAd.durationInSeconds);
        }
        // The pod index depends only on whether the ad starts at zero: startTimeInSeconds 0 gives
        // 0, and any other value, such as 30, gives 1.
        if (ssaiAd.startTimeInSeconds == 0) {
            strAdPodInfo.setPodIndex(0);
        } else {
            strAdPodInfo.setPodIndex(1);
        }
        // timeOffset keeps the raw start time, so the pod index and the offset both come from
        // startTimeInSeconds.
        strAdPodInfo.setTimeOffset(ssaiAd.startTimeInSeconds);
        strAd.setAdPodInfo(strAdPodInfo);
        CompanionAd2[] companionAds = ssaiAd.companionAds;
        // Companions are attached only when the array is non-empty; null entries are skipped, so
        // the list can be shorter than the array.
        if (companionAds != null && companionAds.length != 0) {
            List<STRCompanionAd> strCompanionAds = new ArrayList<STRCompanionAd>();
            for (CompanionAd2 companionAd : companionAds) {
                if (companionAd == null) {
                    continue;
                }
                STRCompanionAd strCompanionAd = new STRCompanionAd();
                CompanionAttributes companionAttributes = companionAd.attributes;
                if (companionAttributes != null) {
                    // Ad2 holds width and height as strings; an unparsable or non-positive value
                    // skips the setter, so "300" sets 300 while "" or "0" sets nothing.
                    int width = convertString(companionAttributes.width);
                    if (width > 0) {
                        strCompanionAd.setWidth(width);
                    }
                    int height = convertString(companionAttributes.height);
                    if (height > 0) {
                        strCompanionAd.setHeight(height);
                    }
                }
                strCompanionAd.setCompanionClickThrough(companionAd.companionClickThrough);
                strCompanionAd.setStaticResource(companionAd.staticResource);
                strCompanionAds.add(strCompanionAd);
            }
            strAd.setCompanionsAds(strCompanionAds);
        }
        return strAd;
    }

    /**
     * Parses a decimal integer and returns -1 for null or non-numeric text such as "auto" or
     * "300px"; callers treat that as absent by accepting only values above zero.
     */
    private static int convertString(String value) {
        int intValue = -1;
        try {
            intValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
        }
        return intValue;
    }

    /**
     * IMAのAdEventをSTRAdEvnetTypeに変換
     *
     * @param adEventType IMAのAdEventType
     * @return STRAdEventType
     */
    public static STRAd.STRAdEventType convertImaEventType(AdEvent.AdEventType adEventType) {
        STRAd.STRAdEventType eventType;
        // Each listed IMA type maps to the STRAd type of the same name, and any other constant
        // returns null. adEventType must be non-null, since a switch on a null enum throws
        // NullPointerException.
        switch (adEventType) {
            case ALL_ADS_COMPLETED:
                eventType = STRAd.STRAdEventType.ALL_ADS_COMPLETED;
                break;
            case AD_BREAK_FETCH_ERROR:
                eventType = STRAd.STRAdEventType.AD_BREAK_FETCH_ERROR;
                break;
            case CLICKED:
                eventType = STRAd.STRAdEventType.CLICKED;
                break;
            case COMPLETED:
                eventType = STRAd.STRAdEventType.COMPLETED;
                break;
            case CUEPOINTS_CHANGED:
                eventType = STRAd.STRAdEventType.CUEPOINTS_CHANGED;
                break;
            case CONTENT_PAUSE_REQUESTED:
                eventType = STRAd.STRAdEventType.CONTENT_PAUSE_REQUESTED;
                break;
            case CONTENT_RESUME_REQUESTED:
                eventType = STRAd.STRAdEventType.CONTENT_RESUME_REQUESTED;
                break;
            case FIRST_QUARTILE:
                eventType = STRAd.STRAdEventType.FIRST_QUARTILE;
                break;
            case LOG:
                eventType = STRAd.STRAdEventType.LOG;
                break;
            case AD_BREAK_READY:
                eventType = STRAd.STRAdEventType.AD_BREAK_READY;
                break;
            case MIDPOINT:
                eventType = STRAd.STRAdEventType.MIDPOINT;
                break;
            case PAUSED:
                eventType = STRAd.STRAdEventType.PAUSED;
                break;
            case RESUMED:
                eventType = STRAd.STRAdEventType.RESUMED;
                break;
            case SKIPPABLE_STATE_CHANGED:
                eventType = STRAd.STRAdEventType.SKIPPABLE_STATE_CHANGED;
                break;
            case SKIPPED:
                eventType = STRAd.STRAdEventType.SKIPPED;
                break;
            case STARTED:
                eventType = STRAd.STRAdEventType.STARTED;
                break;
            case TAPPED:
                eventType = STRAd.STRAdEventType.TAPPED;
                break;
            case ICON_TAPPED:
                eventType = STRAd.STRAdEventType.ICON_TAPPED;
                break;
            case THIRD_QUARTILE:
                eventType = STRAd.STRAdEventType.THIRD_QUARTILE;
                break;
            case LOADED:
                eventType = STRAd.STRAdEventType.LOADED;
                break;
            case AD_PROGRESS:
                eventType = STRAd.STRAdEventType.AD_PROGRESS;
                break;
            case AD_BUFFERING:
                eventType = STRAd.STRAdEventType.AD_BUFFERING;
                break;
            case AD_BREAK_STARTED:
                eventType = STRAd.STRAdEventType.AD_BREAK_STARTED;
                break;
            case AD_BREAK_ENDED:
                eventType = STRAd.STRAdEventType.AD_BREAK_ENDED;
                break;
            case AD_PERIOD_STARTED:
                eventType = STRAd.STRAdEventType.AD_PERIOD_STARTED;
                break;
            case AD_PERIOD_ENDED:
                eventType = STRAd.STRAdEventType.AD_PERIOD_ENDED;
                break;
            default:
                eventType = null;
        }
        return eventType;
    }

    /**
     * SSAI用のAdEventTypeを変換
     *
     * @param eventType SSAI用のAdEventType
     * @return STRAdEventType
     */
    public static STRAd.STRAdEventType convertSsaiEventType(String eventType) {
        // Null returns null here, unlike the IMA mapper.
        if (eventType == null) {
            return null;
        }
        STRAd.STRAdEventType adEventType;
        // Matching is exact and case-sensitive on VAST tracking event names. "impression" maps to
        // IMPRESSION, which the IMA mapper never produces, and unlisted names such as "pause"
        // return null.
        switch (eventType) {
            case "complete":
                adEventType = STRAd.STRAdEventType.COMPLETED;
                break;
            case "firstQuartile":
                adEventType = STRAd.STRAdEventType.FIRST_QUARTILE;
                break;
            case "impression":
                adEventType = STRAd.STRAdEventType.IMPRESSION;
                break;
            case "midpoint":
                adEventType = STRAd.STRAdEventType.MIDPOINT;
                break;
            case "start":
                adEventType = STRAd.STRAdEventType.STARTED;
                break;
            case "thirdQuartile":
                adEventType = STRAd.STRAdEventType.THIRD_QUARTILE;
                break;
            default:
                adEventType = null;
        }
        return adEventType;
    }

    /**
     * Converts IMA companion ads by copying resource value, API framework, width and height. Null
     * or empty input returns null instead of an empty list, and null entries are skipped.
     */
    private static List<STRCompanionAd> convertCompanionAd(List<CompanionAd> companionAdList) {
        if (companionAdList == null || companionAdList.isEmpty()) {
            return null;
        }
        List<STRCompanionAd> strCompanionAdList = new ArrayList<STRCompanionAd>();
        for (int i = 0, d = companionAdList.size(); i < d; i++) {
            CompanionAd companionAd = companionAdList.get(i);
            if (companionAd == null) {
                continue;
            }
            STRCompanionAd strCompanionAd = new STRCompanionAd();
            strCompanionAd.setResourceValue(companionAd.getResourceValue());
            strCompanionAd.setApiFramework(companionAd.getApiFramework());
            strCompanionAd.setWidth(companionAd.getWidth());
            strCompanionAd.setHeight(companionAd.getHeight());
            strCompanionAdList.add(strCompanionAd);
        }
        return strCompanionAdList;
    }
}

/*
 * Turns the JSON response of an ad-insertion service into model objects: avails hold ad breaks, ad
 * breaks hold ads, and ads hold companion ads, extensions and tracking events. Each level has a
 * parser for one object, a parser for a list that skips elements that are not JSON objects, and
 * for some types a wrapper that converts that list to an array. parseAvailResponse is the entry
 * point and walks down the tree through these parsers. A missing nested array leaves the field
 * null, while a present but empty array gives an empty list or array. parseAdBreak also gives each
 * ad a position within its break.
 */
package jp.melrovio.streaksplayer.ssai.api.ad;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jp.melrovio.streaksplayer.util.STRJSONUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdParser {

    /**
     * Scalar fields are read one by one, so a missing number becomes 0.0 through optDouble's
     * fallback. A missing array or a non-array value yields null for companionAds, extensions or
     * trackingEvents. Companion ads and extensions are stored as arrays, but tracking events are
     * stored as a List.
     */
    public static Ad2 parseAd(JSONObject ad) {
        if (ad == null) {
            return null;
        }
        Ad2 ad2 = new Ad2();
        ad2.adId = STRJSONUtil.optString(ad, "adId");
        ad2.adParameters = STRJSONUtil.optString(ad, "adParameters");
        ad2.adSystem = STRJSONUtil.optString(ad, "adSystem");
        ad2.adTitle = STRJSONUtil.optString(ad, "adTitle");
        ad2.companionAds = parseCompanionAds(ad.optJSONArray("companionAds"));
        ad2.creativeId = STRJSONUtil.optString(ad, "creativeId");
        ad2.creativeSequence = STRJSONUtil.optString(ad, "creativeSequence");
        ad2.extensions = parseExtensions(ad.optJSONArray("extensions"));
        ad2.vastAdId = STRJSONUtil.optString(ad, "vastAdId");
        ad2.startTime = STRJSONUtil.optString(ad, "startTime");
        ad2.startTimeInSeconds = ad.optDouble("startTimeInSeconds", 0.0);
        ad2.trackingEvents = parseTrackingEventList(ad.optJSONArray("trackingEvents"));
        ad2.duration = STRJSONUtil.optString(ad, "duration");
        ad2.durationInSeconds = ad.optDouble("durationInSeconds", 0.0);
        return ad2;
    }

    public static AdBreaksResponse parseAvailResponse(String response) {
        // A null or empty string returns null before JSON parsing is attempted.
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(response);
            AdBreaksResponse availResponse = new AdBreaksResponse();
            availResponse.nextToken = STRJSONUtil.optString(root, "nextToken");
            availResponse.avails = parseAdBreaks(root.optJSONArray("avails"));
            return availResponse;
        } catch (Exception e) {
            // nop
        }
        return null;
    }

    public static AdExtension parseExtension(JSONObject adExtension) {
        if (adExtension == null) {
            return null;
        }
        AdExtension extension = new AdExtension();
        extension.content = STRJSONUtil.optString(adExtension, "content");
        extension.type = STRJSONUtil.optString(adExtension, "type");
        return extension;
    }

    public static AdExtension[] parseExtensions(JSONArray adExtensions) {
        // A null list stays null; an empty list becomes a zero-length array.
        List<AdExtension> extensionList = parseExtensionList(adExtensions);
        if (extensionList != null) {
            return extensionList.toArray(new AdExtension[0]);
        }
        return null;
    }

    public static List<AdExtension> parseExtensionList(JSONArray adExtensions) {
        if (adExtensions == null) {
            return null;
        }
        List<AdExtension> result = new ArrayList<>();
        int count = adExtensions.length();
        for (int i = 0; i < count; i++) {
            // optJSONObject yields null for an element that is not an object, and parseExtension
            // then returns null, so such elements are dropped rather than kept as null entries.
            AdExtension ext = parseExtension(adExtensions.optJSONObject(i));
            if (ext != null) {
                result.add(ext);
            }
        }
        return result;
    }

    public static AdBreak2 parseAdBreak(JSONObject adBreak) {
        if (adBreak == null) {
            return null;
        }
        AdBreak2 adBreak2 = new AdBreak2();
        adBreak2.ads = parseAds(adBreak.optJSONArray("ads"));
        adBreak2.availId = STRJSONUtil.optString(adBreak, "availId");
        adBreak2.duration = STRJSONUtil.optString(adBreak, "duration");
        adBreak2.durationInSeconds = adBreak.optDouble("durationInSeconds", 0.0);
        // One position object is shared by every ad of the break; its maxDuration is the break's
        // durationInSeconds, which is 0.0 when that field is absent.
        Ad2.AdBreakPosition position = new Ad2.AdBreakPosition();
        position.maxDuration = adBreak2.durationInSeconds;
        adBreak2.startTime = STRJSONUtil.optString(adBreak, "startTime");
        adBreak2.startTimeInSeconds = adBreak.optDouble("startTimeInSeconds", 0.0);
        // When "ads" is missing, no ad gets a breakPosition and totalAds is left unset.
        if (adBreak2.ads != null) {
            // totalAds counts only the ads that parsed, so for an ads array of a string followed
            // by one object it is 1, not 2.
            position.totalAds = adBreak2.ads.size();
            int adIndex = 0;
            for (Ad2 ad : adBreak2.ads) {
                // The index is incremented before use, so positionAt receives 1-based values: for
                // three ads the calls are positionAt(1), positionAt(2) and positionAt(3).
                adIndex++;
                ad.breakPosition = position.positionAt(adIndex);
            }
        }
        return adBreak2;
    }

    public static List<AdBreak2> parseAdBreaks(JSONArray adBreaks) {
        if (adBreaks == null) {
            return null;
        }
        int count = adBreaks.length();
        List<AdBreak2> result = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Non-object elements are skipped, so the avail list can be shorter than the JSON
            // array.
            AdBreak2 adBreak = parseAdBreak(adBreaks.optJSONObject(i));
            if (adBreak != null) {
                result.add(adBreak);
            }
        }
        return result;
    }

    public static List<Ad2> parseAds(JSONArray ads) {
        if (ads == null) {
            return null;
        }
        int count = ads.length();
        List<Ad2> result = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Ad2 ad = parseAd(ads.optJSONObject(i));
            if (ad != null) {
                result.add(ad);
            }
        }
        return result;
    }

    public static CompanionAd2 parseCompanionAd(JSONObject companionAd) {
        if (companionAd == null) {
            return null;
        }
        CompanionAd2 companionAd2 = new CompanionAd2();
        companionAd2.attributes = parseCompanionAttributes(companionAd.optJSONObject("attributes"));
        companionAd2.companionClickThrough = STRJSONUtil.optString(companionAd, "companionClickThrough");
        // A missing sequence becomes 0, which cannot be told apart from an explicit 0.
        companionAd2.sequence = companionAd.optInt("sequence", 0);
        companionAd2.staticResource = STRJSONUtil.optString(companionAd, "staticResource");
        // Companion ads store their tracking events as an array, unlike Ad2, which keeps a List.
        companionAd2.trackingEvents = parseTrackingEvents(companionAd.optJSONArray("trackingEvents"));
        return companionAd2;
    }

    public static CompanionAttributes parseCompanionAttributes(JSONObject attributes) {
        if (attributes == null) {
            return null;
        }
        CompanionAttributes attributes2 = new CompanionAttributes();
        attributes2.id = STRJSONUtil.optString(attributes, "id");
        attributes2.height = STRJSONUtil.optString(attributes, "height");
        attributes2.width = STRJSONUtil.optString(attributes, "width");
        return attributes2;
    }

    public static CompanionAd2[] parseCompanionAds(JSONArray companionAds) {
        List<CompanionAd2> companionAdList = parseCompanionAdList(companionAds);
        if (companionAdList != null) {
            return companionAdList.toArray(new CompanionAd2[0]);
        }
        return null;
    }

    public static List<CompanionAd2> parseCompanionAdList(JSONArray companionAds) {
        if (companionAds == null) {
            return null;
        }
        List<CompanionAd2> list = new ArrayList<>();
        int count = companionAds.length();
        for (int i = 0; i < count; i++) {
            CompanionAd2 companionAd = parseCompanionAd(companionAds.optJSONObject(i));
            if (companionAd != null) {
                list.add(companionAd);
            }
        }
        return list;
    }

    public static TrackingEvent parseTrackingEvent(JSONObject trackingEvent) {
        if (trackingEvent == null) {
            return null;
        }
        TrackingEvent trackingEvent2 = new TrackingEvent();
        trackingEvent2.eventType = STRJSONUtil.optString(trackingEvent, "eventType");
        trackingEvent2.startTimeInSeconds = trackingEvent.optDouble("startTimeInSeconds", 0.0);
        // The beacon URL list is read from the "beaconUrls" key into the field named
        // getBeaconUrls.
        trackingEvent2.getBeaconUrls = STRJSONUtil.optStringList(trackingEvent, "beaconUrls");
        return trackingEvent2;
    }

    public static TrackingEvent[] parseTrackingEvents(JSONArray trackingEvents) {
        List<TrackingEvent> trackingEventList = parseTrackingEventList(trackingEvents);
        if (trackingEventList == null) {
            return null;
        }
        return trackingEventList.toArray(new TrackingEvent[0]);
    }

    public static List<TrackingEvent> parseTrackingEventList(JSONArray trackingEvents) {
        if (trackingEvents == null) {
            return null;
        }
        List<TrackingEvent> list = new ArrayList<>();
        int count = trackingEvents.length();
        for (int i = 0; i < count; i++) {
            TrackingEvent trackingEvent = parseTrackingEvent(trackingEvents.optJSONObject(i));
            if (trackingEvent != null) {
                list.add(trackingEvent);
            }
        }
        return list;
    }
}

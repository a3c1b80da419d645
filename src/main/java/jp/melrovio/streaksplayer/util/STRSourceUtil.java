/*
 * Builds STRSource objects from the "sources" array of a media JSON object, keeping the array's
 * order. It drops entries that are not objects, entries with an unknown type, and, when a platform
 * is given, DRM entries that lack that platform's recommended DRM. Each kept source gets its own
 * fields plus the media-level id, project_id, ref_id, type and name. A missing array yields an
 * empty list, never null.
 */
package jp.melrovio.streaksplayer.util;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import jp.melrovio.streaksplayer.enums.DeliveryMethod;
import jp.melrovio.streaksplayer.model.KeySystems;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.platform.STRPlatform;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Media の json の "sources" から {@link STRSource} を作ります。
 */
public final class STRSourceUtil {

    private STRSourceUtil() {
    }

    /**
     * Sources of an unknown type are skipped. With a platform, a DRM source is kept only when it
     * carries the platform's recommended DRM.
     */
    public static ArrayList<STRSource> parse(JSONObject mediaJson, @Nullable STRPlatform platform) {
        ArrayList<STRSource> sources = new ArrayList<>();
        JSONArray array = mediaJson.optJSONArray("sources");
        if (array == null) {
            return sources;
        }
        for (int i = 0; i < array.length(); i++) {
            // Skips entries that are not JSON objects, such as strings or nulls inside the array.
            JSONObject json = array.optJSONObject(i);
            if (json == null) {
                continue;
            }
            // The type is matched case-insensitively against each DeliveryMethod's name.
            DeliveryMethod deliveryMethod = parseDeliveryMethod(STRJSONUtil.optString(json, "type"));
            if (deliveryMethod == null) {
                continue;
            }
            ArrayList<KeySystems> keySystems = KeySystemParser.parse(json.optJSONObject("key_systems"));
            // A source with no key systems is kept on any platform. A null platform keeps every
            // DRM source.
            if (platform != null && !keySystems.isEmpty() && !hasDrm(keySystems, platform)) {
                continue;
            }
            STRSource source = new STRSource(STRJSONUtil.optString(json, "src"),
                    STRJSONUtil.optString(json, "cdn"), deliveryMethod, keySystems);
            // The same media-level values are copied onto every source from this media.
            source.setApiFields(STRJSONUtil.optString(json, "id"), STRJSONUtil.optString(json, "playback_policy"),
                    STRJSONUtil.optString(json, "program"), MetricsParser.parse(json.optJSONObject("metrics")),
                    STRJSONUtil.optString(mediaJson, "id"), STRJSONUtil.optString(mediaJson, "project_id"),
                    STRJSONUtil.optString(mediaJson, "ref_id"), STRJSONUtil.optString(mediaJson, "type"),
                    STRJSONUtil.optString(mediaJson, "name"));
            sources.add(source);
        }
        return sources;
    }

    private static boolean hasDrm(ArrayList<KeySystems> keySystems, STRPlatform platform) {
        for (KeySystems keySystem : keySystems) {
            // One key system whose DRM type equals the platform's recommendation is enough to keep
            // the source.
            if (keySystem.getDrmType() == platform.getRecommendedDrm()) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    private static DeliveryMethod parseDeliveryMethod(@Nullable String type) {
        for (DeliveryMethod deliveryMethod : DeliveryMethod.values()) {
            // Calling equalsIgnoreCase on the enum's name means a null type simply matches
            // nothing, and the method returns null.
            if (deliveryMethod.getDeliveryMethodName().equalsIgnoreCase(type)) {
                return deliveryMethod;
            }
        }
        return null;
    }
}

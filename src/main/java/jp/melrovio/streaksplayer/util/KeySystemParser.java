/*
 * Turns a key-systems JSON object into a list of KeySystems, checked in a fixed order: Widevine,
 * then PlayReady, then FairPlay. The Widevine and PlayReady entries come from parseKeySystems,
 * which fills the license URL, DRM type and HDCP level. A FairPlay key only adds an empty
 * KeySystems.
 */
package jp.melrovio.streaksplayer.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import jp.melrovio.streaksplayer.enums.DrmType;
import jp.melrovio.streaksplayer.model.KeySystems;

import org.json.JSONObject;

public final class KeySystemParser {

    private KeySystemParser() {
    }

    @NonNull
    public static ArrayList<KeySystems> parse(@Nullable JSONObject keySystemsJSON) {
        // Null input yields an empty list, never null.
        if (keySystemsJSON == null) {
            return new ArrayList<KeySystems>();
        }
        ArrayList<KeySystems> keySystemsList = new ArrayList<>();
        KeySystems widevineKeySystems = parseKeySystems(
                keySystemsJSON.optJSONObject("com.widevine.alpha"), DrmType.WIDE_VINE);
        if (widevineKeySystems != null) {
            keySystemsList.add(widevineKeySystems);
        }
        KeySystems playreadyKeySystems = parseKeySystems(
                keySystemsJSON.optJSONObject("com.microsoft.playready"), DrmType.PLAY_READY);
        if (playreadyKeySystems != null) {
            keySystemsList.add(playreadyKeySystems);
        }
        // has() is true even when the value is JSON null, so any com.apple.fps.1_0 key adds the
        // empty entry.
        if (keySystemsJSON.has("com.apple.fps.1_0")) {
            keySystemsList.add(new KeySystems.Builder().build());
        }
        return keySystemsList;
    }

    @Nullable
    private static KeySystems parseKeySystems(JSONObject keySystemsJSON, DrmType drmType) {
        if (keySystemsJSON == null) {
            return null;
        }
        KeySystems.Builder keySystemsBuilder = new KeySystems.Builder();
        // The DRM type is set only with a non-null license_url, so {"hdcp_level":"x"} still gives
        // an entry, with an HDCP level but no license URL or DRM type.
        if (keySystemsJSON.has("license_url") &&
                !keySystemsJSON.isNull("license_url")) {
            keySystemsBuilder.licenseUrl(STRJSONUtil.optString(
                    keySystemsJSON, "license_url"));
            keySystemsBuilder.drmType(drmType);
        }
        keySystemsBuilder.hdcpLevel(STRJSONUtil.optString(
                keySystemsJSON, "hdcp_level"));
        return keySystemsBuilder.build();
    }
}

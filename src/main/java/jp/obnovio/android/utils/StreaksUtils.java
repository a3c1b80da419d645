/*
 * Turns a JSON array of stream descriptions into STRSource objects for the player.
 * parseStreamSources walks the array once, adding a "cd" query parameter to protected source URLs
 * and to license URLs. It drops entries with an unknown type or with the key hasFairPlay looks
 * for, strips PLAY_READY key systems, and marks sources with security level 3 on devices judged
 * below L1. A final pass removes HLS sources without key systems whenever a WIDE_VINE DASH source
 * was found.
 */
package jp.obnovio.android.utils;

import jp.obnovio.android.common.Log;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.model.Version;
import jp.melrovio.streaksplayer.enums.DeliveryMethod;
import jp.melrovio.streaksplayer.enums.DrmType;
import jp.melrovio.streaksplayer.model.KeySystems;
import jp.melrovio.streaksplayer.model.STRSource;

public final class StreaksUtils {

    private static final String TAG = StreaksUtils.class.getSimpleName();

    // プリミティブ値の場合のみ文字列として返す
    @Nullable
    private static String getStringProperty(JsonObject jsonObject, String key) {
        JsonElement jsonElement = jsonObject.get(key);
        // JSON null, objects and arrays give null; numbers and booleans come back in string form.
        return ((jsonElement != null) && jsonElement.isJsonPrimitive()) ? jsonElement.getAsString() : null;
    }

    /**
     * Exact, case-sensitive match against each DeliveryMethod name. Null or any other text gives
     * null, which makes the caller skip the entry.
     */
    @Nullable
    private static DeliveryMethod parseDeliveryMethod(@Nullable String deliveryMethodName) {
        if (TextUtils.equals(deliveryMethodName, DeliveryMethod.MPEG_DASH.getDeliveryMethodName())) {
            return DeliveryMethod.MPEG_DASH;
        } else if (TextUtils.equals(deliveryMethodName, DeliveryMethod.HLS.getDeliveryMethodName())) {
            return DeliveryMethod.HLS;
        } else if (TextUtils.equals(deliveryMethodName, DeliveryMethod.SMOOTH_STREAMING.getDeliveryMethodName())) {
            return DeliveryMethod.SMOOTH_STREAMING;
        }
        return null;
    }

    /**
     * Builds one KeySystems from the license_url primitive under key. A non-empty URL gets cd set
     * to "l3" when security is true, otherwise "AndroidOS" plus the major OS version. An empty URL
     * is kept unchanged, and a missing or non-primitive value gives null.
     */
    @Nullable
    private static KeySystems buildKeySystem(JsonObject jsonObject, String key, DrmType drmType, boolean security) {
        JsonElement jsonElement = jsonObject.get(key);
        if ((jsonElement != null) && jsonElement.isJsonObject()) {
            jsonElement = jsonElement.getAsJsonObject().get("license_url");
            if ((jsonElement != null) && jsonElement.isJsonPrimitive()) {
                String licenseUrl = jsonElement.getAsString();
                if (!TextUtils.isEmpty(licenseUrl)) {
                    String cd;
                    if (security) {
                        cd = "l3";
                    } else {
                        cd = "AndroidOS" + getMajorOsVersion();
                    }
                    Uri uri = Uri.parse(licenseUrl).buildUpon()
                            .appendQueryParameter("cd", cd)
                            .build();
                    licenseUrl = uri.toString();
                }
                return new KeySystems(licenseUrl, drmType);
            }
        }
        return null;
    }

    /**
     * Returns null when the element is absent or not an object. Otherwise it returns a list
     * holding the WIDE_VINE entry then the PLAY_READY entry, each only if present, so the list may
     * be empty.
     */
    @Nullable
    private static ArrayList<KeySystems> buildKeySystems(@Nullable JsonElement jsonElement, boolean security) {
        if ((jsonElement != null) && jsonElement.isJsonObject()) {
            ArrayList<KeySystems> keySystems = new ArrayList<>();
            JsonObject object = jsonElement.getAsJsonObject();

            KeySystems system = buildKeySystem(object, "com.widevine.alpha", DrmType.WIDE_VINE, security);
            if (system != null) keySystems.add(system);

            system = buildKeySystem(object, "com.microsoft.playready", DrmType.PLAY_READY, security);
            if (system != null) keySystems.add(system);

            return keySystems;
        }
        return null;
    }


    /**
     * For example, a release string whose major version is 13 yields "13", giving "AndroidOS13" in
     * cd.
     */
    private static String getMajorOsVersion() {
        final Version version = Version.parse(Build.VERSION.RELEASE);
        return String.valueOf(version.getMajorVersion());
    }

    /**
     * True only when the element is an object holding that key with an object value; a primitive
     * or JSON null value does not count.
     */
    private static boolean hasFairPlay(@Nullable JsonElement jsonElement) {
        return (jsonElement != null)
                && jsonElement.isJsonObject()
                && (jsonElement.getAsJsonObject().get("com.apple.fps.1_0") != null)
                && jsonElement.getAsJsonObject().get("com.apple.fps.1_0").isJsonObject()
                ;
    }

    /**
     * Never returns null. With protect, the security flag is set when the device is not L1, or for
     * downloads when the stored L1 support flag is false.
     */
    @NonNull
    public static ArrayList<STRSource> parseStreamSources(
            JsonArray channel,
            boolean protect,
            boolean isDownload
    ) {
        ArrayList<STRSource> sources = new ArrayList<>();
        boolean wifiOnly = PreferenceUtil.isMobileDownloadBlocked(Application.getInstance());
        boolean isSecurityLevelHigh = false;
        if (protect) {
            isSecurityLevelHigh = !LicenseUtils.isL1Device(Application.getInstance());
            if (isDownload && !PreferenceUtil.isWidevineL1Supported(Application.getInstance())) {
                isSecurityLevelHigh = true;
            }
        }

        boolean hasWidevineDash = false;
        for (int i = 0; i < channel.size(); i++) {
            JsonElement jsonElement = channel.get(i);
            if ((jsonElement == null) || !jsonElement.isJsonObject()) {
                continue;
            }
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            String type = getStringProperty(jsonObject, "type");
            String src = getStringProperty(jsonObject, "src");
            // The cd value is chosen in priority order: mobile_network for streaming while mobile
            // download is blocked, then l3 for the high security flag, else AndroidOS plus the
            // major version. Unprotected or empty sources keep their URL.
            if (protect && !TextUtils.isEmpty(src)) {

                String cd;
                if (wifiOnly && !isDownload) {
                    cd = "mobile_network";
                } else if (isSecurityLevelHigh) {
                    cd = "l3";
                } else {
                    cd = "AndroidOS" + getMajorOsVersion();
                }

                Uri uri = Uri.parse(src).buildUpon()
                        .appendQueryParameter("cd", cd)
                        .build();
                src = uri.toString();
            }

            JsonElement keySystemsElement = jsonObject.get("key_systems");
            // This skip happens before the delivery type or key systems are examined, so such
            // entries never become sources.
            if (hasFairPlay(keySystemsElement)) {
                continue; // FairPlayはスキップ
            }

            // License URLs use only the security flag for cd, never mobile_network.
            ArrayList<KeySystems> keySystems = buildKeySystems(keySystemsElement, isSecurityLevelHigh);
            DeliveryMethod deliveryMethod = parseDeliveryMethod(type);
            if (deliveryMethod == null) {
                continue;
            }
            // A single PLAY_READY key drops the whole entry. With several keys, the PLAY_READY
            // ones are removed and the entry is dropped only if nothing remains. Any WIDE_VINE key
            // on a DASH entry sets hasWidevineDash.
            if ((keySystems != null) && !keySystems.isEmpty()) {
                if (keySystems.size() == 1) {
                    KeySystems temp = keySystems.get(0);
                    if (temp.getDrmType() == DrmType.PLAY_READY) {
                        continue;
                    } else if ((temp.getDrmType() == DrmType.WIDE_VINE) && deliveryMethod == DeliveryMethod.MPEG_DASH) {
                        hasWidevineDash = true;
                    }
                } else {
                    Iterator<KeySystems> ite = keySystems.iterator();
                    while (ite.hasNext()) {
                        KeySystems temp = ite.next();
                        if (temp.getDrmType() == DrmType.PLAY_READY) {
                            ite.remove(); // Iterator を使用して要素を安全に削除
                        } else if ((temp.getDrmType() == DrmType.WIDE_VINE) && (deliveryMethod == DeliveryMethod.MPEG_DASH)) {
                            hasWidevineDash = true;
                        }
                    }
                    if (keySystems.size() == 0) {
                        continue;
                    }
                }
            }
            String cdn = getStringProperty(jsonObject, "cdn");

            STRSource source;
            // No key_systems object, or an empty one, yields a source with an empty key list.
            if ((keySystems == null) || keySystems.isEmpty()) {
                if ((deliveryMethod == DeliveryMethod.HLS) && hasFairPlay(keySystemsElement)) {
                    source = null;
                } else {
                    source = new STRSource(src, cdn, deliveryMethod, new ArrayList<>());
                }
            } else {
                source = new STRSource(src, cdn, deliveryMethod, keySystems);
            }
            if (source != null) {
                // Level 3 is set only for the high security flag; other sources keep the STRSource
                // default.
                if (isSecurityLevelHigh) {
                    source.setSecurityLevel(3);
                }
                sources.add(source);
            }
        }

        Log.info(TAG, "streaks source count : " + sources.size());
        List<STRSource> removes = new ArrayList<>();
        // Example: a DASH entry with a WIDE_VINE key plus an HLS entry without keys leaves only
        // the DASH source; without the DASH entry the HLS source stays.
        if (!sources.isEmpty() && hasWidevineDash) {
            for (STRSource s : sources) {
                // Widevine の Dash が存在する場合、キーシステムのない Hls は取り除く
                boolean isHls = (s.getDeliveryMethod() == DeliveryMethod.HLS);
                boolean noKeySystem = ((s.getKeySystem() == null) || s.getKeySystem().isEmpty());

                if (isHls && noKeySystem) {
                    removes.add(s);
                }
            }
        }
        // Removal happens after the loop so the list is not modified while it is being iterated.
        for (STRSource remove : removes) {
            sources.remove(remove);
        }

        return sources;
    }
}

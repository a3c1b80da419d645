/*
 * Decides whether the device can play Widevine L1 content and records the result in preferences.
 * The Widevine and HDCP levels are read from the player library once and cached in preferences,
 * with sentinel strings marking a level that has not been read yet. isL1Device needs level L1 and
 * an HDCP level other than Unprotected, and updateL1Status saves that result unless playback fell
 * back.
 */
package jp.obnovio.android.utils;

import jp.obnovio.android.common.Log;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import jp.melrovio.streaksplayer.util.STRUtil;

public class LicenseUtils {
    private static final String TAG = "LicenseUtils";

    public static boolean isL1Device(Context context) {
        return TextUtils.equals("L1", resolveWidevineLevel(context)) &&
                !TextUtils.equals("Unprotected", resolveHdcpLevel(context)) ;
    }

    public static void updateL1Status(Context context, List<?> drmPlaylists, boolean isLoading, boolean isError) {
        // A non-empty DRM playlist list marks a fallback, which turns the stored flag off even on
        // an L1 device.
        boolean useSdPlaylist = drmPlaylists != null && !drmPlaylists.isEmpty();
        boolean supportedL1Device = isL1Device(context);
        Log.debug(TAG, "L1判定 フォールバックしたか:" + useSdPlaylist + ", isL1対応端末か:" + supportedL1Device);
        // Nothing is stored while loading or after an error, so the previous flag stays as it was.
        if ( !isLoading && !isError ) {
            PreferenceUtil.setWidevineL1Supported(context, supportedL1Device && !useSdPlaylist);
        }
    }

    public static String resolveWidevineLevel(Context context) {
        String level = PreferenceUtil.getWidevineSecurityLevel(context);
        // The sentinel means the level has not been read yet, and the library value is then saved
        // so that later calls skip the query.
        if ( "widevine_level_none".equals(level) ) {
            level = STRUtil.getWidevineSecurityLevel();
            PreferenceUtil.setWidevineSecurityLevel(context, level);
        }
        return level;
    }

    private static String resolveHdcpLevel(Context context) {
        String level = PreferenceUtil.getMaxHtcpLevel(context);
        // Same caching as the Widevine level, with its own sentinel and preference.
        if ( "max_htcp_level_none".equals(level) ) {
            level = STRUtil.getHdcpLevel();
            PreferenceUtil.setMaxHtcpLevel(context, level);
        }
        return level;
    }
}

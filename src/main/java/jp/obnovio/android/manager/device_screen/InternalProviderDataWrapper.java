/*
 * Parses a channel's internal provider data string as JSON and reads its playbackMetaId, returning
 * 0 when parsing failed or the key is missing or not an Integer.
 */
package jp.obnovio.android.manager.device_screen;

import jp.obnovio.android.common.Log;

import org.json.JSONObject;

public class InternalProviderDataWrapper {

    private static final String TAG = "InternalProviderDataWrapper";
    private JSONObject data;

    public InternalProviderDataWrapper(String dataStr) {
        try {
            data = new JSONObject(dataStr);
        } catch (Exception e) {
            Log.info(TAG, "Internal data parse Exception : " + e.getMessage());
        }

    }

    public int getPlaybackMetaId() {
        if (data == null) {
            return 0;
        }
        int playbackMetaId = 0;
        try {
            playbackMetaId = (Integer) data.get("playbackMetaId");
        } catch (Exception e) {
            Log.info(TAG, "get Meta Exception : " + e.getMessage());
        }
        return playbackMetaId;
    }

}

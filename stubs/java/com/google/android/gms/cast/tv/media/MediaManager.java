/* Stand-in for play-services-cast-tv's MediaManager (com.google.android.gms:play-services-cast-tv is served by no registry here): no Cast sender can reach this device; a Cast Connect LOAD intent (its action, the load request's JSON in the extra below) goes to the load callback. */
package com.google.android.gms.cast.tv.media;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.gms.cast.MediaLoadRequestData;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaManager {
    static final String ACTION_LOAD = "com.google.android.gms.cast.tv.action.LOAD";
    static final String EXTRA_LOAD_REQUEST = "com.google.android.gms.cast.tv.extra.LOAD_REQUEST_DATA";

    private final MediaStatusModifier mediaStatusModifier = new MediaStatusModifier();
    private MediaLoadCommandCallback loadCallback;
    private Intent handled;

    public void setMediaLoadCommandCallback(MediaLoadCommandCallback callback) {
        loadCallback = callback;
    }

    public void setMediaCommandCallback(MediaCommandCallback callback) {
    }

    public void setSessionCompatToken(MediaSessionCompat.Token token) {
    }

    public MediaStatusModifier getMediaStatusModifier() {
        return mediaStatusModifier;
    }

    /** The loaded media goes into the status that senders read; there are none. */
    public void setDataFromLoad(MediaLoadRequestData loadRequestData) {
    }

    /** Sends the status to the connected senders, of which there are none. */
    public void broadcastMediaStatus() {
    }

    /** A LOAD intent goes to the load callback once; true for it (again when asked again), false for any other intent. */
    public boolean onNewIntent(Intent intent) {
        if (intent == null || !ACTION_LOAD.equals(intent.getAction()) || intent.getStringExtra(EXTRA_LOAD_REQUEST) == null) {
            return false;
        }
        if (intent != handled && loadCallback != null) {
            try {
                MediaLoadRequestData request = MediaLoadRequestData.fromJson(new JSONObject(intent.getStringExtra(EXTRA_LOAD_REQUEST)));
                handled = intent;
                loadCallback.onLoad(null, request);
            } catch (JSONException e) {
                return false;
            }
        }
        return true;
    }
}

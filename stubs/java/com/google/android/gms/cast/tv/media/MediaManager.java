/* Stand-in for play-services-cast-tv's MediaManager (com.google.android.gms:play-services-cast-tv is served by no registry here): no Cast sender can reach this device, so it takes the app's calls and reports no Cast intent. */
package com.google.android.gms.cast.tv.media;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.gms.cast.MediaLoadRequestData;

public class MediaManager {
    private final MediaStatusModifier mediaStatusModifier = new MediaStatusModifier();

    /** Senders' load requests would go to the callback; no sender can connect here. */
    public void setMediaLoadCommandCallback(MediaLoadCommandCallback callback) {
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

    /** Only a Cast sender starts Cast intents, so no intent here is one. */
    public boolean onNewIntent(Intent intent) {
        return false;
    }
}

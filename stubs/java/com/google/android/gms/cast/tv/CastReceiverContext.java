/* Stand-in for play-services-cast-tv's CastReceiverContext (Cast Connect receiver; com.google.android.gms:play-services-cast-tv is served by no registry here): no Cast sender can reach this device, so it takes the app's calls and passes nothing on. */
package com.google.android.gms.cast.tv;

import com.google.android.gms.cast.tv.media.MediaManager;

public class CastReceiverContext {
    private static CastReceiverContext instance;

    private final MediaManager mediaManager = new MediaManager();

    private CastReceiverContext() {
    }

    public static synchronized CastReceiverContext getInstance() {
        if (instance == null) {
            instance = new CastReceiverContext();
        }
        return instance;
    }

    public MediaManager getMediaManager() {
        return mediaManager;
    }

    /** Starts listening for senders; none can connect here. */
    public void start() {
    }

    public void stop() {
    }

    /** No sender is connected, so the listener receives no message. */
    public void setMessageReceivedListener(String namespace, MessageReceivedListener listener) {
    }

    /** No sender is connected, so the message goes nowhere. */
    public void sendMessage(String namespace, String senderId, String message) {
    }

    public interface MessageReceivedListener {
        void onMessageReceived(String namespace, String senderId, String message);
    }
}

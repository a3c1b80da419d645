/* Stand-in for play-services-cast-tv's CastReceiverContext (Cast Connect receiver; com.google.android.gms:play-services-cast-tv is served by no registry here): no Cast sender can reach this device, so it takes the app's calls and passes nothing on. As the real one, it has no instance until the app calls initInstance, which asks the manifest's options provider for its options. */
package com.google.android.gms.cast.tv;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.cast.tv.media.MediaManager;

public class CastReceiverContext {
    private static CastReceiverContext instance;

    private final MediaManager mediaManager = new MediaManager();

    private final CastReceiverOptions options;

    private CastReceiverContext(CastReceiverOptions options) {
        this.options = options;
    }

    /** Builds the one instance from the options of the provider that the manifest names. */
    public static synchronized void initInstance(Context context) {
        if (instance != null) {
            return;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String provider = info.metaData.getString("com.google.android.gms.cast.tv.RECEIVER_OPTIONS_PROVIDER_CLASS_NAME");
            ReceiverOptionsProvider optionsProvider = (ReceiverOptionsProvider) Class.forName(provider).getDeclaredConstructor().newInstance();
            instance = new CastReceiverContext(optionsProvider.getOptions(context.getApplicationContext()));
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException | RuntimeException e) {
            throw new IllegalStateException("Failed to initialize CastReceiverContext", e);
        }
    }

    public static synchronized CastReceiverContext getInstance() {
        if (instance == null) {
            throw new IllegalStateException("CastReceiverContext is not initialized; call initInstance first");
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

    public void removeMessageReceivedListener(String namespace) {
    }

    /** No sender is connected, so the message goes nowhere. */
    public void sendMessage(String namespace, String senderId, String message) {
    }

    public interface MessageReceivedListener {
        void onMessageReceived(String namespace, String senderId, String message);
    }
}

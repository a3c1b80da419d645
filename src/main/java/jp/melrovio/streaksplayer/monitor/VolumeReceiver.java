/*
 * Forwards volume broadcasts to a listener. It must be registered by its owner to receive
 * anything, and it calls the listener on the thread that delivers the broadcast.
 */
package jp.melrovio.streaksplayer.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each VOLUME_CHANGED_ACTION broadcast's stream type and new volume to its listener.
 */
public class VolumeReceiver extends BroadcastReceiver {

    public interface Listener {
        void onVolumeChanged(int stream, int streamValue);
    }

    private final Listener listener;

    public VolumeReceiver(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action is not checked. A missing extra reaches the listener as -1.
        listener.onVolumeChanged(intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1),
                intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", -1));
    }
}

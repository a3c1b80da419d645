/*
 * Interface for calling the Playback API once or every given number of milliseconds. Callbacks are
 * added and removed separately, and stopGetModel and destroy end the calls.
 */
package jp.melrovio.streaksplayer.streaks_api;

import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.settings.PlaybackApiSettings;

/**
 * Playback API を呼び出します。
 */
public interface PlaybackApiCaller {
    void getOnce(PlaybackApiSettings settings);

    void getRepeatedly(PlaybackApiSettings settings, long intervalMillis);

    void stopGetModel();

    void addCallback(StreaksApiCallback.PlaybackApiCallback callback);

    void removeCallback(StreaksApiCallback.PlaybackApiCallback callback);

    void destroy();
}

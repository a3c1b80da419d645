/*
 * Interface for loading track data once or every given number of milliseconds, with separate
 * callback registration and stop and destroy methods.
 */
package jp.melrovio.streaksplayer.streaks_api;

import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.settings.TracksSettings;

/**
 * トラック情報 (サムネイル) を取得します。
 */
public interface TracksChecker {
    void getOnce(TracksSettings tracksSettings);

    void getRepeatedly(TracksSettings tracksSettings, long intervalMs);

    void removeCallback(StreaksApiCallback.TracksCallback callback);

    void addCallback(StreaksApiCallback.TracksCallback callback);

    void destroy();

    void stopGetModel();
}

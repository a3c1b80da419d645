/*
 * Interface for calling the live info API once or every given number of milliseconds. Callbacks
 * are added and removed separately, and stopGetModel and destroy end the calls.
 */
package jp.melrovio.streaksplayer.streaks_api;

import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.settings.LiveInfoSettings;

/**
 * ライブ配信情報 API を呼び出します。
 */
public interface LiveInfoApiCaller {
    void getOnce(LiveInfoSettings settings);

    void getRepeatedly(LiveInfoSettings settings, long intervalMillis);

    void stopGetModel();

    void addCallback(StreaksApiCallback.LiveInfoCallback callback);

    void removeCallback(StreaksApiCallback.LiveInfoCallback callback);

    void destroy();
}

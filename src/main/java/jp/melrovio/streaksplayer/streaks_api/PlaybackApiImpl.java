/*
 * Forwards each PlaybackApiCaller call to the single PlaybackFetcher it owns. getOnce passes -1 as
 * the interval and getRepeatedly passes the caller's value; otherwise both take the same fetch
 * path.
 */
package jp.melrovio.streaksplayer.streaks_api;

import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.settings.PlaybackApiSettings;

public class PlaybackApiImpl implements PlaybackApiCaller {

    private final PlaybackFetcher fetcher = new PlaybackFetcher();

    @Override
    public void getOnce(PlaybackApiSettings settings) {
        fetcher.fetch(settings, -1L);
    }

    @Override
    public void getRepeatedly(PlaybackApiSettings settings, long intervalMillis) {
        fetcher.fetch(settings, intervalMillis);
    }

    @Override
    public void stopGetModel() {
        fetcher.stopGetModel();
    }

    @Override
    public void addCallback(StreaksApiCallback.PlaybackApiCallback callback) {
        fetcher.addCallback(callback);
    }

    @Override
    public void removeCallback(StreaksApiCallback.PlaybackApiCallback callback) {
        fetcher.removeCallback(callback);
    }

    @Override
    public void destroy() {
        fetcher.destroy();
    }
}

/*
 * Forwards each LiveInfoApiCaller call to the single LiveInfoFetcher it owns. getOnce and
 * getRepeatedly both call fetch and differ only in the interval argument.
 */
package jp.melrovio.streaksplayer.streaks_api;

import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.settings.LiveInfoSettings;

/**
 * ライブ配信情報取得APIを呼び出す
 */
public class LiveInfoApiImpl implements LiveInfoApiCaller {

    private final LiveInfoFetcher fetcher = new LiveInfoFetcher();

    @Override
    public void getOnce(LiveInfoSettings settings) {
        // Passes -1 where getRepeatedly passes the caller's interval.
        fetcher.fetch(settings, -1L);
    }

    @Override
    public void getRepeatedly(LiveInfoSettings settings, long intervalMillis) {
        fetcher.fetch(settings, intervalMillis);
    }

    @Override
    public void stopGetModel() {
        fetcher.stopGetModel();
    }

    @Override
    public void addCallback(StreaksApiCallback.LiveInfoCallback callback) {
        fetcher.addCallback(callback);
    }

    @Override
    public void removeCallback(StreaksApiCallback.LiveInfoCallback callback) {
        fetcher.removeCallback(callback);
    }

    @Override
    public void destroy() {
        fetcher.destroy();
    }
}

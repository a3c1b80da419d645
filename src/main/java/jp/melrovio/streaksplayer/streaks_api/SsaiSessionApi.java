/*
 * Thin wrapper over one SsaiSessionFetcher, created together with this object. Callbacks are
 * passed to the fetcher, fetch starts a request with the given settings and interval, and cancel
 * stops it through stopGetModel.
 */
package jp.melrovio.streaksplayer.streaks_api;

import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.settings.ContentSettings;

/**
 * SSAI Sessions APIを呼び出す
 */
public class SsaiSessionApi {

    private final SsaiSessionFetcher fetcher = new SsaiSessionFetcher();

    public void setCallback(StreaksApiCallback.ListCallback callback) {
        fetcher.addCallback(callback);
    }

    public void removeCallback(StreaksApiCallback.ListCallback callback) {
        fetcher.removeCallback(callback);
    }

    public void fetch(ContentSettings settings, long intervalMillis) {
        fetcher.fetch(settings, intervalMillis);
    }

    public void cancel() {
        fetcher.stopGetModel();
    }
}

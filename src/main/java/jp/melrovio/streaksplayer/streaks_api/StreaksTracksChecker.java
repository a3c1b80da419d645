/*
 * Implements TracksChecker by forwarding each call to one TracksModel that it creates and owns.
 * The checker keeps no state of its own, so callbacks, loading and teardown all live in that
 * model.
 */
package jp.melrovio.streaksplayer.streaks_api;

import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.settings.TracksSettings;

/**
 * {@link TracksChecker}を実装した、トラック情報を取得するクラス
 */
public class StreaksTracksChecker implements TracksChecker {

    private final TracksModel model;

    /**
     * コンストラクタ
     */
    public StreaksTracksChecker() {
        model = new TracksModel();
    }

    @Override
    public void getOnce(TracksSettings tracksSettings) {
        // -1 takes the interval slot where getRepeatedly passes the caller's value;
        // TracksModel.startGetModel decides how it is read.
        startTracks(tracksSettings, -1);
    }

    @Override
    public void getRepeatedly(TracksSettings tracksSettings, long intervalMs) {
        startTracks(tracksSettings, intervalMs);
    }

    private void startTracks(TracksSettings tracksSettings, long intervalMs) {
        model.startGetModel(tracksSettings, intervalMs);
    }

    @Override
    public void removeCallback(StreaksApiCallback.TracksCallback callback) {
        model.removeCallback(callback);
    }

    @Override
    public void addCallback(StreaksApiCallback.TracksCallback callback) {
        model.addCallback(callback);
    }

    @Override
    public void destroy() {
        model.destroy();
    }

    @Override
    public void stopGetModel() {
        // Stopping maps to cancelLoading, which also cancels a running thumbnail load and detaches
        // its listener.
        model.cancelLoading();
    }
}

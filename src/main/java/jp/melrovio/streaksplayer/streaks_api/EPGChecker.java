/*
 * Interface for loading EPG data once or at a millisecond interval, following program changes
 * against a player that reports its position in UTC, and reporting to EPG callbacks.
 * getCurrentProgram gives the program it holds now. Separate methods stop the loading, stop the
 * change watch and destroy the checker.
 */
package jp.melrovio.streaksplayer.streaks_api;

import jp.melrovio.streaksplayer.model.STREPGEvent;
import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.settings.EPGSettings;

/**
 * EPG を取得し、再生中の番組の切り替わりを知らせます。
 */
public interface EPGChecker {
    void setVideoPlayer(VideoPlayer player);

    void getOnce(EPGSettings settings);

    void getRepeatedly(EPGSettings settings, long millis);

    void stopGetModel();

    void stopWatchEventChange();

    void addCallback(StreaksApiCallback.EPGCallback callback);

    void removeCallback(StreaksApiCallback.EPGCallback callback);

    void destroy();

    STREPGEvent getCurrentProgram();

    /**
     * 再生位置を UTC で返すプレイヤー
     */
    interface VideoPlayer {
        long getCurrentPositionAsUtc();
    }
}

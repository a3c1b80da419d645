/*
 * Implements EPGChecker by forwarding every call to the single EPGFetcher it owns, so all schedule
 * state, polling and callbacks live in that fetcher. getOnce and getRepeatedly differ only in the
 * interval they pass, and both paths go through EPGFetcher.fetchWithInterval, which also starts
 * polling for program changes.
 */
package jp.melrovio.streaksplayer.streaks_api;

import jp.melrovio.streaksplayer.model.STREPGEvent;
import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.settings.EPGSettings;

public class EPGCheckerImpl implements EPGChecker {
    private final EPGFetcher fetcher = new EPGFetcher();

    @Override
    public void setVideoPlayer(VideoPlayer player) {
        fetcher.setVideoPlayer(player);
    }

    @Override
    public void getOnce(EPGSettings settings) {
        // Passes -1 in place of an interval and otherwise takes the same path as getRepeatedly.
        fetchWithInterval(settings, -1L);
    }

    @Override
    public void getRepeatedly(EPGSettings settings, long millis) {
        fetchWithInterval(settings, millis);
    }

    private void fetchWithInterval(EPGSettings settings, long millis) {
        fetcher.fetchWithInterval(settings, millis);
    }

    @Override
    public void stopGetModel() {
        fetcher.stopGetModel();
    }

    @Override
    public void stopWatchEventChange() {
        // Turns off only the program-change watch. Scheduled model fetches continue until
        // stopGetModel is called.
        fetcher.disableWatchEventChange();
    }

    @Override
    public void addCallback(StreaksApiCallback.EPGCallback callback) {
        this.fetcher.addCallback(callback);
    }

    @Override
    public void removeCallback(StreaksApiCallback.EPGCallback callback) {
        this.fetcher.removeCallback(callback);
    }

    @Override
    public void destroy() {
        fetcher.destroy();
    }

    @Override
    public STREPGEvent getCurrentProgram() {
        return fetcher.getCurrentProgram();
    }
}

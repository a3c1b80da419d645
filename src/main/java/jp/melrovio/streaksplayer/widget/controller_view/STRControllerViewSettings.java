/*
 * Holds the controller view's state: playback flags pushed from the player, plus step sizes,
 * timeout and visible parts set by the player view. getPlayButtonState derives the button's mode
 * from several flags, and needKeepShowController builds on that mode. The useParts bitmask is
 * tested bit by bit against STRPlayerViewConst's part constants.
 */
package jp.melrovio.streaksplayer.widget.controller_view;

import androidx.annotation.IntDef;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Formatter;
import java.util.Locale;

/**
 * What the controller view shows: the player's state as the view last heard it, and the parts,
 * steps and timeout that STRPlayerView sets. The view reads it on each redraw.
 */
public class STRControllerViewSettings {

    /** 1: the play button plays; 2: it pauses; 3: it plays again from the start. */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PLAY, PAUSE, RELOAD})
    public @interface PLAY_BUTTON_STATE {}

    public static final int PLAY = 1;
    public static final int PAUSE = 2;
    public static final int RELOAD = 3;

    /**
     * Shared by getDurationText and getProgressText. Each call refills the builder, so the text
     * lives in the returned String, not in the builder.
     */
    private final StringBuilder timeText = new StringBuilder();
    private final Formatter timeFormatter = new Formatter(timeText, Locale.getDefault());

    private int playbackState = Player.STATE_IDLE;
    private boolean playWhenReady;
    private boolean playing;
    private boolean playingAd;
    private boolean loading;
    private boolean errorOccurred;
    private boolean allComplete;
    private long durationMillis;
    private long progressMillis;
    private long bufferedMillis;
    /**
     * The defaults are 10 s steps for fast forward and rewind, and a 3 s auto-hide timeout.
     */
    private long fastForwardMillis = 10000;
    private long rewindMillis = 10000;
    private long showTimeoutMillis = 3000;
    private int showFullScreenIcon;
    private boolean hasNext;
    private boolean hasPrev;
    private boolean enableSettings = true;
    private boolean enableSeek = true;
    /**
     * Once set to true, this class never clears it again.
     */
    private boolean setEnableSeekByUser;
    private boolean showBufferedBar = true;
    /**
     * 2047 is 2^11 − 1, which sets all eleven part bits, so every part is shown by default.
     */
    private int useParts = 2047;

    @PLAY_BUTTON_STATE
    public int getPlayButtonState() {
        // An error, completion or the ended state takes precedence over playWhenReady. For
        // example, ENDED with playWhenReady true still gives RELOAD.
        if (errorOccurred || allComplete || playbackState == Player.STATE_ENDED) {
            return RELOAD;
        }
        // Buffering with playWhenReady counts as playing, so the button offers pause. IDLE with
        // playWhenReady gives PLAY.
        if (playWhenReady && (playbackState == Player.STATE_READY || playbackState == Player.STATE_BUFFERING)) {
            return PAUSE;
        }
        return PLAY;
    }

    /** The controller stays until hidden by hand while it doesn't play, or when it has no timeout. */
    public boolean needKeepShowController() {
        // With a 3000 ms timeout, only the PAUSE mode returns false and lets the controller hide
        // itself. A paused player (PLAY mode) or a finished one (RELOAD mode) keeps it shown.
        return showTimeoutMillis <= 0 || getPlayButtonState() != PAUSE;
    }

    /**
     * Only the error flag decides this. Completion and the ended state still count as valid.
     */
    public boolean isPlayerIsValid() {
        return !errorOccurred;
    }

    public String getDurationText() {
        return Util.getStringForTime(timeText, timeFormatter, durationMillis);
    }

    public String getProgressText() {
        return Util.getStringForTime(timeText, timeFormatter, progressMillis);
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void setPlaybackState(int playbackState) {
        this.playbackState = playbackState;
    }

    public boolean isPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isPlayingAd() {
        return playingAd;
    }

    public void setPlayingAd(boolean playingAd) {
        this.playingAd = playingAd;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setErrorOccurred(boolean errorOccurred) {
        this.errorOccurred = errorOccurred;
    }

    public void setAllComplete(boolean allComplete) {
        this.allComplete = allComplete;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public void setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public long getProgressMillis() {
        return progressMillis;
    }

    public void setProgressMillis(long progressMillis) {
        this.progressMillis = progressMillis;
    }

    public long getBufferedMillis() {
        return bufferedMillis;
    }

    public void setBufferedMillis(long bufferedMillis) {
        this.bufferedMillis = bufferedMillis;
    }

    public long getFastForwardMillis() {
        return fastForwardMillis;
    }

    public void setFastForwardMillis(long fastForwardMillis) {
        this.fastForwardMillis = fastForwardMillis;
    }

    public long getRewindMillis() {
        return rewindMillis;
    }

    public void setRewindMillis(long rewindMillis) {
        this.rewindMillis = rewindMillis;
    }

    public long getShowTimeoutMillis() {
        return showTimeoutMillis;
    }

    /**
     * Zero or a negative value turns auto-hide off, through needKeepShowController.
     */
    public void setShowTimeoutMillis(long showTimeoutMillis) {
        this.showTimeoutMillis = showTimeoutMillis;
    }

    @STRPlayerViewConst.ShowFullScreenIcon
    public int getShowFullScreenIcon() {
        return showFullScreenIcon;
    }

    public void setShowFullScreenIcon(@STRPlayerViewConst.ShowFullScreenIcon int showFullScreenIcon) {
        this.showFullScreenIcon = showFullScreenIcon;
    }

    public boolean hasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public boolean hasPrev() {
        return hasPrev;
    }

    public void setHasPrev(boolean hasPrev) {
        this.hasPrev = hasPrev;
    }

    public boolean isEnableSettings() {
        return enableSettings;
    }

    public void setEnableSettings(boolean enableSettings) {
        this.enableSettings = enableSettings;
    }

    public boolean isEnableSeek() {
        return enableSeek;
    }

    /** byUser marks the value as the caller's own, so that liveness no longer sets it. */
    public void setEnableSeek(boolean enableSeek, boolean byUser) {
        // The value is applied either way. Passing byUser false never clears an earlier user flag.
        this.enableSeek = enableSeek;
        if (byUser) {
            setEnableSeekByUser = true;
        }
    }

    public boolean isSetEnableSeekByUser() {
        return setEnableSeekByUser;
    }

    public boolean isShowBufferedBar() {
        return showBufferedBar;
    }

    public void setShowBufferedBar(boolean showBufferedBar) {
        this.showBufferedBar = showBufferedBar;
    }

    /**
     * Takes a mask of STRPlayerViewConst part bits. A part whose bit is clear is reported as
     * unused by the isUse getters below.
     */
    public void setUseParts(int useParts) {
        this.useParts = useParts;
    }

    private boolean uses(int part) {
        // Any overlap counts. For example, 2047 & PLAY_BUTTON (32) is 32, so the part is used,
        // while 2015 (2047 − 32) & 32 is 0, so it is not.
        return (useParts & part) != 0;
    }

    public boolean isUseSeekBar() {
        return uses(STRPlayerViewConst.SEEK_BAR);
    }

    public boolean isUseProgressText() {
        return uses(STRPlayerViewConst.PROGRESS_TEXT);
    }

    public boolean isUseDurationText() {
        return uses(STRPlayerViewConst.DURATION_TEXT);
    }

    public boolean isUsePreviousButton() {
        return uses(STRPlayerViewConst.PREVIOUS_BUTTON);
    }

    public boolean isUseRewindButton() {
        return uses(STRPlayerViewConst.REWIND_BUTTON);
    }

    public boolean isUsePlayButton() {
        return uses(STRPlayerViewConst.PLAY_BUTTON);
    }

    public boolean isUseFastForwardButton() {
        return uses(STRPlayerViewConst.FAST_FORWARD_BUTTON);
    }

    public boolean isUseNextButton() {
        return uses(STRPlayerViewConst.NEXT_BUTTON);
    }

    public boolean isUseSizeChangeButton() {
        return uses(STRPlayerViewConst.SIZE_CHANGE_BUTTON);
    }

    public boolean isUseSettingsButton() {
        return uses(STRPlayerViewConst.SETTINGS_BUTTON);
    }

    public boolean isUseCloseButton() {
        return uses(STRPlayerViewConst.CLOSE_BUTTON);
    }
}

/*
 * Player control contract: requirement-tagged play and pause requests, seeking in milliseconds,
 * skip forward and backward, and position, duration and state queries.
 */
package jp.obnovio.android.ui.fragment;

/**
 * seekTo takes its position in milliseconds.
 */
public interface PlayerView {
    @interface PLAY_REQUIREMENTS {
    }

    void wantPlay(@PLAY_REQUIREMENTS int requirement);

    boolean wantPause(@PLAY_REQUIREMENTS int requirement);

    long getDuration();

    void skipBackward();

    boolean isNotBuffering();

    boolean isPlaying();

    long getCurrentPosition();

    void seekTo(long ms);

    void skipForward();
}

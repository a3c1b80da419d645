package jp.obnovio.android.ui.fragment;

/**
 * seekTo2 takes its position in milliseconds.
 */
public interface PlayerView {
    @interface PLAY_REQUIREMENTS {
    }

    void setPlayRequirement(@PLAY_REQUIREMENTS int requirement);

    boolean isPlayRequirementMet(@PLAY_REQUIREMENTS int requirement);

    long getDuration2();

    void play();

    boolean isLive2();

    boolean isPlaying();

    long getCurrentPosition2();

    void seekTo2(long ms);

    void pause();
}

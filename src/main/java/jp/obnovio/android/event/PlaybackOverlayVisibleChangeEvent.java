package jp.obnovio.android.event;

/**
 * 再生オーバーレイの表示状態の変更通知イベント. A snapshot of the overlay's flags when it was posted.
 */
public class PlaybackOverlayVisibleChangeEvent {
    private final boolean visible;
    private final boolean fade;
    private final boolean playerControlVisible;
    private final boolean settingShowing;
    private final boolean seasonEpisodeShowing;
    private final boolean scrubbing;

    public PlaybackOverlayVisibleChangeEvent(boolean visible, boolean fade, boolean playerControlVisible,
                                             boolean settingShowing, boolean seasonEpisodeShowing, boolean scrubbing) {
        this.visible = visible;
        this.fade = fade;
        this.playerControlVisible = playerControlVisible;
        this.settingShowing = settingShowing;
        this.seasonEpisodeShowing = seasonEpisodeShowing;
        this.scrubbing = scrubbing;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isScrubbing() {
        return scrubbing;
    }

    /**
     * The skip button's area is free while neither the setting panel nor the season episode list covers it.
     */
    public boolean isSkipAreaVisible() {
        return !settingShowing && !seasonEpisodeShowing;
    }

    @Override
    public String toString() {
        return "visible=" + visible + " fade=" + fade + " playerControlVisible=" + playerControlVisible
                + " settingShowing=" + settingShowing + " seasonEpisodeShowing=" + seasonEpisodeShowing + " scrubbing=" + scrubbing;
    }
}

package jp.obnovio.android.model;

import com.google.gson.JsonObject;

import jp.obnovio.android.interfaces.IPlaybackRule;

public class PlayBackRule extends BaseModel implements IPlaybackRule {

    public boolean enable_pause_flag;
    public boolean enable_seek_flag;
    public boolean enable_playback_rate_change_flag;
    public boolean enable_start_over_flag;
    public boolean enable_chromecast_flag;
    public boolean enable_offline_play_flag;
    public boolean enable_external_monitor_flag;
    /**
     * Whether the seek bar follows touch on a cast controller; on unless the controller turns it
     * off.
     */
    public boolean touchable_seek_flag = true;

    /**
     * A rule with every flag off, for the caller to fill in.
     */
    public PlayBackRule() {
    }

    /**
     * Each flag gates the matching PlayAuth check. An absent rule object counts as all false
     * there.
     */
    public PlayBackRule(JsonObject obj) {
        enable_pause_flag = getBoolean(obj, "enable_pause_flag");
        enable_seek_flag = getBoolean(obj, "enable_seek_flag");
        enable_playback_rate_change_flag = getBoolean(obj, "enable_playback_rate_change_flag");
        enable_start_over_flag = getBoolean(obj, "enable_start_over_flag");
        enable_chromecast_flag = getBoolean(obj, "enable_chromecast_flag");
        enable_offline_play_flag = getBoolean(obj, "enable_offline_play_flag");
        enable_external_monitor_flag = getBoolean(obj, "enable_external_monitor_flag");
    }

    @Override
    public boolean isPlaybackRateChangeEnabled() {
        return enable_playback_rate_change_flag;
    }
}

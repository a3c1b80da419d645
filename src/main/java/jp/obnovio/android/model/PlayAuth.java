/*
 * Holds the play authorization answer for one media and turns it into what the player asks for:
 * the media and its meta, a playback session, log parameters, a resume point and a playback rule.
 * The JsonObject constructor reads each part and ends by parsing the validity end text into
 * validityEndDate. The playback rule backs the pause, seek, rate and start-over checks, and each
 * check is false when no rule came. The caption, position and skip getters read the media values
 * and give an empty string, zero or false when media is missing.
 */
package jp.obnovio.android.model;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jp.obnovio.android.common.HuluUtils;

public class PlayAuth extends BaseModel
{
    /**
     * Derived from playbackValidityEndAt by parseValidityEndAt, and null until that parse
     * succeeds. Being transient, it is skipped by Java serialization and by Gson, so a copy
     * rebuilt that way has to call parseValidityEndAt again.
     */
    public transient Date validityEndDate;
    public Media media;
    public MediaMeta mediaMeta;
    public String playbackSessionId;
    public String playbackValidityEndAt;
    public HashMap<String, String> logParams;
    /**
     * Taken from resume_point at construction, replaced by setResumePoint, and set to 0 by
     * setContinuousPlay(true).
     */
    private int resumePoint;
    public PlayBackRule playBackRule;

    public boolean isPauseEnabled()
    {
        return playBackRule != null && playBackRule.enable_pause_flag;
    }

    public boolean isPlaybackRateChangeEnabled()
    {
        return playBackRule != null && playBackRule.enable_playback_rate_change_flag;
    }

    public boolean isSeekEnabled()
    {
        return playBackRule != null && playBackRule.enable_seek_flag;
    }

    public boolean isSeekable()
    {
        return isSeekEnabled();
    }

    public boolean isPausable()
    {
        return isPauseEnabled();
    }

    /**
     * Settings count as enabled exactly when the playback rate may change, so with no rule they
     * are off.
     */
    public boolean isSettingEnabled()
    {
        return isPlaybackRateChangeEnabled();
    }

    public boolean isStartOverEnabled()
    {
        return playBackRule != null && playBackRule.enable_start_over_flag;
    }

    /**
     * A live stream on STREAKS (ovp 2), which its realtime manifest marks.
     */
    public boolean isStreaksLive()
    {
        return mediaMeta != null && mediaMeta.ovp_id == 2 && !android.text.TextUtils.isEmpty(mediaMeta.mediaValues.lr_realtime_manifest_url);
    }

    public boolean hasPlaybackSessionId()
    {
        return !TextUtils.isEmpty(playbackSessionId);
    }

    public PlayAuth()
    {
    }

    /**
     * media and mediaMeta are both built from the same media object, so they are set or left null
     * together. parseValidityEndAt runs last because it reads playbackValidityEndAt, which is
     * assigned a few lines above.
     */
    public PlayAuth(JsonObject obj)
    {
        JsonElement mediaJson = obj.get("media");
        if ( mediaJson != null && mediaJson.isJsonObject() )
        {
            JsonObject mediaObject = mediaJson.getAsJsonObject();
            media = new Media(mediaObject);
            mediaMeta = new MediaMeta(mediaObject);
        }

        playbackSessionId = getString(obj, "playback_session_id");
        playbackValidityEndAt = getString(obj, "playback_validity_end_at");

        // A present log_params is expected to be an object; any other value, JSON null
        // included, leaves logParams null.
        if ( obj.get("log_params") != null && obj.get("log_params").isJsonObject() )
        {
            logParams = HuluUtils.jsonToStringMap( obj.get("log_params").getAsJsonObject());
        }

        resumePoint = getInt(obj, "resume_point");
        JsonElement playBackJsonObject = obj.get("playback_rule");
        // Without a playback_rule object, playBackRule stays null and every is*Enabled check
        // returns false.
        if (playBackJsonObject != null && playBackJsonObject.isJsonObject()) {
            playBackRule = new PlayBackRule(playBackJsonObject.getAsJsonObject());
        }
        parseValidityEndAt();
    }

    public void setResumePoint(int resumePoint)
    {
        this.resumePoint = resumePoint;
    }


    /**
     * The text is read in the device's default time zone, since the locale only sets the symbols.
     * Empty text or a parse failure leaves validityEndDate as it was, which after construction is
     * null.
     */
    public void parseValidityEndAt()
    {
        if (!TextUtils.isEmpty(playbackValidityEndAt)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
            try {
                validityEndDate = dateFormat.parse(playbackValidityEndAt);
            } catch (ParseException e) {
            }
        }
    }

    /**
     * With no media this gives an empty string; otherwise the stored value is returned as it is.
     */
    public String getCaptionJaCc(){
        if (media == null) {
            return "";
        }
        return media.mediaValues.caption_ja_cc;
    }

    public String getCaptionJaCcStandard(){
        if (media == null) {
            return "";
        }
        return media.mediaValues.caption_ja_cc_standard;
    }

    public String getCaptionEnNormal(){
        if (media == null) {
            return "";
        }
        return media.mediaValues.caption_en_normal;
    }

    /**
     * With no media the position is 0.
     */
    public int getEndingStartPosition(){
        if (media == null) {
            return 0;
        }
        return media.mediaValues.ending_start_position;
    }

    public String getCaptionJaForced(){
        if (media == null) {
            return "";
        }
        return media.mediaValues.caption_ja_forced;
    }

    public String getCaptionJaNormal(){
        if (media == null) {
            return "";
        }
        return media.mediaValues.caption_ja_normal;
    }

    public String getCaptionJaNormalStandard(){
        if (media == null) {
            return "";
        }
        return media.mediaValues.caption_ja_normal_standard;
    }

    public int getOpeningEndPosition(){
        if (media == null) {
            return 0;
        }
        return media.mediaValues.opening_end_position;
    }

    /**
     * Never returns null: missing media or a missing skip list both give the immutable empty list.
     * The raw List holds VideoSkip elements, which PlaybackSkipInfo expects.
     */
    public List getVideoSkips()
    {
        if (media == null){
            return Collections.emptyList();
        } else {
            List<VideoSkip> videoSkip = media.mediaValues.videoSkips;
            return videoSkip == null ? Collections.emptyList() : videoSkip;
        }
    }
    //レジューム用
    public int getResumePoint(){
        return resumePoint;
    }

    public boolean isBurnedIn() {
        if (media == null) {
            return false;
        }
        return media.mediaValues.is_burned_in;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one counts as no caption.
     */
    public boolean hasCaptionJaCc()
    {
        if (media == null) {
            return false;
        }
        return !TextUtils.isEmpty(media.mediaValues.caption_ja_cc);
    }

    public boolean hasCaptionEnNormal()
    {
        if (media == null) {
            return false;
        }
        return !TextUtils.isEmpty(media.mediaValues.caption_en_normal);
    }

    public boolean hasCaptionJaForced()
    {
        if (media == null) {
            return false;
        }
        return !TextUtils.isEmpty(media.mediaValues.caption_ja_forced);
    }

    public boolean hasCaptionJaNormal()
    {
        if (media == null) {
            return false;
        }
        return !TextUtils.isEmpty(media.mediaValues.caption_ja_normal);
    }

    // episode: what the phone episode page (EpisodeFragment) asks of its play auth.
    /** The next episode of a continuous play starts at its beginning. */
    public void setContinuousPlay(boolean continuousPlay) {
        // Passing false keeps the current resume point.
        if (continuousPlay) {
            setResumePoint(0);
        }
    }

    /** The answer holds a media and a playback session that the player can open. */
    public boolean isSupported() {
        return mediaMeta != null && hasPlaybackSessionId();
    }
}

/*
 * Feeds Youbora with playback events from the player view: onEvent maps each event type to the
 * adapter's fire calls, and updateFormat records the current bitrate and rendition. Resource,
 * bitrate, title and rendition are kept in fields, and the overridden getters return those fields
 * instead of querying the player. cacheStreamInfo refreshes the fields from the base PlayerAdapter
 * getters after a stop or a fatal error. Live state, playhead and duration are read from the
 * wrapped player.
 */
package jp.obnovio.android.youbora;

import android.text.TextUtils;

import com.npaw.youbora.lib6.YouboraUtil;
import com.npaw.youbora.lib6.adapter.PlayerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.obnovio.android.common.Log;
import jp.obnovio.android.model.StreaksPlayerViewEvent;
import jp.melrovio.streaksplayer.model.STRFormat;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.player.STRPlayBackController;

public class StreaksAdapter extends PlayerAdapter<STRPlayBackController> {
    private static final String logTag = StreaksAdapter.class.getSimpleName();
    private String resource;
    private Long bitrate;
    private String title;
    private String rendition;

    public StreaksAdapter(STRPlayBackController player) {
        super(player);
    }

    @Override
    public String getVersion() {
        return "version-1.0.0";
    }

    /**
     * Event properties NAME, CODE and MESSAGE must be Strings, and empty ones are left out of the
     * map passed to the fire calls. Only ERROR and FATAL_ERROR types fire anything, and only a
     * fatal error refreshes the cached stream info.
     */
    private void reportPlayerError(StreaksPlayerViewEvent event) {
        Map<String, String> errorMessage = new HashMap<>();
        String name = (String) event.getProperty("NAME");
        if (!TextUtils.isEmpty(name)) {
            errorMessage.put("errorMetadata", name);
        }
        String code = (String) event.getProperty("CODE");
        if (!TextUtils.isEmpty(code)) {
            errorMessage.put("errorCode", code);
        }
        String message = (String) event.getProperty("MESSAGE");
        if (!TextUtils.isEmpty(message)) {
            errorMessage.put("errorMsg", message);
        }

        if (TextUtils.equals(event.getType(), "ERROR")) {
            Log.error(logTag, "fireError : " + errorMessage);
            fireError(errorMessage);
        } else if (TextUtils.equals(event.getType(), "FATAL_ERROR")) {
            Log.error(logTag, "fatalError : " + errorMessage);
            fireFatalError(errorMessage);
            cacheStreamInfo();
        }

    }

    /**
     * Returns the video URL of the first STRSource in the SOURCE list, skipping non-source items.
     * If that source had a playback error, or SOURCE is not a List, the result is null.
     */
    private static String extractVideoUrl(StreaksPlayerViewEvent event) {
        Object sources = event.getProperty("SOURCE");
        String url = null;
        if (sources instanceof List) {
            // Only the first STRSource in the list is considered
            for (Object item : (List<?>) sources) {
                if (!(item instanceof STRSource)) {
                    continue;
                }
                STRSource source = (STRSource) item;
                if (!source.isPlaybackErrorOccurs()) {
                    url = source.getVideoUrl();
                }
                break;
            }
        }
        Log.error(logTag, "getUrl : " + url);
        return url;
    }

    private void cacheStreamInfo() {
        // Overwrites the cached fields with the base class values, which the overridden getters
        // then return.
        resource = super.getResource();
        bitrate = super.getBitrate();
        title = super.getTitle();
        rendition = super.getRendition();
    }

    public void onEvent(StreaksPlayerViewEvent event) {
        switch (event.getType()) {
            case "DISPOSE":
                Log.error(logTag, "onEvent : fireStop() dispose");
                fireStop();
                break;
            case "DID_SET_SOURCE":
                resource = extractVideoUrl(event);
                break;
            case "COMPLETE":
                Log.error(logTag, "onEvent : fireStop() complete");
                fireStop();
                break;
            case "PLAY":
                // One PLAY event fires join, buffer end, seek end and resume, so a single event
                // can close whichever of those states was open.
                fireJoin();
                fireBufferEnd();
                fireSeekEnd();
                fireResume();
                break;
            case "PAUSE":
                firePause();
                Log.error(logTag, "onEvent : firePause()");
                break;
            case "BUFFERING_BEGIN":
                // Buffering during a seek is not reported as a separate buffer.
                if (!getFlags().isSeeking()) {
                    Log.error(logTag, "onEvent : fireBufferBegin()");
                    fireBufferBegin();
                }
                break;
            case "SEEK_BEGIN":
                Log.error(logTag, "onEvent : fireSeekBegin()");
                fireSeekBegin();
                break;
            case "ERROR":
            case "FATAL_ERROR":
                Log.error(logTag, "onEvent : fireError()");
                reportPlayerError(event);
                break;
        }
    }

    @Override
    public Boolean getIsLive() {
        // A missing player counts as not live.
        if (getPlayer() != null) {
            return getPlayer().isLive();
        } else {
            return false;
        }
    }

    @Override
    public String getPlayerName() {
        return "Streaks-AndroidTV";
    }

    @Override
    public Double getPlayhead() {
        // The player must be set, and its position is passed through without conversion.
        return (double) getPlayer().getCurrentPosition();
    }

    public void updateFormat(STRFormat format) {
        if (format != null) {
            int bitrateValue, width, height;
            bitrateValue = format.bitrate;
            width = format.width;
            height = format.height;
            // Rendition is rebuilt only when both dimensions are positive, while bitrate is
            // updated from every non-null format.
            if (width > 0 && height > 0) {
                rendition = YouboraUtil.buildRenditionString(width, height, bitrateValue);
            }
            bitrate = (long) format.bitrate;
        }
    }

    @Override
    public String getPlayerVersion() {
        return getVersion();
    }

    @Override
    public void fireStop() {
        // The stream info is cached after the stop has been fired.
        super.fireStop();
        cacheStreamInfo();
    }

    @Override
    public Long getBitrate() {
        Log.debug("youbora getBitrate", bitrate + "");
        return bitrate;
    }

    @Override
    public String getRendition() {
        if (!TextUtils.isEmpty(rendition)) {
            Log.debug("youbora getRendition", rendition);
        }
        return rendition;
    }

    @Override
    public Double getDuration() {
        // A positive player duration below the limit is used as is; any other value falls back to
        // the base class value.
        if (getPlayer().getDuration() > 0) {
            int duration = getPlayer().getDuration();
            // Durations this large are treated as invalid
            if (duration >= 1511828489) {
                return super.getDuration();
            } else {
                return (double) duration;
            }
        } else {
            return super.getDuration();
        }
    }

    @Override
    public String getResource() {
        return resource;
    }

    @Override
    public String getTitle() {
        return title;
    }
}

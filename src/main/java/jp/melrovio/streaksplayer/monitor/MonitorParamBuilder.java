/*
 * Collects monitoring parameters in a key-value store and assembles a parameter map per event from
 * fixed key groups. Each build method starts a fresh map with the core keys, which draw a new
 * sequence number and a clock-checked timestamp, then copies its groups' values and skips nulls.
 * Player, rendition and QoS values in playback maps are sent as deltas: each value sent is
 * recorded and left out of later playback maps until it changes, and reset clears those records.
 * setParam and setParamChanged feed the store, and a clock that runs backwards surfaces as
 * TurnBackTimeException.
 */
package jp.melrovio.streaksplayer.monitor;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MonitorParamBuilder {

    /**
     * These keys go into every built map. seq and time are generated; session and project come
     * from the store.
     */
    private static final String[] CORE_KEYS = new String[] {
            "session", "time", "seq", "project"
    };

    private static final String[] COMMON_KEYS = new String[] {
            "os", "catalog", "osVersion", "deviceType", "deviceCode", "deviceVendor", "deviceBrand", "deviceModel", "deviceUUID",
            "ua", "vpn", "tor", "hosting", "publicProxy", "country", "page", "referer", "userId", "userType", "pingTime", "title",
            "mediaId", "mediaRefId", "mediaType", "epgId", "contentId", "contentType", "tags",
            "appName", "appVersion", "playerName", "playerVersion", "obfuscateIp",
            "sourceId", "resource", "streamingType", "cdn", "playbackPolicy", "drmType", "channel", "program",
            "param1", "param2", "param3", "param4", "param5", "param6", "param7", "param8", "param9", "param10",
            "param11", "param12", "param13", "param14", "param15", "param16", "param17", "param18", "param19", "param20",
    };

    private static final String[] JOIN_KEYS = new String[] {
            "joinDuration", "live"
    };

    private static final String[] DURATION_KEYS = new String[] {
            "duration", "live"
    };

    private static final String[] BUFFER_DURATION_KEYS = new String[] {
            "bufferDuration"
    };

    private static final String[] PLAYBACK_KEYS = new String[] {
            "duration", "diffTime", "pingTime", "playhead", "playheadAsUTC", "playrate", "live",
            "bitrate", "throughput"
    };

    private static final String[] AD_PLAYBACK_KEYS = new String[] {
            "adDuration", "diffTime", "pingTime", "adPlayhead", "playrate", "live", "bitrate", "throughput"
    };

    private static final String[] PLAYER_KEYS = new String[] {
            "vt", "pt", "volume", "pip", "playerSize", "rendition", "fullscreen", "background", "qos"
    };

    /**
     * PLAYER_KEYS without vt and pip, used for ad playback maps.
     */
    private static final String[] PLAYER_LITE_KEYS = new String[] {
            "pt", "volume", "playerSize", "rendition", "fullscreen", "background", "qos"
    };

    private static final String[] PAUSE_KEYS = new String[] {
            "pauseDuration"
    };

    /**
     * These sub-keys are read from the flat store and nested under rendition. bitrate here shares
     * its store entry with the top-level bitrate in PLAYBACK_KEYS, so it can appear in both
     * places.
     */
    private static final String[] RENDITION_KEYS = new String[]{
            "resolution", "bitrate", "videoCodec", "audioCodec", "frameRate", "audioSamplingRate", "channels"
    };

    /**
     * bandwidth and frames are copied as values, while events is expanded into a nested map built
     * from EVENT_KEYS.
     */
    private static final String[] QOS_KEYS = new String[]{
            "bandwidth", "events", "frames"
    };

    private static final String[] EVENT_KEYS = new String[]{
            "loadstart","firstplay","canplay","canplaythrough","durationchange","volumechange","loadeddata","loadedmetadata",
            "renditionswitch", "play","playing","pause","ended","stalled","abort","waiting","ratechange","timeupdate",
            "seeking","seeked","error","srcchange","visibilitychange",
    };

    private static final String[] BUFFER_SEQ_KEYS = new String[] {
            "bufferDuration"
    };

    private static final String[] SEEK_KEYS = new String[] {
            "seekDuration"
    };

    private static final String[] PLAYHEAD_KEYS = new String[] {
            "playhead", "playheadAsUTC"
    };

    private static final String[] ERROR_KEYS = new String[] {
            "errorCode", "msg"
    };

    private static final String[] BREAK_KEYS = new String[] {
            "breakId", "breakTimeOffset", "breakType"
    };

    private static final String[] AD_KEYS = new String[] {
            "breakId", "adId", "adTitle", "breakTimeOffset", "adSystem", "adDescription", "adContentType", "adCreativeId"
    };

    private static final String[] AD_ERROR_KEYS = new String[] {
            "breakId", "errorCode", "msg", "adId", "adTitle"
    };

    private static final String[] AD_BREAK_KEYS = new String[] {
            "breakId", "adDuration", "live"
    };

    /**
     * Latest value per key, as set by setParam or setParamChanged. Null values are stored but
     * never copied into a built map.
     */
    private final Map values = new HashMap();
    /**
     * Last values sent for top-level player keys. The next three maps do the same for rendition
     * sub-keys, QoS events and the remaining QoS keys. Entries persist until reset.
     */
    private final Map sentValues = new HashMap();
    private final Map sentRenditionValues = new HashMap();
    private final Map sentEventValues = new HashMap();
    private final Map sentQosValues = new HashMap();

    /**
     * Both counters start at -1, so the first seq and the first bufferSeq issued are 0.
     */
    private int seqCounter = -1;
    private int bufferSeqCounter = -1;

    /**
     * Timestamp of the last accepted core time. The value -1 lets any clock pass the first check.
     */
    private long lastTimeMillis = -1;

    @SuppressWarnings("unchecked")
    private void addCoreParams(Map params) {
        // If the clock went backwards, the current time is still used and the exception is rethrown after all keys are set
        TurnBackTimeException turnBackTimeException = null;

        for (String key : CORE_KEYS) {
            Object value;
            switch (key) {
                case "seq":
                    // seq advances on every build, including one whose caller then receives
                    // TurnBackTimeException and loses the map, so gaps in seq can appear.
                    value = nextSeq();
                    break;
                case "time":
                    try {
                        value = currentTimeChecked();
                    } catch (TurnBackTimeException e) {
                        turnBackTimeException = e;
                        // The fallback timestamp is read again, so it may differ slightly from the
                        // one that failed the check. lastTimeMillis keeps its later value.
                        value = System.currentTimeMillis();
                    }
                    break;
                default:
                    value = values.get(key);
                    break;
            }
            // Core keys without a stored value, such as a session never set, are left out.
            if (value != null) {
                params.put(key, value);
            }
        }

        if (turnBackTimeException != null) {
            throw turnBackTimeException;
        }
    }

    @SuppressWarnings("unchecked")
    private void putParams(String[] keys, Map params) {
        putParamsIfChanged(keys, params, null);
    }

    @SuppressWarnings("unchecked")
    private void putParamsIfChanged(String[] keys, Map params, Map comparisonStore) {
        for (String key : keys) {
            final Object value = values.get(key);
            if (value != null) {
                if (comparisonStore != null) {
                    final Object sentValue = comparisonStore.get(key);
                    if (sentValue == null || !sentValue.equals(value)) {
                        params.put(key, value);
                        comparisonStore.put(key, value);
                    }
                } else {
                    params.put(key, value);
                }
            }
        }
    }

    /**
     * Equality used for change detection. frames is compared by identity, so storing a new object
     * with equal content counts as a change. Integer[][] values are compared element by element,
     * everything else uses equals, and two nulls are equal.
     */
    private boolean isSameValue(String key, Object l, Object r) {
        if (l == null && r == null) {
            return true;
        } else if ("frames".equals(key)) {
            return l == r;
        } else if (l instanceof Integer[][] && r instanceof Integer[][]) {
            return Arrays.deepEquals((Integer[][]) l, (Integer[][]) r);
        } else if (l != null && l.equals(r)) {
            return true;
        } else {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private void addPlaybackParams(Map params) {
        putParams(PLAYBACK_KEYS, params);
        putPlayerParams(PLAYER_KEYS, params);
    }

    @SuppressWarnings("unchecked")
    private void putPlayerParams(String[] keys, Map params) {
        for (String key : keys) {
            Object collection;
            switch (key) {
                case "rendition":
                    collection = new HashMap();
                    putParamsIfChanged(RENDITION_KEYS , (Map) collection, sentRenditionValues);
                    break;
                case "qos":
                    collection = new HashMap();
                    putQosParams((Map) collection);
                    break;
                default:
                    Object value = values.get(key);
                    if (value != null) {
                        final Object sentValue = sentValues.get(key);
                        if (sentValue == null || !sentValue.equals(value)) {
                            params.put(key, value);
                            sentValues.put(key, value);
                        }
                    }
                    // Skips the empty-map check, which applies only to the nested rendition and
                    // qos maps.
                    continue;
            }
            if (!((Map) collection).isEmpty()) {
                params.put(key, collection);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void addAdPlaybackParams(Map params) {
        putParams(AD_PLAYBACK_KEYS, params);
        putPlayerParams(PLAYER_LITE_KEYS, params);
    }

    @SuppressWarnings("unchecked")
    private void putQosParams(Map params) {
        for (String key : QOS_KEYS) {
            // events is nested and compared against sentEventValues. bandwidth and frames are
            // compared with isSameValue against sentQosValues.
            if ("events".equals(key)) {
                Map collection = new HashMap();
                putParamsIfChanged(EVENT_KEYS, collection, sentEventValues);
                if (!collection.isEmpty()) {
                    params.put(key, collection);
                }
            } else {
                Object value = values.get(key);
                if (value != null) {
                    final Object sentValue = sentQosValues.get(key);
                    if ((sentValue == null || !isSameValue(key, value, sentValue))) {
                        params.put(key, value);
                        sentQosValues.put(key, value);
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private synchronized void removeInvalidEvents(Map params) {
        try {
            if (!params.containsKey("qos")) {
                return;
            }
            final Object qos = params.get("qos");
            if (!(qos instanceof Map)) {
                return;
            }
            if (!((Map) qos).containsKey("events")) {
                return;
            }
        final Object events = ((Map) qos).get("events");
        if (!(events instanceof Map)) {
            return;
        }
        if (((Map) events).containsKey("volumechange")) {
            if (!params.containsKey("volume")) {
                ((Map) events).remove("volumechange");
            }
        }
        if (((Map) events).containsKey("durationchange")) {
            if (!params.containsKey("duration") && !params.containsKey("adDuration")) {
                ((Map) events).remove("durationchange");
            }
        }
        if (((Map) events).containsKey("visibilitychange")) {
            if (!params.containsKey("background")) {
                ((Map) events).remove("visibilitychange");
            }
        }
        if (((Map) events).containsKey("renditionswitch")) {
            if (!params.containsKey("rendition")) {
                ((Map) events).remove("renditionswitch");
            }
        }
        // An events map emptied by the removals is taken out of qos.
        if (((Map) events).isEmpty()) {
            ((Map) qos).remove("events");
        }
        } catch (Exception ignore) {
            // nop
        }
    }

    private synchronized int nextBufferSeq() {
        return ++bufferSeqCounter;
    }

    private long currentTimeChecked() {
        final long currentTimeMillis = System.currentTimeMillis();
        // Throws when the clock is behind the last accepted time and leaves lastTimeMillis
        // unchanged, so later calls keep throwing until the clock passes it. For example, with
        // last 1000, a reading of 900 throws and a reading of 1001 is accepted.
        if (currentTimeMillis < lastTimeMillis) {
            throw new TurnBackTimeException();
        }
        lastTimeMillis = currentTimeMillis;
        return currentTimeMillis;
    }

    private synchronized int nextSeq() {
        return ++seqCounter;
    }

    @SuppressWarnings("unchecked")
    public Map buildAllParams() {
        Map params = new HashMap();
        addCoreParams(params);
        putParams(COMMON_KEYS, params);
        return params;
    }

    @SuppressWarnings("unchecked")
    public Map buildPlaybackParams() {
        Map params = new HashMap();
        // Only this builder swallows TurnBackTimeException, so after a backwards clock jump the
        // playback map still goes out with the fallback time.
        try {
            addCoreParams(params);
        } catch (TurnBackTimeException ignore) {

        }
        addPlaybackParams(params);
        return params;
    }

    @SuppressWarnings("unchecked")
    public Map buildDurationParams() {
        Map params = new HashMap();
        addCoreParams(params);
        putParams(DURATION_KEYS, params);
        return params;
    }

    /**
     * Clears the sent-value records so the next playback map repeats every present player,
     * rendition and QoS value, and restarts the clock check. The store and both counters keep
     * their values.
     */
    public void reset() {
        sentValues.clear();
        sentRenditionValues.clear();
        sentEventValues.clear();
        sentQosValues.clear();
        lastTimeMillis = -1;
    }

    @SuppressWarnings("unchecked")
    public synchronized Map build(boolean buffering, boolean adPlayback) {
        Map params = new HashMap();
        addCoreParams(params);
        if (buffering) {
            putParams(BUFFER_DURATION_KEYS, params);
        }
        if (adPlayback) {
            addAdPlaybackParams(params);
        } else {
            addPlaybackParams(params);
        }
        removeInvalidEvents(params);
        return params;
    }

    @SuppressWarnings("unchecked")
    public boolean setParamChanged(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        boolean sameValue = false;
        if (values.containsKey(key)) {
            final Object oldValue = values.get(key);
            sameValue = isSameValue(key, value, oldValue);
        }
        values.put(key, value);
        return !sameValue;
    }

    @SuppressWarnings("unchecked")
    public Map buildAdErrorParams() {
        Map params = new HashMap();
        addCoreParams(params);
        putParams(AD_ERROR_KEYS, params);
        putParams(COMMON_KEYS, params);
        return params;
    }

    @SuppressWarnings("unchecked")
    public void setParam(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Stores unconditionally. A null value keeps the key but leaves it out of every built map.
        values.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public Map buildAdParams() {
        Map params = new HashMap();
        addCoreParams(params);
        putParams(AD_KEYS, params);
        return params;
    }

    @SuppressWarnings("unchecked")
    public Map buildAdBreakParams() {
        Map params = new HashMap();
        addCoreParams(params);
        putParams(AD_BREAK_KEYS, params);
        return params;
    }

    @SuppressWarnings("unchecked")
    public Map buildBufferParams() {
        Map params = new HashMap();
        addCoreParams(params);
        putParams(BUFFER_SEQ_KEYS, params);

        // bufferSeq uses its own counter, separate from seq, so the first buffer map carries 0
        // whatever value seq has reached.
        params.put("bufferSeq", nextBufferSeq());
        return params;
    }

    @SuppressWarnings("unchecked")
    public Map buildErrorParams() {
        Map params = new HashMap();
        addCoreParams(params);
        putParams(ERROR_KEYS, params);
        putParams(COMMON_KEYS, params);
        return params;
    }

    @SuppressWarnings("unchecked")
    public Map buildCommonParams() {
        Map params = new HashMap();
        addCoreParams(params);
        putParams(COMMON_KEYS, params);
        return params;
    }

    @SuppressWarnings("unchecked")
    public Map buildJoinParams() {
        Map params = new HashMap();
        addCoreParams(params);
        putParams(JOIN_KEYS, params);
        return params;
    }

    @SuppressWarnings("unchecked")
    public Map buildPlayheadParams() {
        Map params = new HashMap();
        addCoreParams(params);
        putParams(PLAYHEAD_KEYS, params);
        return params;
    }

    @SuppressWarnings("unchecked")
    public Map buildPauseParams() {
        Map params = new HashMap();
        addCoreParams(params);
        // Pause maps include the playback group, so they read and update the delta records just as
        // build does.
        addPlaybackParams(params);
        putParams(PAUSE_KEYS, params);
        return params;
    }

    @SuppressWarnings("unchecked")
    public Map buildSeekParams() {
        Map params = new HashMap();
        addCoreParams(params);
        putParams(SEEK_KEYS, params);
        return params;
    }

    @SuppressWarnings("unchecked")
    public Map buildBreakParams() {
        Map params = new HashMap();
        addCoreParams(params);
        putParams(BREAK_KEYS, params);
        return params;
    }

    /**
     * Unchecked, so build methods need not declare it.
     */
    public static final class TurnBackTimeException extends RuntimeException {
    }


}

package jp.melrovio.streaksplayer.imaad;

import android.util.Pair;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

/**
 * Schedules the ad breaks of a VOD title from content progress. Each break is keyed by its offset in
 * seconds (0 pre-roll, -1 post-roll, sorted last) and holds its ad tag URLs. A break is fetched when
 * the content reaches it, then played, and ends played (3) or dropped (-1).
 */
public class AdController {

    public interface Listener {
        void fetchAd(float offsetSec, int adGroupIndex, List<String> adTagUrls);

        void playAd(float offsetSec, int adGroupIndex);

        void cancelAd(float offsetSec, int adGroupIndex);

        void noAdAtPositionDiscontinuity();
    }

    static final int STATE_NONE = 0;
    static final int STATE_FETCHED = 1;
    static final int STATE_PLAYING = 2;
    static final int STATE_PLAYED = 3;
    static final int STATE_DROPPED = -1;

    /** A jump in content position larger than this (seconds) is a seek. */
    private static final float SEEK_THRESHOLD_SEC = 2f;

    private final float[] offsets;
    private final List<List<String>> adTagUrls = new ArrayList<>();
    private final int[] states;
    @Nullable
    private Listener listener;
    /** Seconds before a break at which it is fetched. */
    private float startWindow;
    /** Seconds after a break's offset within which it is still fetched. */
    private float endWindow;
    private float lastPositionSec = -1f;

    @SuppressWarnings("unchecked")
    public AdController(SortedMap adBreakMap) {
        offsets = new float[adBreakMap.size()];
        states = new int[adBreakMap.size()];
        int i = 0;
        for (Object entry : adBreakMap.entrySet()) {
            Map.Entry<Object, Object> e = (Map.Entry<Object, Object>) entry;
            offsets[i++] = ((Number) e.getKey()).floatValue();
            adTagUrls.add((List<String>) e.getValue());
        }
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    public void configure(float startWindow, float endWindow) {
        this.startWindow = Math.max(0f, startWindow);
        this.endWindow = Math.max(0f, endWindow);
    }

    /**
     * Groups before startGroup are dropped; with skipCsai so is the pre-roll. When the title resumes
     * (adBreakTimeSec not -1), mid-rolls before the break time are dropped and progress starts from
     * resumePositionSec.
     */
    public void configurePlayback(int startGroup, double adBreakTimeSec, double resumePositionSec, boolean skipCsai) {
        for (int i = 0; i < offsets.length; i++) {
            float offset = offsets[i];
            if (i < startGroup || (skipCsai && offset == 0f)
                    || (adBreakTimeSec >= 0 && offset > 0f && offset < adBreakTimeSec)) {
                states[i] = STATE_DROPPED;
            }
        }
        if (resumePositionSec >= 0) {
            lastPositionSec = (float) resumePositionSec;
        }
    }

    /**
     * The content is at currentSec of durationSec. The pre-roll is fetched on the first report; a
     * mid-roll when the position enters its window, or, after a seek past it, the last one passed.
     */
    public void reportProgress(float currentSec, float durationSec) {
        if (listener == null || currentSec < 0) {
            return;
        }
        float previous = lastPositionSec;
        lastPositionSec = currentSec;
        int preRoll = indexOf(0f);
        if (preRoll >= 0 && states[preRoll] == STATE_NONE) {
            fetch(preRoll);
            return;
        }
        boolean seek = previous >= 0 && Math.abs(currentSec - previous) > SEEK_THRESHOLD_SEC;
        int due = -1;
        for (int i = 0; i < offsets.length; i++) {
            float offset = offsets[i];
            if (offset <= 0f || states[i] != STATE_NONE) {
                continue;
            }
            boolean inWindow = currentSec >= offset - startWindow && currentSec <= offset + endWindow;
            boolean passedBySeek = seek && previous < offset && currentSec >= offset;
            if (inWindow || passedBySeek) {
                due = i;
            }
        }
        if (due >= 0) {
            for (int i = 0; i < due; i++) {
                if (offsets[i] > 0f && states[i] == STATE_NONE && offsets[i] <= currentSec) {
                    states[i] = STATE_DROPPED;
                }
            }
            fetch(due);
        } else if (seek) {
            listener.noAdAtPositionDiscontinuity();
        }
    }

    /** The content ended: the post-roll, if any and not yet handled, is fetched. */
    public void onContentComplete() {
        int postRoll = indexOf(-1f);
        if (postRoll >= 0 && states[postRoll] == STATE_NONE && listener != null) {
            fetch(postRoll);
        }
    }

    public void playAdGroup(int adGroupIndex) {
        if (adGroupIndex < 0 || adGroupIndex >= offsets.length) {
            return;
        }
        if (states[adGroupIndex] == STATE_FETCHED || states[adGroupIndex] == STATE_PLAYING) {
            if (listener != null) {
                listener.playAd(offsets[adGroupIndex], adGroupIndex);
            }
        }
    }

    /** An ad of the break at this offset started playing. */
    public void startAd(float offsetSec) {
        int index = indexOf(offsetSec);
        if (index >= 0 && states[index] == STATE_FETCHED) {
            states[index] = STATE_PLAYING;
        }
    }

    /** The break at this offset is over: played if an ad of it started, else dropped. */
    public void cancelAdGroup(float offsetSec) {
        int index = indexOf(offsetSec);
        if (index >= 0 && states[index] != STATE_DROPPED) {
            states[index] = states[index] == STATE_PLAYING || states[index] == STATE_PLAYED
                    ? STATE_PLAYED : STATE_DROPPED;
        }
    }

    /** The ads of the break at this offset failed to load. */
    public void discardAd(float offsetSec) {
        int index = indexOf(offsetSec);
        if (index >= 0 && states[index] != STATE_PLAYED) {
            states[index] = STATE_DROPPED;
        }
    }

    /** The offsets and the state of each break. */
    public Pair<float[], int[]> getPostRollStatus() {
        return Pair.create(offsets.clone(), states.clone());
    }

    /** The offsets and whether each break was played. */
    public Pair<float[], boolean[]> getPlayingStatus() {
        boolean[] played = new boolean[states.length];
        for (int i = 0; i < states.length; i++) {
            played[i] = states[i] == STATE_PLAYED;
        }
        return Pair.create(offsets.clone(), played);
    }

    public void release() {
        listener = null;
    }

    private void fetch(int index) {
        states[index] = STATE_FETCHED;
        listener.fetchAd(offsets[index], index, adTagUrls.get(index));
    }

    private int indexOf(float offsetSec) {
        for (int i = 0; i < offsets.length; i++) {
            if (offsets[i] == offsetSec) {
                return i;
            }
        }
        return -1;
    }
}

package jp.melrovio.streaksplayer.subtitle;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.melrovio.streaksplayer.model.STRCue;
import jp.melrovio.streaksplayer.model.STRWebvttCue;

/**
 * WebVTT の字幕。キューと、キューが現れる時刻・消える時刻 (イベント時刻、マイクロ秒) を持ちます。
 */
public class STRWebvttSubtitle {

    private final List<STRWebvttCue> cueInfos;
    private final long[] sortedEventTimesUs;

    /**
     * Takes the decoder's STRWebvttCueInfo as well as cues rewritten by the app; both carry their
     * times in microseconds in startTime and endTime.
     */
    public STRWebvttSubtitle(List<? extends STRWebvttCue> cueInfos) {
        this.cueInfos = Collections.unmodifiableList(new ArrayList<STRWebvttCue>(cueInfos));
        long[] eventTimesUs = new long[cueInfos.size() * 2];
        for (int i = 0; i < cueInfos.size(); i++) {
            eventTimesUs[i * 2] = cueInfos.get(i).startTime;
            eventTimesUs[i * 2 + 1] = cueInfos.get(i).endTime;
        }
        sortedEventTimesUs = Arrays.copyOf(eventTimesUs, eventTimesUs.length);
        Arrays.sort(sortedEventTimesUs);
    }

    /**
     * Every cue in file order, typed as the caller reads them.
     */
    @SuppressWarnings("unchecked")
    public <T extends STRWebvttCue> List<T> getAllCues() {
        return (List<T>) (List<?>) cueInfos;
    }

    /**
     * The index of the first event at or after the time, or C.INDEX_UNSET (-1) past the last one.
     */
    public int getNextEventTimeIndex(long timeUs) {
        int index = Util.binarySearchCeil(sortedEventTimesUs, timeUs, false, false);
        return index < sortedEventTimesUs.length ? index : C.INDEX_UNSET;
    }

    public int getEventTimeCount() {
        return sortedEventTimesUs.length;
    }

    public long getEventTime(int index) {
        return sortedEventTimesUs[index];
    }

    /**
     * The cues shown at the time: started at or before it and not yet ended.
     */
    public List<STRCue> getCues(long timeUs) {
        List<STRCue> cues = new ArrayList<>();
        for (STRWebvttCue cueInfo : cueInfos) {
            if (cueInfo.startTime <= timeUs && timeUs < cueInfo.endTime) {
                cues.add(cueInfo);
            }
        }
        return cues;
    }
}

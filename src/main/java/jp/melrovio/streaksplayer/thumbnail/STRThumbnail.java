/*
 * Holds the thumbnail cues of one stream and answers which cues cover a given time in
 * microseconds. Each cue's start and end are copied into an array in cue order for the time
 * lookup. A sorted copy of that array serves event-time navigation by index.
 */
package jp.melrovio.streaksplayer.thumbnail;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.melrovio.streaksplayer.model.STRThumbnailCue;

/**
 * サムネイルやサムネリボンを取り扱うクラス
 * @see STRThumbnailLoader STRThumbnailLoader
 */
public final class STRThumbnail {
    /**
     * The list passed in is kept as given, and getAllCues returns that same list.
     */
    private final List<STRThumbnailCue> cues;
    /**
     * Interleaved times: index 2i holds cue i's start and 2i+1 its end.
     */
    private final long[] cueTimesUs;
    /**
     * The same times, ascending; duplicates are kept, so the count is always twice the number of
     * cues.
     */
    private final long[] sortedCueTimesUs;
    private final int numCues;

    /**
     * コンストラクタ
     * @param cues サムネイル情報のリスト
     */
    public STRThumbnail(List<STRThumbnailCue> cues) {
        this.cues = cues;
        numCues = cues.size();
        // For example, 3 cues give 6 entries.
        cueTimesUs = new long[2 * numCues];
        for (int i = 0; i < numCues; i++) {
            STRThumbnailCue cue = cues.get(i);
            int arrayIndex = i * 2;
            cueTimesUs[arrayIndex] = cue.startTime;
            cueTimesUs[arrayIndex + 1] = cue.endTime;
        }
        sortedCueTimesUs = Arrays.copyOf(cueTimesUs, cueTimesUs.length);
        Arrays.sort(sortedCueTimesUs);
    }

    public List<STRThumbnailCue> getAllCues() {
        return cues;
    }

    public int getEventTimeCount() {
        return sortedCueTimesUs.length;
    }

    /**
     * 指定された時刻におけるサムネイルキューを取得する
     * @param timeUs 時刻(usec)
     * @return サムネイル情報リスト
     */
    public List<STRThumbnailCue> getCues(long timeUs) {
        List<STRThumbnailCue> list = null;
        for(int i=0; i<numCues; i++) {
            int arrayIndex = i * 2;
            // Half-open range: a cue from 0 to 5,000,000 matches 0 but not 5,000,000. All
            // overlapping cues are returned in list order.
            if (cueTimesUs[arrayIndex] <= timeUs && timeUs < cueTimesUs[arrayIndex + 1]) {
                if(list == null) {
                    list = new ArrayList<>();
                }
                list.add(cues.get(i));
            }
        }
        if(list != null) return list;
        // Returns the shared empty list when nothing matches, so no list is allocated for misses.
        return Collections.emptyList();
    }

    /**
     * 指定されたインデックスのイベント時刻を取得する
     * @param index 取得するイベント時刻のインデックス
     * @return 時間(usec)
     */
    public long getEventTime(int index) {
        Assertions.checkArgument(index >= 0);
        Assertions.checkArgument(index < sortedCueTimesUs.length);
        return sortedCueTimesUs[index];
    }

    /**
     * 指定された時間より後の次のイベント時刻のインデックスを取得する
     * @param timeUs 時間(usec)
     * @return 次のイベント時刻のインデックス。存在しない場合は-1
     */
    public int getNextEventTimeIndex(long timeUs) {
        // Finds the first time strictly greater than timeUs and may return the array length. For
        // example, with times [0, 5, 5, 10] and timeUs 5 the result is index 3.
        int nextEventTimeIndex = Util.binarySearchCeil(sortedCueTimesUs, timeUs, false, false);
        // An index equal to the length means no later event exists.
        return nextEventTimeIndex < sortedCueTimesUs.length ? nextEventTimeIndex : -1;
    }
}

package jp.melrovio.streaksplayer.model;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.webvtt.WebvttCueInfo;

/**
 * WebVTT ファイルから読んだキューとその表示時間 (マイクロ秒)
 */
public class STRWebvttCueInfo extends STRWebvttCue {

    public final long startTimeUs;
    public final long endTimeUs;

    public STRWebvttCueInfo(WebvttCueInfo info) {
        super(info.startTimeUs, info.endTimeUs, info.cue.text, info.cue.textAlignment,
                dimen(info.cue.line), info.cue.lineType, info.cue.lineAnchor, dimen(info.cue.position),
                info.cue.positionAnchor, dimen(info.cue.size), info.cue.verticalType);
        this.startTimeUs = info.startTimeUs;
        this.endTimeUs = info.endTimeUs;
    }

    /**
     * A copy of the cue that shows the given text instead, e.g. an image path rewritten against a
     * base URL.
     */
    public STRWebvttCueInfo(STRWebvttCueInfo cue, CharSequence text) {
        super(cue.startTime, cue.endTime, text, cue.textAlignment, cue.line, cue.lineType, cue.lineAnchor,
                cue.position, cue.positionAnchor, cue.size, cue.vertical);
        this.startTimeUs = cue.startTimeUs;
        this.endTimeUs = cue.endTimeUs;
    }

    /**
     * The player marks an unset dimension with Cue.DIMEN_UNSET, STRCue with Float.MIN_VALUE.
     */
    private static float dimen(float value) {
        return value == Cue.DIMEN_UNSET ? Float.MIN_VALUE : value;
    }
}

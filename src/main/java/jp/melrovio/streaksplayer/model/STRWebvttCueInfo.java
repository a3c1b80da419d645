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
     * The player marks an unset dimension with Cue.DIMEN_UNSET, STRCue with Float.MIN_VALUE.
     */
    private static float dimen(float value) {
        return value == Cue.DIMEN_UNSET ? Float.MIN_VALUE : value;
    }
}

package jp.melrovio.streaksplayer.download;

import java.io.Serializable;

/**
 * ダウンロード対象のトラックを指定するキー
 */
public class STRStreamKey implements Serializable {
    public final int periodIndex;
    public final int groupIndex;
    public final int trackIndex;

    public STRStreamKey(int periodIndex, int groupIndex, int trackIndex) {
        this.periodIndex = periodIndex;
        this.groupIndex = groupIndex;
        this.trackIndex = trackIndex;
    }
}

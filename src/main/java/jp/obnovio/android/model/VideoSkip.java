/*
 * Holds a skip range in whole seconds, which Gson reads from start_position and end_position, and
 * turns it into a narrowed millisecond window for testing a playback position. Equality and
 * hashing use the two raw second values.
 */
package jp.obnovio.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * 動画のスキップ設定。
 */
public class VideoSkip extends BaseModel {
    private static final long serialVersionUID = -3645359884585510541L;
    /**
     * スキップ開始時刻(秒)
     */
    @SerializedName("start_position")
    private int startSeconds;
    /**
     * スキップ終了時刻(秒)
     */
    @SerializedName("end_position")
    private int endSeconds;

    /**
     * The window starts two seconds after the given start; example: a start of 10 gives 12000 ms.
     */
    private int getAdjustedStartMillis() {
        return 1000 * startSeconds + 2000;
    }

    /**
     * スキップ範囲に指定する時刻が含まれているかをチェック
     * 開始は2秒遅らせ、終了は0.3秒早めた範囲で判定する。
     *
     * @param positionMillis 対象時間
     * @return true：含まれる　false：含まれない
     */
    public boolean containsPosition(long positionMillis) {
        // Half-open: a position equal to the adjusted start is inside, and one equal to the end is
        // outside. Example: a range of 10 to 40 seconds covers 12000 up to 39699 ms.
        return (getAdjustedStartMillis() <= positionMillis) &&
                (positionMillis < getEndMillis());
    }

    /**
     * スキップ終了時間を返す。
     *
     * @return スキップ終了時刻(ミリ秒)
     */
    public int getEndMillis() {
        // Clamped at 0, so an end of 0 seconds gives 0 rather than -300. For any start of 0 or
        // more, such a range then never contains a position.
        int endMillis = 1000 * endSeconds - 300;
        return Math.max(endMillis, 0);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VideoSkip that = (VideoSkip) o;
        return startSeconds == that.startSeconds &&
                endSeconds == that.endSeconds;
    }

    @Override
    public int hashCode() {
        return Objects.hash(startSeconds, endSeconds);
    }

    @Override
    public String toString() {
        return "VideoSkip{" +
                "start_position=" + startSeconds +
                ", end_position=" + endSeconds +
                '}';
    }

}

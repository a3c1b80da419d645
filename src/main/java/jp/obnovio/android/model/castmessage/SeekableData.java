/*
 * Keeps the seek range bounds as strings and converts each to a double, with null or unparsable
 * text giving 0. It returns their non-negative difference scaled by 1000 to milliseconds.
 */
package jp.obnovio.android.model.castmessage;

import java.io.Serializable;

import javax.annotation.Nullable;

class SeekableData implements Serializable {
    private String start;
    private String end;

    /**
     * 有効な文字列だったら double へ変換・それ以外は 0
     */
    private double toDouble(@Nullable String value) {
        if (value == null) {
            return 0;
        }

        double result;
        try {
            result = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            result = 0;
        }

        return result;
    }

    /**
     * シークが出来る最大時間を取得
     * @return 最大時間(ms)
     */
    public double getDurationMs() {
        // 開始時間
        double sMs = toDouble(start);
        // 終了時間
        double eMs = toDouble(end);

        // 時間差
        double duration = eMs - sMs;
        // マイナスは 0 に
        if (duration < 0) {
            // For example, start "10" and end "70.5" give 60.5 and 60500 ms. End "abc" parses to
            // 0, so 0 - 10 is clamped here and the result is 0.
            duration = 0;
        }

        // ミリ秒にして返す
        return duration * 1000;
    }
}

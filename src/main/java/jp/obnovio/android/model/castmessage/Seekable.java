/*
 * Seekable message that returns its data's seek range in milliseconds, or 0 when the type tag or
 * the data is missing.
 */
package jp.obnovio.android.model.castmessage;

public class Seekable extends CastMessage {
    public SeekableData data;

    /**
     * シークが出来る最大時間を取得
     * @return 最大時間(ms)
     */
    public double getDurationMs() {
        if (type != null && data != null) {
            return data.getDurationMs();
        }
        return 0;
    }
}

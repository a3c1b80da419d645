/*
 * Pairs a countdown phase from the nested Type enum with the remaining milliseconds, and both are
 * final. Only the time has a getter, so the phase is visible only through toString.
 */
package jp.obnovio.android.eventbus;

/**
 * セーフティモード解除のカウントダウン状況を通知する
 */
public class SafetyModeReleaseCountDownEvent {
    private final Type type;

    /**
     * Not range-checked, so zero or negative values pass through.
     */
    private final long remainingTimeMs;

    public SafetyModeReleaseCountDownEvent(Type type, long remainingTimeMs) {
        this.type = type;
        this.remainingTimeMs = remainingTimeMs;
    }

    public long getRemainingTimeMs() {
        return remainingTimeMs;
    }

    @Override
    public String toString() {
        return "SafetyModeReleaseCountDownEvent{" +
                "type=" + type +
                ", remainingTimeMs=" + remainingTimeMs +
                '}';
    }

    public enum Type {
        /**
         * カウントダウンが開始された
         */
        STARTED,
        /**
         * カウントダウン途中の経過報告
         */
        TICK,
        /**
         * カウントダウンは正常終了した
         */
        FINISHED
    }
}

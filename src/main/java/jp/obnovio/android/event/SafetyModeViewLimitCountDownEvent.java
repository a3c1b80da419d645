/*
 * Immutable countdown message that pairs a phase from Type with the milliseconds remaining, both
 * fixed at construction. Unlike the release countdown, it exposes its phase through getType.
 */
package jp.obnovio.android.event;

/**
 * 安心安全モード時の利用時間制限カウントダウン.
 */

public class SafetyModeViewLimitCountDownEvent {

    public enum Type {
        STARTED,
        TICK,
        FINISHED,
    }

    private final Type type;
    private final long remainingTimeMs;

    /**
     * No checks are made: a null type is kept and prints as null, and a negative time is stored
     * unchanged.
     */
    public SafetyModeViewLimitCountDownEvent(Type type, long remainingTimeMs) {
        this.type = type;
        this.remainingTimeMs = remainingTimeMs;
    }

    public long getRemainingTimeMs() {
        return remainingTimeMs;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return "SafetyModeViewLimitCountDownEvent{" +
            "type=" + type +
            ", remainingTimeMs=" + remainingTimeMs +
            '}';
    }
}

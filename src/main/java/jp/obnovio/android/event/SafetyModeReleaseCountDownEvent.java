/*
 * Immutable countdown message that pairs a phase from Type with the milliseconds remaining. Only
 * the remaining time has a getter, so the phase can be read only through toString.
 */
package jp.obnovio.android.event;

public class SafetyModeReleaseCountDownEvent {

    public enum Type {
        STARTED,
        TICK,
        FINISHED,
    }

    private final Type type;
    private final long remainingTimeMs;

    /**
     * Both values are stored exactly as given, so a null type is kept and prints as null.
     */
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
}

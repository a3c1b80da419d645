/*
 * Holds one final remaining time in milliseconds, read by getRemainingTimeMs and printed by
 * toString; zero or negative values are not rejected.
 */
package jp.obnovio.android.eventbus;

/**
 * セーフティモード制限画面が表示された後のカウントダウン状況を通知する。
 */
public class SafetyModeViewLimitCountDownEvent {
    private final long remainingTimeMs;

    public SafetyModeViewLimitCountDownEvent(long remainingTimeMs) {
        this.remainingTimeMs = remainingTimeMs;
    }

    public long getRemainingTimeMs() {
        return remainingTimeMs;
    }

    @Override
    public String toString() {
        return "SafetyModeViewLimitCountDownEvent{" +
                "remainingTimeMs=" + remainingTimeMs +
                '}';
    }
}

/*
 * Holds a playback failure as a checked exception with a public type code: the source factory sets
 * 1 and the unexpected-runtime factory sets 2, and both pass a null message, so the detail lives
 * in the cause.
 */
package com.google.android.exoplayer2;

/**
 * 再生のエラー.
 */
public final class StreakPlaybackException extends Exception {
    public final int type;

    public StreakPlaybackException(
        int type, String message, Throwable cause, int index) {
      super(message, cause);
      this.type = type;
    }

    /**
     * ソースが原因のエラーを返す.
     */
    public static StreakPlaybackException createForSource(Exception cause,
                                                          int index) {
        return new StreakPlaybackException(1, null, cause, index);
    }

    /**
     * 予期しないエラーを返す.
     */
    public static StreakPlaybackException createForUnexpected(RuntimeException cause) {
        // Uses -1 as the index because no position is known for an unexpected error.
        return new StreakPlaybackException(2, null, cause, -1);
    }
}

/*
 * Error code container whose nested Playback class has no members.
 */
package jp.obnovio.android.model.error;

public class ErrorCode {
    public static class Playback {
    }
}

/*
 * Declares static helpers that take a StreaksApiCallback together with either a string model or an
 * exception.
 */
package jp.melrovio.streaksplayer.streaks_api.callbacks;

public abstract class CallbackDispatcher {

    public static void dispatchGetModel(StreaksApiCallback callback, final String model) {
    }

    public static void dispatchGetModelFailed(StreaksApiCallback callback, Exception e) {
    }
}

package jp.obnovio.android;

/**
 * App-wide constants.
 */
public class Constants {
    /** Whether the screens offer downloads (the phone screens do). */
    public static final boolean CAN_USE_DOWNLOAD = true;

    /** Where a screen returns to once its flow is done. */
    public enum RETURN_POINT {
        NONE,
        HOME,
        PLAY
    }
}

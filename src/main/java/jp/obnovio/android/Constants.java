package jp.obnovio.android;

/**
 * App-wide constants.
 */
public class Constants {
    /** Downloads belong to the phone screens; this TV build offers none. */
    public static final boolean CAN_USE_DOWNLOAD = false;

    /** Where a screen returns to once its flow is done. */
    public enum RETURN_POINT {
        NONE,
        HOME,
        PLAY
    }
}

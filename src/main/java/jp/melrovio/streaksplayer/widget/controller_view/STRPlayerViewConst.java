package jp.melrovio.streaksplayer.widget.controller_view;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Constants of STRPlayerView and its controller view.
 */
public final class STRPlayerViewConst {

    /** 0: the loading bar shows from the start; 1: while the player buffers; 2: never. */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({0, 1, 2})
    public @interface ShowLoading {}

    /** 0: the size button asks for full screen; 1: it asks to go back; other values: no request. */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({0, 1, 2})
    public @interface ShowFullScreenIcon {}

    /** The controller's parts, one bit each; all of them together are 2047. */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = true, value = {SEEK_BAR, PROGRESS_TEXT, DURATION_TEXT, PREVIOUS_BUTTON, REWIND_BUTTON, PLAY_BUTTON,
            FAST_FORWARD_BUTTON, NEXT_BUTTON, SIZE_CHANGE_BUTTON, SETTINGS_BUTTON, CLOSE_BUTTON})
    public @interface USE_PARTS {}

    public static final int SEEK_BAR = 1;
    public static final int PROGRESS_TEXT = 1 << 1;
    public static final int DURATION_TEXT = 1 << 2;
    public static final int PREVIOUS_BUTTON = 1 << 3;
    public static final int REWIND_BUTTON = 1 << 4;
    public static final int PLAY_BUTTON = 1 << 5;
    public static final int FAST_FORWARD_BUTTON = 1 << 6;
    public static final int NEXT_BUTTON = 1 << 7;
    public static final int SIZE_CHANGE_BUTTON = 1 << 8;
    public static final int SETTINGS_BUTTON = 1 << 9;
    public static final int CLOSE_BUTTON = 1 << 10;

    private STRPlayerViewConst() {
    }
}

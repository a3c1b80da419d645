package jp.melrovio.streaksplayer.widget.sample_player_setting;

/**
 * A screen that the host asks first when back is pressed; true means the screen handled it.
 */
public interface STRHandleBackPressedDispatcher {

    boolean handleBackPressed();
}

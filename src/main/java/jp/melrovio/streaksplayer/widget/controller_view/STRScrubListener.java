package jp.melrovio.streaksplayer.widget.controller_view;

/**
 * Told of the controller view's scrubs, by touch on the seek bar or by D-pad steps.
 */
public interface STRScrubListener {

    void onScrubStart(long positionMs, boolean fromUser);

    void onScrubMove(long positionMs, boolean fromUser);

    void onScrubStop(boolean canceled, boolean fromUser);
}

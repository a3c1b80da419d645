package jp.melrovio.streaksplayer.widget.controller_view;

import jp.melrovio.streaksplayer.player.STRPlayBackController;

/**
 * Receives what the controller view's buttons and keys ask for. A method returns true when it
 * handled the event; {@link ControllerViewEventHandlers} holds the defaults.
 */
public interface STRControllerViewEventDispatcher {

    boolean dispatchPlay(STRPlayBackController controller);

    boolean dispatchPause(STRPlayBackController controller);

    boolean dispatchSeekTo(STRPlayBackController controller, long positionMs);

    boolean dispatchReload(STRPlayBackController controller);

    boolean dispatchSkipPrevious();

    boolean dispatchSkipNext();

    boolean onClickSettings();

    boolean onClickSizeChange(boolean fullScreen);

    boolean onClickClose();

    boolean onControllerVisibilityChange(boolean visible);
}

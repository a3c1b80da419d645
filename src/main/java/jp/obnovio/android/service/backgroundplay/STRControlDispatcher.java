/*
 * Declares playback commands for background play; seek, pause and play act on a passed
 * STRPlayBackController, and every command returns a boolean.
 */
package jp.obnovio.android.service.backgroundplay;

import jp.melrovio.streaksplayer.player.STRPlayBackController;

public interface STRControlDispatcher {
    boolean dispatchStop();

    boolean dispatchSkipPrevious();

    boolean dispatchSkipNext();

    boolean dispatchSeekTo(STRPlayBackController controller, long position);

    boolean dispatchPause(STRPlayBackController controller);

    boolean dispatchPlay(STRPlayBackController controller);
}

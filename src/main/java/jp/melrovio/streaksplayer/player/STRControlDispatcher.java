/*
 * Routes play, pause, seek, skip and stop requests. Only play, pause and seek are given the
 * controller, and each method's boolean says whether the request was handled.
 */
package jp.melrovio.streaksplayer.player;

/**
 * 通知やメディアセッションからの操作を {@link STRPlayBackController} に伝えます。
 * 各メソッドは操作を処理した時に true を返します。
 */
public interface STRControlDispatcher {

    boolean dispatchPlay(STRPlayBackController controller);

    boolean dispatchPause(STRPlayBackController controller);

    boolean dispatchSeekTo(STRPlayBackController controller, long positionMs);

    boolean dispatchSkipNext();

    boolean dispatchSkipPrevious();

    boolean dispatchStop();
}

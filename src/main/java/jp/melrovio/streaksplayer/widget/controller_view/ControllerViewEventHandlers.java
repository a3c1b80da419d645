/*
 * Default handlers for controller view events, all static. The playback handlers forward to the
 * given STRPlayBackController and return true; the ignore handlers touch nothing and return false,
 * so callers can tell the two kinds apart by the result.
 */
package jp.melrovio.streaksplayer.widget.controller_view;

import jp.melrovio.streaksplayer.player.STRPlayBackController;

/**
 * コントローラビューのイベントに対するデフォルトのハンドラメソッドを持つ静的クラス。
 */
public abstract class ControllerViewEventHandlers {


    /**
     * 再生停止
     * <p>
     * adapter は {@link STRPlayBackController#pause()} を呼ぶ
     */
    public static boolean pausePlayback(
            STRControllerViewEventDispatcher dispatcher,
            STRPlayBackController adapter) {
        adapter.pause();
        return true;
    }


    /**
     * 再生開始
     * <p>
     * adapter は {@link STRPlayBackController#play()} を呼ぶ
     */
    public static boolean startPlayback(
            STRControllerViewEventDispatcher dispatcher,
            STRPlayBackController adapter) {

        adapter.play();
        return true;
    }


    /**
     * 動画冒頭からの再生開始
     * <p>
     * adapter.{@link STRPlayBackController#seekTo(long) seekTo(0)} -
     * {@link STRPlayBackController#play()} を呼ぶ
     */
    public static boolean restartPlayback(
            STRControllerViewEventDispatcher dispatcher,
            STRPlayBackController adapter) {

        // The seek to 0 comes before play so playback starts at the beginning, not at the current
        // position.
        adapter.seekTo(0L);
        adapter.play();
        return true;
    }


    /**
     * スキップ
     * <p>
     * 0 から動画の長さまでに収めた位置で
     * adapter.{@link STRPlayBackController#seekTo(long)} を呼ぶ
     */
    public static boolean seekPlayback(
            STRControllerViewEventDispatcher dispatcher,
            STRPlayBackController adapter,
            long seekToMs) {

        // The target is clamped to the range 0 to duration: with a duration of 60000, a request of
        // 75000 becomes 60000 and a request of -500 becomes 0. If getMsDuration returns a negative
        // value, the min step yields that value and the max step lifts it to 0.
        seekToMs = Math.max(0L, Math.min(adapter.getMsDuration(), seekToMs));
        adapter.seekTo(seekToMs);
        return true;
    }


    /**
     * 何もせず false を返す
     */
    public static boolean ignoreTouch(
            STRControllerViewEventDispatcher dispatcher) {
        // False marks these no-op defaults apart from the acting handlers, which all return true.
        return false;
    }


    /**
     * 何もせず false を返す
     */
    public static boolean ignoreSeekStart(
            STRControllerViewEventDispatcher dispatcher) {
        return false;
    }


    /**
     * 何もせず false を返す
     */
    public static boolean ignoreSeekStop(
            STRControllerViewEventDispatcher dispatcher) {
        return false;
    }


    /**
     * 何もせず false を返す
     */
    public static boolean ignoreTap(STRControllerViewEventDispatcher dispatcher) {
        return false;
    }


    /**
     * 何もせず false を返す
     */
    public static boolean ignoreVisibilityChange(STRControllerViewEventDispatcher dispatcher, boolean enable) {
        return false;
    }


    /**
     * 何もせず false を返す
     */
    public static boolean ignoreLockChange(STRControllerViewEventDispatcher dispatcher, boolean uiLocked) {
        return false;
    }
}

/*
 * Holds a single boolean that is fixed in the constructor and read directly from a public final
 * field, with no getter.
 */
package jp.obnovio.android.event;

/**
 * 再生中の設定変更通知イベント
 */

public class PlaybackSettingClosedEvent {

    /**
     * 設定画面を閉じた時の設定変更有無
     */
    public final boolean changed;

    public PlaybackSettingClosedEvent(boolean changed) {
        this.changed = changed;
    }
}

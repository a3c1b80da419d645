package jp.obnovio.android.ui.activity.main.externalevent;

/**
 * メイン画面からのイベント
 */
public interface ExternalEvent {
}

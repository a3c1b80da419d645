package jp.obnovio.android.ui.activity.main.internalevent;

/**
 * メイン画面からの内部イベント
 */
public interface InternalEvent {
}

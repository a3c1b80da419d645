package jp.obnovio.android.common;

/**
 * 画面デバッグ用:ダミーデータクラス.
 */
public class DebugResourceFactory {
}

package jp.obnovio.android.interfaces;

/**
 * 再生ボタンのクリック
 */
public interface PlayClickListener {
}

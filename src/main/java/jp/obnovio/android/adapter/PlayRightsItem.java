package jp.obnovio.android.adapter;

/**
 * 再生権利一覧のアダプタのアイテムのインターフェイス.
 */
public interface PlayRightsItem {
}

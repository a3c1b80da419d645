package jp.obnovio.android.adapter;

/**
 * 再生権利一覧の非ログイン状態のアイテムのモデル.
 */
public class PlayRightsNonLoginItem implements PlayRightsItem {
}

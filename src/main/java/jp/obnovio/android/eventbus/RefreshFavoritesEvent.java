package jp.obnovio.android.eventbus;

/**
 * お気に入りのデータを再取得する必要が出た場合に送信する
 */
public class RefreshFavoritesEvent {
}

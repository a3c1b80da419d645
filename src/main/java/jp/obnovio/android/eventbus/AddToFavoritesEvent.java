package jp.obnovio.android.eventbus;

/**
 * 「お気に入り一覧」に表示されるお気に入りを更新する必要が出た場合に送信する
 */
public class AddToFavoritesEvent {
}

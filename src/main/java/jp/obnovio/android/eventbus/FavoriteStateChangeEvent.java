/*
 * Holds the new favorite state in a public boolean that the constructor sets.
 */
package jp.obnovio.android.eventbus;

/**
 * お気に入り状態が変更された時に発火する
 */
public class FavoriteStateChangeEvent {

    public boolean favorite;
    public FavoriteStateChangeEvent(boolean favorite) {
        this.favorite = favorite;
    }
}

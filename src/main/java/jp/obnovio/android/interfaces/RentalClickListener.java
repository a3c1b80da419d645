/*
 * Callback for a rental button click that passes the episode's metadata.
 */
package jp.obnovio.android.interfaces;

import jp.obnovio.android.model.EpisodeMeta;

/**
 * レンタル購入ボタンのクリック
 */
public interface RentalClickListener {
    void onRentalClick(EpisodeMeta meta);
}

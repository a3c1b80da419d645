/*
 * Logs each favorite-update failure at error level with the throwable text.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.common.Log

internal object FavoriteErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Log.error(TAG, "updateFavorite error: $throwable")
    }
}

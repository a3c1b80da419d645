/*
 * Logs each favorite-status response at info level; the response, which may be null, is not
 * examined.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.api.users.favorites.UserFavoritesResponse
import jp.obnovio.android.common.Log

internal object FavoriteStatusNextHandler : (UserFavoritesResponse?) -> Unit {
    override fun invoke(userDetail: UserFavoritesResponse?) {
        Log.i(EpisodeViewModel.TAG, "loadFavoriteDetail-onNext")
    }
}

/*
 * Success callback for the favorite-status lookup; it writes one info-level log line under the
 * view model's tag and hands nothing back to the stream.
 */
package jp.obnovio.android.feature.episode.tvodlive

import jp.obnovio.android.api.users.favorites.UserFavoritesResponse
import jp.obnovio.android.common.Log

/** お気に入り状態取得成功時のコールバック。 */
@Suppress("UNUSED_PARAMETER")
internal object CheckFavoriteResponseHandler : (UserFavoritesResponse) -> Unit {
    override fun invoke(response: UserFavoritesResponse) {
        Log.info(TVODLiveEpisodeViewModel.getLogTag(), "loadFavoriteDetail-onNext")
    }
}

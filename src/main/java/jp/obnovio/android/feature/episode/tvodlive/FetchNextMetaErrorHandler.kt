/*
 * Stateless error callback that logs a failed meta detail request at debug level with the
 * throwable's text.
 */
package jp.obnovio.android.feature.episode.tvodlive

import jp.obnovio.android.common.Log

/** 次話詳細取得失敗時のコールバック。 */
internal object FetchNextMetaErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Log.d(TVODLiveEpisodeViewModel.getLogTag(), "requestMetaDetail-onError e:$throwable")
    }
}

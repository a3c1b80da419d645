/*
 * Stateless error callback that logs a failed media request at debug level with the throwable's
 * text.
 */
package jp.obnovio.android.feature.episode.tvodlive

import jp.obnovio.android.common.Log

/** マルチアングル取得失敗時のコールバック。 */
internal object FetchMultiAngleErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Log.d(TVODLiveEpisodeViewModel.getLogTag(), "requestMedias-onError e:$throwable")
    }
}

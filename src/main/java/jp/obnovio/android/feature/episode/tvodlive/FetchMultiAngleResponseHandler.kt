/*
 * Success callback for the media request that writes one info-level log line; the MediasResponse
 * contents are not inspected.
 */
package jp.obnovio.android.feature.episode.tvodlive

import jp.obnovio.android.api.Api
import jp.obnovio.android.common.Log

/** マルチアングル取得成功時のコールバック。 */
@Suppress("UNUSED_PARAMETER")
internal object FetchMultiAngleResponseHandler : (Api.MediasResponse) -> Unit {
    override fun invoke(response: Api.MediasResponse) {
        Log.info(TVODLiveEpisodeViewModel.getLogTag(), "requestMedias-onNext")
    }
}

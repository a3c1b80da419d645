/*
 * Logs a debug line for each medias response, without reading the response contents.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.api.Api
import jp.obnovio.android.common.Log

internal object MediasReceivedLogger : (Api.MediasResponse) -> Unit {
    override fun invoke(response: Api.MediasResponse) {
        Log.debug(
            TAG,
            "requestMedias-onNext",
        )
    }
}

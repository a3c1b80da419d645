/*
 * Logs each catch-up response at info level; the metas response, which may be null, is not read.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.api.Api
import jp.obnovio.android.common.Log

internal object CatchUpNextHandler : (Api.MetasResponse?) -> Unit {
    override fun invoke(metasResponse: Api.MetasResponse?) {
        Log.i(EpisodeViewModel.TAG, "requestCatchUp-onNext")
    }
}

/*
 * Success callback that discards the emitted Meta, which may be null, and only writes a
 * requestMetaDetail-onNext trace line under the view model's tag.
 */
package jp.obnovio.android.feature.episode.tvodlive

import jp.obnovio.android.model.Meta
import jp.obnovio.android.common.Log

internal class NextMetaOnNext : (Meta?) -> Unit {

    override fun invoke(meta: Meta?) = logMetaNext(meta)

    private fun logMetaNext(meta: Meta?) {
        Log.trace(TVODLiveEpisodeViewModel.getLogTag(), "requestMetaDetail-onNext")
    }

    companion object {
        @JvmField
        val instance = NextMetaOnNext()
    }
}

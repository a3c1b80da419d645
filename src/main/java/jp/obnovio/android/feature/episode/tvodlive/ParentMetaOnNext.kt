/*
 * Success callback that ignores the emitted Meta, null or not, and only writes a
 * requestMetaDetail-onNext trace line under the view model's tag.
 */
package jp.obnovio.android.feature.episode.tvodlive

import jp.obnovio.android.model.Meta
import jp.obnovio.android.common.Log

internal class ParentMetaOnNext : (Meta?) -> Unit {

    override fun invoke(meta: Meta?) = logMetaNext(meta)

    private fun logMetaNext(meta: Meta?) {
        Log.trace(TVODLiveEpisodeViewModel.getLogTag(), "requestMetaDetail-onNext")
    }

    companion object {
        @JvmField
        val instance = ParentMetaOnNext()
    }
}

/*
 * Meta-detail success callback that ignores the emitted Meta, null or not, and only writes a trace
 * line under the view model's log tag.
 */
package jp.obnovio.android.feature.episode.tvodlive

import jp.obnovio.android.model.Meta
import jp.obnovio.android.common.Log

internal class NextMetaDetailOnNext : (Meta?) -> Unit {

    override fun invoke(meta: Meta?) = logMetaNext(meta)

    private fun logMetaNext(meta: Meta?) {
        Log.trace(TVODLiveEpisodeViewModel.getLogTag(), "requestMetaDetail-onNext")
    }

    companion object {
        @JvmField
        val instance = NextMetaDetailOnNext()
    }
}

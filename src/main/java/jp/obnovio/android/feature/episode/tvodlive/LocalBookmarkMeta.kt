/*
 * Used as a flatMap step, it wraps a Meta in an Observable. For an EpisodeMeta, it fills
 * viewingData from the locally stored resume point for the constructor's metaId and the current
 * user, then emits the meta once and completes. Any other Meta ends the stream with an
 * IllegalStateException.
 */
package jp.obnovio.android.feature.episode.tvodlive

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import jp.obnovio.android.DataManager
import jp.obnovio.android.R
import jp.obnovio.android.manager.ResumePointManager
import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.model.Meta
import jp.obnovio.android.model.ViewingData
import jp.obnovio.android.common.Log

internal class LocalBookmarkMeta(private val metaId: Int) : (Meta) -> ObservableSource<Meta> {

    override fun invoke(meta: Meta): ObservableSource<Meta> =
        Observable.create { emitter -> emitLocalBookmark(meta, metaId, emitter) }

    private fun emitLocalBookmark(meta: Meta, metaId: Int, emitter: ObservableEmitter<Meta>) {
        Log.trace(TVODLiveEpisodeViewModel.getLogTag(), "requestMetaDetail-flatMap")
        if (meta is EpisodeMeta) {
            val manager = ResumePointManager()
            val entity = manager.findEntity(metaId, DataManager.peekInstance().userId)
            // With no stored entry, viewingData gets only a resource id. Otherwise position,
            // meta_id and both timestamps come from the entity, and created_at and updated_at are
            // both set to its update time.
            meta.viewingData = if (entity == null) {
                ViewingData(R.string.bookmark_add_success)
            } else {
                ViewingData(R.string.bookmark_load_existing).apply {
                    position = entity.resumePoint
                    meta_id = entity.metaId
                    created_at = entity.updateTimeText
                    updated_at = entity.updateTimeText
                }
            }
            // The manager is closed before emitting, so downstream work never runs while it is
            // open.
            manager.close()
            Log.trace(TVODLiveEpisodeViewModel.getLogTag(), "requestMetaDetail-flatMap 成功")
            emitter.onNext(meta)
            emitter.onComplete()
        } else {
            Log.trace(TVODLiveEpisodeViewModel.getLogTag(), "requestMetaDetail-flatMap 失敗")
            if (!emitter.isDisposed) {
                emitter.onError(IllegalStateException("ブックマークメタ取得失敗"))
            }
        }
    }
}

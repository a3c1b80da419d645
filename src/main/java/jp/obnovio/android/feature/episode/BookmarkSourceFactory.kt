/*
 * Turns a Meta into an Observable. For an episode, the Observable attaches the saved resume point
 * as viewing data, then emits the same meta once and completes. Any other Meta type ends the
 * stream with an IllegalStateException instead. The resume point is chosen by the constructor's
 * metaId and the current user, not by the incoming meta's own id.
 */
package jp.obnovio.android.feature.episode

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import jp.obnovio.android.DataManager
import jp.obnovio.android.R
import jp.obnovio.android.manager.ResumePointManager
import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.model.Meta
import jp.obnovio.android.model.ViewingData
import jp.obnovio.android.model.realm.ResumePointEntity
import jp.obnovio.android.common.Log

internal class BookmarkSourceFactory(
    private val metaId: Int,
) : (Meta) -> ObservableSource<Meta> {
    override fun invoke(meta: Meta): ObservableSource<Meta> {
        return Observable.create { emitter: ObservableEmitter<Meta> ->
            Log.debug(
                TAG,
                "requestMetaDetail-flatMap",
            )
            if (meta is EpisodeMeta) {
                val dataSource: ResumePointManager = ResumePointManager()
                // A null result means no resume point is stored for this meta and user.
                val entity: ResumePointEntity? = dataSource.findResumePoint(metaId, DataManager.peekInstance().userId)
                val data: ViewingData
                // With no entry, the meta gets the status-00 viewing data with no position. With
                // an entry, it gets status 02 plus the entry's position, meta id and update time,
                // and that one formatted time fills both created_at and updated_at.
                if (entity == null) {
                    data = ViewingData(R.string.searchei_pr_viewing_status_00)
                } else {
                    data = ViewingData(R.string.searchei_pr_viewing_status_02)
                    data.position = entity.resumePoint
                    data.meta_id = entity.metaId
                    data.created_at = entity.formattedUpdateSeconds
                    data.updated_at = entity.formattedUpdateSeconds
                }
                meta.viewingData = data
                dataSource.close()

                Log.debug(
                    TAG,
                    "requestMetaDetail-flatMap 成功",
                )
                emitter.onNext(meta)
                emitter.onComplete()
            } else {
                Log.debug(
                    TAG,
                    "requestMetaDetail-flatMap 失敗",
                )
                // The error is only delivered while the subscriber is still attached.
                if (!emitter.isDisposed) {
                    emitter.onError(IllegalStateException("ブックマークメタ取得失敗"))
                }
            }
        }
    }
}

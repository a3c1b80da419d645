/*
 * Turns a pair of server viewing data and episode meta into a one-shot observable. The observable
 * either emits the episode meta with resume data attached, or fails with
 * ServerBookmarkNotAvailableException. Both invoke and toBookmarkObservable defer the work into
 * Observable.create, so nothing runs until something subscribes. On subscription it picks the
 * server timestamp and asks BookmarkManager for a local bookmark. Only when no local bookmark
 * points at a different episode does it read the resume point from ResumePointManager and emit.
 */
package jp.obnovio.android.feature.episode

import androidx.core.util.Pair
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import jp.obnovio.android.feature.detail.exception.ServerBookmarkNotAvailableException
import jp.obnovio.android.manager.BookmarkManager
import jp.obnovio.android.manager.ResumePointManager
import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.model.ViewingData
import jp.obnovio.android.model.realm.BookmarkEntity
import jp.obnovio.android.common.Log

internal class BookmarkMetaObservableMapper(
    private val userId: Int,
) : (Pair<ViewingData?, EpisodeMeta?>) -> ObservableSource<EpisodeMeta?> {
    override fun invoke(bookmarkPair: Pair<ViewingData?, EpisodeMeta?>): ObservableSource<EpisodeMeta?> =
        toBookmarkObservable(bookmarkPair)

    fun toBookmarkObservable(
        bookmarkPair: Pair<ViewingData?, EpisodeMeta?>,
    ): ObservableSource<EpisodeMeta?> {
        return Observable.create { e: ObservableEmitter<EpisodeMeta?> ->
            emitBookmarkMeta(bookmarkPair, userId, e)
        }
    }

    private fun emitBookmarkMeta(
        bookmarkPair: Pair<ViewingData?, EpisodeMeta?>,
        userId: Int,
        e: ObservableEmitter<EpisodeMeta?>,
    ) {
        Log.i(EpisodeViewModel.TAG, "requestBookmarkMeta-flatMap2")
        val viewingData = bookmarkPair.first
        val episodeMeta = bookmarkPair.second

        // Prefers updated_at, falls back to created_at, and treats empty strings as absent. A null
        // viewing data throws here, and Observable.create delivers that throw to the subscriber as
        // an error.
        val serverUpdatedAt =
            if (viewingData!!.updated_at != null && viewingData.updated_at.length > 0) {
                viewingData.updated_at
            } else {
                if (viewingData.created_at != null &&
                    viewingData.created_at.length > 0
                ) {
                    viewingData.created_at
                } else {
                    null
                }
            }

        // -1 means there is no conflicting local bookmark. Any other value is the episode meta id
        // of the bookmark returned by getLatestBookmark when it differs from the server's episode.
        val serverLatestEpisodeMetaId: Int =
            if (serverUpdatedAt != null) {
                val manager = BookmarkManager()
                val serverBookmarkEntity =
                    BookmarkEntity(
                        episodeMeta!!.series_meta_id,
                        episodeMeta.metaId,
                        serverUpdatedAt,
                        userId,
                    )
                val realmBookmarkEntity = manager.getLatestBookmark(serverBookmarkEntity)
                val latestEpisodeMetaId =
                    if (realmBookmarkEntity != null &&
                        realmBookmarkEntity.getEpisodeMetaId() != serverBookmarkEntity.getEpisodeMetaId()
                    ) {
                        realmBookmarkEntity.getEpisodeMetaId()
                    } else {
                        -1
                    }
                // The episode meta id is read before the manager is closed, so the entity is not
                // touched after close.
                manager.close()
                latestEpisodeMetaId
            } else {
                // サーバーのブックマークが存在しない場合、レジューム値のみ見る
                -1
            }

        // Example: the server bookmark is on episode 10 and the local bookmark is on episode 12,
        // so this is 12 and the stream fails with 12 instead of emitting.
        if (serverLatestEpisodeMetaId != -1) {
            // onError is skipped once the subscriber has disposed.
            if (!e.isDisposed) {
                e.onError(ServerBookmarkNotAvailableException(serverLatestEpisodeMetaId))
            }
        } else {
            val resumePointManager = ResumePointManager()
            val entity = resumePointManager.findResumePoint(viewingData, userId)
            if (entity != null) {
                // Replaces the server position with the locally stored resume point when one
                // exists; otherwise the server value stays.
                viewingData.position = entity.getResumePoint()
            }
            resumePointManager.close()

            // episodeMeta must be non-null here, just as in the timestamp branch.
            episodeMeta!!.setViewingData(viewingData)

            e.onNext(episodeMeta)
            e.onComplete()
        }
    }
}

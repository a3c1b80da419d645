/*
 * Second step of the bookmark fetch: takes a ViewingData and EpisodeMeta pair, passes a bookmark
 * entity to BookmarkManager.updateBookmark, and then either emits the episode carrying its viewing
 * data or fails. It fails with ServerBookmarkNotAvailableException when updateBookmark returns a
 * bookmark for a different episode. All work runs lazily, inside Observable.create, when the
 * returned source is subscribed.
 */
package jp.obnovio.android.feature.episode.tvodlive

import androidx.core.util.Pair

import io.reactivex.Observable
import io.reactivex.ObservableSource

import jp.obnovio.android.feature.detail.exception.ServerBookmarkNotAvailableException
import jp.obnovio.android.manager.BookmarkManager
import jp.obnovio.android.manager.ResumePointManager
import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.model.ViewingData
import jp.obnovio.android.model.realm.BookmarkEntity
import jp.obnovio.android.common.Log

/** しおり詳細取得成功時のコールバック。 */
@Suppress("UNCHECKED_CAST")
internal class FetchBookmarkEntryHandler(
    private val userId: Int
) : (Pair<ViewingData, EpisodeMeta>) -> ObservableSource<*> {
    override fun invoke(bookmarkPair: Pair<ViewingData, EpisodeMeta>): ObservableSource<*> {
        return Observable.create<Any> { emitter ->
            Log.info(TVODLiveEpisodeViewModel.getLogTag(), "requestBookmarkMeta-flatMap2")

            val bookmark = bookmarkPair.first as ViewingData
            val meta = bookmarkPair.second as EpisodeMeta
            // Prefers updated_at and falls back to created_at; if both are null or empty, no
            // bookmark update is made.
            var updatedAt = if (!bookmark.updated_at.isNullOrEmpty()) {
                bookmark.updated_at
            } else if (!bookmark.created_at.isNullOrEmpty()) {
                bookmark.created_at
            } else {
                null
            }
            // -1 means no conflict; any other value is the differing episode ID that
            // updateBookmark returned.
            var newEpisodeMetaId = -1
            if (updatedAt != null) {
                val bookmarkManager = BookmarkManager()
                val newBookmark = BookmarkEntity(meta.series_meta_id, meta.metaId, updatedAt, userId)
                bookmarkManager.updateBookmark(newBookmark)?.let { currentBookmark ->
                    if (currentBookmark.episodeMetaId != newBookmark.episodeMetaId) {
                        newEpisodeMetaId = currentBookmark.episodeMetaId
                    }
                }
                bookmarkManager.close()
            }

            // Ends the stream here without emitting, so the resume-point lookup below is skipped.
            if (newEpisodeMetaId != -1) {
                if (!emitter.isDisposed) {
                    emitter.onError(ServerBookmarkNotAvailableException(newEpisodeMetaId))
                }
                return@create
            }

            val resumePointManager = ResumePointManager()
            // Replaces the server position with a locally found resume point when one exists.
            resumePointManager.findResumePoint(bookmark, userId)?.let { resumePoint ->
                bookmark.position = resumePoint.resumePoint
            }
            resumePointManager.close()
            meta.viewingData = bookmark
            emitter.onNext(meta)
            emitter.onComplete()
        }
    }
}

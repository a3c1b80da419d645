/*
 * Parses a bookmarks JSON response into a pair of viewing data and episode meta, inside a deferred
 * Observable.create so that parsing runs on subscription. It reads only the first element of
 * meta_bookmarks, or of viewing_bookmarks when that key is missing. The pair is emitted only when
 * both parts are present. Otherwise the local BookmarkManager record for the series picks the
 * error: ServerBookmarkNotAvailableException carrying its episode id, or IllegalStateException.
 * The emitted pair has the input type of BookmarkMetaObservableMapper.
 */
package jp.obnovio.android.feature.episode

import androidx.core.util.Pair
import com.google.gson.JsonElement
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import jp.obnovio.android.api.Api
import jp.obnovio.android.feature.detail.exception.ServerBookmarkNotAvailableException
import jp.obnovio.android.manager.BookmarkManager
import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.model.SeriesMeta
import jp.obnovio.android.model.ViewingData
import jp.obnovio.android.common.Log

internal class BookmarkObservableMapper(
    private val parentMeta: SeriesMeta,
    private val userId: Int,
) : (JsonElement) -> ObservableSource<Pair<ViewingData?, EpisodeMeta?>> {
    override fun invoke(jsonElement: JsonElement): ObservableSource<Pair<ViewingData?, EpisodeMeta?>> =
        toBookmarkObservable(jsonElement)

    fun toBookmarkObservable(jsonElement: JsonElement): ObservableSource<Pair<ViewingData?, EpisodeMeta?>> {
        return Observable.create { emitter ->
            processBookmarkResponse(jsonElement, parentMeta, userId, emitter)
        }
    }

    private fun processBookmarkResponse(
        jsonElement: JsonElement,
        meta: SeriesMeta,
        userId: Int,
        emitter: ObservableEmitter<Pair<ViewingData?, EpisodeMeta?>>,
    ) {
        Log.i(EpisodeViewModel.TAG, "requestBookmarkMeta-flatMap")

        // A body that is not a JSON object fails the stream at once, and no pair is emitted.
        if (!jsonElement.isJsonObject) {
            if (!emitter.isDisposed) {
                emitter.onError(IllegalStateException("JsonObjectではない"))
            }
            return
        }

        val res = jsonElement.asJsonObject
        // The elvis falls back only when the key is absent. A key present with JSON null yields a
        // JsonNull rather than null, so it fails the array check below.
        val vBookmarkArr = (res.get("meta_bookmarks") ?: res.get("viewing_bookmarks"))

        val bookmarkResponse =
            if (vBookmarkArr != null && vBookmarkArr.isJsonArray) {
                vBookmarkArr.asJsonArray
            } else {
                if (!emitter.isDisposed) {
                    emitter.onError(IllegalStateException("viewing_bookmarksがJsonArrayではない"))
                }
                return
            }

        var viewingData: ViewingData? = null
        var episodeMeta: EpisodeMeta? = null

        // An empty array leaves both values null and sends the flow to the local fallback.
        val firstBookmark = bookmarkResponse.firstOrNull()
        if (firstBookmark != null && firstBookmark.isJsonObject) {
            val bookmark = firstBookmark.asJsonObject

            // bookmark_meta が存在しない場合でもViewingDataは作成
            val vMetaElement = bookmark.get("bookmark_meta")
            if (vMetaElement != null && vMetaElement.isJsonObject) {
                // Only an EpisodeMeta result is kept; any other Meta subtype leaves episodeMeta
                // null.
                val meta = Api.createMeta(vMetaElement.asJsonObject)
                if (meta is EpisodeMeta) {
                    episodeMeta = meta
                }
            }
            // bookmark_meta の有無に関わらず ViewingData を作成
            viewingData = ViewingData(bookmark)
        }

        // Example: a bookmark without bookmark_meta yields viewing data but no episode meta, so
        // the fallback path runs.
        if (viewingData != null && episodeMeta != null) {
            emitter.onNext(Pair(viewingData, episodeMeta))
            emitter.onComplete()
        } else {
            if (!emitter.isDisposed) {
                val manager = BookmarkManager()
                // Looks up the locally stored bookmark by the series meta id and the user.
                val bookmark = manager.getBookmark(meta.metaId, userId)

                val e =
                    if (bookmark != null) {
                        ServerBookmarkNotAvailableException(bookmark.getEpisodeMetaId())
                    } else {
                        IllegalStateException("ブックマークパースに失敗")
                    }
                manager.close()
                emitter.onError(e)
            }
        }
    }
}

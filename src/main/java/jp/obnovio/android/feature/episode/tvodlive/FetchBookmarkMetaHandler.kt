/*
 * First step of the bookmark fetch: parses a JSON response into a ViewingData and EpisodeMeta pair
 * and emits it once. Only the first bookmark entry is read. When no pair can be built, the locally
 * stored bookmark for the parent series chooses the error: ServerBookmarkNotAvailableException
 * carrying that bookmark's episode ID, otherwise IllegalStateException.
 */
package jp.obnovio.android.feature.episode.tvodlive

import androidx.core.util.Pair

import com.google.gson.JsonElement

import io.reactivex.Observable
import io.reactivex.ObservableSource

import jp.obnovio.android.api.Api
import jp.obnovio.android.feature.detail.exception.ServerBookmarkNotAvailableException
import jp.obnovio.android.manager.BookmarkManager
import jp.obnovio.android.model.BaseModel
import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.model.Meta
import jp.obnovio.android.model.SeriesMeta
import jp.obnovio.android.model.ViewingData
import jp.obnovio.android.common.Log

/** しおり情報取得成功時のコールバック。 */
internal class FetchBookmarkMetaHandler(
    private val parentMeta: SeriesMeta,
    private val userId: Int
) : (JsonElement) -> ObservableSource<*> {
    override fun invoke(request: JsonElement): ObservableSource<*> {
        return Observable.create<Any> { emitter ->
            Log.info(TVODLiveEpisodeViewModel.getLogTag(), "requestBookmarkMeta-flatMap")
            // A non-object response fails at once; here and below, errors are sent only while the
            // emitter is not disposed.
            if (!request.isJsonObject) {
                if (!emitter.isDisposed) {
                    emitter.onError(IllegalStateException("JsonObjectではない"))
                }
                return@create
            }
            val response = request.asJsonObject
            val array = response.get("meta_bookmarks")
            // meta_bookmarks wins when present and viewing_bookmarks is the fallback key; a
            // missing or non-array value fails.
            val bookmarkArray = array ?: response.get("viewing_bookmarks")
            if (bookmarkArray?.isJsonArray != true) {
                if (!emitter.isDisposed) {
                    emitter.onError(IllegalStateException("viewing_bookmarksがJsonArrayではない"))
                }
                return@create
            }

            var viewingData: ViewingData? = null
            var episodeMeta: EpisodeMeta? = null
            // Only the first element is read; an empty array or a non-object first element leaves
            // both values null.
            bookmarkArray.asJsonArray.firstOrNull()?.takeIf { it.isJsonObject }?.let { element ->
                val jsonObject = element.asJsonObject
                val bookmarkMeta = jsonObject.get("bookmark_meta")
                if (bookmarkMeta?.isJsonObject == true) {
                    // EpisodeMeta stays null if bookmark_meta is absent or not an object, or if
                    // Api.createMeta returns another Meta type.
                    episodeMeta = (Api.createMeta(
                        bookmarkMeta.asJsonObject
                    ) as? EpisodeMeta)
                }
                viewingData = ViewingData(jsonObject)
            }

            // Both values are needed; a ViewingData without a usable bookmark_meta still takes the
            // error path.
            if (viewingData != null && episodeMeta != null) {
                emitter.onNext(Pair.create<BaseModel, Meta>(viewingData, episodeMeta))
                emitter.onComplete()
            } else if (!emitter.isDisposed) {
                // Looks up the stored bookmark by the parent series meta ID; the manager is closed
                // before the error is sent.
                val manager = BookmarkManager()
                val exception: Throwable =
                    manager.findBookmark(
                        parentMeta.metaId,
                        userId
                    )?. let { bookmark ->
                            ServerBookmarkNotAvailableException(
                                bookmark.episodeMetaId
                            )
                        } ?: IllegalStateException("ブックマークパースに失敗")
                manager.close()
                emitter.onError(exception)
            }
        }
    }
}

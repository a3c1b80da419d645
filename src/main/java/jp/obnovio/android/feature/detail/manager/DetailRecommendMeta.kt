/*
 * Loads a recommendation list for a series detail screen and hands it to a single-result callback.
 * loadRecommendMeta picks a palette id from the series by kids mode. A nonzero id fetches the
 * first palette with a limit of 60; otherwise it builds a JSON query and requests metas, removing
 * the series itself from the results. Both paths deliver results on the main thread through
 * onSuccess or onError. Each adds its subscription to the caller's CompositeDisposable, so the
 * caller decides when it is disposed.
 */
package jp.obnovio.android.feature.detail.manager

import android.content.Context
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import jp.obnovio.android.api.Api
import jp.obnovio.android.api.palettes.PaletteApi
import jp.obnovio.android.feature.detail.RxSingleCallback
import jp.obnovio.android.model.Meta
import jp.obnovio.android.model.SeriesMeta
import jp.obnovio.android.common.Log
import jp.obnovio.android.utils.PreferenceUtil
import jp.obnovio.android.utils.Utils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DetailRecommendMeta(private val context: Context) {

    fun loadRecommendMeta(targetMeta: SeriesMeta,
                          compositeDisposable: CompositeDisposable,
                          callback: RxSingleCallback<RecommendMetaList>) {
        Log.logMessage(TAG)
        val isKids = PreferenceUtil.isKids(context)

        // パレット取得処理
        val recommendPaletteId = if (isKids) {
            targetMeta.kids_recommend_palette_id
        } else {
            targetMeta.common_recommend_palette_id
        }
        Log.i(TAG, "recommendPaletteId: $recommendPaletteId")

        // Zero means no palette is set. In kids mode a kids id of 0 falls through to the query
        // path even when the common id is nonzero.
        if (recommendPaletteId != 0) {
            loadPaletteFirst(
                paletteId = recommendPaletteId,
                compositeDisposable = compositeDisposable,
                callback = callback
            )
            return
        }

        // クエリ取得処理
        val query: JSONObject = try {
            buildRecommendQuery(targetMeta, isKids)
        } catch (e: JSONException) {
            Log.e(TAG, e.message, e)
            callback.onError(e)
            return
        }
        // IDに一致するものを排除する
        loadMoreLikeThis(
            meta = targetMeta,
            query = query,
            compositeDisposable = compositeDisposable,
            callback = callback
        )
    }

    @Throws(JSONException::class)
    private fun buildRecommendQuery(meta: SeriesMeta, isKids: Boolean): JSONObject {
        val conditions = JSONObject()
        // The is_kids condition follows the stored preference, while the schema 11 branch below
        // follows the isKids argument.
        if (PreferenceUtil.isKids(context)) {
            conditions.put("values.is_kids", true)
        }
        val metaId: Int = Utils.getTitleMetaId(meta)
        // A nonzero title meta id adds a "not" clause so that id is excluded from the results.
        if (metaId != 0) {
            val notExpression: JSONObject = JSONObject()
                .put("id", metaId)
            conditions.put("not", notExpression)
        }
        val condition = JSONArray()
        // 子供モードでない時は meta_schema_id 11 の条件も加える
        if (!isKids) {
            // The string round trip makes a separate copy, so putting meta_schema_id 3 on
            // conditions afterwards leaves this copy at 11. In non-kids mode the array then holds
            // two objects, schema 11 first and schema 3 second; in kids mode it holds only schema
            // 3.
            val queryChild: JSONObject = JSONObject(conditions.toString())
                .put("meta_schema_id", 11)
            condition.put(queryChild)
        }
        val query: JSONObject = conditions
            .put("meta_schema_id", 3)
        condition.put(query)
        // Page and limit are sent as the strings "1" and "60", not as numbers.
        return JSONObject()
            .put("page", 1.toString())
            .put("limit", "60")
            .put("datasource", "decorator")
            .put("condition", condition)
    }

    private fun loadMoreLikeThis(meta: SeriesMeta,
                                 query: JSONObject,
                                 compositeDisposable: CompositeDisposable,
                                 callback: RxSingleCallback<RecommendMetaList>) {
        val disposable = Api.queryMetas(meta.metaId, query, true)
            .doOnError { e -> Log.d(TAG, "requestMoreLikeThis-onError e:$e") }
            .doOnComplete { Log.i(TAG, "requestMoreLikeThis-onComplete") }
            .flatMap { metasResponse: Api.MetasResponse ->
                Observable.create { emitter: ObservableEmitter<Api.MetasResponse> ->
                    Log.i(TAG, "requestMoreLikeThis-flatMap")
                    var totalCount = metasResponse.getTotalCount()
                    val metaList = metasResponse.getParsedMetas()

                    if (metaList.isNotEmpty()) {
                        // Only the first meta whose metaId equals the series' own is removed, and
                        // the total drops by one to match. For example, a total of 25 that
                        // includes the series becomes 24, with a list one item shorter.
                        metaList.find { it -> it.metaId == meta.metaId }?.also { hitMeta ->
                            metaList.remove(hitMeta)
                            totalCount -= 1
                        }
                    }
                    // A new response carries the adjusted count and list, so the subscriber reads
                    // the filtered values through the same getters.
                    val response = Api.MetasResponse()
                    response.total_count = totalCount
                    response.metas = metaList
                    emitter.onNext(response)
                    emitter.onComplete()
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    val totalCount = response.getTotalCount()
                    val metaList: List<Meta>? = response.getParsedMetas()
                    // When the parsed list is null, neither onSuccess nor onError is called, so
                    // the callback never hears back.
                    if (metaList != null) {
                        callback.onSuccess(
                            RecommendMetaList(
                                total = totalCount,
                                list = metaList
                            )
                        )
                    }
                },
                { error ->
                    // 通信エラー発生時処理
                    callback.onError(error)
                })
        compositeDisposable.add(disposable)
    }

    private fun loadPaletteFirst(paletteId: Int,
                                 compositeDisposable: CompositeDisposable,
                                 callback: RxSingleCallback<RecommendMetaList>) {
        val disposable = PaletteApi.queryFirstPaletteWithLimit(
            paletteId.toString(),
            60
        )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { response ->
                Log.i(TAG, "requestPalette-onNext")
            }
            .doOnError { e ->
                Log.d(TAG, "requestPalette-onError e:$e")
            }
            .subscribe(
                { response ->
                    val metaList: MutableList<Meta> = response.metas
                    // Here the total is the size of the returned list, not a count reported by the
                    // server.
                    callback.onSuccess(RecommendMetaList(metaList.size, metaList))
                },
                { error ->
                    // 通信エラー発生時処理
                    callback.onError(error)
                })
        compositeDisposable.add(disposable)
    }

    /**
     * Because total is private, callers can read only list, but equals, hashCode and toString
     * still include total.
     */
    data class RecommendMetaList(private val total: Int, val list: List<Meta>)

    companion object {
        private val TAG = DetailRecommendMeta::class.java.simpleName
    }
}

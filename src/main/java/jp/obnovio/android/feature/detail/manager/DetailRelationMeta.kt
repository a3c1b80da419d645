/*
 * Fetches the other entries of the given meta's related series, drops the given meta itself, marks
 * favorites and reports the result to a callback on the main thread. loadList builds a JSON query,
 * sends it through MetaApi.requestMeta, rewrites the response in a flatMap, then chains
 * FavoriteApi.markFavoriteMetas before calling the callback. Both subscriptions go into the
 * caller's CompositeDisposable, so disposing it cancels either stage.
 */
package jp.obnovio.android.feature.detail.manager

import android.content.Context

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import jp.obnovio.android.api.Api
import jp.obnovio.android.api.metas.MetaApi
import jp.obnovio.android.api.users.favorites.FavoriteApi
import jp.obnovio.android.feature.detail.RxSingleCallback
import jp.obnovio.android.model.Meta
import jp.obnovio.android.model.SeriesMeta
import jp.obnovio.android.common.Log
import jp.obnovio.android.utils.PreferenceUtil

import org.json.JSONArray
import org.json.JSONObject

class DetailRelationMeta(private val context: Context) {

    companion object {
        private val TAG: String = DetailRelationMeta::class.java.simpleName
    }

    fun loadList(
        targetMeta: SeriesMeta,
        compositeDisposable: CompositeDisposable,
        callback: RxSingleCallback<RelationMetaList>
    ) {
        Log.trace(TAG)

        // With no related series this returns before any request, and the callback is never
        // called.
        val relatedSeries = targetMeta.relatedSeries ?: return

        // Kids mode narrows the query twice: it requires is_kids to be true and leaves schema 11
        // out, so only schema 3 is searched.
        val isKids = PreferenceUtil.isKids(context)
        val condition = JSONObject()
        condition.put("values.related_series", relatedSeries.id)
        if (isKids) {
            condition.put("values.is_kids", true)
        }

        val meta_schema_ids = JSONArray()
        meta_schema_ids.put(3)
        if (!isKids) {
            meta_schema_ids.put(11)
        }
        condition.put("meta_schema_id", meta_schema_ids)

        val sort = JSONArray()
        // Newest premiere year comes first, and ties are broken by id_in_schema, also descending.
        sort.put(JSONObject().put("values.premiere_year", "desc"))
        sort.put(JSONObject().put("id_in_schema", "desc"))

        val params = JSONObject()
        // Only the first page of up to 60 items is fetched, so the total count can be larger than
        // the list.
        params.put("limit", 60)
        params.put("page", 1)
        params.put("condition", condition)
        params.put("expand_object_flag", false)
        params.put("datasource", "decorator")
        params.put("sort", sort)

        val disposable = MetaApi.requestMeta(params, true)
            .flatMap { metasResponse ->
                Observable.create<Api.MetasResponse> { subscriber ->

                    Log.debug(TAG, "requestMeta-flatMap")

                    var totalCount = metasResponse.totalCount
                    val list = metasResponse.parsedMetas

                    if (list.isNotEmpty()) {
                        // 選択動画は除外
                        val relatedMeta = list.firstOrNull { it.metaId == targetMeta.metaId }
                        // Only the first match is removed, and the total drops by one. For
                        // example, a total of 25 that includes the target becomes 24, while a list
                        // without the target keeps 25.
                        if (relatedMeta != null) {
                            list.remove(relatedMeta)
                            totalCount -= 1
                        }
                    }

                    val response = Api.MetasResponse()
                    response.total_count = totalCount
                    response.parsedMetas = list

                    subscriber.onNext(response)
                    subscriber.onComplete()
                }
            }
            .doOnComplete({ Log.debug(TAG, "requestMeta-onComplete") })
            .doOnError({ e -> Log.error(TAG, "requestMeta-onError e:$e") })
            .doOnNext({ _ -> Log.debug(TAG, "requestMeta-onNext") })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ metasResponse ->
                val list = metasResponse.parsedMetas
                // A null parsed list ends the chain silently, with neither callback called.
                if (list != null) {
                    val total = metasResponse.totalCount
                    // The same copy goes to the favorite call and to the callback, and the
                    // favorite call's emitted value is ignored.
                    val next_list = ArrayList(list)
                    val disposable = FavoriteApi.markFavoriteMetas(next_list)
                        .doOnError { error -> Log.error(TAG, "checkFavorite error: $error") }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ _ ->
                            callback.onSuccess(RelationMetaList(total, next_list))
                        },
                            { error ->
                                callback.onError(error)
                            })
                    // Registering the inner subscription lets disposal also cancel a pending
                    // favorite request.
                    compositeDisposable.add(disposable)
                }
            }, { error ->
                callback.onError(error)
            })
        compositeDisposable.add(disposable)
    }

    /**
     * total is the server count, less one if the target was removed, not the list size.
     */
    data class RelationMetaList(val total: Int, val list: List<Meta>)

}

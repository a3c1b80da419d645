/*
 * Loads a meta's detail for the lead episode and hands it to the caller once it is ready to
 * display. For a store EpisodeMeta it first asks MetaApi whether the episode is bought. If it is
 * not bought, it requests the play rights and stores the first product's label as the history
 * episode's viewingData before calling back. loading(true) is raised at the start, and success and
 * error paths lower it. Each subscription goes into the shared CompositeDisposable so the owner
 * can cancel pending requests.
 */
package jp.obnovio.android.feature.series.usecase

import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import jp.obnovio.android.api.Api
import jp.obnovio.android.api.metas.MetaApi
import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.model.Meta
import jp.obnovio.android.model.ViewingData
import jp.obnovio.android.common.Log

/**
 * 先頭エピソードのメタを取得する。ストアのエピソードの場合は MetaApi で判定し、
 * false なら再生権の商品からボタン文言を ViewingData に設定する。
 */
internal class FetchLeadEpisodeMeta(
    private val appContext: Context,
    private val compositeDisposable: CompositeDisposable,
    private val loading: (Boolean) -> Unit,
) {
    /**
     * On error only loading is cleared and successCallback is not called. A result is passed to
     * onLeadEpisodeMetaFetched on the main thread.
     */
    fun fetchMeta(metaId: Int, episodeMetaHistory: EpisodeMeta, successCallback: (Meta) -> Unit) {
        loading(true)
        val d = Api.getMetaDetail(metaId.toString())
            .doOnError { e -> Log.d(TAG, "requestMetaDetail-onError e:$e") }
            .doOnComplete { Log.i(TAG, "requestMetaDetail-onComplete") }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ meta -> onLeadEpisodeMetaFetched(meta, episodeMetaHistory, successCallback) }, { loading(false) })
        compositeDisposable.add(d)
    }

    private fun onLeadEpisodeMetaFetched(
        meta: Meta,
        episodeMetaHistory: EpisodeMeta,
        successCallback: (Meta) -> Unit,
    ) {
        // Only store episodes need the purchase check. Every other Meta, and non-store episodes,
        // go straight to the callback.
        if (meta is EpisodeMeta && meta.isStore()) {
            val d = MetaApi.requestEpisodeMeta(meta)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bought ->
                    if (bought) {
                        loading(false)
                        successCallback(meta)
                    } else {
                        // Loading stays on here, and fetchProducts clears it when the play rights
                        // arrive.
                        fetchProducts(meta, episodeMetaHistory, successCallback)
                    }
                }, { loading(false) })
            compositeDisposable.add(d)
        } else {
            loading(false)
            successCallback(meta)
        }
    }

    private fun fetchProducts(meta: Meta, episodeMetaHistory: EpisodeMeta, successCallback: (Meta) -> Unit) {
        val d = Api.requestPlayRights(meta.metaId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ rights ->
                loading(false)
                // When rights is null or has no products, loading ends but successCallback is
                // never called. Only the first product's label is used.
                if (rights != null && rights.products.isNotEmpty()) {
                    val product = rights.products[0]
                    episodeMetaHistory.viewingData = ViewingData(product.getLabel(appContext, false))
                    successCallback(meta)
                }
            }, { loading(false) })
        compositeDisposable.add(d)
    }

    companion object {
        private val TAG = FetchLeadEpisodeMeta::class.java.simpleName
    }
}

/*
 * Loads a meta's detail by id on the shared CompositeDisposable and forwards it only when it is a
 * SeriesMeta. Loading is turned on before the request and off on success or error.
 */
package jp.obnovio.android.feature.series.usecase

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import jp.obnovio.android.api.Api
import jp.obnovio.android.model.SeriesMeta
import jp.obnovio.android.common.Log

/**
 * シリーズ詳細 (SeriesMeta) のみを取得する。
 */
internal class FetchSeriesMeta(
    private val compositeDisposable: CompositeDisposable,
    private val loading: (Boolean) -> Unit,
) {
    fun fetchMeta(metaId: Int, successCallback: (SeriesMeta) -> Unit) {
        loading(true)
        val d = Api.getMetaDetail(metaId.toString())
            .doOnError { e -> Log.d(TAG, "requestMetaDetail-onError e:$e") }
            .doOnComplete { Log.i(TAG, "requestMetaDetail-onComplete") }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ meta ->
                loading(false)
                // Any other Meta type is dropped after loading ends, so the caller gets no
                // callback for it.
                if (meta is SeriesMeta) {
                    successCallback(meta)
                }
            }, { loading(false) })
        compositeDisposable.add(d)
    }

    companion object {
        private val TAG = FetchSeriesMeta::class.java.simpleName
    }
}

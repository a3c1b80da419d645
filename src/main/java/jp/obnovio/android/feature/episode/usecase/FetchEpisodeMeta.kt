/*
 * Fetches one episode's metadata by numeric id and hands it to the caller on the Android main
 * thread. The request is logged on error and completion. Its subscription joins the shared
 * CompositeDisposable so the owner can cancel it. When loadingEnabled is true, loading(true) fires
 * before the request and loading(false) on each result or on error.
 */
package jp.obnovio.android.feature.episode.usecase

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import jp.obnovio.android.api.Api
import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.common.Log

/**
 * エピソードのメタ取得 UseCase。
 *
 * @param compositeDisposable 購読を登録する CompositeDisposable
 * @param loadingEnabled true なら取得開始/完了で [loading] を呼ぶ
 * @param loading ローディング状態を受け取るコールバック
 */
class FetchEpisodeMeta(
    private val compositeDisposable: CompositeDisposable,
    private val loadingEnabled: Boolean,
    private val loading: (Boolean) -> Unit
) {

    companion object {
        private val tag = FetchEpisodeMeta::class.java.simpleName
    }

    /**
     * 指定 id のメタデータを取得し、EpisodeMeta であれば [successCallback] へ返す。
     * 失敗時はログを出力する。
     */
    fun fetchMeta(id: Int, successCallback: (EpisodeMeta) -> Unit) {
        if (loadingEnabled) loading(true)
        val observable = Api.getMetaDetail(id.toString())
            .doOnError { e ->
                Log.d(tag, "requestMetaDetail-onError e:$e")
            }
            .doOnComplete {
                Log.info(tag, "requestMetaDetail-onComplete")
            }
            .observeOn(AndroidSchedulers.mainThread())
        // A response that is not an EpisodeMeta is dropped without calling successCallback, though
        // loading still ends.
        compositeDisposable.add(
            observable.subscribe({ metaResponse ->
                if (loadingEnabled) loading(false)
                (metaResponse as? EpisodeMeta)?.let { successCallback(it) }
            }, {
                // The error path only clears the loading flag, because doOnError upstream has
                // already logged the failure.
                if (loadingEnabled) loading(false)
            })
        )
    }
}

/*
 * Fetches the parent series metadata for an episode by passing its series_meta_id to the same
 * Api.getMetaDetail call used for episodes. Errors, each item and completion are logged. Results
 * arrive on the Android main thread, and the subscription joins the caller's CompositeDisposable
 * so it is disposed with it.
 */
package jp.obnovio.android.feature.episode.usecase

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import jp.obnovio.android.api.Api
import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.model.Meta
import jp.obnovio.android.common.Log

/**
 * 親シリーズのメタ取得 UseCase。
 *
 * @param compositeDisposable 購読を登録する CompositeDisposable
 */
class FetchParentMeta(private val compositeDisposable: CompositeDisposable) {

    companion object {
        private val tag = FetchParentMeta::class.java.simpleName
    }

    /**
     * 指定 [episodeMeta] の親シリーズメタデータを取得し、成功時に [successCallback] へ返す。
     * 失敗時はログ出力のみ。
     */
    fun fetchMeta(episodeMeta: EpisodeMeta, successCallback: (Meta) -> Unit) {
        val observable = Api.getMetaDetail(episodeMeta.series_meta_id.toString())
            .doOnError { e ->
                Log.d(tag, "requestMetaDetail-onError e:$e")
            }
            .doOnNext {
                Log.info(tag, "requestMetaDetail-onNext")
            }
            .doOnComplete {
                Log.info(tag, "requestMetaDetail-onComplete")
            }
            .observeOn(AndroidSchedulers.mainThread())
        // The empty error handler keeps an error from going to RxJava's global error handler;
        // doOnError has already logged it.
        compositeDisposable.add(
            observable.subscribe({ meta ->
                successCallback(meta)
            }, { })
        )
    }
}

/*
 * Maps a JSON response to a cold Observable that, once subscribed, emits one PlayAuth built from
 * the element and then completes.
 */
package jp.obnovio.android.feature.episode

import com.google.gson.JsonElement

import io.reactivex.Observable
import io.reactivex.ObservableSource

import jp.obnovio.android.model.PlayAuth
import jp.obnovio.android.common.Log

internal object EpisodeFragmentAuth : Function1<JsonElement, ObservableSource<PlayAuth>> {
    override fun invoke(jsonElement: JsonElement): ObservableSource<PlayAuth> {
        return Observable.create<PlayAuth>(
            {
                // Nothing runs for a subscriber disposed before subscription, so neither the log
                // line nor any signal is produced.
                if (it.isDisposed) return@create
                Log.debug(EpisodeFragment.Companion.getLogTag(), "requestAuth-flatMap-subscribe")
                // Arrays, primitives and JSON null take this branch and end the stream with
                // IllegalStateException.
                if (!jsonElement.isJsonObject) {
                    if (!it.isDisposed) {
                        it.onError(IllegalStateException("JsonObjectではない"))
                    }
                    return@create
                }

                val jsonObject = jsonElement.asJsonObject
                it.onNext(PlayAuth(jsonObject))
                it.onComplete()
            }
        )
    }
}

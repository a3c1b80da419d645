/*
 * Wraps a JSON response in a cold Observable that runs on each subscription. It emits one PlayAuth
 * and completes if the element is a JSON object, and errors otherwise.
 */
package jp.obnovio.android.feature.episode.tvodlive

import com.google.gson.JsonElement

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource

import jp.obnovio.android.model.PlayAuth
import jp.obnovio.android.common.Log

internal object AuthObservableFactory {
    @JvmStatic
    fun createAuthObservable(jsonElement: JsonElement): ObservableSource<PlayAuth> {
        return Observable
            .create<PlayAuth> { emitter ->
                emitPlayAuth(jsonElement, emitter)
            }
    }

    @JvmStatic
    private fun emitPlayAuth(jsonElement: JsonElement, emitter: ObservableEmitter<PlayAuth>) {
        // If the subscriber has already disposed, nothing is emitted at all.
        if (!emitter.isDisposed) {
            Log.debug(TVODLiveEpisodeFragment.logTag, "requestAuth-flatMap-subscribe")

            if (jsonElement.isJsonObject) {
                val jsonObject = jsonElement.asJsonObject
                emitter.onNext(PlayAuth(jsonObject))
                emitter.onComplete()
                return
            }

            // An array, a primitive or a JSON null ends the stream with an IllegalStateException
            // instead of emitting a PlayAuth.
            if (!emitter.isDisposed) {
                val error = IllegalStateException("JsonObjectではない")
                emitter.onError(error)
            }
        }
    }
}

/*
 * Gives SingleObserver callbacks empty default bodies, so an implementer overrides only the ones
 * it uses.
 */
package jp.obnovio.android.api

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

interface DefaultRxSingleObserver<T> : SingleObserver<T> {
  override fun onSubscribe(disposable: Disposable) {}

  override fun onSuccess(result: T & Any) {}

  override fun onError(throwable: Throwable) {}
}

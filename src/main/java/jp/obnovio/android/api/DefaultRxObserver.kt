/*
 * Gives every Observer callback an empty default body, so implementers override only the callbacks
 * they need.
 */
package jp.obnovio.android.api

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

interface DefaultRxObserver<T> : Observer<T> {
  override fun onSubscribe(disposable: Disposable) {}

  override fun onNext(result: T & Any) {}

  override fun onError(throwable: Throwable) {}

  override fun onComplete() {}
}

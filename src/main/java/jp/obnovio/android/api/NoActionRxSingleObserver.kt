/*
 * Single observer that ignores subscription, success and error alike, since it overrides nothing.
 */
package jp.obnovio.android.api

class NoActionRxSingleObserver<T> : DefaultRxSingleObserver<T>

package jp.obnovio.android.api

/**
 * オーバーライドメソッドなし
 */
class NoActionRxObserver<T> : DefaultRxObserver<T>

/*
 * Result of an event: success, or an error whose cause may be null.
 */
package jp.obnovio.android.feature.detail

sealed interface EventResult {
  object Success : EventResult
  data class Error(val throwable: Throwable?) : EventResult
}

/*
 * Exception with no message or cause, so callers can tell it apart only by its type.
 */
package jp.obnovio.android.feature.detail.exception

class RequireLoginException : Exception()

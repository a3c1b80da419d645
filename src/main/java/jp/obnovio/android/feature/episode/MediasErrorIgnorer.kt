/*
 * Swallows any throwable from the medias request without logging it.
 */
package jp.obnovio.android.feature.episode

internal object MediasErrorIgnorer : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Unit
    }
}

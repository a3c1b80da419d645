/*
 * Swallows any throwable from the next-meta request without logging it.
 */
package jp.obnovio.android.feature.episode

internal object NextMetaErrorIgnorer : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Unit
    }
}

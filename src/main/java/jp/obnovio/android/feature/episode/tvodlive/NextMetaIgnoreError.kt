/*
 * Error callback that swallows any throwable, null included, and logs nothing, so such errors
 * leave no trace.
 */
package jp.obnovio.android.feature.episode.tvodlive

internal class NextMetaIgnoreError : (Throwable?) -> Unit {

    override fun invoke(e: Throwable?) = ignoreError(e)

    // Errors are deliberately ignored here.
    private fun ignoreError(e: Throwable?) {
    }

    companion object {
        @JvmField
        val instance = NextMetaIgnoreError()
    }
}

/*
 * Error callback that drops any throwable, null included, with no logging and no other effect at
 * all.
 */
package jp.obnovio.android.feature.episode.tvodlive

internal class PurchasedItemsIgnoreError : (Throwable?) -> Unit {

    override fun invoke(e: Throwable?) = ignoreError(e)

    // Errors are deliberately ignored here.
    private fun ignoreError(e: Throwable?) {
    }

    companion object {
        @JvmField
        val instance = PurchasedItemsIgnoreError()
    }
}

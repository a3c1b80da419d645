/*
 * Error callback that swallows every throwable without logging it.
 */
package jp.obnovio.android.feature.episode

internal object ChildrenMetaIgnoreErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // エラーは無視する
    }
}

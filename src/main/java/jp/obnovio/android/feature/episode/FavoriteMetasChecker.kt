/*
 * Accepts a list of possibly-null metas and returns without using it.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.model.Meta

internal object FavoriteMetasChecker : (List<@JvmSuppressWildcards Meta?>) -> Unit {
    override fun invoke(metas: List<Meta?>) {
        Unit
    }
}

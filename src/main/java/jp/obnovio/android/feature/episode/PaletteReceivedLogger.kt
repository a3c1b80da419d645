/*
 * Logs a debug line for each palette query result, without reading the palette.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.model.Palette
import jp.obnovio.android.common.Log

internal object PaletteReceivedLogger : (Palette) -> Unit {
    override fun invoke(palette: Palette) {
        Log.debug(
            TAG,
            "requestPalletQuery-onNext",
        )
    }
}

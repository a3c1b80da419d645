/*
 * Logs a failed request at debug level under the requestPalletQuery label with the throwable's
 * text.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.common.Log

internal object ChannelInfoErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Log.d(EpisodeViewModel.TAG, "requestPalletQuery-onError e:$throwable")
    }
}

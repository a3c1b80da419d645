/*
 * Success callback for the product-item list that writes one trace line holding the list's string
 * form, labelled requestMetaDetail-onComplete, and changes nothing else.
 */
package jp.obnovio.android.feature.episode.tvodlive

import jp.obnovio.android.feature.seriesepisode.purchased.TVODLiveProductItem
import jp.obnovio.android.common.Log

internal class PurchasedItemsOnComplete : (List<TVODLiveProductItem>) -> Unit {

    override fun invoke(items: List<TVODLiveProductItem>) = logItemsComplete(items)

    private fun logItemsComplete(items: List<TVODLiveProductItem>) {
        Log.trace(TVODLiveEpisodeViewModel.getLogTag(), "requestMetaDetail-onComplete:$items")
    }

    companion object {
        @JvmField
        val instance = PurchasedItemsOnComplete()
    }
}

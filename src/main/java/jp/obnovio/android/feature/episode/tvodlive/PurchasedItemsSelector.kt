/*
 * A flatMap step that keeps only the first product item that is enabled and has a playing button,
 * wrapped in a Single list.
 */
package jp.obnovio.android.feature.episode.tvodlive

import io.reactivex.Single
import io.reactivex.SingleSource
import jp.obnovio.android.feature.seriesepisode.purchased.TVODLiveProductItem

internal class PurchasedItemsSelector : (List<TVODLiveProductItem>) -> SingleSource<List<TVODLiveProductItem>> {

    override fun invoke(tvodLiveProductItems: List<TVODLiveProductItem>): SingleSource<List<TVODLiveProductItem>> =
        selectPurchasedItems(tvodLiveProductItems)

    private fun selectPurchasedItems(tvodLiveProductItems: List<TVODLiveProductItem>): SingleSource<List<TVODLiveProductItem>> {
        val list = ArrayList<TVODLiveProductItem>()
        for (item in tvodLiveProductItems) {
            val isPlaybackReady = (item.buttonInfos as List<TVODLiveProductItem.ButtonInfo>).any { it.playing }
            if (item.enabled && isPlaybackReady) {
                list.add(item)
                // Stopping at the first match caps the result at one item. For [disabled,
                // enabled-playing, enabled-playing] only the second is kept, and no match gives an
                // empty list.
                break
            }
        }
        return Single.just(list)
    }

    companion object {
        @JvmField
        val instance = PurchasedItemsSelector()
    }
}

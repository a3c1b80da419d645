/*
 * Each invocation calls ownerProducer and returns that owner's viewModelStore; nothing is cached,
 * so a later call sees whatever owner is current.
 */
package jp.obnovio.android.feature.episode

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class EpisodeFragmentViewModelStoreProducerFallback(val ownerProducer: Function0<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        val viewModelStore: ViewModelStore = ownerProducer().viewModelStore

        return viewModelStore
    }

}

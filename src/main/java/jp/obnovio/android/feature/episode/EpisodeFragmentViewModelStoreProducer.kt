/*
 * Looks up a ViewModelStore on demand: every call invokes ownerProducer afresh and returns that
 * owner's store, so no store is cached.
 */
package jp.obnovio.android.feature.episode

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class EpisodeFragmentViewModelStoreProducer(val ownerProducer: Function0<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        val viewModelStore: ViewModelStore = ownerProducer().viewModelStore

        return viewModelStore
    }

}

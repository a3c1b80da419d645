/*
 * Gets a store lazily by calling the owner producer; a result that is not a ViewModelStoreOwner
 * throws ClassCastException.
 */
package jp.obnovio.android.feature.series

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(
    private val ownerProducer: () -> Any,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}

/*
 * Calls the producer on each invocation and returns its ViewModelStore. The cast throws
 * ClassCastException if the result is not a ViewModelStoreOwner.
 */
package jp.obnovio.android.feature.episode.tvodlive

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProviderA(private val ownerProducer: () -> Any) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return (ownerProducer() as ViewModelStoreOwner).viewModelStore
    }
}

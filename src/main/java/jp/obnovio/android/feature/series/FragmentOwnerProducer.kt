/*
 * Wraps a fixed fragment as a function that returns it on each call.
 */
package jp.obnovio.android.feature.series

import androidx.fragment.app.Fragment

class FragmentOwnerProducer(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}

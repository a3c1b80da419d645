/*
 * A function object that always returns the fragment captured at construction.
 */
package jp.obnovio.android.feature.episode.tvodlive

import androidx.fragment.app.Fragment

internal class ViewModelFragmentProviderA(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}

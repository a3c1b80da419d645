/*
 * Returns the Fragment given at construction on every call, as a no-argument function.
 */
package jp.obnovio.android.feature.episode

import androidx.fragment.app.Fragment

class EpisodeFragmentViewModelFragmentProvider(val thisViewModels: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return thisViewModels
    }

}

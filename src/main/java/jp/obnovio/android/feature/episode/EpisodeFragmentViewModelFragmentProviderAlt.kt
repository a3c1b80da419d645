/*
 * Acts as a fixed supplier: each invocation returns the very Fragment passed to the constructor.
 */
package jp.obnovio.android.feature.episode

import androidx.fragment.app.Fragment

class EpisodeFragmentViewModelFragmentProviderAlt(val thisViewModels: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return thisViewModels
    }

}

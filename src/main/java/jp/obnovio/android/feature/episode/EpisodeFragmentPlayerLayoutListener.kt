/*
 * Defers the fragment's player-layout refresh until the view has a nonzero width, then unregisters
 * itself so the refresh runs once.
 */
package jp.obnovio.android.feature.episode

import android.view.View
import android.view.ViewTreeObserver

class EpisodeFragmentPlayerLayoutListener(val view: View, val fragment: EpisodeFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (view.width == 0) return

        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        EpisodeFragment.refreshPlayerLayout(fragment)
    }
}

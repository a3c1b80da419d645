/*
 * Waits for the first layout pass in which the view has a nonzero width. It then unregisters
 * itself, so it fires only once, and asks the fragment to refresh player state.
 */
package jp.obnovio.android.feature.episode.tvodlive

import android.view.View
import android.view.ViewTreeObserver

internal class PlayerLayoutGlobalListener(
    private val view: View,
    private val fragment: TVODLiveEpisodeFragment
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (view.width == 0) {
            return
        }
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        fragment.triggerPlayerStateRefresh()
    }
}

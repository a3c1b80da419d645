/*
 * Makes the app bar draggable in every case, since canDrag always returns true.
 */
package jp.obnovio.android.feature.episode

import com.google.android.material.appbar.AppBarLayout

class EpisodeFragmentDragCallback() : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return true
    }
}

/*
 * After every scroll, tells the fragment through its play-pending flag whether the comment list
 * shows its newest entry.
 */
package jp.obnovio.android.feature.episode

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class EpisodeFragmentCommentScrollListener(val layoutManager: LinearLayoutManager?, val fragment: EpisodeFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (layoutManager == null) return
        if (EpisodeFragment.Companion.getCommentListAdapter(fragment) == null) return
        val latestPosition = EpisodeFragment.Companion.getCommentListAdapter(fragment)!!.itemCount - 1
        // With 10 comments latestPosition is 9, and isPendingPlay is true only when g2 also
        // returns 9.
        val lastPosition = layoutManager.g2()
        // true while the newest comment is shown at the end of the list
        val isPendingPlay = latestPosition == lastPosition
        EpisodeFragment.setPlayPending(fragment, isPendingPlay)
        // Only the true case touches the cast state; scrolling away leaves it as it was.
        if (isPendingPlay) EpisodeFragment.updateCastStateOf(fragment, false)
    }
}

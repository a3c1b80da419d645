/*
 * On every scroll of the comment list, works out whether the last comment is visible and stores
 * that flag on the fragment. When it is visible, it also clears the fragment's unread-comments
 * flag.
 */
package jp.obnovio.android.feature.episode.tvodlive

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class WatchPartyCommentScrollListener(
    private val layoutManager: LinearLayoutManager?,
    private val fragment: TVODLiveEpisodeFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        if (layoutManager == null) {
            return
        }

        // A missing layout manager or a missing adapter returns early and leaves both fragment
        // flags untouched.
        if (TVODLiveEpisodeFragment.getCommentListAdapter(fragment) == null) {
            return
        }

        // With 5 items, lastPos is 4. An empty adapter gives -1, which equals
        // RecyclerView.NO_POSITION from findLastVisibleItemPosition, so an empty list counts as
        // scrolled to the end.
        val lastPos = TVODLiveEpisodeFragment.getCommentListAdapter(fragment)!!.itemCount - 1
        // True only when the last visible item is the last index.
        val isTabSelected = (lastPos == layoutManager.findLastVisibleItemPosition())

        TVODLiveEpisodeFragment.setTabSelected(fragment, isTabSelected)
        if (isTabSelected) {
            TVODLiveEpisodeFragment.setHasUnreadComments(fragment, false)
        }
    }
}

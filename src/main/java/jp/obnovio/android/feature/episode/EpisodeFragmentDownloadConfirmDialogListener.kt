/*
 * A positive click refreshes the fragment's playback view; dismissing the dialog refreshes the
 * fragment's whole layout instead.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.ui.activity.TopActivity

internal class EpisodeFragmentDownloadConfirmDialogListener(val fragment: EpisodeFragment) : TopActivity.DialogListener {
    override fun onPositiveClick() {
        // Does nothing when the fragment is detached.
        if (!fragment.isAdded) return
        EpisodeFragment.refreshPlaybackView(fragment)
    }

    override fun onDismiss() {
        if (!fragment.isAdded) return
        EpisodeFragment.refreshLayout(fragment)
    }
}

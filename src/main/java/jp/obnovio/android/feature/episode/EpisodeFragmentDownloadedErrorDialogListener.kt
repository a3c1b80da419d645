/*
 * Sends this dialog's positive click to refreshPlaybackView and its dismissal to refreshLayout on
 * the fragment.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.ui.activity.TopActivity

internal class EpisodeFragmentDownloadedErrorDialogListener(val fragment: EpisodeFragment) : TopActivity.DialogListener {
    override fun onPositiveClick() {
        // Returns early if the fragment is not added.
        if (!fragment.isAdded) return
        EpisodeFragment.refreshPlaybackView(fragment)
    }

    override fun onDismiss() {
        if (!fragment.isAdded) return
        EpisodeFragment.refreshLayout(fragment)
    }
}

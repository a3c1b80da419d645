/*
 * Maps the dialog's positive button to a playback-view refresh and its dismissal to a layout
 * refresh on the fragment.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.ui.activity.TopActivity

internal class EpisodeFragmentDownloadCheckErrorDialogListener(val fragment: EpisodeFragment) : TopActivity.DialogListener {
    override fun onPositiveClick() {
        // Ignored once the fragment is no longer added.
        if (!fragment.isAdded) return
        EpisodeFragment.refreshPlaybackView(fragment)
    }

    override fun onDismiss() {
        if (!fragment.isAdded) return
        EpisodeFragment.refreshLayout(fragment)
    }
}

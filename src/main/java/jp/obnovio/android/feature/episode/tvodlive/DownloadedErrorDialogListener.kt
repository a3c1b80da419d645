/*
 * Routes this dialog's positive click and dismissal to the fragment's common download-dialog
 * handlers, and does nothing if the fragment is no longer added to its activity.
 */
package jp.obnovio.android.feature.episode.tvodlive

import jp.obnovio.android.ui.activity.TopActivity

internal class DownloadedErrorDialogListener(private val fragment: TVODLiveEpisodeFragment) :
    TopActivity.DialogListener {

    override fun onPositiveClick() {
        if (!fragment.isAdded) {
            return
        }
        TVODLiveEpisodeFragment.handleDownloadDialogPositive(fragment)
    }

    override fun onDismiss() {
        if (!fragment.isAdded) {
            return
        }
        TVODLiveEpisodeFragment.handleDownloadDialogDismiss(fragment)
    }
}

package jp.obnovio.android.feature.episode.tvodlive

import jp.obnovio.android.manager.TwitterManager

internal class TwitterAuthListener(private val fragment: TVODLiveEpisodeFragment) :
    TwitterManager.AuthListener {

    override fun onSuccess() {
        // Do Nothing
    }

    /**
     * The failure message is shown in a message dialog.
     */
    override fun onFailure(errorMessage: String) {
        fragment.showMessage(errorMessage)
    }
}

/*
 * Forwards a failed auth's message to the fragment's forwardJoinRoom; success does nothing.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.manager.TwitterManager

class EpisodeFragmentTwitterAuthListener() : TwitterManager.AuthListener {
    /**
     * Must be set before onFailure, or it throws UninitializedPropertyAccessException.
     */
    lateinit var fragment: EpisodeFragment

    override fun onSuccess() {
    }

    override fun onFailure(errorMessage: String) {
        EpisodeFragment.forwardJoinRoom(fragment, errorMessage)
    }
}

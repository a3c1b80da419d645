/*
 * On success, swaps the term-agreement area for the comment input and closes the term dialog;
 * errors leave everything unchanged.
 */
package jp.obnovio.android.feature.episode

import android.view.View

import jp.obnovio.android.ui.fragment.WatchPartyTermFragment

internal class EpisodeFragmentUserUpdateTermListener(val fragment: EpisodeFragment, val term: WatchPartyTermFragment) : WatchPartyViewModel.WatchPartyUserUpdateListener {
    override fun onSuccess() {
        // Both lines need a non-null binding; the !! throws otherwise.
        EpisodeFragment.Companion.getBinding(fragment)!!.watchPartyPanel.termAgreementLayout.visibility = View.GONE
        EpisodeFragment.Companion.getBinding(fragment)!!.watchPartyPanel.commentInputLayout.visibility = View.VISIBLE
        term.dismiss()
    }

    override fun onError() {
    }
}

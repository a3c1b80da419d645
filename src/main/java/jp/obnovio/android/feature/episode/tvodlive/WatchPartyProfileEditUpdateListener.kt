/*
 * Closes the profile edit dialog once the watch party user update succeeds. On error the dialog
 * stays open and nothing is reported.
 */
package jp.obnovio.android.feature.episode.tvodlive

import jp.obnovio.android.feature.episode.WatchPartyViewModel
import jp.obnovio.android.ui.fragment.ProfileEditDialogFragment

internal class WatchPartyProfileEditUpdateListener(private val dialogFragment: ProfileEditDialogFragment) :
    WatchPartyViewModel.WatchPartyUserUpdateListener {
    override fun onUserUpdated() {
        dialogFragment.dismiss()
    }

    override fun onError() {
        // Do Nothing
    }
}

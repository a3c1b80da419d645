/*
 * Closes the profile edit dialog once the watch party user update succeeds; on error the dialog
 * stays open.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.ui.fragment.ProfileEditDialogFragment

class EpisodeFragmentUserUpdateDismissListener(val dialog: ProfileEditDialogFragment) : WatchPartyViewModel.WatchPartyUserUpdateListener {
    override fun onUserUpdated() {
        dialog.dismiss()
    }

    override fun onError() {
    }
}

/*
 * Lets child fragments obtain the shared profile edit view model from their parent.
 */
package jp.obnovio.android.ui.fragment.profile;

import jp.obnovio.android.ui.viewmodel.ProfileEditViewModel;

public interface ProfileEditViewModelProvider {
  ProfileEditViewModel getProfileEditViewModel();
}

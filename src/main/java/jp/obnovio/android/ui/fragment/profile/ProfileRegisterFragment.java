/*
 * Shows the profile registration screen: a toolbar titled for adding a profile and a single child
 * container holding a profile edit fragment. Like the edit root, it forwards icon-edit and finish
 * events and view model requests to its parent when the parent implements the matching interface,
 * and it leaves this screen through that same finish path.
 */
package jp.obnovio.android.ui.fragment.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentProfileRegisterBinding;
import jp.obnovio.android.ui.fragment.HasToolbarFragment;
import jp.obnovio.android.ui.viewmodel.ProfileEditViewModel;

/**
 * プロフィール登録Fragment
 */
public class ProfileRegisterFragment extends HasToolbarFragment
    implements ProfileEditViewModelProvider, ProfileEditListener {

  public ProfileRegisterFragment() {

  }

  /**
   * インスタンスを生成<br>
   * プロフィール追加を持つFragment
   *
   * @return ProfileRegisterFragment
   */
  public static ProfileRegisterFragment newInstance() {
    return new ProfileRegisterFragment();
  }

  private FragmentProfileRegisterBinding binding;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    binding = FragmentProfileRegisterBinding.inflate(inflater, container, false);
    // replace初回だけ
    if (getFragment() == null) {
      replace(ProfileEditFragment.newInstance());
    }

    return binding.getRoot();
  }

  @Override
  public String getTitleText() {
    return getString(R.string.profile_top_header_title_add);
  }

  @Override
  public View getToolbarView() {
    if (binding == null) {
      return null;
    }

    return binding.toolbar.getRootView();
  }

  private Fragment getFragment() {
    // Looks only in this fragment's child manager, so the result is null until the first replace
    // has run.
    return getChildFragmentManager().findFragmentById(R.id.container);
  }

  private void replace(Fragment fragment) {
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    transaction.replace(R.id.container, fragment);
    // commitNow applies the change before returning, so a later getFragment call already sees the
    // new child.
    transaction.commitNow();
  }

  @Override
  protected void popBackStack() {
    onProfileEditFinished();
  }

  @Override
  public void onProfileIconEditStarted() {
    final Fragment fragment = getParentFragment();
    if (fragment instanceof ProfileEditListener) {
      ((ProfileEditListener) fragment).onProfileIconEditStarted();
    }
  }

  @Override
  public void onProfileEditFinished() {
    final Fragment fragment = getParentFragment();
    if (fragment instanceof ProfileEditListener) {
      ((ProfileEditListener) fragment).onProfileEditFinished();
    }
  }

  @Override
  public ProfileEditViewModel getProfileEditViewModel() {
    final Fragment fragment = getParentFragment();
    if (fragment instanceof ProfileEditViewModelProvider) {
      return ((ProfileEditViewModelProvider) fragment).getProfileEditViewModel();
    }

    return null;
  }
}

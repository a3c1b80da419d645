/*
 * Acts as the root of the profile flow. It reads a ProfileOperation from its arguments and builds
 * the ProfileEditViewModel that child screens reach through getProfileEditViewModel. It then shows
 * either the register screen or the edit root in its container. Icon editing is pushed on top of
 * that screen with a back stack entry, and back presses pop that entry before the activity handles
 * them. Finishing an edit becomes an activity back press.
 */
package jp.obnovio.android.ui.fragment.profile;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentProfileTopBinding;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.ui.fragment.profile.icon_edit.ProfileIconEditFragment;
import jp.obnovio.android.ui.viewmodel.ProfileEditViewModel;

/**
 * プロフィールのTop Fragment<br> プロフィールの追加、編集Fragmentを切り換えさせるROOT
 */
public class ProfileTopFragment extends BaseFragment
    implements ProfileEditViewModelProvider, ProfileEditListener, FragmentBackPressedDelegator {
  public static final String TAG = ProfileTopFragment.class.getSimpleName();

  /**
   * Key under which newInstance stores the operation and onCreateView reads it back.
   */
  private static final String BUNDLE_KEY_PROFILE_OPERATION = "profile_operation";

  @Nullable
  private ProfileEditViewModel profileEditViewModel;

  public ProfileTopFragment() {
  }

  /**
   * インスタンスを生成
   *
   * @param profileOperation プロフィールの処理を表す種類
   * @return ProfileTopFragment
   */
  public static ProfileTopFragment newInstance(ProfileOperation profileOperation) {
    final ProfileTopFragment fragment = new ProfileTopFragment();

    final Bundle args = new Bundle();
    args.putSerializable(BUNDLE_KEY_PROFILE_OPERATION, profileOperation);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    FragmentProfileTopBinding binding =
        FragmentProfileTopBinding.inflate(inflater, container, false);

    Bundle args = getArguments();
    if (args != null) {
      final ProfileOperation profileOperation =
          (ProfileOperation) args.getSerializable(BUNDLE_KEY_PROFILE_OPERATION);
      // Without an operation or a context, no view model is built and the container is left empty.
      if (profileOperation != null && getContext() != null) {
        profileEditViewModel = new ProfileEditViewModel(getContext(), profileOperation);
        if (profileEditViewModel.isProfileRegister()) {
          // The first screen is added without a back stack entry, so back presses on it are not
          // consumed by onBackPressed.
          replace(ProfileRegisterFragment.newInstance(), false);
        } else {
          replace(ProfileEditRootFragment.newInstance(), false);
        }
      }
    }

    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    profileEditViewModel = null;
    super.onDestroyView();
  }

  private void replace(Fragment fragment, boolean addToBackStack) {
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    transaction.replace(R.id.root_container, fragment);
    if (addToBackStack) {
      transaction.addToBackStack(null);
    }
    // commit is asynchronous, so the new child cannot yet be found right after this call.
    transaction.commit();
  }

  @Override
  public ProfileEditViewModel getProfileEditViewModel() {
    return profileEditViewModel;
  }

  @Override
  public boolean onBackPressed() {
    final FragmentManager fragmentManager = getChildFragmentManager();

    Fragment f = fragmentManager.findFragmentById(R.id.root_container);

    if (f == null) {
      return false;
    }

    // Only the icon edit screen is added with a back stack entry, so a count above zero means
    // popping returns to the register or edit screen; true tells the caller the press was handled.
    if (fragmentManager.getBackStackEntryCount() > 0) {
      fragmentManager.popBackStack();
      return true;
    }

    return false;
  }

  @Override
  public void onProfileIconEditStarted() {
    replace(ProfileIconEditFragment.newInstance(), true);
  }

  @Override
  public void onProfileEditFinished() {
    Activity activity = getActivity();
    if (activity != null) {
      activity.onBackPressed();
    }
  }
}

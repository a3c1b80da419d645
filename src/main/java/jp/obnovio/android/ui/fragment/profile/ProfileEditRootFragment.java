/*
 * Hosts a ViewPager with two tabbed pages, a profile edit page and a mail magazine setting page,
 * and keeps its toolbar title in step with the selected page. Calls from its children about icon
 * editing, finishing and the shared view model are passed straight up to the parent fragment when
 * the parent implements the matching interface, so this fragment holds no profile state of its
 * own.
 */
package jp.obnovio.android.ui.fragment.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;
import java.util.List;

import jp.obnovio.android.databinding.FragmentProfileEditRootBinding;
import jp.obnovio.android.ui.fragment.HasToolbarFragment;
import jp.obnovio.android.ui.viewmodel.ProfileEditViewModel;

/**
 * プロフィール編集ルートFragment
 */
public class ProfileEditRootFragment extends HasToolbarFragment
    implements ProfileEditViewModelProvider, ProfileEditListener {
  private static final String TAG = ProfileEditRootFragment.class.getSimpleName();

  private ProfileEditRootAdapter adapter;
  /**
   * Created once on first use and kept for the life of this fragment, so a recreated view gets the
   * same two page fragments in the same order.
   */
  private List<Fragment> fragments;

  private FragmentProfileEditRootBinding binding;
  private String toolbarTitle = "";

  public ProfileEditRootFragment() {
  }

  /**
   * インスタンスを生成<br>
   * プロフィール編集、メルマガ設定を持つViewPagerを持つFragment
   *
   * @return ProfileEditRootFragment
   */
  public static ProfileEditRootFragment newInstance() {
    return new ProfileEditRootFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    binding = FragmentProfileEditRootBinding.inflate(inflater, container, false);
    if (getContext() != null) {
      adapter = new ProfileEditRootAdapter(getChildFragmentManager(), getFragments(), getContext());
      // Needs the adapter assigned just above, since getPagerTitle returns an empty string while
      // it is null; page 0 gives the title shown before any swipe.
      toolbarTitle = getPagerTitle(0);
      binding.pager.setAdapter(adapter);
      // Removing first keeps this listener registered at most once on the pager.
      binding.pager.removeOnPageChangeListener(pageChangeListener);
      binding.pager.addOnPageChangeListener(pageChangeListener);
      // Comes after setAdapter so the tabs are built from the adapter's page titles.
      binding.tabLayout.setupWithViewPager(binding.pager);
    }

    return binding.getRoot();
  }

  private List<Fragment> getFragments() {
    if (fragments == null) {
      fragments = Arrays.asList(ProfileEditFragment.newInstance(),
          MailMagazineSettingFragment.newInstance());
    }

    return fragments;
  }

  private String getPagerTitle(int position) {
    if (adapter != null) {
      CharSequence pageTitle = adapter.getPageTitle(position);
      if (pageTitle != null) {
        return pageTitle.toString();
      }
    }

    return "";
  }

  @Override
  public String getTitleText() {
    return toolbarTitle;
  }

  @Override
  public View getToolbarView() {
    if (binding == null) {
      return null;
    }

    return binding.toolbar.getRootView();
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
    // Null when the parent provides no view model, so callers must allow for null.
    if (fragment instanceof ProfileEditViewModelProvider) {
      return ((ProfileEditViewModelProvider) fragment).getProfileEditViewModel();
    }

    return null;
  }

  private ViewPager.OnPageChangeListener pageChangeListener =
      new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int i) {
          // The field is set before refreshTitle so that getTitleText already returns the
          // adapter's title for page i.
          toolbarTitle = getPagerTitle(i);
          refreshTitle();
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
      };
}

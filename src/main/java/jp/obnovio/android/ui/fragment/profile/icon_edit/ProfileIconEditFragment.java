/*
 * Shows a grid of selectable avatar icons fetched from the profile API and writes the chosen one
 * into the shared ProfileEditViewModel. The list is fetched on start until an adapter exists, with
 * the currently saved icon marked as selected. The adapter reports taps and the save button back
 * here; the last tapped item is copied into the view model and the parent is told the edit is
 * finished. Requests in flight are disposed on stop.
 */
package jp.obnovio.android.ui.fragment.profile.icon_edit;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.api.profile.ProfileApi;
import jp.obnovio.android.databinding.FragmentProfileIconEditBinding;
import jp.obnovio.android.model.api.GetProfileIconsResponseEntity;
import jp.obnovio.android.ui.fragment.HasToolbarFragment;
import jp.obnovio.android.ui.fragment.profile.ProfileEditListener;
import jp.obnovio.android.ui.fragment.profile.ProfileEditViewModelProvider;
import jp.obnovio.android.ui.fragment.profile.ProfileTopFragment;
import jp.obnovio.android.ui.view.CustomGridLayoutManager;
import jp.obnovio.android.ui.viewmodel.ProfileEditViewModel;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;

/**
 * プロフィールAvatar画像選択画面
 */
public class ProfileIconEditFragment extends HasToolbarFragment {
  public static final String TAG = ProfileIconEditFragment.class.getSimpleName();

  private FragmentProfileIconEditBinding binding;
  /**
   * Holds the in-flight icon request so onStop can cancel it; clear leaves the container usable
   * for the next fetch.
   */
  private CompositeDisposable compositeDisposable = new CompositeDisposable();
  private ProfileIconListAdapter profileIconListAdapter;
  /**
   * Stays null until the user taps an icon, and in that case save leaves the view model unchanged.
   */
  private ProfileIconItem selectedProfileIconItem;

  public ProfileIconEditFragment() {
  }

  /**
   * インスタンスを生成
   *
   * @return ProfileIconEditFragment
   */
  public static ProfileIconEditFragment newInstance() {
    return new ProfileIconEditFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    binding = FragmentProfileIconEditBinding.inflate(inflater, container, false);

    return binding.getRoot();
  }

  @Override
  public void onStart() {
    super.onStart();
    // The adapter is set only once a fetch succeeds, so a fetch stopped halfway or failed is
    // retried on the next start, while a loaded list is not fetched again.
    if (profileIconListAdapter == null) {
      fetchProfileIcons();
    }
  }

  @Override
  public void onStop() {
    compositeDisposable.clear();
    super.onStop();
  }

  private void fetchProfileIcons() {
    showProgress();
    final Disposable disposable = ProfileApi.getProfileIcons2()
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSuccess(response -> {
          Log.v(TAG, "fetchProfileIcons->onSuccess");
        })
        .doOnError(e -> {
          Log.v(TAG, "fetchProfileIcons->onError e:" + e);
        })
        .subscribe(entity -> {
          ProfileEditViewModel profileEditViewModel = getProfileEditViewModel();
          List<ProfileIconItem> entries = new ArrayList<>();
          for (GetProfileIconsResponseEntity element : entity.getElements()) {
            final int id = Integer.valueOf(element.getProfileIconId());
            // Each icon URL gets a size=150x150 query parameter; for example, a source ending in
            // a.png becomes a.png?size=150x150, and this full string is what is compared below.
            final String url = Uri.parse(element.getImages().getProfileIconSrc())
                .buildUpon()
                .appendQueryParameter("size", "150x150")
                .toString();
            boolean selected = false;
            if (profileEditViewModel != null) {
              String profileIconUrl = profileEditViewModel.getProfileIconUrl();
              int profileIconId = profileEditViewModel.getProfileIconId();
              // A saved URL takes priority and is matched by exact string. A nonzero saved id is
              // matched only when that URL is empty. With neither, or with no view model, nothing
              // starts selected. For example, an empty URL and id 5 select just the item whose id
              // is 5.
              if (!TextUtils.isEmpty(profileIconUrl)) {
                selected = url.equals(profileEditViewModel.getProfileIconUrl());
              } else if (profileIconId != 0) {
                selected = id == profileIconId;
              }
            }
            entries.add(new ProfileIconItem(id, url, selected));
          }

          // Progress is hidden on both success and error before the list or the error is shown.
          hideProgress();
          setupAdapter(entries);
        }, e -> {
          hideProgress();
          showError(e);
        });
    compositeDisposable.add(disposable);
  }

  private void setupAdapter(List<ProfileIconItem> profileIconItems) {
    profileIconListAdapter = new ProfileIconListAdapter(profileIconItems);
    profileIconListAdapter.setProfileIconSelectListener(
        new ProfileIconListAdapter.ProfileIconListListener() {
          @Override
          public void onProfileIconSelected(ProfileIconItem item) {
            selectedProfileIconItem = item;
          }

          @Override
          public void onProfileIconSaveClicked() {
            final Fragment parent = getParentFragment();
            if (parent instanceof ProfileEditViewModelProvider) {
              ProfileEditViewModel profileEditViewModel =
                  ((ProfileEditViewModelProvider) parent).getProfileEditViewModel();
              // If no icon was tapped or the view model is gone, nothing is written, but the
              // parent is still told below that the edit is finished.
              if (profileEditViewModel != null && selectedProfileIconItem != null) {
                profileEditViewModel.setProfileIconId(selectedProfileIconItem.getId());
                profileEditViewModel.setProfileIconUrl(selectedProfileIconItem.getImageUrl());
              }
            }

            if (parent instanceof ProfileEditListener) {
              ((ProfileEditListener) parent).onProfileEditFinished();
            }
          }
        });
    final int spanCount;
    if (Utils.isTablet()) {
      spanCount = 4;
    } else {
      spanCount = 3;
    }
    GridLayoutManager gridLayoutManager =
        new CustomGridLayoutManager(getContext(), spanCount);
    // Header and footer rows take all spanCount columns while icons take one, so on a phone seven
    // icons lay out as a full-width header, rows of 3, 3 and 1, then a full-width footer.
    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        if (profileIconListAdapter == null) {
          return 1;
        }
        int viewType = profileIconListAdapter.getItemViewType(position);
        if (viewType == ProfileIconListAdapter.VIEW_TYPE_HEADER || viewType == ProfileIconListAdapter.VIEW_TYPE_FOOTER) {
          return spanCount;
        } else {
          return 1;
        }
      }
    });
    binding.iconList.setLayoutManager(gridLayoutManager);
    binding.iconList.setAdapter(profileIconListAdapter);
  }

  @Override
  public String getTitleText() {
    return getString(R.string.profile_icon_edit_header_title);
  }

  @Override
  public View getToolbarView() {
    if (binding == null) {
      return null;
    }

    return binding.toolbar.getRootView();
  }

  private ProfileEditViewModel getProfileEditViewModel() {
    final Fragment parent = getParentFragment();
    // Reads the view model through ProfileTopFragment, the fragment that adds this screen; any
    // other parent gives null, and then no item starts selected.
    if (parent instanceof ProfileTopFragment) {
      return ((ProfileTopFragment) parent).getProfileEditViewModel();
    }

    return null;
  }
}

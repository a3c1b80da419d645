/*
 * Lets the user rename a watch-party profile and choose its icon in a dialog that cannot be
 * cancelled and swaps between a form panel and an icon-picker panel. onCreate finds the user by
 * the profileId argument, and onCreateView inflates the layout, wires the buttons and fills the
 * form. onStart loads the icon list over the network into the picker's adapter until a load
 * succeeds, and onStop drops any pending load. Picking an icon returns to the form with the
 * preview updated, and saving hands the typed name and chosen icon to the edit listener without
 * closing the dialog.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.api.profile.ProfileApi;
import jp.obnovio.android.databinding.FragmentProfileEditDialogBinding;
import jp.obnovio.android.model.api.GetProfileArrayResponseEntity;
import jp.obnovio.android.ui.fragment.profile.icon_edit.ProfileIconItem;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.watchparty.WatchPartyProfileIconListAdapter;
import jp.obnovio.android.watchparty.WatchPartyUser;
import jp.obnovio.android.watchparty.WatchPartyUserManager;

public class ProfileEditDialogFragment extends BaseDialogFragment {

    private static final String TAG = "ProfileEditDialogFragment";
    private FragmentProfileEditDialogBinding binding;
    /**
     * Created in onCreate and cleared rather than disposed in onStop, so it can still accept the
     * subscription made on the next start.
     */
    private CompositeDisposable disposables;

    private WatchPartyUser user;
    private WatchPartyProfileIconListAdapter iconAdapter;
    private ProfileEditListener editListener;

    /**
     * Null until the user picks an icon; until then the preview shows the user's icon and save
     * passes null.
     */
    private ProfileIconItem selectedIcon;

    @Override
    public float getDimAmount() {
        return 0.9f;
    }

    @Override
    public void dismiss() {
        // Hides the keyboard first, which covers the close, cancel and back buttons, since all
        // three call dismiss.
        hideKeyboard();
        super.dismiss();
    }

    public interface ProfileEditListener {
        void onProfileSaved(String name, ProfileIconItem icon);
    }

    // Lifecycle

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        disposables = new CompositeDisposable();
        if (getArguments() != null) {
            int profileId = getArguments().getInt("profileId");
            WatchPartyUserManager userManager = new WatchPartyUserManager();
            // findByProfileId may yield null; populateForm and onProfileIconsLoaded both handle a
            // null user.
            user = userManager.findByProfileId(profileId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile_edit_dialog, container, false);
        // setupListeners also fills the form, so the binding must be assigned before this call.
        setupListeners();
        setupIconPickerListener();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }


    @Override
    public void onStart() {
        super.onStart();

        // iconAdapter is set only after a successful load, so a load that failed or was cleared by
        // onStop is retried on the next start.
        if (iconAdapter == null) {
            subscribeProfileIcons();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels an icon request still in flight, so its response is never delivered.
        disposables.clear();
    }

    // 外部から呼ばれるメソッド

    public static ProfileEditDialogFragment newInstance(int profileId) {
        ProfileEditDialogFragment fragment = new ProfileEditDialogFragment();
        Bundle args = new Bundle();
        args.putInt("profileId", profileId);
        fragment.setArguments(args);
        // Back presses and outside touches do not close the dialog; only its buttons do.
        fragment.setCancelable(false);
        return fragment;
    }

    public void setEditListener(ProfileEditListener listener) {
        this.editListener = listener;
    }

    public void showDialog(FragmentManager fm) {
        setStyle(STYLE_NO_TITLE, 0);
        show(fm, TAG);
    }

    // ユースケース

    private void subscribeProfileIcons() {
        // Fetches on the io scheduler and delivers on the main thread, so the adapter is attached
        // on the UI thread.
        Disposable disposable = ProfileApi.getProfileIcons2()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onProfileIconsLoaded, ProfileEditDialogFragment::onIconsLoadError);
        disposables.add(disposable);
    }

    private void populateForm() {
        if (binding == null) return;
        updateIconPreview();
        if (user == null) {
            return;
        }
        binding.profileEditDialog.nameEditText.setText(user.getName());
    }
    private void saveProfile() {
        if (editListener == null || binding == null) {
            return;
        }

        // Null text becomes an empty string, which the next check rejects.
        String name = binding.profileEditDialog.nameEditText.getText() != null
                ? binding.profileEditDialog.nameEditText.getText().toString() : "";

        if (TextUtils.isEmpty(name)) {
            return;
        }

        // The dialog stays open after the listener is called.
        editListener.onProfileSaved(name, selectedIcon);
    }

    // イベントハンドラ

    private void onProfileIconsLoaded(GetProfileArrayResponseEntity response) {
        // Passes the user's icon id, or 0 when no user was found, to build the items.
        int iconId = user != null ? user.getIconId() : 0;
        List<ProfileIconItem> iconItems = response.getProfileIconItems(iconId);
        showIconList(iconItems);
    }

    private static void onIconsLoadError(Throwable throwable) {
    }

    private void onIconSelected(ProfileIconItem item) {
        // Stores the choice, then switches back from the picker panel to the form.
        selectedIcon = item;
        updateIconPreview();
        binding.profileEditDialog.getRoot().setVisibility(View.VISIBLE);
        binding.editProfileIcon.getRoot().setVisibility(View.GONE);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    private void onBackClicked(View view) {
        dismiss();
    }

    private void onIconPickerOpened(View view) {
        // The keyboard is hidden before the form panel is hidden.
        hideKeyboard();
        binding.profileEditDialog.getRoot().setVisibility(View.GONE);
        binding.editProfileIcon.getRoot().setVisibility(View.VISIBLE);
    }


    private void onSaveClicked(View view) {
        saveProfile();
    }

    // セットアップ(UI構築/表示更新など)

    private void showIconList(List<ProfileIconItem> iconItems) {
        // A new adapter is created on every successful load, which also stops onStart from loading
        // again.
        iconAdapter = new WatchPartyProfileIconListAdapter(iconItems);
        iconAdapter.setListener(this::onIconSelected);
        binding.editProfileIcon.iconRecyclerView.setAdapter(iconAdapter);
    }

    private void setupIconPickerListener() {
        binding.editProfileIcon.closeButton.setOnClickListener(this::onCloseClicked);
    }

    private void setupListeners() {
        binding.profileEditDialog.cancelButton.setOnClickListener(this::onCancelClicked);
        binding.profileEditDialog.backButton.setOnClickListener(this::onBackClicked);
        binding.profileEditDialog.iconEditButton.setOnClickListener(this::onIconPickerOpened);
        binding.profileEditDialog.saveButton.setOnClickListener(this::onSaveClicked);

        populateForm();
    }

    private void updateIconPreview() {
        // A chosen icon takes precedence over the user's current icon; with neither, the image
        // view is left unchanged.
        if (selectedIcon != null) {
            Utils.loadImage(binding.profileEditDialog.iconImageView, selectedIcon.getImageUrl());
        } else if (user != null) {
            Utils.loadImage(binding.profileEditDialog.iconImageView, user.getIconUrl());
        }
    }
}

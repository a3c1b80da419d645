/*
 * Shows and edits the account's email address and its mail-magazine opt-in. Each time the fragment
 * starts, it reads the profile id from the parent fragment's ProfileEditViewModel and loads the
 * profile through ProfileApi. The result fills the address field, the unverified-address notice
 * and the checkbox. Every text change is copied into emailInputTextViewModel, and the save button
 * builds a patch request from that model and the checkbox and then confirms success with a dialog.
 * Both requests are held in compositeDisposable and disposed in onStop, so a response that arrives
 * after the fragment stops never touches the views.
 */
package jp.obnovio.android.ui.fragment.profile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import jp.obnovio.android.R;
import jp.obnovio.android.api.profile.ProfileApi;
import jp.obnovio.android.databinding.FragmentMailMagazineSettingBinding;
import jp.obnovio.android.model.api.PatchAccountProfileRequestEntity;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.ui.fragment.GeneralDialogFragment;
import jp.obnovio.android.ui.viewmodel.ProfileEditViewModel;
import jp.obnovio.android.ui.viewmodel.input.text.InputEmailAddressViewModel;
import jp.obnovio.android.ui.viewmodel.input.text.InputTextViewModel;
import jp.obnovio.android.common.Log;

public class MailMagazineSettingFragment extends BaseFragment {

    private static final String TAG = MailMagazineSettingFragment.class.getSimpleName();
    /**
     * Sent as the page id in every update request built by createPatchAccountProfileRequestEntity.
     */
    private static final String DEFAULT_PAGE_ID = "V2_profiles_edit";

    private FragmentMailMagazineSettingBinding binding;

    /**
     * Holds the current address text, and updateProfile reads it from here rather than from the
     * view; it is created in onViewCreated, so it is null before the view exists.
     */
    private InputTextViewModel emailInputTextViewModel;

    /**
     * clear() in onStop disposes the running requests but leaves the container usable, so the
     * fetch added on the next onStart still works.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public static MailMagazineSettingFragment newInstance() {
        return new MailMagazineSettingFragment();
    }

    public MailMagazineSettingFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMailMagazineSettingBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String emailAddressTitle = getString(R.string.profile_edit_text_mail_magazine_setting_mail_address_title);
        emailInputTextViewModel = new InputEmailAddressViewModel(emailAddressTitle, emailAddressTitle, false);
        binding.mailAddressInputLayout.setViewModel(emailInputTextViewModel);

        // InputText のイベントセット
        binding.mailAddressInputLayout.inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the view model in step with the field; without it the save would send a
                // stale address. This also runs when fetchProfile calls setText, so the loaded
                // address is in the model before any edit.
                emailInputTextViewModel.setInputObject(s.toString());
            }
        });

        // リンクのイベントセット TODO 実装
        binding.resendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // 変更を保存ボタンイベントセット
        binding.updateButton.getRoot().setOnClickListener(v -> updateProfile());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the screen reloads the profile; without a
        // provider parent nothing is loaded and the fields keep their current values.
        String profileId = getUserProfileId();
        if (profileId != null) {
            fetchProfile(profileId);
        }
    }

    @Override
    public void onStop() {
        // Disposing here stops the callbacks from calling hideProgress or writing to the binding
        // after the fragment has stopped.
        compositeDisposable.clear();
        super.onStop();
    }

    private void fetchProfile(String profileId) {
        showProgress();

        // The network call runs on a new thread, and results move to the main thread because both
        // callbacks touch views.
        Disposable d = ProfileApi.fetch(profileId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(res -> Log.v(TAG, "fetchProfile->onSuccess"))
                .doOnError(e -> Log.v(TAG, "fetchProfile->onError e:" + e))
                .subscribe(
                        res -> {
                            hideProgress();
                            String email = res.getEmail();
                            Boolean isEmailVerified = res.getIsEmailVerified();
                            Boolean isReceiveMailMagazines = res.getReceiveMailMagazines();
                            binding.mailAddressInputLayout.inputText.setText(email);
                            // A null flag counts as unverified: the notice is hidden only when the
                            // flag is exactly true, so null or false leaves it VISIBLE.
                            binding.mailVerifyLayout.setVisibility(isEmailVerified != null && isEmailVerified ? View.GONE : View.VISIBLE);
                            // A null flag leaves the box unchecked, the same as false.
                            binding.checkBox.setChecked(isReceiveMailMagazines != null && isReceiveMailMagazines);

                            Log.d(TAG, "fetchProfile : email=" + email + ", isEmailVerified=" + isEmailVerified + ", isReceiveMailMagazines=" + isReceiveMailMagazines);
                        },
                        e -> {
                            hideProgress();
                            // The progress indicator is hidden on both paths, so a failed load
                            // does not leave it showing.
                            showMessage(e.getMessage());
                        }
                );

        compositeDisposable.add(d);
    }

    /**
     * Sends the current field and checkbox state as a patch and shows the updated-settings dialog
     * on success or the error on failure.
     */
    private void updateProfile() {
        PatchAccountProfileRequestEntity entity = createPatchAccountProfileRequestEntity();
        Log.d("updateProfile : ", entity.toString());

        String profileId = getUserProfileId();
        // Unlike fetchProfile, a missing profile id does not stop the request; an empty id is
        // passed to ProfileApi.update instead.
        if (profileId == null) profileId = "";

        showProgress();

        Disposable d = ProfileApi.update(profileId, entity)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(res -> Log.v(TAG, "updateProfile->onSuccess"))
                .doOnError(e -> Log.v(TAG, "updateProfile->onError e:" + e))
                .subscribe(
                        res -> {
                            hideProgress();
                            showSettingUpdatedMessageDialog();
                        },
                        e -> {
                            hideProgress();
                            showError(e);
                        }
                );

        compositeDisposable.add(d);
    }

    /**
     * プロフィール更新APIのリクエスト用エンティティ生成
     *
     * @return 生成したエンティティ
     */
    private PatchAccountProfileRequestEntity createPatchAccountProfileRequestEntity() {
        boolean isReceiveMailMagazines = binding.checkBox.isChecked();

        PatchAccountProfileRequestEntity entity = new PatchAccountProfileRequestEntity();
        entity.setEmail(emptyToNull(emailInputTextViewModel.getInputObject()));
        entity.setPageId(DEFAULT_PAGE_ID);
        // Taken from a primitive boolean, so the opt-in value is always present in the request,
        // even if the profile was never loaded.
        entity.setReceiveMailMagazines(isReceiveMailMagazines);

        return entity;
    }

    private String emptyToNull(String str) {
        return TextUtils.isEmpty(str) ? null : str;
    }

    /**
     * マイページ設定更新ダイアログ表示
     */
    private void showSettingUpdatedMessageDialog() {
        // Using the child manager ties the dialog to this fragment's lifecycle rather than the
        // activity's.
        FragmentManager fm = getChildFragmentManager();
        new GeneralDialogFragment.Builder()
                .setMessage(getString(R.string.profile_dialog_message_setting_updated))
                .setHasNegativeButton(false)
                .setPositiveText(getString(R.string.common_dialog_ok))
                .build()
                .show(fm, GeneralDialogFragment.TAG);
    }

    private String getUserProfileId() {
        ProfileEditViewModel viewModel = getProfileEditViewModel();
        if (viewModel == null) {
            return null;
        }
        return viewModel.getProfileId();
    }

    /**
     * Returns null when there is no parent or the parent does not implement
     * ProfileEditViewModelProvider; getUserProfileId then returns null, which skips the fetch and
     * makes the update send an empty id.
     */
    private ProfileEditViewModel getProfileEditViewModel() {
        Fragment parent = getParentFragment();
        if (parent instanceof ProfileEditViewModelProvider) {
            return ((ProfileEditViewModelProvider) parent).getProfileEditViewModel();
        }
        return null;
    }
}

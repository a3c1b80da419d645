/*
 * Drives a profile screen that either registers a new profile or edits an existing one, working on
 * a ProfileEditViewModel that the parent fragment owns and supplies. onViewCreated binds the view
 * model's input sub-models to the layout and creates the text watchers. onStart then loads the
 * icon, picks add or edit mode, fetches the profile from ProfileApi in edit mode if it has not
 * been fetched yet, fills the inputs and wires the buttons. Button clicks validate the mandatory
 * fields, then add, update or (after a confirmation dialog) delete through ProfileApi. Every
 * request runs on a new thread, delivers on the main thread, is held in one CompositeDisposable
 * cleared in onStop, and reports results to the parent through ProfileEditListener.
 */
package jp.obnovio.android.ui.fragment.profile;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

import jp.obnovio.android.R;
import jp.obnovio.android.api.profile.ProfileApi;
import jp.obnovio.android.databinding.FragmentProfileBinding;
import jp.obnovio.android.model.Gender;
import jp.obnovio.android.model.api.GetProfileIconsResponseEntity;
import jp.obnovio.android.model.api.PatchAccountProfileRequestEntity;
import jp.obnovio.android.model.api.PostAccountProfilesRequestEntity;
import jp.obnovio.android.model.api.PostDeleteProfilesRequestEntity;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.ui.fragment.GeneralDialogFragment;
import jp.obnovio.android.ui.view.select.item.SelectableGenderItem;
import jp.obnovio.android.ui.view.select.item.SelectableItem;
import jp.obnovio.android.ui.viewmodel.ProfileEditViewModel;
import jp.obnovio.android.ui.viewmodel.input.selectable_item.InputSelectableGenderItemViewModel;
import jp.obnovio.android.ui.viewmodel.input.text.InputBirthdayViewModel;
import jp.obnovio.android.ui.viewmodel.input.text.InputNicknameViewModel;
import jp.obnovio.android.ui.viewmodel.input.text.InputPassCodeViewModel;
import jp.obnovio.android.ui.viewmodel.input.text.InputTextViewModel;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;

public class ProfileEditFragment extends BaseFragment {

    private static final String TAG = ProfileEditFragment.class.getSimpleName();

    private FragmentProfileBinding binding;
    /**
     * Holds every in-flight API subscription. clear() in onStop disposes them but leaves the
     * container usable, so requests started after the next onStart can still be added.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Owned by the parent fragment, not by this one. It is null when the parent does not implement
     * ProfileEditViewModelProvider, and then most methods here return early or do nothing.
     */
    private ProfileEditViewModel profileEditViewModel;

    /**
     * Created once in initView but attached in initInput, which removes each watcher before adding
     * it so repeated onStart calls never stack duplicate listeners on the same field.
     */
    private TextWatcherImpl nickNameTextWatcher;
    private TextWatcherImpl birthdayTextWatcher;
    private TextWatcherImpl passCodeTextWatcher;

    public static ProfileEditFragment newInstance() {
        return new ProfileEditFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentProfileBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be assigned before initView, which binds nothing and creates no watchers when this
        // is null.
        profileEditViewModel = getProfileEditViewModel();
        initView();
    }

    private void initView() {

        // With no view model nothing is bound here; onStart makes the same check, so initInput and
        // the button setup never run either.
        if (profileEditViewModel == null) {
            return;
        }

        {
            // Each section binds one input sub-model to its included layout. The matching watcher
            // is only constructed here and is attached later in initInput, after the field's
            // initial text has been set.
            InputNicknameViewModel nickNameInputTextViewModel = profileEditViewModel.getNickNameInputTextViewModel();
            binding.nicknameInputLayout.setViewModel(nickNameInputTextViewModel);

            nickNameTextWatcher = new TextWatcherImpl(nickNameInputTextViewModel);
        }

        {
            InputBirthdayViewModel birthdayInputTextViewModel = profileEditViewModel.getBirthdayInputTextViewModel();
            binding.birthdayInputLayout.setViewModel(birthdayInputTextViewModel);

            birthdayTextWatcher = new TextWatcherImpl(birthdayInputTextViewModel);
        }

        {
            InputSelectableGenderItemViewModel genderInputViewModel = profileEditViewModel.getGenderInputViewModel();
            binding.genderHeaderLayout.setViewModel(genderInputViewModel);
            // Gender uses a selectable list instead of a text field, so it gets no watcher; its
            // selection listener is installed in initInput, and the list given here is the one
            // initInput indexes into.
            binding.genderLayout.setSelectableItems(profileEditViewModel.getSelectableGenderItems());
        }

        {
            InputPassCodeViewModel passCodeInputTextViewModel = profileEditViewModel.getPassCodeInputTextViewModel();
            binding.passCodeInputLayout.setViewModel(passCodeInputTextViewModel);

            passCodeTextWatcher = new TextWatcherImpl(passCodeInputTextViewModel);
        }

    }

    /**
     * Runs on every start, not only the first, so the icon, inputs and buttons are set up again
     * each time the fragment becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (profileEditViewModel == null) {
            return;
        }

        String profileIconUrl = profileEditViewModel.getProfileIconUrl();
        int profileIconId = profileEditViewModel.getProfileIconId();

        // A non-empty URL takes priority over the icon id. When the URL is empty and the id is 0,
        // the icon view is left as it is.
        if (!TextUtils.isEmpty(profileIconUrl)) {
            // 新規作成のプロフィール・アイコン（URLあり）
            setupUserProfileIcon(profileIconUrl);
        } else if (profileIconId != 0) {
            // 上記以外＝＞ICon Idでアイコン取得する。
            fetchProfileIcon(profileIconId);
        }

        // In add mode the inputs are filled straight from the view model. In edit mode the edit
        // buttons are wired at once, whether or not the fetch later succeeds.
        if (profileEditViewModel.isProfileRegister()) {
            // AddMode
            initInput(profileEditViewModel);
            setupButtonsForAdd();
        } else {
            // EditMode
            if (!profileEditViewModel.isProfileFetched()) {
                // まだfetchされていない。
                String profileUuid = profileEditViewModel.getProfileId();
                // initInput is deferred to the fetch's success callback, so if the fetch fails the
                // inputs stay unfilled and isProfileFetched stays false, and the next onStart
                // fetches again.
                fetchProfile(profileUuid);

            } else {
                // プロフィール情報は既に取得済み
                initInput(profileEditViewModel);
            }

            setupButtonsForEdit(profileEditViewModel);
        }
    }

    /**
     * Returns null when there is no parent fragment or the parent does not implement
     * ProfileEditViewModelProvider.
     */
    private ProfileEditViewModel getProfileEditViewModel() {
        Fragment rootFragment = getParentFragment();

        ProfileEditViewModel profileEditViewModel = null;
        if (rootFragment instanceof ProfileEditViewModelProvider ) {
            profileEditViewModel = ((ProfileEditViewModelProvider) rootFragment).getProfileEditViewModel();
        }

        return profileEditViewModel;
    }

    @Override
    public void onStop() {
        // Disposing here stops callbacks from touching the binding after the fragment stops. A
        // fetch cancelled this way never sets isProfileFetched, so the next onStart repeats it.
        compositeDisposable.clear();
        super.onStop();
    }

    private void fetchProfileIcon(int profileIconId) {

        // Fetches the whole icon list and finds the one whose id equals profileIconId. Failures
        // only reach the doOnError log, because the error consumer does nothing, and the icon
        // stays unchanged.
        Disposable fetchProfileIconDisposable = ProfileApi.getProfileIcons2()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(response -> Log.v(TAG, "fetchProfileIcon->onSuccess"))
                .doOnError(e -> Log.v(TAG, "fetchProfileIcon->onError e:" + e))
                .subscribe(response -> {
                    // Every element whose id matches triggers a load, so with several matches the
                    // last one loaded is shown; with no match nothing is loaded.
                    for (GetProfileIconsResponseEntity responseEntity : response.getElements()) {
                        if (profileIconId == Integer.valueOf(responseEntity.getProfileIconId())) {
                            // appendQueryParameter keeps any existing query: a source without one
                            // gains ?size=150x150, and one that has a query gets &size=150x150
                            // appended.
                            String url = Uri.parse(responseEntity.getImages().getProfileIconSrc()).buildUpon()
                                    .appendQueryParameter("size", "150x150").toString();

                            setupUserProfileIcon(url);
                        }
                    }
                }, throwable -> {

                });

        compositeDisposable.add(fetchProfileIconDisposable);
    }

    private void setupUserProfileIcon(@NonNull String url) {
        if (url != null) {
            Utils.loadImage(binding.userProfileIcon, url);
        }
    }

    /**
     * The profile values are copied into the view model before initInput runs, because initInput
     * reads from the view model and not from the response.
     */
    private void fetchProfile(String uuidInSchema) {

        showProgress();
        Disposable fetchProfileDisposable = ProfileApi.fetch(uuidInSchema)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(response -> Log.v(TAG, "fetchProfile->onSuccess"))
                .doOnError(e -> Log.v(TAG, "fetchProfile->onError e:" + e))
                .subscribe(response -> {

                    hideProgress();

                    // プロフィール情報は取得済にする
                    profileEditViewModel.setIsProfileFetched(true);

                    profileEditViewModel.setNickName(response.getNickname());
                    // A null birthday becomes "". Every hyphen is then removed, so 1111-22-33 is
                    // stored as 11112233.
                    String birthdayStr = nullToEmpty(response.getBirthday());
                    birthdayStr = birthdayStr.replaceAll("-", "");
                    profileEditViewModel.setBirthdayStr(birthdayStr);
                    profileEditViewModel.setGender(response.getGender());

                    initInput(profileEditViewModel);

                }, throwable -> {
                    hideProgress();

                    showError(throwable);
                });

        compositeDisposable.add(fetchProfileDisposable);
    }

    private void addProfile() {

        // The request is built synchronously from the current view-model values before the
        // progress indicator is shown. If the view model is null it is an empty entity.
        final PostAccountProfilesRequestEntity requestEntity = createPostAccountProfilesRequestEntity();

        Log.d(TAG, "addProfile : entity=" + requestEntity.toString());

        showProgress();
        Disposable addProfileDisposable = ProfileApi.add(requestEntity)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(response -> Log.v(TAG, "addProfile->onSuccess"))
                .doOnError(e -> Log.v(TAG, "addProfile->onError e:" + e))
                .subscribe(response -> {

                    // Unlike update, a successful add shows no dialog and hands control back to
                    // the parent through onProfileEditFinished.
                    hideProgress();
                    // プロフィール追加完了のメッセージ表示はしない
                    onProfileEditFinished();

                }, throwable -> {
                    hideProgress();

                    showError(throwable);
                });

        compositeDisposable.add(addProfileDisposable);
    }

    private void updateProfile() {

        if (profileEditViewModel == null) {
            return;
        }

        // Built from the view model exactly like the add request, except for how the pass code is
        // passed.
        final PatchAccountProfileRequestEntity requestEntity = createPatchAccountProfileRequestEntity();

        Log.d("updateProfile : ", requestEntity.toString());

        String uuidInSchema = profileEditViewModel.getProfileId();
        // A missing profile id is sent as an empty string rather than null.
        if (uuidInSchema == null) {
            uuidInSchema = "";
        }

        showProgress();
        Disposable updateProfileDisposable = ProfileApi.update(uuidInSchema, requestEntity)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(response -> Log.v(TAG, "updateProfile->onSuccess"))
                .doOnError(e -> Log.v(TAG, "updateProfile->onError e:" + e))
                .subscribe(response -> {

                    // Update keeps the user on this screen and only confirms with a dialog,
                    // whereas add and delete notify the parent.
                    hideProgress();
                    // プロフィールを更新しました，のメッセージダイアログを表示
                    showProfileUpdatedMessageDialog();

                }, throwable -> {
                    hideProgress();

                    showError(throwable);
                });

        compositeDisposable.add(updateProfileDisposable);
    }

    private void showProfileUpdatedMessageDialog() {
        FragmentManager fragmentManager = getChildFragmentManager();

        // Has only a positive button and no request code, so onGeneralDialogPositiveClick takes no
        // action for it.
        GeneralDialogFragment dialog =
                new GeneralDialogFragment.Builder()
                        .setMessage(getString(R.string.profile_dialog_message_profile_updated))
                        .setHasNegativeButton(false)
                        .setPositiveText(getString(R.string.common_dialog_ok))
                        .build();

        dialog.show(fragmentManager, GeneralDialogFragment.TAG);
    }

    private void deleteProfile() {
        // The request carries only the profile id taken from the view model.
        final PostDeleteProfilesRequestEntity requestEntity = createPostDeleteProfilesRequestEntity();

        Log.d("deleteProfile : ", requestEntity.toString());

        showProgress();
        Disposable deleteProfileDisposable = ProfileApi.delete(requestEntity)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(response -> Log.v(TAG, "deleteProfile->onSuccess"))
                .doOnError(e -> Log.v(TAG, "deleteProfile->onError e:" + e))
                .subscribe(response -> {

                    hideProgress();
                    // プロフィール削除完了のメッセージ表示はしない
                    onProfileEditFinished();

                }, throwable -> {
                    hideProgress();

                    showError(throwable);
                });

        compositeDisposable.add(deleteProfileDisposable);
    }

    private void showConfirmProfileDeleteMessageDialog() {

        // The same value is checked in onGeneralDialogPositiveClick; the two must stay equal, or
        // confirming the dialog will no longer delete the profile.
        int requestCode = 7;

        FragmentManager fragmentManager = getChildFragmentManager();

        GeneralDialogFragment dialog =
                new GeneralDialogFragment.Builder()
                        .setMessage(getString(R.string.profile_dialog_message_confirm_profile_delete))
                        .setPositiveText(getString(R.string.profile_dialog_delete))
                        .setNegativeText(getString(R.string.common_dialog_cancel))
                        .setRequestCode(requestCode)
                        .build();

        dialog.show(fragmentManager, GeneralDialogFragment.TAG);
    }

    @Override
    public void onGeneralDialogPositiveClick(GeneralDialogFragment dialog) {
        // Only the delete confirmation dialog carries this request code, so only that dialog's
        // positive button triggers deletion.
        if (dialog.requestCode == 7) {
            deleteProfile();
        }
    }
    @Override
    public void onGeneralDialogNegativeClick(GeneralDialogFragment dialog) {
    }

    @Override
    public void onGeneralDialogDismiss(GeneralDialogFragment dialog) {
    }

    /**
     * Called from onStart (add mode, or edit mode after an earlier fetch) and from the fetch
     * success callback. It can run many times: text is reset from the view model and listeners are
     * replaced rather than added again.
     */
    private void initInput(ProfileEditViewModel profileEditViewModel) {

        // ニックネーム
        {
            // On the first call the watcher is not attached yet, so this setText does not reach
            // the view model. On later calls the watcher from the previous call is still attached
            // and receives the new text.
            binding.nicknameInputLayout.inputText.setText(profileEditViewModel.getNickName());

            if (nickNameTextWatcher != null) {
                binding.nicknameInputLayout.inputText.removeTextChangedListener(nickNameTextWatcher);
                binding.nicknameInputLayout.inputText.addTextChangedListener(nickNameTextWatcher);
            }

            // Validation runs when the field loses focus. getContext is checked because the
            // listener can fire after the fragment is detached.
            binding.nicknameInputLayout.inputText.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus && getContext() != null) {
                    profileEditViewModel.getNickNameInputTextViewModel().checkError(getContext());
                }
            });
        }

        // 生年月日
        {
            binding.birthdayInputLayout.inputText.setText(profileEditViewModel.getBirthdayStr());

            if (birthdayTextWatcher != null) {
                binding.birthdayInputLayout.inputText.removeTextChangedListener(birthdayTextWatcher);
                binding.birthdayInputLayout.inputText.addTextChangedListener(birthdayTextWatcher);
            }

            binding.birthdayInputLayout.inputText.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus && getContext() != null) {
                    profileEditViewModel.getBirthdayInputTextViewModel().checkError(getContext());
                }
            });
        }

        // 性別
        {
            // Only SelectableGenderItem selections reach the view model; any other item type is
            // ignored.
            binding.genderLayout.setOnItemSelectedListener(selectableItem -> {
                if (selectableItem instanceof SelectableGenderItem) {
                    SelectableGenderItem item = (SelectableGenderItem) selectableItem;

                    profileEditViewModel.getGenderInputViewModel().setInputObject(item);
                }
            });

            SelectableItem genderItem = profileEditViewModel.getGenderItem();
            // The index is the stored gender item's position in the same list that initView handed
            // to genderLayout.
            binding.genderLayout.setSelectedView(profileEditViewModel.getSelectableGenderItems().indexOf(genderItem));
        }

        // パスコード
        {
            // Unlike nickname and birthday, the pass-code field's text is not restored from the
            // view model here.
            if (passCodeTextWatcher != null) {
                binding.passCodeInputLayout.inputText.removeTextChangedListener(passCodeTextWatcher);
                binding.passCodeInputLayout.inputText.addTextChangedListener(passCodeTextWatcher);
            }

            binding.passCodeSettingText.getRoot().setOnClickListener((v) -> {
                // 入力部分をクリアしてから、入力するように促す。
                profileEditViewModel.getPassCodeInputTextViewModel().setInputObject("");
                // Only the view-model value is cleared above; the pass-code input's own text is
                // left untouched when the input layout is shown.
                binding.passCodeSettingLayout.setVisibility(View.GONE);

                binding.passCodeInputLayout.getRoot().setVisibility(View.VISIBLE);
                binding.passCodeInputLayout.getRoot().requestFocus();
            });
        }
    }

    private void setupButtonsForEdit(ProfileEditViewModel profileEditViewModel) {

        {
            // プロフィールアイコン変更
            binding.iconEditButton.getRoot().setOnClickListener(v -> {
                onProfileIconEditStarted();
            });
        }

        {
            // プロフィール削除
            binding.profileDeleteButton.getRoot().setVisibility(View.VISIBLE);
            binding.profileDeleteButton.getRoot().setOnClickListener(view -> {

                Context context = getContext();
                if (context == null) {
                    return;
                }

                // Deleting also requires nickname, birthday and gender to be valid before the
                // confirmation dialog appears.
                if (checkErrorInMandatory(context)) {
                    return;
                }

                showConfirmProfileDeleteMessageDialog();
            });

            // Evaluated once during setup; at 0.3 alpha the disabled button appears dimmed rather
            // than hidden.
            boolean isDeletable = profileEditViewModel.isDeletable(getContext());
            binding.profileDeleteButton.getRoot().setEnabled(isDeletable);
            binding.profileDeleteButton.getRoot().setAlpha(isDeletable ? 1.0f : 0.3f);
        }

        {
            // プロフィールを追加する
            binding.profileAddButton.getRoot().setVisibility(View.GONE);
        }

        {
            // プロフィールを保存する
            binding.profileSaveButton.getRoot().setVisibility(View.VISIBLE);
            binding.profileSaveButton.getRoot().setOnClickListener(view -> {

                Context context = getContext();
                if (context == null) {
                    return;
                }

                if (checkErrorInMandatory(context)) {
                    return;
                }

                // Runs only when checkErrorInMandatory reports no error and a context is
                // available.
                updateProfile();
            });
        }
    }

    /**
     * Mirrors setupButtonsForEdit: the add button is shown and wired, and the delete and save
     * buttons are hidden.
     */
    private void setupButtonsForAdd() {
        {
            // プロフィールアイコン変更
            binding.iconEditButton.getRoot().setOnClickListener(v -> {
                onProfileIconEditStarted();
            });
        }

        {
            // プロフィール削除
            binding.profileDeleteButton.getRoot().setVisibility(View.GONE);
        }

        {
            // プロフィールを追加する
            binding.profileAddButton.getRoot().setVisibility(View.VISIBLE);
            binding.profileAddButton.getRoot().setOnClickListener(view -> {

                Context context = getContext();
                if (context == null) {
                    return;
                }

                if (checkErrorInMandatory(context)) {
                    return;
                }

                // The add request goes out only when all mandatory checks pass.
                addProfile();

            });
        }

        {
            // プロフィールを保存する
            binding.profileSaveButton.getRoot().setVisibility(View.GONE);
        }

    }

    private PostAccountProfilesRequestEntity createPostAccountProfilesRequestEntity() {

        PostAccountProfilesRequestEntity requestEntity = new PostAccountProfilesRequestEntity();

        if (profileEditViewModel == null) {
            return requestEntity;
        }

        // Optional fields are left out of the request when unset: icon id 0, null gender or null
        // birthday.
        int profileIconId = profileEditViewModel.getProfileIconId();
        if (profileIconId != 0) {
            requestEntity.setProfileIconId(profileIconId);
        }
        requestEntity.setNickname(profileEditViewModel.getNickName());
        Gender gender = profileEditViewModel.getGender();
        if (gender != null) {
            requestEntity.setGender(gender);
        }
        Date birthday = profileEditViewModel.getBirthday();
        if (birthday != null) {
            requestEntity.setBirthday(birthday);
        }

        // An empty pass code is sent as null.
        requestEntity.setPin(emptyToNull(profileEditViewModel.getPassCode()));

        return requestEntity;
    }

    private PatchAccountProfileRequestEntity createPatchAccountProfileRequestEntity() {

        PatchAccountProfileRequestEntity requestEntity = new PatchAccountProfileRequestEntity();

        if (profileEditViewModel == null) {
            return requestEntity;
        }

        int profileIconId = profileEditViewModel.getProfileIconId();
        if (profileIconId != 0) {
            requestEntity.setProfileIconId(profileIconId);
        }
        requestEntity.setNickname(profileEditViewModel.getNickName());
        Gender gender = profileEditViewModel.getGender();
        if (gender != null) {
            requestEntity.setGender(gender);
        }
        Date birthday = profileEditViewModel.getBirthday();
        if (birthday != null) {
            requestEntity.setBirthday(birthday);
        }

        // Unlike the add request, the pass code is passed as it is, so an empty string is sent as
        // an empty string rather than null.
        requestEntity.setPin(profileEditViewModel.getPassCode());

        return requestEntity;
    }

    private PostDeleteProfilesRequestEntity createPostDeleteProfilesRequestEntity() {

        PostDeleteProfilesRequestEntity requestEntity = new PostDeleteProfilesRequestEntity();

        if (profileEditViewModel != null) {
            // With no view model the entity is returned without a profile id.
            requestEntity.setUuidInSchema(profileEditViewModel.getProfileId());
        }

        return requestEntity;
    }

    @Nullable
    private String emptyToNull(@Nullable String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        } else {
            return string;
        }
    }

    /**
     * Returns true when any mandatory field has an error, and also when there is no view model, so
     * callers treat a missing view model as invalid.
     */
    private boolean checkErrorInMandatory(@NonNull Context context) {

        if (profileEditViewModel == null) {
            return true;
        }

        // Each checkError call is the left operand of ||, so all three always run and every field
        // can show its error at once. For example, nickname invalid and birthday valid gives false
        // || true = true. The pass code is not checked.
        boolean isError = profileEditViewModel.getNickNameInputTextViewModel().checkError(context);
        isError = profileEditViewModel.getBirthdayInputTextViewModel().checkError(context) || isError;
        isError = profileEditViewModel.getGenderInputViewModel().checkError(context) || isError;

        return isError;
    }

    /**
     * Does nothing when the parent fragment is missing or does not implement ProfileEditListener.
     */
    private void onProfileIconEditStarted() {
        Fragment parent = getParentFragment();

        ProfileEditListener listener = null;
        if (parent instanceof ProfileEditListener) {
            listener = (ProfileEditListener) parent;
        }

        if (listener != null) {
            listener.onProfileIconEditStarted();
        }
    }

    private void onProfileEditFinished() {
        Fragment parent = getParentFragment();

        ProfileEditListener listener = null;
        if (parent instanceof ProfileEditListener) {
            listener = (ProfileEditListener) parent;
        }

        if (listener != null) {
            listener.onProfileEditFinished();
        }
    }

    /**
     * Copies the field's full text into its input view model after each edit, keeping the view
     * model current for validation and for building requests.
     */
    private class TextWatcherImpl implements TextWatcher {

        private InputTextViewModel inputTextViewModel;

        private TextWatcherImpl(InputTextViewModel inputTextViewModel) {
            this.inputTextViewModel = inputTextViewModel;
        }


        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // 入力内容（パスコードを含む）はログに出さない
            Log.v(TAG, "afterTextChanged");

            // The whole current text is stored, not just the changed range.
            inputTextViewModel.setInputObject(editable.toString());
        }
    }

    /**
     * Lets the birthday string be processed with replaceAll without a null check.
     */
    private static String nullToEmpty(@Nullable String str) {

        if (str != null) {
            return str;
        } else {
            return "";
        }
    }
}

/*
 * Holds the form state for registering or editing a user profile. The constructor takes the
 * operation type and profile from a ProfileOperation, builds inputs for nickname, birthday, gender
 * and pass code with titles and notes from string resources, and sets the starting avatar. Most
 * getters and setters only delegate to those inputs, so the entered values live there and not in
 * this class. isDeletable compares the edited profile with the profile currently active in
 * DataManager.
 */
package jp.obnovio.android.ui.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.model.Gender;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.ui.fragment.profile.ProfileOperation;
import jp.obnovio.android.ui.view.select.item.SelectableGenderItem;
import jp.obnovio.android.ui.viewmodel.input.selectable_item.InputSelectableGenderItemViewModel;
import jp.obnovio.android.ui.viewmodel.input.text.InputBirthdayViewModel;
import jp.obnovio.android.ui.viewmodel.input.text.InputNicknameViewModel;
import jp.obnovio.android.ui.viewmodel.input.text.InputPassCodeViewModel;
import jp.obnovio.android.utils.PreferenceUtil;

public class ProfileEditViewModel {
    private final InputNicknameViewModel nickNameInputTextViewModel;
    private final InputBirthdayViewModel birthdayInputTextViewModel;
    private final InputSelectableGenderItemViewModel genderInputViewModel;
    private final InputPassCodeViewModel passCodeInputTextViewModel;
    /**
     * Compared against 1 in isProfileRegister; no other value is checked in this class.
     */
    private final int profileOperationType;
    /**
     * May be null; getProfileId, the initial icon URL and isDeletable each handle that case.
     */
    private final UserProfile userProfile;
    private String profileIconUrl;
    private int profileIconId;
    private static final int DEFAULT_PROFILE_ICON_ID = 3;
    /**
     * Only stored and returned here; callers set it through setIsProfileFetched.
     */
    private boolean isProfileFetched;

    public ProfileEditViewModel(final Context context,
                                final ProfileOperation profileOperation) {
        this.profileOperationType = profileOperation.getOperationType();
        this.userProfile = profileOperation.getUserProfile();

        final String nickname = context.getString(R.string.profile_edit_text_nickname_title);
        nickNameInputTextViewModel = new InputNicknameViewModel(nickname, nickname, true);

        final String birthday = context.getString(R.string.profile_edit_text_birthday_title);
        birthdayInputTextViewModel = new InputBirthdayViewModel(birthday, birthday, true);
        birthdayInputTextViewModel.setNotes(context.getString(R.string.profile_edit_text_birthday_example));
        // The birthday input also receives the edited profile, which may be null.
        birthdayInputTextViewModel.setEditUserProfile(userProfile);

        final String gender = context.getString(R.string.profile_gender_title);
        // The three choices are given in male, female, not-known order.
        genderInputViewModel = new InputSelectableGenderItemViewModel(gender, true,
                Arrays.asList(
                        new SelectableGenderItem(Gender.MALE,
                                context.getString(R.string.profile_gender_male), false, true),
                        new SelectableGenderItem(Gender.FEMALE,
                                context.getString(R.string.profile_gender_female), false, true),
                        new SelectableGenderItem(Gender.NOT_KNOWN,
                                context.getString(R.string.profile_gender_not_known), false, true)));

        final String passCodeTitle = context.getString(R.string.profile_pass_code_title);
        passCodeInputTextViewModel = new InputPassCodeViewModel(passCodeTitle, false);
        passCodeInputTextViewModel.setNotes(context.getString(R.string.profile_edit_text_pass_code_notes));

        // Both branches start with DEFAULT_PROFILE_ICON_ID; only the URL depends on the profile,
        // taken from avatar_file_url when a profile exists and null otherwise.
        if (userProfile != null) {
            profileIconId = DEFAULT_PROFILE_ICON_ID;
            profileIconUrl = userProfile.avatar_file_url;
        } else {
            profileIconId = DEFAULT_PROFILE_ICON_ID;
            profileIconUrl = null;
        }
    }

    public boolean isProfileRegister() {
        return profileOperationType == 1;
    }

    @Nullable
    public String getProfileId() {
        if (userProfile == null) {
            return null;
        } else {
            return userProfile.uuid_in_schema;
        }
    }

    public int getProfileIconId() {
        return profileIconId;
    }

    public void setProfileIconId(int profileIconId) {
        this.profileIconId = profileIconId;
    }

    @Nullable
    public String getProfileIconUrl() {
        return profileIconUrl;
    }

    public void setProfileIconUrl(@Nullable String profileIconUrl) {
        this.profileIconUrl = profileIconUrl;
    }

    public InputNicknameViewModel getNickNameInputTextViewModel() {
        return nickNameInputTextViewModel;
    }

    /**
     * Reads the live value from the nickname input, so it reflects whatever the form last stored
     * there.
     */
    public String getNickName() {
        return nickNameInputTextViewModel.getInputObject();
    }

    public void setNickName(@NonNull String nickName) {
        nickNameInputTextViewModel.setInputObject(nickName);
    }

    public InputBirthdayViewModel getBirthdayInputTextViewModel() {
        return birthdayInputTextViewModel;
    }

    /**
     * Returns the Date from the birthday input's getBirthday, while getBirthdayStr returns that
     * input's string object.
     */
    public Date getBirthday() {
        return birthdayInputTextViewModel.getBirthday();
    }

    public String getBirthdayStr() {
        return birthdayInputTextViewModel.getInputObject();
    }

    public void setBirthdayStr(@NonNull String birthday) {
        birthdayInputTextViewModel.setInputObject(birthday);
    }

    public InputSelectableGenderItemViewModel getGenderInputViewModel() {
        return genderInputViewModel;
    }

    public List<SelectableGenderItem> getSelectableGenderItems() {
        return genderInputViewModel.getSelectableGenderItems();
    }

    public Gender getGender() {
        return genderInputViewModel.getGender();
    }

    public void setGender(Gender gender) {
        genderInputViewModel.setGender(gender);
    }

    /**
     * Returns the selected item object, whereas getGender returns the Gender value from the same
     * input.
     */
    public SelectableGenderItem getGenderItem() {
        return genderInputViewModel.getInputObject();
    }

    public InputPassCodeViewModel getPassCodeInputTextViewModel() {
        return passCodeInputTextViewModel;
    }

    public String getPassCode() {
        return passCodeInputTextViewModel.getInputObject();
    }

    public boolean isProfileFetched() {
        return isProfileFetched;
    }

    public void setIsProfileFetched(boolean isProfileFetched) {
        this.isProfileFetched = isProfileFetched;
    }

    public boolean isDeletable(@NonNull Context context) {
        UserProfile myUserProfile = userProfile;
        // Requires DataManager.peekInstance() to return an instance, since its result is used
        // directly.
        UserProfile activeUserProfile = DataManager.peekInstance().getCurrentProfile();

        // Without both profiles there is nothing to compare, so deletion is refused.
        if (activeUserProfile == null || myUserProfile == null) {
            return false;
        }
        if (myUserProfile.isOwner()) {
            // オーナーのプロフィールは削除できない
            return false;
        }
        // The active profile cannot be deleted. For example, editing a non-owner with uuid "b"
        // while "a" is active returns true, and editing "a" itself returns false. TextUtils.equals
        // treats two null ids as equal, which also returns false.
        return !TextUtils.equals(activeUserProfile.uuid_in_schema, myUserProfile.uuid_in_schema);
    }
}

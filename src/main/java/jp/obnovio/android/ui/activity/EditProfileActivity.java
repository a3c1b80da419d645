/*
 * Runs a step-by-step profile screen that either creates a new profile or edits an existing one,
 * chosen by an intent flag. Each step is a fragment swapped into one container: the icon step,
 * then the details form, then the PIN step in create mode, while edit mode offers side entries for
 * icon, details, PIN, PIN removal and deletion. Fragment callbacks copy the user's input into this
 * activity's fields, and those fields are built into add, update or delete requests. ProfileApi
 * runs these requests on an IO thread and the results are handled on the main thread. A successful
 * add, update or delete finishes with RESULT_OK and an ActivityResult code, while currentSelector
 * and mFocusedView track which entry the D-pad and back key act on.
 */
package jp.obnovio.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import jp.obnovio.android.R;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.api.profiles.ProfileApi;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.databinding.ActivityEditProfileBinding;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.ActivityResult;
import jp.obnovio.android.model.GetAccountProfileResponseEntity;
import jp.obnovio.android.model.PageInfo;
import jp.obnovio.android.model.PatchAccountProfileRequestEntity;
import jp.obnovio.android.model.PatchAccountProfileResponseEntity;
import jp.obnovio.android.model.PostAccountProfilesRequestEntity;
import jp.obnovio.android.model.PostAccountProfilesResponseEntity;
import jp.obnovio.android.model.PostDeleteProfilesRequestEntity;
import jp.obnovio.android.model.ProgressParams;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.ui.fragment.DeleteProfileFragment;
import jp.obnovio.android.ui.fragment.EditProfileIconFragment;
import jp.obnovio.android.ui.fragment.InputInformationFragment;
import jp.obnovio.android.ui.fragment.InputNameFragment;
import jp.obnovio.android.ui.fragment.InputNumberOnlyFragment;
import jp.obnovio.android.ui.fragment.InputPinCodeFragment;
import jp.obnovio.android.ui.fragment.InputProfilePinCodeFragment;
import jp.obnovio.android.ui.view.HuluToast;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EditProfileActivity extends BaseActivity implements EditProfileIconFragment.OnEditProfileIconFragmentInteractionListener,
    InputInformationFragment.OnInputInformationFragmentInteractionListener,
    InputNameFragment.OnInputNameFragmentFragmentInteractionListener,
    InputNumberOnlyFragment.OnInputNumberOnlyFragmentEditProfileInteractionListener,
    View.OnKeyListener, FragmentKeyDispatcher,
    DeleteProfileFragment.OnDeleteProfileFragmentListener,
    InputPinCodeFragment.InputPinCodeListener {

    /**
     * These are the steps the D-pad right handler in onKey can act on; INPUT_YEAR is also set by
     * the month and day inputs.
     */
    private enum SelectorEditList {
        ICON, INFO, PIN, DELETE_PIN, DELETE_PROFILE, INPUT_NAME, INPUT_YEAR
    }

    private ActivityEditProfileBinding mBinding;
    /**
     * True when editing an existing profile and false when creating one; it picks between the edit
     * and create branches throughout.
     */
    private boolean mIsProfileEdit;
    private String mName;
    /**
     * The request builders check mIsMale before mIsFemale and send not_known when neither is set;
     * they never read mIsNotKnown.
     */
    private boolean mIsMale;
    private boolean mIsFemale;
    private boolean mIsNotKnown;
    /**
     * List position of the chosen icon, used only to reopen the icon list at the same spot.
     */
    private int mIconIndex;
    /**
     * Icon id sent to the server; 0 means none was chosen, and the id is then left out of
     * requests.
     */
    private int mIconBackgroundId;
    /**
     * These start at -1 until a value arrives; onTextSubmitted sets 0 for a cleared field, and the
     * builders send a birthday only when all three parts are non-zero.
     */
    private int mBirthYear = -1;
    private int mBirthMonth = -1;
    private int mBirthDay = -1;
    private UserProfile mProfile;
    /**
     * PIN from the PIN step; sent as-is on update, and as null when empty on add.
     */
    private String mPin;

    /**
     * Side entry that back, cancel and handleBack return focus to; it is cleared after one use, so
     * in edit mode a second back finishes the activity.
     */
    private View mFocusedView;
    /**
     * Holds every request in flight; it is cleared in onPause and unsubscribed in onDestroy,
     * either of which cancels pending callbacks.
     */
    private CompositeSubscription subscriptions;
    /**
     * Step the D-pad right key acts on; each navigation method sets it, and it starts at ICON.
     */
    private SelectorEditList currentSelector;

    /**
     * Kept so the icon step can be shown again or queried instead of rebuilt.
     */
    private EditProfileIconFragment mEpif;

    // Hook for subclasses; no-op here.
    protected void onPrepareIconFragment(boolean isForProfileEdit) {
    }

    // Hook for subclasses; no-op here.
    protected void onPreparePinFragment(boolean isForProfileEdit) {
    }

    // Hook for subclasses; no-op here.
    protected void onPrepareInfoFragment(boolean isForProfileEdit) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_edit_profile);
        subscriptions = new CompositeSubscription();

        // A missing flag means create mode; mProfile may then be null.
        mIsProfileEdit = getIntent().getBooleanExtra("INTENT_EXTRA_KEY_IS_PROFILE_EDIT", false);
        mProfile = (UserProfile) getIntent().getSerializableExtra("INTENT_EXTRA_KEY_IS_PROFILE_EDIT_PROFILE");

        // Empty URL when there is no profile.
        String avatarUrl = mProfile != null ? mProfile.avatar_file_url : "";
        if (mEpif == null) {
            // In create mode the first option is true and the second false; edit mode swaps them.
            mEpif = EditProfileIconFragment.newInstanceWithOptions(!mIsProfileEdit, mIsProfileEdit, avatarUrl);
        }
        // The icon step opens first in both modes, which is why the selector starts at ICON.
        onPrepareIconFragment(mIsProfileEdit);
        showFragment(mEpif);
        currentSelector = SelectorEditList.ICON;

        // Edit mode labels the side entries; create mode shows contentFrame and hides
        // formContainer instead.
        if (mIsProfileEdit) {
            mBinding.cancelLabel.setText(getResources().getString(R.string.j1));
            mBinding.emailLabel.setText(getResources().getString(R.string.k1));
            mBinding.pageHint.setText(getResources().getString(R.string.i1));
            mBinding.nameLabel.setText(getResources().getString(R.string.o1));
        } else {
            mBinding.cancelLabel.setText(getResources().getString(R.string.g1));
            mBinding.contentFrame.setVisibility(View.VISIBLE);
            mBinding.formContainer.setVisibility(View.GONE);
            mBinding.saveLabel.setText(getResources().getString(R.string.q1));
        }

        // Shows the last and first names joined by a single space.
        if (mProfile != null) {
            String firstName = mProfile.first_name;
            String lastName = mProfile.last_name;
            mBinding.saveLabel.setText(lastName + " " + firstName);
        }

        // pageTitle, which onKey maps to PIN removal, shows only when the profile has a PIN, and
        // nameLabel gets a different text in that case.
        if (mProfile != null && mProfile.userProfileValue != null && mProfile.userProfileValue.has_pin) {
            mBinding.nameLabel.setText(mBinding.nameLabel.getContext().getResources().getString(R.string.p1));
            mBinding.pageTitle.setVisibility(View.VISIBLE);
        } else {
            mBinding.pageTitle.setVisibility(View.GONE);
            mBinding.nameLabel.setText(mBinding.nameLabel.getContext().getResources().getString(R.string.o1));
        }

        // Edit mode dereferences both mProfile and this current profile, so both must be non-null
        // there.
        UserProfile currentUserProfile = DataManager.getInstance().getCurrentUserProfile();
        if (mIsProfileEdit) {
            // The delete entry (pageSubtitle) shows only for a profile that is neither the one in
            // use nor the owner.
            if (!TextUtils.equals(mProfile.uuid_in_schema, currentUserProfile.uuid_in_schema) && !mProfile.isOwner()) {
                mBinding.pageSubtitle.setVisibility(View.VISIBLE);
            } else {
                mBinding.pageSubtitle.setVisibility(View.GONE);
            }

            // Kids profiles hide both the PIN entry and the PIN removal entry.
            if (mProfile.isKids()) {
                mBinding.nameLabel.setVisibility(View.GONE);
                mBinding.pageTitle.setVisibility(View.GONE);
            } else {
                mBinding.nameLabel.setVisibility(View.VISIBLE);
            }

            // Only edit mode routes keys from the side entries to onKey; create mode makes them
            // unfocusable so the D-pad cannot reach them.
            mBinding.emailLabel.setOnKeyListener(this);
            mBinding.pageHint.setOnKeyListener(this);
            mBinding.nameLabel.setOnKeyListener(this);
            mBinding.pageTitle.setOnKeyListener(this);
            mBinding.pageSubtitle.setOnKeyListener(this);
        } else {
            mBinding.emailLabel.setFocusable(false);
            mBinding.pageHint.setFocusable(false);
            mBinding.nameLabel.setFocusable(false);
            mBinding.pageTitle.setFocusable(false);
            mBinding.pageSubtitle.setFocusable(false);
            mBinding.pageTitle.setVisibility(View.GONE);
            mBinding.pageSubtitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * DPAD_RIGHT acts on key down and consumes key up. It acts on currentSelector, not on the
     * entry the key was pressed on.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key up is swallowed so the action fires once per press.
        if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return true;
            }
            // Each case passes the view that focus returns to afterwards; the name and number
            // steps both use pageHint.
            switch (currentSelector) {
                case ICON:
                    onButtonSettingEditIconClick(mBinding.emailLabel);
                    break;
                case INFO:
                    onButtonSettingEditClick(mBinding.pageHint);
                    break;
                case PIN:
                    onButtonSettingEditPinClick(mBinding.nameLabel);
                    break;
                case DELETE_PIN:
                    onButtonSettingEditPinDeleteClick(mBinding.pageTitle);
                    break;
                case DELETE_PROFILE:
                    onButtonSettingEditProfileDeleteClick(mBinding.pageSubtitle);
                    break;
                case INPUT_NAME:
                    onNavigationInputName(mBinding.pageHint);
                    break;
                case INPUT_YEAR:
                    onNavigationInputYear(mBinding.pageHint);
                    break;
            }
            return true;
        }
        // DPAD_DOWN walks nameLabel, then pageTitle, then pageSubtitle, skipping hidden ones; for
        // example, from nameLabel with pageTitle gone, focus goes to pageSubtitle.
        if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return true;
            }
            if (mBinding.nameLabel.hasFocus()) {
                if (mBinding.pageTitle.getVisibility() == View.VISIBLE) {
                    mBinding.pageTitle.requestFocus();
                } else if (mBinding.pageSubtitle.getVisibility() == View.VISIBLE) {
                    mBinding.pageSubtitle.requestFocus();
                }
                return true;
            } else if (mBinding.pageTitle.hasFocus()) {
                if (mBinding.pageSubtitle.getVisibility() == View.VISIBLE) {
                    mBinding.pageSubtitle.requestFocus();
                }
                return true;
            } else return mBinding.pageSubtitle.hasFocus();
        }
        return false;
    }

    private void finishWithoutResult() {
        finishWithResult(null);
    }

    /**
     * The result is always RESULT_OK, even for a null result from finishWithoutResult, so callers
     * must read the edit_profile_result extra to tell a cancel from a success.
     */
    private void finishWithResult(ActivityResult result) {
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("edit_profile_result", result);
        resultIntent.putExtras(bundle);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * isPinCode picks the result code: 3 when the update came from the PIN step, and 0 otherwise.
     */
    public void updateProfile(boolean isPinCode) {
        showProgress(new ProgressParams.Builder(1).setIndeterminate(false).build());
        String uuidInSchema = mProfile != null ? mProfile.uuid_in_schema : "";
        // Network work runs on the IO scheduler and callbacks run on the main thread, where they
        // touch views; the subscription is stored so onPause can cancel it.
        subscriptions.add(ProfileApi.update(uuidInSchema, buildUpdateRequest(), this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onUpdateProfileSuccess(isPinCode, result), error -> onUpdateProfileError(error)));
    }

    /**
     * Sends an update whose only field is an empty PIN; on success the screen stays open.
     */
    public void clearPin() {
        showProgress(new ProgressParams.Builder(1).setIndeterminate(false).build());
        String uuidInSchema = mProfile != null ? mProfile.uuid_in_schema : "";
        subscriptions.add(ProfileApi.update(uuidInSchema, buildClearPinRequest(), this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onClearPinSuccess(result), error -> onClearPinError(error)));
    }

    /**
     * Reloads the name, birthday and gender fields from the server; the icon and PIN fields are
     * left unchanged.
     */
    private void fetchProfile() {
        showDefaultProgress();
        String uuidInSchema = mProfile != null ? mProfile.uuid_in_schema : "";
        subscriptions.add(ProfileApi.fetch(uuidInSchema, this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onFetchProfileSuccess(result), error -> onFetchProfileError(error)));
    }

    /**
     * Built from the fields as they stand at send time.
     */
    private PatchAccountProfileRequestEntity buildUpdateRequest() {
        PatchAccountProfileRequestEntity requestEntity = new PatchAccountProfileRequestEntity();
        requestEntity.setNickname(mName);
        if (mIsMale) {
            requestEntity.setGender("male");
        } else if (mIsFemale) {
            requestEntity.setGender("female");
        } else {
            requestEntity.setGender("not_known");
        }
        if (mIconBackgroundId != 0) {
            requestEntity.setProfileIconId(mIconBackgroundId);
        }
        if (mBirthYear != 0 && mBirthMonth != 0 && mBirthDay != 0) {
            // Values are not zero-padded, so 1990, 4 and 5 become "1990-4-5".
            requestEntity.setBirthday(String.format("%s-%s-%s", mBirthYear, mBirthMonth, mBirthDay));
        }
        // mPin is still null here if the PIN step was never used.
        requestEntity.setPin(mPin);
        Log.debug("entity", requestEntity.toString());
        return requestEntity;
    }

    private PatchAccountProfileRequestEntity buildClearPinRequest() {
        PatchAccountProfileRequestEntity requestEntity = new PatchAccountProfileRequestEntity();
        requestEntity.setPin("");
        return requestEntity;
    }

    private void onUpdateProfileSuccess(boolean isPin, PatchAccountProfileResponseEntity responseEntity) {
        hideProgress();
        ActivityResult activityResult = new ActivityResult(isPin ? 3 : 0);
        finishWithResult(activityResult);
    }

    private void onUpdateProfileError(Throwable error) {
        hideProgress();
        showErrorAlert(error);
    }

    private void onClearPinSuccess(PatchAccountProfileResponseEntity responseEntity) {
        hideProgress();

        // The activity stays open; the PIN removal entry is hidden and nameLabel returns to its
        // no-PIN text.
        showToastInfo(HuluToast.createToastInfo("profile", getString(R.string.k)));
        mBinding.pageTitle.setVisibility(View.GONE);
        mBinding.nameLabel.setText(getResources().getString(R.string.o1));
    }

    private void onClearPinError(Throwable error) {
        hideProgress();
        showErrorAlert(error);
    }

    private void onFetchProfileSuccess(GetAccountProfileResponseEntity responseEntity) {
        // Overwrites any input gathered so far, and fetch runs on each resume in edit mode.
        mName = responseEntity.getNickname();
        mBirthYear = responseEntity.getBirthdayYear();
        mBirthMonth = responseEntity.getBirthdayMonth();
        mBirthDay = responseEntity.getBirthdayDay();
        mIsMale = responseEntity.isMale();
        mIsFemale = responseEntity.isFemale();
        mIsNotKnown = responseEntity.isGenderUnknown();
        hideProgress();
    }

    private void onFetchProfileError(Throwable error) {
        hideProgress();
        showErrorAlert(error);
    }

    /**
     * Follows the same field rules as buildUpdateRequest, except that an empty or null PIN is sent
     * as null.
     */
    private PostAccountProfilesRequestEntity buildAddRequest() {
        PostAccountProfilesRequestEntity requestEntity = new PostAccountProfilesRequestEntity();
        requestEntity.setNickname(mName);
        if (mIsMale) {
            requestEntity.setGender("male");
        } else if (mIsFemale) {
            requestEntity.setGender("female");
        } else {
            requestEntity.setGender("not_known");
        }
        if (mIconBackgroundId != 0) {
            requestEntity.setProfileIconId(mIconBackgroundId);
        }
        if (mBirthYear != 0 && mBirthMonth != 0 && mBirthDay != 0) {
            requestEntity.setBirthday(String.format("%s-%s-%s", mBirthYear, mBirthMonth, mBirthDay));
        }
        requestEntity.setPin(!TextUtils.isEmpty(mPin) ? mPin : null);
        return requestEntity;
    }

    private void onAddProfileSuccess(PostAccountProfilesResponseEntity responseEntity) {
        hideProgress();
        ActivityResult activityResult = new ActivityResult(1);
        finishWithResult(activityResult);
    }

    /**
     * Blocks duplicate add requests; it is reset only on error, because success finishes the
     * activity.
     */
    private boolean isSending = false;

    private void addProfile() {
        if (isSending) {
            return;
        }
        showProgress(new ProgressParams.Builder(1).setIndeterminate(false).build());
        isSending = true;
        subscriptions.add(ProfileApi.add(buildAddRequest(), this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onAddProfileSuccess(result), error -> onAddProfileError(error)));
    }

    /**
     * Shows the error text inside the current step fragment; any other fragment type gets no
     * message.
     */
    private void onAddProfileError(Throwable error) {
        hideProgress();
        isSending = false;
        String errorTitle = APIError.fromThrowable(this, error).getDisplayMessage(this);
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.Y2);
        if (f instanceof InputNumberOnlyFragment) {
            ((InputNumberOnlyFragment) f).showMessage(errorTitle);
        } else if (f instanceof InputPinCodeFragment) {
            ((InputPinCodeFragment) f).showMessage3(errorTitle);
        }
    }

    private PostDeleteProfilesRequestEntity buildDeleteRequest() {
        PostDeleteProfilesRequestEntity requestEntity = new PostDeleteProfilesRequestEntity();
        // Dereferences mProfile, so a profile must be set.
        requestEntity.setUuidInSchema(mProfile.uuid_in_schema);
        return requestEntity;
    }

    private void onDeleteProfileSuccess(PatchAccountProfileResponseEntity responseEntity) {
        hideProgress();
        ActivityResult activityResult = new ActivityResult(2);
        finishWithResult(activityResult);
    }

    private void onDeleteProfileError(Throwable error) {
        hideProgress();
        showErrorAlert(error);
    }

    private void deleteProfile() {
        showProgress(new ProgressParams.Builder(1).setIndeterminate(false).build());
        subscriptions.add(ProfileApi.delete(buildDeleteRequest(), this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onDeleteProfileSuccess(result), error -> onDeleteProfileError(error)));
    }

    /**
     * Sets the header text for create mode, then shows the form with no date part marked as
     * edited.
     */
    public void showInfoFragmentForNewProfile() {
        mBinding.saveLabel.setText(getResources().getString(R.string.r1));
        showInfoFragment(false, false, false);
    }

    /**
     * A fresh form is built each time from the current fields, and the three flags mark which date
     * part was just edited. The prepare hook runs only when switching in from another step.
     */
    private void showInfoFragment(boolean isDateInputCached,
            boolean isDateInputTouched,
            boolean isMonthInputTouched) {
        if (!(getCurrentFragment() instanceof InputInformationFragment)) {
            onPrepareInfoFragment(mIsProfileEdit);
        }
        InputInformationFragment iif = InputInformationFragment.newInstance(mName, mBirthYear, mBirthMonth, mBirthDay,
                mIsMale, mIsFemale, mIsNotKnown, mIsProfileEdit, mProfile, isDateInputCached, isDateInputTouched,
                isMonthInputTouched);
        iif.setInteractionListener(this);
        showFragment(iif);
    }

    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.Y2);
    }

    /**
     * Every step replaces the single container, is tagged by its class name and is added to the
     * back stack; onBackPressed here never calls super, so back presses do not pop these entries.
     */
    private void showFragment(Fragment f) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.Y2, f, f.getClass().getSimpleName());
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * The current step gets first claim on back; if it declines, edit mode restores focus to the
     * saved side entry, and only a back with no saved entry finishes.
     */
    @Override
    public void onBackPressed() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.Y2);
        boolean handleBack = false;
        if (f instanceof FragmentBackPressedDelegator) {
            handleBack = ((FragmentBackPressedDelegator) f).onBackPressed();
        }
        if (!handleBack) {
            if (mIsProfileEdit) {
                if (mFocusedView != null) {
                    mFocusedView.requestFocus();
                    mFocusedView = null;
                } else {
                    finishWithoutResult();
                }
            } else {
                finishWithoutResult();
            }
        }
    }

    /**
     * Key events go first to a fragment in overlayFrame, and normal dispatch follows only if that
     * fragment returns false.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        Fragment f = getSupportFragmentManager().findFragmentById(mBinding.overlayFrame.getId());
        if (f instanceof FragmentKeyDispatcher) {
            result = ((FragmentKeyDispatcher) f).dispatchKeyEvent(event);
        }
        return result ? result : super.dispatchKeyEvent(event);
    }

    /**
     * index becomes the icon id used in requests; position is kept for reopening the list.
     */
    @Override
    public void onIconListScrolled(int index, int position) {
        mIconBackgroundId = index;
        mIconIndex = position;
    }

    /**
     * When the form is done, edit mode saves at once with result code 0, and create mode moves on
     * to the PIN step.
     */
    @Override
    public void onNextInput(String name, int year, int month, int day, boolean isMale, boolean isFemale,
            boolean isNonWoman) {
        mName = name;
        mBirthYear = year;
        mBirthMonth = month;
        mBirthDay = day;
        mIsMale = isMale;
        mIsFemale = isFemale;
        mIsNotKnown = isNonWoman;
        if (mIsProfileEdit) {
            updateProfile(false);
        } else {
            mBinding.saveLabel.setText(getResources().getString(R.string.s1));
            if (!(getCurrentFragment() instanceof InputPinCodeFragment)) {
                onPreparePinFragment(mIsProfileEdit);
            }
            showFragment(InputProfilePinCodeFragment.newInstance(mIsProfileEdit));
        }
    }

    @Override
    public void onTextSubmitted(String text, boolean isYear, boolean isMonth, boolean isDay) {
        // Only digits are kept, so "19-90" becomes 1990, and an empty text sets the part to 0. A
        // text with no digits leaves an empty string, and parseInt then throws
        // NumberFormatException.
        if (isYear) {
            if (text.isEmpty()) {
                mBirthYear = 0;
            } else {
                int afterYear = Integer.parseInt(text.replaceAll("[^0-9]", ""), 10);
                // A parsed year of 0 keeps the previous year, unlike month and day, which take any
                // parsed value.
                if (afterYear > 0) {
                    mBirthYear = afterYear;
                }
            }
        } else if (isMonth) {
            if (text.isEmpty()) {
                mBirthMonth = 0;
            } else {
                mBirthMonth = Integer.parseInt(text.replaceAll("[^0-9]", ""), 10);
            }
        } else if (isDay) {
            if (text.isEmpty()) {
                mBirthDay = 0;
            } else {
                mBirthDay = Integer.parseInt(text.replaceAll("[^0-9]", ""), 10);
            }
        }
        currentSelector = SelectorEditList.INFO;
        mFocusedView = mBinding.pageHint;
        // Returning to the form tells it which date part was just submitted.
        showInfoFragment(isYear, isMonth, isDay);
    }

    @Override
    public void onYearInput(String name, int year, int month, int day, boolean isMale, boolean isFemale,
            boolean isNonWoman) {
        // The form's current values are saved before leaving it, so the form rebuilt on return
        // shows them; the month and day inputs do the same.
        mName = name;
        mBirthYear = year;
        mBirthMonth = month;
        mBirthDay = day;
        mIsMale = isMale;
        mIsFemale = isFemale;
        mIsNotKnown = isNonWoman;
        currentSelector = SelectorEditList.INPUT_YEAR;
        mFocusedView = mBinding.pageHint;
        showFragment(InputNumberOnlyFragment.newYearInstance(String.valueOf(year), true));
    }

    @Override
    public void onMonthInput(String name, int year, int month, int day, boolean isMale, boolean isFemale,
            boolean isNonWoman) {
        mName = name;
        mBirthYear = year;
        mBirthMonth = month;
        mBirthDay = day;
        mIsMale = isMale;
        mIsFemale = isFemale;
        mIsNotKnown = isNonWoman;
        // Month and day inputs also set INPUT_YEAR, so D-pad right asks the number field for
        // focus.
        currentSelector = SelectorEditList.INPUT_YEAR;
        mFocusedView = mBinding.pageHint;
        showFragment(InputNumberOnlyFragment.newMonthInstance(String.valueOf(month), true));
    }

    @Override
    public void onDayInput(String name, int year, int month, int day, boolean isMale, boolean isFemale,
            boolean isNonWoman) {
        mName = name;
        mBirthYear = year;
        mBirthMonth = month;
        mBirthDay = day;
        mIsMale = isMale;
        mIsFemale = isFemale;
        mIsNotKnown = isNonWoman;
        currentSelector = SelectorEditList.INPUT_YEAR;
        mFocusedView = mBinding.pageHint;
        showFragment(InputNumberOnlyFragment.newDayInstance(String.valueOf(day), true));
    }

    @Override
    public void onBackToIconInput(boolean isMale, boolean isFemale, boolean isNotKnown) {
        // Goes back from the form to the icon step at the saved list position and keeps the gender
        // chosen so far.
        mIsMale = isMale;
        mIsFemale = isFemale;
        mIsNotKnown = isNotKnown;
        mBinding.saveLabel.setText(getResources().getString(R.string.q1));
        showFragment(EditProfileIconFragment.newInstanceAtPosition(mIconIndex));
    }

    /**
     * Ignored; only nickname input updates mName.
     */
    @Override
    public void onLastNameInput(String name) {
    }

    @Override
    public void onFirstNameInput(String name) {
    }

    @Override
    public void onNicknameInput(String name) {
        currentSelector = SelectorEditList.INFO;
        mFocusedView = mBinding.pageHint;
        mName = name;
        showInfoFragment(false, false, false);
    }

    @Override
    public void onNameConfirmed(boolean isNamed) {
        // Ensures the form receives a non-null name even when none was entered.
        if (this.mName == null) {
            this.mName = "";
        }
        currentSelector = SelectorEditList.INFO;
        mFocusedView = mBinding.pageHint;
        showInfoFragment(false, false, false);
    }

    @Override
    public void onNameFieldClicked(String name, boolean isNamed, int year, int month, int day, boolean isMale,
            boolean isFemale, boolean isNonWoman) {
        // The name is handed to the name step but not stored here; onNicknameInput stores the
        // edited result.
        mBirthYear = year;
        mBirthMonth = month;
        mBirthDay = day;
        mIsMale = isMale;
        mIsFemale = isFemale;
        mIsNotKnown = isNonWoman;
        InputNameFragment inf = InputNameFragment.newNicknameInstance(name);
        inf.setListener(this);
        mFocusedView = mBinding.pageHint;
        currentSelector = SelectorEditList.INPUT_NAME;
        showFragment(inf);
    }

    /**
     * Covers three cases: with no icon fragment yet, one is built and shown; one on screen is only
     * queried through isIconSelected; one off screen is shown again with default focus.
     */
    public void onButtonSettingEditIconClick(View focusedView) {
        String url = mProfile != null ? mProfile.avatar_file_url : "";
        if (mEpif == null) {
            onPrepareIconFragment(mIsProfileEdit);
            mEpif = EditProfileIconFragment.newInstanceWithOptions(!mIsProfileEdit, mIsProfileEdit, url);
            showFragment(mEpif);
        } else if (mEpif.isResumed()) {
            mEpif.isIconSelected();
        } else {
            onPrepareIconFragment(mIsProfileEdit);
            mEpif.setDefaultFocused(true);
            showFragment(mEpif);
        }
        currentSelector = SelectorEditList.ICON;
        mFocusedView = focusedView;
    }

    public void onNavigationInputName(View focusedView) {
        // Looks in overlayFrame, not the step container; if the name step is there, its confirm
        // button gets focus.
        Fragment f = getSupportFragmentManager().findFragmentById(mBinding.overlayFrame.getId());
        this.mFocusedView = focusedView;
        currentSelector = SelectorEditList.INPUT_NAME;
        if (f instanceof InputNameFragment) {
            ((InputNameFragment) f).focusConfirmButton();
        }
    }

    public void onNavigationInputYear(View focusedView) {
        Fragment f = getSupportFragmentManager().findFragmentById(mBinding.overlayFrame.getId());
        if (f instanceof InputNumberOnlyFragment) {
            ((InputNumberOnlyFragment) f).requestInputFocus();
        }
        currentSelector = SelectorEditList.INPUT_YEAR;
        this.mFocusedView = focusedView;
    }

    @Override
    public void onSelectionConfirmed(boolean isDateEdited, boolean isMonthEdited, boolean isDayEdited) {
        currentSelector = SelectorEditList.INFO;
        mFocusedView = mBinding.pageHint;
        showInfoFragment(isDateEdited, isMonthEdited, isDayEdited);
    }

    public void onButtonSettingEditClick(View focusedView) {
        // Opens the details form from the fields as currently stored.
        showInfoFragment(false, false, false);
        currentSelector = SelectorEditList.INFO;
        mFocusedView = focusedView;
    }

    public void onButtonSettingEditPinClick(View focusedView) {
        if (!(getCurrentFragment() instanceof InputPinCodeFragment)) {
            onPreparePinFragment(mIsProfileEdit);
        }
        // The same PIN fragment class serves both modes; its submit arrives in onPinSubmitted.
        showFragment(InputProfilePinCodeFragment.newInstance(mIsProfileEdit));
        currentSelector = SelectorEditList.PIN;
        mFocusedView = focusedView;
    }

    public void onButtonSettingEditPinDeleteClick(View focusedView) {
        // Removes the PIN at once with no confirmation step, and focusedView is not saved.
        clearPin();
    }

    public void onButtonSettingEditProfileDeleteClick(View focusedView) {
        // Records a page view under a fixed page name before showing the delete confirmation;
        // confirming there calls onDeleteRequested.
        GoogleAnalyticsApi.sendPage(new PageInfo("\u8a2d\u5b9a\uff5c\u30d7\u30ed\u30d5\u30a3\u30fc\u30eb\u8a2d\u5b9a\uff5c\u7de8\u96c6\uff5c\u30d7\u30ed\u30d5\u30a3\u30fc\u30eb\u524a\u9664"));
        DeleteProfileFragment deleteProfileFragment = DeleteProfileFragment.newInstance();
        deleteProfileFragment.setListener(this);
        showFragment(deleteProfileFragment);
        currentSelector = SelectorEditList.DELETE_PROFILE;
        mFocusedView = focusedView;
    }

    @Override
    public void onPinSubmitted(String pin) {
        // As the last step, edit mode saves with result code 3, and create mode posts the new
        // profile.
        mPin = pin;
        if (mIsProfileEdit) {
            updateProfile(true);
        } else {
            addProfile();
        }
    }

    @Override
    public boolean handleBack() {
        if (mFocusedView != null) {
            mFocusedView.requestFocus();
            mFocusedView = null;
            return true;
        }
        return false;
    }

    @Override
    public void onBack() {
        if (mFocusedView != null) {
            mFocusedView.requestFocus();
            mFocusedView = null;
        }
    }

    @Override
    public void onDeleteRequested() {
        deleteProfile();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Edit mode refetches on each resume, which replaces the field values with the server's.
        if (mIsProfileEdit) {
            fetchProfile();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (subscriptions != null) {
            // clear() cancels pending requests but keeps the container usable for later ones,
            // unlike unsubscribe() in onDestroy.
            subscriptions.clear();
        }
    }

    @Override
    public void onCancel() {
        // Edit mode behaves like back; create mode returns to the details form.
        if (mIsProfileEdit) {
            if (mFocusedView != null) {
                mFocusedView.requestFocus();
                mFocusedView = null;
            } else {
                finishWithoutResult();
            }
        } else {
            mBinding.saveLabel.setText(getResources().getString(R.string.r1));
            showInfoFragment(false, false, false);
        }
    }
}

/*
 * Holds the signup form's name, birth date, gender and password, and turns view clicks into events
 * for the screen to act on. Names and birth parts are copied once from the AccountInputInfo given
 * to the constructor. Gender and password live in LiveData so bound views follow them. validate
 * recomputes the field errors and the isFormValid flag. It runs by itself after each gender
 * choice; a change to any other field needs an explicit call. Each error text feeds a boolean that
 * is true only while the text is non-empty, and gender feeds three flags, of which at most one is
 * true.
 */
package jp.obnovio.android.feature.signup.accountinfoinput;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import java.util.Locale;
import java.util.Objects;

import jp.obnovio.android.R;
import jp.obnovio.android.common.SingleLiveEvent;
import jp.obnovio.android.feature.signup.Plan;
import jp.obnovio.android.manager.ValidateManager;
import jp.obnovio.android.model.AccountInputInfo;

public class AccountInfoInputViewModel extends ViewModel {
    /**
     * Event payload carrying the last-name view's current text, since the lastName field itself is
     * final and never changes.
     */
    public static class OnLastNameClicked implements Event {
        public final String lastName;

        public OnLastNameClicked(String lastName) {
            this.lastName = lastName;
        }
    }

    public static class OnFirstNameClicked implements Event {
        public final String firstName;

        public OnFirstNameClicked(String firstName) {
            this.firstName = firstName;
        }
    }

    /**
     * The birth click events carry the current part after any negative value has been reset to 0
     * by the click handler.
     */
    public static class OnBirthYearClicked implements Event {
        public final int year;

        public OnBirthYearClicked(int year) {
            this.year = year;
        }
    }

    public static class OnBirthMonthClicked implements Event {
        public final int month;

        public OnBirthMonthClicked(int month) {
            this.month = month;
        }
    }

    public static class OnBirthDayClicked implements Event {
        public final int day;

        public OnBirthDayClicked(int day) {
            this.day = day;
        }
    }

    public static class OnGenderSelected implements Event {
        public final AccountInputInfo.Gender gender;

        public OnGenderSelected(AccountInputInfo.Gender gender) {
            this.gender = gender;
        }
    }

    public static class OnPasswordClicked implements Event {
        public final String password;

        public OnPasswordClicked(String password) {
            this.password = password;
        }
    }

    public static class Register implements Event {
    }

    /**
     * Marker type shared by all events sent through the events channel; observers check for each
     * class with instanceof.
     */
    public interface Event {}

    /**
     * Written only inside this class and exposed to observers as read-only LiveData.
     */
    private final SingleLiveEvent<Event> events = new SingleLiveEvent<>();
    public final LiveData<Event> eventsOut = events;

    /**
     * Starts false, so the form counts as invalid until validate runs and finds no problem.
     */
    private final MutableLiveData<Boolean> formValid = new MutableLiveData<>(false);
    public final LiveData<Boolean> isFormValid = formValid;

    /**
     * Final, so validate always checks the values given at construction; a null here also makes
     * the matching error setter ignore every call.
     */
    public final String lastName;
    public final String firstName;
    /**
     * Mutable birth parts. A value of 0 or less shows as empty text, and the click handlers reset
     * negative values to 0 before sending them.
     */
    public int birthYear;
    public int birthMonth;
    public int birthDay;

    private final MutableLiveData<AccountInputInfo.Gender> genderData = new MutableLiveData<>();

    public final LiveData<AccountInputInfo.Gender> gender = genderData;
    /**
     * The mapped flags follow gender; while it is null, all three read false.
     */
    public final LiveData<Boolean> isMale = Transformations.map(gender, AccountInfoInputViewModel::isMaleGender);
    public final LiveData<Boolean> isFemale = Transformations.map(gender, AccountInfoInputViewModel::isFemaleGender);
    public final LiveData<Boolean> isNotAnswer = Transformations.map(gender, AccountInfoInputViewModel::isNotAnswerGender);

    private final MutableLiveData<AccountPassword> passwordData = new MutableLiveData<>();
    public final LiveData<AccountPassword> password = passwordData;

    private final MutableLiveData<String> lastNameError = new MutableLiveData<>();
    public final LiveData<String> lastNameErrorOut = lastNameError;
    /**
     * False for both a null and an empty message, so setting null clears the error flag.
     */
    public final LiveData<Boolean> hasLastNameError = Transformations.map(lastNameErrorOut, AccountInfoInputViewModel::hasLastNameText);

    private final MutableLiveData<String> firstNameError = new MutableLiveData<>();
    public final LiveData<String> firstNameErrorOut = firstNameError;
    public final LiveData<Boolean> hasFirstNameError = Transformations.map(firstNameErrorOut, AccountInfoInputViewModel::hasFirstNameText);

    private final MutableLiveData<String> birthError = new MutableLiveData<>();
    public final LiveData<String> birthErrorOut = birthError;
    public final LiveData<Boolean> hasBirthError = Transformations.map(birthErrorOut, AccountInfoInputViewModel::hasBirthText);

    private final MutableLiveData<String> passwordError = new MutableLiveData<>();
    public final LiveData<String> passwordErrorOut = passwordError;
    public final LiveData<Boolean> hasPasswordError = Transformations.map(passwordErrorOut, AccountInfoInputViewModel::hasPasswordText);

    /**
     * True only for Plan.TVOD.
     */
    public final boolean isTvod;


    /**
     * No validation runs here, so formValid stays false and no errors show until validate is
     * called.
     */
    public AccountInfoInputViewModel(AccountInputInfo accountInputInfo, Plan planType) {
        this.lastName = accountInputInfo.lastName;
        this.firstName = accountInputInfo.firstName;
        this.birthYear = accountInputInfo.birthYear;
        this.birthMonth = accountInputInfo.birthMonth;
        this.birthDay = accountInputInfo.birthDay;
        genderData.setValue(accountInputInfo.gender);
        passwordData.setValue(new AccountPassword(accountInputInfo));
        isTvod = planType == Plan.TVOD;
    }

    private static Boolean isMaleGender(AccountInputInfo.Gender gender) {
        return gender == AccountInputInfo.Gender.MALE;
    }

    private static Boolean isFemaleGender(AccountInputInfo.Gender gender) {
        return gender == AccountInputInfo.Gender.FEMALE;
    }

    private static Boolean isNotAnswerGender(AccountInputInfo.Gender gender) {
        return gender == AccountInputInfo.Gender.NOT_ANSWER;
    }

    private static Boolean hasLastNameText(String lastNameError) {
        return !TextUtils.isEmpty(lastNameError);
    }

    private static Boolean hasFirstNameText(String firstNameError) {
        return !TextUtils.isEmpty(firstNameError);
    }

    private static Boolean hasBirthText(String birthError) {
        return !TextUtils.isEmpty(birthError);
    }

    private static Boolean hasPasswordText(String passwordError) {
        return !TextUtils.isEmpty(passwordError);
    }

    /**
     * Zero-pads to two digits, for example 7 gives "07" and 12 gives "12"; 0 or a negative value
     * gives "", which validate then passes on as an empty month or day.
     */
    private String formatTwoDigits(int number) {
        if (number <= 0) {
            return "";
        }
        return String.format(Locale.getDefault(), "%02d", number);
    }

    /**
     * The gender is stored before validate runs, so the gender check in validate sees the new
     * choice.
     */
    private void selectGender(Context context, AccountInputInfo.Gender gender) {
        genderData.setValue(gender);
        events.setValue(new OnGenderSelected(gender));
        validate(context);
    }

    /**
     * Resets the name and birth errors before validate sets them again.
     */
    private void clearErrors() {
        setLastNameError(null);
        setFirstNameError(null);
        setBirthError(null);
    }

    public void onMaleClick(View v) {
        selectGender(v.getContext(), AccountInputInfo.Gender.MALE);
    }

    /**
     * Only a TextView yields text; a click from any other view type sends no event.
     */
    public void onFirstNameClick(View v) {
        if (v instanceof TextView) {
            events.setValue(new OnFirstNameClicked(((TextView) v).getText().toString()));
        }
    }

    public void onLastNameClick(View v) {
        if (v instanceof TextView) {
            events.setValue(new OnLastNameClicked(((TextView) v).getText().toString()));
        }
    }

    public void onRegisterClick() {
        events.setValue(new Register());
    }

    public void onFemaleClick(View v) {
        selectGender(v.getContext(), AccountInputInfo.Gender.FEMALE);
    }

    public void onNotAnswerClick(View v) {
        selectGender(v.getContext(), AccountInputInfo.Gender.NOT_ANSWER);
    }

    /**
     * AccountPassword is immutable, so a new instance with the same text and the opposite
     * visibility replaces the old one. The constructor always stores a value, so requireNonNull
     * fails only if something later stores null.
     */
    public void togglePasswordVisibility() {
        AccountPassword oldPassword = passwordData.getValue();
        Objects.requireNonNull(oldPassword);
        String password = oldPassword.getPassword();
        boolean isPasswordVisible = !oldPassword.isVisible();
        AccountPassword newPassword = new AccountPassword(password, isPasswordVisible);
        passwordData.setValue(newPassword);
    }

    /**
     * Sends the raw password, not the masked display text.
     */
    public void onPasswordClick() {
        AccountPassword password = passwordData.getValue();
        Objects.requireNonNull(password);
        events.setValue(new OnPasswordClicked(password.getPassword()));
    }

    /**
     * If any part is 0, the message is passed through as given, and a null clears it. If all parts
     * are set and none is -1, the message is stored as given, and a null clears it. With a -1 part and no 0, nothing
     * is stored.
     */
    public void setBirthError(String birthError) {
        if (birthYear == 0 || birthMonth == 0 || birthDay == 0) {
            this.birthError.setValue(birthError);
        } else if (birthYear != -1 && birthMonth != -1 && birthDay != -1) {
            this.birthError.setValue(birthError);
        }
    }

    /**
     * With a null firstName the call is ignored, so the stored message keeps whatever value it
     * had.
     */
    public void setFirstNameError(String firstNameError) {
        if (firstName == null) {
            return;
        }
        this.firstNameError.setValue(firstNameError);
    }

    public void setLastNameError(String lastNameError) {
        if (lastName == null) {
            return;
        }
        this.lastNameError.setValue(lastNameError);
    }

    public void setPasswordError(String passwordError) {
        this.passwordError.setValue(passwordError);
    }

    /**
     * Clears the errors, then checks last name, first name, birth date, gender and password in
     * turn. Each failure stores its message where one exists and marks the form invalid. Every
     * check runs even after an earlier one fails, so all errors show at once.
     */
    public void validate(Context context) {
        clearErrors();

        boolean isFormValid = true;

        // Whitespace-only input counts as empty: "  " trims to "" and gets the q8 message. Over 50
        // characters, counted before trimming, gets the r8 message. A null lastName fails here,
        // but setLastNameError ignores the message, so only the flag changes.
        if (TextUtils.isEmpty(lastName) || TextUtils.isEmpty(lastName.trim())) {
            setLastNameError(context.getString(R.string.q8));
            isFormValid = false;
        } else if (lastName.length() > 50) {
            setLastNameError(context.getString(R.string.r8));
            isFormValid = false;
        }

        // A new ValidateManager is built from the context on every call.
        ValidateManager validateManager = new ValidateManager(context);

        String firstNameError = validateManager.validateName(firstName);
        if (!TextUtils.isEmpty(firstNameError)) {
            setFirstNameError(firstNameError);
            isFormValid = false;
        }

        // Month and day go to validateBirthday as zero-padded strings, or "" when unset; the year
        // goes as the raw int.
        String birthMonthTwoDigit = formatTwoDigits(birthMonth);
        String birthDayTwoDigit = formatTwoDigits(birthDay);
        String birthError = validateManager.validateBirthday(birthYear, birthMonthTwoDigit, birthDayTwoDigit, false,
            true, false);
        if (!TextUtils.isEmpty(birthError)) {
            setBirthError(birthError);
            isFormValid = false;
        }

        // A missing gender makes the form invalid without any message.
        if (genderData.getValue() == null) {
            isFormValid = false;
        }

        AccountPassword currentPassword = passwordData.getValue();
        Objects.requireNonNull(currentPassword);
        String password = currentPassword.getPassword();
        if (password != null) {
            String passwordError = validateManager.validatePassword(password);
            if (!TextUtils.isEmpty(passwordError)) {
                setPasswordError(passwordError);
                isFormValid = false;
            }
        } else {
            // A missing password never counts as valid
            isFormValid = false;
        }

        // Set once at the end, so observers see only the final result of the whole pass.
        formValid.setValue(isFormValid);
    }

    /**
     * For example a day of 5 formats R.string.F with "05"; 0 or less gives "".
     */
    public String getBirthDayText(Context context) {
        if (birthDay <= 0) {
            return "";
        }
        return context.getString(R.string.F, formatTwoDigits(birthDay));
    }

    public String getBirthMonthText(Context context) {
        if (birthMonth <= 0) {
            return "";
        }
        return context.getString(R.string.k3, formatTwoDigits(birthMonth));
    }

    public String getBirthYearText(Context context) {
        if (birthYear <= 0) {
            return "";
        }
        // The year is passed as an int without padding.
        return context.getString(R.string.Q8, birthYear);
    }

    /**
     * Resetting a negative day to 0 changes the field itself, so a later setBirthError takes its
     * first branch and stores the message.
     */
    public void onBirthDayClick() {
        if (birthDay < 0) {
            birthDay = 0;
        }
        events.setValue(new OnBirthDayClicked(birthDay));
    }

    public void onBirthMonthClick() {
        if (birthMonth < 0) {
            birthMonth = 0;
        }
        events.setValue(new OnBirthMonthClicked(birthMonth));
    }

    public void onBirthYearClick() {
        if (birthYear < 0) {
            birthYear = 0;
        }
        events.setValue(new OnBirthYearClicked(birthYear));
    }

}

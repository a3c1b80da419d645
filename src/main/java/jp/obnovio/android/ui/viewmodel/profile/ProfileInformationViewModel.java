/*
 * Data-binding model for a profile form holding name, kana, last and first name, age and a gender
 * choice. Setters store input and notify bound views. validate clears errors and checks the name
 * itself, then hands the kana and birthday checks to ValidateManager and stores any messages. It
 * finally reports the outcome to the listener as onValid or onInvalid. Each gender click sets
 * exactly one of the three flags and validates at once, while onItemClick and onSkipClick only
 * forward to the listener. The constructor flags decide whether kana is checked and are passed on
 * to the birthday check.
 */
package jp.obnovio.android.ui.viewmodel.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.BaseObservable;

import jp.obnovio.android.R;
import jp.obnovio.android.manager.ValidateManager;

public class ProfileInformationViewModel extends BaseObservable {
    private final Context context;
    private final boolean validateAge;
    private final boolean validateBirthday;
    private final boolean validateGender;
    /**
     * When true, kana is not validated and the alternative name error strings are chosen.
     */
    private final boolean kanaOptional;
    private String nameError;
    private String kanaError;
    private String name;
    private String kana;
    private String firstName;
    private String lastName;
    private int age;
    private String formError;
    private boolean female;
    private boolean male;
    private boolean other;

    private final ProfileInformationViewModelListener listener;

    public ProfileInformationViewModel(final Context context, final ProfileInformationViewModelListener listener, final boolean validateAge, final boolean touter, final boolean validateBirthday, final boolean validateGender) {
        this.context = context;
        this.validateAge = validateAge;
        this.kanaOptional = touter;
        this.validateBirthday = validateBirthday;
        this.validateGender = validateGender;
        this.listener = listener;
    }

    private void resetErrors() {
        // Name and kana errors clear only once name or kana has been set, since those setters
        // return early on null; formError is cleared in every case.
        setNameError(null);
        setKanaError(null);
        formError = null;
        notifyPropertyChanged(11);
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
        notifyPropertyChanged(8);
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
        notifyPropertyChanged(9);
    }

    public void setAge(final int age) {
        this.age = age;
        notifyPropertyChanged(10);
    }

    public void updateFormError(final String error) {
        // With no age or an empty name, the error is always replaced; otherwise only a non-empty error is set
        if (age == 0 || (lastName != null && lastName.equals("")) || (firstName != null && firstName.equals(""))) {

            formError = error;
            notifyPropertyChanged(11);

        } else if (age != -1 && lastName != null && firstName != null && !TextUtils.isEmpty(error)) {
            // e.g. age 30 with both names set and an empty error leaves the previous formError in
            // place, and age -1 never reaches this branch.
            formError = error;
            notifyPropertyChanged(11);
        }
    }

    /**
     * Unlike the other setters, setKana and setName send no change notification.
     */
    public void setKana(final String kana) {
        this.kana = kana;
    }

    public void setFemale(final boolean female) {
        this.female = female;
        notifyPropertyChanged(35);
    }

    public void setMale(final boolean male) {
        this.male = male;
        notifyPropertyChanged(37);
    }

    public void setOther(final boolean other) {
        this.other = other;
        notifyPropertyChanged(40);
    }

    public void setNameError(String nameError) {
        // Ignored while name has never been set, so an untouched field shows no error.
        if (name == null) {
            return;
        }
        this.nameError = nameError;
        notifyPropertyChanged(51);
    }

    public void setKanaError(String kanaError) {
        // Same guard as setNameError, keyed on kana.
        if (kana == null) {
            return;
        }
        this.kanaError = kanaError;
        notifyPropertyChanged(60);
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void validate() {
        resetErrors();
        boolean result = true;

        // Both the raw and trimmed name must be non-empty, e.g. "   " falls to the else branch and
        // sets a name error.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(name.trim())) {
            // More than 50 characters is an error; exactly 50 passes.
            if (name.length() > 50) {
                if (kanaOptional) {
                    setNameError(context.getString(R.string.t8));
                } else {
                    setNameError(context.getString(R.string.r8));
                }
                result = false;
            }

            if (TextUtils.equals(name.trim(), "") && kanaOptional) {
                setNameError(context.getString(R.string.s8));
                result = false;
            }
        } else {
            if (kanaOptional) {
                setNameError(context.getString(R.string.s8));
            } else {
                setNameError(context.getString(R.string.q8));
            }
            result = false;
        }

        final ValidateManager manager = new ValidateManager(context);

        // A non-empty message from ValidateManager marks kana as invalid; null or empty means it
        // passed.
        if (!kanaOptional) {
            String nameError = manager.validateName(kana);
            if (!TextUtils.isEmpty(nameError)) {
                setKanaError(nameError);
                result = false;
            }
        }

        // The constructor flags are passed through unchanged; a non-empty result becomes the
        // form-level error through updateFormError's rules.
        final String errorMessage = manager.validateBirthday(age,
                lastName,
                firstName,
                validateAge,
                validateBirthday,
                validateGender);

        if (!TextUtils.isEmpty(errorMessage)) {
            updateFormError(errorMessage);
            result = false;
        }

        // By operator precedence this means no gender chosen, or any earlier check failed; e.g.
        // valid fields with no gender selected still call onInvalid.
        if (!male && !female && !other || !result) {
            listener.onInvalid();
        } else {
            listener.onValid();
        }
    }

    public String getFirstNameLabel() {
        return context.getString(R.string.F, firstName == null ? "" : firstName);
    }

    public String getLastNameLabel() {
        return context.getString(R.string.k3, lastName == null ? "" : lastName);
    }

    public String getAgeLabel() {
        // Zero or a negative age shows a separate label instead of the number.
        if (age <= 0) {
            return context.getString(R.string.R8);
        }
        return context.getString(R.string.Q8, age);
    }

    public String getFormError() {
        return formError;
    }

    public String getKana() {
        return kana;
    }

    public boolean isFemale() {
        return female;
    }

    public boolean isMale() {
        return male;
    }

    public boolean isOther() {
        return other;
    }

    public String getNameError() {
        return nameError;
    }

    public String getKanaError() {
        return kanaError;
    }

    public String getHintText(final Context context) {
        return context.getString(R.string.D2);
    }

    public String getName() {
        return name;
    }

    public void onItemClick(final View view) {
        // Clicks on any other view id are ignored.
        if (view.getId() == R.id.t8) {
            listener.onSave();
        } else if (view.getId() == R.id.Q3) {
            listener.onDatePick();
        } else if (view.getId() == R.id.M0) {
            listener.onCancel();
        }
    }

    public void onFemaleClick(View v) {
        // All three flags are set before validate runs, so the gender check sees exactly one
        // selected.
        setMale(false);
        setFemale(true);
        setOther(false);
        validate();
    }

    public void onMaleClick(View v) {
        setMale(true);
        setFemale(false);
        setOther(false);
        validate();
    }

    public void onSkipClick(View v) {
        listener.onSkip();
    }

    public void onOtherClick(View v) {
        setMale(false);
        setFemale(false);
        setOther(true);
        validate();
    }

    public interface ProfileInformationViewModelListener {
        void onCancel();
        void onDatePick();
        void onSave();
        void onValid();
        void onSkip();
        void onInvalid();
    }
}

/*
 * Collects profile details and reports each step to a host listener: a nickname or first and last
 * names, a birth year, month and day, and a gender choice. newInstance packs the inputs into
 * arguments. onCreate unpacks them into fields and derives two-digit month and day texts, and
 * onCreateView seeds a ProfileInformationViewModel with them. onCreateView also switches rows by
 * locale and by edit mode and picks the initially focused row. Clicks, a DPAD-left key press and
 * the view-model callbacks all forward the current field values plus the view model's gender flags
 * to the listener. That listener must therefore be set before the user can interact.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentInputInformationBinding;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.ui.activity.EditProfileActivity;
import jp.obnovio.android.ui.viewmodel.profile.ProfileInformationViewModel;

public class InputInformationFragment extends BaseFragment implements
        View.OnClickListener, FragmentBackPressedDelegator,
        ProfileInformationViewModel.ProfileInformationViewModelListener,
        FragmentKeyDispatcher {

    /**
     * Set through setInteractionListener and nulled in onDetach. Most methods below call it
     * directly, so it must be present whenever they run.
     */
    private OnInputInformationFragmentInteractionListener listener;
    private FragmentInputInformationBinding binding;

    private ProfileInformationViewModel viewModel;

    private String firstName;
    private String lastName;
    /**
     * Derived in onCreate: null when the number is negative (absent), empty when it is 0,
     * otherwise zero-padded to two digits.
     */
    private String monthText;
    private String dayText;
    private String nickname;

    /**
     * -1 when the argument is missing. onSave, onDatePick and onCancel raise a negative year,
     * month or day to 0 just before reporting it.
     */
    private int year;
    private int month;
    private int day;

    /**
     * Only decide which row takes initial focus in onCreateView, checked in the order year, month,
     * day.
     */
    private boolean yearEnabled;
    private boolean monthEnabled;
    private boolean dayEnabled;

    /**
     * Used only to seed the view model. Later reports read the current flags back through isMale,
     * isFemale and isOther instead.
     */
    private boolean isMen;
    private boolean isWomen;
    private boolean isNotAnswer;

    private boolean isProfileEdit;
    /**
     * newInstance always stores true, so instances built by it take the nickname layout.
     */
    private boolean isNickname = false;
    /**
     * newInstance never writes this key, so the locale-dependent default decides: false for
     * Japanese, true otherwise.
     */
    private boolean firstNameFirst;
    private boolean isKids;
    private boolean isOwner;

    public interface OnInputInformationFragmentInteractionListener {

        void onNameFieldClicked(String text, boolean isFirstName, int year, int month, int day, boolean isMen, boolean isWomen, boolean isNotAnswer);

        void onNextInput(String nickname, int year, int month, int day, boolean isMen, boolean isWomen, boolean isNotAnswer);

        void onYearInput(String nickname, int year, int month, int day, boolean isMen, boolean isWomen, boolean isNotAnswer);

        void onMonthInput(String nickname, int year, int month, int day, boolean isMen, boolean isWomen, boolean isNotAnswer);

        void onDayInput(String nickname, int year, int month, int day, boolean isMen, boolean isWomen, boolean isNotAnswer);

        void onBackToIconInput(boolean isMen, boolean isWomen, boolean isNotAnswer);

        boolean handleBack();
    }

    /**
     * A null profile stores false for both the owner and kids flags.
     */
    public static InputInformationFragment newInstance(String nickname, int year, int month, int day, boolean isMen, boolean isWomen,
                                                       boolean isNotAnswer, boolean isProfileEdit, UserProfile profile,
                                                       boolean yearEnabled, boolean monthEnabled, boolean dayEnabled) {
        InputInformationFragment fragment = new InputInformationFragment();
        Bundle args = new Bundle();
        args.putString("key_input_text_nickname", nickname);
        args.putInt("key_input_year", year);
        args.putInt("key_input_month", month);
        args.putInt("key_input_day", day);
        args.putBoolean("key_input_is_men", isMen);
        args.putBoolean("key_input_is_women", isWomen);
        args.putBoolean("key_input_is_not_answer", isNotAnswer);
        args.putBoolean("key_is_nickname", true);
        args.putBoolean("INTENT_EXTRA_KEY_IS_PROFILE_EDIT", isProfileEdit);
        if (profile != null) {
            args.putBoolean("key_is_owner", profile.isOwner());
            args.putBoolean("key_is_kids", profile.isKids());
        } else {
            args.putBoolean("key_is_owner", false);
            args.putBoolean("key_is_kids", false);
        }

        args.putBoolean("key_is_year", yearEnabled);
        args.putBoolean("key_is_month", monthEnabled);
        args.putBoolean("key_is_day", dayEnabled);

        fragment.setArguments(args);
        return fragment;
    }

    public void setInteractionListener(final OnInputInformationFragmentInteractionListener l) {
        listener = l;
    }

    /**
     * Reports the current values unchanged through onNextInput.
     */
    @Override
    public void onSkip() {
        listener.onNextInput(nickname, year, month, day, viewModel.isMale(), viewModel.isFemale(), viewModel.isOther());
    }

    /**
     * Makes both views unfocusable and disabled so they cannot be selected; onValid reverses
     * exactly these four calls.
     */
    @Override
    public void onInvalid() {
        binding.cityLabel.setFocusable(false);
        binding.cityLabel.setEnabled(false);
        binding.birthdayArrow.setFocusable(false);
        binding.birthdayArrow.setEnabled(false);
    }

    @Override
    public void onValid() {
        binding.cityLabel.setFocusable(true);
        binding.cityLabel.setEnabled(true);
        binding.birthdayArrow.setFocusable(true);
        binding.birthdayArrow.setEnabled(true);
    }

    /**
     * Only in profile edit mode, and only on the key-down of DPAD left while one of the five rows
     * has focus, does this end input. It always returns false, so the event still goes on to
     * normal key handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (isProfileEdit) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (binding.kanaRow.hasFocus() || binding.firstNameRow.hasFocus() || binding.addressRowButton.hasFocus()
                        || binding.sexRow.hasFocus() || binding.birthdayRow.hasFocus()) {
                    finishInput();
                }
            }
        }
        return false;
    }

    /**
     * Reported through onYearInput. For example, year -1 becomes 0 first, while month and day are
     * passed as they are and may still be -1.
     */
    @Override
    public void onSave() {
        if (year < 0) {
            year = 0;
        }
        listener.onYearInput(nickname, year, month, day, viewModel.isMale(), viewModel.isFemale(), viewModel.isOther());
    }

    @Override
    public void onClick(View v) {

        // Text comes from the value view of whichever locale row is visible, and stays empty if
        // neither is. It is reported with isFirstName false.
        if (v == binding.kanaRow || v == binding.firstNameRow) {
            String text = "";
            if (binding.addressRow.getVisibility() == View.VISIBLE) {
                text = binding.nameFirstValue.getText().toString();
            } else if (binding.prefectureRow.getVisibility() == View.VISIBLE) {
                text = binding.nameLastValue.getText().toString();
            }
            listener.onNameFieldClicked(text, false, year, month, day, viewModel.isMale(), viewModel.isFemale(), viewModel.isOther());
        } else if (v == binding.lastNameRow || v == binding.lastKanaRow) {
            String text = "";
            if (binding.addressRow.getVisibility() == View.VISIBLE) {
                text = binding.kanaFirstValue.getText().toString();
            } else if (binding.prefectureRow.getVisibility() == View.VISIBLE) {
                text = binding.kanaLastValue.getText().toString();
            }
            listener.onNameFieldClicked(text, true, year, month, day, viewModel.isMale(), viewModel.isFemale(), viewModel.isOther());
        } else if (v == binding.birthdayRow || v == binding.nameLabel) {
            finishInput();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if no bundle was set; newInstance always sets one.
        Bundle args = requireArguments();
        firstName = args.getString("key_input_text_first_name", "");
        lastName = args.getString("key_input_text_last_name", "");

        year = args.getInt("key_input_year", -1);
        month = args.getInt("key_input_month", -1);
        day = args.getInt("key_input_day", -1);
        // Example: month 3 gives "03", 0 gives "" and -1 gives null. The day is handled the same
        // way below.
        if (month < 0) {
            monthText = null;
        } else if (month == 0) {
            monthText = "";
        } else {
            monthText = String.format("%02d", month);
        }
        if (day < 0) {
            dayText = null;
        } else if (day == 0) {
            dayText = "";
        } else {
            dayText = String.format("%02d", day);
        }

        isMen = args.getBoolean("key_input_is_men", false);
        isWomen = args.getBoolean("key_input_is_women", false);
        isNotAnswer = args.getBoolean("key_input_is_not_answer", false);

        nickname = args.getString("key_input_text_nickname", null);

        // Only the default differs by locale; a stored value for the key would win in either case.
        if (LocaleManager.isJapanese(getContext())) {
            firstNameFirst = args.getBoolean("key_is_first_name", false);
        } else {
            firstNameFirst = args.getBoolean("key_is_first_name", true);
        }
        isNickname = args.getBoolean("key_is_nickname", false);
        isProfileEdit = args.getBoolean("INTENT_EXTRA_KEY_IS_PROFILE_EDIT", false);
        isOwner = args.getBoolean("key_is_owner", false);
        isKids = args.getBoolean("key_is_kids", false);

        yearEnabled = args.getBoolean("key_is_year", false);
        monthEnabled = args.getBoolean("key_is_month", false);
        dayEnabled = args.getBoolean("key_is_day", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_input_information, container, false);
        }
        // Created once, from flags read in onCreate, so onCreate must already have run.
        if (viewModel == null) {
            viewModel = new ProfileInformationViewModel(requireContext(), this, isProfileEdit, isNickname, isOwner, isKids);
        }

        // Exactly one of the two rows is visible. onClick and the focus choices below test that
        // visibility to decide which views to use.
        if (LocaleManager.isJapanese(getContext())) {
            binding.addressRow.setVisibility(View.VISIBLE);
            binding.prefectureRow.setVisibility(View.GONE);
        } else {
            binding.addressRow.setVisibility(View.GONE);
            binding.prefectureRow.setVisibility(View.VISIBLE);
        }

        // The month and day texts are passed through setLastName and setFirstName, and the gender
        // flags seeded here are what later reports read back.
        viewModel.setAge(year);
        viewModel.setLastName(monthText);
        viewModel.setFirstName(dayText);
        viewModel.setMale(isMen);
        viewModel.setFemale(isWomen);
        viewModel.setOther(isNotAnswer);

        binding.kanaRow.setOnClickListener(this);
        binding.firstNameRow.setOnClickListener(this);
        binding.lastNameRow.setOnClickListener(this);
        binding.lastKanaRow.setOnClickListener(this);
        // Edit mode hides cityLabel and makes birthdayRow clickable. Setup mode shows cityLabel
        // and makes nameLabel clickable instead; both routes end in finishInput.
        if (isProfileEdit) {
            binding.cityLabel.setVisibility(View.GONE);
            binding.birthdayRow.setOnClickListener(this);
            binding.birthdayRow.setVisibility(View.VISIBLE);
            binding.birthdayArrow.setVisibility(View.VISIBLE);
        } else {
            binding.cityLabel.setVisibility(View.VISIBLE);
            binding.birthdayRow.setVisibility(View.GONE);
            binding.birthdayArrow.setVisibility(View.GONE);
            binding.nameLabel.setOnClickListener(this);
            binding.nameLabel.setVisibility(View.VISIBLE);
        }
        // Nickname mode hides the last-name rows and address fields, retitles two labels, and
        // focuses the first row of the visible locale layout.
        if (isNickname) {
            viewModel.setName(nickname);
            binding.lastNameRow.setVisibility(View.GONE);
            binding.lastKanaRow.setVisibility(View.GONE);
            binding.addressTitle.setVisibility(View.GONE);
            binding.addressValue.setVisibility(View.GONE);
            if (binding.addressRow.getVisibility() == View.VISIBLE) {
                binding.kanaRow.requestFocus();
            } else if (binding.prefectureRow.getVisibility() == View.VISIBLE) {
                binding.firstNameRow.requestFocus();
            }
            binding.hiddenLabel.setText(getString(R.string.nickname));
            binding.kanaTitle.setText(getString(R.string.nickname));
        } else {
            viewModel.setName(lastName);
            viewModel.setKana(firstName);

            // With first-name-first ordering the last-name rows take focus; otherwise the kana and
            // first-name rows do, again chosen by visible locale row.
            if (firstNameFirst) {
                if (binding.addressRow.getVisibility() == View.VISIBLE) {
                    binding.lastNameRow.requestFocus();
                } else if (binding.prefectureRow.getVisibility() == View.VISIBLE) {
                    binding.lastKanaRow.requestFocus();
                }
            } else {
                if (binding.addressRow.getVisibility() == View.VISIBLE) {
                    binding.kanaRow.requestFocus();
                } else if (binding.prefectureRow.getVisibility() == View.VISIBLE) {
                    binding.firstNameRow.requestFocus();
                }
            }
        }

        // Requested after the name-row focus, so any enabled date flag overrides it; year wins
        // over month, month over day.
        if (yearEnabled) {
            binding.addressRowButton.requestFocus();
        } else if (monthEnabled) {
            binding.birthdayButtonRow.requestFocus();
        } else if (dayEnabled) {
            binding.nameRow.requestFocus();
        }
        binding.setViewModel(viewModel);
        // Runs only after every field has been seeded and the view model bound, so it sees the
        // complete initial input.
        viewModel.validate();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The binding field is kept, so the next onCreateView reuses the same binding instead of
        // inflating a new one.
        binding.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Reported through onDayInput, with a negative day raised to 0 first.
     */
    @Override
    public void onCancel() {
        if (day < 0) {
            day = 0;
        }
        listener.onDayInput(nickname, year, month, day, viewModel.isMale(), viewModel.isFemale(), viewModel.isOther());
    }

    /**
     * In edit mode, returns false to leave the back press to the host. Otherwise it reports the
     * gender flags through onBackToIconInput and consumes the press.
     */
    @Override
    public boolean onBackPressed() {
        if (isProfileEdit) {
            return false;
        } else {
            listener.onBackToIconInput(viewModel.isMale(), viewModel.isFemale(), viewModel.isOther());
            return true;
        }
    }

    /**
     * Reported through onMonthInput, with a negative month raised to 0 first.
     */
    @Override
    public void onDatePick() {
        if (month < 0) {
            month = 0;
        }
        listener.onMonthInput(nickname, year, month, day, viewModel.isMale(), viewModel.isFemale(), viewModel.isOther());
    }

    /**
     * The two checks are independent: setup mode reports onBackToIconInput, and an
     * EditProfileActivity host also gets handleBack, whose result is ignored. Both can run on one
     * call.
     */
    public void finishInput() {
        if (!isProfileEdit) {
            listener.onBackToIconInput(viewModel.isMale(), viewModel.isFemale(), viewModel.isOther());
        }
        if (getActivity() instanceof EditProfileActivity) {
            listener.handleBack();
        }
    }
}

/*
 * Shows a member-information edit form bound to an AccountInputInfo, checks its last name, first
 * name and email, and sends the text of tapped fields to a host listener. newInstance packs a
 * focus flag, the account data and a focus target into arguments. onCreateView unpacks them, binds
 * the data, picks the address or zip-code layout by locale, sets the first focus, wires click
 * handlers and enables the submit control from validateInputs. The error helpers and clearErrors
 * show or hide error texts and swap container backgrounds between the w0 and v0 drawables, and
 * onResetClicked clears the data and returns the form to that cleared state. A left D-pad press on
 * certain containers becomes the listener's back handling.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;

import jp.obnovio.android.R;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.databinding.FragmentEditAccountMemberInformationBinding;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.manager.ValidateManager;
import jp.obnovio.android.model.AccountInputInfo;
import jp.obnovio.android.model.PageInfo;

/**
 * The five field click handlers and handleBack do nothing while no listener is set, so the host
 * should call setInteractionListener before the user can interact.
 */
public class EditAccountMemberInformationFragment extends BaseFragment implements FragmentKeyDispatcher {
    /**
     * Read from arguments; when false, onCreateView skips the initial focus step and never reads
     * focusTarget.
     */
    private boolean defaultFocused;
    private AccountInputInfo accountInfo;
    private OnEditAccountMemberInformationFragmentInteractionListener listener;
    private FragmentEditAccountMemberInformationBinding binding;

    /**
     * Picks which container gets the first focus; only LAST_NAME, FIRST_NAME and EMAIL move focus,
     * and any other value falls to the default branch.
     */
    private EditAccountFragment.SelectorEditAccountList focusTarget;

    /**
     * The keys written here must match the ones onCreateView reads; putSerializable accepts both
     * objects because both are Serializable.
     */
    public static EditAccountMemberInformationFragment newInstance(
            boolean defaultFocused,
            AccountInputInfo accountInfo,
            EditAccountFragment.SelectorEditAccountList focusTarget) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isDefaultFocused", defaultFocused);
        bundle.putSerializable("ACCOUNT", accountInfo);
        bundle.putSerializable("FOCUS", focusTarget);
        EditAccountMemberInformationFragment fragment = new EditAccountMemberInformationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GoogleAnalyticsApi.sendPage(new PageInfo("設定｜アカウント設定｜会員情報の編集"));
        // The binding is kept after the first inflate, so a later onCreateView on the same
        // instance reuses the existing views instead of inflating new ones.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_account_member_information, container, false);
        }

        // arguments
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // The true default applies only when the key is absent; newInstance always writes it.
            defaultFocused = bundle.getBoolean("isDefaultFocused", true);
            accountInfo = (AccountInputInfo) bundle.getSerializable("ACCOUNT");
            focusTarget = (EditAccountFragment.SelectorEditAccountList) bundle.getSerializable("FOCUS");
        }

        // Exposes this fragment and the account data to the layout's binding variables before any
        // visibility or focus changes.
        binding.setFragment(this);
        binding.setAccountInputInfo(accountInfo);
        // Japanese locale shows addressContainer and hides zipCodeContainer; any other locale does
        // the reverse. The focus choices below and in onResetClicked test addressContainer's
        // visibility, so this must run first.
        if(LocaleManager.isJapanese(getContext())) {
            binding.addressContainer.setVisibility(View.VISIBLE);
            binding.zipCodeContainer.setVisibility(View.GONE);
        }else{
            binding.addressContainer.setVisibility(View.GONE);
            binding.zipCodeContainer.setVisibility(View.VISIBLE);
        }

        if (defaultFocused) {
            // Precondition: focusTarget must be non-null whenever defaultFocused is true, because
            // switching on a null enum throws. Example: FIRST_NAME with a Japanese locale focuses
            // genderContainer; with another locale it focuses prefectureContainer.
            switch (focusTarget) {
                case LAST_NAME:
                    if(binding.addressContainer.getVisibility() == View.VISIBLE){
                        binding.passwordContainer.requestFocus();
                    }else{
                        binding.birthdayContainer.requestFocus();
                    }
                    break;
                case FIRST_NAME:
                    if(binding.addressContainer.getVisibility() == View.VISIBLE) {
                        binding.genderContainer.requestFocus();
                    }else{
                        binding.prefectureContainer.requestFocus();
                    }
                    break;
                case EMAIL:
                    binding.emailContainer.requestFocus();
                    break;
                default:
                    break;
            }
        }
        // passwordContainer and birthdayContainer send lastNameValue and lastNameValueAlt through
        // onNameEntered. genderContainer and prefectureContainer send firstNameValue and
        // firstNameValueAlt through onKanaEntered. passwordLabel is the submit control.
        binding.passwordContainer.setOnClickListener(this::onLastNameClicked);
        binding.birthdayContainer.setOnClickListener(this::onFirstNameClicked);
        binding.genderContainer.setOnClickListener(this::onLastNameKanaClicked);
        binding.prefectureContainer.setOnClickListener(this::onFirstNameKanaClicked);
        binding.emailContainer.setOnClickListener(this::onEmailClicked);
        binding.passwordLabel.setOnClickListener(this::onSubmitClicked);

        // Validation runs once at view creation, so errors for the passed-in data show right away
        // and passwordLabel starts disabled if any of the three checks fails.
        setSubmitEnabled(validateInputs());

        return binding.getRoot();
    }

    /**
     * Focusable is toggled together with enabled, so D-pad navigation cannot land on the disabled
     * submit label.
     */
    private void setSubmitEnabled(boolean submitEnabled){
        binding.passwordLabel.setFocusable(submitEnabled);
        binding.passwordLabel.setEnabled(submitEnabled);
        binding.passwordLabel.setClickable(submitEnabled);
    }

    private void onLastNameClicked(View v) {
        if (listener != null) {
            listener.onNameEntered(binding.lastNameValue.getText().toString());
        }
    }

    private void onFirstNameClicked(View v) {
        if (listener != null) {
            listener.onNameEntered(binding.lastNameValueAlt.getText().toString());
        }
    }

    private void onLastNameKanaClicked(View v) {
        if (listener != null) {
            listener.onKanaEntered(binding.firstNameValue.getText().toString());
        }
    }

    private void onFirstNameKanaClicked(View v) {
        if (listener != null) {
            listener.onKanaEntered(binding.firstNameValueAlt.getText().toString());
        }
    }

    private void onEmailClicked(View v) {
        if (listener != null) {
            listener.onEmailEntered(binding.emailValue.getText().toString());
        }
    }

    /**
     * Asks the host to hide its submit control by passing false.
     */
    private void onSubmitClicked(View v) {
        listener.setSubmitVisible(false);
    }

    public void setInteractionListener(OnEditAccountMemberInformationFragmentInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the listener's answer, or false when none is set, so the key event counts as
     * unhandled.
     */
    public boolean handleBack() {
        if (listener != null) {
            return listener.handleBack();
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only these four views turn a left press into back handling; everywhere else false is
        // returned and normal focus movement proceeds. Checking ACTION_DOWN keeps the matching
        // key-up from firing back a second time.
        if (binding.passwordContainer.hasFocus()
                || binding.emailContainer.hasFocus()
                || binding.emailLabel.hasFocus()
                || binding.birthdayContainer.hasFocus()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                return handleBack();
            }
        }
        return false;
    }

    /**
     * All three validators run, not just the first to fail, so each failing field shows its own
     * message; a null or empty message counts as valid. Example: a bad email alone returns false
     * and calls only showEmailError, leaving the name error views as they were.
     */
    private boolean validateInputs() {
        ValidateManager manager = new ValidateManager(getContext());
        String lastNameKanaError = manager.validateKanaName(accountInfo.lastName);
        String firstNameError = manager.validateName(accountInfo.firstName);
        String emailError = manager.validateEmail(accountInfo.email);

        boolean isValid = true;
        if (!TextUtils.isEmpty(lastNameKanaError)) {
            isValid = false;
            showLastNameError(lastNameKanaError);
        }
        if (!TextUtils.isEmpty(firstNameError)) {
            isValid = false;
            showFirstNameError(firstNameError);
        }
        if (!TextUtils.isEmpty(emailError)){
            isValid = false;
            showEmailError(emailError);
        }
        return isValid;
    }

    /**
     * The error shows only while lastName is non-null. A null lastName hides both error texts and
     * restores the v0 backgrounds even when the validator returned a message. The primary and Alt
     * views are always updated together.
     */
    private void showLastNameError(String error) {
        if (accountInfo.lastName != null) {
            binding.lastNameErrorText.setText(error);
            binding.lastNameErrorText.setVisibility(View.VISIBLE);
            binding.passwordContainer.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.w0, null));
            binding.lastNameErrorTextAlt.setText(error);
            binding.lastNameErrorTextAlt.setVisibility(View.VISIBLE);
            binding.birthdayContainer.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.w0, null));

        } else {
            binding.lastNameErrorText.setVisibility(View.GONE);
            binding.passwordContainer.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.v0, null));
            binding.lastNameErrorTextAlt.setVisibility(View.GONE);
            binding.birthdayContainer.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.v0, null));
        }
    }

    /**
     * Same null rule as showLastNameError, applied to firstName, firstNameErrorText with
     * genderContainer, and the Alt text with prefectureContainer.
     */
    private void showFirstNameError(String error) {
        if (accountInfo.firstName != null) {
            binding.firstNameErrorText.setText(error);
            binding.firstNameErrorText.setVisibility(View.VISIBLE);
            binding.genderContainer.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.w0, null));
            binding.firstNameErrorTextAlt.setText(error);
            binding.firstNameErrorTextAlt.setVisibility(View.VISIBLE);
            binding.prefectureContainer.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.w0, null));
        } else {
            binding.firstNameErrorText.setVisibility(View.GONE);
            binding.genderContainer.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.v0, null));
            binding.firstNameErrorTextAlt.setVisibility(View.GONE);
            binding.prefectureContainer.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.v0, null));
        }
    }

    /**
     * Hides every error text and sets all five containers back to v0 regardless of the field
     * values, unlike the show helpers, which decide from null fields.
     */
    void clearErrors() {
        binding.emailErrorText.setText(null);
        binding.emailErrorText.setVisibility(View.GONE);
        binding.emailContainer.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.v0, null));
        binding.firstNameErrorText.setText(null);
        binding.firstNameErrorText.setVisibility(View.GONE);
        binding.genderContainer.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.v0, null));
        binding.firstNameErrorTextAlt.setText(null);
        binding.firstNameErrorTextAlt.setVisibility(View.GONE);
        binding.prefectureContainer.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.v0, null));
        binding.lastNameErrorText.setText(null);
        binding.lastNameErrorText.setVisibility(View.GONE);
        binding.passwordContainer.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.v0, null));
        binding.lastNameErrorTextAlt.setText(null);
        binding.lastNameErrorTextAlt.setVisibility(View.GONE);
        binding.birthdayContainer.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.v0, null));
    }

    /**
     * Focus moves first, then the data is cleared and rebound so the inputs show the cleared
     * values. Submit is disabled directly instead of through validateInputs, and clearErrors runs
     * last so no error stays visible for the cleared fields.
     */
    public void onResetClicked(View v) {
        if(binding.addressContainer.getVisibility() == View.VISIBLE){
            binding.passwordContainer.requestFocus();
        }else{
            binding.birthdayContainer.requestFocus();
        }
        accountInfo.clearName();
        accountInfo.clearEmail();
        setSubmitEnabled(false);
        binding.setAccountInputInfo(accountInfo);
        clearErrors();
    }

    /**
     * Public so callers outside the class can set the email error; as with the name helpers, a
     * null email hides it instead of showing the message.
     */
    public void showEmailError(String error) {
        if (accountInfo.email != null) {
            binding.emailErrorText.setText(error);
            binding.emailErrorText.setVisibility(View.VISIBLE);
            binding.emailContainer.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.w0, null));
        } else {
            binding.emailErrorText.setVisibility(View.GONE);
            binding.emailContainer.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.v0, null));
        }
    }

    //region interface OnEditAccountMemberInformationFragmentInteractionListener
    public interface OnEditAccountMemberInformationFragmentInteractionListener {
        /**
         * Receives lastNameValue or lastNameValueAlt text when passwordContainer or
         * birthdayContainer is clicked.
         */
        void onNameEntered(String value);

        /**
         * Receives firstNameValue or firstNameValueAlt text when genderContainer or
         * prefectureContainer is clicked.
         */
        void onKanaEntered(String value);

        void onEmailEntered(String value);

        /**
         * Called only with false, from the submit label's click handler.
         */
        void setSubmitVisible(boolean visible);

        /**
         * The result becomes the return value of dispatchKeyEvent, so true marks the left press as
         * consumed.
         */
        boolean handleBack();
    }
    //endregion
}

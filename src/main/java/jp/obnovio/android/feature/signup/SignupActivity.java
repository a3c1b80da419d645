/*
 * Hosts the signup flow. It watches the view model's current step and shows a fragment for each
 * step type in the step container. The account form's values live in one AccountInputInfo that
 * survives configuration changes. The form hands off to single-field screens for names, password
 * and birth date; each callback writes into that object and reopens the form with focus on the
 * field just edited. The launching intent must come from createIntent or createIntentWithStepType,
 * because onCreate reads the step type extra to build the view model; confirming the welcome
 * screen finishes with a success result.
 */
package jp.obnovio.android.feature.signup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.databinding.ActivitySignupBinding;
import jp.obnovio.android.feature.signup.accountinfoinput.AccountInfoInputFragment;
import jp.obnovio.android.feature.signup.accountinfoinput.AccountPassword;
import jp.obnovio.android.feature.signup.inputverificationcode.InputVerificationCodeFragment;
import jp.obnovio.android.feature.signup.mailverification.MainVerificationFragment;
import jp.obnovio.android.feature.signup.planselect.PlanSelectFragment;
import jp.obnovio.android.feature.signup.step.AccountInfoInputStep;
import jp.obnovio.android.feature.signup.step.MailVerificationStep;
import jp.obnovio.android.feature.signup.step.PlanSelectStep;
import jp.obnovio.android.feature.signup.step.Step;
import jp.obnovio.android.feature.signup.step.VerificationCodeInputStep;
import jp.obnovio.android.feature.signup.welcome.RegisterInfo;
import jp.obnovio.android.feature.signup.welcome.RegisterWelcomeFragment;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.AccountInputInfo;
import jp.obnovio.android.ui.activity.BaseActivity;
import jp.obnovio.android.ui.fragment.InputNameFragment;
import jp.obnovio.android.ui.fragment.InputNumberOnlyFragment;
import jp.obnovio.android.ui.fragment.InputPasswordFragment;

public class SignupActivity extends BaseActivity
        implements AccountInfoInputFragment.OnInteractionListener,
                   RegisterWelcomeFragment.OnRegisterWelcomeFragmentInteractionListener,
                   InputNumberOnlyFragment.OnInputNumberOnlyFragmentInteractionListener,
        InputNameFragment.OnInputNameFragmentFragmentInteractionListener {

    private ActivitySignupBinding binding;
    private SignupViewModel viewModel;
    /**
     * Form values shared by every input screen, edited in place by the callbacks below and handed
     * back by onRetainCustomNonConfigurationInstance.
     */
    private AccountInputInfo accountInfo;

    /**
     * Maps the birth-date field being edited to the form focus, checking year, then month, then
     * day, so year and month both true gives BIRTH_YEAR. With all three false it throws
     * IllegalStateException, so callers must set at least one flag.
     */
    private AccountInfoInputFragment.InitFocus resolveInitFocus(boolean isInitYear,
                                                                boolean isInitMonth,
                                                                boolean isInitDay) {
        if (isInitYear) {
            return AccountInfoInputFragment.InitFocus.BIRTH_YEAR;

        } else if (isInitMonth) {
            return AccountInfoInputFragment.InitFocus.BIRTH_MONTH;

        } else if (isInitDay) {
            return AccountInfoInputFragment.InitFocus.BIRTH_DAY;

        } else {
            throw new IllegalStateException("Birthday is not inputted!");
        }
    }

    /**
     * Set-top boxes get StepType.SVOD and other devices SVOD_TVOD; both start the view model on
     * Plan.SVOD_TVOD.
     */
    public static Intent createIntent(Context context) {
        StepType stepType;
        if (HuluUtils.isSetTopBox()) {
            stepType = StepType.SVOD;
        } else {
            stepType = StepType.SVOD_TVOD;
        }

        return createIntentWithStepType(context, stepType);
    }

    public static Intent createIntentWithStepType(Context context, StepType stepType) {
        Intent intent = new Intent(context, SignupActivity.class);
        // This key must match the one read in createViewModel.
        intent.putExtra("step_type", stepType);
        return intent;
    }

    /**
     * The factory is used only when this activity has no view model yet; after a configuration
     * change the provider returns the retained one, and the step type built into this factory goes
     * unused.
     */
    private SignupViewModel createViewModel() {
        StepType stepType = (StepType)getIntent().getSerializableExtra("step_type");
        SignupViewModel.Factory factory = new SignupViewModel.Factory(stepType);
        return new ViewModelProvider(this, factory).get(SignupViewModel.class);
    }

    /**
     * Copies the email and verification session id held by the view model into the form values
     * before opening the form. The first focused field is the last name under a Japanese locale
     * and the first name otherwise.
     */
    private void showAccountInfoInput(AccountInfoInputStep step) {
        accountInfo.email = viewModel.getEmail();
        accountInfo.emailVerificationSessionId = viewModel.getEmailVerificationSessionId();
        AccountInfoInputFragment.InitFocus initFocus;
        if (LocaleManager.isJapanese(this)) {
            initFocus = AccountInfoInputFragment.InitFocus.LAST_NAME;
        } else {
            initFocus = AccountInfoInputFragment.InitFocus.FIRST_NAME;
        }
        replaceFragment(AccountInfoInputFragment.newInstance(
                viewModel.getPlan(), accountInfo, initFocus));
    }

    private void showMailVerification(MailVerificationStep step) {
        Fragment fragment = MainVerificationFragment.newInstance();
        replaceFragment(fragment);
    }

    private void showPlanSelect(PlanSelectStep step) {
        replaceFragment(PlanSelectFragment.newInstance());
    }

    private void showVerificationCodeInput(VerificationCodeInputStep step) {
        replaceFragment(InputVerificationCodeFragment.newInstance(step));
    }

    /**
     * A step of any other type is ignored, and the current fragment stays on screen.
     */
    private void showStep(Step step) {
        if (step instanceof MailVerificationStep) {
            showMailVerification((MailVerificationStep)step);

        } else if (step instanceof VerificationCodeInputStep) {
            showVerificationCodeInput((VerificationCodeInputStep)step);

        } else if (step instanceof PlanSelectStep) {
            showPlanSelect((PlanSelectStep)step);

        } else if (step instanceof AccountInfoInputStep) {
            showAccountInfoInput((AccountInfoInputStep)step);
        }
    }

    /**
     * Every step and input screen passes through here into R.id.Y2, tagged with the fragment's
     * simple class name and added to the back stack. onBackPressed below never pops that stack
     * itself.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.Y2, fragment, fragment.getClass().getSimpleName());
        transaction.addToBackStack(null);
        transaction.commit();
    }


    @Override
    public void setBirthDay(int birthDay) {
        // Opens the number-only screen prefilled with the current day as text, so 7 becomes "7";
        // nothing is stored here.
        replaceFragment(InputNumberOnlyFragment.newDayInstance(String.valueOf(birthDay), false));
    }

    @Override
    public void onFirstNameInput(String name) {
        accountInfo.firstName = name;
        replaceFragment(AccountInfoInputFragment.newInstance(
                viewModel.getPlan(), accountInfo, AccountInfoInputFragment.InitFocus.FIRST_NAME));
    }

    @Override
    public void setGender(AccountInputInfo.Gender gender) {
        accountInfo.gender = gender;
    }

    @Override
    public void setBirthMonth(int birthMonth) {
        replaceFragment(InputNumberOnlyFragment.newMonthInstance(String.valueOf(birthMonth), false));
    }

    /**
     * A confirmed name that is still null becomes an empty string, and the form reopens focused on
     * that same name field.
     */
    @Override
    public void onNameConfirmed(boolean isFirstName) {
        if (isFirstName) {
            if(accountInfo.firstName == null){
                accountInfo.firstName = "";
            }
        } else {
            if (accountInfo.lastName == null) {
                accountInfo.lastName = "";
            }
        }

        AccountInfoInputFragment.InitFocus initFocus;

        if (isFirstName) {
            initFocus = AccountInfoInputFragment.InitFocus.FIRST_NAME;
        } else {
            initFocus = AccountInfoInputFragment.InitFocus.LAST_NAME;
        }

        replaceFragment(AccountInfoInputFragment.newInstance(
                viewModel.getPlan(), accountInfo, initFocus));
    }

    @Override
    public void setName(String value, boolean isFirstName) {
        // The name screen reports back to this activity through the listener set just below.
        InputNameFragment fragment = InputNameFragment.newInstance(value, isFirstName);
        fragment.setListener(this);
        replaceFragment(fragment);
    }

    @Override
    public void onWelcomeConfirmed() {
        finishSignupWithSuccess();
    }

    @Override
    public void onNicknameInput(String nickname) {

    }

    @Override
    public boolean handleBack() {
        return false;
    }

    /**
     * The password screen gets its own listener, and both its submit and its back paths reopen the
     * form focused on the password field through the static helpers.
     */
    @Override
    public void setPassword(String value) {
        InputPasswordFragment fragment = InputPasswordFragment.newInstance(value);
        fragment.setListener(new InputPasswordFragment.OnFragmentInteractionListener() {
            @Override
            public boolean handleBack() {
                return false;
            }

            @Override
            public void onPasswordSubmitted(String startPassword) {
                // Submitting replaces the stored password with the entered one.
                accountInfo.password = startPassword;
                showFragment(SignupActivity.this, AccountInfoInputFragment.newInstance(
                        getViewModel(SignupActivity.this).getPlan(),
                        getAccountInfo(SignupActivity.this), AccountInfoInputFragment.InitFocus.PASSWORD
                ));
            }

            @Override
            public boolean onBackRequested() {
                if (accountInfo.password == null) {
                    accountInfo.password = "";
                }
                showFragment(SignupActivity.this, AccountInfoInputFragment.newInstance(
                        getViewModel(SignupActivity.this).getPlan(),
                        getAccountInfo(SignupActivity.this), AccountInfoInputFragment.InitFocus.PASSWORD
                ));
                return true;
            }


        });
        replaceFragment(fragment);
    }

    /**
     * Only the flagged field changes. Non-digits are stripped and the rest is read as decimal, so
     * "19 90" becomes 1990, and an empty value resets the field to 0. A year is stored only when
     * it parses above zero, so "0000" keeps the earlier year, while month and day take any parsed
     * number. A non-empty value with no digits gives parseInt an empty string, which throws
     * NumberFormatException.
     */
    @Override
    public void onTextSubmitted(String value, boolean isYear, boolean isMonth, boolean isDay) {
        int newValue;
        if (isYear) {
            if (!value.isEmpty()) {
                newValue = Integer.parseInt(value.replaceAll("[^0-9]", ""), 10);
                if (newValue > 0) {
                    accountInfo.birthYear = newValue;
                }
            } else {
                accountInfo.birthYear = 0;
            }

        } else {
            if (isMonth) {
                if (!value.isEmpty()) {
                    newValue = Integer.parseInt(value.replaceAll("[^0-9]", ""), 10);
                    accountInfo.birthMonth = newValue;
                } else {
                    accountInfo.birthMonth = 0;
                }

            } else {
                if (isDay) {
                    if (!value.isEmpty()) {
                        newValue = Integer.parseInt(value.replaceAll("[^0-9]", ""), 10);
                        accountInfo.birthDay = newValue;
                    } else {
                        accountInfo.birthDay = 0;
                    }
                }
            }
        }

        // The same flags pick the focus, so a call with no flag set stores nothing and then throws
        // from resolveInitFocus.
        AccountInfoInputFragment.InitFocus initFocus = resolveInitFocus(isYear, isMonth, isDay);
        replaceFragment(AccountInfoInputFragment.newInstance(
                viewModel.getPlan(), accountInfo, initFocus));
    }

    @Override
    public void onSelectionConfirmed(boolean isInitYear, boolean isInitMonth, boolean isInitDay) {
        AccountInfoInputFragment.InitFocus initFocus =
                resolveInitFocus(isInitYear, isInitMonth, isInitDay);
        replaceFragment(AccountInfoInputFragment.newInstance(
                viewModel.getPlan(), accountInfo, initFocus));
    }

    public void finishSignupWithSuccess() {
        // The result carries the extra "isLoginSuccessful" set to true.
        setResult(RESULT_OK, new Intent().putExtra("isLoginSuccessful", true));
        finish();
    }

    @Override
    public void onBackPressed() {
        // The fragment in R.id.Y2 gets the first chance to handle back. If it declines or is no
        // delegator, the activity finishes rather than popping its back stack.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.Y2);
        if (fragment instanceof FragmentBackPressedDelegator) {
            if (((FragmentBackPressedDelegator)fragment).onBackPressed()) {
                return;
            }
        }

        finish();
    }

    /**
     * These static accessors let the password listener reach this activity's fields and
     * replaceFragment.
     */
    static AccountInputInfo getAccountInfo(SignupActivity signupActivity) {
        return signupActivity.accountInfo;
    }

    static SignupViewModel getViewModel(SignupActivity signupActivity) {
        return signupActivity.viewModel;
    }

    static void showFragment(SignupActivity signupActivity, Fragment fragment) {
        signupActivity.replaceFragment(fragment);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys go first to a FragmentKeyDispatcher in the content container, and only events it
        // does not consume reach normal dispatch.
        Fragment fragment = getSupportFragmentManager().findFragmentById(binding.contentContainer.getId());

        if ((fragment instanceof FragmentKeyDispatcher)) {
            if (((FragmentKeyDispatcher) fragment).dispatchKeyEvent(event)) {
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void register(RegisterInfo registerInfo) {
        // Unlike replaceFragment, this puts the welcome screen into R.id.r8 and makes the content
        // frame visible first.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        binding.contentFrame.setVisibility(View.VISIBLE);

        String tag = RegisterWelcomeFragment.class.getSimpleName();
        transaction.replace(R.id.r8, RegisterWelcomeFragment.newInstance(registerInfo), tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onLastNameInput(String name) {
        accountInfo.lastName = name;
        replaceFragment(AccountInfoInputFragment.newInstance(
                viewModel.getPlan(), accountInfo, AccountInfoInputFragment.InitFocus.LAST_NAME));
    }

    @Override
    public void setBirthYear(int birthYear) {
        replaceFragment(InputNumberOnlyFragment.newYearInstance(String.valueOf(birthYear), false));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_signup);
        viewModel = createViewModel();
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(SignupActivity.this);
        // The form values are carried over a configuration change, like the retained view model
        // keeps email, plan and code; otherwise a new AccountInputInfo is created.
        Object retained = getLastCustomNonConfigurationInstance();
        accountInfo = retained instanceof AccountInputInfo
                ? (AccountInputInfo) retained : new AccountInputInfo();
        // Each new step value swaps the shown fragment through showStep, and the observer stops
        // with this activity's lifecycle.
        viewModel.currentStep.observe(this, this::showStep);
        // Rewinds to the first step unless the form values were carried over a configuration
        // change.
        if (!(retained instanceof AccountInputInfo)) {
            viewModel.resetStep();
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Hands the form values to the next onCreate after a configuration change.
        return accountInfo;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the binding from its views once the activity is destroyed.
        binding.unbind();
    }

    @Override
    public void checkPassword(AccountPassword accountPassword) {
        // Stores the password and whether it is shown, without changing screens.
        accountInfo.password = accountPassword.getPassword();
        accountInfo.isPasswordDisplay = accountPassword.isVisible();
    }

    @Override
    public void showBackDialog() {
        // Moves the flow back one step; at the first step nothing changes.
        viewModel.previousStep();
    }


}

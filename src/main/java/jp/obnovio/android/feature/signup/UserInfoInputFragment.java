/*
 * Drives the sign-up step where a member enters name, gender, birthday and password, then finishes
 * registration either at once or through a Google Play subscription purchase. The arguments from
 * newInstance are read in onCreate to build UserInfoInputViewModel. Its eventStream and loading
 * LiveData are observed in onCreateView and routed through handleViewModelEvent and
 * updateProgress. For a logged-in user with a classic or canceled profile, the stored account and
 * profile are fetched and, if complete, copied into the form and locked. After a UserRegistered
 * event, the non-TVOD path launches billing, registers the purchase through GooglePlayApi and
 * reports to Listener, while the TVOD path reports to Listener straight away.
 */
package jp.obnovio.android.feature.signup;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.Purchase;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adjust.AdjustEventType;
import jp.obnovio.android.adjust.AdjustManager;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.account.AccountApi;
import jp.obnovio.android.api.google_play.GooglePlayApi;
import jp.obnovio.android.databinding.FragmentUserInfoInputBinding;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.manager.ValidateManager;
import jp.obnovio.android.model.Gender;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.model.api.GetAccountProfileResponseEntity;
import jp.obnovio.android.model.api.GooglePlaySubscription;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.ui.fragment.DatePickerFragment;
import jp.obnovio.android.ui.fragment.GeneralDialogFragment;
import jp.obnovio.android.ui.view.TextViewEx;
import jp.obnovio.android.ui.view.select.item.SelectableGenderItem;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.utils.billing.BillingDataSource;
import jp.obnovio.android.utils.billing.sku.SubscriptionSku;

/**
 * Also acts as the back-press delegate, forwarding to the view model, and as the listener for the
 * back-confirm dialog.
 */
public class UserInfoInputFragment extends BaseFragment implements FragmentBackPressedDelegator, GeneralDialogFragment.GeneralDialogFragmentListener {

    public static final String TAG = "UserInfoInputFragment";

    private UserInfoInputViewModel viewModel;
    private FragmentUserInfoInputBinding binding;
    /**
     * Starts empty and is only filled in onSubscriptionSuccess, so the TVOD path hands Listener
     * whatever value it holds at that moment, normally the empty string.
     */
    private String paymentMethodText = "";
    private final BillingDataSource billingDataSource = BillingDataSource.getInstance();

    /**
     * Created in onStart and cleared and nulled in onStop, so Rx subscriptions are only tracked
     * while this is non-null; every add is guarded for that reason.
     */
    private CompositeDisposable disposables;

    private Listener listener;

    /**
     * Holds values loaded from an existing account, so that fillAccountFields can copy them into
     * the form as one step.
     */
    private static class Account {
        public String firstName;
        public String lastName;
        public Gender gender;
        public String birthday;
        public String email;
        public boolean receiveMailMagazines;
        /**
         * Requires a non-null gender and non-empty first name, last name, birthday and email;
         * receiveMailMagazines is not part of the check. For example, an account with every field
         * set but an empty birthday returns false.
         */
        public boolean isComplete() {
            if(gender == null) return false;
            for(String s : Arrays.asList(firstName, lastName, birthday, email)) {
                if (TextUtils.isEmpty(s)) return false;
            }
            return true;
        }
    }

    /**
     * Filled in two stages: names in loadAccountNamesAndProfile, then email, birthday and gender
     * in onAccountProfileLoaded.
     */
    private final Account account = new Account();
    /**
     * Kept so onDestroyView can remove the same instance from the view tree observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private boolean isTvodMemberRegistration;

    /**
     * Returns the empty string, meaning no error, when detached or when the field has no text.
     * Otherwise the validator's message for inputA is returned, and updateNameErrors shows it in
     * labelB.
     */
    private String getFirstNameError(ValidateManager validateManager) {
        Context context = getContext();
        if (context == null) {
            return "";
        }

        Editable text = binding.inputA.getText();
        return text != null ? validateManager.validateName(text.toString()) : "";
    }

    /**
     * Same as getFirstNameError but reads inputB, whose message updateNameErrors shows in labelC.
     */
    private String getLastNameError(ValidateManager validateManager) {
        Context context = getContext();
        if (context == null) {
            return "";
        }

        Editable text = binding.inputB.getText();
        return text != null ? validateManager.validateName(text.toString()) : "";
    }

    /**
     * Unlike the name getters, a null Editable is still sent to the validator as the empty string,
     * so the result depends on what validatePassword returns for "".
     */
    private String getPasswordError(ValidateManager validateManager) {
        Context context = getContext();
        if (context == null) {
            return "";
        }

        Editable text = binding.inputC.getText();
        return text != null ? validateManager.validatePassword(text.toString()) : validateManager.validatePassword("");
    }

    public interface Listener {
        /**
         * Receives the payment method label, which may be empty, together with the registered
         * email, names and the trial flag read from the view model.
         */
        void onRegistrationComplete(String paymentMethodText, String email, String firstName, String lastName, boolean isTrialFlow);
    }

    /**
     * Runs as the flatMap step of loadAccountInfo: it stores the account names and then returns
     * the profile request for the given profile's uuid_in_schema, whose result reaches
     * onAccountProfileLoaded.
     */
    private ObservableSource loadAccountNamesAndProfile(UserProfile userProfile, jp.obnovio.android.model.Account getAccountResponseEntity) {
        account.firstName = getAccountResponseEntity.getFirstName();
        account.lastName = getAccountResponseEntity.getLastName();
        return Api.getAccountProfile(userProfile.uuid_in_schema);
    }

    /**
     * Completes the Account fields; fillAccountFields then fills the form only if all the required
     * values are present.
     */
    private void onAccountProfileLoaded(GetAccountProfileResponseEntity getAccountProfileResponseEntity) {
        account.email = getAccountProfileResponseEntity.getEmail();
        account.birthday = getAccountProfileResponseEntity.getBirthday();
        account.gender = getAccountProfileResponseEntity.getGender();
        fillAccountFields();
    }

    private void onAccountError(Throwable throwable) {
        Log.d(TAG, "getAccount throwable:" + throwable);
        showError(throwable);
    }

    /**
     * Dispatches view-model events by type, and an unmatched event type is ignored.
     */
    private void handleViewModelEvent(UserInfoInputViewModel.Event event) {
        if (event instanceof UserInfoInputViewModel.ShowUrl) {
            UserInfoInputViewModel.ShowUrl showUrl = (UserInfoInputViewModel.ShowUrl) event;
            openUrl(showUrl.getUrl());
        } else if (event instanceof UserInfoInputViewModel.ShowSimpleMessage) {
            UserInfoInputViewModel.ShowSimpleMessage showSimpleMessage = (UserInfoInputViewModel.ShowSimpleMessage) event;
            String message = getString(showSimpleMessage.getMessageRes());
            showMessage(message);
        } else if (event instanceof UserInfoInputViewModel.ShowErrorMessage) {
            UserInfoInputViewModel.ShowErrorMessage errorMessage = (UserInfoInputViewModel.ShowErrorMessage) event;
            showError(errorMessage.getError());
            // When the error is not shown as a dialog, re-running validation puts the inline field
            // errors on screen as well.
            if (!errorMessage.getShowDialog()) {
                validateInputs();
            }
        } else if(event instanceof UserInfoInputViewModel.ShowBackConfirm) {
            showBackConfirmDialog();
        } else if (event instanceof UserInfoInputViewModel.UserRegistered) {
            UserInfoInputViewModel.UserRegistered userRegistered = (UserInfoInputViewModel.UserRegistered) event;
            // Non-TVOD registrations go through the subscription purchase, with getSkipDialog
            // passed as shouldResume. TVOD registrations notify the listener right away, without a
            // purchase.
            if(!isTvodMemberRegistration) {
                startTrialPurchase(userRegistered.getSkipDialog());
            }else{
                if (listener != null) {
                    listener.onRegistrationComplete(paymentMethodText, viewModel.getEmail(), viewModel.getFirstName(), viewModel.getLastName(), viewModel.isTrialFlow());
                }
            }
        }
    }

    private void updateProgress(Boolean loading) {
        if (loading) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    /**
     * Bridges purchase LiveData events to verifyPurchase, keeping the shouldResume flag captured
     * when the billing flow started.
     */
    private void onPurchaseResult(boolean shouldResume, Purchase purchase) {
        verifyPurchase(purchase, shouldResume);
    }

    /**
     * The isAdded guard stops UI and listener work once the fragment has been detached while the
     * request was running.
     */
    private void onSubscriptionSuccess(boolean shouldResume, GooglePlaySubscription googlePlaySubscription) {
        if (!isAdded()) return;

        hideProgress();
        Context context = getContext();
        if (context != null) {
            paymentMethodText = googlePlaySubscription.account.getPaymentMethodName(context);
        }
        // Stores the access token returned with the subscription in preferences, using the
        // application context so that it does not depend on the fragment's context.
        PreferenceUtil.setAccessToken(Application.getAppContext(), googlePlaySubscription.accessToken);

        // A resumed subscription is tracked as RESTART_SUBSCRIPTION; otherwise the event is
        // TRIAL_REGISTERED.
        if (shouldResume) {
            AdjustManager.getInstance().trackEvent(AdjustEventType.RESTART_SUBSCRIPTION);
        } else {
            AdjustManager.getInstance().trackEvent(AdjustEventType.TRIAL_REGISTERED);
        }

        if (listener != null) {
            listener.onRegistrationComplete(paymentMethodText, viewModel.getEmail(), viewModel.getFirstName(), viewModel.getLastName(), viewModel.isTrialFlow());
        }
    }

    /**
     * Skips all work when detached; otherwise it hides the progress started in verifyPurchase and
     * shows the error.
     */
    private void onSubscriptionError(Throwable throwable) {
        if (!isAdded()) return;

        hideProgress();
        showError(throwable);
    }

    /**
     * The argument keys written here must match those read in onCreate.
     */
    public static UserInfoInputFragment newInstance(
            String mailAddress,
            String mailVerificationSessionId,
            boolean isTvodMemberRegistration
    ) {
        UserInfoInputFragment fragment = new UserInfoInputFragment();
        Bundle args = new Bundle();
        args.putString("mail_address", mailAddress);
        args.putString("mail_verification_session_id", mailVerificationSessionId);
        args.putBoolean("is_tvod_member_registration", isTvodMemberRegistration);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows iconOne and rowLayoutOne with the message when getBirthdayError returns text, and
     * hides both when it returns empty.
     */
    private void updateBirthdayError(ValidateManager validateManager) {
        String s = getBirthdayError(validateManager);
        if (!TextUtils.isEmpty(s)) {
            binding.iconOne.setVisibility(View.VISIBLE);
            binding.rowLayoutOne.setVisibility(View.VISIBLE);
            binding.labelA.setText(s);
        }else {
            binding.iconOne.setVisibility(View.GONE);
            binding.rowLayoutOne.setVisibility(View.GONE);
        }
    }

    private void setupBirthdayPicker() {
        // With no complete birthday in the view model, the picker opens on its default date;
        // otherwise it opens on the stored date.
        binding.labelD.setOnClickListener(view -> {
            DatePickerFragment fragment;
            if (viewModel == null ||
                    TextUtils.isEmpty(viewModel.getBirthYear()) ||
                    TextUtils.isEmpty(viewModel.getBirthMonth()) ||
                    TextUtils.isEmpty(viewModel.getBirthDay())) {
                fragment = DatePickerFragment.newInstance();
            } else {
                int year = Integer.parseInt(viewModel.getBirthYear());
                // DatePickerFragmentでの月指定は0オリジンなので-1が必要
                int month = Integer.parseInt(viewModel.getBirthMonth()) - 1;
                int day = Integer.parseInt(viewModel.getBirthDay());
                fragment = DatePickerFragment.newInstanceWithDate(year, month, day);
            }
            fragment.showPicker(getChildFragmentManager(), (datePicker, year1, month, day) -> {
                // The callback can arrive after the fragment is detached, and getString would then
                // fail, so it returns early.
                if (getContext() == null) {
                    return;
                }

                String year = String.valueOf(year1);
                String monthStr = String.valueOf(month);
                String dayStr = String.valueOf(day);
                // The same year, month and day strings are both shown in labelD and passed to the
                // view model, so the label and the model hold one value.
                String birthdayText = getString(R.string.dateFormat, year, monthStr, dayStr);
                binding.labelD.setText(birthdayText);

                if (viewModel != null) {
                    viewModel.onBirthDayChanged(year, monthStr, dayStr);
                }
            });
        });
    }

    /**
     * Shows the gender error icon and row only while nothing is selected in genderSelector.
     */
    private void updateGenderVisibility() {
        if ((SelectableGenderItem) binding.genderSelector.getSelectedItem() == null) {
            binding.iconTwo.setVisibility(View.VISIBLE);
            binding.rowLayoutTwo.setVisibility(View.VISIBLE);
        } else {
            binding.iconTwo.setVisibility(View.GONE);
            binding.rowLayoutTwo.setVisibility(View.GONE);
        }
    }

    /**
     * Infers whether the soft keyboard is open from how much of the window height is hidden, and
     * only reports a change. For example, with a density of 2.0 the 148dp threshold becomes 296px.
     * A 1920px root view with a visible frame from 0 to 1000 hides 920px, so the keyboard counts
     * as visible.
     */
    private void setupKeyboardListener() {
        View root = binding.getRoot();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visibleFrame = new Rect();
            private boolean wasVisible;

            @Override
            public void onGlobalLayout() {
                DisplayMetrics metrics = root.getResources().getDisplayMetrics();
                int threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 148, metrics);

                root.getWindowVisibleDisplayFrame(visibleFrame);
                int screenHeight = root.getRootView().getHeight();
                boolean isVisible = screenHeight - (visibleFrame.bottom - visibleFrame.top) >= threshold;

                // Tracking wasVisible means setKeyboardVisible runs only on transitions, not on
                // every layout pass.
                if (isVisible != wasVisible) {
                    wasVisible = isVisible;
                    setKeyboardVisible(isVisible);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Handles four cases: both names invalid, last name only, first name only, or neither. inputB
     * and labelC belong to the last name, inputA and labelB to the first name, and rowLayoutThree
     * is the row they share.
     */
    private void updateNameErrors(ValidateManager validateManager) {
        Context context = getContext();
        if (context == null) return;

        String lastNameError = getLastNameError(validateManager);
        String firstNameError = getFirstNameError(validateManager);

        // The row is shared, so in each error case both borders and both labels are set
        // explicitly; that way no state from an earlier validation carries over.
        if (!TextUtils.isEmpty(lastNameError) && !TextUtils.isEmpty(firstNameError)) {

            binding.inputB.setBackground(ContextCompat.getDrawable(context, R.drawable.error_border));
            binding.inputA.setBackground(ContextCompat.getDrawable(context, R.drawable.error_border));
            binding.rowLayoutThree.setVisibility(View.VISIBLE);
            binding.labelC.setVisibility(View.VISIBLE);
            binding.labelB.setVisibility(View.VISIBLE);
            binding.labelC.setText(lastNameError);
            binding.labelB.setText(firstNameError);

        } else if (!TextUtils.isEmpty(lastNameError)) {

            binding.inputB.setBackground(ContextCompat.getDrawable(context, R.drawable.error_border));
            binding.inputA.setBackground(ContextCompat.getDrawable(context, R.drawable.underline_input_border));
            binding.rowLayoutThree.setVisibility(View.VISIBLE);
            binding.labelC.setVisibility(View.VISIBLE);
            binding.labelB.setVisibility(View.GONE);
            binding.labelC.setText(lastNameError);

        } else if (!TextUtils.isEmpty(firstNameError)) {

            binding.inputB.setBackground(ContextCompat.getDrawable(context, R.drawable.underline_input_border));
            binding.inputA.setBackground(ContextCompat.getDrawable(context, R.drawable.error_border));
            binding.rowLayoutThree.setVisibility(View.VISIBLE);
            binding.labelC.setVisibility(View.GONE);
            binding.labelB.setVisibility(View.VISIBLE);
            binding.labelB.setText(firstNameError);

        } else {

            binding.inputB.setBackground(ContextCompat.getDrawable(context, R.drawable.underline_input_border));
            binding.inputA.setBackground(ContextCompat.getDrawable(context, R.drawable.underline_input_border));
            binding.rowLayoutThree.setVisibility(View.GONE);
        }
    }

    /**
     * While the keyboard is open, rowLayoutFive is hidden and innerLayout is shown, and the
     * reverse happens when it closes. The binding null check covers layout callbacks that arrive
     * after the view is gone.
     */
    public void setKeyboardVisible(boolean visible) {
        if (binding == null) return;

        if (visible) {
            binding.rowLayoutFive.setVisibility(View.GONE);
            binding.innerLayout.setVisibility(View.VISIBLE);
        } else {
            binding.rowLayoutFive.setVisibility(View.VISIBLE);
            binding.innerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the password message in errorText with an error border, or restores the normal
     * underline border and hides rowLayoutFour.
     */
    private void updatePasswordError(ValidateManager validateManager) {
        Context context = getContext();
        if (context == null) return;

        String passwordError = getPasswordError(validateManager);
        if (!TextUtils.isEmpty(passwordError)) {
            binding.inputC.setBackground(ContextCompat.getDrawable(context, R.drawable.error_border));
            binding.rowLayoutFour.setVisibility(View.VISIBLE);
            binding.errorText.setText(passwordError);
        } else {
            binding.inputC.setBackground(ContextCompat.getDrawable(context, R.drawable.underline_input_border));
            binding.rowLayoutFour.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one ValidateManager and refreshes the name, gender, birthday and password errors
     * together.
     */
    private void validateInputs() {
        ValidateManager validateManager = new ValidateManager(getContext());
        updateNameErrors(validateManager);
        updateGenderVisibility();
        updateBirthdayError(validateManager);
        updatePasswordError(validateManager);
    }

    @Override
    public void onGeneralDialogPositiveClick(GeneralDialogFragment dialog) {
        super.onGeneralDialogPositiveClick(dialog);

        // Request code 13 matches the one set in showBackConfirmDialog, so a positive answer to
        // that dialog finishes the host activity.
        if (dialog.requestCode == 13) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    private void showBackConfirmDialog() {
        new GeneralDialogFragment
                .Builder()
                .setMessage(getString(R.string.user_information_back_confirm_message))
                .setPositiveText(getString(R.string.user_information_back_confirm_positive_message))
                .setNegativeText(getString(R.string.user_information_back_confirm_negative_message))
                .setRequestCode(13)
                .build()
                .showDialog(getChildFragmentManager());
    }

    /**
     * Only a SignUpActivity host can show the web view; with any other host the URL is ignored.
     */
    private void openUrl(String url) {
        if (getActivity() instanceof SignUpActivity) {
            ((SignUpActivity) getActivity()).showWebView(url);
        }
    }

    /**
     * Starts the billing flow for the SVOD_NO_TRIAL item, then observes purchase events for as
     * long as the view lifecycle lasts. Each purchase that arrives goes to verifyPurchase with the
     * shouldResume flag.
     */
    private void startTrialPurchase(boolean shouldResume) {
        billingDataSource.launchBillingFlow(getActivity(), SubscriptionSku.SVOD_NO_TRIAL.getItemId());
        UserInfoInputFragment self = this;
        billingDataSource.getPurchaseEvents().observe(getViewLifecycleOwner(), purchase -> self.onPurchaseResult(shouldResume, (Purchase) purchase));
    }

    private void verifyPurchase(Purchase purchase, boolean shouldResume) {
        // Purchases that are already acknowledged are ignored, so only new ones are registered
        // with the server.
        if (purchase.isAcknowledged()) {
            return;
        }

        showProgress();

        String purchaseToken = purchase.getPurchaseToken();
        String orderId = purchase.getOrderId();

        UserInfoInputFragment self = this;
        // Registers the purchase token, item id and order id on the io scheduler, and delivers the
        // result or the error on the main thread.
        Disposable disposable = GooglePlayApi.registerSubscription(purchaseToken, SubscriptionSku.SVOD_NO_TRIAL.getItemId(), orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((googlePlaySubscription) -> self.onSubscriptionSuccess(shouldResume, googlePlaySubscription),
                        (throwable) -> self.onSubscriptionError(throwable));

        if (disposables != null) disposables.add(disposable);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Reads the arguments written by newInstance and builds the view model through its Factory.
     * The view model is scoped to this fragment, so it survives recreation of the view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = requireArguments();
        String mailAddress = arguments.getString("mail_address");
        String mailVerificationSessionId = arguments.getString("mail_verification_session_id");

        isTvodMemberRegistration = arguments.getBoolean("is_tvod_member_registration");

        UserInfoInputViewModel.Factory factory = new UserInfoInputViewModel.Factory(mailAddress, mailVerificationSessionId, isTvodMemberRegistration);
        viewModel = new ViewModelProvider(this, factory).get(UserInfoInputViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Binding with the view lifecycle owner lets LiveData-backed bindings update only while
        // the view exists.
        binding = FragmentUserInfoInputBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);

        setupKeyboardListener();
        setupBirthdayPicker();

        // Account data is loaded only for a logged-in user; new users start with an empty,
        // editable form.
        if (Utils.isLoggedIn()) {
            loadAccountInfo();
        }

        UserInfoInputFragment self = this;
        viewModel.eventStream.observe(getViewLifecycleOwner(), event -> self.handleViewModelEvent((UserInfoInputViewModel.Event) event));
        viewModel.loading.observe(getViewLifecycleOwner(), loading -> self.updateProgress((Boolean) loading));

        if (getContext() != null) {
            // Applies spans built by the view model to the title text, and only when a context is
            // available.
            TextViewEx.setSpanMap(binding.titleTextView, viewModel.buildSpanMap(getContext()));
        }

        return binding.getRoot();
    }

    /**
     * Removes the global layout listener before unbinding, so the keyboard callback stops touching
     * the released binding.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        binding.getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        layoutListener = null;
        binding.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();

        // A fresh container is created on each start because onStop clears it and sets it to null.
        disposables = new CompositeDisposable();
        // Refreshes the known purchases whenever the fragment becomes visible.
        billingDataSource.queryAllPurchases(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (disposables != null) {
            disposables.clear();
            disposables = null;
        }
    }

    /**
     * Parses account.birthday with UserProfile.BIRTHDAY_FORMAT, shows it in labelD, passes it to
     * the view model, and removes the picker click listener so the loaded date cannot be changed.
     * If parsing fails, the error is logged and the field stays editable through the picker.
     */
    private void setBirthdayField() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        binding.labelD.setBackgroundColor(ContextCompat.getColor(context, R.color.account_form_bg));
        try {
            if (getContext() == null) {
                return;
            }

            Calendar cal = Calendar.getInstance();
            cal.setTime(UserProfile.BIRTHDAY_FORMAT.parse(account.birthday));
            String year = String.valueOf(cal.get(Calendar.YEAR));
            // For example, a parsed birthday of 7 March gives Calendar.MONTH 2, which becomes "3".
            String month = String.valueOf(cal.get(Calendar.MONTH) + 1); // Calendar の "月"は0オリジン。 月は0-11。
            String day = String.valueOf(cal.get(Calendar.DATE));
            String birthdayText = getString(R.string.dateFormat, year, month, day);
            binding.labelD.setText(birthdayText);

            if (viewModel != null) {
                viewModel.onBirthDayChanged(year, month, day);
            }

            binding.labelD.setOnClickListener(null);
        } catch (ParseException e) {
            Log.e(TAG, "誕生日のパースに失敗しました。", e);
        }
    }

    /**
     * Maps MALE, FEMALE and NOT_KNOWN to selector positions 0, 1 and 2; any other value, including
     * null, leaves the selection unchanged.
     */
    private void setGenderField() {
        int position = -1;

        if (account.gender == Gender.MALE) {
            position = 0;
        } else if (account.gender == Gender.FEMALE) {
            position = 1;
        } else if (account.gender == Gender.NOT_KNOWN) {
            position = 2;
        }

        if (position != -1) {
            binding.genderSelector.selectGenderAt(position);
        }
        // When an item is selected, it is passed to the view model and the selector's listeners
        // are removed, so later taps no longer reach the view model.
        if (binding.genderSelector.getSelectedItem() != null) {
            viewModel.onGenderSelected(binding.genderSelector.getSelectedItem());
            binding.genderSelector.clearListeners();
        }

    }

    /**
     * A loaded account already has a password, so the field shows a fixed mask, cannot take focus,
     * and has no end icon.
     */
    private void setPasswordField() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        binding.inputC.setBackgroundColor(ContextCompat.getColor(context, R.color.account_form_bg));
        binding.inputC.setText("*****");
        binding.inputC.setFocusable(false);
        binding.inputC.setFocusableInTouchMode(false);
        binding.inputLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
    }

    /**
     * Nothing is filled unless Account.isComplete is true. Otherwise the names, birthday, gender,
     * password mask and mail-magazine choice are applied, and the email is passed to the view
     * model.
     */
    private void fillAccountFields() {
        if (!account.isComplete()) {
            return;
        }

        fillNameFields();
        setBirthdayField();
        setGenderField();
        setPasswordField();
        binding.checkBox.setChecked(account.receiveMailMagazines);

        if (viewModel != null) {
            viewModel.setEmail(account.email);
        }
    }

    /**
     * Only non-null names are written, and each written field becomes unfocusable, so a loaded
     * name cannot be edited.
     */
    private void fillNameFields() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        binding.inputA.setBackgroundColor(ContextCompat.getColor(context, R.color.account_form_bg));
        binding.inputB.setBackgroundColor(ContextCompat.getColor(context, R.color.account_form_bg));

        if (account.firstName != null) {
            binding.inputA.setText(account.firstName);
            binding.inputA.setFocusable(false);
            binding.inputA.setFocusableInTouchMode(false);
        }
        if (account.lastName != null) {
            binding.inputB.setText(account.lastName);
            binding.inputB.setFocusable(false);
            binding.inputB.setFocusableInTouchMode(false);
        }
    }

    /**
     * Loads data only when the main profile exists and is classic or canceled, and when
     * DataManager has a current profile. The mail-magazine flag comes from that profile, and the
     * remaining values are filled in by the Rx chain.
     */
    private void loadAccountInfo() {
        UserToken userToken = UserToken.getInstance(getContext());
        UserProfile userProfile = userToken.mainProfile;
        if (userProfile == null) return;

        if (userProfile.isClassic() || userProfile.isCanceled()) {
            UserProfile profile = DataManager.peekInstance().getCurrentProfile();
            if (profile == null) {
                return;
            }

            account.receiveMailMagazines = profile.userProfileValue.receive_mail_magazines;

            UserInfoInputFragment self = this;
            // AccountApi.fetch answers on RxJava 1; the chain waits for it on the io thread.
            Disposable disposable = io.reactivex.Single.fromCallable(() -> AccountApi.fetch().toBlocking().value())
                    .flatMapObservable((accountResponse) -> (io.reactivex.Observable<GetAccountProfileResponseEntity>) self.loadAccountNamesAndProfile(profile, accountResponse))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(accountProfileResponse -> self.onAccountProfileLoaded(accountProfileResponse),
                            throwable -> self.onAccountError(throwable));

            // The disposable is only added while the container created in onStart exists.
            if (disposables != null) disposables.add(disposable);
        }
    }

    /**
     * Returns empty when detached or when there is no view model. When any birthday part is empty,
     * the validator is called with year 0 and empty month and day, so it can report a missing
     * date.
     */
    private String getBirthdayError(ValidateManager validateManager) {
        Context context = getContext();
        if (context == null || viewModel == null) return "";

        String year = viewModel.getBirthYear();
        String month = viewModel.getBirthMonth();
        String day = viewModel.getBirthDay();

        if (TextUtils.isEmpty(year)
                || TextUtils.isEmpty(month)
                || TextUtils.isEmpty(day)) {
            return validateManager.validateBirthday(0, "", "", false, true, false);
        }

        // The validator reads month and day as two-digit text.
        return validateManager.validateBirthday(
                Integer.parseInt(year),
                String.format(Locale.JAPAN, "%02d", Integer.parseInt(month)),
                String.format(Locale.JAPAN, "%02d", Integer.parseInt(day)),
                false,
                true,
                false
        );
    }

    /**
     * The return value comes straight from the view model, which decides whether the back press is
     * consumed; it can also send a ShowBackConfirm event.
     */
    @Override
    public boolean onBackPressed() {
        return viewModel.onBackPressed();
    }
}

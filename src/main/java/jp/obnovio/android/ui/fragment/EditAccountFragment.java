/*
 * Runs an account-editing screen whose four buttons each open a child screen in one shared
 * container: member information, password change, payment method and an account-deletion QR code.
 * When the view is created, the account is fetched and then the payment method. The payment
 * result, or either failure, calls showMemberInformation, which fills the labels, reveals the
 * optional buttons and installs the first child on an emptied back stack. Child screens report
 * input through the listener methods, which write into the shared accountInfo and password fields
 * and swap in the next child. currentSelector and focusedView record which child is active and
 * which button takes focus back on a back press.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.api.account.AccountApi;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.databinding.FragmentEditAccountBinding;
import jp.obnovio.android.feature.qrcode.QRCodeFragment;
import jp.obnovio.android.feature.qrcode.type.QRCodeGooglePlayAccount;
import jp.obnovio.android.feature.qrcode.type.QRCodeRequestForAccountDeletion;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.Account;
import jp.obnovio.android.model.AccountInputInfo;
import jp.obnovio.android.model.GetPaymentResponseEntity;
import jp.obnovio.android.model.PaymentResponseMethodEntity;
import jp.obnovio.android.ui.view.HuluToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements each child input screen's listener interface so that every child calls back into this
 * fragment, which holds the edited account and decides which child comes next.
 */
public class EditAccountFragment extends BaseFragment implements View.OnKeyListener, FragmentBackPressedDelegator,
        FragmentKeyDispatcher,
        EditAccountMemberInformationFragment.OnEditAccountMemberInformationFragmentInteractionListener,
        EditAccountPasswordChangeFragment.OnEditAccountPasswordChangeFragmentInteractionListener,
        InputNameFragment.OnInputNameFragmentFragmentInteractionListener,
        InputMailFragment.OnFragmentInteractionListener,
        InputPasswordFragment.OnFragmentInteractionListener {

    /**
     * 選択中のボタンの種類を表す
     */
    public enum SelectorEditAccountList implements Serializable {
        MEMBER_INFORMATION,
        CHANGE_PASSWORD,
        LAST_NAME,
        FIRST_NAME,
        EMAIL,
        PASSWORD,
        PAYMENT_METHOD,
        REQUEST_FOR_ACCOUNT_DELETION,
    }
    /**
     * Records which child screen or input step is active. It is null until the first show,
     * activate or start call, and both click handlers and onKey read it to decide what a press
     * does.
     */
    private SelectorEditAccountList currentSelector;
    /**
     * Holds the password typed in the password-change flow. showMemberInformation resets it to
     * null, and it is copied into accountInfo only when setSubmitVisible is called with true.
     */
    private String password;

    private FragmentEditAccountBinding binding;

    /**
     * Holds the button that gets focus back on the next back press. Every show call that pushes a
     * child sets it, and the back handlers clear it after one use, so a second back press falls
     * through to the host.
     */
    private View focusedView;
    /**
     * Replaced by each successful account fetch. Child callbacks change it in place, so edits
     * survive child swaps until the next fetch overwrites them.
     */
    private AccountInputInfo accountInfo;
    // The account and payment requests, dropped when the screen is destroyed.
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public static EditAccountFragment newInstance() {
        return new EditAccountFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept when the view is re-created, so the same views are reused. The
        // listeners below are still set again each time.
        if (binding == null) {
            // Inflate the layout for this fragment
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_account, container, false);
        }

        binding.nameText.setOnKeyListener(this);
        binding.deleteText.setOnKeyListener(this);
        binding.emailText.setOnKeyListener(this);

        // nameText leads to the password flow, deleteText to member information or the active
        // name/mail editor, emailText to the payment method and passwordText to account deletion.
        binding.nameText.setOnClickListener(this::onPrimaryButtonClick);
        binding.deleteText.setOnClickListener(this::onSecondaryButtonClick);
        binding.emailText.setOnClickListener(this::showPaymentMethod);
        binding.passwordText.setOnClickListener(this::showAccountDeletion);

        // アカウント編集画面を表示する際に、アカウントを再取得する。
        fetchAccount();

        // deleteText is first in getButtons, so D-pad up from this initial focus has nowhere to
        // go.
        binding.deleteText.requestFocus();

        return binding.getRoot();
    }

    /**
     * While the password input child is active, a click only moves focus into its keyboard.
     * Otherwise it opens the password-change child, replacing whatever child is shown.
     */
    private void onPrimaryButtonClick(View v) {
        if (this.currentSelector == SelectorEditAccountList.PASSWORD) {
            this.activatePasswordEditor(binding.deleteText);
        } else {
            showPasswordChange(v);
        }
    }

    private void onSecondaryButtonClick(View v) {
        // Until the account has loaded nothing is selected and there is nothing to edit.
        if (this.currentSelector == null) {
            return;
        }
        // While a name or mail input is active, a click hands focus to that child. Any other
        // selector, such as MEMBER_INFORMATION or CHANGE_PASSWORD, reopens member information with
        // the email row selected.
        switch (this.currentSelector) {
            case LAST_NAME:
                this.activateLastNameEditor(binding.deleteText);
                break;
            case FIRST_NAME:
                this.activateFirstNameEditor(binding.deleteText);
                break;
            case EMAIL:
                this.activateMailEditor(binding.deleteText);
                break;
            default:
                this.showMemberInformationField(v, SelectorEditAccountList.EMAIL);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // This key's press is consumed for every selector, including PAYMENT_METHOD and
        // REQUEST_FOR_ACCOUNT_DELETION, which have no case and do nothing, and for none before the
        // account has loaded; its release is not.
        if (22 == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (this.currentSelector == null) {
                return true;
            }
            // The two overview selectors rebuild their child, while the input selectors only move
            // focus into the child already shown. For example, LAST_NAME focuses the
            // InputNameFragment's confirm button.
            switch (this.currentSelector) {
                case MEMBER_INFORMATION:
                    this.showMemberInformationField(binding.deleteText, SelectorEditAccountList.EMAIL);
                    break;
                case CHANGE_PASSWORD:
                    this.showPasswordChange(binding.nameText);
                    break;
                case LAST_NAME:
                    this.startLastNameEditing(binding.deleteText);
                    break;
                case FIRST_NAME:
                    this.startFirstNameEditing(binding.deleteText);
                    break;
                case EMAIL:
                    this.startMailEditing(binding.deleteText);
                    break;
                case PASSWORD:
                    this.startPasswordEditing(binding.nameText);
                    break;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Propagate back to fragments in the child fragment manager first
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.Y2);
        if (fragment instanceof FragmentBackPressedDelegator) {
            boolean handled = ((FragmentBackPressedDelegator) fragment).onBackPressed();
            if (handled) {
                return true;
            }
        }
        if (this.focusedView != null) {
            this.focusedView.requestFocus();
            this.focusedView = null;
            return true;
        }
        return false;
    }

    @Override
    public boolean onBackRequested() {
        // A back request always shows the password-change child and is always reported as handled.
        showPasswordChange(binding.nameText);
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 子フラグメントがキーイベントを使いたいときは、そのフラグメントを優先
        Fragment fragment = getChildFragmentManager().findFragmentById(binding.avatarFrame.getId());
        if (fragment instanceof FragmentKeyDispatcher) {
            boolean handled = ((FragmentKeyDispatcher) fragment).dispatchKeyEvent(event);
            if (handled) {
                return true;
            }
        }
        return handleDpadKey(event);
    }

    /**
     * DPAD UP/DOWN をボタンの上下移動に利用する
     *
     * @param event {@link KeyEvent}
     * @return 処理された場合 {@code true}
     */
    private boolean handleDpadKey(KeyEvent event) {
        // If none of the four buttons holds focus, for example because focus is inside a child,
        // D-pad keys are left to default handling.
        View target = findFocusedButton();
        if (target == null) {
            return false;
        }
        // Up and down are consumed on both press and release, so the default focus search never
        // runs for them, but focus moves only on ACTION_DOWN. Other keys return false.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    View upper = previousVisibleButton(target);
                    if (upper != null) {
                        upper.requestFocus();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    View lower = nextVisibleButton(target);
                    if (lower != null) {
                        lower.requestFocus();
                    }
                }
                return true;
            default:
                return false;
        }
    }
    /**
     * Fixes the top-to-bottom order of the navigable buttons, and the next/previous lookups work
     * on these indices. A new list is built on every call.
     */
    private List getButtons() {
        return Arrays.asList(binding.deleteText, binding.nameText, binding.emailText, binding.passwordText);
    }

    /**
     * Throws for a view that is not in the list. The navigation callers only pass the result of
     * findFocusedButton, which is always a list member.
     */
    private int indexOfButton(View view) {
        for (int i = 0; i < getButtons().size(); i++) {
            if (((View) getButtons().get(i)).equals(view)) {
                return i;
            }
        }
        throw new IllegalStateException("Not found button!:" + view);
    }

    private View findFocusedButton() {
        for (View view : (java.util.List<View>) getButtons()) {
            if (view.hasFocus()) {
                return view;
            }
        }
        return null;
    }

    /**
     * Skips buttons that are not VISIBLE. For example, with emailText and passwordText both
     * hidden, down from nameText (index 1) checks indices 2 and 3, finds neither visible and
     * returns null, so focus stays where it is.
     */
    private View nextVisibleButton(View current) {
        int currentIdx = indexOfButton(current);
        int idx = currentIdx + 1;
        if (idx > getButtons().size() - 1) {
            return null;
        }
        for (int i = idx; i < getButtons().size(); i++) {
            View view = (View) getButtons().get(i);
            if (view.getVisibility() == View.VISIBLE) {
                return view;
            }
        }
        return null;
    }

    /**
     * Walks toward index 0 instead of away from it. From deleteText (index 0) idx becomes -1 and
     * null is returned at once.
     */
    private View previousVisibleButton(View current) {
        int currentIdx = indexOfButton(current);
        int idx = currentIdx - 1;
        if (idx < 0) {
            return null;
        }
        for (int i = idx; i >= 0; i--) {
            View view = (View) getButtons().get(i);
            if (view.getVisibility() == View.VISIBLE) {
                return view;
            }
        }
        return null;
    }

    /**
     * Resets the pending password and installs member information as the root child. When no
     * account has ever loaded, accountInfo is first created with empty strings.
     */
    private void showMemberInformation(boolean forcePasswordChange) {
        password = null;

        if (this.accountInfo == null) {
            this.accountInfo = new AccountInputInfo();
            accountInfo.firstName = "";
            accountInfo.lastName = "";
            accountInfo.email = "";
            accountInfo.status = "";
        }

        // Passes false here, while showMemberInformationField passes true. The root child opens
        // with LAST_NAME selected.
        EditAccountMemberInformationFragment fragment = EditAccountMemberInformationFragment.newInstance(false, this.accountInfo, SelectorEditAccountList.LAST_NAME);
        fragment.setInteractionListener(this);
        this.replaceChildFragment(fragment, "TAG_MEMBER_INFORMATION", false);
        this.currentSelector = SelectorEditAccountList.MEMBER_INFORMATION;

        binding.languageText.setText(accountInfo.getDisplayName(getContext()));
        binding.genderText.setText(accountInfo.email);

        // The optional buttons are only ever made visible here, never hidden. Once a load passes
        // true, they stay visible through later reloads that pass false.
        if (forcePasswordChange) {
            // emailText (payment method) appears for non-VIP accounts. passwordText (account
            // deletion) appears only when both Utils checks return false.
            if (!accountInfo.isVip()) {
                binding.emailText.setVisibility(View.VISIBLE);
            }
            if (!Utils.isPointsUnsupported() && !Utils.isAladdinTypeModel()) {
                binding.passwordText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Picks the toast text by updated, d1 when true and e1 otherwise. It then refetches, which
     * ends in showMemberInformation and empties the child back stack.
     */
    public void onAccountSaved(boolean updated) {
        this.showToast(HuluToast.createToastInfo(
                "account",
                getString(updated ? R.string.d1 : R.string.e1)));

        // Reload the account information
        fetchAccount();
    }

    @Override
    public void setSubmitVisible(boolean visible) {
        // With visible true, the pending password is copied in before posting. With false,
        // whatever password accountInfo already holds is sent.
        if (visible) {
            accountInfo.password = password;
        }
        AccountApi.post(accountInfo, visible, getContext(), new Callback() {
            @Override
            public void onFailure(Call call, Throwable e) {
                showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Before reloading, a success clears the error display of whichever editing child
                // sits in avatarFrame.
                if (response.isSuccessful() && response.body() != null) {
                    Fragment fragment = getChildFragmentManager().findFragmentById(binding.avatarFrame.getId());
                    if (fragment instanceof EditAccountPasswordChangeFragment) {
                        ((EditAccountPasswordChangeFragment) fragment).clearError();
                    } else if (fragment instanceof EditAccountMemberInformationFragment) {
                        ((EditAccountMemberInformationFragment) fragment).clearErrors();
                    }

                    onAccountSaved(visible);
                } else if(response.errorBody() != null) {
                    try {
                        APIError error = APIError.parseFromJson(response.errorBody().string());
                        showMessage(error.message);
                    } catch (IOException ignore) {
                    }
                } else {
                    onAccountSaved(visible);
                }
            }
        });
    }

    /**
     * Success chains into the payment fetch, and member information is shown only when that second
     * request finishes, whichever way it ends.
     */
    private void onAccountLoaded(Account result){
        accountInfo = new AccountInputInfo(result);

        fetchPaymentMethod();
    }

    /**
     * On failure the screen is still shown, using the previous accountInfo or an empty one.
     */
    private void onAccountError(Throwable error) {
        showMemberInformation(false);
    }

    private void fetchPaymentMethod() {
        // Takes its context from a bound view, so it needs onCreateView to have run first. Results
        // arrive on the main thread.
        subscriptions.add(AccountApi.createGetPaymentObservable(binding.phoneText.getContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPaymentLoaded, this::onPaymentError));
    }

    /**
     * Chooses among four displays. With card digits, z2 is formatted with the method name, then
     * the digits. A Google Play payment shows the name and passes true so the optional buttons may
     * appear. Any other method shows the name alone. With no method, VIP accounts show f1 and
     * others keep the earlier text.
     */
    private void onPaymentLoaded(GetPaymentResponseEntity entity) {
        PaymentResponseMethodEntity method = entity.getPaymentMethod();
        if (method != null) {
            String paymentDesc = method.name;
            String creditcard = entity.getLast4Digits();
            if (!TextUtils.isEmpty(creditcard)) {
                // クレジットカード決済
                String paymentDisplay = String.format(getString(R.string.z2), paymentDesc, creditcard);
                binding.addressText.setText(paymentDisplay);

                showMemberInformation(false);
            } else if (entity.isGooglePlayPayment()) {
                // Google Play 決済
                binding.addressText.setText(paymentDesc);

                showMemberInformation(true);
            } else {
                binding.addressText.setText(paymentDesc);
                showMemberInformation(false);
            }
        } else {
            // 決済方法無し
            if (accountInfo.isVip()) {
                binding.addressText.setText(getString(R.string.f1));
            }
            showMemberInformation(false);
        }
    }

    private void onPaymentError(Throwable error) {
        showMemberInformation(false);
    }

    private void fetchAccount() {
        subscriptions.add(AccountApi.fetch()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onAccountLoaded(result), error -> onAccountError(error)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once the composite is unsubscribed, any subscription added to it later is unsubscribed
        // immediately. So a fetch started after destruction never calls back.
        subscriptions.unsubscribe();
    }

    @Override
    public void onEmailEntered(String initialValue) {
        // Opens the email input on the back stack, with deleteText as the focus target for back.
        InputMailFragment fragment = InputMailFragment.newInstance(initialValue);
        fragment.setListener(this);
        this.replaceChildFragment(fragment, "INPUT_MAIL", true);
        this.focusedView = binding.deleteText;
        this.currentSelector = SelectorEditAccountList.EMAIL;
    }

    @Override
    public void onTextChanged(String mail) {
        // Stores the new email locally only, then reopens member information with email selected.
        // Nothing is sent until setSubmitVisible posts the account.
        accountInfo.email = mail;
        showMemberInformationField(this.binding.deleteText, SelectorEditAccountList.EMAIL);
    }

    @Override
    public void onNameEntered(String initialValue) {
        // Both name inputs share InputNameFragment. The boolean is false here for the last name
        // and true in onKanaEntered for the first name, with matching tags and selectors.
        InputNameFragment fragment = InputNameFragment.newInstance(initialValue, false);
        fragment.setListener(this);
        this.replaceChildFragment(fragment, "INPUT_LAST_NAME", true);
        this.focusedView = binding.deleteText;
        this.currentSelector = SelectorEditAccountList.LAST_NAME;
    }

    @Override
    public void onLastNameInput(String lastName) {
        accountInfo.lastName = lastName;
        showMemberInformationField(this.binding.deleteText, SelectorEditAccountList.LAST_NAME);
    }

    @Override
    public void onKanaEntered(String initialValue) {
        InputNameFragment fragment = InputNameFragment.newInstance(initialValue, true);
        fragment.setListener(this);
        this.replaceChildFragment(fragment, "INPUT_FIRST_NAME", true);
        this.focusedView = binding.deleteText;
        this.currentSelector = SelectorEditAccountList.FIRST_NAME;
    }

    @Override
    public void onFirstNameInput(String firstName) {
        accountInfo.firstName = firstName;
        showMemberInformationField(binding.deleteText, SelectorEditAccountList.FIRST_NAME);
    }

    @Override
    public void onNicknameInput(String nickname) {
        // The account has no nickname; only profiles do.
    }

    @Override
    public void onPasswordSubmitted(String password) {
        this.password = password;
        showPasswordChange(binding.nameText);
    }

    @Override
    public void onPasswordSubmitted2(String password) {
        // When no password has been entered since member information was last shown, both the
        // field and the value passed to the input become empty. The child then starts blank even
        // if the caller passed text.
        if (this.password == null) {
            this.password = "";
            password = "";
        }
        InputPasswordFragment fragment = InputPasswordFragment.newInstance(password);
        fragment.setListener(this);
        this.replaceChildFragment(fragment, "INPUT_PASSWORD", true);
        this.focusedView = binding.nameText;
        this.currentSelector = SelectorEditAccountList.PASSWORD;
    }

    @Override
    public void onPasswordReset() {
        // Clears both the pending copy and the account copy, so the next post sends an empty
        // password.
        this.accountInfo.password = "";
        this.password = "";
    }

    @Override
    public void onNameConfirmed(boolean isFirstName) {
        // Reopens member information with the selector that was active. For example, FIRST_NAME
        // stays selected after a first-name edit.
        showMemberInformationField(binding.deleteText, this.currentSelector);
    }

    @Override
    public void onTextSubmitted(String mail) {
        showMemberInformationField(binding.deleteText, SelectorEditAccountList.EMAIL);
    }

    @Override
    public boolean handleBack() {
        if (this.focusedView != null) {
            this.focusedView.requestFocus();
            this.focusedView = null;
            return true;
        }
        return false;
    }

    private void showPasswordChange(View fromDelete) {
        // Passes the pending password to the new child, so a password typed earlier is shown
        // again.
        EditAccountPasswordChangeFragment fragment = EditAccountPasswordChangeFragment.newInstance(password);
        fragment.setInteractionListener(this);
        this.currentSelector = SelectorEditAccountList.CHANGE_PASSWORD;
        this.focusedView = fromDelete;
        this.replaceChildFragment(fragment, "MEMBER_PASSWORD", true);
    }

    private void showMemberInformationField(View fromDelete, SelectorEditAccountList selector) {
        // Opens member information in its editable form on the back stack with the given row
        // selected. currentSelector becomes MEMBER_INFORMATION whatever row was passed.
        EditAccountMemberInformationFragment fragment = EditAccountMemberInformationFragment.newInstance(true, this.accountInfo, selector);
        fragment.setInteractionListener(this);
        this.currentSelector = SelectorEditAccountList.MEMBER_INFORMATION;
        this.focusedView = fromDelete;
        this.replaceChildFragment(fragment, "TAG_MEMBER_INFORMATION", true);
    }

    private void showPaymentMethod(View fromDelete) {
        BaseFragment fragment;
        // Aladdin-type models edit payment through card input; all other models show a QR code.
        if (Utils.isAladdinTypeModel()) {
            fragment = InputCreditCardFragment.newInstance();
        } else {
            fragment = QRCodeFragment.newInstance(new QRCodeGooglePlayAccount());
        }
        this.currentSelector = SelectorEditAccountList.PAYMENT_METHOD;
        this.focusedView = fromDelete;
        this.replaceChildFragment(fragment, "UPDATE_PAYMENT_METHOD", true);
    }

    private void showAccountDeletion(View fromRegistDelete) {
        QRCodeFragment fragment = QRCodeFragment.newInstance(new QRCodeRequestForAccountDeletion());
        this.currentSelector = SelectorEditAccountList.REQUEST_FOR_ACCOUNT_DELETION;
        this.focusedView = fromRegistDelete;
        this.replaceChildFragment(fragment, "REQUEST_FOR_ACCOUNT_DELETION", true);
    }

    /**
     * This helper and the other activate and start helpers move focus only when the expected child
     * type is in the container. The selector and back target are updated even when it is not.
     */
    private void activatePasswordEditor(View fromDelete) {
        Fragment f = getChildFragmentManager().findFragmentById(binding.avatarFrame.getId());
        if (f instanceof InputPasswordFragment) {
            ((InputPasswordFragment) f).focusKeyboard();
        }
        this.currentSelector = SelectorEditAccountList.PASSWORD;
        this.focusedView = fromDelete;
    }

    private void activateMailEditor(View fromDelete) {
        Fragment f = getChildFragmentManager().findFragmentById(binding.avatarFrame.getId());
        if (f instanceof InputMailFragment) {
            ((InputMailFragment) f).focusFirstKey();
        }
        this.currentSelector = SelectorEditAccountList.EMAIL;
        this.focusedView = fromDelete;
    }

    private void activateFirstNameEditor(View fromDelete) {
        Fragment f = getChildFragmentManager().findFragmentById(binding.avatarFrame.getId());
        if (f instanceof InputNameFragment) {
            ((InputNameFragment) f).requestKeyboardFocus();
        }
        this.currentSelector = SelectorEditAccountList.FIRST_NAME;
        this.focusedView = fromDelete;
    }

    private void activateLastNameEditor(View fromDelete) {
        Fragment f = getChildFragmentManager().findFragmentById(binding.avatarFrame.getId());
        if (f instanceof InputNameFragment) {
            ((InputNameFragment) f).requestKeyboardFocus();
        }
        this.currentSelector = SelectorEditAccountList.LAST_NAME;
        this.focusedView = fromDelete;
    }

    /**
     * Unlike activateMailEditor, which focuses the first key, this asks the mail child to focus
     * its input.
     */
    private void startMailEditing(View fromDelete) {
        Fragment f = getChildFragmentManager().findFragmentById(binding.avatarFrame.getId());
        if (f instanceof InputMailFragment) {
            ((InputMailFragment) f).requestInputFocus();
        }
        this.currentSelector = SelectorEditAccountList.EMAIL;
        this.focusedView = fromDelete;
    }

    private void startFirstNameEditing(View fromDelete) {
        Fragment f = getChildFragmentManager().findFragmentById(binding.avatarFrame.getId());
        if (f instanceof InputNameFragment) {
            ((InputNameFragment) f).focusConfirmButton();
        }
        this.currentSelector = SelectorEditAccountList.FIRST_NAME;
        this.focusedView = fromDelete;
    }

    private void startLastNameEditing(View fromDelete) {
        Fragment f = getChildFragmentManager().findFragmentById(binding.avatarFrame.getId());
        if (f instanceof InputNameFragment) {
            ((InputNameFragment) f).focusConfirmButton();
        }
        this.currentSelector = SelectorEditAccountList.LAST_NAME;
        this.focusedView = fromDelete;
    }

    private void startPasswordEditing(View fromDelete) {
        Fragment f = getChildFragmentManager().findFragmentById(binding.avatarFrame.getId());
        if (f instanceof InputPasswordFragment) {
            ((InputPasswordFragment) f).focusFirstField();
        }
        this.focusedView = fromDelete;
        this.currentSelector = SelectorEditAccountList.PASSWORD;
    }

    /**
     * A child is always replaced into R.id.Y2. When useBackStack is false, the whole child back
     * stack is popped first and the new child is not put on it.
     */
    private void replaceChildFragment(Fragment fragment, String tag, boolean useBackStack) {
        // Popping first makes the new child the root. For example, with email input and password
        // change stacked, a reload pops both, and back from the new root is left to focusedView or
        // the host.
        if (!useBackStack) {
            clearChildBackStack();
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.Y2, fragment, tag);
        if (useBackStack) {
            transaction.addToBackStack(null);
        }
        // commit runs later, so findFragmentById sees the new child only after this transaction
        // has executed.
        transaction.commit();
    }

    private void clearChildBackStack() {
        FragmentManager manager = getChildFragmentManager();
        // Pops every entry synchronously, using a null name with POP_BACK_STACK_INCLUSIVE, before
        // the new replace transaction is begun.
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}

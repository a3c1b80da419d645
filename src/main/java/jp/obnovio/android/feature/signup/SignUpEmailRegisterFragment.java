/*
 * Collects an email address for sign-up and validates it with ValidateManager; when valid, it asks
 * EmailApi to send a verification code. The address and the returned emailVerificationSessionId go
 * to the SendListener. Validation and API errors are shown through showMessage, and the user stays
 * on this screen. Two submit views run the same steps; one is visible with the keyboard open and
 * the other with it closed, chosen by layout-based keyboard detection. A header view opens a login
 * bottom sheet, and requests are tracked only between onStart and onStop.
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.account.EmailApi;
import jp.obnovio.android.databinding.FragmentSignUpEmailRegisterBinding;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.manager.ValidateManager;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.SendEmailResponse;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.ui.fragment.GeneralDialogFragment;
import jp.obnovio.android.common.Log;

public class SignUpEmailRegisterFragment extends BaseFragment implements FragmentBackPressedDelegator, GeneralDialogFragment.GeneralDialogFragmentListener {
    public static final String TAG = "SignUpEmailRegisterFragment";

    private FragmentSignUpEmailRegisterBinding binding;

    private SendListener sendListener;

    private CompositeDisposable disposables;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public static SignUpEmailRegisterFragment newInstance() {
        SignUpEmailRegisterFragment fragment = new SignUpEmailRegisterFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSignUpEmailRegisterBinding.inflate(inflater, container, false);

        // One validator per created view, built with the current context and captured by both
        // submit lambdas.
        ValidateManager validateManager = new ValidateManager(getContext());

        registerLayoutListener();

        // 送信ボタン押下時の処理
        binding.errorText.setOnClickListener(view -> submitEmailOnClick(validateManager, view));
        // 送信アクションボタン押下時
        binding.submitText.setOnClickListener(view -> submitEmailOnAction(validateManager, view));
        // ログイン
        binding.headerText.setOnClickListener(view -> onLoginClicked(view));
        return binding.getRoot();
    }

    // 送信ボタン押下時の処理
    private void submitEmailOnClick(ValidateManager validateManager, View view) {
        // Returns without doing anything when detached or when the field has no text object;
        // otherwise it sends only if validation returns an empty message.
        Context context = getContext();
        Editable mailAddress = binding.emailField.getText();

        if (context == null || mailAddress == null) {
            return;
        }

        // An empty or null result means the address passed; any other string is the message to
        // show.
        String error = validateManager.validateEmail(mailAddress.toString());
        if (TextUtils.isEmpty(error)) {
            sendVerificationCode();
        } else {
            showMessage(error);
        }
    }

    // 送信アクションボタン押下時
    private void submitEmailOnAction(ValidateManager validateManager, View view) {
        // Runs the same steps as submitEmailOnClick, for the view shown while the keyboard is
        // open.
        Context context = getContext();
        Editable mailAddress = binding.emailField.getText();

        if (context == null || mailAddress == null) {
            return;
        }

        String error = validateManager.validateEmail(mailAddress.toString());
        if (TextUtils.isEmpty(error)) {
            sendVerificationCode();
        } else {
            showMessage(error);
        }
    }


    // ログイン
    private void onLoginClicked(View view) {
        showLoginDialog();
    }

    private void onSendSuccess(String mailAddress, SendEmailResponse response) {
        Log.i(TAG, "sendVerificationCode->成功: " + response);
        // Runs on the main thread because of observeOn, and forwards the session ID from the
        // response together with the address that was sent.
        notifySendListener(mailAddress, response.emailVerificationSessionId);
    }

    private void onSendError(String mailAddress, Throwable throwable) {
        Log.d(TAG, "sendVerificationCode->失敗: " + throwable);
        // The host is not notified on failure. The error is shown and the user stays on this
        // screen.
        if (getContext() != null) {
            showMessage(APIError.fromThrowable(getContext(), throwable).getErrorMessage(getContext()));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removes the listener added in registerLayoutListener so it stops calling
        // setKeyboardVisible after the view is gone.
        binding.getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        layoutListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The layout listener reports only changes, so the keyboard state from Application is
        // applied on each resume.
        setKeyboardVisible(Application.isKeyboardShown());
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new container on each start, because onStop clears it and sets it to null.
        disposables = new CompositeDisposable();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (disposables != null) {
            disposables.clear();
            disposables = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Keyboard open shows submitText and hides errorText; keyboard closed does the reverse. It
     * returns early when no view exists yet.
     */
    public void setKeyboardVisible(boolean visible) {
        if (binding == null) {
            return;
        }

        if (visible) {
            binding.errorText.setVisibility(View.GONE);
            binding.submitText.setVisibility(View.VISIBLE);
        } else {
            binding.errorText.setVisibility(View.VISIBLE);
            binding.submitText.setVisibility(View.GONE);
        }
    }

    public void setSendListener(SendListener listener) {
        this.sendListener = listener;
    }

    private void notifySendListener(String mailAddress, String verificationSessionId) {
        if (sendListener != null) {
            sendListener.onVerificationSent(mailAddress, verificationSessionId);
        }
    }

    private void sendVerificationCode() {
        // Each call starts a separate request; results reach the listener in the order the
        // responses arrive.
        Editable mailAddress = binding.emailField.getText();
        if (mailAddress != null) {
            String mailAddressStr = mailAddress.toString();
            // The address is captured once so both callbacks report the same value even if the
            // field is edited.
            // EmailApi answers in RxJava 1; its subscription is disposed with the others.
            rx.Subscription subscription = EmailApi.sendVerificationCode(mailAddressStr)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                            (response) -> onSendSuccess(mailAddressStr, response),
                            (throwable) -> onSendError(mailAddressStr, throwable));
            // Wraps the RxJava 1 Subscription as a Disposable so that clearing the container in
            // onStop unsubscribes the pending send.
            Disposable disposable = Disposables.fromAction(subscription::unsubscribe);

            if (disposables != null) {
                disposables.add(disposable);
            }
        }
    }

    /**
     * The keyboard counts as shown when the root view height minus the visible frame height is at
     * least 148dp; only changes are passed to setKeyboardVisible.
     */
    private void registerLayoutListener() {
        View rootView = binding.getRoot();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect windowRect = new Rect();
            private boolean visible;

            @Override
            public void onGlobalLayout() {
                DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
                int dpValue = 148;
                // For example, at density 2 this is 296 px, so a hidden strip of 300 px counts as
                // a keyboard.
                int minKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics);

                rootView.getWindowVisibleDisplayFrame(windowRect);
                int keyboardHeight = rootView.getRootView().getHeight() - (windowRect.bottom - windowRect.top);
                boolean newVisible = keyboardHeight >= minKeyboardHeight;
                if (newVisible == visible) {
                    return;
                }

                visible = newVisible;
                setKeyboardVisible(visible);
            }
        };

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void showLoginDialog() {
        LoginDialogFragment dialog = LoginDialogFragment.newInstance();
        // Uses the child fragment manager, so the sheet is tied to this fragment's lifecycle.
        dialog.showBottomSheet(getChildFragmentManager());
    }

    /**
     * Receives the address and verification session ID after a successful send; the call is
     * skipped when no listener is set.
     */
    public interface SendListener {
        void onVerificationSent(String mailAddress, String verificationSessionId);
    }
}

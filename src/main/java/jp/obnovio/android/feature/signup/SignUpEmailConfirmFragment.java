/*
 * Runs the email sign-up code-entry step. One hidden EditText feeds its characters into four digit
 * views, and their backgrounds follow how many digits are typed. Either confirm view sends the
 * code with the session ID through EmailApi. Success reports the address and session ID to the
 * Listener. Failure paints all four boxes with the error background and shows the message both in
 * a dialog and in statusText. fillCodeDigits types a code in with delays and then confirms; if the
 * fragment is stopped by then, confirmPending defers that confirmation to the next onStart.
 */
package jp.obnovio.android.feature.signup;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.api.account.EmailApi;
import jp.obnovio.android.databinding.FragmentSignUpEmailConfirmBinding;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.common.Log;

public class SignUpEmailConfirmFragment extends BaseFragment implements FragmentBackPressedDelegator {
    public static final String TAG = "SignUpEmailConfirmFragment";

    /**
     * Bundle keys written by newInstance and read back in onCreate, so the values survive fragment
     * re-creation.
     */
    private static final String ARG_MAIL_ADDRESS = "mail_address";
    private static final String ARG_VERIFICATION_SESSION_ID = "verification_session_id";
    private static final String ARG_IS_SKIP_STEP3 = "is_skip_step3";

    /**
     * Used three ways: as the only accepted code length in confirmVerificationCode, as the length
     * that hides the keyboard, and as the list size fillCodeDigits requires.
     */
    private static final int MAX_DIGITS = 4;

    /**
     * Inflated in onCreateView; setKeyboardVisible checks it for null because that method is
     * public and may be called before any view exists.
     */
    public FragmentSignUpEmailConfirmBinding binding;

    private String mailAddress;
    private String verificationSessionId;
    private boolean skipStep3;
    private Listener listener;

    /**
     * Exists only between onStart and onStop and is null otherwise; the delayed confirm runnable
     * uses that null as its "fragment is stopped" signal.
     */
    private CompositeDisposable disposables;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * A single handler for all fill posts, so onDestroyView can cancel every pending digit and
     * confirm runnable with one removeCallbacksAndMessages(null) call.
     */
    private final Handler fillHandler = new Handler();
    /**
     * Set when the delayed auto-confirm fires while the fragment is stopped; onStart consumes it,
     * and onDestroyView resets it.
     */
    private boolean confirmPending;

    public static SignUpEmailConfirmFragment newInstance(String mailAddress, String verificationSessionId, boolean skipStep3) {
        SignUpEmailConfirmFragment fragment = new SignUpEmailConfirmFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MAIL_ADDRESS, mailAddress);
        args.putString(ARG_VERIFICATION_SESSION_ID, verificationSessionId);
        args.putBoolean(ARG_IS_SKIP_STEP3, skipStep3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was built without arguments; a missing session
        // ID key gives null, and confirmation then never sends a request.
        mailAddress = requireArguments().getString(ARG_MAIL_ADDRESS);
        verificationSessionId = requireArguments().getString(ARG_VERIFICATION_SESSION_ID);
        skipStep3 = requireArguments().getBoolean(ARG_IS_SKIP_STEP3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSignUpEmailConfirmBinding.inflate(inflater, container, false);

        // Must run after inflate because the listener reads binding's root view; onDestroyView
        // removes the same instance.
        registerLayoutListener();

        // メールアドレス更新
        binding.nextText.setText(getString(R.string.sign_up_email_send_end, mailAddress));

        // ステップ3を省略する場合
        if (skipStep3) {
            // When step 3 is skipped, both confirm views get the common_done label instead of
            // their layout text.
            binding.messageText.setText(R.string.common_done);
            binding.headerText.setText(R.string.common_done);
        }

        // フォーカス変更時に入力枠の表示を更新する
        binding.emailField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateDigitBoxes(binding.emailField.getText().length());
            }
        });

        // タップ時に入力枠の表示を更新し、カーソルを末尾へ移動する
        binding.emailField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDigitBoxes(binding.emailField.getText().length());
                // Moves the cursor to the end so further typing appends after the existing digits.
                binding.emailField.setSelection(binding.emailField.getText().length());
            }
        });

        // 入力内容を各桁の枠に反映する
        binding.emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // All four digit views are cleared first so deleted characters disappear; for
                // example, going from "123" to "12" leaves the third view empty.
                binding.resendText.setText("");
                binding.hintText.setText("");
                binding.sendButton.setText("");
                binding.titleText.setText("");
                for (int i = 0; i < s.length(); i++) {
                    if (i == 0) {
                        binding.resendText.setText(String.valueOf(s.charAt(i)));
                    } else if (i == 1) {
                        binding.hintText.setText(String.valueOf(s.charAt(i)));
                    } else if (i == 2) {
                        binding.sendButton.setText(String.valueOf(s.charAt(i)));
                    } else {
                        // Indexes 3 and above all write titleText, so it ends up holding the last
                        // character; for "12345" it shows "5".
                        binding.titleText.setText(String.valueOf(s.charAt(i)));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged, so the digit text is already in place when the
                // backgrounds are refreshed.
                updateDigitBoxes(s.length());

                // 4桁入力されている場合
                if (s.length() == MAX_DIGITS) {
                    // Reaching four digits only hides the keyboard; sending the code still needs a
                    // confirm tap or fillCodeDigits.
                    hideKeyboard(binding.emailField);
                }
            }
        });

        // 確認ボタン押下時
        binding.messageText.setOnClickListener(v -> confirmVerificationCode());
        // Both views call the same method; setKeyboardVisible keeps only one of them visible at a
        // time.
        binding.headerText.setOnClickListener(v -> confirmVerificationCode());

        setupLinkSpan();

        return binding.getRoot();
    }

    private void confirmVerificationCode() {
        // Checks run in order: empty first, then exact length. Each failure shows the message both
        // as a dialog and under the error-styled boxes, and returns before any request.
        String inputEmailConfirmNumber = binding.emailField.getText().toString();
        if (TextUtils.isEmpty(inputEmailConfirmNumber)) {
            showAlertDialog(null, getString(R.string.sign_up_number_empty_error), null);
            showCodeError(getString(R.string.sign_up_number_empty_error));
            return;
        }

        if (inputEmailConfirmNumber.length() != MAX_DIGITS) {
            showAlertDialog(null, getString(R.string.sign_up_number_length_error), null);
            showCodeError(getString(R.string.sign_up_number_length_error));
            return;
        }

        // With no session ID, pressing confirm does nothing.
        if (verificationSessionId != null) {
            // EmailApi answers in RxJava 1; its subscription is disposed with the others.
            rx.Subscription subscription = EmailApi.confirmVerificationCode(verificationSessionId, inputEmailConfirmNumber)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                            this::onConfirmSuccess,
                            this::onConfirmError
                    );
            // Wraps the RxJava 1 Subscription as an RxJava 2 Disposable so that clearing the
            // CompositeDisposable in onStop unsubscribes it.
            Disposable disposable = Disposables.fromAction(subscription::unsubscribe);

            if (disposables != null) {
                disposables.add(disposable);
            }
        }
    }

    /**
     * Delivered on the main thread because of observeOn; it only logs and forwards the address and
     * session ID to the Listener.
     */
    private void onConfirmSuccess() {
        Log.i(TAG, "confirmVerificationCode->成功");
        notifyVerificationConfirmed(mailAddress, verificationSessionId);
    }

    private void onConfirmError(Throwable throwable) {
        Log.d(TAG, "confirmVerificationCode->失敗: " + throwable);

        // Both getString and APIError need a context, so the error is dropped if the fragment has
        // detached before the response arrives.
        if(getContext() == null){
            return ;
        }

        APIError error = APIError.fromThrowable(getContext(), throwable);
        // Codes 2313 and 2314 get this screen's own strings (the limit and different-number
        // messages); any other code shows the message APIError builds.
        switch (error.getErrorCode()) {
            case 2313:
                showAlertDialog(null, getString(R.string.sign_up_number_limit_error), null);
                showCodeError(getString(R.string.sign_up_number_limit_error));
                break;
            case 2314:
                showAlertDialog(null, getString(R.string.sign_up_number_different_error), null);
                showCodeError(getString(R.string.sign_up_number_different_error));
                break;
            default:
                showAlertDialog(null, error.getErrorMessage(getContext()), null);
                showCodeError(error.getErrorMessage(getContext()));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removes the exact listener instance that registerLayoutListener added, so the root view
        // no longer calls back into this fragment.
        binding.getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        layoutListener = null;
        // Cancels queued digit appends and the auto-confirm so they never touch the destroyed
        // view; clearing confirmPending stops a later onStart from confirming against a new, empty
        // field.
        fillHandler.removeCallbacksAndMessages(null);
        confirmPending = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The layout listener only reports changes, so the current keyboard state from Application
        // is applied on every resume.
        setKeyboardVisible(Application.isKeyboardShown());
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new container on each start, because onStop clears it and sets it to null. A deferred
        // confirmation runs only after this assignment, so its request is tracked.
        disposables = new CompositeDisposable();
        if (confirmPending) {
            confirmPending = false;
            confirmVerificationCode();
        }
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

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Keyboard open shows headerText and hides messageText; keyboard closed does the reverse.
     * Called from onResume and from the layout listener.
     */
    public void setKeyboardVisible(boolean visible) {
        if (binding == null) {
            return;
        }

        if (visible) {
            binding.messageText.setVisibility(View.GONE);
            binding.headerText.setVisibility(View.VISIBLE);
        } else {
            binding.messageText.setVisibility(View.VISIBLE);
            binding.headerText.setVisibility(View.GONE);
        }
    }

    private void setupLinkSpan() {
        String text = getString(R.string.sign_up_hint_text);
        String linkText = getString(R.string.sign_up_link_text);
        // The span covers the first occurrence of the link string inside the hint text.
        int start = text.indexOf(linkText);
        int end = start + linkText.length();

        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A tap on the linked words asks the host, through the Listener, to go back.
                notifyBackRequested();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Drawing can happen after detach; the color and underline are then skipped and
                // the paint keeps its defaults.
                if (getContext() == null) {
                    return;
                }

                ds.setColor(ContextCompat.getColor(getContext(), R.color.cl51));
                ds.setUnderlineText(true);
            }
        }, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.cancelText.setText(spannableString);
        // LinkMovementMethod is what routes touches on cancelText to the ClickableSpan; without it
        // the link text is not clickable.
        binding.cancelText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 番号をディレイして入力する
     */
    public void fillCodeDigits(List codes) {

        // 4桁でない場合は何もしない
        if (codes.size() != MAX_DIGITS) {
            // Any list size other than four is ignored, and nothing is scheduled.
            return;
        }

        // Timeline: the digits are appended at 200, 400, 600 and 800 ms, and confirmation follows
        // at 1800 ms. Each element must be a CharSequence, or the cast throws inside that
        // runnable.
        Handler handler = fillHandler;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // append goes through the TextWatcher, so each digit updates its view and the box
                // backgrounds, and the fourth append hides the keyboard.
                binding.emailField.append((CharSequence)codes.get(0));
            }
        }, 200);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.emailField.append((CharSequence)codes.get(1));
            }
        }, 400);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.emailField.append((CharSequence)codes.get(2));
            }
        }, 600);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.emailField.append((CharSequence)codes.get(3));
            }
        }, 800);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null container means the fragment is between onStop and onStart, so
                // confirmation waits for onStart.
                if (disposables == null) {
                    confirmPending = true;
                    return;
                }
                // Reads whatever the field holds at this moment; if it already had two digits
                // before the fill, it now has six and fails the length check.
                confirmVerificationCode();
            }
        }, 1800);
    }

    private void notifyBackRequested() {
        if (listener != null) {
            listener.onBackRequested();
        }
    }

    private void notifyVerificationConfirmed(String mailAddress, String verificationSessionId) {
        if (listener != null) {
            listener.onVerificationConfirmed(mailAddress, verificationSessionId);
        }
    }

    /**
     * Infers the soft keyboard from layout: when the part of the window hidden below the visible
     * frame is at least 148dp tall, the keyboard counts as shown.
     */
    private void registerLayoutListener() {
        View rootView = binding.getRoot();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // The Rect is reused on every layout pass. visible starts false, so the first pass
            // that detects a keyboard reports it.
            private final Rect windowRect = new Rect();
            private boolean visible;

            @Override
            public void onGlobalLayout() {
                DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
                int dpValue = 148;
                // Converts dp to pixels for this screen; at density 3, 148dp becomes 444 px.
                int minKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics);

                rootView.getWindowVisibleDisplayFrame(windowRect);
                // Root height minus visible frame height; for example, 2400 − 1500 = 900 px, which
                // is at least 444, so the keyboard counts as visible.
                int keyboardHeight = rootView.getRootView().getHeight() - (windowRect.bottom - windowRect.top);
                boolean newVisible = keyboardHeight >= minKeyboardHeight;
                // Only a change of state is forwarded, so repeated layout passes do not re-toggle
                // the views.
                if (newVisible == visible) {
                    return;
                }

                visible = newVisible;
                setKeyboardVisible(visible);
            }
        };

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * With n digits typed, the first min(n+1, 4) boxes get the base drawable and the rest get
     * base_border_f, so the box for the next digit is already highlighted. For example, length 1
     * marks the first two boxes. It also hides formLayout, which clears any shown error.
     */
    private void updateDigitBoxes(int length) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // ステータスを非表示
        binding.formLayout.setVisibility(View.GONE);

        if (length == 0) {
            binding.resendText.setBackground(context.getDrawable(R.drawable.sign_up_mail_confimr_code_edit_text_box_base));
            binding.hintText.setBackground(context.getDrawable(R.drawable.base_border_f));
            binding.sendButton.setBackground(context.getDrawable(R.drawable.base_border_f));
            binding.titleText.setBackground(context.getDrawable(R.drawable.base_border_f));
        }
        else if (length == 1) {
            binding.resendText.setBackground(context.getDrawable(R.drawable.sign_up_mail_confimr_code_edit_text_box_base));
            binding.hintText.setBackground(context.getDrawable(R.drawable.sign_up_mail_confimr_code_edit_text_box_base));
            binding.sendButton.setBackground(context.getDrawable(R.drawable.base_border_f));
            binding.titleText.setBackground(context.getDrawable(R.drawable.base_border_f));
        }
        else if (length == 2) {
            binding.resendText.setBackground(context.getDrawable(R.drawable.sign_up_mail_confimr_code_edit_text_box_base));
            binding.hintText.setBackground(context.getDrawable(R.drawable.sign_up_mail_confimr_code_edit_text_box_base));
            binding.sendButton.setBackground(context.getDrawable(R.drawable.sign_up_mail_confimr_code_edit_text_box_base));
            binding.titleText.setBackground(context.getDrawable(R.drawable.base_border_f));
        }
        else if (length >= 3) {
            binding.resendText.setBackground(context.getDrawable(R.drawable.sign_up_mail_confimr_code_edit_text_box_base));
            binding.hintText.setBackground(context.getDrawable(R.drawable.sign_up_mail_confimr_code_edit_text_box_base));
            binding.sendButton.setBackground(context.getDrawable(R.drawable.sign_up_mail_confimr_code_edit_text_box_base));
            binding.titleText.setBackground(context.getDrawable(R.drawable.sign_up_mail_confimr_code_edit_text_box_base));
        }
    }

    /**
     * Marks all four boxes with the error drawable whatever the input length, and shows the
     * message in statusText; the next updateDigitBoxes call hides it again.
     */
    private void showCodeError(String message) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // char0 Error
        // char1 Error
        // char2 Error
        // char3 Error
        binding.resendText.setBackground(context.getDrawable(R.drawable.sign_up_mail_confimr_code_edit_text_box_error));
        binding.hintText.setBackground(context.getDrawable(R.drawable.sign_up_mail_confimr_code_edit_text_box_error));
        binding.sendButton.setBackground(context.getDrawable(R.drawable.sign_up_mail_confimr_code_edit_text_box_error));
        binding.titleText.setBackground(context.getDrawable(R.drawable.sign_up_mail_confimr_code_edit_text_box_error));

        // ステータスを表示
        binding.statusText.setText(message);
        binding.formLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Set by the host through setListener; each notify method skips its call when no listener is
     * set.
     */
    public interface Listener {
        /**
         * 認証コード確認完了時の処理
         *
         * @param mailAddress           メールアドレス
         * @param verificationSessionId セッションID
         */
        void onVerificationConfirmed(String mailAddress, String verificationSessionId);
        /**
         * リンクタップ時の処理
         */
        void onBackRequested();
    }

    private void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Guards against a null system service so hiding the keyboard becomes a no-op rather than
        // a crash.
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}

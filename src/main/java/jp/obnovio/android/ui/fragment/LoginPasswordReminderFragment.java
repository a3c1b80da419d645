/*
 * Sends a password-reset mail for the address typed into the form. A send tap first makes sure an
 * access token exists, creating a session and retrying if there is none. It then runs email
 * validation followed by the reset request on an IO thread and reports the outcome on the main
 * thread as a message or a dialog. Subscriptions are collected in a container that exists only
 * between onStart and onStop.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;

import jp.obnovio.android.R;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.databinding.FragmentLoginPasswordReminderBinding;
import jp.obnovio.android.firebaseanalytics.FAScreenManager;
import jp.obnovio.android.manager.ValidateManager;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.LoginManager;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.ValidateException;

/**
 * パスワードリマインダーの表示を行う Fragment を提供します。
 */
public class LoginPasswordReminderFragment extends HasToolbarFragment {

    public static final String logTag = "LoginPasswordReminderFragment";
    /**
     * Set in onCreateView; onSendClick checks it for null.
     */
    private FragmentLoginPasswordReminderBinding binding;
    /**
     * Created in onStart and cleared, then set to null, in onStop. A send started outside that
     * window is not added to it.
     */
    private CompositeDisposable disposables;

    public LoginPasswordReminderFragment() {
        // インスタンスの新規作成不可
    }

    /**
     * Screen name tracked both after a successful send and after a type-1 validation error.
     */
    private String getAnalyticsTitle() {
        return getString(R.string.title_login_reminder_sent);
    }

    /**
     * EditText が持つ文字列を取得し、文字列として取得します。
     *
     * @param editText 文字列を取得したい EditText
     * @return EditText が持つ文字列。存在しない場合は空文字が返る
     */
    private static String getTextOf(EditText editText) {
        Editable e = editText.getText();
        // A null Editable yields an empty string.
        return e == null ? "" : e.toString();
    }

    private void sendReminder() {

        Log.i(logTag, "send");
        // Without an access token, a session is created first and this method runs again on
        // success. If creation fails, only a debug log is written and the tap has no visible
        // effect.
        if (PreferenceUtil.getAccessToken(getContext()) == null) {

            Log.i(logTag, "アクセストークンなし");
            LoginManager loginManager = new LoginManager();
            loginManager.createSession(getContext(), new LoginManager.OnSessionCreateListener() {
                @Override
                public void onSuccess() {
                    Log.i(logTag, "セッション作成完了");
                    sendReminder();
                }

                @Override
                public void onError(Throwable e) {
                    Log.d(logTag, "セッション作成失敗");
                }
            });
            return;
        }

        String user;
        user = getTextOf(binding.editText);

        // concat subscribes to each Completable in order, so the reset request starts only after
        // validation completes, and a validation error skips it. Both run on the IO scheduler, and
        // the results come back on the main thread.
        Disposable disposable = Completable.concat(
                Arrays.asList(
                        createValidation(user),
                        requestPasswordReset(user)
                ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> onReminderSent(user), throwable -> onReminderError(throwable));
        // The subscription is tracked only between onStart and onStop; outside that window it is
        // not disposed on stop.
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    private void onReminderSent(String user) {

        Log.i(logTag, "パスワードリセットメール送信成功");

        String message = getString(R.string.msg_send_pw_reset_mail, user);
        showMessage(message);
        FAScreenManager.trackScreen(getActivity(), getAnalyticsTitle());
    }

    private void onReminderError(Throwable e) {
        Log.i(logTag, "パスワードリセットメール送信失敗 : " + e.getMessage());

        // A ValidateException shows a dialog only when its type is 1, the type validateEmail uses;
        // other types are silently ignored. Any other error, including the IllegalStateException
        // raised for a missing context, shows its message.
        if (e instanceof ValidateException) {
            if (((ValidateException) e).getType() == 1) {
                showMessageDialog(e.getMessage());
                FAScreenManager.trackScreen(getActivity(), getAnalyticsTitle());
            }
        } else {
            showMessageDialog(e.getMessage());
        }
    }

    private static Completable requestPasswordReset(String user) {
        // Completes when the reset Observable completes and ignores its items; its error
        // propagates to onReminderError.
        return Completable.fromObservable(Api.sendPasswordResetMail(user));
    }

    private Completable createValidation(String user) {
        // Completable.create defers validateEmail until subscription, so inside concat it runs on
        // the IO thread.
        return Completable.create(e -> validateEmail(user, e));
    }

    private void validateEmail(String user, CompletableEmitter emitter) {
        Context context = getContext();
        // Without a context, ValidateManager cannot be built, so the chain ends with an
        // IllegalStateException. The emitter is checked first so that no error is raised after the
        // subscription has been disposed.
        if (context == null) {
            if (!emitter.isDisposed()) {
                emitter.onError(new IllegalStateException());
            }
            return;
        }

        ValidateManager validateManager = new ValidateManager(context);
        String errorMessage = validateManager.validateEmail(user);
        // Any non-empty message from ValidateManager means the address is invalid; type 1 marks
        // the error for onReminderError.
        if (!TextUtils.isEmpty(errorMessage)) {
            emitter.onError(new ValidateException(1, errorMessage));
            return;
        }

        emitter.onComplete();
    }

    private void showMessageDialog(String message) {
        GeneralDialogFragment fragment = new GeneralDialogFragment.Builder()
                .setMessage(message)
                .setHasNegativeButton(false)
                .setPositiveText(getString(R.string.ok))
                .build();
        fragment.showDialog(getChildFragmentManager());
    }

    public static LoginPasswordReminderFragment newInstance() {
        return new LoginPasswordReminderFragment();
    }

    private void onSendClick(View view) {
        if (binding == null) {
            return;
        }
        // Logs the tap, using the button's visible text as its name, before sending.
        sendButtonEvent(1106, (String) binding.button.getText(), null);
        sendReminder();
    }

    @Override
    public View getToolbarView() {
        // Returns null before the view exists.
        return binding == null ? null : binding.layout;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.toolbar_title_password_reminder);
    }

    @Override
    public void onGeneralDialogDismiss(GeneralDialogFragment fragment) {
        // Logs the OK tap under event 1107 with the post-send analytics title before the default
        // dismissal handling runs.
        Bundle bundle = new Bundle();
        bundle.putString("button_name", getString(android.R.string.ok));
        bundle.putString("screen_name", getAnalyticsTitle());
        logFirebaseEvent(1107, bundle);
        super.onGeneralDialogDismiss(fragment);
    }

    @Override
    public String getScreenName() {
        return getString(R.string.title_login_reminder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentLoginPasswordReminderBinding.inflate(inflater, container, false);
        binding.button.setOnClickListener(this::onSendClick);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        FAScreenManager.trackScreen(getActivity(), getScreenName());
        // A fresh container is created on each start; sends made before onStart are not tracked.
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
}

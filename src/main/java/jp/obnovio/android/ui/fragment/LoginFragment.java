/*
 * Shows the email-and-password login form, runs the login and reports the outcome to
 * loginTransition. A login tap and the saved-credential biometric button both go through
 * validateAndLogin, which checks the fields and connectivity before authenticate hands them to
 * loginManager. The listener callbacks then either run onLoginSuccess, which records analytics,
 * stores the credentials for later biometric use and sends a successful LoginResult, or show an
 * error and create a fresh session. While started, the fragment also loads purchases on a
 * background thread and switches between the login and purchased layouts. binding exists only
 * between onCreateView and onDestroyView, so several view-touching methods return early when it is
 * null.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.repro.android.Repro;

import java.net.SocketTimeoutException;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adjust.AdjustEventType;
import jp.obnovio.android.adjust.AdjustManager;
import jp.obnovio.android.databinding.FragmentLoginBinding;
import jp.obnovio.android.download.DownloadDataManager;
import jp.obnovio.android.eventbus.AutofillEvent;
import jp.obnovio.android.firebaseanalytics.FAEventManager;
import jp.obnovio.android.firebaseanalytics.FAScreenManager;
import jp.obnovio.android.interfaces.LoginTransition;
import jp.obnovio.android.interfaces.SignupClickListener;
import jp.obnovio.android.manager.HuluBiometricManager;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.LoginRequiredInfo;
import jp.obnovio.android.model.LoginResult;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.ui.activity.BaseActivity;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.utils.HLCrashlyticsUtil;
import jp.obnovio.android.utils.HLReproEventUtils;
import jp.obnovio.android.utils.HLReproUserProfileUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.LoginManager;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.utils.billing.BillingDataSource;
import jp.obnovio.android.utils.billing.PurchaseWrapper;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

/**
 * メールアドレスとパスワードによるログイン認証画面です。
 */
public class LoginFragment extends BaseFragment {

    public static final String logTag = "LoginFragment";

    /**
     * Created anew in each onCreateView and null before the first view exists, which is why
     * resetSession checks it.
     */
    private LoginManager loginManager;
    /**
     * Holds the purchase subscription. It is created lazily in subscribePurchases and is cleared
     * and set to null in onStop, so each start gets a fresh container.
     */
    private CompositeDisposable disposables;
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever the fragment has no
     * view.
     */
    private FragmentLoginBinding binding;
    /**
     * Scoped to this fragment by ViewModelProvider in onCreate, so it outlives view re-creation
     * and is bound into each new layout.
     */
    private LoginViewModel viewModel;

    /**
     * 内容表示
     *
     * @param purchases 支払い情報
     */
    private void updatePurchases(List<PurchaseWrapper> purchases) {
        // Purchases arrive asynchronously and may land after onDestroyView or after the fragment
        // detaches. Without this check the binding calls would fail.
        if (binding == null || getContext() == null) {
            return;
        }
        // Only the first purchase is looked at. Any purchase at all switches to the purchased
        // layout, and an empty list switches to the login layout.
        PurchaseWrapper p = purchases.isEmpty() ? null : purchases.get(0);

        Config.Trial trial = DataManager.getInstance().getConfig().trial;
        // A missing trial section counts as not ended, so the default signup label stays.
        boolean trialEnded = trial != null && trial.isTrialUnavailable();
        if (p != null) {
            // 支払い済み
            binding.loginGroup.setVisibility(View.INVISIBLE);
            binding.purchasedGroup.setVisibility(View.VISIBLE);
            // Purchasers never see the signup button, whatever isSvodSignupEnabled returns.
            binding.loginForm.signupButton.setVisibility(View.GONE);
        } else {
            // 未支払い
            if (trialEnded) {
                // No code in this fragment sets the label back, so once it is relabelled it stays
                // that way for this view.
                binding.loginForm.signupButton.setText(R.string.label_login_signup_botton_trial_end);
            }
            binding.loginGroup.setVisibility(View.VISIBLE);
            binding.purchasedGroup.setVisibility(View.GONE);
            // Repeats the visibility rule from setupListeners, because an earlier update that
            // found a purchase may have hidden the button.
            binding.loginForm.signupButton.setVisibility(Utils.isSvodSignupEnabled() ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * 支払い情報取得のエラー
     *
     * @param e エラー情報
     */
    private static void logPurchaseError(Throwable e) {
        // Errors are only logged at debug level, and the layout keeps whatever state it had.
        Log.d(logTag, "fetchPurchases->onError: " + e);
    }

    private void onLoginClick(View view) {
        login();
    }

    private void onCancelClick(View view) {
        cancelLogin();
    }

    private void onSignUpClick(View view) {
        signUp();
    }

    private void onSkipClick(View view) {
        skipLogin();
    }

    /**
     * Runs biometric authentication and, on success, replays the email and password saved by
     * onLoginSuccess through the same validation path as a manual login. It does nothing if the
     * fragment has no activity.
     */
    private void onBiometricClick(HuluBiometricManager maneger, LoginRequiredInfo info, View view) {
        if (getActivity() != null) {
            maneger.authenticate(getActivity(), new HuluBiometricManager.AuthenticationDialogListener() {

                @Override
                public void onAuthenticationSucceeded() {
                    String email = info.getMailAddress();
                    String pass = info.getPassword();
                    if (email != null && pass != null) {
                        // Posted to the main looper so that validateAndLogin's dialogs, keyboard
                        // and progress work run on the UI thread, whichever thread delivers the
                        // callback. A saved entry missing either value is ignored without any
                        // message.
                        new Handler(Looper.getMainLooper()).post(() -> loginWithCredentials(email, pass));
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    // Calls cancelAuthentication on the first failed attempt instead of waiting
                    // for further attempts.
                    maneger.cancelAuthentication();
                }

                @Override
                public void onAuthenticationError(String errString) {
                    showMessage(errString);
                }

                private void loginWithCredentials(String email, String pass) {
                    validateAndLogin(email, pass);
                }
            });
        }
    }

    /**
     * 認証を実行します。
     *
     * @param email    認証に使用するメールアドレス
     * @param password 認証に使用するパスワード
     */
    private void authenticate(final String email, final String password) {

        // Login must not start once the fragment is detached, because the callbacks below need its
        // context and activity.
        if (!isAdded()) {
            return;
        }

        // Each callback checks isAdded again because the result can arrive after the user has left
        // the screen, and getString on a detached fragment throws.
        LoginManager.OnLoginListener loginListener = new LoginManager.OnLoginListener() {
            @Override
            public void onSuccess() {

                if (!isAdded()) {
                    return;
                }
                onLoginSuccess(email, password);
            }

            @Override
            public void onFailure(Throwable e) {

                if (!isAdded()) {
                    return;
                }
                // What is shown depends on the error type. HTTP errors go to the activity's shared
                // alert, but only when the host is a BaseActivity. Socket timeouts get the
                // unreachable-network text, any other non-null error gets the generic retry text,
                // and a null error shows nothing.
                if (e instanceof HttpException) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).showErrorAlert(e);
                    }
                } else if (e != null) {
                    if (e instanceof SocketTimeoutException) {
                        showAlertDialog(null, getString(R.string.error_network_unreachable), null);
                    } else {
                        showAlertDialog(null, getString(R.string.error_occured_please_try_again), null);
                    }
                }
                // セッションの再作成
                resetSession();
                // ログイン失敗のFatalを送ってみる
                Throwable f = e == null ? new IllegalStateException("Logicaログインに失敗したが、例外がnull") : e;
                // A null failure is replaced with an IllegalStateException so that every failure
                // still produces a crash-log record.
                HLCrashlyticsUtil.logException(f);
            }

            @Override
            public void onFinish() {

                if (!isAdded()) {
                    return;
                }
                // onSuccess does not hide the progress shown by validateAndLogin; this callback is
                // where it goes away. The failure paths also hide it through resetSession.
                hideProgress();// 通信中ダイアログ消す
            }

            @Override
            public void onSessionError(Throwable e) {

                if (!isAdded()) {
                    return;
                }
                // Session errors use showError rather than the typed dialogs of onFailure, but
                // then reset the session and log the failure in the same way.
                showError(e);
                // セッションの再作成
                resetSession();
                // ログイン失敗のFatalを送ってみる
                Throwable f = e == null ? new IllegalStateException("Gaiaログインに失敗したが、例外がnull") : e;
                HLCrashlyticsUtil.logException(f);
            }

        };

        // The listener captures the email and password so that onLoginSuccess can store them for
        // biometric login.
        loginManager.login(email, password, getContext(), loginListener);
    }

    /**
     * ログインをスキップします。
     */
    private void skipLogin() {
        // スキップボタンを押した解析
        if (binding != null) {
            // The button's visible text serves as its name in both the internal button event and
            // the Firebase event, so relabelling the button changes the reported value.
            String text = (String) binding.loginForm.skipButton.getText();
            sendButtonEvent(1104, text, null);
            // Firebase Analytics に送信
            Bundle bundle = new Bundle();
            bundle.putString("button_name", text);
            bundle.putString("screen_name", getScreenName());
            // service_name separates the two app modes according to isStoreMode.
            bundle.putString("service_name", isStoreMode() ? "StreamlyShop" : "Streamly");
            FAEventManager.logEvent(getString(R.string.event_button_tapped), bundle);
        }
        if (loginTransition != null) {
            // Analytics are sent only while the view exists, but the transition is reported even
            // without a view. Skipping reports through onLoginCancelled, whereas cancelLogin sends
            // a failed LoginResult.
            loginTransition.onLoginCancelled();
        }
    }

    /**
     * セッションの生成を行います。
     */
    private void resetSession() {
        // Hides the progress indicator through the host activity, then asks LoginManager for a
        // fresh session with a null listener, so the outcome of session creation is not observed
        // here.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideProgress();// ローディング解除
        }

        if (loginManager != null) {
            loginManager.createSession(getContext(), null);
        }
    }

    /**
     * ログインの成功時の処理
     *
     * @param email    ログイン時に利用したメールアドレス
     * @param password ログイン時に利用したパスワード
     */
    private void onLoginSuccess(String email, String password) {
        // Stops if the fragment lost its context after the isAdded check in onSuccess.
        Context c = getContext();
        if (c == null) {
            return;
        }

        // 認証済みユーザーしか使えない処理を実行
        HLReproEventUtils.sendLoginCompleteEvent(getContext());
        HLReproUserProfileUtils.updateLoginProfile(getContext());

        // ログイン後のユーザーIDをReproにセット
        UserProfile userProfile = DataManager.getInstance().getCurrentProfile();
        // The schema UUID is set on Repro and stored only when a profile exists and its UUID is
        // non-empty.
        if (userProfile != null && !TextUtils.isEmpty(userProfile.uuid_in_schema)) {
            Repro.setUserID(userProfile.uuid_in_schema);
            HLReproUserProfileUtils.setUserUuid(getContext(), userProfile.uuid_in_schema);
        }
        DownloadDataManager downManager = Application.getDownloadDataManager();
        if (downManager != null) {
            // The download manager is initialised only after a login; a null manager is skipped.
            downManager.init();
        }
        // ログインイベントを記録
        AdjustManager.getInstance().trackEventWithMemberId(AdjustEventType.LOGIN, Utils.getMemberId());

        // ログインイベントの解析
        Bundle bundle = new Bundle();
        bundle.putString("method", getString(R.string.app_name));
        bundle.putString("service_name", isStoreMode() ? "StreamlyShop" : "Streamly");
        FAEventManager.logEvent(getString(R.string.event_login), bundle);

        // Credentials are saved only on devices where biometrics are available. setupListeners
        // later reads them to decide whether to offer the biometric button.
        if (HuluBiometricManager.isBiometricAvailable(c)) {
            // 生体認証が使える場合、ログイン情報を保存
            PreferenceUtil.setLoginRequiredInfo(c, new LoginRequiredInfo(email, password));
        }

        // The password travels to loginTransition inside the result, together with the success
        // flag.
        notifyResult(new LoginResult(true, password));
    }

    /**
     * サインアップボタンをクリックした時の処理
     */
    private void signUp() {
        // サインアップボタンを押したことを解析
        HLReproEventUtils.sendSignupTapEvent(getContext());
        HLAnalyticsUtil.sendSignupTapEvent(getContext());

        // テキストを取得
        String text = getString(R.string.label_signup);

        // サインアップ ボタンを押した解析
        sendButtonEvent(1101, text, null);
        // Tracking happens before the host is told. If the activity does not implement
        // SignupClickListener, the tap is recorded but nothing else happens.
        FAEventManager.sendButtonEventWithContext(requireContext(), text, getScreenName());

        // アクティビティの取得
        FragmentActivity activity = getActivity();

        // アクティビティが SignupClickListener を実装している場合、onSignupClick を呼び出す
        if (activity instanceof SignupClickListener) {
            ((SignupClickListener) activity).onSignupClick();
        }
    }

    /**
     * Records the cancel tap and reports a LoginResult with success false, unlike skipLogin, which
     * calls onLoginCancelled instead.
     */
    private void cancelLogin() {
        // キャンセルボタンを押した解析
        HLReproEventUtils.sendLoginCancelEvent(getContext());
        sendButtonEvent(1105, (String) binding.loginForm.cancelButton.getText(), null);

        // Firebase Analytics に送信
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", getScreenName());
        bundle.putString("service_name", isStoreMode() ? "StreamlyShop" : "Streamly");
        FAEventManager.logEvent(getString(R.string.event_cancel_login), bundle);

        notifyResult(new LoginResult(false));
    }

    /**
     * Without a loginTransition the result is dropped silently.
     */
    private void notifyResult(LoginResult result) {
        if (loginTransition != null) {
            loginTransition.onLoginResult(result);
        }
    }

    /**
     * キャンセルボタンが画面外に出る場合、上下の余白を縮めます。
     */
    private void adjustKeyboardLayout() {
        if (binding == null) {
            return;
        }
        Rect r = new Rect();
        binding.getRoot().getWindowVisibleDisplayFrame(r);
        int rootViewBottom = r.bottom;
        int[] locationInWindow = new int[2];
        binding.loginForm.cancelButton.getLocationInWindow(locationInWindow);
        int buttonBoxBottom = locationInWindow[1] + binding.loginForm.cancelButton.getHeight();
        // diff is how far the cancel button's bottom edge reaches below the visible window frame.
        // Zero or a negative value means the button already fits and nothing changes.
        int diff = buttonBoxBottom - rootViewBottom;
        if (diff > 0) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.formContainer.getLayoutParams();
            int paddingTop = params.topMargin;
            int paddingBottom = params.bottomMargin;
            double total = paddingTop + paddingBottom;
            // The overflow is split between the two margins in proportion to their size. For
            // example, diff 30 with a top margin of 100 and a bottom margin of 200 (total 300)
            // gives cuts of 10 and 20, leaving margins of 90 and 180.
            int needCutBottom = (int) (diff * (paddingBottom / total));
            int needCutTop = (int) (diff * (paddingTop / total));
            int finalPaddingTop = paddingTop - needCutTop;
            // The change is applied only if both new margins stay above 50; otherwise the layout
            // is left as it is rather than partly cut. If both margins are 0, total is 0, the cuts
            // come out as 0 and this check fails.
            if (finalPaddingTop > 50) {
                int finalPaddingBottom = paddingBottom - needCutBottom;
                if (finalPaddingBottom > 50) {
                    params.topMargin = finalPaddingTop;
                    params.bottomMargin = finalPaddingBottom;
                    binding.formContainer.setLayoutParams(params);
                }
            }
        }

    }

    /**
     * The checks run in this order and stop at the first problem: empty email, empty password,
     * then connectivity. For example, when both fields are empty, only the email message appears.
     */
    private void validateAndLogin(String user, String password) {
        if (TextUtils.isEmpty(user)) {
            showAlertDialog(null, getString(R.string.error_validation_empty_mailadress), null);
            return;
        }

        if (TextUtils.isEmpty(password)) {
            showAlertDialog(null, getString(R.string.error_validation_empty_password), null);
            return;
        }
        hideKeyboard();
        // Progress is shown before the connectivity check and removed again when offline, so the
        // offline dialog appears without the spinner.
        showProgress();
        if (!Utils.isNetworkConnected(getContext())) {
            hideProgress();
            showAlertDialog(getString(R.string.dialog_title_not_connected), getString(R.string.error_no_network_connection), null);
            return;
        }
        authenticate(user, password);
    }

    private void subscribePurchases() {
        // Purchases are fetched on the IO scheduler and delivered on the main thread, where
        // updatePurchases changes views.
        Disposable d = BillingDataSource.getInstance().fetchPurchasesSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(purchases -> updatePurchases((List<PurchaseWrapper>) purchases),
                        throwable -> logPurchaseError((Throwable) throwable));
        // The container is created here because onStop sets it to null.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(d);
    }

    /**
     * キーボードを隠す
     */
    private void hideKeyboard() {
        if (getActivity() == null || binding == null) {
            return;
        }
        // Hides the soft keyboard from both fields' windows, since focus may be in either one.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binding.loginForm.mailAddressEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromWindow(binding.loginForm.passwordEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * イベントリスナーを設定します
     */
    private void setupListeners() {
        // Needs an inflated binding; onCreateView calls this right after inflating.
        if (binding == null) {
            return;
        }
        binding.loginForm.loginButton.setOnClickListener(this::onLoginClick);
        binding.loginForm.cancelButton.setOnClickListener(this::onCancelClick);
        // Sets the initial signup visibility. updatePurchases may change it again once purchases
        // arrive.
        binding.loginForm.signupButton.setVisibility(Utils.isSvodSignupEnabled() ? View.VISIBLE : View.GONE);
        binding.loginForm.signupButton.setOnClickListener(this::onSignUpClick);
        binding.loginForm.skipButton.setOnClickListener(this::onSkipClick);

        Config.Trial trial = DataManager.getInstance().getConfig().trial;
        boolean trialEnded = trial != null && trial.isTrialUnavailable();
        if (trialEnded) {
            binding.loginForm.signupButton.setText(R.string.label_login_signup_botton_trial_end);
        }

        // The biometric button appears only when the device supports biometrics, fingerprint login
        // is enabled and a previous successful login saved credentials. The saved info is captured
        // now, so a later save is not seen until the view is rebuilt.
        if (HuluBiometricManager.isBiometricAvailable(getContext())) {
            HuluBiometricManager maneger = new HuluBiometricManager();
            boolean status = PreferenceUtil.isFingerprintAuthEnabled(getContext());
            LoginRequiredInfo info = PreferenceUtil.getLoginRequiredInfo(getContext());
            if (status && info != null) {
                binding.loginForm.biometricLoginButton.setVisibility(View.VISIBLE);
                binding.loginForm.biometricLoginButton.setOnClickListener(v -> onBiometricClick(maneger, info, v));
            }
        }

        // When billing is unsupported the help button is hidden, but its click listener is still
        // attached below.
        if (Utils.isBillingUnsupported()) {
            binding.loginForm.loginSkipHelpButton.setVisibility(View.GONE);
        }

        binding.loginForm.loginSkipHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendButtonEvent(1103, (String) binding.loginForm.loginSkipHelpButton.getText(), null);
                FAEventManager.sendButtonEventWithContext(requireContext(), getString(R.string.login_skip_label_exposed_title), getScreenName());
                // Builds the help address from a fixed base plus a resource path and opens it
                // through Utils.openUrl.
                String url = "https://www.streamly.example/" + getString(R.string.scheme_login_skip_help);
                Utils.openUrl(getActivity(), url);
            }
        });

        // Posted so that it runs after layout, when the cancel button's window position and height
        // are known. Tablets skip the adjustment.
        binding.loginForm.loginButton.post(new Runnable() {
            @Override
            public void run() {
                if (!Utils.isTablet()) {
                    adjustKeyboardLayout();
                }
            }
        });

        binding.loginForm.mailAddressEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // テキストボックスが選択された場合、自動入力イベントを通知する
                if (hasFocus) {
                    // Posted as sticky, so a subscriber that registers after the focus change
                    // still receives the latest AutofillEvent.
                    EventBus.getDefault().postSticky(new AutofillEvent(true));
                }
            }
        });

        binding.loginForm.passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // テキストボックスが選択された場合、自動入力イベントを通知する
                if (hasFocus) {
                    EventBus.getDefault().postSticky(new AutofillEvent(true));
                }
            }
        });

    }

    /**
     * ログインボタンがタップされたことを想定した処理です。
     * 当メソッドは外部呼び出しのインターフェースとして使用してください。
     */
    public void login() {
        if (binding == null) {
            return;
        }
        // ログインボタンを押した解析
        sendButtonEvent(1102, (String) binding.loginForm.loginButton.getText(), null);

        Editable user = binding.loginForm.mailAddressEditText.getText();
        Editable password = binding.loginForm.passwordEditText.getText();
        // Null Editables become empty strings, so they fail the emptiness checks instead of
        // throwing.
        validateAndLogin(user != null ? user.toString() : "",
                password != null ? password.toString() : "");
    }

    @Override
    public String getScreenName() {
        return getString(R.string.title_login);
    }

    protected boolean isHeaderEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login, container, false);
        // Data binding follows the view's lifecycle rather than the fragment's, so it stops with
        // onDestroyView.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);
        loginManager = new LoginManager();

        // アクセストークンがない場合はセッションを作成
        if (PreferenceUtil.getAccessToken(getContext()) == null) {
            // The listener is null, so the form is usable without waiting for the session result.
            loginManager.createSession(getContext(), null);
        }

        setupListeners();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the old view; code that runs afterwards sees null.
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        HLReproEventUtils.sendLoginScreenEvent(activity);
        HLAnalyticsUtil.sendLoginScreenView(activity);
        FAScreenManager.trackScreen(getActivity(), getString(R.string.title_login));
        // 課金情報を取得
        if (!Utils.isBillingUnsupported()) {
            subscribePurchases();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing disposes any pending purchase fetch so its result cannot reach the views after
        // stop. Nulling makes subscribePurchases build a new container.
        if (disposables != null) {
            disposables.clear();
            disposables = null;
        }
    }
}

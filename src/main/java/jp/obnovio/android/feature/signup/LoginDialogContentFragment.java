/*
 * Shows an email and password login form inside a dialog and runs the login. Both the login button
 * and a successful biometric check go through validateAndLogin, which checks the fields and the
 * network before calling LoginManager.login. On success the fragment records analytics, clears
 * download data of other accounts, stores the credentials for later biometric login when that is
 * enabled, and finishes a hosting SignupActivity. Failures show an alert, hide progress and create
 * a new session. The binding exists only between onCreateView and onDestroyView, so handlers check
 * it before touching views.
 */
package jp.obnovio.android.feature.signup;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.repro.android.Repro;

import java.net.SocketTimeoutException;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adjust.AdjustEventType;
import jp.obnovio.android.adjust.AdjustManager;
import jp.obnovio.android.databinding.FragmentLoginDialogContentBinding;
import jp.obnovio.android.download.DownloadDataManager;
import jp.obnovio.android.firebaseanalytics.FAEventManager;
import jp.obnovio.android.firebaseanalytics.FAScreenManager;
import jp.obnovio.android.manager.HuluBiometricManager;
import jp.obnovio.android.model.LoginRequiredInfo;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.ui.activity.BaseActivity;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.utils.HLCrashlyticsUtil;
import jp.obnovio.android.utils.HLReproEventUtils;
import jp.obnovio.android.utils.HLReproUserProfileUtils;
import jp.obnovio.android.utils.LoginManager;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

import retrofit2.HttpException;

public class LoginDialogContentFragment extends BaseFragment {
    /**
     * Created in onCreate and disposed in onStop.
     */
    private CompositeDisposable disposables;
    /**
     * Created in onCreateView, and both validateAndLogin and cleanupLogin use it, so a login must
     * not start before the view exists.
     */
    private LoginManager loginManager;
    private FragmentLoginDialogContentBinding binding;
    /**
     * Set by the host through setCloseListener. While it is null, the close and secondary buttons
     * only do their tracking.
     */
    private CloseListener closeListener;

    /**
     * Takes no arguments; the host must call setCloseListener to receive close and completion.
     */
    public static LoginDialogContentFragment newInstance() {
        return new LoginDialogContentFragment();
    }

    /**
     * Tracks the secondary button with event 1104 and a Firebase event labelled with the button's
     * text, then reports completion to the host. When the view is gone, tracking is skipped but
     * onComplete still runs.
     */
    private void onSecondaryButtonClick() {
        if (binding != null) {
            String clickLabel = (String) binding.secondTextView.getText();
            sendButtonEvent(1104,
                    clickLabel,
                    null
            );

            Bundle cpParams = new Bundle();
            cpParams.putString("button_name", clickLabel);
            cpParams.putString("screen_name", getScreenName());
            // The service name depends on isStoreMode from the base fragment.
            cpParams.putString("service_name", isStoreMode() ? "StreamStore" : "Stream");

            FAEventManager.logEvent(getString(R.string.fa_purchase_dtvoption_button_click_name), cpParams);
        }

        if (closeListener != null) {
            closeListener.onComplete();
        }
    }

    @Override
    public String getScreenName() {
        return getString(R.string.fa_login_dialog_screen_name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // CompositeDisposableの初期化
        disposables = new CompositeDisposable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentLoginDialogContentBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());

        // LoginManagerの初期化
        loginManager = new LoginManager();
        // A session is created only when no access token is stored; otherwise the existing session
        // is kept.
        if (PreferenceUtil.getAccessToken(getContext()) == null) {
            // アクセストークンがない場合は新規セッションを作成
            loginManager.createSession(getContext(), null);
        }

        // UI要素のセットアップ
        setupListeners();

        return binding.getRoot();
    }

    /**
     * クリーンアップ処理を実行
     */
    private void cleanupLogin() {
        // プログレスを非表示
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideProgress();
        }
        // セッションを再作成
        if (loginManager != null) {
            // Creating a new session after a failed attempt makes the next attempt run on that new
            // session.
            loginManager.createSession(getContext(), null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Later callbacks see a null binding and skip their view work.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * すべてのリスナーをセットアップ
     */
    private void setupListeners() {
        if (binding == null) return;
        
        // クローズボタン
        binding.imageView.setOnClickListener(this::onCloseClick);

        // ログインボタン
        binding.titleTextView.setOnClickListener(this::onLoginClick);

        // セカンダリボタン
        binding.secondTextView.setOnClickListener(this::onNextClick);

        // フィンガープリント認証が有効な場合
        if (HuluBiometricManager.isFingerprintAuthenticateEnabled(getContext())) {
            // The biometric button appears only when the device check passes, the user preference
            // is on, and an earlier successful login saved credentials.
            HuluBiometricManager huluBiometricManager = new HuluBiometricManager();
            boolean isAuthenticationEnabled = PreferenceUtil.isFingerprintAuthEnabled(getContext());
            LoginRequiredInfo loginRequiredInfo = PreferenceUtil.getLoginRequiredInfo(getContext());

            if (isAuthenticationEnabled && loginRequiredInfo != null) {
                binding.frameLayout.setVisibility(View.VISIBLE);
                // The manager and the saved credentials are captured when the view is created, so
                // credentials saved afterwards are used only once the view is recreated.
                binding.frameLayout.setOnClickListener(v -> onBiometricClick(huluBiometricManager, loginRequiredInfo, v));
            }
        }

        // 条件によりリンクを非表示
        if (Utils.shouldHideExternalLink()) {
            binding.firstTextView.setVisibility(View.GONE);
        }

        binding.firstTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a support page whose path comes from a string resource, appended to a
                // fixed site address.
                String url = "https://www.video.example/" + getString(R.string.enquete_support_path);
                Utils.openUrl(getActivity(), url);
            }
        });
    }

    /**
     * クローズボタンクリック処理
     */
    private void onCloseClick(View view) {
        if (closeListener != null) {
            // Closing is left entirely to the host, so without a listener this tap does nothing.
            closeListener.close();
        }
    }

    /**
     * ログインボタンクリック処理
     */
    private void onLoginClick(View view) {
        submitLogin();
    }

    /**
     * Nextボタンクリック処理
     */
    private void onNextClick(View view) {
        onSecondaryButtonClick();
    }

    /**
     * バイオメトリック認証ボタンクリック処理
     */
    private void onBiometricClick(HuluBiometricManager huluBiometricManager, LoginRequiredInfo loginRequiredInfo, View v) {
        // The tap is ignored when the fragment has no activity.
        if (getActivity() != null) {
            huluBiometricManager.authenticate(getActivity(), new HuluBiometricManager.AuthenticationDialogListener() {
                @Override
                public void onAuthenticationSucceeded() {
                    String mailAddress = loginRequiredInfo.getMailAddress();
                    String password = loginRequiredInfo.getPassword();
                    // If either saved value is missing, nothing happens and no message is shown.
                    if (mailAddress != null && password != null) {
                        // UIスレッドでログイン処理を実行
                        new Handler(Looper.getMainLooper()).post(() -> loginWithSavedCredentials(mailAddress, password));
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    // A failed match cancels the prompt rather than leaving it open for another
                    // try.
                    huluBiometricManager.cancelAuthentication();
                }

                @Override
                public void onAuthenticationError(String errorMessage) {
                    showMessage(errorMessage);
                }

                /**
                 * 保存された認証情報でログイン
                 */
                private void loginWithSavedCredentials(String mailAddress, String password) {
                    // ログイン実行
                    performLogin(LoginDialogContentFragment.this, mailAddress, password);
                }
            });
        }
    }

    /**
     * ログイン処理を実行
     */
    public void submitLogin() {
        // With the view destroyed there are no fields to read, so nothing is tracked or submitted.
        if (binding == null) return;
        
        // ボタンクリックを計測
        sendButtonEvent(1102,
                (String) binding.titleTextView.getText(),
                null
        );

        // 編集テキストの内容を取得
        Editable emailEditable = binding.firstEditText.getText();
        Editable passwordEditable = binding.secondEditText.getText();

        // A null Editable becomes an empty string, so validateAndLogin reports it as a missing
        // field.
        String mailAddress = (emailEditable != null) ? emailEditable.toString() : "";
        String password = (passwordEditable != null) ? passwordEditable.toString() : "";

        validateAndLogin(mailAddress, password);
    }

    /**
     * 入力値を検証してログイン処理を実行
     */
    private void validateAndLogin(String mailAddress, String password) {
        // 入力チェック
        if (TextUtils.isEmpty(mailAddress)) {
            // The email is checked before the password, so when both are empty only the email
            // message appears.
            showAlertDialog(null, getString(R.string.login_validate_no_mail_address), null);
            return;
        }

        if (TextUtils.isEmpty(password)) {
            showAlertDialog(null, getString(R.string.login_validate_no_password), null);
            return;
        }

        // キーボードを閉じてプログレス表示
        hideKeyboard();
        // Progress is shown before the network check, so the offline branch must hide it again.
        showProgress();

        // ネットワーク接続チェック
        if (!Utils.isNetworkConnected(getContext())) {
            hideProgress();
            showAlertDialog(getString(R.string.dialog_common_error_title), getString(R.string.network_connection_error_message), null);
            return;
        }

        // Both the form and the biometric path reach this point only with non-empty values and a
        // live connection.
        loginWithCredentials(mailAddress, password);
    }

    /**
     * ログイン処理を実行
     */
    private void loginWithCredentials(String mailAddress, String password) {
        // isAdded guards this method and every callback, because getString and the dialogs need an
        // attached fragment; a reply that arrives after detach is dropped.
        if (!isAdded()) return;

        loginManager.login(mailAddress, password, getContext(), new LoginManager.OnLoginListener() {
            @Override
            public void onSuccess() {
                if (!isAdded()) return;
                performLoginSuccess(LoginDialogContentFragment.this, mailAddress, password);
            }

            @Override
            public void onFailure(Throwable t) {
                if (!isAdded()) return;

                // エラーハンドリング
                if (t instanceof HttpException) {
                    // An HttpException is shown through the activity's error alert, and only when
                    // the host is a BaseActivity. A timeout gets its own message and any other
                    // non-null error gets the generic login message. A null error shows no dialog
                    // but is still reported below.
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).showErrorAlert(t);
                    }
                } else if (t != null) {
                    if (t instanceof SocketTimeoutException) {
                        showAlertDialog(null, getString(R.string.signup_gaia_error_message), null);
                    } else {
                        showAlertDialog(null, getString(R.string.dialog_login_error_message), null);
                    }
                }

                // Runs for every failure, hiding progress and creating a new session.
                performCleanup(LoginDialogContentFragment.this);

                // クラッシュレポート
                Throwable crashReportThrowable = t != null ? t : new IllegalStateException("Logicaログインに失敗したが、例外がnull");
                // When t is null, a substitute exception is logged so the failure still appears in
                // Crashlytics.
                HLCrashlyticsUtil.logException(crashReportThrowable);
            }

            @Override
            public void onFinish() {
                if (!isAdded()) return;
                // Hides the progress shown in validateAndLogin.
                hideProgress();
            }

            @Override
            public void onSessionError(Throwable t) {
                if (!isAdded()) return;

                // エラーを表示
                showError(t);

                // Session errors are shown through the base fragment's showError rather than
                // through the login alerts, then get the same cleanup.
                performCleanup(LoginDialogContentFragment.this);

                // クラッシュレポート
                Throwable crashReportThrowable = t != null ? t : new IllegalStateException("Gaiaログインに失敗したが、例外がnull");
                HLCrashlyticsUtil.logException(crashReportThrowable);
            }
        });
    }

    /**
     * キーボードを隠す
     */
    private void hideKeyboard() {
        if (getActivity() == null || binding == null) return;

        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

        // The keyboard is hidden for both fields because either one may hold focus.
        inputMethodManager.hideSoftInputFromWindow(binding.firstEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        inputMethodManager.hideSoftInputFromWindow(binding.secondEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * ログイン成功時の処理を実行
     */
    private void onLoginSucceeded(String mailAddress, String password) {
        // Returns before any tracking when the fragment is detached.
        if (getContext() == null) return;

        // Reproトラッキング
        HLReproEventUtils.trackPurchaseEnd(getContext());
        HLReproUserProfileUtils.reportUserStatus(getContext());
        UserProfile profile = DataManager.getInstance().getCurrentProfile();
        // The Repro user ID is set only when the current profile has a non-empty uuid_in_schema.
        if (profile != null && !TextUtils.isEmpty(profile.uuid_in_schema)) {
            Repro.setUserID(profile.uuid_in_schema);
            HLReproUserProfileUtils.reportOddFlag(getContext(), profile.uuid_in_schema);
        }

        // 必要なデータをリセット
        DownloadDataManager downloadDataManager = Application.getDownloadDataManager();
        if (downloadDataManager != null) {
            downloadDataManager.deleteErrorData();
            // Removes failed downloads and downloads of other members, using the member ID of the
            // account that just logged in.
            downloadDataManager.deleteOtherAccountData(Utils.getMemberId());
        }
        AdjustManager.getInstance().trackEventWithMemberId(AdjustEventType.LOGIN, Utils.getMemberId());

        // Firebase Analyticsイベント送信
        Bundle cpParams = new Bundle();
        cpParams.putString("method", getString(R.string.fa_sign_up_login_method_gaia));
        cpParams.putString("service_name", isStoreMode() ? "StreamStore" : "Stream");

        FAEventManager.logEvent(getString(R.string.fa_sign_up_event_name), cpParams);

        // バイオメトリック認証が有効な場合は認証情報を保存
        if (HuluBiometricManager.isFingerprintAuthenticateEnabled(getContext())) {
            // Stores the credentials that setupListeners later reads to offer biometric login.
            // Nothing is stored when fingerprint authentication is off.
            PreferenceUtil.setLoginRequiredInfo(getContext(), new LoginRequiredInfo(mailAddress, password));
        }

        hideSignUpProgress();
    }

    /**
     * SignupActivityの処理を終了 (the log-in succeeded)
     */
    private void hideSignUpProgress() {
        // Hosts other than SignupActivity are left open.
        if (getActivity() instanceof SignupActivity) {
            ((SignupActivity) getActivity()).finishSignupWithSuccess();
        }
    }

    /**
     * These static forwarders let the anonymous listener classes reach the private login steps.
     */
    static void performLogin(LoginDialogContentFragment fragment, String mailAddress, String password) {
        fragment.validateAndLogin(mailAddress, password);
    }
    static void performCleanup(LoginDialogContentFragment fragment) {
        fragment.cleanupLogin();
    }
    static void performLoginSuccess(LoginDialogContentFragment fragment, String mailAddress, String password) {
        fragment.onLoginSucceeded(mailAddress, password);
    }

    /**
     * ダイアログを閉じる際のリスナーを設定
     */
    public void setCloseListener(CloseListener listener) {
        // Replaces any earlier listener, and passing null disables both callbacks.
        this.closeListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();

        FragmentActivity fragmentActivity = getActivity();
        // Tracking needs an activity, so a detached fragment records nothing.
        if (fragmentActivity == null) {
            return;
        }
        // 計測
        HLReproEventUtils.trackPurchaseStart(fragmentActivity);
        HLAnalyticsUtil.trackScreenDetail(fragmentActivity);
        FAScreenManager.trackScreen(getActivity(), getString(R.string.fa_login_dialog_screen_name));
    }

    @Override
    public void onStop() {
        super.onStop();

        // 購読を解除
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * onComplete follows the secondary button and close follows the close icon.
     */
    public interface CloseListener {
        void onComplete();
        void close();
    }
}

/*
 * Runs the startup flow behind the splash screen. Each onStart opens a fresh disposable set and
 * asks the update controller whether a notice must be shown, then moves on to authentication. That
 * step prefers a hand-over token carried as a query parameter in the activity's intent URI,
 * exchanging it through the users API for a UserToken that it stores. Failing that, it re-logs in
 * with a stored access token and user id, or goes on with no login. Each path ends in
 * goToNextScreen, which hands control to the LoginTransition once the fragment is resumed, or in
 * an error dialog. The intent data is shared state: the token parameter is stripped once consumed.
 */
package jp.obnovio.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonElement;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.repro.android.Repro;

import java.net.HttpURLConnection;
import java.util.Set;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adjust.AdjustEventType;
import jp.obnovio.android.adjust.AdjustManager;
import jp.obnovio.android.api.users.UsersApi;
import jp.obnovio.android.databinding.FragmentSplashBinding;
import jp.obnovio.android.firebaseanalytics.FAUserPropertyManager;
import jp.obnovio.android.interfaces.LoginTransition;
import jp.obnovio.android.manager.AdvancedModeChecker;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.model.api.AccountEntity;
import jp.obnovio.android.model.api.ProfileEntity;
import jp.obnovio.android.ui.activity.BaseActivity;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.update.AppUpdateController;
import jp.obnovio.android.update.NoticeType;
import jp.obnovio.android.utils.HLCrashlyticsUtil;
import jp.obnovio.android.utils.HLReproUserProfileUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.LoginManager;
import jp.obnovio.android.utils.PreferenceUtil;

import retrofit2.HttpException;
import retrofit2.Response;

public class SplashFragment extends BaseFragment {
    public static final String TAG = SplashFragment.class.getSimpleName();

    /**
     * Argument key read in onCreateView; a missing bundle or key means the logo stays hidden.
     */
    private static final String ARG_SHOW_LOGO = "show_logo";
    /**
     * Created in every onCreateView and disposed in onDestroyView; reLogin returns without doing
     * anything while it is still null.
     */
    private LoginManager mLoginManager;
    /**
     * Exists only between onStart and onStop, and is null outside that window; a subscription made
     * while it is null is not tracked and so is not cancelled by onStop.
     */
    private CompositeDisposable mCompositeDisposable;

    public static SplashFragment newInstance(boolean showLogo){
        SplashFragment fragment = new SplashFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_LOGO , showLogo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isDrawerEnabled() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, TopActivity.logPrefix + " onCreate " + this.hashCode());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentSplashBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_splash, container, false);
        mLoginManager = new LoginManager();
        Bundle arguments = getArguments();
        if (arguments != null && arguments.getBoolean(ARG_SHOW_LOGO, false)) {
            binding.logoImage.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the logo's space in the layout, so the screen is
            // laid out the same either way.
            binding.logoImage.setVisibility(View.INVISIBLE);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mLoginManager != null) {
            mLoginManager.dispose();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, TopActivity.logPrefix + " onPause " + this.hashCode());
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, TopActivity.logPrefix + " onStart " + this.hashCode());

        // A new set is needed on every start because onStop clears and nulls the previous one; the
        // whole flow reruns each time the fragment starts again.
        mCompositeDisposable = new CompositeDisposable();
        checkUpdateAndStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, TopActivity.logPrefix + " onStop " + this.hashCode());
        if (mCompositeDisposable != null) {
            // Clearing cancels an in-flight token exchange, so its onNext or onError will not run
            // after the fragment stops.
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
        // Removing the dialog on stop means the rerun flow in the next onStart shows a fresh one
        // if it is still needed.
        dismissGeneralDialog();
    }

    /**
     * アップデート通知ダイアログが起動中の場合に起動時初期化フローを停止する
     */
    private void checkUpdateAndStart() {
        // すでに終了したActivityの初期化は行わない
        if (isActivityGone()) {
            return;
        }

        Log.i(TAG, TopActivity.logPrefix + " initialize " + this.hashCode());

        AdvancedModeChecker.check();

        AppUpdateController appUpdateController = Application.getAppComponent().getAppUpdateController();
        // The listener continues to startAuth on failure, or when no dialog is to be shown. A
        // false return is treated as a check already running elsewhere, and auth then starts at
        // once without waiting for the listener.
        boolean noticeSkipped = appUpdateController.checkNotice(true, new AppUpdateController.UpdateCheckListener() {
            @Override
            public void onFailure() {
                Log.i(TAG, TopActivity.logPrefix + " アップデート情報取得失敗");
                startAuth();
            }

            @Override
            public void onSuccess(NoticeType type, boolean isDisplayDialog) {
                if (isActivityGone()) {
                    return;
                }
                Log.i(TAG, TopActivity.logPrefix + " 通知種別 : " + type);
                if (!isDisplayDialog) {
                    startAuth();
                } else {
                    appUpdateController.showNoticeDialog(getActivity(), type, new AppUpdateController.NoticeDialogListener() {
                        @Override
                        public void onDismiss() {
                            Log.i(TAG, TopActivity.logPrefix + " アップデートダイアログ確認終了");
                            // 通知ダイアログの種別に合わせて次の画面へ遷移するか判定
                            if (type == NoticeType.ALERT || type == NoticeType.NONE || type == NoticeType.OPTIONAL || type == NoticeType.DROP_NOTICE_MESSAGE) {
                                startAuth();
                            }
                        }
                    });
                }
            }
        });

        if (!noticeSkipped) {
            Log.i(TAG, TopActivity.logPrefix + " 別箇所がアップデート確認中のため、ここではスキップ");
            startAuth();
        }
    }

    /**
     * Chooses one of three paths: exchange a hand-over token from the intent URI, re-login with
     * stored credentials, or go straight to the next screen. The URI is captured before any of
     * them so it can be restored later.
     */
    private void startAuth() {
        if (isActivityGone()) {
            return;
        }

        Context context = getContext();
        Uri uri = getIntentData();

        UserToken userToken = UserToken.getInstance(context);
        // For an already logged-in user the token parameter is stripped here, before getAuthToken
        // reads it. The hand-over path is then never taken, and the re-login branch is used if an
        // access token is stored.
        if (userToken.id != 0) {
            //ログイン中の場合も一度認証引き継ぎパラメーターを取り除く
            setIntentData(uri);
            stripAuthParamFromIntent();
        }
        String accessToken = getAuthToken();
        if (!TextUtils.isEmpty(accessToken)) {
            Log.i(TAG, TopActivity.logPrefix + " startAuth 認証引き継ぎトークンあり " + this.hashCode());
            HLCrashlyticsUtil.logKeyValue("", "startAuth 認証引き継ぎトークンあり");
            // While the exchange runs the intent carries no data, so a getAuthToken call in that
            // time returns null; both callbacks put the captured URI back first.
            setIntentData(null);
            // flatMap turns the raw JSON response into a UserToken, and results are delivered on
            // the main thread because the callbacks touch the fragment, preferences and dialogs.
            UsersApi.authTokenWithData(accessToken)
                    .flatMap(SplashFragment::toTokenSource)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserToken>() {
                @Override
                public void onSubscribe(Disposable d) {
                    if (mCompositeDisposable != null) {
                        mCompositeDisposable.add(d);
                    }
                }

                @Override
                public void onNext(UserToken newToken) {
                    // 画面が破棄されていたら処理をスキップ
                    if (isActivityGone()) {
                        return;
                    }
                    setIntentData(uri);

                    Context context = getContext();

                    Log.i(TAG, TopActivity.logPrefix + " startAuth 認証引き継ぎトークンあり 成功");
                    HLCrashlyticsUtil.logKeyValue("", "startAuth 認証引き継ぎトークンあり 成功");
                    // The access token, session token and user token are persisted before any
                    // reporting, so they are kept even when the response has no usable profile.
                    PreferenceUtil.setAccessToken(context, newToken.gaia_token);
                    PreferenceUtil.setSessionToken(context, newToken.session_token);
                    newToken.save(context);
                    // Account-level reporting and the stored login account depend on a main
                    // profile with a non-empty uuid; without one, this block is skipped and login
                    // still proceeds.
                    if (newToken.mainProfile != null && !TextUtils.isEmpty(newToken.mainProfile.uuid_in_schema)) {
                        Repro.setUserID(newToken.mainProfile.uuid_in_schema);
                        HLReproUserProfileUtils.reportOddFlag(context, newToken.mainProfile.uuid_in_schema);

                        AdjustManager.getInstance().trackEventWithMemberId(AdjustEventType.LOGIN, newToken.mainProfile.uuid_in_schema);

                        AccountEntity loginAccount = new AccountEntity();
                        loginAccount.setAccountId(newToken.mainProfile.uuid_in_schema);
                        PreferenceUtil.setLoginAccount(Application.getAppContext(), loginAccount);

                        FAUserPropertyManager.getInstance().setAccountIdProperty(getContext());

                        FAUserPropertyManager.getInstance().setLastSignupTimeProperty();

                        FAUserPropertyManager.getInstance().setSubscriptionProperties(getContext());
                    }
                    // The transfer profile becomes the current profile and is also saved as the
                    // login profile, copying its uuid, birthday and display name.
                    if (newToken.transferProfile != null) {
                        DataManager.peekInstance().setCurrentProfile(newToken.transferProfile);
                        FAUserPropertyManager.getInstance().setMemberProperties(getContext());
                        PreferenceUtil.setProfileId(context, newToken.transferProfile.uuid_in_schema);
                        ProfileEntity profile = new ProfileEntity();
                        profile.setProfileId(newToken.transferProfile.uuid_in_schema);
                        profile.setBirthday(newToken.transferProfile.birthday);
                        profile.setNickname(newToken.transferProfile.display_name);
                        PreferenceUtil.setLoginProfile(Application.getAppContext(), profile);
                    }
                    // The parameter is stripped from the restored URI only after success, so the
                    // same token is not exchanged again on the next start.
                    stripAuthParamFromIntent();
                    goToNextScreen();
                }

                @Override
                public void onError(Throwable e) {
                    // 画面が破棄されていたら処理をスキップ
                    if (isActivityGone()) {
                        return;
                    }
                    setIntentData(uri);

                    Log.i(TAG, TopActivity.logPrefix + " startAuth 認証引き継ぎトークンあり 失敗 e:" + e.toString() + " " + SplashFragment.this.hashCode());
                    HLCrashlyticsUtil.logKeyValue("", "startAuth 認証引き継ぎトークンあり 失敗 e:" + e);
                    Context context = getContext();
                    String originalToken = PreferenceUtil.getAccessToken(context);
                    UserToken originalUserToken = UserToken.getInstance(context);
                    // If credentials from an earlier login are still stored, a failed hand-over
                    // falls back to re-login instead of showing an error.
                    if (!TextUtils.isEmpty(originalToken) && originalUserToken.id != 0) {
                        //gaia_tokenとLogicaIDが取得できているので自動ログイン継続
                        stripAuthParamFromIntent();
                        reLogin();
                    } else {
                        if (e instanceof HttpException) {
                            int errorcode = ((HttpException) e).code();
                            //HTTPステータスコードから認証引き継ぎが失敗しているか判別(400,401なら失敗と判別)
                            if (errorcode == HttpURLConnection.HTTP_BAD_REQUEST || errorcode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                stripAuthParamFromIntent();
                                showGeneralDialog(1);
                            } else {
                                showGeneralDialog(2);
                            }
                        } else {
                            Log.i(TAG, TopActivity.logPrefix + " startAuth 認証引き継ぎトークンあり onFailure");
                            HLCrashlyticsUtil.logKeyValue("", "startAuth 認証引き継ぎトークンあり onFailure");
                            showGeneralDialog(2);
                        }
                    }
                }

                @Override
                public void onComplete() {
                }
            });
        } else if (!TextUtils.isEmpty(PreferenceUtil.getAccessToken(context)) && userToken.id != 0) {
            //gaia_tokenとLogicaIDが取得できている場合は自動ログイン
            Log.i(TAG, TopActivity.logPrefix + " startAuth トークンありかつLogicaLoginある場合");
            HLCrashlyticsUtil.logKeyValue("", "startAuth トークンありかつLogicaLoginある場合");
            reLogin();
        } else {
            //gaia_tokenかLogicaIDが取得できていない場合＝起動時にログイン情報が存在しない場合
            Log.i(TAG, TopActivity.logPrefix + " startAuth アクセストークンなし(ログイン情報が存在しない)");
            HLCrashlyticsUtil.logKeyValue("", "startAuth アクセストークンなし(ログイン情報が存在しない)");
            // With no credentials the flow goes on without a login, and what comes next is left to
            // the LoginTransition.
            goToNextScreen();
        }
    }

    /**
     * A response that is not a JSON object becomes an IllegalStateException, which reaches the
     * subscriber's onError. For example, a JSON array lands in the failure branch of startAuth. A
     * JSON object yields exactly one UserToken followed by completion.
     */
    private static void emitUserToken(JsonElement json, ObservableEmitter emitter) {
        if (!json.isJsonObject()) {
            if (!emitter.isDisposed()) {
                emitter.onError(new IllegalStateException("JsonObjectではない"));
            }
            return;
        }
        emitter.onNext(new UserToken(json.getAsJsonObject()));
        emitter.onComplete();
    }

    /**
     * Observable.create defers parsing until flatMap subscribes, so each response is parsed once
     * per subscription.
     */
    private static ObservableSource toTokenSource(Object json) {
        return Observable.create(emitter -> emitUserToken((JsonElement) json, emitter));
    }

    //再ログイン
    private void reLogin() {
        // すでに終了したActivityの初期化は行わない
        if (isActivityGone()) {
            return;
        }

        Context context = getContext();

        if (mLoginManager == null) {
            // onCreateViewが呼ばれる前はLoginManagerが生成されていない
            return;
        }

        Log.i(TAG, TopActivity.logPrefix + " reLogin start");
        mLoginManager.reLogin(context, new LoginManager.OnReLoginListener() {
            @Override
            public void onSuccess() {
                Log.i(TAG, TopActivity.logPrefix + " reLogin onLogin");
                goToNextScreen();
            }

            @Override
            public void onError(Throwable e, Response response) {
                Log.e(TAG, TopActivity.logPrefix + " reLogin onLoginFailedLogica", e);

                // The code stays -1 when there is neither an HttpException nor a response, such as
                // on a network failure. That counts as a non-session error, so stored login data
                // is kept.
                int errorcode = -1;
                if (e instanceof HttpException) {
                    errorcode = ((HttpException) e).code();
                } else if (response != null) {
                    errorcode = response.code();
                }

                // Only 400 and 401 clear the local login. For example, a response of 500 keeps it,
                // so the next start tries re-login again.
                if (errorcode == HttpURLConnection.HTTP_BAD_REQUEST || errorcode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    //400,401の場合はセッション切れと判断しログイン情報を削除
                    Log.d(TAG, TopActivity.logPrefix + " reLogin 端末のユーザー情報を削除 errorcode:" + errorcode);
                    clearLoginData();
                } else {
                    //それ以外のエラーの場合(サーバーエラーや通信エラー)はログイン情報を削除しない
                    Log.i(TAG, TopActivity.logPrefix + " reLogin 端末のユーザー情報を削除しない");
                }
                // The flow moves on even after a failure; the crash log entry is written
                // afterwards, using a substitute exception when e is null.
                goToNextScreen();
                Throwable exception = e != null ? e : new IllegalStateException("Logicaログインに失敗したが、例外がnull");
                HLCrashlyticsUtil.logKeyValue("Login Fail", "Logicaログインに失敗 message:" + exception.getMessage());
            }
        });
    }

    /**
     * Clears the user token, the session held by DataManager and the kids flag. Nothing is cleared
     * if the fragment is already detached from its context.
     */
    private void clearLoginData() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        UserToken.clear(context);
        DataManager.peekInstance().clearSession();
        PreferenceUtil.clearKidsFlag(context);
    }

    /**
     * The request code picks the buttons. Code 2 gives retry and restart, code 3 gives login and
     * restart, and any other code, including 1, gives retry alone. The empty negative text then
     * hides the negative button. The message is the same sign-in error for every code.
     */
    private void showGeneralDialog(int requestCode) {
        FragmentManager manager = getChildFragmentManager();
        String positive = "";
        String negative = "";
        String message = "";

        // Any dialog already shown under the same tag is removed first, so at most one error
        // dialog is present.
        dismissGeneralDialog();
        message = getString(R.string.splash_signin_error);
        switch (requestCode) {
            case 2:
                positive = getString(R.string.retry);
                negative = getString(R.string.restart);
                break;
            case 3:
                positive = getString(R.string.dialog_login);
                negative = getString(R.string.restart);
                break;
            default:
                positive = getString(R.string.retry);
                break;
        }
        Log.i(TAG, "showGeneralDialog code:" + requestCode
                + ", positive:" + positive
                + ", negative:" + negative);

        GeneralDialogFragment.Builder builder = new GeneralDialogFragment.Builder()
                .setTitle("")
                .setCancelable(false)
                .setMessage(message)
                .setPositiveText(positive)
                .setNegativeText(negative)
                .setHasNegativeButton(!TextUtils.isEmpty(negative))
                .setRequestCode(requestCode);

        GeneralDialogFragment dialogFragment = builder.build();
        dialogFragment.showDialog(manager);
    }

    /**
     * Defers the hand-off until the fragment is resumed, because the LoginTransition changes
     * screens. If no transition is set, nothing happens.
     */
    private void goToNextScreen() {
        Log.i(TAG, TopActivity.logPrefix + " finish isResumed:" + isResumed());
        if (isActivityGone()) {
            return;
        }
        if (!isResumed()) {
            //resumeされるまで再度postして待つ
            new Handler().post(this::goToNextScreen);
            return;
        }
        LoginTransition transition = loginTransition;
        if (transition != null) {
            transition.onRetryLogin();
        }
    }

    @Override
    public void onGeneralDialogDismiss(GeneralDialogFragment dialogFragment) {
    }

    /**
     * Positive button: strip the token, reset the activity's launch state and move on, whatever
     * the request code.
     */
    @Override
    public void onGeneralDialogPositiveClick(GeneralDialogFragment dialogFragment) {
        completeStartup();
    }

    @Override
    public void onGeneralDialogCanceled(GeneralDialogFragment dialogFragment) {
        super.onGeneralDialogCanceled(dialogFragment);
    }

    /**
     * Neutral button: run the authentication step again, using whatever token is still in the
     * intent.
     */
    @Override
    public void onGeneralDialogNeutralClick(GeneralDialogFragment dialogFragment) {
        //        再度認証引き継ぎ
        startAuth();
    }

    /**
     * True when the activity is missing or finishing, or when the fragment is not added. Callbacks
     * use it to drop results that arrive after the screen has gone.
     */
    private boolean isActivityGone() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            Log.i(TAG, TopActivity.logPrefix + " Activityが終了中のため処理ストップ");
            return true;
        }
        return !isAdded();
    }

    /**
     * Stripping comes first, so the next screen and any later start never see the hand-over token
     * again.
     */
    private void completeStartup() {
        stripAuthParamFromIntent();
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).resetLaunchState();
        }
        goToNextScreen();
    }

    private void dismissGeneralDialog() {
        FragmentManager manager = getChildFragmentManager();
        Fragment fragment = manager.findFragmentByTag(GeneralDialogFragment.TAG);
        if (fragment == null) {
            return;
        }
        // State loss is allowed because this runs from onStop, after the state may already have
        // been saved.
        manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    private Uri removeAuthParam(Uri originalUri) {
        if (originalUri == null) {
            return null;
        }
        String keyName = getString(R.string.auth_token);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(originalUri.getScheme());
        builder.authority(originalUri.getAuthority());
        builder.path(originalUri.getPath());

        Set<String> parameterNames = originalUri.getQueryParameterNames();
        for (String eachName : parameterNames) {
            if (keyName.equals(eachName)) {
                continue;
            }
            builder.appendQueryParameter(eachName, originalUri.getQueryParameter(eachName));
        }
        builder.fragment(originalUri.getFragment());

        return builder.build();
    }

    /**
     * Applies removeAuthParam to the current intent data; a null URI stays null.
     */
    private void stripAuthParamFromIntent() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Uri initialUri = activity.getIntent().getData();
        activity.getIntent().setData(removeAuthParam(initialUri));
    }

    private void setIntentData(Uri uri) {
        if (getActivity() == null) {
            return;
        }
        getActivity().getIntent().setData(uri);
    }

    private Uri getIntentData() {
        if (getActivity() == null) {
            return null;
        }
        return getActivity().getIntent().getData();
    }

    /**
     * Returns null when there is no activity, no intent data or no such parameter; startAuth
     * treats null and empty alike.
     */
    private String getAuthToken() {
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        Uri data  = activity.getIntent().getData();
        if (data != null) {
            return data.getQueryParameter(getString(R.string.auth_token));
        } else {
            return null;
        }
    }
}

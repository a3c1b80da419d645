/*
 * Runs the account session against the server: it creates a session, logs in, logs out and
 * refreshes tokens, and keeps the auth and session tokens in PreferenceUtil. Rx calls (session
 * create and close) are tracked in a CompositeSubscription, and Retrofit calls (login, logout,
 * refresh) are tracked in pendingCalls, so cancelRequests can stop both kinds at once. login
 * creates a session first when no session token is stored, then sends the login request. Results
 * reach callers only through the listener interfaces.
 */
package jp.obnovio.android.manager;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.TokenRefreshCallback;
import jp.obnovio.android.api.login.LoginApi;
import jp.obnovio.android.api.sessions.SessionApi;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.model.GetSessionCreateResponseEntity;
import jp.obnovio.android.model.UserToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 【クラス概要】
 * 本Managerでは以下の機能を提供します。
 * <p>
 *     1. ログイン処理
 *     2. ログアウト処理
 *     3. リフレッシュトークン取得処理
 *     4. セッション作成処理
 * </p>
 */
public class LoginManager {

    /**
     * onSessionCreated runs after the response's tokens have been stored, and onSessionCreateError
     * runs after the active profile and both tokens have been cleared.
     */
    public interface OnSessionCreateListener {
        void onSessionCreated();

        void onSessionCreateError(Throwable error);
    }

    /**
     * Asks the server to close the session and ignores every outcome. The subscription is kept in
     * subscriptions so that cancelRequests can drop it. logout calls this on both its success and
     * failure paths.
     */
    private void closeSession(Context context) {
        Subscription subscription = SessionApi.createGetSessionCloseObservable(context)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetSessionCreateResponseEntity>() {
                    @Override
                    public void onCompleted() {
                        //nothing todo
                    }

                    @Override
                    public void onError(Throwable e) {
                        //nothing todo
                    }

                    @Override
                    public void onNext(GetSessionCreateResponseEntity sessionCreateResponseEntity) {
                        //nothing todo
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * In requestLogin, onLoginFinished comes first on every outcome, even for a cancelled call,
     * and then at most one of onLoginSuccess or onLoginError. onLoginError gets (null, response)
     * for an HTTP error, a non-object body or a zero user id, and (throwable, null) for a
     * transport failure.
     */
    public interface OnLoginListener {

        /**
         * ログインに成功した場合に呼ばれます。
         */
        void onLoginSuccess();

        void onLoginError(Throwable error, Response response);

        /**
         * ログインリクエストの通信が終了した際いつでも呼ばれます。
         */
        void onLoginFinished();

        /**
         * login calls this when the preceding session creation fails, right after onLoginFinished;
         * no login request is sent in that case.
         */
        void onSessionCreateError(Throwable error);
    }

    /**
     * logout calls onLogOutCleanup and then onLogOutDone on both success and failure, after the
     * local tokens have been cleared.
     */
    public interface OnLogOutListener {
        void onLogOutDone();

        void onLogOutCleanup();
    }

    public interface OnReLoginListener {
        void onReLoginSuccess();

        void onReLoginError(Throwable error, Response response);

        void onReLoginFinished();
    }

    /**
     * Retrofit calls still in flight. Each request adds its call, and its callback removes it, so
     * what remains is what cancelRequests must cancel.
     */
    private final ArrayList pendingCalls = new ArrayList();
    /**
     * clear() unsubscribes everything added so far but leaves the composite usable for later
     * requests.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Clearing subscriptions stops createSession and closeSession observers. Each cancelled
     * Retrofit call makes its callback return at the isCanceled check, but login and refresh
     * listeners still get their finished callback because it is called before that check.
     */
    public void cancelRequests() {
        subscriptions.clear();
        if (!pendingCalls.isEmpty()) {
            for (Object pendingCall : pendingCalls) {
                Call call = (Call) pendingCall;
                if (call != null) {
                    call.cancel();
                }
            }
            pendingCalls.clear();
        }
    }

    public void createSession(final Context context, final OnSessionCreateListener sessionCreateListener) {
        Subscription subscription = SessionApi.createGetSessionCreateObservable(context)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetSessionCreateResponseEntity>() {
                    @Override
                    public void onCompleted() {
                        //nothing todo
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed session creation leaves no partial state: the profile and both
                        // tokens are wiped before the listener hears of the error.
                        PreferenceUtil.resetActiveProfile(context);
                        PreferenceUtil.setAuthToken(context, null);
                        PreferenceUtil.setSessionToken(context, null);
                        if (sessionCreateListener != null) {
                            sessionCreateListener.onSessionCreateError(e);
                        }
                    }

                    @Override
                    public void onNext(GetSessionCreateResponseEntity sessionCreateResponseEntity) {
                        // Both tokens are stored before the listener is notified, so requestLogin,
                        // when chained from login, finds them in PreferenceUtil.
                        PreferenceUtil.setAuthToken(context, sessionCreateResponseEntity.getGaiaToken());
                        PreferenceUtil.setSessionToken(context, sessionCreateResponseEntity.getSessionToken());
                        if (sessionCreateListener != null) {
                            sessionCreateListener.onSessionCreated();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Either creates a session and chains requestLogin from its success callback, or sends the
     * login request at once when a session token is already stored.
     */
    public void login(String loginId, String password, Context context, OnLoginListener loginListener) {
        if (PreferenceUtil.getSessionToken(context) != null) {
            Log.debug("token", "true");
        } else {
            Log.debug("token", "false");
        }
        if (PreferenceUtil.getSessionToken(context) == null) {
            createSession(context, new OnSessionCreateListener() {
                @Override
                public void onSessionCreated() {
                    requestLogin(loginId, password, context, loginListener);
                }

                @Override
                public void onSessionCreateError(Throwable error) {
                    // Uses the same order as requestLogin: finished first, then the error.
                    if (loginListener != null) {
                        loginListener.onLoginFinished();
                    }
                    if (loginListener != null) {
                        loginListener.onSessionCreateError(error);
                    }
                }
            });
            return;
        } else {
            requestLogin(loginId,password,context,loginListener);
        }
    }

    private void requestLogin(final String loginId, final String password, final Context context, final OnLoginListener loginListener) {
        Call<JsonElement> loginCall = LoginApi.requestLogin(loginId, password, new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (loginListener != null) {
                    loginListener.onLoginFinished();
                }

                pendingCalls.remove(call);
                if (call.isCanceled()) {
                    return;
                }

                if (response.isSuccessful()) {

                    if(response.body() != null && response.body().isJsonObject()){
                        JsonObject object = response.body().getAsJsonObject();

                        UserToken token = new UserToken(object);

                        // Tokens are written before the id check, so a response with id 0 stores
                        // them briefly and then clears both.
                        PreferenceUtil.setAuthToken(context, token.gaia_token);
                        PreferenceUtil.setSessionToken(context, token.session_token);

                        // An id of 0 counts as a failed login even though the HTTP call succeeded.
                        if (token.id == 0) {
                            PreferenceUtil.setAuthToken(context, null);
                            PreferenceUtil.setSessionToken(context, null);
                            if (loginListener != null) {
                                loginListener.onLoginError(null, response);
                            }
                            return;
                        }

                        // Only a response with a non-zero id persists the full UserToken.
                        token.save(context);
                        if (loginListener != null) {
                            loginListener.onLoginSuccess();
                        }
                        return;
                    }

                }

                // Reached for a non-2xx response, a null body, or a body that is not a JSON
                // object.
                if (loginListener != null) {
                    loginListener.onLoginError(null, response);
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (loginListener != null) {
                    loginListener.onLoginFinished();
                }

                pendingCalls.remove(call);
                if (call.isCanceled()) {
                    return;
                }

                if (loginListener != null) {
                    loginListener.onLoginError(t, null);
                }
            }
        },context);
        pendingCalls.add(loginCall);
    }

    /**
     * Local cleanup runs whether the request succeeds or fails, so the user is signed out locally
     * in both cases. Only the success path also resets the DataManager launch flag and purchased
     * info.
     */
    public void logout(final Context context, final OnLogOutListener logOutListener) {
        Call<JsonElement> logoutCall = LoginApi.requestLogout(false, true , new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                pendingCalls.remove(call);
                // closeSession runs asynchronously, while the token clearing below runs right
                // away.
                closeSession(context);
                PreferenceUtil.resetActiveProfile(context);
                PreferenceUtil.setAuthToken(context, null);
                PreferenceUtil.setSessionToken(context, null);
                DataManager.getInstance().setLaunchedBySButton(false);
                DataManager.getInstance().resetPurchasedInfo();
                if(logOutListener != null) {
                    logOutListener.onLogOutCleanup();
                    logOutListener.onLogOutDone();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                pendingCalls.remove(call);
                closeSession(context);
                PreferenceUtil.resetActiveProfile(context);
                PreferenceUtil.setAuthToken(context, null);
                PreferenceUtil.setSessionToken(context, null);
                if(logOutListener != null) {
                    logOutListener.onLogOutCleanup();
                    logOutListener.onLogOutDone();
                }
            }
        },context);
        pendingCalls.add(logoutCall);
    }

    /**
     * Exchanges the stored refresh token for new tokens and merges them into the stored UserToken.
     * Api.onTokenRefreshFinished is called on every path, cancelled or not, with true only when a
     * JSON-object body was received and stored. afterRefreshTask wraps two runnables that report
     * success or error to the listener, and it is passed to Api.refreshToken with the call.
     */
    public void refreshToken(final Context context, final OnReLoginListener reLoginListener) {
        final UserToken token = UserToken.load(context);

        final TokenRefreshCallback.AfterRefreshTask afterRefreshTask = new TokenRefreshCallback.AfterRefreshTask(new Runnable() {
            @Override
            public void run() {
                if (reLoginListener != null) {
                    reLoginListener.onReLoginSuccess();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (reLoginListener != null) {
                    reLoginListener.onReLoginError(null, null);
                }
            }
        });
        Call<JsonElement> refreshTokenCall = Api.refreshToken(token.refresh_token, new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (reLoginListener != null) {
                    reLoginListener.onReLoginFinished();
                }
                boolean isSuccess = false;
                // Tokens are saved before the cancellation check, so if onResponse arrives for a
                // cancelled call the new tokens are still stored; only the listener callbacks are
                // skipped.
                if (response.isSuccessful()) {

                    if(response.body() != null && response.body().isJsonObject()){
                        JsonObject object = response.body().getAsJsonObject();

                        UserToken newToken = new UserToken(object);
                        // The new values are merged into a freshly loaded copy of the stored
                        // token, not into the one read at the start.
                        UserToken oldToken = UserToken.load(context);
                        oldToken.updateTokens(context, newToken);

                        isSuccess = true;
                    }
                }

                pendingCalls.remove(call);
                if (call.isCanceled()) {
                    Api.onTokenRefreshFinished(isSuccess);
                    return;
                }

                // onReLoginFinished has already run. Now one of success or error follows, and the
                // error carries the response.
                if (reLoginListener != null) {
                    if (isSuccess) {
                        reLoginListener.onReLoginSuccess();
                    } else {
                        reLoginListener.onReLoginError(null, response);
                    }
                }

                Api.onTokenRefreshFinished(isSuccess);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (reLoginListener != null) {
                    reLoginListener.onReLoginFinished();
                }

                pendingCalls.remove(call);
                if (call.isCanceled()) {
                    // A cancelled call or a transport failure always reports false to Api.
                    Api.onTokenRefreshFinished(false);
                    return;
                }

                if (reLoginListener != null) {
                    reLoginListener.onReLoginError(t, null);
                }

                Api.onTokenRefreshFinished(false);
            }
        },context, afterRefreshTask);
        pendingCalls.add(refreshTokenCall);
    }
}

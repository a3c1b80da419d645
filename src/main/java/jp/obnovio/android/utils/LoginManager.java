/*
 * Wraps the app's authentication calls (token refresh, session creation, email/password login and
 * logout) as RxJava subscriptions, and delivers their results on the main thread to small listener
 * interfaces. login first makes sure a stored access token exists. When none is stored, it creates
 * one through createSession and only then calls authenticate. Successful results write the access
 * and session tokens through PreferenceUtil. Every subscription goes into one shared
 * CompositeDisposable so that dispose() can cancel in-flight requests; after dispose() that field
 * is null, and new requests still run but are no longer tracked.
 */
package jp.obnovio.android.utils;

import jp.obnovio.android.common.Log;
import android.content.Context;
import android.text.TextUtils;

import com.akamai.botman.CYFMonitor;
import com.google.gson.JsonElement;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.repro.android.Repro;

import jp.obnovio.android.Application;
import jp.obnovio.android.adjust.AdjustEventType;
import jp.obnovio.android.adjust.AdjustManager;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.users.UsersApi;
import jp.obnovio.android.firebaseanalytics.FAUserPropertyManager;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.model.api.GetSessionCreateResponseEntity;

import retrofit2.Response;

public class LoginManager {
	public static final String logTag = "LoginManager";
	/**
	 * Tracks every subscription made by this instance. dispose() sets it to null, which is why
	 * each add is guarded by a null check.
	 */
	private CompositeDisposable disposables = new CompositeDisposable();

	public interface OnReLoginListener {
		void onSuccess();
        void onError(Throwable t, Response response);
	}

	/**
	 * Refreshes the user token and reports the outcome. A SUCCESS status re-reads the stored
	 * UserToken, registers its main profile's uuid_in_schema with the analytics and attribution
	 * calls, then calls onSuccess. Any other status passes result.error to onError, and a stream
	 * error passes the throwable. The Response argument is null in both onError calls here.
	 */
	public void reLogin(Context context, OnReLoginListener listener) {
        Disposable disposable = Api.getRefreshTokenObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable ->
                        Log.d(logTag, "getRefreshTokenObservable-onError e:" + throwable))
                .doOnComplete(() -> Log.debug(logTag, "getRefreshTokenObservable-onComplete"))
                .subscribe(result -> {
                    Log.debug(logTag, "getRefreshTokenObservable-onNext result:" + result);
                    if (result.status == Api.RefreshTokenResult.SUCCESS) {
                        Log.debug(logTag, "getRefreshTokenObservable-onNext success");

                        UserToken userToken = UserToken.getInstance(context);
                        // When there is no main profile or its uuid is empty, the tracking calls
                        // are skipped but onSuccess is still called.
                        if (userToken.mainProfile != null && !TextUtils.isEmpty(userToken.mainProfile.uuid_in_schema)) {
                            Repro.setUserID(userToken.mainProfile.uuid_in_schema);
                            HLReproUserProfileUtils.reportOddFlag(context, userToken.mainProfile.uuid_in_schema);
                            AdjustManager.getInstance().trackEventWithMemberId(AdjustEventType.LOGIN, userToken.mainProfile.uuid_in_schema);
                        }

                        if (listener != null)
                            listener.onSuccess();
                    } else {
                        Log.debug(logTag, "getRefreshTokenObservable-onNext fail");
                        if (listener != null)
                            listener.onError(result.error, null);
                    }
                }, throwable -> {
                    if (listener != null)
                        listener.onError(throwable, null);
                });

        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    public interface OnSessionRefreshListener {

	}

	/**
	 * Starts the session refresh on the io scheduler. The observer's onNext, onError and
	 * onComplete take no action; only the subscription is tracked so that dispose() can cancel it.
	 */
	public void refreshSession() {
		Api.getSessionRefreshObservable()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<GetSessionCreateResponseEntity>() {
					@Override
					public void onSubscribe(Disposable d) {
						if (disposables != null)
							disposables.add(d);
					}

					@Override
					public void onNext(GetSessionCreateResponseEntity entity) {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onComplete() {
					}
				});
	}

	public interface OnSessionCreateListener {
		void onSuccess();
		void onError(Throwable t);
	}

	/**
	 * On the main thread, onNext stores the response's gaia token as the access token and its
	 * session token as the session token, then calls onSuccess. On error, the stored login
	 * account, profile and kids flag are cleared and user properties are cleared and refreshed
	 * before onError runs. onComplete only writes a crash-log marker, so a stream that completes
	 * without onNext calls no listener method.
	 */
	public void createSession(Context context, OnSessionCreateListener listener) {
		HLCrashlyticsUtil.logKeyValue("SessionCreate", "Queuing API");
		Api.getSessionCreateObservable()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<GetSessionCreateResponseEntity>() {
					@Override
					public void onSubscribe(Disposable d) {
						if (disposables != null)
							disposables.add(d);
					}

					@Override
					public void onNext(GetSessionCreateResponseEntity entity) {
						Log.debug("getSessionCreate", entity.getGaiaToken());
						PreferenceUtil.setAccessToken(Application.getInstance(), entity.getGaiaToken());
						PreferenceUtil.setSessionToken(Application.getInstance(), entity.getSessionToken());
						if (listener != null) {
							listener.onSuccess();
						}
					}

					@Override
					public void onError(Throwable e) {
						HLCrashlyticsUtil.logKeyValue("SessionCreate", "NG");
						PreferenceUtil.clearLoginAccount(Application.getInstance());
						PreferenceUtil.clearLoginProfile(Application.getInstance());
						PreferenceUtil.clearKidsFlag(Application.getInstance());
						FAUserPropertyManager.getInstance().clearProperties();
						FAUserPropertyManager.getInstance().refreshAllProperties();

						if (listener != null) {
							listener.onError(e);
						}
					}

					@Override
					public void onComplete() {
						HLCrashlyticsUtil.logKeyValue("SessionCreate", "OK");
					}
				});
	}

	public interface OnLoginListener {
		void onSuccess();
		void onFailure(Throwable t);
		void onFinish();

		void onSessionError(Throwable t);
	}

    /**
     * A null stored access token means no session exists yet, so one is created first and login
     * continues only from its onSuccess. A session failure calls onFinish and then onSessionError,
     * never onFailure. When a token is present, authenticate is called directly.
     */
    public void login(final String emailId, final String password, final Context context, final OnLoginListener listener) {
        if (PreferenceUtil.getAccessToken(context) == null) {
            createSession(context, new OnSessionCreateListener() {
                @Override
                public void onSuccess() {
                    requestLogin(emailId, password, context, listener);
                }

                @Override
                public void onError(Throwable t) {
                    if (listener != null) listener.onFinish();
                    if (listener != null) {
                        listener.onSessionError(t);
                    }
                }
            });
        } else {
            requestLogin(emailId, password, context, listener);
        }
    }

    /**
     * Sends the credentials together with CYFMonitor sensor data. The two log hooks sit before
     * observeOn, so they run on whichever thread the request emits on, while handleLoginResult and
     * handleLoginFailure run on the main thread.
     */
    private void requestLogin(String emailId, String password, Context context, OnLoginListener listener) {
        Disposable disposable = UsersApi.authenticate(emailId, password, CYFMonitor.getSensorData())
                .doOnComplete(LoginManager::logLoginComplete)
                .doOnError(LoginManager::logLoginError)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((json) -> handleLoginResult(listener, context, json), (throwable) -> handleLoginFailure(listener, throwable));

        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    private static void logLoginComplete() {
        Log.debug(logTag, "requestLogin-onComplete");
    }

    private static void logLoginError(Throwable throwable) {
        Log.d(logTag, "requestLogin-onError e:" + throwable);
    }

    /**
     * onFinish is called first, before either onSuccess or onFailure. A JSON object is parsed into
     * a UserToken, and a non-zero id counts as a successful login: its gaia and session tokens are
     * stored and the token is saved. An id of 0, or a response that is not an object (such as an
     * array or a JSON null), goes to onFailure with an IllegalStateException.
     */
    private static void handleLoginResult(OnLoginListener listener, Context context, JsonElement jsonElement) {
        HLCrashlyticsUtil.logKeyValue("RequestLogin", "OK");

        if (listener != null) listener.onFinish();

        if (jsonElement.isJsonObject()) {
            HLCrashlyticsUtil.logKeyValue("RequestLogin", "ログイン成功");
            UserToken userToken = new UserToken(jsonElement.getAsJsonObject());
            if (userToken.id != 0) {
                PreferenceUtil.setAccessToken(context, userToken.gaia_token);
                PreferenceUtil.setSessionToken(context, userToken.session_token);
                userToken.save(context);
                if (listener != null) listener.onSuccess();
            } else {
                Log.debug(logTag, "requestLogin-onNext 失敗1");
                HLCrashlyticsUtil.logKeyValue("RequestLogin", "ログイン失敗 -1");
                if (listener != null) listener.onFailure(new IllegalStateException("UserId不正"));
            }
        } else {
            Log.debug(logTag, "requestLogin-onNext 失敗2");
            HLCrashlyticsUtil.logKeyValue("RequestLogin", "ログイン失敗 -2");
            if (listener != null) listener.onFailure(new IllegalStateException("コールバック不正"));
        }
    }

    /**
     * As with a rejected response, a transport error calls onFinish before onFailure, so onFinish
     * fires exactly once per login attempt on every path.
     */
    private static void handleLoginFailure(OnLoginListener listener, Throwable throwable) {
        HLCrashlyticsUtil.logKeyValue("RequestLogin", "NG");
        if (listener != null) listener.onFinish();
        if (listener != null) listener.onFailure(throwable);
    }

    public interface OnLogOutListener {
        void onSuccess();
    }

    /**
     * Calls the logout endpoint with the arguments false and true. Whether the request errors or
     * completes, a session refresh is started and listener.onSuccess is called, so callers receive
     * onSuccess for both outcomes. onNext only logs.
     */
    public void logout(Context context, OnLogOutListener listener) {
        Disposable subScribe = UsersApi.logout(false, true)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(LoginManager::logLogoutError)
                .doOnComplete(LoginManager::logLogoutComplete)
                .doOnNext(LoginManager::logLogoutNext)
                .subscribe(LoginManager::handleLogoutResponse, (throwable) -> onLogoutFailure(listener, throwable), () -> onLogoutComplete(listener));

        if (disposables != null) disposables.add(subScribe);
    }

    private static void logLogoutError(Throwable throwable) {
        Log.debug(logTag, "requestLogout-onError e:" + throwable);
    }

    private static void logLogoutComplete() {
        Log.debug(logTag, "requestLogout-onComplete");
    }

    private static void logLogoutNext(JsonElement jsonElement) {
        Log.debug(logTag, "requestLogout-onNext");
    }

    private static void handleLogoutResponse(JsonElement jsonElement) {
    }

    private void onLogoutFailure(OnLogOutListener listener, Throwable throwable) {
        refreshSession();
        if (listener != null) listener.onSuccess();
    }

    private void onLogoutComplete(OnLogOutListener listener) {
        refreshSession();
        if (listener != null) listener.onSuccess();
    }

    /**
     * Cancels every tracked request and nulls the container. Later requests on this instance are
     * still sent but no longer registered. A second call does nothing.
     */
    public void dispose() {
        if (null != disposables) {
            disposables.clear();
            disposables = null;
        }
    }
}

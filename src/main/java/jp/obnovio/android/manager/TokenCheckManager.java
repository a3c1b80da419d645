/*
 * Keeps the signed-in user's access token usable by checking and refreshing it against the server.
 * One process-wide instance can run a timer that refreshes the token when it is expiring soon. It
 * can also run a one-off check through checkToken, where a 401 reply triggers the same refresh.
 * Both paths skip work when there is no network or the stored token has id 0. The checking flag
 * keeps checkToken from overlapping itself, and request results are observed on the Android main
 * thread.
 */
package jp.obnovio.android.manager;

import android.content.Context;

import com.google.gson.JsonElement;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.net.HttpURLConnection;
import java.util.Timer;
import java.util.TimerTask;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;

import retrofit2.HttpException;

/**
 * Token check manager.
 */
public class TokenCheckManager {


    private static final String logTag = TokenCheckManager.class.getSimpleName();
    /**
     * Created lazily by getInstance; the synchronized method keeps two threads from each creating
     * an instance.
     */
    private static TokenCheckManager instance;
    /**
     * True while a checkToken request is in flight, so a second call in the meantime returns at
     * once; cleared by the id 0 exit, onTokenCheckError and onTokenCheckComplete.
     */
    private boolean checking = false;
    /**
     * Null while no periodic check is scheduled; replaced on every startPeriodicCheck.
     */
    private Timer timer;


    /**
     * Get instance.
     *
     * @return instance
     */
    public synchronized static TokenCheckManager getInstance() {
        if (instance == null) {
            instance = new TokenCheckManager();
        }

        return instance;
    }


    /**
     * Start timer.
     */
    public void startPeriodicCheck() {
        // Cancels any earlier timer first, so repeated calls leave one schedule running instead of
        // stacking tasks.
        stopPeriodicCheck();

        timer = new Timer();
        // The task runs on the Timer's own background thread: first after 60000 ms, then with a
        // fixed delay of 240000 ms between runs.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Check in task.
                Context context = Application.getAppContext();
                if (!Utils.isNetworkConnected(context)) {
                    return;
                }

                UserToken userToken = UserToken.getInstance(context);
                // An id of 0 is treated as no signed-in user, so there is nothing to refresh.
                if (userToken.id == 0) {
                    return;
                }

                Log.info(logTag, "[トークン更新] 定時処理。有効期限切れ:" + userToken.isExpiringSoon());
                // Only a token reported as expiring soon is refreshed; otherwise the next run
                // checks again.
                if (userToken.isExpiringSoon()) {
                    refreshToken(userToken);
                }
            }
        }, 60000, 240000);
    }

    /**
     * Stop timer.
     */
    public void stopPeriodicCheck() {
        if (timer == null) {
            return;
        }

        // cancel stops future runs and purge drops cancelled tasks from the queue; nulling the
        // field lets later start or stop calls see that no timer exists.
        timer.cancel();
        timer.purge();
        timer = null;
    }

    /**
     * Fires a refresh request without waiting for it and reads only the token's id. The context,
     * network and id 0 guards are repeated because this is also reached from onTokenCheckError,
     * not only from the timer.
     */
    private void refreshToken(final UserToken userToken) {
        Log.trace(logTag);

        Context context = Application.getAppContext();
        if (context == null) {
            return;
        }

        if (!Utils.isNetworkConnected(context)) {
            return;
        }

        if (userToken.id == 0) {
            return;
        }

        Log.info(logTag, "[トークン更新] refreshToken start.");

        // doOnError and doOnComplete only log; the error handler passed to subscribe absorbs the
        // failure so it is not raised as OnErrorNotImplementedException.
        Api.getRefreshTokenObservable().observeOn(AndroidSchedulers.mainThread())
            .doOnError(TokenCheckManager::onRefreshError)
            .doOnComplete(TokenCheckManager::onRefreshComplete)
            .subscribe(
                TokenCheckManager::onRefreshResult,
                TokenCheckManager::onRefreshErrorIgnored
            );
    }

    private static void onRefreshResult(Api.RefreshTokenResult result) {
        Log.info(logTag, "getRefreshTokenObservable-onNext result:" + result);
    }

    /**
     * Left empty; onRefreshError has already logged the failure through doOnError.
     */
    private static void onRefreshErrorIgnored(Throwable e) {
    }

    private static void onRefreshComplete() {
        Log.info(logTag, "getRefreshTokenObservable-onComplete");
    }

    private static void onRefreshError(Throwable throwable) {
        Log.d(logTag, "getRefreshTokenObservable-onError e:" + throwable);
    }

    /**
     * Check token.
     */
    public void checkToken() {
        // These early exits run before checking is set, so they can never leave it stuck at true.
        Context context = Application.getAppContext();
        if (context == null) {
            return;
        }

        if (!Utils.isNetworkConnected(context)) {
            return;
        }

        if (checking) {
            return;
        }

        checking = true;

        final UserToken userToken = UserToken.getInstance(context);
        // checking is already true at this point, so this exit must reset it or every later check
        // would return early.
        if (userToken.id == 0) {
            checking = false;
            return;
        }

        Log.info(logTag, "[トークン更新] token check start.");

        // Only the terminal events decide the outcome: completion means the token is valid and an
        // error is examined below. The lambda captures userToken so a refresh can reuse it.
        Api.getTokenCheckObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                TokenCheckManager::onTokenCheckResponse,
                throwable -> onTokenCheckError(userToken, throwable),
                this::onTokenCheckComplete
            );
    }

    /**
     * The response body is ignored; success is judged by completion alone.
     */
    private static void onTokenCheckResponse(JsonElement jsonElement) {
    }

    private void onTokenCheckError(UserToken userToken, Throwable throwable) {
        checking = false;
        // Only an HTTP 401 leads to a refresh; network errors and other status codes are just
        // logged and left for a later check.
        if (throwable instanceof HttpException &&
            ((HttpException) throwable).code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            Log.info(logTag, "[トークン更新] token check invalid.");
            refreshToken(userToken);
        } else {
            Log.info(logTag, "[トークン更新] token check failure.");
        }
    }

    private void onTokenCheckComplete() {
        checking = false;
        Log.info(logTag, "[トークン更新] token check ok.");
    }


}

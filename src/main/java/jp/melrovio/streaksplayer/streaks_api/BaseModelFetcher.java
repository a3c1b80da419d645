/*
 * Keeps one request object, created by the subclass on first use, and one pending load handle.
 * fetch cancels any pending load or scheduled repeat, stores the new settings and interval, and
 * loads at once. Each result, success or failure, goes to the callback from getCallback, and then
 * the next load is scheduled only when the interval is positive. getRequestCallback returns null
 * by default, so a subclass must override it or getCallback before any result arrives.
 */
package jp.melrovio.streaksplayer.streaks_api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;

/**
 * Fetches one model with the request that the subclass creates, once (interval -1) or again
 * every interval ms after each result, on the looper of the thread that created the fetcher.
 */
public abstract class BaseModelFetcher<S extends StreaksApiSettings, C extends StreaksApiCallback, M> {
    /**
     * Repeat loads are posted to this handler and run on its looper.
     */
    protected final Handler handler;
    protected final CopyOnWriteArrayList<C> callbacks = new CopyOnWriteArrayList<>();
    protected S settings;
    /**
     * -1 until fetch is called; zero or less means one load and no repeat.
     */
    private long intervalMs = -1L;
    /**
     * Created on the first load and reused by every later load, even after new settings.
     */
    private BaseRequest<S, M> request;
    private BaseRequest.LoadHandle loadHandle;

    BaseModelFetcher() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /**
     * Called only when no request exists yet, which is normally once per fetcher.
     */
    abstract BaseRequest createRequest();

    /**
     * The subclass's handler of each result.
     */
    BaseRequest.ResultCallback getCallback() {
        return getRequestCallback();
    }

    BaseRequest.ResultCallback getRequestCallback() {
        // The default null must be overridden, since load calls the returned callback directly.
        return null;
    }

    public void fetch(S settings, long intervalMs) {
        // Cancelling first keeps a repeat scheduled by an earlier fetch from starting a second
        // load loop.
        cancelLoading();
        this.settings = settings;
        this.intervalMs = intervalMs;
        load();
    }

    public void startGetModel(S settings, long intervalMs) {
        fetch(settings, intervalMs);
    }

    @SuppressWarnings("unchecked")
    private void load() {
        if (request == null) {
            request = createRequest();
        }
        loadHandle = request.getModel(settings, new BaseRequest.ResultCallback<M>() {
            @Override
            public void onSuccess(M result) {
                getCallback().onSuccess(result);
                // The next load is scheduled after the callback returns, so the interval counts
                // from each result, not from each start.
                scheduleNext();
            }

            @Override
            public void onFail(Exception e) {
                getCallback().onFail(e);
                // Failures are scheduled the same way, so a repeating fetch keeps retrying at the
                // same interval.
                scheduleNext();
            }
        });
    }

    private void scheduleNext() {
        // Example: an interval of 30000 loads again 30 s after each result, while 0 or -1 stops
        // after one load.
        if (intervalMs > 0) {
            handler.postDelayed(loadRunnable, intervalMs);
        }
    }

    /**
     * One Runnable instance, so removeCallbacks can find and drop the scheduled load.
     */
    private final Runnable loadRunnable = this::load;

    public void cancelLoading() {
        handler.removeCallbacks(loadRunnable);
        if (loadHandle != null) {
            loadHandle.cancel();
            loadHandle = null;
        }
    }

    public void stopGetModel() {
        cancelLoading();
    }

    public void addCallback(C callback) {
        // Ignores null and callbacks already in the list.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(C callback) {
        callbacks.remove(callback);
    }

    public void destroy() {
        cancelLoading();
        // Stops loading and empties the callback list.
        callbacks.clear();
    }
}

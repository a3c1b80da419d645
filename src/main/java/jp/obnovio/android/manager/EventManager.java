/*
 * Binds to a lifecycle and loads up to five events for one channel meta in the current date range,
 * passing them to a listener. Each resume cancels any pending request and starts a new one, each
 * pause cancels, and destroy releases everything. Nothing is fetched unless both `setListener` and
 * `setMeta` were called beforehand. A response is delivered only if its request was not cancelled
 * and the lifecycle is at least STARTED.
 */
package jp.obnovio.android.manager;

import android.content.Context;
import android.util.Pair;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.events.EventApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.interfaces.EventManagerListener;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.Meta;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventManager implements LifecycleObserver {
    private static final String TAG = EventManager.class.getSimpleName();

    private Meta meta;

    private Lifecycle lifecycle;
    private Context context;
    private EventManagerListener listener;

    /**
     * The request in flight; its callback clears it only if no newer request has taken its place.
     */
    private Call call;

    public EventManager(Lifecycle lifecycle, Context context) {
        this.lifecycle = lifecycle;
        this.context = context;

        // Registering here means the constructor alone wires the resume/pause/destroy behaviour.
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
        Log.logMessage(TAG);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        Log.logMessage(TAG);
        // Cancelling first keeps an older response from being delivered after the new request
        // starts.
        if (call != null) {
            call.cancel();
        }
        refreshEvents();
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        Log.logMessage(TAG);
        if (call != null) {
            call.cancel();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        Log.logMessage(TAG);
        release();
    }


    public void setListener(final EventManagerListener listener) {
        this.listener = listener;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }


    public void refreshEvents() {
        Log.logMessage(TAG);
        // Both a listener and a meta are needed; without either, nothing is requested.
        if (listener == null) {
            return;
        }
        if (meta != null) {
            fetchEventMeta(meta);
        }
    }


    private void fetchEventMeta(final Meta meta) {
        Log.logMessage(TAG);
        final Map<String, String> params = new HashMap<>();
        params.put("linear_channel_meta_id", String.valueOf(meta.metaId));
        Pair<String, String> current = HuluUtils.getCurrentDateRange();
        params.put("from", current.first);
        params.put("to", current.second);
        // The server is asked for at most five events.
        params.put("limit", "5");
        call = EventApi.requestEventMeta(params, false, new Callback<Api.EventResponse>() {
            @Override
            public void onFailure(Call call, Throwable t) {
                Log.logMessage(TAG);
                // Clears the field only when it still refers to this request, so a newer request's
                // handle is kept.
                if (EventManager.this.call == call) {
                    EventManager.this.call = null;
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.logMessage(TAG);
                if (EventManager.this.call == call) {
                    EventManager.this.call = null;
                }
                // `release` nulls `lifecycle` (and the listener), so a late response after destroy
                // stops here.
                if (lifecycle == null) {
                    return;
                }
                // Responses arriving while paused or stopped, or for a cancelled call, are
                // dropped.
                if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED) || call.isCanceled()) {
                    return;
                }
                if (!response.isSuccessful()) {
                    return;
                }
                if (response.body() == null) {
                    return;
                }
                listener.onEventsLoaded(((Api.EventResponse) response.body()).events);
            }
        }, context);
    }

    public void release() {
        Log.logMessage(TAG);
        // Removing the observer and nulling references detaches this object from the owner.
        lifecycle.removeObserver(this);
        lifecycle = null;
        context = null;
        meta = null;
        listener = null;
        call = null;
    }

    // episode: the channel schedule that the detail pages' setupEventMeta (EpisodeFragment) takes.
    public static class ScheduleResponse {
        public List<Event> events;
        public Event[] recommends;
    }
}

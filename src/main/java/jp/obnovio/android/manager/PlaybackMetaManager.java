/*
 * Loads the metas that belong to one channel, page by page, and hands each page to a listener.
 * Results are dropped once the Lifecycle owner drops below STARTED. Callers set the listener and
 * channel id, then call loadFirstPage or loadPage; fetchMetas builds the query and MetaApi.fetch
 * answers through a callback. remainingCount starts from the total in the first response and goes
 * down for each returned meta that is the channel itself, which is filtered out. onPause cancels
 * the request in flight, and onDestroy calls release, which detaches from the lifecycle and resets
 * state.
 */
package jp.obnovio.android.manager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.model.Meta;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Channelに含まれているMetaをまとめてpagingで取得するためのManager.
 */
public class PlaybackMetaManager implements LifecycleObserver {

    public interface PlaybackMetaListener {
        void onMetasLoaded(List metas,int perPage);
    }

    private int channelMetaId;
    private final List metas = new ArrayList();
    /**
     * -1 means no response has arrived yet; the first response replaces it with the server's total
     * count.
     */
    private int remainingCount = -1;
    private PlaybackMetaListener listener;
    /**
     * Only the latest request is kept, so onPause can cancel only that one.
     */
    private Call pendingCall;
    private Lifecycle lifecycle;

    public PlaybackMetaManager(final Lifecycle lifecycle) {
        super();
        this.lifecycle = lifecycle;
        lifecycle.addObserver(this);
    }

    /**
     * Filters by channel, adds the kids flag when that DataManager preference is on, sorts both
     * keys descending and asks for the total count; limit and page are sent as strings. A
     * JSONException is only printed, and the request is still sent with whatever fields were set.
     */
    private void fetchMetas(final int channelMetaId, final int page, final int perPage) {
        final JSONObject json = new JSONObject();
        final JSONObject cond = new JSONObject();
        final JSONObject sort = new JSONObject();
        try {
            cond.put("values.channel_meta", channelMetaId);

            cond.put("meta_schema_id", 3);
            if(DataManager.getInstance().isPreferenceEnabled()) {
                cond.put("values.is_kids", true);
            }

            json.put("condition", cond);
            sort.put("values.latest_asset_publish_start_at", "desc");
            sort.put("id_in_schema", "desc");

            json.put("sort", sort);
            json.put("limit", Integer.toString(perPage));
            json.put("with_total_count", true);
            json.put("page", Integer.toString(page));

            json.put("expand_object_flag", Boolean.toString(false));
            json.put("datasource","decorator");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.pendingCall = MetaApi.fetch(json, new Api.RequestMetaListener() {
            @Override
            public void failed(final Call call,final Throwable error) {
                pendingCall = null;
                if (lifecycle == null) {
                    // already recycled
                    return;
                }
                // Results are dropped unless the owner is at least STARTED, so nothing reaches the
                // listener while it is paused or after release.
                if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    // maybe in background
                    return;
                }
                if (call.isCanceled()) {
                    // already canceled, nothing to do anymore
                    return;
                }

                if (listener != null) {
                    List emptyList = Collections.emptyList();
                    // A failure is reported as an empty page with remainingCount unchanged, still
                    // -1 if no page has loaded.
                    listener.onMetasLoaded(emptyList,remainingCount);
                }
            }

            @Override
            public void response(final Call call, final Api.MetasResponse multiResponse, final Response retrofitResponse,final Api.MetasRequest request) {
                pendingCall = null;
                if (lifecycle == null) {
                    // already recycled
                    return;
                }
                if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    // maybe in background
                    return;
                }
                if (call.isCanceled()) {
                    // already canceled
                    return;
                }

                if (remainingCount == -1) {
                    remainingCount = multiResponse.getTotalCount();
                }

                List<Meta> metas = multiResponse.getParsedMetas();
                if (!metas.isEmpty()) {
                    final Iterator i = metas.iterator();
                    while (i.hasNext()) {
                        final Meta meta = (Meta) i.next();
                        // The channel's own meta is removed and subtracted from the count. For
                        // example, a total of 61 with the channel in a first page of 60 leaves
                        // remainingCount at 60 and delivers 59 metas.
                        if (meta.metaId == channelMetaId) {
                            remainingCount--;
                            i.remove();
                        }
                    }
                    PlaybackMetaManager.this.metas.addAll(metas);
                }

                if (listener != null) {
                    // The second argument is remainingCount, not a page size.
                    listener.onMetasLoaded(metas,remainingCount);
                }
            }
        },false);
    }


    public void loadFirstPage() {
        loadPage(1, 60);
    }

    /**
     * Does nothing until both a listener and a non-zero channel id are set. release resets both,
     * so after it this is a no-op.
     */
    public void loadPage(final int page, final int perPage) {
        if (listener == null) {
            return;
        } else if (channelMetaId == 0) {
            return;
        }
        fetchMetas(channelMetaId, page, perPage);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (pendingCall != null) {
            pendingCall.cancel();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        release();
    }

    /**
     * Must run at most once, because a second call would call removeObserver on the null
     * lifecycle.
     */
    public void release() {
        lifecycle.removeObserver(this);
        lifecycle = null;
        channelMetaId = 0;
        listener = null;
        pendingCall = null;
        remainingCount = -1;
    }

    public void setListener(final PlaybackMetaListener listener) {
        this.listener = listener;
    }

    public void setChannelMetaId(final int channelMetaId) {
        this.channelMetaId = channelMetaId;
    }
}

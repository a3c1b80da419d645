/*
 * Turns a numeric id or an incoming deep-link URI into a lookup key, requests the matching Meta
 * through MetaApi, and publishes that meta's isKids flag as LiveData. handleDeepLink picks the key
 * format by comparing the URI host, and for some hosts the path, with string resources. Each
 * branch that builds a key ends in loadMetaDetail. That method runs the request on an IO thread
 * and delivers the result on the main thread to applyMeta, which writes kidsState. Failed requests
 * are only logged and leave the current value in place.
 */
package jp.obnovio.android.ui.viewmodel;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import jp.obnovio.android.R;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.model.Meta;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserSelectViewModel extends ViewModel {
    /**
     * Mutable holder behind kidsLiveData; both fields point at the same object, and outside code
     * observes it through the read-only type.
     */
    MutableLiveData<Boolean> kidsState;
    public final LiveData<Boolean> kidsLiveData;
    private static final String logTag = "UserSelectViewModel";

    public UserSelectViewModel() {
        // Starts as true, so observers see true until a request returns a non-null meta.
        kidsState = new MutableLiveData<>(true);
        kidsLiveData = this.kidsState;
    }

    private void loadMetaDetail(String metaId) {
        // The key is passed on unchanged: a bare id, a ref: or slug: form built by handleDeepLink,
        // or whatever the metaId query parameter held. Observing on the main thread is needed
        // because applyMeta uses setValue, which LiveData allows only there.
        MetaApi.requestMetaDetail(metaId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyMeta, UserSelectViewModel::logError);
    }

    private void applyMeta(Meta meta) {
        // A null result is ignored and the previous flag stays.
        if (meta == null) {
            return;
        }
        kidsState.setValue(meta.isKids);
    }

    private static void logError(Throwable throwable) {
        Log.info(logTag, "requestMetaDetail : error=" + throwable);
    }

    /**
     * The int is sent as its decimal string with no prefix, e.g. 42 becomes "42".
     */
    public void loadMetaById(int metaId) {
        loadMetaDetail(String.valueOf(metaId));
    }

    public void handleDeepLink(Uri uri, Context context) {
        // Hosts are tested in order and the first match wins; a host matching none falls through
        // to the metaId query parameter at the end.
        String host = uri.getHost();

        if (host.equals(context.getString(R.string.V1))) {
            String seriesId = uri.getLastPathSegment();
            // e.g. a last segment of 123 gives "ref:SERIES-123".
            String ref = String.format("ref:SERIES-%s", seriesId);
            loadMetaDetail(ref);
        } else if (host.equals(context.getString(R.string.Y1))) {
            String videoId = uri.getLastPathSegment();
            String ref = String.format("ref:ASSET-%s", videoId);
            loadMetaDetail(ref);
        } else if (host.equals(context.getString(R.string.U1))) {
            if (!TextUtils.isEmpty(uri.getLastPathSegment())) {
                String ref = String.format("ref:REALTIME-%s", uri.getLastPathSegment());
                loadMetaDetail(ref);
            }
        } else if (host.equals(context.getString(R.string.T1))) {
            // If the path has no segments, get(0) throws, the id stays empty and no request is
            // made.
            String realtimeId = "";
            try {
                realtimeId = uri.getPathSegments().get(0);
            } catch (IndexOutOfBoundsException e) {
            }
            if (!TextUtils.isEmpty(realtimeId)) {
                String ref = String.format("ref:REALTIME-%s", realtimeId);
                loadMetaDetail(ref);
            }
        } else if (host.equals(context.getString(R.string.M1))) {
            if (!TextUtils.isEmpty(uri.getLastPathSegment())) {
                String slug = String.format("slug:channels/%s", uri.getLastPathSegment());
                loadMetaDetail(slug);
            }
        } else if (host.equals(context.getString(R.string.W1))) {
            // The last segment is sent as the key with no prefix and no empty check.
            loadMetaDetail(uri.getLastPathSegment());
        } else if (host.equals(context.getString(R.string.Q1)) || host.equals(context.getString(R.string.R1)) || host.equals(context.getString(R.string.j5)) || host.equals(context.getString(R.string.k5))) {
            // Path substrings are checked in order, so a path containing several of them takes the
            // first matching branch.
            final String path = uri.getPath();
            if (path != null) {
                String lastPathSegment = uri.getLastPathSegment();
                if (path.contains(context.getString(R.string.b4))) {
                    String ref = String.format("ref:REALTIME-%s", lastPathSegment);
                    loadMetaDetail(ref);
                } else if (path.contains(context.getString(R.string.Z3))) {
                    String realtimeId = "";
                    try {
                        realtimeId = uri.getPathSegments().get(0);
                    } catch (IndexOutOfBoundsException e) {
                    }
                    if (!TextUtils.isEmpty(realtimeId)) {
                        String ref = String.format("ref:REALTIME-%s", realtimeId);
                        loadMetaDetail(ref);
                    }
                } else if (path.contains(context.getString(R.string.c4))) {
                    String ref = String.format("ref:SERIES-%s", uri.getLastPathSegment());
                    loadMetaDetail(ref);
                } else if (path.contains(context.getString(R.string.f4)) || path.contains(context.getString(R.string.a4))) {
                    // A non-empty pn-series parameter takes priority: ?pn-series=7 gives
                    // "ref:SERIES-7". Otherwise the last segment becomes an asset key.
                    String pnId = uri.getQueryParameter("pn-series");
                    if (!TextUtils.isEmpty(pnId)) {
                        String ref = String.format("ref:SERIES-%s", pnId);
                        loadMetaDetail(ref);
                    } else {
                        String ref = String.format("ref:ASSET-%s", uri.getLastPathSegment());
                        loadMetaDetail(ref);
                    }
                } else if (path.contains(context.getString(R.string.W3))) {
                    String slug = String.format("slug:channels/%s", lastPathSegment);
                    loadMetaDetail(slug);
                } else if (!TextUtils.isEmpty(lastPathSegment)) {
                    String slug = String.format("slug:%s", lastPathSegment);
                    loadMetaDetail(slug);
                }
            }
        } else if (!TextUtils.isEmpty(uri.getLastPathSegment())) {
            // The last segment only decides whether to request; the key itself comes from the
            // metaId query parameter.
            String metaId = uri.getQueryParameter("metaId");
            loadMetaDetail(metaId);
        }
    }
}

package jp.melrovio.streaksplayer.ssai;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;
import java.util.Objects;

import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.ssai.api.session.SsaiSessionResponse;
import jp.melrovio.streaksplayer.streaks_api.SsaiSessionApi;
import jp.melrovio.streaksplayer.streaks_api.callbacks.CallbackDispatcher;
import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.settings.ContentSettings;

/**
 * Issues an ad session via the SSAI API when needed, and reports the ad info URL to a listener.
 */
public class SsaiManager {
    private String baseUrl;
    private String userAgent;
    private String streaksClient;
    private STRMedia media;
    private STRSource source;
    private SsaiSessionApi apiRequest;
    /**
     * One fixed instance, so release() and each response handler remove the same callback that was
     * registered.
     */
    private final StreaksApiCallback.ListCallback callback = new StreaksApiCallback.ListCallback() {
        @Override
        public void onGetModel(String model) {
            CallbackDispatcher.dispatchGetModel(this, model);
        }

        @Override
        public void onGetList(List sessions) {
            // An empty list, or a source or media cleared meanwhile, is reported as a failure with
            // null media and URL.
            if (sessions.isEmpty() || source == null || media == null) {
                notifyListener(null, null, -1);
            } else {
                // Only the first session is used, and the list elements must be
                // SsaiSessionResponse.
                SsaiSessionResponse session = (SsaiSessionResponse) sessions.get(0);
                // The source is updated before the listener runs, so the listener sees the source
                // with the session query.
                source.appendQueryParameter(Uri.parse(session.url).getEncodedQuery());
                notifyListener(media, buildAdInfoUrl(media), NO_ERROR);
                apiRequest.removeCallback(this);
            }
        }

        @Override
        public void onGetModelFailed(Exception e) {
            Objects.toString(e);
            notifyListener(null, null, -1);
            apiRequest.removeCallback(this);
        }
    };

    public interface SsaiListener {
        public void onAdInfoReady(STRMedia strMedia, String adInfoUrl, int error);
    }

    public static final int NO_ERROR = 0;

    private SsaiListener listener;

    /**
     * Passes the result to the listener, if one is set.
     * Called from {@link #prepare} and {@link #requestSession}
     *
     * @param media the media, or {@code null} on failure.
     * @param adInfoUrl the URL to get the ad info from
     * @param error the code passed on to the listener
     */
    private void notifyListener(STRMedia media, String adInfoUrl, int error) {
        // Results are not queued. A listener set after a result is sent never receives it.
        if (listener == null) {
            return;
        }
        listener.onAdInfoReady(media, adInfoUrl, error);
    }


    /**
     * True only for a non-empty video URL without a non-empty "session" parameter. For example,
     * "…?token=t" gives true and "…?session=s" gives false. A null source gives false.
     */
    public static boolean needsSessionRequest(STRSource source) {
        if (source == null) {
            return false;
        }
        String urlString = source.getVideoUrl();
        if (TextUtils.isEmpty(urlString)) {
            return false;
        }
        Uri uri = Uri.parse(urlString);
        return TextUtils.isEmpty(uri.getQueryParameter("session"));
    }

    private void requestSession(STRMedia media) {
        STRSource currentSource = media.getCurrentSource();
        if (currentSource == null) {
            // Without a current source, the listener gets null media and an ad info URL with no
            // query.
            notifyListener(null, buildAdInfoUrl(media), -1);
            return;
        }
        source = currentSource;
        // "" when the video URL is empty, and null when the URL has no token parameter.
        String token = TextUtils.isEmpty(source.getVideoUrl())
                ? ""
                : Uri.parse(source.getVideoUrl()).getQueryParameter("token");
        if (apiRequest != null) {
            apiRequest.removeCallback(callback);
            apiRequest.cancel();
        }
        apiRequest = new SsaiSessionApi();
        apiRequest.setCallback(callback);
        ContentSettings settings =
                new ContentSettings.Builder(null)
                        .baseUrl(baseUrl)
                        .streaksClient(streaksClient)
                        .projectId(media.getProjectId())
                        .mediaId(media.getId())
                        .headers(media.getAdFields())
                        .apiKey(source.getSourceId())
                        .accessToken(token)
                        .userAgent(userAgent)
                        .build();
        apiRequest.fetch(settings, -1L);
    }

    /**
     * Returns an URL to get the ad info of the given media.
     * @param media a STRMedia with the project ID and media ID, and the source whose query is reused.
     * @return the URL for retrieving the ad insertion information from the SSAI API
     */
    private String buildAdInfoUrl(STRMedia media) {
        Uri.Builder uriBuilder = Uri.parse(baseUrl == null ? jp.obnovio.android.api.Api.getHostUrl("sdk/ssai/v1", "https://ssai.api.video-platform.example/v1") : baseUrl)
                .buildUpon()
                .appendPath("projects")
                .appendPath(media.getProjectId())
                .appendPath("medias")
                .appendPath(media.getId())
                .appendPath("ssai")
                .appendPath("ad_info");
        final STRSource source = media.getCurrentSource();
        if (source != null) {
            Uri uri = Uri.parse(source.getVideoUrl());
            // The video URL's query is copied in its encoded form, so existing escapes are not
            // encoded twice. A URL without a query adds none.
            uriBuilder.encodedQuery(uri.getEncodedQuery());
        }
        return uriBuilder.toString();
    }

    /**
     * The callback is removed before cancelling, so a late response cannot reach the listener. The
     * listener is cleared too, so setListener is needed again before reuse.
     */
    public void release() {
        if (apiRequest != null) {
            apiRequest.removeCallback(callback);
            apiRequest.cancel();
            apiRequest = null;
        }
        listener = null;
    }

    /**
     * Keeps the user agent, base URL of the SSAI API, StreaksClient string, and a STRMedia.
     * When the current source of the STRMedia has SSAI tracking enabled and no session yet, an ad session is requested.
     * @param userAgent the user-agent string
     * @param baseUrl the base URL of SSAI
     * @param streaksClient the STR_CLIENT string
     * @param media the STRMedia to play
     */
    public void prepare(STRMedia media, String userAgent, String baseUrl, String streaksClient) {
        com.google.android.exoplayer2.util.Assertions.checkNotNull(media);
        this.baseUrl = baseUrl;
        this.userAgent = userAgent;
        this.streaksClient = streaksClient;
        this.media = media;

        final STRSource source = media.getCurrentSource();
        if (source == null || !source.isSsaiTrackingEnabled()) {
            // Not a SSAI Source, or it isn't enabled
            notifyListener(null, buildAdInfoUrl(media), -1);
            return;
        }
        // When a session is requested, the listener is called from the callback instead of here.
        if (needsSessionRequest(source)) {
            requestSession(media);
        } else {
            // The source already has a session, so the media is reported at once with -1, the same
            // code used for failures.
            notifyListener(media, buildAdInfoUrl(media), -1);
        }
    }

    public void setListener(SsaiListener listener) {
        this.listener = listener;
    }
}

/*
 * Builds and runs playback-session requests through StreaksPlayBackService. Each method returns an
 * Observable that subscribes on the io scheduler and delivers on getObserveScheduler(). Some calls
 * build the Retrofit instance from a host that getHostUrl resolves with a fixed default. The
 * others take it from getStreaksRetrofit, which getSessionWithExecutor also feeds with a caller
 * executor and a QA flag. The session lookups get their query map from
 * Api.createPlaybackQueryParams, while the real-time calls build theirs by hand.
 */
package jp.obnovio.android.api.streaks;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import jp.obnovio.android.api.Api;

public class StreaksPlayBackApi extends Api {

    /**
     * accountId is sent as the X-Playback-Session-Id header and channelAccounts fills the
     * merchant_id path segment. The query map comes from createPlaybackQueryParams with an
     * override of 0.
     */
    public static Observable getSession(String accountId, String channelAccounts, String mediaId) {
        Map<String, String> params = Api.createPlaybackQueryParams(0);
        StreaksPlayBackService streaksApi = Api.getRetrofitForBaseUrl(getHostUrl("playback/", "https://playback.prod.video-service.example/")).create(StreaksPlayBackService.class);
        return streaksApi.get(accountId, channelAccounts, mediaId, params)
                .subscribeOn(Schedulers.io())
                .observeOn(getObserveScheduler());
    }

    /**
     * The first argument goes into the X-Playback-Session-Id header. _url and app_id are always
     * sent, viewing_url only for a non-zero meta id, and session_id only for a non-null session.
     * For example, originalMetaId 123 with a null session gives three keys, and viewing_url ends
     * in /watch/123.
     */
    public static Observable fetchRealTime(String playbackSessionIdForRealTime, String urls, int originalMetaId, String userSessionId) {
        StreaksPlayBackService streaksApi = Api.getRetrofitForBaseUrl(getHostUrl("playback/", "https://playback.prod.video-service.example/")).create(StreaksPlayBackService.class);
        Map<String, String> params = new HashMap<>();
        params.put("_url", urls);
        params.put("app_id", String.valueOf(3));
        if (originalMetaId != 0) {
            params.put("viewing_url", "https://www.video-service.example/watch/" + originalMetaId);
        }
        if (userSessionId != null) {
            params.put("session_id", userSessionId);
        }
        return streaksApi
                .getRealTime(playbackSessionIdForRealTime, params)
                .subscribeOn(Schedulers.io())
                .observeOn(getObserveScheduler());
    }

    /**
     * Sends the same query as fetchRealTime. Only the Retrofit instance differs: it comes from
     * getStreaksRetrofit with no executor and the QA flag off.
     */
    public static Observable fetchRealTimeDefault(String playbackSessionIdForRealTime, String urls, int originalMetaId, String userSessionId) {
        StreaksPlayBackService streaksApi = getStreaksRetrofit(null, false).create(StreaksPlayBackService.class);
        Map<String, String> params = new HashMap<>();
        params.put("_url", urls);
        params.put("app_id", String.valueOf(3));
        if (originalMetaId != 0) {
            params.put("viewing_url", "https://www.video-service.example/watch/" + originalMetaId);
        }
        if (userSessionId != null) {
            params.put("session_id", userSessionId);
        }
        return streaksApi
                .getRealTime(playbackSessionIdForRealTime, params)
                .subscribeOn(Schedulers.io())
                .observeOn(getObserveScheduler());
    }

    /**
     * Unlike getSession, the caller chooses the executor, the QA flag and the app code override
     * handed to createPlaybackQueryParams.
     */
    public static Observable getSessionWithExecutor(String playbackSessionId, String merchantId, String mediaId, boolean isQA, Executor bgThreadExecutor, int appCodeOverride) {
        Map<String, String> params = Api.createPlaybackQueryParams(appCodeOverride);
        StreaksPlayBackService streaksApi = getStreaksRetrofit(bgThreadExecutor, isQA).create(StreaksPlayBackService.class);
        return streaksApi.get(playbackSessionId, merchantId, mediaId, params)
                .subscribeOn(Schedulers.io())
                .observeOn(getObserveScheduler());
    }
}

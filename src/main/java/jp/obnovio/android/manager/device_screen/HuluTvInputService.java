/*
 * Runs a TV input whose sessions turn a tuned channel into a live stream. onTune clears any
 * earlier playback and reports the content as blocked or allowed from the parental-controls
 * setting. onPlayChannel reads a playback meta id from the channel row's internal provider data,
 * fetches that meta, authorizes it through PlayerAuthManager, resolves it to stream sources and
 * hands them to a new HuluTvPlayer. Each session keeps its own player, surface and Rx
 * subscriptions, and it uses the service-wide tvInputManager and playerAuthManager that onCreate
 * sets. The playback session id stored in DataManager on auth success is what onDestroy later asks
 * the API to close.
 */
package jp.obnovio.android.manager.device_screen;

import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.media.tv.TvContentRating;
import android.media.tv.TvContract;
import android.media.tv.TvInputManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.google.android.media.tv.companionlibrary.BaseTvInputService;
import com.google.android.media.tv.companionlibrary.TvPlayer;
import com.google.android.media.tv.companionlibrary.model.Channel;
import com.google.android.media.tv.companionlibrary.model.Program;
import com.google.android.media.tv.companionlibrary.model.RecordedProgram;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.api.playback.PlaybackSessionApi;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.PlayAuthParams;
import jp.obnovio.android.manager.PlayerAuthManager;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PlayAuth;
import jp.melrovio.streaksplayer.model.STRSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The service is its own LifecycleOwner so PlayerAuthManager can be tied to it. The registry
 * reports STARTED from onCreate until onDestroy moves it to DESTROYED.
 */
public class HuluTvInputService extends BaseTvInputService implements LifecycleOwner {

    private static final String TAG = "HuluTvInputService";
    private PlayerAuthManager playerAuthManager;
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private TvInputManager tvInputManager;

    /**
     * Session for one tuned input. Its asynchronous work all lands in the subscriptions and
     * playerAuthManager, so stopPlayback and releasePlayer together bring it back to an idle
     * state.
     */
    class TvInputSessionImpl extends Session {

        /**
         * CompositeSubscription.clear unsubscribes its members but keeps the composite usable, so
         * the same instance can collect requests for the next channel after a stop.
         */
        private final CompositeSubscription subscriptions = new CompositeSubscription();
        private HuluTvPlayer player;
        /**
         * Kept so a player created later in play can be given the current surface, since players
         * are built only after auth completes.
         */
        private Surface surface;

        TvInputSessionImpl(Context context, String inputId) {
            super(context, inputId);
        }

        /**
         * Cancels the pending auth and unsubscribes pending meta and source requests. Without
         * this, a late result for an earlier channel could still reach play and start a player.
         */
        private void stopPlayback() {
            if(playerAuthManager != null){
                playerAuthManager.cancelAuth();
            }
            if(subscriptions != null) {
                subscriptions.clear();
            }
        }

        /**
         * Queries the channel row for its internal_provider_data blob. If the cursor has several
         * rows, the loop keeps the last one. Zero rows or a null cursor leave data null and return
         * null.
         */
        private InternalProviderDataWrapper readInternalProviderData(Uri channelUri) {
            final String JSON_DATA = "internal_provider_data";
            InternalProviderDataWrapper providerData = null;
            String[] projection = {JSON_DATA};
            String data = null;

            try (Cursor cursor = HuluTvInputService.this.getContentResolver()
                    .query(channelUri, projection, null, null, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    // The blob bytes are decoded with the platform default charset.
                    data = new String(cursor.getBlob(0));
                }
            }

            if (data == null) {
                Log.info(TAG, "Internal data is null");
                return null;
            }

            // The wrapper's constructor already catches JSON errors. A malformed string therefore
            // still yields a non-null wrapper, and its getPlaybackMetaId gives 0.
            try {
                providerData = new InternalProviderDataWrapper(data);
            } catch (Exception e) {
                Log.info(TAG, "Internal data parse Exception : " + e.getMessage());
            }
            return providerData;
        }

        /**
         * Only EpisodeMeta results go on to authorization; any other Meta subtype ends the chain
         * here.
         */
        private void handleMeta(Meta meta) {
            if (meta instanceof EpisodeMeta) {
                requestPlayAuth((EpisodeMeta) meta);
            }
        }

        private static void ignoreError(Throwable error) {
            // 何もしない.
        }

        /**
         * Only READY has an effect: it calls notifyVideoAvailable so the framework knows video is
         * showing. The other events are only logged.
         */
        private void onLifecycleEvent(HuluTvPlayer.LifecycleEvent event) {
            Log.error(TAG, "onLifecycleEvent : " + event);
            switch (event) {
                case READY:
                    notifyVideoAvailable();
                    break;
                case ERROR:
                    break;
                case PLAY:
                    break;
                case END:
                    break;
            }
        }

        /**
         * Releases any earlier player first, so a session holds at most one MediaPlayer. The
         * listener and surface are set before prepare because a failed prepare sends ERROR and END
         * through that listener right away.
         */
        private void play(ArrayList<STRSource> sources, PlayAuth playAuth, EpisodeMeta meta) {
            Log.error(TAG, "play : sources=" + sources);
            releasePlayer();
            player = new HuluTvPlayer(sources, playAuth, meta);
            player.setLifecycleEventListener(this::onLifecycleEvent);
            player.setSurface(surface);
            player.prepare();
        }

        /**
         * Starts authorization with subtitles always enabled. On success the chain goes manifest
         * URL, then real-time sources, then play. Every failure path only logs, so the channel
         * stays without video.
         */
        private void requestPlayAuth(EpisodeMeta meta) {
            PlayAuthParams params = new PlayAuthParams.Builder(meta)
                    .setSubtitleEnabled(true).build();
            playerAuthManager.startAuth(HuluTvInputService.this,
                    params, new PlayerAuthManager.PlayerAuthCallback() {
                        @Override
                        public void onAuthUnavailable() {
                        }

                        @Override
                        public void onError(Throwable error) {
                            Log.info(TAG, "onFailure : " + error);
                        }

                        @Override
                        public void onAuthSuccess(PlayAuth playAuth) {
                            // A missing or empty realtime manifest URL ends the chain without
                            // logging.
                            String manifestUrl = playAuth.media.mediaValues.lr_realtime_manifest_url;
                            if (TextUtils.isEmpty(manifestUrl)) {
                                return;
                            }

                            Log.error(TAG, "OnAuthComplete : manifestUrl=" + manifestUrl);
                            // Stored globally so that closePlayerSession can close this playback
                            // session when the service is destroyed.
                            DataManager.getInstance().setPsid(playAuth.playbackSessionId);

                            // The "psid" entry of logParams is forwarded to the real-time request.
                            // It is null when logParams or that entry is absent.
                            String at = null;
                            if (playAuth.logParams != null &&
                                    playAuth.logParams.get("psid") != null) {
                                at = playAuth.logParams.get("psid");
                            }

                            // The request runs on the io scheduler and results come back on the
                            // main thread, so play and the player's creation happen on the main
                            // thread. The subscription is added so stopPlayback can cancel it.
                            Subscription subscription = PlaybackSessionApi
                                    .requestRealTimePlayback(manifestUrl, HuluTvInputService.this, at)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(response -> handleSources(playAuth, meta, response),
                                            error -> logRealTimeError(error));
                            subscriptions.add(subscription);
                        }

                        @Override
                        public void onApiError(APIError error) {
                            Log.info(TAG, "OnAuthError : " + error);
                        }

                        // An empty source list starts nothing. This also keeps HuluTvPlayer's
                        // constructor from throwing IllegalArgumentException.
                        private void handleSources(PlayAuth playAuth, EpisodeMeta meta, ArrayList<STRSource> sources) {
                            if (!sources.isEmpty()) {
                                play(sources, playAuth, meta);
                            }
                        }

                        private void logRealTimeError(Throwable throwable) {
                            Log.info(TAG, "requestRealTimePlayback->onFailure");
                        }
                    });
        }

        /**
         * Nulling the field after release makes getTvPlayer return null until a new player is
         * built.
         */
        private void releasePlayer() {
            if (player != null) {
                player.release();
                player = null;
            }
        }

        /**
         * Blocking a rating tears down both the pending requests and any running player.
         * onUnblockContent does not restart them.
         */
        @Override
        public void onBlockContent(TvContentRating rating) {
            super.onBlockContent(rating);
            Log.error(TAG, "onBlockContent : " + rating);
            stopPlayback();
            releasePlayer();
        }

        @Override
        public void onOverlayViewSizeChanged(int width, int height) {
            super.onOverlayViewSizeChanged(width, height);
            Log.error(TAG, "onOverlayViewSizeChanged : width=" + width + ", height=" + height);
        }

        /**
         * Returning false reports that program playback is not handled by this session.
         */
        @Override
        public boolean onPlayProgram(Program program, long startPosMs) {
            Log.error(TAG, "onPlayProgram : " + program);
            return false;
        }

        @Override
        public boolean onPlayRecordedProgram(RecordedProgram recordedProgram) {
            Log.error(TAG, "onPlayRecordedProgram");
            return false;
        }

        /**
         * With parental controls on, nothing is loaded: onTune has already reported the content as
         * blocked.
         */
        @Override
        public void onPlayChannel(Channel channel) {
            Log.error(TAG, "onPlayChannel : " + channel);
            if (tvInputManager.isParentalControlsEnabled()) {
                return;
            }

            // Reads from getCurrentChannelUri rather than the channel argument, so it relies on
            // the URI recorded by the earlier tune.
            final InternalProviderDataWrapper providerData =
                    readInternalProviderData(getCurrentChannelUri());
            if (providerData == null) {
                return;
            }

            // If the provider data lacks a usable playbackMetaId, the id passed here is 0. Errors
            // from this request are dropped by ignoreError.
            Subscription subscription = MetaApi
                    .requestMetaDetail(providerData.getPlaybackMetaId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleMeta, HuluTvInputService.TvInputSessionImpl::ignoreError);
            subscriptions.add(subscription);
        }

        /**
         * Framework teardown uses the same stop-then-release order as onTune and onBlockContent.
         */
        @Override
        public void onRelease() {
            super.onRelease();
            stopPlayback();
            releasePlayer();
        }

        /**
         * This may return null before auth and source resolution finish, and again after any
         * release.
         */
        @Override
        public TvPlayer getTvPlayer() {
            Log.error(TAG, "getTvPlayer");
            return player;
        }

        @Override
        public boolean onSelectTrack(int type, String trackId) {
            Log.error(TAG, "onSelectTrack");
            return super.onSelectTrack(type, trackId);
        }

        /**
         * The caption toggle is only logged; subtitles are always requested in requestPlayAuth.
         */
        @Override
        public void onSetCaptionEnabled(boolean enabled) {
            Log.error(TAG, "onSetCaptionEnabled");
        }

        /**
         * The surface is stored even when null, and it reaches only players created afterward
         * through play.
         */
        @Override
        public boolean onSetSurface(Surface surface) {
            Log.error(TAG, "onSetSurface : " + surface);
            this.surface = surface;
            return super.onSetSurface(surface);
        }

        /**
         * Earlier playback is stopped before anything else, so results for the previous channel
         * can't start a player on the new one. Block or allow is reported before super.onTune
         * continues tuning.
         */
        @Override
        public boolean onTune(Uri channelUri) {
            Log.debug(TAG, "onTune : uri=" + channelUri.toString());

            stopPlayback();
            releasePlayer();

            if (tvInputManager.isParentalControlsEnabled()) {


                // From API level M the UNRATED constant is used; older levels build a rating from
                // a string instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.error(TAG, "onTune : notifyContentBlocked");
                    notifyContentBlocked(TvContentRating.UNRATED);
                } else {
                    notifyContentBlocked(TvContentRating.unflattenFromString("null/null/null"));
                }
            } else {
                Log.error(TAG, "onTune : is not parental controls enabled");
                notifyContentAllowed();
            }

            return super.onTune(channelUri);
        }

        @Override
        public void onUnblockContent(TvContentRating unblockedRating) {
            super.onUnblockContent(unblockedRating);
            Log.debug(TAG, "onUnblockContent : rating=" + unblockedRating);
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * Each session is registered through sessionCreated so the companion-library base class tracks
     * it.
     */
    @Override
    public final Session onCreateSession(String inputId) {
        Log.error(TAG, "onCreateSession : inputId=" + inputId);
        return super.sessionCreated(new TvInputSessionImpl(this, inputId));
    }

    /**
     * tvInputManager and playerAuthManager are created here, and every session method that uses
     * them assumes onCreate has run.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.error(TAG, "onCreate");
        lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        tvInputManager = (TvInputManager) getSystemService(Context.TV_INPUT_SERVICE);
        playerAuthManager = new PlayerAuthManager(getLifecycle());
    }

    /**
     * The lifecycle is marked DESTROYED before the server session is closed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.error(TAG, "onDestroy");
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        closePlayerSession();
    }

    /**
     * chへの接続を切断する.
     */
    private void closePlayerSession() {
        // The psid is whatever the last successful auth stored. An empty or null value skips the
        // close request. Both outcomes of the request are only logged.
        String psId = DataManager.getInstance().getPsid();
        Log.error(TAG, "closePlayerSession : psId=" + psId);
        if (!TextUtils.isEmpty(psId)) {
            Api.requestPlaySessionClose(psId, new Callback<JsonElement>() {
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    Log.error(TAG, "requestPlaySessionClose->onFailure");
                }

                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    Log.error(TAG, "requestPlaySessionClose->onResponse");
                }
            }, this);
        }
    }

    /**
     * Builds the input id from this app's package and this service class, matching the id the
     * system assigns to the input.
     */
    public static String getInputId(Context context) {
        return TvContract.buildInputId(new ComponentName(
                context.getPackageName(), HuluTvInputService.class.getName()));
    }
}

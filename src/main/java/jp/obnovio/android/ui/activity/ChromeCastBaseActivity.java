/*
 * Base activity that connects a Google Cast session to the episode screen. onStart registers the
 * shared ChromeCastManager listeners and attaches a message callback on the app's custom
 * namespace; onStop disposes pending API calls and detaches everything again. Each receiver
 * message is parsed with Gson into player state, media data and seek range. Media data updates the
 * manager's user and token, triggers a casting-meta fetch when the meta changed, and then fetches
 * the neighbouring episodes or linear channels used for continuous play. Results land in the
 * manager's prev/next slots and are pushed to the episode fragment found in the fragment tree. A
 * 3-second timer polls the session, asking the receiver for MEDIA_DATA while connected and tearing
 * down the cast UI once it disconnects, and settings dialogs and send methods report player
 * settings to the receiver as SETTING messages.
 */
package jp.obnovio.android.ui.activity;

import android.text.TextUtils;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.Instrumented;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.palettes.PaletteApi;
import jp.obnovio.android.feature.episode.EpisodeFragmentBase;
import jp.obnovio.android.feature.episode.EpisodeInstantiateParams;
import jp.obnovio.android.interfaces.ChromeCastAuthCheckListener;
import jp.obnovio.android.interfaces.ChromeCastManager;
import jp.obnovio.android.interfaces.ChromeCastSessionListener;
import jp.obnovio.android.interfaces.PlayerSettingLinearListener;
import jp.obnovio.android.interfaces.PlayerSettingsListener;
import jp.obnovio.android.interfaces.ScreenTransition;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.model.castmessage.CastData;
import jp.obnovio.android.model.castmessage.CastMessage;
import jp.obnovio.android.model.castmessage.MediaData;
import jp.obnovio.android.model.castmessage.PlayerState;
import jp.obnovio.android.model.castmessage.Seekable;
import jp.obnovio.android.ui.fragment.DetailFragment;
import jp.obnovio.android.ui.fragment.HomeFragment;
import jp.obnovio.android.ui.fragment.MultiPlayerSettingDialogFragment;
import jp.obnovio.android.ui.fragment.PagerItemFragment;
import jp.obnovio.android.ui.fragment.PlayerSettingDialogFragment;
import jp.obnovio.android.ui.fragment.PlayerSettingDialogModel;
import jp.obnovio.android.ui.fragment.SettingLinearDialogFragment;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.youbora.HLYouboraPlugin;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
abstract public class ChromeCastBaseActivity extends BaseActivity implements ScreenTransition, ChromeCastSessionListener, ChromeCastAuthCheckListener {
    public static final String TAG = "ChromeCastBaseActivity";

    /**
     * Each dialog field is non-null only while that dialog is shown. The show methods treat null
     * as "not shown" to avoid opening a second copy, and each dialog's wrapper listener sets its
     * field back to null when the settings are toggled.
     */
    private PlayerSettingDialogFragment playerSettingDialogFragment;
    private SettingLinearDialogFragment settingLinearDialogFragment;
    private MultiPlayerSettingDialogFragment multiPlayerSettingDialogFragment;

    /**
     * Created in onStart and disposed and nulled in onStop. A request issued while it is null is
     * still stored in its request pair but is not tracked by this container.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * Status-polling timer. attachCastSession creates it and detachCastSession cancels and nulls
     * it; because every attach runs the detach first, at most one timer is live per activity.
     */
    private Timer castConnectTimer;
    /**
     * キャスト中メタ取得API実行
     */
    private Pair<Integer, Disposable> castingMetaRequest;
    /**
     * 次へMetaAPI実行
     */
    private Pair<Integer, Disposable> nextMetaRequest;
    /**
     * Becomes true once the next neighbour is settled: found, known to be absent, or given up
     * after retries. resetState clears it so that a new meta triggers a fresh lookup.
     */
    private boolean nextMetaFetched = false;

    /**
     * 前へのMeta実行
     */
    private Pair<Integer, Disposable> prevMetaRequest;
    private boolean prevMetaFetched = false;
    /**
     * チャンネル取得API実行
     */
    private Pair<Integer, Disposable> channelsRequest;
    /**
     * The three fetched flags are set only by a load or by a final failure. They are cleared only
     * by resetState, which runs on cast start and when the playing meta changes.
     */
    private boolean channelsFetched = false;

    /**
     * Hook for subclasses that navigate to an episode. The message callback calls it when the
     * receiver has moved on to a queued neighbour; the default does nothing.
     */
    protected void openEpisode(EpisodeInstantiateParams contentViewParams) {}

    /**
     * Hook called with the manager's current meta when no attached episode fragment can be
     * refreshed; the default does nothing.
     */
    protected void onEpisodeMetaChanged(final Meta meta) {}

    /**
     * 再生開始/中のキャスト受信コールバック。
     * メッセージ処理はこのコールバック内に集約する。
     */
    private final Cast.MessageReceivedCallback messageCallback = new Cast.MessageReceivedCallback() {

        // キャスト中のメタ
        int lastMetaId = -1;
        Seekable lastSeekable;


        @Override
        public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
            Log.verbose(TAG, "onMessageReceived " + message);

            CastMessage castMessage = parseCastMessage(message);
            // parseCastMessage yields null for a null message or for JSON that Gson rejects; such
            // messages are dropped before any state changes.
            if (castMessage == null) return;    // 不正データは無視


            final ChromeCastManager castManager = Application.getChromeCastManager();

            // 再生終了は早期に処理
            PlayerState state = parsePlayerState(castMessage, message);
            // Playback end is handled first. When the manager's prev slot is empty (that slot is
            // filled from the next-meta or next-channel lookup), the whole cast UI is torn down
            // and manager state cleared through onCastEnded. The same message is still processed
            // afterwards.
            if (state != null && state.isEnded()) {
                ChromeCastBaseActivity.this.onPlayerFinished();
                if (Application.getChromeCastManager().getPrevEpisode() == null) {
                    ChromeCastBaseActivity.this.onCastEnded(null, 0, null);
                }
            }

            MediaData mediaData = parseMediaData(castMessage, message);
            final Seekable seekable = parseSeekable(castMessage, message);
            if (seekable != null) {
                lastSeekable = seekable;
            }

            // metaId stays 0 unless the message parses as media data; with 0, the fragment update
            // at the end is skipped.
            int metaId = 0;
            boolean isCurrentUser = false;
            if (mediaData != null) {
                final String playbackSessionId = mediaData.getPlaybackSessionId();
                // An empty or missing session id leaves the stored playback session id unchanged.
                if (!TextUtils.isEmpty(playbackSessionId)) {
                    DataManager.getInstance().setPlaybackSessionId(playbackSessionId);
                }
                metaId = mediaData.getMetaId();
                // The receiver's user, profile and key are stored before the manager's
                // isCurrentUser check. A false result sends the fragment into its teardown branch
                // in handleCastData.
                castManager.setStoredUserId(mediaData.getUserId());
                castManager.setUserId(mediaData.getProfileId());
                castManager.setToken(mediaData.getSchemaKey());
                isCurrentUser = castManager.isCurrentUser(ChromeCastBaseActivity.this);

                // 連続再生
                if (isCurrentUser) {
                    final Meta prevEpisode = castManager.getPrevEpisode();
                    final Meta nextEpisode = castManager.getNextEpisode();
                    // The prev slot holds the item fetched as the following episode or channel, so
                    // a receiver meta equal to it means playback advanced. If that item is
                    // playable, it is opened as continuous play and the prev slot is cleared; the
                    // next slot is cleared either way. The mirror branch below does the same for
                    // the next slot. Example: the prev slot holds 501 and the receiver reports
                    // 501, so 501 opens with isContinuousPlay set.
                    if (prevEpisode != null && prevEpisode.metaId != 0 && prevEpisode.metaId == metaId) {
                        // 連続再生で次のコンテンツ再生中
                        if (prevEpisode.isPlayable()) {
                            Log.i(TAG, "[CAST] \u9023\u7d9a\u518d\u751f\u3067Next\u30e1\u30bf\u3078\u9077\u79fb meta:" + prevEpisode.short_name + ", id:" + prevEpisode.metaId);
                            EpisodeInstantiateParams params = new EpisodeInstantiateParams(prevEpisode.metaId, prevEpisode.isTVODLive);
                            params.isContinuousPlay = true;
                            openEpisode(params);
                            castManager.setPrevEpisode(null);
                        }
                        castManager.setNextEpisode(null);
                    } else if (nextEpisode != null && nextEpisode.metaId != 0 && nextEpisode.metaId == metaId) {
                        // 連続再生で前のコンテンツ再生中
                        if (nextEpisode.isPlayable()) {
                            Log.i(TAG, "[CAST] \u9023\u7d9a\u518d\u751f\u3067Prev\u30e1\u30bf\u3078\u9077\u79fb meta:" + nextEpisode.short_name + ", id:" + nextEpisode.metaId);
                            EpisodeInstantiateParams params = new EpisodeInstantiateParams(nextEpisode.metaId, nextEpisode.isTVODLive);
                            params.isContinuousPlay = true;
                            openEpisode(params);
                            castManager.setNextEpisode(null);
                        }
                        castManager.setPrevEpisode(null);
                    }

                    // メタ遷移チェック
                    EpisodeMeta castingMeta = castManager.getCurrentMeta();

                    // A request counts as pending only when both parts of its pair are set.
                    boolean castingMetaRequested = castingMetaRequest != null && castingMetaRequest.first != null && castingMetaRequest.second != null;
                    // Fetch the meta when the receiver reports one and either nothing is cached or
                    // the cached nonzero id differs, unless a call for that same id is pending.
                    // Example: cached 100, receiver reports 200, nothing pending; 200 is requested
                    // and the method returns without the fragment update. A second message for 200
                    // arriving before the reply finds the pending id and falls through with 100
                    // still cached.
                    if (metaId != 0 && (castingMeta == null || (castingMeta.metaId != 0 && castingMeta.metaId != metaId))
                            && !(castingMetaRequested && castingMetaRequest.first == metaId)) {
                        // An older call for another id is disposed so its reply is never
                        // delivered, and its marker is cleared before the new call replaces it.
                        if (castingMetaRequested) {
                            // 前回発行したAPIのメタとキャスト中の再生メタが異なる場合は中断し再実行
                            castingMetaRequest.second.dispose();
                            castingMetaRequest = null;
                        }
                        Log.i(TAG, "[CAST] onMessageReceived \u30e1\u30bf\u53d6\u5f97API\u30b3\u30fc\u30eb meta:" + (castingMeta != null ? castingMeta.metaId : "null") + ", \u30ad\u30e3\u30b9\u30c8\u306emetaId:" + metaId);
                        requestCastingMeta(metaId, message);
                        return;
                    }
                    // Neighbour lookup needs a cached casting meta. While a replacement is
                    // loading, this may still be the earlier meta.
                    if (metaId > 0 && castingMeta != null) {
                        // メタ変更を検知し、状態をリセット
                        if (lastMetaId != -1 && lastMetaId != metaId) {
                            Log.i(TAG, "[CAST] \u518d\u751f\u4e2d\u306e\u30e1\u30bf\u306b\u5909\u66f4\u3042\u308a");
                            resetState();
                        }
                        lastMetaId = metaId;

                        // Linear channels take the channel-palette path to find their neighbours.
                        // All other metas fetch the next meta and the prev meta separately.
                        if (castingMeta.isLinearChannel()) {
                            // チャンネル取得
                            if (!channelsFetched) {
                                // A pending channel call for this same meta suppresses a
                                // duplicate; otherwise a new one starts with a retry count of 3.
                                if (channelsRequest != null && channelsRequest.first != null && metaId == channelsRequest.first) {
                                    Log.i(TAG, "[CAST] \u30ea\u30cb\u30a2\u30c1\u30e3\u30cd\u30eb\u53d6\u5f97API\u30b3\u30fc\u30eb\u5b9f\u65bd\u4e2d\u306e\u305f\u3081\u4f55\u3082\u3057\u306a\u3044");
                                } else {
                                    requestChannels(metaId, 3);
                                }
                            }
                        } else {
                            // Next再生準備
                            if (!nextMetaFetched) {
                                // Without a next meta, the step is marked done at once and no call
                                // is made.
                                if (!castingMeta.hasNextMeta()) {
                                    Log.debug(TAG, "[CAST] Next\u30e1\u30bf\u304c\u7121\u3044\u52d5\u753b");
                                    nextMetaFetched = true;
                                    nextMetaRequest = null;
                                } else {
                                    int metaId2 = castingMeta.nextMetaId;
                                    // Keyed by the next meta's id. The prev lookup below is keyed
                                    // by the playing meta's own id instead, because
                                    // Api.getPrevMeta is given the current id.
                                    if (nextMetaRequest != null && nextMetaRequest.first != null && metaId2 == nextMetaRequest.first) {
                                        Log.i(TAG, "[CAST] Next\u30e1\u30bf\u53d6\u5f97API\u30b3\u30fc\u30eb\u5b9f\u65bd\u4e2d\u306e\u305f\u3081\u4f55\u3082\u3057\u306a\u3044");
                                    } else {
                                        requestNextMeta(metaId2, 3);
                                    }
                                }
                            }

                            // Prev再生準備
                            if (!prevMetaFetched) {
                                if (prevMetaRequest != null && prevMetaRequest.first != null && metaId == prevMetaRequest.first) {
                                    Log.i(TAG, "[CAST] Prev\u30e1\u30bf\u53d6\u5f97API\u30b3\u30fc\u30eb\u5b9f\u65bd\u4e2d\u306e\u305f\u3081\u4f55\u3082\u3057\u306a\u3044");
                                } else {
                                    requestPrevMeta(metaId, 3);
                                }
                            }
                        }
                    }
                }
            }

            // Only media data with a nonzero meta reaches the fragment. It is paired with the
            // latest seek range, which is null until one has arrived.
            if (metaId != 0) {
                CastData castData = new CastData(mediaData, lastSeekable);
                handleCastData(castData, isCurrentUser);
            }
        }
    };



    /**
     * Castセッション開始、復帰時に呼び出す。
     */
    private void attachCastSession(CastSession castSession) {
        // メッセージ受信キャッチ設定
        detachCastSession(castSession);
        // The detach above cancels any running timer and removes the old callback, so repeated
        // attaches from onStart and onCastResumed leave one timer and one callback. A failed
        // registration is only logged, and the timer still starts.
        if (castSession != null) {
            try {
                castSession.setMessageReceivedCallbacks("urn:x-cast:jp.obnovio.app", messageCallback);
            } catch (IOException | IllegalStateException ignored) {
                Log.d(TAG, "[CAST] CastSession.setMessageReceivedCallbacks \u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002");
            }
        }

        // CastSession状態確認タイマー定義
        castConnectTimer = new Timer();
        // The first run is immediate, then one every 3000 ms on the Timer's own thread; the task
        // posts its work to the UI thread itself.
        CastConnectTimerTask timerTask = new CastConnectTimerTask(this);
        castConnectTimer.scheduleAtFixedRate(timerTask, 0, 3000);
    }

    /**
     * Castセッション停止、終了時に呼び出す。
     */
    private void detachCastSession(CastSession castSession) {
        // Castセッション状態確認タイマーを停止
        if (castConnectTimer != null) {
            // cancel stops future runs and purge drops cancelled tasks from the queue. Nulling the
            // field lets a later attach create a fresh timer.
            castConnectTimer.cancel();
            castConnectTimer.purge();
            castConnectTimer = null;
        }

        // Removal errors are logged and ignored so teardown continues.
        try {
            if (castSession != null) {
                castSession.removeMessageReceivedCallbacks("urn:x-cast:jp.obnovio.app");
            }
        } catch (IOException | IllegalStateException ignored) {
            Log.d(TAG, "CastSession.removeMessageReceivedCallbacks \u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002");
        }
    }

    /**
     * CastSessionの状態を定期的に確認するタスク
     */
    static class CastConnectTimerTask extends TimerTask {

        /**
         * A weak reference keeps the timer thread from holding a stopped activity alive. It stays
         * null when the task is built with a null activity, and then every run does nothing.
         */
        WeakReference activityRef;

        CastConnectTimerTask(ChromeCastBaseActivity activity) {
            if (activity != null) {
                activityRef = new WeakReference<>(activity);
            }
        }

        @Override
        public void run() {
            if (activityRef == null)
                return;

            ChromeCastBaseActivity activity = (ChromeCastBaseActivity) activityRef.get();
            if (activity == null) {
                return;
            }

            // Session checks and fragment work run on the UI thread. The reference is read again
            // there because the activity may be collected between posting and running.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activityRef == null) {
                        return;
                    }
                    ChromeCastBaseActivity activity = (ChromeCastBaseActivity) activityRef.get();
                    if (activity == null) {
                        return;
                    }
                    // A disconnecting or disconnected session stops polling and resets the
                    // fragment's cast views. A connected one asks the receiver for MEDIA_DATA,
                    // whose reply arrives through messageCallback. A null session, or any other
                    // state, leaves the timer running as it is.
                    CastSession castSession = Application.getCastSession();
                    if (castSession != null) {
                        if (castSession.isDisconnected() || castSession.isDisconnecting()) {
                            activity.detachCastSession(castSession);
                            activity.resetEpisodeFragment();
                        } else if (castSession.isConnected()) {
                            // メディア情報の送信を要求
                            activity.sendMediaData();
                        }
                    }
                }
            });
        }
    }

    /**
     * Acts only on a fragment that is an EpisodeFragmentBase and still added. Manager state is not
     * cleared here.
     */
    private void resetEpisodeFragment() {
        Fragment f = findEpisodeFragment();
        if (f instanceof EpisodeFragmentBase && f.isAdded()) {
            EpisodeFragmentBase efb = (EpisodeFragmentBase) f;
            efb.resetCastPlayerView();
            efb.resetCastControllerView();
            efb.stopCasting();
        }
    }

    /**
     * The notify flag is turned off before dismissing. The field is nulled so the next
     * showPlayerSetting call builds a new dialog.
     */
    private void dismissPlayerSettingDialog() {
        if (playerSettingDialogFragment != null) {
            playerSettingDialogFragment.setNotifyDismiss(false);
            playerSettingDialogFragment.dismiss();
            playerSettingDialogFragment = null;
        }
    }

    private void dismissSettingLinearDialog() {
        if (settingLinearDialogFragment != null) {
            settingLinearDialogFragment.setNotifyDismiss(false);
            settingLinearDialogFragment.dismiss();
            settingLinearDialogFragment = null;
        }
    }

    /**
     * Searches for a DetailFragment in three places, in order: the container itself, inside a
     * HomeFragment, or the container child's detail_fragment child. Returns null when none
     * matches; callers additionally require an EpisodeFragmentBase.
     */
    protected DetailFragment findEpisodeFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        if (fragment instanceof DetailFragment) {
            return (DetailFragment) fragment;
        }

        if (fragment instanceof HomeFragment) {
            return findDetailFragmentInHome((HomeFragment) fragment);
        }

        if (fragment != null) {
            Fragment detailFragment = fragment.getChildFragmentManager().findFragmentById(R.id.detail_fragment);
            if (detailFragment instanceof DetailFragment) {
                return (DetailFragment) detailFragment;
            }
        }
        return null;
    }

    /**
     * The dedicated home detail slot wins. Otherwise the first child in manager order is returned
     * if it is a DetailFragment, or if it is a PagerItemFragment hosting one in its detail slot.
     */
    private DetailFragment findDetailFragmentInHome(HomeFragment fragment) {
        if (fragment.getChildFragmentManager().findFragmentById(R.id.home_detail_fragment) instanceof DetailFragment) {
            return (DetailFragment) fragment.getChildFragmentManager().findFragmentById(R.id.home_detail_fragment);
        }

        List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f instanceof DetailFragment) {
                return (DetailFragment) f;
            } else if (f instanceof PagerItemFragment) {
                Fragment df = ((PagerItemFragment) f).getChildFragmentManager().findFragmentById(R.id.pager_item_detail_fragment);
                if (df instanceof DetailFragment) {
                    return (DetailFragment) df;
                }
            }
        }
        return null;
    }



    /**
     * 再生状態復元リクエスト
     */
    private void requestCastingMeta(final int metaId, String castMessage) {
        Log.i(TAG, "[CAST] requestCastingMeta id:" + metaId);
        final ChromeCastBaseActivity activity = this;
        // The reply is delivered on the main thread. The pair is stored after subscribing, so
        // castingMetaRequest always names the latest call for the id comparison in
        // onCastingMetaLoaded.
        final Disposable subscribe = Api.getMetaDetail(String.valueOf(metaId))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> onMetaDetailComplete())
                .doOnError(e -> onMetaDetailError(e))
                .subscribe(meta -> activity.onCastingMetaLoaded(metaId, meta), e -> activity.onCastingMetaError(e));
        if (compositeDisposable != null) compositeDisposable.add(subscribe);
        castingMetaRequest = Pair.create(metaId, subscribe);
    }

    private static void onMetaDetailComplete() {
        Log.debug(TAG, "requestMetaDetail-onComplete");
    }

    private static void onMetaDetailError(Throwable e) {
        Log.d(TAG, "requestMetaDetail-onError e:" + e);
    }

    /**
     * Drops a reply whose id no longer matches the pending one, for example a reply for 200 after
     * a newer call for 300 replaced it. A matching reply clears the marker, but only an
     * EpisodeMeta is stored, as the manager's current episode with -1 as the second argument,
     * before the UI refresh.
     */
    private void onCastingMetaLoaded(final int requestId, final Meta meta) {
        int metaId = castingMetaRequest != null && castingMetaRequest.first != null ? castingMetaRequest.first : 0;
        if (metaId != requestId) return;
        castingMetaRequest = null;

        if (!(meta instanceof EpisodeMeta)) return;
        EpisodeMeta castingMeta = (EpisodeMeta) meta;
        Application.getChromeCastManager().setEpisode(castingMeta, -1);
        refreshCastUi();
    }

    /**
     * There is no id check here: the pending marker is cleared, so a later message with a changed
     * meta can issue the call again.
     */
    private void onCastingMetaError(Throwable e) {
        castingMetaRequest = null;
    }


    /**
     * リニアチャンネル移動用メタ
     * @param channelMetaId リニアチャネルのメタ番号
     * @param retryCount リトライ回数
     */
    private void requestChannels(final int channelMetaId, final int retryCount) {
        Log.i(TAG, "[CAST] requestChannels id:" + channelMetaId);
        // The palette key comes from the config field that matches the kids preference, and the
        // query string is that key after "key:".
        String palleteKey;
        if (PreferenceUtil.isKids(Application.getAppContext())) {
            palleteKey = DataManager.getInstance().getConfig().paletteKidsZappingChannels;
        } else {
            palleteKey = DataManager.getInstance().getConfig().paletteZappingChannels;
        }
        final ChromeCastBaseActivity activity = this;
        // The logging hooks sit before observeOn and may run off the main thread; only the
        // subscriber callbacks are moved to it.
        final Disposable subscribe = ((Observable<Palette>) PaletteApi.queryFirstPalette("key:" + palleteKey))
                .doOnComplete(() -> onPaletteComplete())
                .doOnError(e -> onPaletteError(e))
                .doOnNext(palette -> onPaletteNext(palette))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(palette -> activity.onChannelsLoaded(channelMetaId, palette), e -> activity.onChannelsError(channelMetaId, retryCount, e));
        if (compositeDisposable != null) compositeDisposable.add(subscribe);
        channelsRequest = Pair.create(channelMetaId, subscribe);
    }

    private static void onPaletteComplete() {
        Log.debug(TAG, "requestPalletQuery-onComplete");
    }

    private static void onPaletteNext(Palette palette) {
        Log.debug(TAG, "requestPalletQuery-onNext");
    }

    private static void onPaletteError(Throwable e) {
        Log.d(TAG, "requestPalletQuery-onError e:" + e);
    }

    /**
     * Stale replies are dropped by the same id comparison used by the other lookups.
     */
    private void onChannelsLoaded(int requestId, Palette palette) {
        int metaId = channelsRequest != null && channelsRequest.first != null ? channelsRequest.first : 0;
        if (metaId != requestId) {
            // リクエストIDと異なる場合は終了
            return;
        }

        ArrayList<Meta> channels = palette.getMetas();
        // channPos holds the channel count.
        final int channPos = channels.size();
        // currentPos stays -1 when the playing channel is not in the palette.
        int currentPos = -1;
        for (int i = 0; i < channPos; i++) {
            if (channels.get(i).metaId == requestId) {
                currentPos = i;
                break;
            }
        }
        int nextPos = -1;
        EpisodeMeta nextChannel = null;
        int prevPos = -1;
        EpisodeMeta prevChannel = null;
        // With two or more channels, the neighbours wrap around. With 5 channels: index 4 gives
        // next 0 and prev 3; index 0 gives next 1 and prev 4; a missing channel (-1) gives next 0
        // and prev 4. With one or zero channels, both stay null and neither slot is set.
        if (1 < channPos) {
            nextPos = currentPos + 1; // 続けて再生
            if (nextPos == channPos) {
                // Nextが最後チャネルの場合は最初
                nextPos = 0;
            }
            Meta next = channels.get(nextPos);
            if (next instanceof EpisodeMeta) {
                nextChannel = (EpisodeMeta) next;
            }
            prevPos = currentPos - 1;
            if (prevPos < 0) {
                // Previousが先頭チャネルの場合は最後
                prevPos = channPos - 1;
            }
            Meta prev = channels.get(prevPos);
            if (prev instanceof EpisodeMeta) {
                prevChannel = (EpisodeMeta) prev;
            }
            Log.trace(TAG, "[CAST] prevPos:" + prevPos + ", nextPos:" + nextPos);
        }
        ChromeCastManager castManager = Application.getChromeCastManager();
        // The previous channel goes into the manager's next slot and the following channel into
        // its prev slot, matching how messageCallback reads the slots. A null neighbour leaves the
        // old slot value untouched.
        if (prevChannel != null) {
            castManager.setNextEpisode(prevChannel);
        }
        if (nextChannel != null) {
            castManager.setPrevEpisode(nextChannel);
        }
        // Marked fetched even when no neighbour was set, so the palette is not queried again until
        // resetState.
        channelsRequest = null;
        channelsFetched = true;
        Log.debug(TAG, "[CAST] Channels\u53d6\u5f97\u6210\u529f prev:" + (prevChannel != null ? prevChannel.name : null) + ", next:" + (nextChannel != null ? nextChannel.name : null));
        refreshCastUi();
    }

    /**
     * Channels取得失敗時のリトライ処理
     */
    private void onChannelsError(int requestId, int retryCount, Throwable e) {
        int metaId = channelsRequest != null && channelsRequest.first != null ? channelsRequest.first : 0;
        if (metaId != requestId) {
            // リクエストIDと異なる場合は終了
            return;
        }

        // The retry count goes 3, 2, 1, 0, -1 across calls, so one lookup makes up to five
        // requests, each issued at once with no delay. Giving up marks the step fetched with no
        // neighbours. The next-meta and prev-meta retries count the same way.
        if (retryCount < 0) {
            channelsRequest = null;
            channelsFetched = true;
        } else {
            requestChannels(requestId, --retryCount);
        }
    }

    /**
     * Next再生用のメタ取得
     * @param nextMetaId Next再生用のメタ
     * @param retryCount リトライ回数
     */
    private void requestNextMeta(final int nextMetaId, final int retryCount) {
        Log.i(TAG, "[CAST] requestNextMeta id:" + nextMetaId);
        final ChromeCastBaseActivity activity = this;
        final Disposable subscribe = Api.getMetaDetail(String.valueOf(nextMetaId))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> onNextMetaComplete())
                .doOnError(e -> onNextMetaError(e))
                .subscribe(meta -> activity.onNextMetaLoaded(nextMetaId, meta), e -> activity.onNextMetaRequestError(nextMetaId, retryCount, e));
        // The subscription goes into the container only while the activity is started; the pair is
        // stored regardless.
        if (compositeDisposable != null) compositeDisposable.add(subscribe);
        nextMetaRequest = Pair.create(nextMetaId, subscribe);
    }

    private static void onNextMetaComplete() {
        Log.debug(TAG, "requestMetaDetail-onComplete");
    }

    private static void onNextMetaError(Throwable e) {
        Log.d(TAG, "requestMetaDetail-onError e:" + e);
    }

    private void onNextMetaLoaded(final int requestId, final Meta meta) {
        // リクエスト中のIDと異なる場合は中止
        int metaId = nextMetaRequest != null && nextMetaRequest.first != null ? nextMetaRequest.first : 0;
        if (metaId != requestId) {
            return;
        }

        // A reply that is not an EpisodeMeta counts as no next episode and stores null.
        EpisodeMeta metaTitle = null;
        if (meta instanceof EpisodeMeta) {
            metaTitle = ((EpisodeMeta) meta);
        }

        nextMetaRequest = null;
        nextMetaFetched = true;
        Log.debug(TAG, "[CAST] Next\u30e1\u30bf\u53d6\u5f97\u6210\u529f nextMeta:" + (metaTitle != null ? (metaTitle.metaId + "_" + metaTitle.short_name) : null));

        // Stored in the manager's prev slot, overwriting it, null included. messageCallback
        // compares that slot with the receiver's meta to detect the advance to the following
        // episode.
        Application.getChromeCastManager().setPrevEpisode(metaTitle);
        refreshCastUi();
    }

    /**
     * Uses the same stale-id check and retry countdown as onChannelsError.
     */
    private void onNextMetaRequestError(int requestId, int retryCount, Throwable e) {
        int metaId = nextMetaRequest != null && nextMetaRequest.first != null ? nextMetaRequest.first : 0;
        if (metaId != requestId) return;

        if (retryCount < 0) {
            nextMetaRequest = null;
            nextMetaFetched = true;
        } else {
            requestNextMeta(requestId, --retryCount);
        }
    }

    /**
     * Prev再生用のメタ取得
     * @param prevMetaId Prev再生用のメタ
     * @param retryCount リトライ回数
     */
    private void requestPrevMeta(final int prevMetaId, final int retryCount) {
        Log.i(TAG, "[CAST] requestPrevMeta id:" + prevMetaId);
        // A negative id returns before any call or pending marker is made, leaving the prev step
        // unfetched.
        if (prevMetaId < 0) return;

        final ChromeCastBaseActivity activity = this;
        final Disposable subscribe = Api.getPrevMeta(prevMetaId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> onPrevMetaComplete())
                .doOnError(e -> onPrevMetaError(e))
                .subscribe(metaResult -> activity.onPrevMetaLoaded(prevMetaId, metaResult), e -> activity.onPrevMetaRequestError(prevMetaId, retryCount, e));
        if (compositeDisposable != null) compositeDisposable.add(subscribe);
        prevMetaRequest = Pair.create(prevMetaId, subscribe);
    }

    private static void onPrevMetaComplete() {
        Log.debug(TAG, "requestPrevMeta-onComplete");
    }

    private static void onPrevMetaError(Throwable e) {
        Log.d(TAG, "requestPrevMeta-onError e:" + e);
    }

    private void onPrevMetaLoaded(int requestId, final Meta meta) {
        // リクエスト中のIDと異なる場合は中止
        int metaId = prevMetaRequest != null && prevMetaRequest.first != null ? prevMetaRequest.first : 0;
        if (metaId != requestId) {
            return;
        }

        EpisodeMeta prevMeta = null;
        if (meta instanceof EpisodeMeta) {
            EpisodeMeta nullCheckEpisode = (EpisodeMeta) meta;
            // The returned meta is accepted only when its id differs from the requested one and it
            // is within its delivery period. Asking with 200 and getting 200 back, or getting an
            // item outside its period, stores null and clears the next slot.
            if (nullCheckEpisode.metaId != requestId && nullCheckEpisode.isInDeliveryPeriod() ) {
                // metaIdが取得できて配信中
                prevMeta = nullCheckEpisode;
            }
        }

        prevMetaRequest = null;
        prevMetaFetched = true;
        Log.debug(TAG, "[CAST] Prev\u30e1\u30bf\u53d6\u5f97\u6210\u529f prevMeta:" + (prevMeta != null ? (prevMeta.metaId + "_" + prevMeta.short_name) : null));
        // Stored in the manager's next slot, which the mirror branch in messageCallback checks.
        Application.getChromeCastManager().setNextEpisode(prevMeta);
        refreshCastUi();
    }

    private void onPrevMetaRequestError(int requestId, int retryCount, Throwable e) {
        int metaId = prevMetaRequest != null && prevMetaRequest.first != null ? prevMetaRequest.first : 0;
        if (metaId != requestId) return;

        if (retryCount < 0) {
            prevMetaRequest = null;
            prevMetaFetched = true;
        } else {
            requestPrevMeta(requestId, --retryCount);
        }
    }

    /**
     * Marks the fragment as not playing and runs its end-of-playback handling. Manager state is
     * left for the caller to handle.
     */
    private void onPlayerFinished() {
        Log.i(TAG, "onPlayerFinished");
        // 再生終了
        Fragment f = findEpisodeFragment();
        if (f instanceof EpisodeFragmentBase && f.isAdded()) {
            EpisodeFragmentBase efb = (EpisodeFragmentBase) f;
            efb.setCastPlaying(false);
            efb.onCastPlaybackEnded();
        }
    }

    /**
     * Clears only the neighbour flags and slots; pending request markers are left as they are.
     */
    private void resetState() {
        nextMetaFetched = false;
        prevMetaFetched = false;
        channelsFetched = false;
        Application.getChromeCastManager().setNextEpisode(null);
        Application.getChromeCastManager().setPrevEpisode(null);
    }

    /**
     * Returns null for null input or malformed JSON. The result's type checks decide which of the
     * other three parsers run.
     */
    private CastMessage parseCastMessage(String message) {
        if (message == null) {
            return null;
        }
        CastMessage castMessage = null;
        try {
            castMessage = new Gson().fromJson(message, CastMessage.class);
        } catch (JsonSyntaxException e) {
            Log.d(TAG, "CastMessage parse failed : " + e.getMessage());
        }
        return castMessage;
    }

    /**
     * Each of the three parsers reads the whole message again into its own class, and only when
     * CastMessage reports that type. A parse failure is logged and yields null. castMessage must
     * be non-null, which messageCallback ensures before calling.
     */
    private MediaData parseMediaData(CastMessage castMessage, String message) {
        MediaData mediaData = null;
        if (castMessage.isMediaData()) {
            if (message != null) {
                try {
                    mediaData = new Gson().fromJson(message, MediaData.class);
                } catch (JsonSyntaxException e) {
                    Log.d(TAG, "MediaData parse failed : " + e.getMessage());
                }
            }
        }
        return mediaData;
    }

    private PlayerState parsePlayerState(CastMessage castMessage, String message) {
        PlayerState playerState = null;
        if (castMessage.isPlayerState()) {
            if (message != null) {
                try {
                    playerState = new Gson().fromJson(message, PlayerState.class);
                } catch (JsonSyntaxException e) {
                    Log.d(TAG, "PlayerState parse failed : " + e.getMessage());
                }
            }
        }
        return playerState;
    }

    private Seekable parseSeekable(CastMessage castMessage, String message) {
        Seekable seekable = null;
        if (castMessage.isSeekable()) {
            if (message != null) {
                try {
                    seekable = new Gson().fromJson(message, Seekable.class);
                } catch (JsonSyntaxException e) {
                    Log.d(TAG, "Seekable parse failed : " + e.getMessage());
                }
            }
        }
        return seekable;
    }

    /**
     * For another user's session, this resets the fragment's cast views and stops casting. For the
     * current user, the data updates a visible cast player or loads one, and is forwarded with
     * sendCastData. With no attached episode fragment, only the subclass hook hears about the
     * current meta.
     */
    private void handleCastData(CastData data, boolean isCurrentUser) {

        Fragment f = findEpisodeFragment();
        if (f instanceof EpisodeFragmentBase && f.isAdded()) {
            EpisodeFragmentBase efb = (EpisodeFragmentBase) f;
            if (!isCurrentUser) {
                efb.hideCastLoading();
                efb.setCastPlaying(false);
                efb.resetCastPlayerView();
                efb.resetCastControllerView();
                efb.stopCasting();
            } else {
                if (efb.isCastPlayerVisible()) {
                    efb.hideCastLoading();
                    efb.updateCastData(data);
                } else {
                    efb.loadCastData(data);
                }
                efb.updateCastButtons();
                efb.sendCastData(data);
            }
        } else if (isCurrentUser) {
            Meta metaTitle = Application.getChromeCastManager().getCurrentMeta();
            if (metaTitle != null) {
                onEpisodeMetaChanged(metaTitle);
            }
        }
    }

    /**
     * Asks the receiver to report its media data by sending {"type":"MEDIA_DATA","data":null}. The
     * status timer calls this every 3 s while connected.
     */
    private void sendMediaData() {
        CastSession castSession = Application.getCastSession();
        if (castSession == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "MEDIA_DATA");
            jsonObject.put("data", JSONObject.NULL);
            castSession.sendMessage("urn:x-cast:jp.obnovio.app", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With a fragment, a visible cast player is refreshed in place; otherwise it is shown in a
     * reset, not-playing state. Without one, the subclass hook gets the current meta.
     * refreshCastState runs last and ends the cast UI when the session is down or no meta is
     * known.
     */
    private void refreshCastUi() {
        // エピソード画面復帰/キャストUIリフレッシュ
        Fragment f = findEpisodeFragment();
        if (f instanceof EpisodeFragmentBase && f.isAdded()) {
            EpisodeFragmentBase efb = (EpisodeFragmentBase) f;
            if (efb.isCastPlayerVisible()) {
                efb.hideCastLoading();
                efb.updateContinuousPlayButtons();
            } else {
                efb.showCastPlayer();
                efb.setCastPlaying(false);
                efb.resetCastPlayerView();
                efb.resetCastControllerView();
            }
            efb.updateCastButtons();
        } else {
            Meta metaTitle = Application.getChromeCastManager().getCurrentMeta();
            if (metaTitle != null) {
                onEpisodeMetaChanged(metaTitle);
            }
        }

        refreshCastState();
    }

    /**
     * Sends {"type":"SETTING","data":{"settingVisible":...}} and does nothing without a session.
     * The show methods send true on open and false through their wrapper listener.
     */
    public void sendSettingVisibility(boolean isVisible) {
        CastSession castSession = Application.getCastSession();
        if (castSession == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("settingVisible", isVisible);
            json.put("type", "SETTING");
            json.put("data", data);
            castSession.sendMessage("urn:x-cast:jp.obnovio.app", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the dialog only when none of this kind is showing. The wrapper listener clears the
     * field, forwards the toggle to the caller's listener, then tells the receiver the settings
     * are hidden.
     */
    public void showLinearPlayerSetting(PlayerSettingDialogModel model, final PlayerSettingsListener settingsListener, final PlayerSettingLinearListener playerSettingLinearListener, int position) {
        Log.i(TAG, "showPlayerSetting : " + model);
        if (settingLinearDialogFragment == null) {
            PlayerSettingsListener playerSettingsListener = new PlayerSettingsListener() {

                @Override
                public void onSettingToggled(boolean isRefresh) {
                    if (settingLinearDialogFragment != null) {
                        settingLinearDialogFragment = null;
                    }
                    settingsListener.onSettingToggled(isRefresh);
                    sendSettingVisibility(false);
                }
            };
            settingLinearDialogFragment = SettingLinearDialogFragment.newInstance(model, playerSettingsListener, playerSettingLinearListener, position);
            settingLinearDialogFragment.showDialog(getSupportFragmentManager());
            sendSettingVisibility(true);
        }
    }

    /**
     * Follows the same pattern as showLinearPlayerSetting; onPause leaves this dialog open.
     */
    public void showMultiPlayerSetting(PlayerSettingDialogModel model, final PlayerSettingsListener settingsListener) {
        Log.i(TAG, "showPlayerSetting : " + model);
        if (multiPlayerSettingDialogFragment == null) {
            PlayerSettingsListener playerSettingsListener = new PlayerSettingsListener() {

                @Override
                public void onSettingToggled(boolean isRefresh) {
                    if (multiPlayerSettingDialogFragment != null) {
                        multiPlayerSettingDialogFragment = null;
                    }
                    settingsListener.onSettingToggled(isRefresh);
                    sendSettingVisibility(false);
                }
            };
            multiPlayerSettingDialogFragment = MultiPlayerSettingDialogFragment.newInstance(model, playerSettingsListener);
            multiPlayerSettingDialogFragment.showDialog(getSupportFragmentManager());
            sendSettingVisibility(true);
        }
    }

    /**
     * Follows the same pattern; onPause closes this dialog through dismissPlayerSettingDialog.
     */
    public void showPlayerSetting(PlayerSettingDialogModel model, final PlayerSettingsListener settingsListener, PlayerSettingDialogFragment.PlayerSettingButtonListener buttonListener, int position) {
        Log.i(TAG, "showPlayerSetting : " + model);
        if (playerSettingDialogFragment == null) {
            PlayerSettingsListener playerSettingsListener = new PlayerSettingsListener() {

                @Override
                public void onSettingToggled(boolean isRefresh) {
                    if (playerSettingDialogFragment != null) {
                        playerSettingDialogFragment = null;
                    }
                    settingsListener.onSettingToggled(isRefresh);
                    sendSettingVisibility(false);
                }
            };
            playerSettingDialogFragment = PlayerSettingDialogFragment.newInstance(model, playerSettingsListener, buttonListener, position);
            playerSettingDialogFragment.showDialog(getSupportFragmentManager());
            sendSettingVisibility(true);
        }
    }

    /**
     * Uses the same SETTING envelope to carry the stored playback rate.
     */
    public void sendPlaybackRateSetting() {
        CastSession castSession = Application.getCastSession();
        if (castSession == null) {
            return;
        }
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("playbackRate", PreferenceUtil.getPlaybackRate(Application.getAppContext()));
            json.put("type", "SETTING");
            json.put("data", data);
            Log.debug("sendJson", json.toString());
            castSession.sendMessage("urn:x-cast:jp.obnovio.app", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same SETTING envelope to carry the caption language order from Utils.
     */
    public void sendSubtitleSetting() {
        CastSession castSession = Application.getCastSession();
        if (castSession == null) {
            return;
        }
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("subtitleSelection", Utils.getCaptionLanguageOrder());
            json.put("type", "SETTING");
            json.put("data", data);
            Log.debug("sendJson", json.toString());
            castSession.sendMessage("urn:x-cast:jp.obnovio.app", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same SETTING envelope to carry the caller's auto-advance flag.
     */
    public void sendAutoAdvanceSetting(boolean isAutoAdvance) {
        CastSession castSession = Application.getCastSession();
        if (castSession == null) {
            return;
        }
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("autoAdvance", isAutoAdvance);
            json.put("type", "SETTING");
            json.put("data", data);
            Log.debug("sendJson", json.toString());
            castSession.sendMessage("urn:x-cast:jp.obnovio.app", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    ================================================
        キャストセッション通知コールバック
   ================================================
     */

    @Override
    public void onCastStarting(CastSession castSession, Meta meta) {
        Log.debug(TAG, "[CAST] onSessionStarting");
    }

    @Override
    public void onCastStartFailed(CastSession castSession, int error, Meta meta) {
        Log.debug(TAG, "[CAST] onSessionStartFailed");
    }

    @Override
    public void onCastStarted(CastSession castSession, String s, Meta meta) {
        // Attaches the callback and timer, then tells the fragment the cast connected. If the
        // fragment was playing locally, it shows a waiting state and the manager's availability
        // check starts; onStart registers this activity as the auth-check listener, whose callback
        // is onAuthCheckResult. resetState runs last so neighbours are looked up afresh.
        Log.debug(TAG, "[CAST] onSessionStarted");
        attachCastSession(castSession);

        Fragment f = findEpisodeFragment();
        if (f instanceof EpisodeFragmentBase) {
            EpisodeFragmentBase efb = (EpisodeFragmentBase) f;
            efb.onCastConnected();
            if (efb.isLocalPlaying()) {
                ChromeCastManager castManager = Application.getChromeCastManager();
                if (castManager != null) {
                    efb.showCastWaiting();
                    castManager.checkAvailability(this, false);
                }
            }
        }

        HLYouboraPlugin youboraPlugin = Application.getInstance().getYouboraPlugin();
        if (youboraPlugin != null) {
            youboraPlugin.notifyCastStarted();
        }

        resetState();
    }

    @Override
    public void onCastResuming(CastSession castSession, String s, Meta meta) {
        Log.debug(TAG, "[CAST] onSessionResuming");
    }

    @Override
    public void onCastResumeFailed(CastSession castSession, int error, Meta meta) {
        Log.debug(TAG, "[CAST] onSessionResumeFailed");
    }

    @Override
    public void onCastResumed(CastSession castSession, boolean s, Meta meta) {
        // Unlike onCastStarted, resuming keeps the neighbour state and starts no availability
        // check.
        Log.debug(TAG, "[CAST] onSessionResumed");
        attachCastSession(castSession);

        Fragment f = findEpisodeFragment();
        if (f instanceof EpisodeFragmentBase) {
            EpisodeFragmentBase efb = (EpisodeFragmentBase) f;
            efb.onCastConnected();
        }

        HLYouboraPlugin youboraPlugin = Application.getInstance().getYouboraPlugin();
        if (youboraPlugin != null) {
            youboraPlugin.notifyCastStarted();
        }
    }

    @Override
    public void onCastSuspended(CastSession castSession, int error, Meta meta) {
        Log.debug(TAG, "[CAST] onSessionSuspended");
    }

    @Override
    public void onCastEnding(CastSession castSession, Meta meta) {
        Log.debug(TAG, "[CAST] onSessionEnding");
    }

    @Override
    public void onCastEnded(CastSession castSession, int error, Meta meta) {

        // Also called with a null session from messageCallback and refreshCastState. It resets the
        // fragment and clears the manager's state, but leaves the message callback and timer in
        // place.
        Log.debug(TAG, "[CAST] onSessionEnded");


        Fragment f = findEpisodeFragment();
        if (f instanceof EpisodeFragmentBase) {
            EpisodeFragmentBase efb = (EpisodeFragmentBase) f;
            efb.onCastDisconnected();
            efb.setCastPlaying(false);
            efb.resetCastPlayerView();
            efb.resetCastControllerView();
            efb.stopCasting();
        }
        // 保持していたキャスト状態をクリア
        ChromeCastManager castManager = Application.getChromeCastManager();
        if (castManager != null) {
            castManager.clearState();
        }


    }

    public void onCastPublish(CastSession castSession, Meta meta) {
        Log.debug(TAG, "[CAST] onPublish");
    }

    // ===== Cast AuthCheck Callback =======

    @Override
    public void onAuthCheckResult(APIError e) {
        // A null error means casting may proceed, and every success path ends with sendEpisode.
        // With a pending request it is resumed first; otherwise casting is marked available and
        // local playback, if running, is switched to the cast player. An error shows a dialog
        // unless it is the not-logged-in kind, informs the fragment and clears the manager's
        // state.
        Log.debug(TAG, "[CAST] onCheckAvailabilityed");

        // 待機中ダイアログを表示している場合は解除
        hideProgress();

        if (e == null) {
            Fragment f = findEpisodeFragment();
            if (f instanceof EpisodeFragmentBase) {
                EpisodeFragmentBase efb = (EpisodeFragmentBase) f;
                if (efb.hasPendingCastRequest()) {
                    efb.resumePendingCastRequest();
                    Application.getChromeCastManager().sendEpisode();
                } else {
                    efb.setCastAvailable(true);
                    if (efb.isLocalPlaying()) {
                        efb.setCastPlaying(true);
                        efb.startCasting();
                        Application.getChromeCastManager().sendEpisode();
                    } else {
                        Application.getChromeCastManager().sendEpisode();
                    }
                }
            } else {
                Application.getChromeCastManager().sendEpisode();
            }
        } else {
            if (!e.isNotLogin()) showApiErrorDialog(e, null);

            Fragment f = findEpisodeFragment();
            if (f instanceof EpisodeFragmentBase) {
                EpisodeFragmentBase efb = (EpisodeFragmentBase) f;
                efb.onCastAuthError(e);
            }

            // 保持していたキャスト状態をクリア
            ChromeCastManager castManager = Application.getChromeCastManager();
            if (castManager != null) {
                castManager.clearState();
            }

        }
    }

    public void onAuthMessage(String message) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dialogs survive a pause only when the application asks to keep player settings.
        if (!Application.shouldKeepPlayerSetting()) {
            dismissPlayerSettingDialog();
            dismissSettingLinearDialog();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

        // A fresh container is made on each start, because onStop disposed the previous one.
        compositeDisposable = new CompositeDisposable();

        CastContext castContext = Application.getCastContext();
        ChromeCastManager castManager = Application.getChromeCastManager();
        // Nothing is registered when either the cast context or the manager is missing.
        if (castContext != null && castManager != null) {
            castManager.setActivity(this);
            castManager.setSessionListener(this);
            castManager.setAuthCheckListener(this);

            castContext.getSessionManager().addSessionManagerListener(castManager, CastSession.class);
        }

        // キャスト中の再開対応
        CastSession castSession = Application.getCastSession();
        // A session that is already running, for example when returning to this screen, gets its
        // callback and timer attached again.
        if (castSession != null) {
            attachCastSession(castSession);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
        // The markers are nulled because their subscriptions were just disposed. A leftover marker
        // with a matching id would make messageCallback skip that call while the id stays the
        // same, since no reply would ever clear it.
        castingMetaRequest = null;
        channelsRequest = null;
        nextMetaRequest = null;
        prevMetaRequest = null;

        // The session listener, message callbacks and status timer are removed whenever the activity
        // stops, finishing or not; onStart registers them again.
        CastContext castContext = Application.getCastContext();
        CastSession castSession = Application.getCastSession();
        if (castSession != null) {
            // Detaching also cancels the status timer, so no polling runs while the activity is
            // stopped.
            detachCastSession(castSession);
        }
        ChromeCastManager castManager = Application.getChromeCastManager();
        if (castContext != null && castManager != null) {
            // セッションリスナー解除
            castContext.getSessionManager().removeSessionManagerListener(castManager, CastSession.class);
        }
    }

    /**
     * Ends the cast UI through onCastEnded whenever the cast is not connected or the manager has
     * no current meta. Otherwise, an attached fragment refreshes its cast status.
     */
    public void refreshCastState() {
        if (Application.isChromeCastConnected() && Application.getChromeCastManager().getCurrentMeta() != null) {
            Fragment f = findEpisodeFragment();
            if (f instanceof EpisodeFragmentBase && f.isAdded()) {
                EpisodeFragmentBase efb = (EpisodeFragmentBase) f;
                efb.updateCastStatus();
            }
        } else {
            onCastEnded(null, 0, null);
        }
    }
}

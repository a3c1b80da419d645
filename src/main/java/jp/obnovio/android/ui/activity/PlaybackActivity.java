/*
 * Plays an episode on a Cast receiver device, starting from parameters carried in its launch
 * intent and from Cast load requests. On start it fetches the episode detail, or plays at once
 * when there is none. That detail then goes through an optional availability check and a series
 * lookup before startPlayback, which shows the player fragment or, while a sleep timer runs,
 * offers a retry dialog. Cast loads are checked against the main profile and the current profile
 * before the media status is set. Fields such as episodeMeta, playAuth and retryCount are shared
 * by these callbacks, and the activity finishes itself in onStop unless a passcode check activity
 * is in front.
 */
package jp.obnovio.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.google.android.gms.cast.MediaError;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.tv.CastReceiverContext;
import com.google.android.gms.cast.tv.media.EditTracksInfoData;
import com.google.android.gms.cast.tv.media.MediaCommandCallback;
import com.google.android.gms.cast.tv.media.MediaException;
import com.google.android.gms.cast.tv.media.MediaLoadCommandCallback;
import com.google.android.gms.cast.tv.media.MediaManager;
import com.google.android.gms.cast.tv.media.MediaTracksModifier;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import jp.obnovio.android.Application;
import jp.obnovio.android.Constants;
import jp.obnovio.android.R;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.api.playback.PlaybackApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.common.SystemProperty;
import jp.obnovio.android.databinding.ActivityPlaybackBinding;
import jp.obnovio.android.event.SafetyModeChangedEvent;
import jp.obnovio.android.event.SafetyModeViewLimitCountDownEvent;
import jp.obnovio.android.feature.store.StoreDetail;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.interfaces.ScreenTransition;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.EventManager;
import jp.obnovio.android.manager.PlayerErrorController;
import jp.obnovio.android.manager.SafetyModeController;
import jp.obnovio.android.model.Entitlement;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventMeta;
import jp.obnovio.android.model.ListTransitionParams;
import jp.obnovio.android.model.Media;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PlayAuth;
import jp.obnovio.android.model.PlayerTransitionParam;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.SystemPropertyPreference;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.model.castmessage.CustomData;
import jp.obnovio.android.model.safety_mode.SafetyModeState;
import jp.obnovio.android.sleeptimer.SleepTimerEvent;
import jp.obnovio.android.ui.fragment.HomeInfo;
import jp.obnovio.android.ui.fragment.HuluDialogFragment;
import jp.obnovio.android.ui.fragment.SeasonEpisodeFragment;
import jp.obnovio.android.ui.fragment.StreaksPlaybackFragment;
import jp.obnovio.android.youbora.YouboraParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Player launches made through the superclass end in startPlaybackActivity below, which restarts
 * this activity with a fresh InstantiateParams extra.
 */
public class PlaybackActivity extends PlayerLaunchEnabledActivity implements ScreenTransition {
    private static final String TAG = PlaybackActivity.class.getSimpleName();
    public @interface ResultIntentType {}

    private ActivityPlaybackBinding binding;

    /**
     * refreshTimer fires once, when the current on-air event ends; checkAvailabilityTimer polls
     * every 10 seconds while an entitlement is incomplete. Both run their tasks on Timer threads.
     */
    private Timer refreshTimer;
    private Timer checkAvailabilityTimer;

    private EventManager eventManager;
    /**
     * Set each time showPlaybackFragment replaces the container; the availability retry pushes
     * refreshed meta into it only when it is non-null.
     */
    private StreaksPlaybackFragment streaksFragment;
    private EpisodeMeta episodeMeta;
    private SeriesMeta seriesMeta;
    private PlayAuth playAuth;
    /**
     * Incremented by retryPlay, passed on to the fragment and the next launch, and compared in
     * startPlayback to decide whether the retry dialog is shown.
     */
    private int retryCount;
    private boolean openingSkip;
    private boolean continueEpisode;
    private YouboraParams youboraParams;

    private CastReceiverContext castReceiverContext;
    /**
     * Read from the intent in onCreate and replaced by startPlaybackActivity; onNewIntent
     * re-applies this field, and its media is handed to the player fragment.
     */
    private InstantiateParams instantiateParams;
    /**
     * customData and mediaLoadRequest keep the last Cast load so onActivityResult can finish that
     * load after a profile switch.
     */
    private CustomData customData;
    private MediaLoadRequestData mediaLoadRequest;

    /**
     * Set in onStop when a passcode check activity is in front, so that the next onStart returns
     * early once and the field is reset.
     */
    private boolean skipNextStart;

    /**
     * Called after both a successful and a failed availability call, with the same meta that was
     * passed in, so callers continue either way.
     */
    private interface CheckAvailabilityListener {
        void onAvailabilityResult(Meta meta);
    }

    /**
     * Serializable so it can travel as the "instantiate_params" intent extra; retryCount,
     * openingSkip and continueEpisode are filled in after construction by startPlaybackActivity.
     */
    static class InstantiateParams implements Serializable {
        public PlayAuth playAuth;
        public Media media;
        public EpisodeMeta playMeta;
        int retryCount;
        boolean openingSkip;
        boolean continueEpisode;

        InstantiateParams(PlayAuth playAuth, EpisodeMeta meta, Media media) {
            this.playAuth = playAuth;
            this.playMeta = meta;
            this.media = media;
        }

        @Override
        public String toString() {
            // Used by the onCreate log; prints metaId=0 when playMeta is null.
            return "InstantiateParams{" +
                    "metaId=" + (playMeta != null ? playMeta.metaId : 0) +
                    ", media=" + media +
                    ", retryCount=" + retryCount +
                    ", openingSkip=" + openingSkip +
                    ", continueEpisode=" + continueEpisode +
                    '}';
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_playback);

        // The key must match the one used in createIntent. When the extra is absent the cast
        // yields null and applyInstantiateParams leaves every field at its default.
        instantiateParams = (InstantiateParams) getIntent().getSerializableExtra("instantiate_params");
        Log.error(TAG, "onCreate : " + instantiateParams);
        applyInstantiateParams(instantiateParams);

        registerCastCallbacks();
    }

    private void registerCastCallbacks() {
        castReceiverContext = CastReceiverContext.getInstance();
        MediaManager mediaManager = castReceiverContext.getMediaManager();

        // Each load is checked in three steps: a null request fails, then the request credentials
        // must match the main profile, then the sender's profile must be the current one. Only
        // then are the sender's settings applied and the media status set.
        mediaManager.setMediaLoadCommandCallback(new MediaLoadCommandCallback() {
            @Override
            public Task onLoad(String senderId, final MediaLoadRequestData request) {
                // Stored before any check so that onActivityResult can complete this same request
                // after the user select screen returns.
                mediaLoadRequest = request;
                if (request == null) {
                    return Tasks.forException(new MediaException(
                            new MediaError.Builder()
                                    .setDetailedErrorCode(905)
                                    .setReason("INVALID_REQUEST")
                                    .build()));
                }

                customData = parseCustomData(request);

                String mediaUserId = request.getCredentials();
                UserToken userToken = UserToken.load(PlaybackActivity.this);
                UserProfile mainProfile = userToken.getMainProfile();
                String mainUuid = mainProfile != null ? mainProfile.uuid_in_schema : null;
                // Fails when there is no main profile uuid, or when the sender gave non-empty
                // credentials that differ from it. Empty credentials with a known main uuid pass,
                // as do credentials equal to that uuid.
                if (TextUtils.isEmpty(mainUuid)
                        || (!TextUtils.isEmpty(mediaUserId) && !TextUtils.equals(mediaUserId, mainUuid))) {
                    // Only the positive button acts, finishing the activity; the load itself has
                    // already failed through the returned task.
                    showErrorDialog(getString(R.string.cast_user_mismatch_message), new HuluDialogFragment.HuluCustomDialogListener() {
                        @Override
                        public void onPositiveClick() {
                            finish();
                        }

                        @Override
                        public void onNegativeClick() {

                        }

                        @Override
                        public void onDismissed(boolean byOutside) {

                        }
                    });
                    return Tasks.forException(new MediaException(
                            new MediaError.Builder()
                                    .setDetailedErrorCode(905)
                                    .setReason("USER_MISMATCH")
                                    .build()));
                }

                // Checked only when a current profile exists and customData names a profileId
                // found in the profile map. If that profile's uuid differs from the current one,
                // the user select screen opens with request code 2 and this load fails;
                // onActivityResult then replays it from the stored fields.
                UserProfile currentProfile = DataManager.getInstance().getCurrentUserProfile();
                if (currentProfile != null) {
                    Map<Integer, UserProfile> profiles = DataManager.getInstance().getUserProfiles();
                    if (customData != null && profiles.containsKey(customData.profileId)) {
                        UserProfile profile = profiles.get(customData.profileId);
                        if (profile != null) {
                            if (!TextUtils.equals(profile.uuid_in_schema, currentProfile.uuid_in_schema)) {
                                startActivityForResult(
                                        UserSelectActivity.createIntent(PlaybackActivity.this),
                                        2
                                );

                                return Tasks.forException(
                                        new MediaException(
                                                new MediaError.Builder()
                                                        .setDetailedErrorCode(905)
                                                        .setReason("USER_MISMATCH")
                                                        .build()));
                            }
                        }
                    }
                }

                // The task's result is the request returned by loadMedia. The meta detail request
                // is asynchronous, so the load completes before the playback chain it starts has
                // finished.
                return Tasks.call(() -> {
                        applyCustomData(customData);
                        if (customData != null && customData.metaId != 0) {
                            requestMetaDetail(String.valueOf(customData.metaId));
                        }
                        return loadMedia(request);
                });
            }
        });

        // The active track ids from the sender are written into the media status before the
        // default handling runs; a null request leaves them unchanged.
        mediaManager.setMediaCommandCallback(new MediaCommandCallback() {
            @Override
            public Task onEditTracksInfo(String senderId, EditTracksInfoData request) {
                MediaTracksModifier tracksModifier = CastReceiverContext.getInstance().getMediaManager().getMediaStatusModifier()
                        .getMediaTracksModifier();
                if (request != null) {
                    tracksModifier.setActiveTrackIds(request.getActiveTrackIds());
                }

                return super.onEditTracksInfo(senderId, request);
            }
        });
    }

    /**
     * Copies the load request into the receiver's media status and broadcasts it to senders. It
     * returns the request unchanged so it can serve as the load task result.
     */
    private MediaLoadRequestData loadMedia(MediaLoadRequestData request) {
        MediaManager mediaManager = castReceiverContext.getMediaManager();
        mediaManager.setDataFromLoad(request);
        mediaManager.broadcastMediaStatus();
        return request;
    }

    /**
     * Returns null when the request has no media info or no custom data; otherwise the JSON is
     * turned back into a string and parsed.
     */
    private CustomData parseCustomData(MediaLoadRequestData request) {
        if (request.getMediaInfo() == null || request.getMediaInfo().getCustomData() == null) {
            return null;
        }
        JSONObject json = request.getMediaInfo().getCustomData();
        if (json == null) {
            return null;
        }
        return CustomData.parse3(json.toString());
    }

    /**
     * Writes the sender's choices into preferences. Autoplay is always written from autoAdvance;
     * subtitle settings only when a subtitle selection is present; playback speed only when a rate
     * label exists. A null customData changes nothing.
     */
    private void applyCustomData(CustomData customData) {
        if (customData == null) {
            return;
        }

        if (customData.subtitleSelection != null) {
            if (!TextUtils.isEmpty(customData.getSubtitleLanguage())) {
                PreferenceUtil.setCaptionLanguage(this, customData.getSubtitleLanguage());
            }
            // The closed caption flag is set whenever a selection exists, even when its language
            // is empty and the caption language is left as it was.
            PreferenceUtil.setClosedCaptionEnabled(this, customData.hasJapaneseCc());
        }

        PreferenceUtil.setAutoPlayEnabled(this, customData.autoAdvance);

        if (customData.getPlaybackRateLabel() != null) {
            PreferenceUtil.setPlaybackSpeed(this, customData.getPlaybackRateLabel());
        }
    }

    /**
     * The meta is cast to EpisodeMeta, so a non-episode meta throws ClassCastException here. The
     * call runs on the IO scheduler and its outcome is delivered on the main thread.
     */
    private void checkAvailability(Meta meta, CheckAvailabilityListener listener) {
        PlaybackApi.checkAvailability((EpisodeMeta) meta)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onCheckAvailabilitySuccess(listener, meta, result),
                        error -> onCheckAvailabilityError(listener, meta, error));
    }

    private static void onCheckAvailabilitySuccess(CheckAvailabilityListener listener, Meta meta,
            PlaybackApi.CheckAvailabilityResponseResult result) {
        Log.debug(TAG, "checkAvailability->success:" + result);
        listener.onAvailabilityResult(meta);
    }

    private static void onCheckAvailabilityError(CheckAvailabilityListener listener, Meta meta, Throwable error) {
        Log.info(TAG, "checkAvailability->error:" + error);
        listener.onAvailabilityResult(meta);
    }

    /**
     * Polls availability a fixed number of times. Started with 6, the runs at 10, 20, 30, 40, 50
     * and 60 seconds each issue a check and count down to 0; the run at 70 seconds sees 0 and
     * stops the timer. A finished check can stop it earlier.
     */
    private class CheckAvailabilityTimerTask extends TimerTask {
        private final Meta meta;
        private int remainingRetries;

        @Override
        public void run() {
            if (remainingRetries <= 0) {
                stopCheckAvailabilityTimer();
            } else {
                checkAvailability(meta, this::onRetryFinished);
            }
            remainingRetries--;
        }

        /**
         * Runs on the main thread after each check with the meta the task was built with. It stops
         * polling when there is no entitlement, or when the entitlement is no longer incomplete,
         * pushing the meta to the player fragment first in that case.
         */
        private void onRetryFinished(Meta meta) {
            Log.error(TAG, "CheckAvailabilityRetryLister#onFinish : retryCount=" + remainingRetries);

            if (meta.entitlement == null) {
                stopCheckAvailabilityTimer();
                return;
            }

            if (!isEntitlementIncomplete(meta.entitlement)) {
                if (streaksFragment != null) {
                    streaksFragment.updateMetaInfo(meta);
                }
                stopCheckAvailabilityTimer();
            }
        }

        private CheckAvailabilityTimerTask(Meta meta, int remainingRetries) {
            this.meta = meta;
            this.remainingRetries = remainingRetries;
        }
    }

    /**
     * Incomplete means an exercisable end time is set but no exercise time is; for example an end
     * set and exercisedAt null gives true, and both set gives false.
     */
    private boolean isEntitlementIncomplete(Entitlement entitlement) {
        return entitlement.getExercisableEndAt() != null && entitlement.getExercisedAt() == null;
    }

    /**
     * A null argument leaves the current field values as they are, including the defaults when
     * nothing was ever applied.
     */
    private void applyInstantiateParams(InstantiateParams instantiateParams) {
        if (instantiateParams != null) {
            episodeMeta = instantiateParams.playMeta;
            playAuth = instantiateParams.playAuth;
            retryCount = instantiateParams.retryCount;
            openingSkip = instantiateParams.openingSkip;
            continueEpisode = instantiateParams.continueEpisode;
        }
    }

    public static Intent createIntent(Context context, InstantiateParams instantiateParams) {
        Intent intent = new Intent(context, PlaybackActivity.class);
        intent.putExtra("instantiate_params", instantiateParams);
        return intent;
    }

    /**
     * When the media manager does not consume the intent as a Cast intent, the media status is
     * cleared and the playback chain restarts from the stored instantiateParams field.
     * startPlaybackActivity sets that field just before it launches this activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        MediaManager mediaManager = CastReceiverContext.getInstance().getMediaManager();
        if (!mediaManager.onNewIntent(getIntent())) {
            mediaManager.getMediaStatusModifier().clear();

            applyInstantiateParams(instantiateParams);

            if (episodeMeta != null) {
                requestMetaDetail(String.valueOf(episodeMeta.metaId));
            }
        }
    }

    /**
     * On error the current episodeMeta is passed on instead, so the chain still reaches playback
     * with the data it already has.
     */
    private void requestMetaDetail(String metaId) {
        MetaApi.requestMetaDetail(metaId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEpisodeMetaLoaded,
                        error -> {
                            onMetaError(error);
                            onEpisodeMetaLoaded(episodeMeta);
                        });
    }

    private static void onMetaError(Throwable throwable) {
        Log.info(TAG, "requestMetaDetail->error:" + throwable);
    }

    /**
     * Three outcomes: a loaded meta with no playAuth is handed to the navigation helper and the
     * chain stops. An episode that needs an availability check goes through checkAvailability.
     * Everything else, including a null meta, goes straight to the series lookup.
     */
    private void onEpisodeMetaLoaded(Meta meta) {
        if (meta instanceof EpisodeMeta) {
            episodeMeta = (EpisodeMeta) meta;
        }

        if (meta != null && playAuth == null) {
            HuluUtils.navigateToMetaWithPlayer(this, meta, true, false);
            return;
        }

        if (episodeMeta != null && episodeMeta.requiresAvailabilityCheck()) {
            checkAvailability(episodeMeta, this::onAvailabilityChecked);
        } else {
            loadSeriesMeta(episodeMeta);
        }
    }

    /**
     * Polling starts in the background when the entitlement is incomplete, but the series lookup
     * goes ahead at once without waiting for it.
     */
    private void onAvailabilityChecked(Meta meta) {
        if (meta.entitlement != null && isEntitlementIncomplete(meta.entitlement)) {
            startCheckAvailabilityTimer(meta);
        }

        loadSeriesMeta(meta);
    }

    /**
     * With no meta there is no series id to look up, so playback starts directly without series
     * data.
     */
    private void loadSeriesMeta(Meta meta) {
        if (meta == null) {
            startPlayback();
            return;
        }

        MetaApi.requestMetaDetail(meta.series_meta_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSeriesMetaLoaded,
                        this::onSeriesMetaError);
    }

    /**
     * A result that is not a SeriesMeta leaves seriesMeta and the category params as they were;
     * playback starts in both cases.
     */
    private void onSeriesMetaLoaded(Meta meta) {
        if (meta instanceof SeriesMeta) {
            seriesMeta = (SeriesMeta) meta;
            youboraParams = new YouboraParams();
            youboraParams.setCategories(seriesMeta.categories);
        }

        startPlayback();
    }

    /**
     * A failed series lookup does not block playback; the fragment simply gets whatever series
     * data was already held.
     */
    private void onSeriesMetaError(Throwable throwable) {
        startPlayback();
    }

    /**
     * While a sleep timer runs, the retry dialog appears unless this is a retry of the same
     * episode. For example, with retryCount 1 and a stored value equal to episodeMeta.metaId,
     * nothing is shown; with retryCount 0 the dialog always appears.
     */
    private void startPlayback() {
        if (!DataManager.getInstance().isSleepTimerRunning()) {
            showPlaybackFragment();
            keepScreenOn();
            startEventManager();
        } else {
            int metaId = DataManager.getInstance().getSleepTimerRemaining();
            if (!(retryCount > 0 && episodeMeta != null && metaId == episodeMeta.metaId)) {
                showRetryDialog();
            }
        }
    }

    /**
     * The meta and series callbacks can arrive after the activity is destroyed, so a destroyed
     * lifecycle skips the fragment transaction. replace swaps out any earlier player rather than
     * stacking a second one.
     */
    private void showPlaybackFragment() {
        if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        streaksFragment = StreaksPlaybackFragment.newInstance(episodeMeta, seriesMeta, playAuth, instantiateParams != null ? instantiateParams.media : null, youboraParams, retryCount, openingSkip, continueEpisode);
        fm.beginTransaction().replace(R.id.L4, streaksFragment).commit();
    }

    /**
     * The positive button runs the same three steps as startPlayback, then clears the running
     * sleep timer and posts a play start for the current episode, in that order. A dismissal not
     * made by the user finishes the activity.
     */
    private void showRetryDialog() {
        String okLabel = getString(R.string.retry_dialog_ok);
        String ngLabel = getString(R.string.retry_dialog_cancel);
        HuluDialogFragment fragment = HuluDialogFragment.createOkNgDialogWithTransparency("", getString(R.string.retry_dialog_message), okLabel, ngLabel, true);
        fragment.setListener(new HuluDialogFragment.HuluCustomDialogListener() {
            @Override
            public void onPositiveClick() {
                showPlaybackFragment();
                keepScreenOn();
                startEventManager();

                EventBus.getDefault().post(new SleepTimerEvent(SleepTimerEvent.PlayType.TIMER_CLEAR));
                EventBus.getDefault().post(new SleepTimerEvent(SleepTimerEvent.PlayType.PLAY_START, episodeMeta));
            }

            @Override
            public void onNegativeClick() {
            }

            @Override
            public void onDismissed(boolean byUser) {
                if (byUser) {
                    return;
                }
                PlaybackActivity.this.finish();
            }
        });
        if (getFragmentManager() != null) {
            fragment.show(getSupportFragmentManager(), "");
        }
    }


    public void resetRetryCount() {
        retryCount = 0;
    }

    /**
     * The relaunch uses the episodeMeta field; the argument is only read for the log line.
     */
    public void retryPlay(EpisodeMeta meta) {
        ++retryCount;
        Log.error(TAG, "retryPlay : count = " + retryCount + ", meta = " + meta.name.getText());
        transitionToPlayer(new PlayerTransitionParam.Builder(episodeMeta).setConsecutiveLoad(true).build(), retryCount);
    }

    /**
     * The params are also stored in the field so that onNewIntent, if this activity instance
     * receives the intent, applies them.
     */
    @Override
    protected void startPlaybackActivity(PlayAuth playAuth, EpisodeMeta meta, Media media, int retryCount, boolean openingSkip, boolean continueEpisode) {
        InstantiateParams instantiateParams = new InstantiateParams(playAuth, meta, media);
        instantiateParams.retryCount = retryCount;
        instantiateParams.openingSkip = openingSkip;
        instantiateParams.continueEpisode = continueEpisode;
        this.instantiateParams = instantiateParams;
        startActivity(createIntent(this, instantiateParams));
    }

    @Override
    protected PlayerErrorController createErrorController() {
        return new PlayerErrorController(this, true);
    }

    /**
     * Every player opened from here is marked as a consecutive load before the superclass handles
     * it.
     */
    @Override
    public void openPlayer(PlayerTransitionParam info) {
        info.consecutiveLoad = true;
        super.openPlayer(info);
    }

    public void openMetaPlayback(Meta meta, boolean openingSkip) {

    }

    @Override
    public void transitionToHome(HomeInfo homeInfo, boolean directTransition) {

    }

    public void openMetaDetail(Meta meta, boolean directTransition) {

    }

    public void openPlayerWithOptions(Meta meta, boolean openingSkip, int retryCount, boolean dismissibleLogo, boolean continueEpisode) {

    }

    @Override
    public void transitionToStoreDetail(StoreDetail storeDetail, boolean directTransition) {

    }

    public void openDefaultTab(boolean directTransition) {

    }

    public void openPlayerForMeta(Meta meta, boolean dismissibleLogo, boolean continueEpisode) {

    }

    @Override
    public void transitionToSeasonEpisode(SeasonEpisodeFragment.InstantiateParams instantiateParams, boolean directTransition) {

    }


    @Override
    public void transitionToList(ListTransitionParams info, boolean directTransition) {

    }

    @Override
    public void transitionToDetailById(int CategoryId, Constants.RETURN_POINT returnPoint, boolean directTransition) {

    }

    @Override
    public void transitionByUri(Uri categoryUri, boolean directTransition, boolean fromTab) {

    }

    public void openHome() {

    }

    @Override
    public void transitionToCastList(Meta params, boolean doStack) {

    }

    @Override
    public void transitionToEpisode(Meta episode, boolean doNext, int listCount, boolean isHidden, boolean doStack) {

    }

    @Override
    public void transitionToRelation(Meta details, boolean doStack) {

    }

    @Override
    public void transitionToDetail(Meta details, boolean forceChannelsCheck, boolean doStack) {

    }

    @Override
    public void transitionToBackStack() {

    }

    /**
     * Events are tracked only for linear channels; each call builds a new EventManager bound to
     * this lifecycle and asks it for events at once.
     */
    protected void startEventManager() {
        if (episodeMeta == null || !episodeMeta.isLinearChannel()) {
            return;
        }
        eventManager = new EventManager(getLifecycle(), getApplicationContext());
        eventManager.setMeta(episodeMeta);
        eventManager.setListener(this::onEventsLoaded);
        eventManager.refreshEvents();
    }

    /**
     * Availability polling is stopped here; the refresh timer is already stopped in onStop.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCheckAvailabilityTimer();
        Log.logMessage(TAG);
        System.gc();
    }

    /**
     * Only the first event in the list is examined; when it is on air, a refresh is scheduled for
     * its end time, and a null or empty list schedules nothing.
     */
    private void onEventsLoaded(List<?> events) {
        if (events == null || events.isEmpty()) {
            return;
        }

        EventMeta event = (EventMeta) events.get(0);
        if (event.isOnAir()) {
            scheduleRefresh(event.endDate);
        }
    }

    /**
     * Any pending refresh is cancelled first so at most one stays scheduled. Timer runs the task
     * right away when the date is already past, and the task runs on the Timer thread.
     */
    private void scheduleRefresh(Date date) {
        if (date == null) {
            return;
        }

        stopRefreshTimer();

        refreshTimer = new Timer();
        refreshTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        if (eventManager != null) {
                            eventManager.refreshEvents();
                        }
                    }
                },
                date);
    }

    /**
     * Cancels, purges and clears the field so the next start creates a new Timer; calling it with
     * no timer running only writes the log.
     */
    private void stopCheckAvailabilityTimer() {
        Log.error(TAG, "stopCheckAvailabilityTimer");
        if (checkAvailabilityTimer != null) {
            checkAvailabilityTimer.cancel();
            checkAvailabilityTimer.purge();
            checkAvailabilityTimer = null;
        }
    }

    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }
    }

    /**
     * An earlier timer is stopped first; the first check runs 10 seconds after start and then
     * every 10 seconds, for six checks at most.
     */
    private void startCheckAvailabilityTimer(Meta meta) {
        Log.error(TAG, "startCheckAvailabilityTimer");
        stopCheckAvailabilityTimer();
        checkAvailabilityTimer = new Timer();
        checkAvailabilityTimer.schedule(new CheckAvailabilityTimerTask(meta, 6),
                TimeUnit.SECONDS.toMillis(10), TimeUnit.SECONDS.toMillis(10));
    }

    private Fragment getPlayerFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.L4);
    }

    /**
     * The player fragment gets the first chance to consume the back press; only when it returns
     * false does the activity handle it.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getPlayerFragment();
        if (fragment instanceof FragmentBackPressedDelegator && ((FragmentBackPressedDelegator) fragment).onBackPressed()) {
            return;
        }

        super.onBackPressed();
    }

    /**
     * Key events go to the player fragment first and reach the activity only when the fragment
     * does not consume them.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Fragment fragment = getPlayerFragment();
        if (fragment instanceof FragmentKeyDispatcher) {
            if (((FragmentKeyDispatcher) fragment).dispatchKeyEvent(event)) {
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * The order matters: a one-time skip after returning from the passcode check comes first, then
     * intents the Cast media manager consumes. Only after those does the playback chain restart
     * with the IPv4 preference applied.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (skipNextStart) {
            skipNextStart = false;
            return;
        }

        if (CastReceiverContext.getInstance().getMediaManager().onNewIntent(getIntent())) {
            // Handle player event from the sender app.
            return;
        }

        applyIpv4Preferences();
        Log.debug(TAG, "[PROTOCOL_FALLBACK] onStart : java.net.preferIPv6Addresses:" + SystemProperty.getBooleanProperty("java.net.preferIPv6Addresses"));
        Log.debug(TAG, "[PROTOCOL_FALLBACK] onStart : java.net.preferIPv4Stack:" + SystemProperty.getBooleanProperty("java.net.preferIPv4Stack"));

        if (episodeMeta != null) {
            requestMetaDetail(String.valueOf(episodeMeta.metaId));
        } else {
            startPlayback();
        }
        checkSafetyModeState();
        updateSafetyModeCountDown();
    }

    /**
     * Only when protocol fallback is enabled are the JVM properties switched to prefer IPv4;
     * onStop puts the saved values back.
     */
    private void applyIpv4Preferences() {
        if (!PreferenceUtil.isProtocolFallback(this)) {
            return;
        }

        SystemProperty.setBooleanProperty("java.net.preferIPv4Stack", Boolean.TRUE);
        SystemProperty.setBooleanProperty("java.net.preferIPv6Addresses", Boolean.FALSE);
    }

    /**
     * Stopping undoes what onStart and playback set up: properties, screen flag, refresh timer,
     * playback speed (reset to "1.0") and the sleep timer. It then finishes unless the resumed
     * activity is a passcode check.
     */
    @Override
    protected void onStop() {
        super.onStop();

        applySystemPropertyPreferences();
        Log.debug(TAG, "[PROTOCOL_FALLBACK] onStop : java.net.preferIPv6Addresses:" + SystemProperty.getBooleanProperty("java.net.preferIPv6Addresses"));
        Log.debug(TAG, "[PROTOCOL_FALLBACK] onStop : java.net.preferIPv4Stack:" + SystemProperty.getBooleanProperty("java.net.preferIPv4Stack"));

        clearKeepScreenOn();
        stopRefreshTimer();

        PreferenceUtil.setPlaybackSpeed(this, "1.0");

        EventBus.getDefault().post(new SleepTimerEvent(SleepTimerEvent.PlayType.TIMER_CLEAR));

        boolean skipFinish = false;
        Activity resumeActivity = Application.getActivity();
        Log.debug(TAG, "onStop:resumeActivity=" + (resumeActivity == null ? "this" : resumeActivity.getClass().getSimpleName()));
        if (resumeActivity instanceof PassCodeCheckActivity) {
            skipFinish = true;
            skipNextStart = true;
        }
        if (!skipFinish) {
            finish();
        }
    }

    /**
     * Each IP stack key is restored from the saved preference, or cleared when the saved value is
     * null; nothing changes when fallback is off or no preference is saved.
     */
    private void applySystemPropertyPreferences() {
        if (!PreferenceUtil.isProtocolFallback(this)) {
            return;
        }

        SystemPropertyPreference propertyPreference = PreferenceUtil.getSystemProperty(this);
        if (propertyPreference == null) {
            return;
        }

        for (String key : SystemProperty.ipStackPreferenceKeys) {
            Boolean value = propertyPreference.getValue(key);
            if (value != null) {
                SystemProperty.setBooleanProperty(key, value);
            } else {
                SystemProperty.clearProperty(key);
            }
        }
    }

    /**
     * The time is always updated, but the view is only made visible here, on a TICK in kids mode
     * with at most 60000 ms left; hiding is left to updateSafetyModeCountDown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSafetyModeCountDownEvent(SafetyModeViewLimitCountDownEvent event) {
        Log.error(TAG, "onSafetyModeCountDownEvent : " + event);
        if (binding == null) {
            return;
        }
        binding.safetyTimeLimitView.setTime(event.getRemainingTimeMs());
        if (SafetyModeController.getInstance().isKidsMode()) {
            switch (event.getType()) {
                case TICK:
                    if (TimeUnit.MINUTES.toMillis(1) >= event.getRemainingTimeMs()) {
                        binding.safetyTimeLimitView.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSafetyModeChangedEvent(SafetyModeChangedEvent event) {
        Log.error(TAG, "onSafetyModeChangedEvent : " + event.getEnabled());
        if (binding == null) {
            return;
        }
        updateSafetyModeCountDown();
    }

    /**
     * The remaining time is the limit minus now. For example, a limit 45000 ms ahead shows the
     * view, while 120000 ms ahead hides it; a past limit gives a negative value and also shows it.
     * Any mode other than active kids mode with a limit hides the view.
     */
    private void updateSafetyModeCountDown() {
        SafetyModeController controller = SafetyModeController.getInstance();
        if (controller.isKidsMode()) {
            SafetyModeState state = controller.getState();
            if (state.isActive() && state.getViewTimeLimit() != null) {
                long remainingTime = state.getViewTimeLimit().getTime() - System.currentTimeMillis();
                binding.safetyTimeLimitView.setTime(remainingTime);
                if (TimeUnit.MINUTES.toMillis(1) >= remainingTime) {
                    binding.safetyTimeLimitView.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }

        binding.safetyTimeLimitView.setVisibility(View.GONE);
    }

    public void clearKeepScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepTimerEventChanged(SleepTimerEvent event) {
        // Only TIMER_FINISHED is handled, and only for linear channels. It reopens the player as a
        // consecutive load with the current retryCount.
        if (event.getType() == SleepTimerEvent.PlayType.TIMER_FINISHED) {
            if (episodeMeta != null && episodeMeta.isLinearChannel()) {
                PlayerTransitionParam param = new PlayerTransitionParam.Builder(episodeMeta)
                        .setConsecutiveLoad(true)
                        .build();
                transitionToPlayer(param, retryCount);
            }
        }
    }

    /**
     * Request code 2 comes from the load callback's profile check. On RESULT_OK the stored load is
     * replayed with its custom data; otherwise the activity finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    applyCustomData(customData);
                    if (customData.metaId != 0) {
                        requestMetaDetail(String.valueOf(customData.metaId));
                    }
                    loadMedia(mediaLoadRequest);
                } else {
                    finish();
                }
                break;

            default:
                break;

        }
    }
}

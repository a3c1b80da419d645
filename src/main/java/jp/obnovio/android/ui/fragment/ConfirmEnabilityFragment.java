/*
 * Plays one media item full screen in landscape, looked up by the mediaId argument, and reports
 * how playback goes to the rest of the app through EventBus. Playback needs two independent paths
 * to finish. The Rx chain in requestAuth fetches the play authorization and then the session
 * sources, while the fragment starts and binds PlayerService, whose connection callback builds the
 * player controller. playStart prepares only once both sources and controller exist. Player
 * lifecycle events become ConfirmEnabilityEvent codes, audio focus requests and error dialogs,
 * while onStart/onStop bind the service and own the request subscriptions and onDestroyView
 * releases the player and stops the service.
 */
package jp.obnovio.android.ui.fragment;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.playback.PlaybackApi;
import jp.obnovio.android.api.streaks.StreaksPlayBackApi;
import jp.obnovio.android.databinding.ConfirmEnabilityFragmentBinding;
import jp.obnovio.android.eventbus.ConfirmEnabilityEvent;
import jp.obnovio.android.eventbus.PlaySettingChangeEvent;
import jp.obnovio.android.interfaces.PlayerSettingLinearListener;
import jp.obnovio.android.interfaces.PlayerSettingsListener;
import jp.obnovio.android.manager.PlayerSettingsManager;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.MediaMeta;
import jp.obnovio.android.model.PlayAuth;
import jp.obnovio.android.model.SessionOpen;
import jp.obnovio.android.model.setting.Rendition;
import jp.obnovio.android.service.backgroundplay.STRControlDispatcher;
import jp.obnovio.android.subtitle.SubtitleEnability;
import jp.obnovio.android.ui.activity.ChromeCastBaseActivity;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.ui.view.PlayerControllerSettings;
import jp.obnovio.android.ui.view.PlayerControllerView;
import jp.obnovio.android.utils.HLCrashlyticsUtil;
import jp.obnovio.android.utils.LicenseUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PendingIntentWrapper;
import jp.obnovio.android.utils.RotateManager;
import jp.obnovio.android.utils.Utils;
import jp.melrovio.streaksplayer.enums.LifecycleEvent;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.player.PlayerParams;
import jp.melrovio.streaksplayer.player.STRPlayBackController;
import jp.melrovio.streaksplayer.player.STRPlayerListener;
import jp.melrovio.streaksplayer.service.PlayerService;
import jp.melrovio.streaksplayer.service.PlayerServiceSettings;
import jp.melrovio.streaksplayer.subtitle.ProgressHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmEnabilityFragment extends BaseFragment {

    public static final String TAG = "ConfirmEnabilityFragment";

    /**
     * Read from the "mediaId" argument in onCreate and stays -1 only when the fragment has no
     * arguments; requestAuth sends it as media_id.
     */
    private int mediaId = -1;

    /**
     * Set by the first PLAY lifecycle event and never cleared here; until then progress ticks are
     * ignored, and it makes the resume seek and the code 0 event happen once.
     */
    boolean playStarted = false;

    /**
     * Keeps setSource and prepare in playStart to one run per view; onDestroyView clears it
     * together with controlsSetUp.
     */
    private boolean sourcesPrepared = false;

    /**
     * Assigned in subscribePlayAuth as soon as the session request is subscribed, so it is already
     * set while the playback media request is in flight; most readers check it for null.
     */
    private PlayAuth playAuth;

    /**
     * Session sources stored by onSessionOpened; once both this and playAuth are set, onStart
     * stops requesting authorization again.
     */
    private ArrayList sources;

    private ConfirmEnabilityFragmentBinding binding;

    private ProgressHelper progressHelper;

    /**
     * Comes from PlayerService.setup through setupPlayer and is cleared when the service
     * disconnects or the view is destroyed, so every use checks it for null.
     */
    private STRPlayBackController playerController;
    private PlayerService playerService;
    /**
     * Cache filled by buildServiceSettings only after authorization and a rendition are known.
     */
    private PlayerServiceSettings playerServiceSettings;

    /**
     * Recreated in every onStart because onStop disposes it, and a disposed CompositeDisposable
     * immediately disposes anything added to it later.
     */
    private CompositeDisposable disposables;

    private boolean controlsSetUp = false;
    /**
     * Main-looper handler that runs the delayed start retries; onStop and rebindService clear all
     * of its callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * True only while bindService has reported success and unbindService2 has not yet run; stops
     * bindPlayerService from binding twice.
     */
    private boolean serviceBound = false;
    /**
     * Binding is what yields the controller: on connection the service's controller is wired into
     * the view and playStart is tried, since the sources may have arrived first.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.debug(TAG, "[BG_PLAY] onServiceConnected");
            // Any other binder type is ignored and leaves the player unset.
            if (!(iBinder instanceof PlayerService.PlayerServiceBinder)) {
                return;
            }

            playerService = ((PlayerService.PlayerServiceBinder) iBinder).getService();
            // setupPlayer returns early when a controller is already held, so a rebind after
            // onStop/onStart keeps the existing player.
            setupPlayer(playerService.setup(null, null));

            playStart();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.error(TAG, "[BG_PLAY] onServiceDisconnected");
            // Dropping both references turns later control calls into no-ops until a new
            // connection sets them again.
            playerService = null;
            playerController = null;
        }
    };

    /**
     * Serves both as the progress callback and the seek bar listener, so the shared seeking flag
     * can keep progress ticks from moving the bar while the user drags it.
     */
    class ProgressListener implements ProgressHelper.ProgressHelperListener, SeekBar.OnSeekBarChangeListener {
        private boolean seeking;

        ProgressListener() {
            this.seeking = false;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seeking = false;
            if(playerController != null) {
                // The seek happens only on release, using the bar's final progress as the
                // position.
                playerController.seekTo(seekBar.getProgress());
            }
        }

        @Override
        public void onProgress(long current) {
            if(getActivity() == null) return;
            // The update is posted to the UI thread because it touches views; it is skipped before
            // the first PLAY and while the user is dragging.
            getActivity().runOnUiThread(() -> {
                if(playStarted && !seeking ) updatePlaybackTime((int)current);
            });
        }
    }

    private final PlayerControllerView.ControllerEventListener controllerEventListener = new PlayerControllerView.ControllerEventListener() {
        @Override
        public void onPlayClick() {
            // Play restarts from the beginning: the position goes to 0 before play is called.
            if(playerController == null) return;
            playerController.seekTo(0);
            playerController.play();
        }

        @Override
        public void onEpisodesClick() {
            // The settings dialog is hosted by ChromeCastBaseActivity, so under any other host the
            // click does nothing.
            if(!(getActivity() instanceof ChromeCastBaseActivity)) return;

            // Cast, offline and watch-party options are forced off; start-over and the realtime
            // flag come from playAuth.
            PlayerSettingDialogModel settings = new PlayerSettingDialogModel.Builder(playAuth, playAuth.playBackRule,
                    new SubtitleEnability())
                    .setCast(false)
                    .setOffline(false)
                    .setStartOverEnabled(playAuth != null && playAuth.isStartOverEnabled())
                    .setWatchPartyRoomJoined(false)
                    .setAkamai(playAuth != null && playAuth.mediaMeta != null && playAuth.mediaMeta.isRealTime())
                    .build();
            ((ChromeCastBaseActivity) getActivity()).showLinearPlayerSetting(settings, new PlayerSettingsListener() {
                @Override
                public void onSettingToggled(boolean enable) {
                }
            }, new PlayerSettingLinearListener() {
                @Override
                public void onLinearSettingChanged() {
                    // Changing a linear setting hides the player controls at once.
                    binding.playerController.hideControlsNow();
                }
            }, 2);
        }
    };

    /**
     * Receives the player view's transport actions and audio-focus loss; play, pause and seek go
     * straight to the controller passed in, while stop closes this screen instead of calling the
     * player.
     */
    private final STRControlDispatcher controlDispatcher = new STRControlDispatcher() {

        @Override
        public boolean dispatchPlay(STRPlayBackController controller) {
            if (controller != null) {
                controller.play();
            }
            return true;
        }

        @Override
        public boolean dispatchPause(STRPlayBackController controller) {
            if (controller != null) {
                controller.pause();
            }
            return true;
        }

        @Override
        public boolean dispatchStop() {
            // Code 4 is posted before the parent HomeFragment, if that is the parent, is asked to
            // close this fragment.
            EventBus.getDefault().post(new ConfirmEnabilityEvent(4));
            if(getParentFragment() instanceof HomeFragment){
                ((HomeFragment)getParentFragment()).closeConfirmEnability();
            }
            return true;
        }

        @Override
        public boolean dispatchSeekTo(STRPlayBackController controller, long positionMs) {
            if (controller != null) {
                controller.seekTo(positionMs);
            }
            return true;
        }

        @Override
        public boolean dispatchSkipNext() {
            // Skip actions do nothing here and report false, unlike the other actions.
            return false;
        }

        @Override
        public boolean dispatchSkipPrevious() {
            return false;
        }
    };

    private final STRPlayerListener playerListener = new STRPlayerListener() {
        private LifecycleEvent lastEvent;

        @Override
        public void onReceiveLifecycleEvent(LifecycleEvent event) {
            // READY returns before lastEvent is updated, so lastEvent never holds READY and the
            // logged transition skips it.
            switch (event){
                case READY:
                    return;
            }

            final LifecycleEvent oldEvent = lastEvent;
            lastEvent = event;
            Log.debug(TAG, "onReceiveLifecycleEvent() : " + oldEvent + " -> " + lastEvent);
            Log.debug("onReceiveLifecycleEvent", event.name());

            // The brightness setting becomes true only for BUFFERING and is reset to false by
            // every other non-READY event.
            if(binding != null){
                binding.playerController.updateSettings(binding.playerController.getCurrentSettings()
                        .setShowBrightness(event == LifecycleEvent.BUFFERING));
            }

            switch (event) {
                case PLAY:
                    // First PLAY only: seek to the resume point, record L1 status from the sources
                    // that failed, and post code 0; later PLAY events, such as after a pause, only
                    // post code 2.
                    if(!playStarted){
                        if(playAuth != null && playAuth.isSeekEnabled() && playAuth.getResumePoint() > 0){
                            // The resume point is multiplied by 1000L in long arithmetic to form
                            // positionMs; e.g. 90 becomes 90000.
                            controlDispatcher.dispatchSeekTo(playerController, playAuth.getResumePoint() * 1000L);
                        }
                        List<STRSource> failedSources = playerController.getFailedSources();
                        LicenseUtils.updateL1Status(getContext(), failedSources, isRealTime(), false);
                        EventBus.getDefault().post(new ConfirmEnabilityEvent(0));
                        playStarted = true;
                    }
                    // Every PLAY posts code 2 and requests audio focus; PAUSE, END and each error
                    // case release it again.
                    EventBus.getDefault().post(new ConfirmEnabilityEvent(2));
                    onPlaybackStarted();
                    break;
                case BUFFERING:
                    break;
                case PAUSE:
                    EventBus.getDefault().post(new ConfirmEnabilityEvent(3));
                    onPlaybackStopped();
                    break;
                case END:
                    EventBus.getDefault().post(new ConfirmEnabilityEvent(1));
                    onPlaybackStopped();
                    break;
                case ERROR:
                    // Each error case shows its own numbered message in an alert and gives up
                    // audio focus.
                    showAlertDialog("", errorMessageFor(event), null);
                    onPlaybackStopped();
                    break;
                case SOURCE_ERROR:
                    showAlertDialog("", errorMessageFor(event), null);
                    onPlaybackStopped();
                    break;
                case DRM_ERROR:
                    showAlertDialog("", errorMessageFor(event), null);
                    onPlaybackStopped();
                    break;
                case DRM_UNSUPPORTED_ERROR:
                    showAlertDialog("", errorMessageFor(event), null);
                    onPlaybackStopped();
                    break;
                case LIVE_BEHIND_ERROR:
                    showAlertDialog("", errorMessageFor(event), null);
                    onPlaybackStopped();
                    break;
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            if (binding == null) {
                return;
            }
            // Ratio is display width over height, e.g. 1440x1080 with pixel ratio 1.333 gives
            // about 1.78; a height of 0 falls back to 1.
            float ratio = 1f;
            if (height != 0) {
                ratio = (float)width * pixelWidthHeightRatio / height;
            }
            Log.debug(TAG, "onVideoSizeChanged [" + width + ":" + height + "], ratio:" + ratio);
            binding.aspectRatioFrameLayout.setAspectRatio(ratio);
        }

        // Maps each error event to a number formatted into error_message_format, 11 to 15 in case
        // order; any other event gives an empty string.
        private String errorMessageFor(LifecycleEvent event) {
            switch (event) {
                case ERROR:
                    return getString(R.string.error_message_format, 11);
                case SOURCE_ERROR:
                    return getString(R.string.error_message_format, 12);
                case DRM_ERROR:
                    return getString(R.string.error_message_format, 13);
                case DRM_UNSUPPORTED_ERROR:
                    return getString(R.string.error_message_format, 14);
                case LIVE_BEHIND_ERROR:
                    return getString(R.string.error_message_format, 15);
                default:
                    break;
            }

            return "";
        }
    };

     /**
      * Static, with a WeakReference, so the listener registered with AudioManager holds the
      * fragment only weakly; onPlaybackStarted sets the reference.
      */
     static class MyAudioFocusListener implements AudioManager.OnAudioFocusChangeListener{

        WeakReference<ConfirmEnabilityFragment> fragmentRef;

        @Override
        public void onAudioFocusChange(int audioFocusState) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                ConfirmEnabilityFragment fragment = fragmentRef.get();
                // Permanent or transient loss closes the screen through dispatchStop; other focus
                // changes are ignored.
                switch (audioFocusState) {
                    case AudioManager.AUDIOFOCUS_LOSS:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        fragment.controlDispatcher.dispatchStop();
                        break;
                }
            }
        }
    }

    /**
     * One instance is kept so abandonAudioFocus receives the same listener that requestAudioFocus
     * registered.
     */
    private final MyAudioFocusListener audioFocusListener = new MyAudioFocusListener();

    public ConfirmEnabilityFragment() {
    }

    /**
     * Playing holds the audio focus; losing it stops playback and closes the screen
     * (MyAudioFocusListener).
     */
    private void onPlaybackStarted() {
        AudioManager audioManager = getContext() == null ? null : (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // The reference is refreshed on every start so it points at this fragment before focus
            // is requested.
            audioFocusListener.fragmentRef = new WeakReference<>(this);
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private void onPlaybackStopped() {
        // Releases focus held by the shared listener; does nothing when the fragment has no
        // context.
        AudioManager audioManager = getContext() == null ? null : (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * The screen turns to the given side while it is shown; restoreOrientation gives the turn back
     * to the device.
     */
    private void setOrientation(RotateManager.Orientation orientation) {
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(orientation == RotateManager.Orientation.LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    private void restoreOrientation() {
        if (getActivity() != null) {
            // UNSPECIFIED hands the orientation choice back to the activity's default.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON on the host window; true on view creation and onStart,
     * false on view destruction.
     */
    private void setKeepScreenOn(boolean keepScreenOn) {
        if (getActivity() == null) {
            return;
        }
        if (keepScreenOn) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Stores mediaId in the arguments bundle so it survives fragment recreation; onCreate reads it
     * back.
     */
    public static ConfirmEnabilityFragment newInstance(int mediaId) {
        Bundle args = new Bundle();
        args.putInt("mediaId", mediaId);
        ConfirmEnabilityFragment fragment = new ConfirmEnabilityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mediaId = getArguments().getInt("mediaId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.confirm_enability_fragment, container, false);

        // 画面の向きを横固定に
        setOrientation(RotateManager.Orientation.LANDSCAPE);
        // Only a HomeFragment parent is switched to full screen.
        if (getParentFragment() instanceof HomeFragment) {
            ((HomeFragment) getParentFragment()).setFullScreen( true);
        }
        setKeepScreenOn(true);

        // Starts the service without binding, retrying every 300 ms until the app is in the
        // foreground; onStart binds it through rebindService.
        startServiceAndBind(true, false);

        // Applies the base controller settings and attaches listeners before any authorization
        // exists; onSessionOpened calls it again with playAuth.
        setupViewPlayerController(null);

        return binding.getRoot();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(binding != null) {
            binding.playerController.release();
        }
        if(progressHelper != null){
            progressHelper.shutdown();
            progressHelper = null;
        }
        // Releasing the player through the service and clearing the flags below lets a recreated
        // view set up and prepare a fresh player.
        if(playerService != null){
            playerService.releasePlayer();
            playerController = null;
        }
        sourcesPrepared = false;
        controlsSetUp = false;
        // Stops the service started in onCreateView; the binding was already dropped in onStop.
        stopService();
        restoreOrientation();
        setKeepScreenOn(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaySettingChanged(PlaySettingChangeEvent event) {
        // Registered only between onStart and onStop; a rendition change is pushed to the running
        // service right away.
        if (!isAdded()) return;
        if (event.renditionChanged) {
            Rendition rendition = getRendition2();
            if(playerService != null && rendition != null){
                PlayerServiceUtils.applyRendition(playerService, rendition);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setKeepScreenOn(true);

        disposables = new CompositeDisposable();

        // Authorization is requested only while auth or sources are missing, so a return from the
        // background reuses the opened session.
        if(playAuth == null || sources == null){
            requestAuth();
        }

        // Pairs with unbindService2 in onStop.
        rebindService();

        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels in-flight auth and session requests; onStart creates a fresh container.
        disposables.dispose();
        if(playerController != null){
            playerController.pause();
        }
        // Removes pending service start retries so none run after the fragment stops.
        handler.removeCallbacksAndMessages(null);
        unbindService2();

        EventBus.getDefault().unregister(this);
    }

    private void bindPlayerService() {
        Log.debug(TAG, "[BG_PLAY] bindService");
        if (serviceBound) {
            return;
        }
        final PendingIntent pendingIntent = createPendingIntent(getActivity());
        final Context context = getContext();
        if (context == null || pendingIntent == null) {
            return;
        }
        final Intent service = PlayerService.newInstance(context, buildServiceSettings(false), pendingIntent);
        if (service == null) {
            return;
        }
        // Flags 0 means the binding does not create the service, so it connects only once the
        // service has been started; serviceBound keeps bindService's result.
        serviceBound = context.bindService(service, serviceConnection, 0);
    }

    private Observable<SessionOpen> createPlaybackObservable(PlayAuth auth) {
        // Runs subscribePlayAuth only when subscribed, so playAuth is stored when the chain
        // reaches this step.
        return Observable.create(e -> subscribePlayAuth(auth, e));
    }

    private void subscribePlayAuth(PlayAuth auth, ObservableEmitter emitter) {
        playAuth = auth;
        // An ovp_id of 2 sets the isStreaks flag that createSessionOpenObservable receives with
        // the media response.
        boolean isStreaks = auth.mediaMeta.ovp_id == 2;
        Disposable disposable = requestPlaybackMedia(auth)
                .doOnNext(json -> Log.debug(TAG, "requestStreaksPlaybackMedia-doOnNext"))
                .doOnError(t -> Log.error(TAG, "requestStreaksPlaybackMedia-doOnError " + t))
                .doOnComplete(() -> Log.debug(TAG, "requestStreaksPlaybackMedia-doOnComplete"))
                .flatMap(json -> Api.createSessionOpenObservable(json, isStreaks))
                .subscribe(emitter::onNext, t -> {
                    // Errors are forwarded only while the outer subscriber is still listening.
                    if (!emitter.isDisposed()) {
                        emitter.onError(t);
                    }
                }, emitter::onComplete);
        // Added to the fragment's disposables so onStop also cancels this inner request.
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    private PendingIntent createPendingIntent(Activity activity) {
        // A null activity gives null, which makes both bindPlayerService and startService return
        // without acting.
        if (activity == null) {
            return null;
        }
        Intent intent = new Intent(activity, TopActivity.class);
        // The intent opens TopActivity, with request code 0 and FLAG_UPDATE_CURRENT updating any
        // existing matching PendingIntent.
        return PendingIntentWrapper.getActivityFlagged(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Picks the media request by content: ovp_id 1 uses the OVP API, realtime content fetches its
     * realtime manifest URL, and anything else opens a session by ovp_video_id.
     */
    private Observable<JsonElement> requestPlaybackMedia(PlayAuth auth) {
        MediaMeta meta = auth.mediaMeta;
         if(meta.ovp_id == 1) {

            return Api.requestOvpPlaybackMedia(auth.playbackSessionId, meta.ovp_video_id, 0);
        }
        if(isRealTime()) {
            // The psid from logParams is passed when present and null otherwise.
            String psid = null;
            HashMap<String, String> logParams = auth.logParams;
            if(logParams != null){
                if  (logParams.get("psid") != null){
                    psid = auth.logParams.get("psid");
                }
            }
            return StreaksPlayBackApi.fetchRealTime(auth.playbackSessionId, auth.mediaMeta.mediaValues.lr_realtime_manifest_url, 0,
                    psid);
        }
        return StreaksPlayBackApi.getSession(auth.playbackSessionId, "hulu", auth.mediaMeta.ovp_video_id);
    }

    /**
     * Rendition from the user's quality setting: the realtime item for realtime content, otherwise
     * the VOD item, which also takes the live flag; null without a context.
     */
    private Rendition getRendition2() {
        final Context context = getContext();
        if (context == null) {
            return null;
        }
        final PlayerSettingsManager manager = PlayerSettingsManager.getInstance();
        return isRealTime() ? manager.getRealtimeQualityItem(context).getImageQuality().getRendition() : manager.getVodQualityItem(context, isStreaksLiveContent(), -1).getImageQuality().getRendition();
    }

    /**
     * Only a complete build is cached; without playAuth, its rule and meta, or a rendition, base
     * settings are returned uncached so a later call can add title, seekability and limits.
     * forceNew bypasses the cache.
     */
    private PlayerServiceSettings buildServiceSettings(boolean forceNew) {
        if (!forceNew && playerServiceSettings != null) {
            return playerServiceSettings;
        }

        PlayerServiceSettings.Builder builder =
                new PlayerServiceSettings.Builder()
                        .channelId(getString(R.string.background_play_channel_id))
                        .channelName(R.string.background_play_channel_name)
                        .channelDescription(R.string.background_play_channel_description)
                        .notificationId(R.id.player_service_id)
                        .smallIconRes(R.drawable.ic_notification_hulu)
                        .enableBackgroundPlaying(Utils.isBackgroundPlaybackAvailable(getContext()))
                        .isStoppable(true);

        Rendition rendition = getRendition2();

        if (playAuth == null || playAuth.playBackRule == null || playAuth.mediaMeta == null || rendition == null) {
            return builder.build();
        }
        // Seekability follows enable_pause_flag, and the bitrate and size caps come from the
        // rendition.
        builder.contentTitle(playAuth.mediaMeta.name)
                .isSeparatedMedia(false)
                .isSeekable(playAuth.playBackRule.enable_pause_flag)
                .bitrate(rendition.maxBitrate)
                .maxVideoSize(new int[]{rendition.maxWidth, rendition.maxHeight});

        playerServiceSettings = builder.build();

        return playerServiceSettings;
    }

    /**
     * Called on every onStart to reattach to the service that onStop unbound.
     */
    private void rebindService() {
        Log.debug(TAG, "[BG_PLAY] rebindService");

        handler.removeCallbacksAndMessages(null);  // 多重呼び出しを防ぐべく removeCallbacks
        if (PlayerService.isServiceRunning(getActivity())) {
            // 状態がわからないので bind
            bindPlayerService();
        }
        else {
            // 起動してないので bind & start する
            startServiceAndBind(true, true);
        }
    }

    /**
     * Called from the progress listener on the UI thread; ignored when there is no view binding.
     */
    private void updatePlaybackTime(int current) {
        if(binding == null) return;
        binding.playerController.setCurrentTime(current);
    }


    private void requestAuth(){
        JSONObject params = new JSONObject();
        try {
            params.put("media_id", mediaId);
        } catch (JSONException e) {
            // A JSONException is only logged, and the request is still sent with whatever params
            // holds.
            Log.exception(TAG, "auth用パラメータ生成失敗", e);
        }
        // Chain: confirmation auth JSON, then PlayAuth, then session sources; results arrive on
        // the main thread at onSessionOpened, failures at showError.
        Disposable disposable = PlaybackApi.requestConfirmationAuth(params)
                .doOnNext(json -> Log.debug(TAG, "requestConfirmationAuth-doOnNext"))
                .doOnError(t -> Log.error(TAG, "requestConfirmationAuth-doOnError " + t))
                .doOnComplete(() -> Log.debug(TAG, "requestConfirmationAuth-doOnComplete"))
                .flatMap(ConfirmEnabilityFragment::createAuthObservable)
                // 変換したらPlaybackMediaを取得しに行く
                .flatMap(auth -> createPlaybackObservable(auth))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSessionOpened, this::showError);
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    /**
     * Rejects a response that is not a JSON object with IllegalStateException; otherwise emits one
     * PlayAuth and completes.
     */
    private static ObservableSource<PlayAuth> createAuthObservable(JsonElement element) {
        return Observable.create(e -> {
            Log.debug(TAG, "requestAuth-flatMap-subscribe");
            if(!element.isJsonObject()) {
                //エラー処理
                if(!e.isDisposed()) {
                    e.onError(new IllegalStateException("フォーマット不正"));
                }
                return;
            }
            JsonObject json = element.getAsJsonObject();
            PlayAuth auth = new PlayAuth(json);
            e.onNext(auth);
            e.onComplete();
        });
    }

    /**
     * Runs on the main thread once sources exist; the controller view gets playAuth-dependent
     * settings, then playback starts if the service is already connected.
     */
    private void onSessionOpened(SessionOpen response) {
        sources = response.sources;
        setupViewPlayerController(playAuth);
        playStart();
    }

    /**
     * Prepares only when sources and a controller both exist. sourcesPrepared makes setSource and
     * prepare run at most once per fragment view, even though playStart is reached from two
     * callbacks.
     */
    private void playStart(){
        Log.debug(TAG, "playStart");
        {
            if (sources != null
                    && playerController != null
                    && !sourcesPrepared) {
                sourcesPrepared = true;
                playerController.setSource(sources);
                playerController.prepare();
            }
        }
    }

    private void setupPlayer(STRPlayBackController playController) {
        // Builds the player once per controller; the guard makes repeat connections return without
        // touching the existing player.
        if (playerController != null) return;
        if (playController == null || binding == null) return;
        final Config config = DataManager.peekInstance().getConfig();
        // Config values of 0 fall back to 300000 for maxBufferMs and 15000 for minBufferMs; e.g. a
        // maxBuffer of 60000 is used as is.
        int maxBuffer = config.maxBuffer;
        int minBuffer = config.minBuffer;
        // Player
        PlayerParams params = new PlayerParams()
                .isSelectInitTrackLower(true)
                .maxBufferMs(maxBuffer == 0 ? 300000 : maxBuffer)
                .minBufferMs(minBuffer == 0 ? 15000 : minBuffer)
                .surfaceView(binding.surfaceView);

        // The quality setting's rendition caps bitrate and video size; without a context no cap is
        // set.
        Rendition rendition = getRendition2();
        if (rendition != null) {
            params.maxBitrate(rendition.maxBitrate)
                    .maxVideoSize(rendition.maxWidth, rendition.maxHeight);
        }

        playController.createPlayer(params);
        playController.getCurrentPlaybackParams()
                .dashSkipOption(Utils.createDashSkipOption())
                .isVideoFrameSync(true);

        // Player listeners
        // Lifecycle Listener
        playController.addPlayerListener(playerListener);
        // Progress Listener
        progressHelper =
                new ProgressHelper.Builder(playController).build();
        // One listener serves progress ticks and the seek bar, sharing the seeking flag.
        ProgressListener progressListener = new ProgressListener();
        progressHelper.addListener(progressListener);
        progressHelper.start();

        // PlayerControllerView
        binding.playerController.setPlayerController(playController);
        binding.playerController.setSeekBarChangeListener(progressListener);

        // Assigned last, so the early-return guard takes effect only after setup has completed.
        playerController = playController;
    }

    private void setupViewPlayerController(PlayAuth auth) {
        if (binding == null) return;
        Log.debug(TAG, "setupViewPlayerController");
        PlayerControllerView playerControllerView = binding.playerController;
        PlayerControllerSettings settings = playerControllerView.getCurrentSettings();
        // showEpisodeInfo follows canStartOver, which stays false until both playAuth and a live
        // controller exist.
        settings.setDisplayMode(1)
                .setShowLive(true)
                .setShowBackButton(true)
                .setShowOverlay(true)
                .setShowBackground(true)
                .setShowEpisodeInfo(canStartOver());

        // With auth, the cast button follows seek permission and the time info follows pause
        // permission.
        if(auth != null){
            settings.setShowCastButton(auth.isSeekEnabled())
                    .setShowTimeInfo(auth.isPauseEnabled());
        }
        playerControllerView.setupLayout(settings);

        // Settings are reapplied on every call, but fade views and listeners are attached only on
        // the first call for each view.
        if(!controlsSetUp){
            List<View> views = new ArrayList<>();
            views.add(binding.constraintLayout);
            playerControllerView.setFadeViews(views, null);

            playerControllerView.setControlDispatcher(controlDispatcher);
            playerControllerView.setControllerEventListener(controllerEventListener);
        }

        controlsSetUp = true;
    }

    /**
     * Needs both a context and a pending intent; a null service intent skips the start.
     */
    private void startService() {
        Log.debug(TAG, "[BG_PLAY] startService");
        final Context context = getContext();
        if (context == null) {
            return;
        }
        PendingIntent pendingIntent = createPendingIntent(getActivity());
        if (pendingIntent == null) {
            return;
        }
        // Uses the cached settings when present, otherwise whatever base settings
        // buildServiceSettings can give at this point.
        Intent service = PlayerService.newInstance(context, buildServiceSettings(false), pendingIntent);
        if (service != null) {
            context.startService(service);
        }
    }

    /**
     * Target of the delayed retry in startServiceAndBind, repeating it with the same arguments.
     */
    private void retryStartServiceAndBind(boolean needFGCheck, boolean needBind) {
        startServiceAndBind(needFGCheck, needBind);
    }

    /**
     * needFGCheck routes the start through the foreground check; needBind binds whether or not the
     * start succeeded.
     */
    private void startServiceAndBind(boolean needFGCheck, boolean needBind) {
        Log.debug(TAG, "[BG_PLAY] startServiceAndBind needFGCheck:" + needFGCheck + ", needBind:" + needBind);
        boolean startSuccess;
        if (needFGCheck) {
            startSuccess = checkAndStartService();
        } else {
            startService();
            startSuccess = true;
        }
        if (needBind) {
            bindPlayerService();
        }
        // A failed foreground check reschedules the whole call 300 ms later on the main handler,
        // repeating until the app is in the foreground or onStop/rebindService clears the handler.
        if (startSuccess) {
            return;
        }
        // failed to start, retry later
        handler.postDelayed(() -> retryStartServiceAndBind(needFGCheck, needBind), 300L);
    }

    /**
     * Android restricts starting services from the background, so the start is tried only when
     * Utils reports the app in the foreground; the outcome is logged as a key value either way.
     */
    private boolean checkAndStartService() {
        if (Utils.isAppInForeground(getActivity())) {
            startService();
            HLCrashlyticsUtil.logKeyValue("Playerサービス", "Playerサービス起動");
            return true;
        } else {
            HLCrashlyticsUtil.logKeyValue("Playerサービス", "FG状態で起動したがBG判定のためPlayerサービスを起動しない");
            Log.warn(TAG, "FG状態で起動したがBG判定のためPlayerサービスを起動しない");
            return false;
        }
    }

    private void stopService() {
        Log.debug(TAG, "[BG_PLAY] stopService");
        final Context context = getContext();
        if (context == null) {
            return;
        }
        // The intent only identifies the service to stop, so it is built with a null pending
        // intent.
        final Intent intent = PlayerService.newInstance(context, buildServiceSettings(false), null);
        context.stopService(intent);
    }

    /**
     * Unbinds only when bound and a context exists; serviceBound is cleared only when the unbind
     * actually happened.
     */
    private void unbindService2() {
        Log.debug(TAG, "[BG_PLAY] unbindService");
        if (!serviceBound) {
            return;
        }
        if (getContext() != null) {
            getContext().unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    /**
     * False until both playAuth and a controller exist, so the call from onCreateView always hides
     * episode info.
     */
    private boolean canStartOver(){
        return playAuth != null && playerController != null && playAuth.isStartOverEnabled() && playerController.isLive();
    }

    /**
     * Null-safe checks on playAuth that choose the media request, the quality item and the setting
     * dialog's realtime flag.
     */
    private boolean isRealTime() {
        return playAuth != null && playAuth.mediaMeta != null && playAuth.mediaMeta.isRealTime();
    }

    private boolean isStreaksLiveContent() {
        return playAuth != null && playAuth.isStreaksLive();
    }

}

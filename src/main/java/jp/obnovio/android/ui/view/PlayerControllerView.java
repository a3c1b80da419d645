package jp.obnovio.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.StreaksPlaybackException;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.LinearChannelHeaderAdapter;
import jp.obnovio.android.enums.GestureType;
import jp.obnovio.android.eventbus.DvrLiveStateChangeEvent;
import jp.obnovio.android.eventbus.SafetyModeViewLimitCountDownEvent;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.manager.SafetyModeController;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.LinearChannel;
import jp.obnovio.android.model.safety_mode.SafetyModeState;
import jp.obnovio.android.service.backgroundplay.STRControlDispatcher;
import jp.obnovio.android.ui.drawable.ArcDrawable;
import jp.obnovio.android.ui.layoutmanager.carousellayoutmanager.CarouselLayoutManager;
import jp.obnovio.android.ui.layoutmanager.carousellayoutmanager.CenterScrollListener;
import jp.obnovio.android.utils.DateUtil;
import jp.obnovio.android.utils.FadeAnimator;
import jp.obnovio.android.utils.LayoutUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.SafetyModeUtil;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.widgets.rewind_forward.ForwardButton;
import jp.obnovio.android.widgets.rewind_forward.RewindButton;
import jp.obnovio.android.widgets.rewind_forward.RewindForwardButton;
import jp.melrovio.streaksplayer.player.STRPlayBackController;
import jp.melrovio.streaksplayer.player.STRPlayerListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements several listener interfaces so it can register itself directly on seek bars, buttons,
 * the channel adapter, the fade animator and the player; each callback either acts on the controls
 * or forwards to the matching external listener given through the setters.
 */
public class PlayerControllerView extends RelativeLayout implements STRPlayerListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener, FadeAnimator.AnimationStateListener, CommonClickListener, View.OnTouchListener, LinearChannelHeaderAdapter.LinearChannelHeaderListener, FAEventListener {

    private static final String TAG = "ControllerView";
    /**
     * Codes for the two messages handled by handleMessage; the show code is one less than the hide
     * code, so the two never collide, and both are sent only to this view's own handler.
     */
    private static final int MESSAGE_HIDE_CONTROLLER = 697655002;
    private static final int MESSAGE_SHOW_CONTROLLER = MESSAGE_HIDE_CONTROLLER - 1;
    /**
     * Delay between a show and the hide message it queues; each showControls call starts a fresh
     * 3000 ms wait.
     */
    private static final long FADE_DELAY_MS = 3000L;
    /**
     * The four layouts are inflated once in the constructor and kept, so setupLayout reuses the
     * same view objects when it switches back to a layout.
     */
    private final View layoutLandscape;
    private final View layoutPortrait;
    private final View layoutDefault;
    private final View layoutCompact;
    private View nextEpisodeContainer;
    private View skipEpisodeContainer;
    private RecyclerView channelRecyclerView;
    private MultiAngleLayout multiAngleView;
    private ImageView liveIndicator;
    private ImageView liveButton;
    private TextView chapterLabel;
    private TextView secondaryLabel;
    private CommonClickListener commonClickListener;
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener;
    private RecyclerView.OnScrollListener channelScrollListener;
    private LinearChannelHeaderAdapter.LinearChannelHeaderListener channelHeaderListener;
    private ControllerEventListener controllerEventListener;
    private CarouselLayoutManager carouselLayoutManager;
    private LinearChannelHeaderAdapter channelAdapter;
    private View nextEpisodeView;
    private View speedView;
    private TextView playbackRateText;
    private TextView speedLabel;
    private View episodeView;
    private TextView episodesLabel;
    private ViewGroup bottomPanel;
    /**
     * Set by updateSeekBarDependentViews when the seek thumb would overlap liveButton;
     * bindSettings and setLiveButton reuse it so the live button stays hidden while the overlap
     * lasts. Starts true.
     */
    private boolean playbackControlsVisible = true;
    private View rightControls;
    private View centerControls;
    private View rightBottomControls;
    private View leftControls;
    private RewindForwardRippleAnimationController rippleAnimationController;
    private TextView currentTimeText;
    private TextView durationText;
    private TextView remainingTimeText;
    private TextView elapsedText;
    private ViewGroup seekBarContainer;
    private ViewGroup liveContainer;
    private String titleString;
    private String subtitleString;
    /**
     * Last duration and position applied to the seek bars, in milliseconds; setDuration and
     * setCurrentTime update them and setSeekBarsWithDuration carries them over to new bars.
     * durationMs stays 0 until a positive duration arrives while bars exist.
     */
    private int durationMs;
    private int currentPositionMs;
    private LoadingView loadingIndicator;
    private ImageView playPauseButton;
    private RewindButton rewindButton;
    private ForwardButton forwardButton;
    private TextView titleText;
    private TextView subtitleText;
    private ImageView lockButton;
    private ImageView favoriteButton;
    private ImageView likeButton;
    /**
     * Last error from onPlayerError; while it is non-null getPlayButtonCommand returns 3. It is
     * cleared when the player reports state 3.
     */
    private StreaksPlaybackException playerError;
    /**
     * Last state and play-when-ready flag from onPlayerStateChanged; getPlayButtonCommand and
     * shouldKeepControls read them.
     */
    int playerState = 1;
    public boolean isPlaying = false;

    /**
     * Never null: the constructor installs DefaultControlDispatcher and setControlDispatcher falls
     * back to it when given null.
     */
    private STRControlDispatcher controlDispatcher;
    /**
     * Current settings; bindSettings stores the settings it was given only after binding them, and
     * getCurrentSettings hands out copies.
     */
    private PlayerControllerSettings settings;
    /**
     * Multi-angle index that initViews replays when the new layout has a multiAngleView; -1 until
     * setMultiAngleIndex stores one.
     */
    private int pendingChannelIndex = -1;

    /**
     * Shared by the channel recycler of whichever layout is attached; initViews clears the
     * recycler's scroll listeners and adds this one again, so it is attached once per recycler.
     */
    private final CenterScrollListener centerScrollListener = new CenterScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When a fling or drag settles, the controls are requested again, which also queues a
            // new delayed hide.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                showControlsIfHidden();
            }
        }

        // Selects the channel the carousel stopped on. Unlike this view's onChannelSelected, it
        // skips the reveal check and the analytics event and calls channelHeaderListener directly.
        @Override
        protected void onCentered() {
            if (carouselLayoutManager == null) {
                return;
            }
            int position = carouselLayoutManager.getCenterItemPosition();
            // -1 means no item is centered; centering the channel that is already selected is
            // ignored, so the listener fires once per change.
            if (-1 == position || position == channelAdapter.getSelectedIndex()) {
                return;
            }
            channelAdapter.setSelectedIndex(position);
            LinearChannel selectedChannel = channelAdapter.getSelectedChannel();
            if (selectedChannel != null && channelHeaderListener != null) {
                channelHeaderListener.onChannelSelected(position, selectedChannel);
            }
        }
    };
    private STRPlayBackController playbackController;
    /**
     * Routes handler messages to handleMessage; as a field initializer it exists before the
     * constructor builds the handler.
     */
    private final Handler.Callback handlerCallback = this::handleMessage;
    /**
     * Built without an explicit Looper, so it delivers to the looper of the thread that constructs
     * the view.
     */
    private final Handler handler;
    private final PlayerControllerGestureDetector gestureDetector;
    private final RewindForwardViewController rewindForwardController;
    private final FadeAnimator fadeAnimator;
    private MediaRouteButtonWrapper castButtonWrapper;
    private ImageView screenModeButton;
    private ImageView skipPrevButton;
    private ImageView skipNextButton;
    private ImageView stopButton;
    private ViewGroup settingsContainer;
    private ViewGroup settingsAltContainer;
    private ImageView nextRecordButton;
    private ImageView fullscreenButton;
    private ImageView prevTrackButton;
    private ImageView nextTrackButton;
    private ImageView replayButton;
    private ImageView liveThumbView;
    private SeekBar liveSeekBar;
    private SeekBar mainSeekBar;
    private SeekBar subSeekBar;
    private FAEventListener faEventListener;
    private View safetyCountDownView;
    private ImageView settingsButton;
    /**
     * Kept so initViews can push them into a freshly attached layout's channel recycler and
     * multi-angle view.
     */
    private LinearChannel[] channels;
    private int selectedChannelIndex;
    private List channelList;

    /**
     * Chains to the three-argument constructor with no default style attribute.
     */
    public PlayerControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the display flags from XML, builds gesture and rewind/forward handling, inflates the
     * four layouts, registers the fade views and the EventBus subscription, and attaches the first
     * layout last.
     */
    public PlayerControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Settings start at their defaults and are overridden from XML attributes only when the
        // view is inflated with attributes.
        settings = new PlayerControllerSettings();
        if (attrs != null) {
            // Each flag is read by its index in the styleable; the second argument of getInt and
            // getBoolean is the value used when the attribute is absent.
            TypedArray styles = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PlayerControllerView, 0, 0);
            settings
                    .setDisplayMode(styles.getInt(0, 1))
                    .setShowLive(styles.getBoolean(8, false))
                    .setShowBackButton(styles.getBoolean(7, false))
                    .setShowTitle(styles.getBoolean(11, false))
                    .setShowSubtitle(styles.getBoolean(2, false))
                    .setShowProgressBar(styles.getBoolean(13, false))
                    .setShowControls(styles.getBoolean(17, true))
                    .setShowBrightness(styles.getBoolean(9, false))
                    .setShowFullscreenButton(styles.getBoolean(15, false))
                    .setShowCastButton(styles.getBoolean(14, false))
                    .setShowTimeInfo(styles.getBoolean(12, false))
                    .setShowSkipButtons(styles.getBoolean(4, false))
                    .setShowRewindButton(styles.getBoolean(3, false))
                    .setShowForwardButton(styles.getBoolean(1, false))
                    .setShowLockButton(styles.getBoolean(5, false))
                    .setShowNextButton(styles.getBoolean(6, false))
                    .setShowPreviousButton(styles.getBoolean(16, false))
                    .setEnableGestures(styles.getBoolean(10, true));
            // A TypedArray must be recycled after use; the values have already been copied into
            // settings.
            styles.recycle();
        }
        controlDispatcher = new DefaultControlDispatcher();
        handler = new Handler(handlerCallback);
        // Touches reach this detector only in dual layout mode, where bindSettings installs touch
        // listeners on the layouts; it reports an area number with each gesture.
        gestureDetector = new PlayerControllerGestureDetector(getContext(), new PlayerControllerGestureDetector.OnGestureListener() {
            private void dispatchGesture(int area, GestureType gestureType) {
                int fadeState = fadeAnimator.getStatus();
                // While the fade status is 2 or 4, which showControlsIfHidden counts as hidden,
                // the button is looked up in centerControls, otherwise in leftControls. An area
                // other than 1 or 2 yields null, and onRewindForwardButton then does nothing.
                View controls = fadeState != 2 && fadeState != 4 ? leftControls : centerControls;
                onRewindForwardButton(findRewindForwardButton(area, controls), area, gestureType);
            }

            // area 1 is the rewind side, area 2 the forward side
            private RewindForwardButton findRewindForwardButton(int area, View controls) {
                if (area == 1) {
                    return (RewindForwardButton) controls.findViewById(R.id.rewindButton);
                }
                if (area == 2) {
                    return (RewindForwardButton) controls.findViewById(R.id.forwardButton);
                }
                return null;
            }

            @Override
            public void onDoubleTap(int i) {
                Log.i(TAG, "onDoubleTap : area=" + i);
                dispatchGesture(i, GestureType.DOUBLE_TAP);
            }

            @Override
            public void onSingleTap(int i) {
                Log.i(TAG, "onSingleTap : area=" + i);
                // In double-tap mode a single tap also seeks, so the controls are not toggled;
                // otherwise a single tap shows or hides them.
                if (rewindForwardController != null && rewindForwardController.isDoubleTapMode()) {
                    dispatchGesture(i, GestureType.SINGLE_TAP);
                } else {
                    toggleControls();
                }
            }

            @Override
            public void onLongPress(int i) {
                Log.i(TAG, "onLongPress : area=" + i);
                dispatchGesture(i, GestureType.LONG_PRESS);
            }
        });
        // The listener receives offsets, which onRewindForwardOffset passes on to seekByOffset.
        rewindForwardController = new RewindForwardViewController();
        rewindForwardController.setListener(this::onRewindForwardOffset);
        // The layouts are inflated up front without a parent; only the one chosen by setupLayout
        // is added as a child.
        layoutPortrait = View.inflate(getContext(), 2131493325, null);
        layoutLandscape = View.inflate(getContext(), 2131493326, null);
        layoutDefault = View.inflate(getContext(), 2131493327, null);
        layoutCompact = View.inflate(getContext(), 2131493324, null);
        fadeAnimator = new FadeAnimator(context);
        fadeAnimator.setAnimationStateListener(this);
        // getFadeViews reads the inflated layouts, so it must run after the inflate calls above;
        // before them the layout fields are still null and nothing would be registered. Views from
        // each of the four layouts are added, so fading works whichever layout is attached.
        fadeAnimator.addViews(getFadeViews());
        // Registered here and unregistered only in release; the two @Subscribe methods then run on
        // the main thread.
        EventBus.getDefault().register(this);
        // Attaches a layout and resolves the view fields; it comes last because initViews uses the
        // layouts, the fade animator and the rewind/forward controller built above.
        setupLayout(settings);
    }

    /**
     * Resolves the view fields from the currently attached layout and wires their listeners; ids
     * the layout lacks leave null fields, which is why most uses are null-checked. It ends by
     * binding the current settings to the new views.
     */
    private void initViews() {
        // Setup Ripple Animation View
        final View rippleAnimationChildView = findViewById(R.id.rewindForwardRippleView);
        // The same color resource tints both arcs and, further down, the cast button.
        final int color = ContextCompat.getColor(getContext(), 2131099677);
        // 1 goes with the rewind arc and 2 with the forward arc, the same numbering the ripple
        // controller receives from onRewindForwardButton.
        rippleAnimationChildView.findViewById(R.id.arc_rewind).setBackground(new ArcDrawable(1, color));
        rippleAnimationChildView.findViewById(R.id.arc_forward).setBackground(new ArcDrawable(2, color));
        rippleAnimationController = new RewindForwardRippleAnimationController(rippleAnimationChildView);
        // Setup Screen Mode button
        screenModeButton = (ImageView) findViewById(R.id.screenModeButton);
        if (screenModeButton != null) {
            screenModeButton.setOnClickListener(this);
        }
        loadingIndicator = (LoadingView) findViewById(R.id.loadingIndicator);
        // Setup SkipPrevious button
        skipPrevButton = (ImageView) findViewById(R.id.skipPrevButton);
        if (skipPrevButton != null) {
            skipPrevButton.setOnClickListener(this);
        }
        // Setup SkipNext button
        skipNextButton = (ImageView) findViewById(R.id.skipNextButton);
        if (skipNextButton != null) {
            skipNextButton.setOnClickListener(this);
        }

        liveSeekBar = (SeekBar) findViewById(R.id.liveSeekBar);
        liveThumbView = (ImageView) findViewById(R.id.liveImage);
        setSeekBars(null, null); // setDefaultSeekBar

        currentTimeText = (TextView) findViewById(R.id.currentTimeText);
        durationText = (TextView) findViewById(R.id.durationText);
        remainingTimeText = (TextView) findViewById(R.id.remainingTimeText);
        elapsedText = (TextView) findViewById(R.id.elapsedTimeText);
        liveContainer = (ViewGroup) findViewById(R.id.liveContainer);
        liveIndicator = (ImageView) findViewById(R.id.liveIndicator);
        leftControls = findViewById(R.id.leftControls);
        centerControls = findViewById(R.id.centerControls);
        rightControls = findViewById(R.id.rightControls);
        rightBottomControls = findViewById(R.id.rightBottomControls);
        View activeControls = null;
        // displayMode 1 takes the play, rewind, forward and replay buttons from leftControls;
        // modes 2 and 3 take them from rightBottomControls in dual layout mode without a title,
        // and from rightControls otherwise.
        if (settings.displayMode == 1) {
            activeControls = leftControls;
        } else if (settings.displayMode == 2 || settings.displayMode == 3) {
            if (isDualLayoutMode(settings) && !settings.showTitle) {
                activeControls = rightBottomControls;
            } else {
                activeControls = rightControls;
            }
        }
        if (activeControls != null) {
            // Setup PLAY / PAUSE button
            playPauseButton = (ImageView) activeControls.findViewById(R.id.playPauseButton);
            if (playPauseButton != null) {
                playPauseButton.setOnClickListener(this);
            }
            rewindButton = (RewindButton) activeControls.findViewById(R.id.rewindButton);
            if (rewindButton != null) {
                // Rewind and forward buttons do not go through onClick; like the gestures, they
                // reach onRewindForwardButton as a single tap.
                rewindButton.setOnClickListener(this::onRewindClick);
            }
            forwardButton = (ForwardButton) activeControls.findViewById(R.id.forwardButton);
            if (forwardButton != null) {
                forwardButton.setOnClickListener(this::onForwardClick);
            }
            // Setup replay button
            replayButton = (ImageView) activeControls.findViewById(R.id.replayButton);
            if (replayButton != null) {
                replayButton.setOnClickListener(this);
            }
        }
        // Setup Stop button
        stopButton = (ImageView) findViewById(R.id.stopButton);
        if (stopButton != null) {
            stopButton.setOnClickListener(this);
        }
        // Setup Settings button
        settingsButton = (ImageView) findViewById(R.id.settingsButton);
        if (settingsButton != null) {
            settingsButton.setOnClickListener(this);
        }
        lockButton = (ImageView) findViewById(R.id.lockButton);
        if (lockButton != null) {
            lockButton.setOnClickListener(this);
        }
        // Setup Cast button
        castButtonWrapper = (MediaRouteButtonWrapper) findViewById(R.id.castButton);
        if (castButtonWrapper != null) {
            // On screens where getScreenSizeClass is not 1 the cast button is drawn at 1.5 times
            // its size; layoutControlButtons keeps that factor when it shrinks the button.
            if (Utils.getScreenSizeClass(getContext()) != 1) {
                castButtonWrapper.setScaleX(1.5f);
                castButtonWrapper.setScaleY(1.5f);
            }
            // This view is passed as the FAEventListener, so onButtonEvent forwards the cast
            // button's analytics events to faEventListener.
            Utils.initCastButton(getContext(), castButtonWrapper, ContextCompat.getColor(getContext(), 2131099677), this);
        }

        settingsContainer = (ViewGroup) findViewById(R.id.settingsContainer);
        if (settingsContainer != null) {
            settingsContainer.setOnClickListener(this);
        }

        settingsAltContainer = (ViewGroup) findViewById(R.id.settingsAltContainer);
        if (settingsAltContainer != null) {
            settingsAltContainer.setOnClickListener(this);
        }

        favoriteButton = (ImageView) findViewById(R.id.favoriteButton);
        if (favoriteButton != null) {
            favoriteButton.setOnClickListener(this);
        }

        likeButton = (ImageView) findViewById(R.id.likeButton);
        if (likeButton != null) {
            likeButton.setOnClickListener(this);
        }

        fullscreenButton = (ImageView) findViewById(R.id.fullscreenButton);
        if (fullscreenButton != null) {
            fullscreenButton.setOnClickListener(this);
        }

        nextRecordButton = (ImageView) findViewById(R.id.nextRecordButton);
        if (nextRecordButton != null) {
            nextRecordButton.setOnClickListener(this);
        }

        nextTrackButton = (ImageView) findViewById(R.id.nextTrackButton);
        if (nextTrackButton != null) {
            nextTrackButton.setOnClickListener(this);
        }

        prevTrackButton = (ImageView) findViewById(R.id.prevTrackButton);
        if (prevTrackButton != null) {
            prevTrackButton.setOnClickListener(this);
        }

        safetyCountDownView = findViewById(R.id.safetyCountdownView);
        if (safetyCountDownView != null) {
            final SafetyModeState safetyModeState = SafetyModeController.getInstance().getState();
            if (safetyModeState.getViewTimeLimit() != null) {
                // The countdown is filled in only when a view time limit exists and has not
                // passed: a limit 90000 ms ahead gives remainingTimeMs 90000, while a past limit
                // is negative and leaves the layout's own text. Later updates come from
                // onSafetyModeViewLimitCountDownEvent.
                long remainingTimeMs = safetyModeState.getViewTimeLimit().getTime() - System.currentTimeMillis();
                if (remainingTimeMs >= 0) {
                    setupSafetyCountDownView(remainingTimeMs);
                }
            }
        }

        titleText = (TextView) findViewById(R.id.titleText);
        subtitleText = (TextView) findViewById(R.id.subtitleText);
        nextEpisodeView = findViewById(R.id.nextEpisode);

        if (nextEpisodeView != null) {
            nextEpisodeView.setOnClickListener(this);
        }
        playbackRateText = (TextView) findViewById(R.id.speedText);
        speedView = findViewById(R.id.speedBtn);
        if (speedView != null) {
            speedView.setOnClickListener(this);
        }
        speedLabel = (TextView) findViewById(R.id.speedBtnLabel);
        episodeView = findViewById(R.id.episodeBtn);
        if (episodeView != null) {
            episodeView.setOnClickListener(this);
        }
        episodesLabel = (TextView) findViewById(R.id.episodesBtnLabel);
        nextEpisodeContainer = findViewById(R.id.nextEpisodeContainer);
        if (nextEpisodeContainer != null) {
            nextEpisodeContainer.setOnClickListener(this);
        }
        chapterLabel = (TextView) findViewById(R.id.nextEpisodeLabel);
        skipEpisodeContainer = findViewById(R.id.skipEpisodeContainer);
        if (skipEpisodeContainer != null) {
            skipEpisodeContainer.setOnClickListener(this);
        }
        secondaryLabel = (TextView) findViewById(R.id.skipEpisodeLabel);
        channelRecyclerView = (RecyclerView) findViewById(R.id.channelRecyclerView);

        if (channelRecyclerView != null) {
            // The adapter is created once and reused by later layouts, so its channels and
            // selected index carry across a layout switch.
            if (channelAdapter == null) {
                channelAdapter = new LinearChannelHeaderAdapter(channelRecyclerView, 0.8f);
                channelAdapter.setListener(this);
            }
            channelRecyclerView.setAdapter(channelAdapter);
            // A new carousel layout manager is built for each attach, with its visible item count
            // and card margin taken from resources.
            carouselLayoutManager = new CarouselLayoutManager(0, true);
            carouselLayoutManager.setMaxVisibleItems(getResources().getInteger(2131361814));
            carouselLayoutManager.setCardMargin(getResources().getDimensionPixelSize(2131165605));

            channelRecyclerView.setLayoutManager(carouselLayoutManager);
            // Clearing first stops listeners from stacking when initViews runs again on a layout
            // that was set up before; the internal and the external listener are then added once
            // each.
            channelRecyclerView.clearOnScrollListeners();
            channelRecyclerView.addOnScrollListener(centerScrollListener);

            if (channelScrollListener != null) {
                channelRecyclerView.addOnScrollListener(channelScrollListener);
            }

            // Reapplies the stored channels and selection, which also sets showSkipButtons and
            // rebinds the settings.
            setChannelsAndIndex(channels, selectedChannelIndex);
        }

        bottomPanel = (ViewGroup) findViewById(R.id.bottomPanel);
        seekBarContainer = (ViewGroup) findViewById(R.id.seekBarContainer);

        multiAngleView = (MultiAngleLayout) findViewById(R.id.multiAngleView);
        if (multiAngleView != null) {
            // Replays the stored list and index into this layout's multi-angle view; the list
            // itself is laid out after a post, see setChannelListItems.
            setChannelListItems(channelList, true);
            multiAngleView.setCommonClickListener(this);
            setMultiAngleIndex(pendingChannelIndex);
            multiAngleView.setPlayerControllerSettings(settings);
        }

        bindSettings(settings);
    }

    /**
     * Turns the settings into visibility, enabled state, icons, listeners and margins for the
     * resolved views. One of three branches runs: showSubtitle hides the primary control group and
     * the seek thumb, showVolume (set while a seek bar is dragged) hides most buttons, and
     * otherwise each control is bound from its flags. The setView helpers skip views that are
     * null.
     */
    private void bindSettings(PlayerControllerSettings settings) {
        if (settings.showSubtitle) {
            // false makes the primary control group INVISIBLE and sets the other groups to GONE.
            setBottomPanelVisible(false);
            updateSeekBarThumb(false, false);
        } else if (settings.showVolume) {
            setBottomPanelVisible(true);
            setViewEnabledVisible(fullscreenButton, false);
            setViewEnabledState(playPauseButton, false);
            setViewEnabledState(loadingIndicator, settings.showBrightness);
            setViewEnabledState(rewindButton, false);
            setViewEnabledState(forwardButton, false);
            setViewEnabledState(skipNextButton, false);
            setViewEnabledState(skipPrevButton, false);
            setViewEnabledState(replayButton, false);
            setViewEnabledVisible(screenModeButton, false);
            setViewEnabledState(stopButton, false);
            setViewEnabledVisible(settingsButton, false);
            setViewEnabledVisible(lockButton, false);
            setViewEnabledVisible(settingsContainer, false);
            setViewEnabledVisible(settingsAltContainer, false);
            setViewEnabledVisible(safetyCountDownView, false);
            setCastButtonEnability(false);
            setViewEnabledState(channelRecyclerView, false);
            setViewEnabledState(multiAngleView, false);
            setViewEnabledState(bottomPanel, false);
            setViewEnabledVisible(favoriteButton, false);
            setViewEnabledVisible(likeButton, false);
        }
        else {
            setBottomPanelVisible(true);
            setViewEnabledState(stopButton, true);
            setViewEnabledVisible(settingsButton, settings.enableGestures);
            setScreeModeChangeButtonImage(settings.showLive);
            setViewEnabledVisible(screenModeButton, !settings.showBackButton);
            setCastButtonEnability(settings.showForwardButton);
            setViewEnabledVisible(lockButton, settings.showNextButton);

            if (settings.showFullscreenButton) {
                // Only with showFullscreenButton does showOverlayFlagA choose which settings
                // container is shown; otherwise both keep their current state.
                setSettingButton(settings.showOverlayFlagA);
            }

            if (favoriteButton != null) {
                // favoriteButton's selected state is what onClick negates and passes to
                // onSelectToggled.
                favoriteButton.setSelected(settings.showSettingsButton);
            }
            setViewEnabledVisible(favoriteButton, settings.showSpeedControl);
            setViewEnabledVisible(likeButton, settings.showLockButton);
            setViewEnabledVisible(fullscreenButton, settings.showPreviousButton);
            updateFullscreenIcon(settings.showControls);
            setViewEnabledVisible(safetyCountDownView, isSafetyModeViewable());
            // Titles show when either flag is set; setTitleTextVisibility reads this.settings,
            // which at this point still holds the settings of the previous bind.
            setTitleTextVisibility(settings.showBackButton || settings.showLive);

            // With showCaptionButton both track buttons are hidden; otherwise they stay visible
            // with their icons shown enabled or greyed by flag. In both cases the skip buttons are
            // enabled only in display mode 2.
            if (settings.showCaptionButton) {
                setViewEnabledState(nextTrackButton, false);
                setViewEnabledState(prevTrackButton, false);
                setViewEnabledState(skipNextButton, settings.displayMode == 2);
                setViewEnabledState(skipPrevButton, settings.displayMode == 2);
            } else {
                setViewEnabledWithIcon(nextTrackButton, settings.enableDoubleTapSeek);
                setViewEnabledWithIcon(prevTrackButton, settings.showRewindButton);
                setViewEnabledState(skipNextButton, settings.displayMode == 2);
                setViewEnabledState(skipPrevButton, settings.displayMode == 2);
            }
            setViewEnabledState(replayButton, settings.showCastButton && settings.showCaptionButton);

            // In dual layout mode touches on the layouts feed the gesture detector for tap,
            // double-tap and long-press seeking; otherwise a plain click toggles the controls.
            // Each mode clears the other mode's listeners on the three layouts, while
            // layoutCompact is changed only in click mode.
            if (isDualLayoutMode(settings)) {
                layoutPortrait.setOnClickListener(null);
                layoutLandscape.setOnClickListener(null);
                layoutDefault.setOnClickListener(null);
                layoutPortrait.setOnTouchListener(this::onTouchLeft);
                layoutLandscape.setOnTouchListener(this::onTouchCenter);
                layoutDefault.setOnTouchListener(this::onTouchRight);
            } else {
                layoutPortrait.setOnTouchListener(null);
                layoutLandscape.setOnTouchListener(null);
                layoutDefault.setOnTouchListener(null);
                layoutCompact.setOnTouchListener(null);
                layoutPortrait.setOnClickListener(this::onLeftClick);
                layoutLandscape.setOnClickListener(this::onCenterClick);
                layoutDefault.setOnClickListener(this::onRightClick);
                layoutCompact.setOnClickListener(this::onExtraClick);
            }
            // Rewind and forward buttons are usable only in dual layout mode.
            setViewEnabledState(rewindButton, isDualLayoutMode(settings));
            setViewEnabledState(forwardButton, isDualLayoutMode(settings));

            // updatePlayButtonIcon uses playPauseButton without a null check, so this branch needs
            // a layout that contains one.
            updatePlayButtonIcon();

            // The play button and loading indicator swap on showBrightness: while it is set the
            // indicator shows and the button is hidden.
            setViewEnabledState(playPauseButton, settings.showTimeInfo && !settings.showBrightness);
            setViewEnabledState(loadingIndicator, settings.showBrightness);

            if (liveSeekBar != null) {
                // liveSeekBar is hidden first; when it is also mainSeekBar, updateSeekBarThumb
                // just below sets its visibility again.
                liveSeekBar.setVisibility(View.GONE);
                liveThumbView.setVisibility(View.GONE);

                if (settings.showEpisodeInfo) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) liveSeekBar.getLayoutParams();
                    layoutParams.setMarginEnd((int) getResources().getDimension(2131166365));
                    liveSeekBar.setLayoutParams(layoutParams);
                }
            }

            // The bar is visible when showCastButton is set and showProgressBar is not, and
            // draggable when showSeekPreview is set; the thumb is drawn only when both hold, which
            // is exactly dual layout mode.
            updateSeekBarThumb(settings.showCastButton &&
                    !settings.showProgressBar, settings.showSeekPreview);

            // With showEpisodeInfo the time texts are GONE and the live container and remaining
            // time are shown; without it the time texts show and the live items are INVISIBLE.
            // When the bar itself is hidden, all of them are INVISIBLE.
            if (settings.showCastButton && !settings.showProgressBar) {
                if (settings.showEpisodeInfo) {
                    setViewEnabledVisible(currentTimeText, false);
                    setViewEnabledVisible(durationText, false);
                    setViewEnabledVisible(elapsedText, false);
                    setViewEnabledVisible(liveContainer, true);
                    setViewEnabledVisible(remainingTimeText, true);
                    setViewEnabledVisible(liveButton, playbackControlsVisible);
                } else {
                    setViewEnabledState(currentTimeText, true);
                    setViewEnabledState(durationText, true);
                    setViewEnabledState(elapsedText, true);
                    setViewEnabledState(liveContainer, false);
                    setViewEnabledState(remainingTimeText, false);
                    setViewEnabledState(liveButton, false);
                }
            } else {
                setViewEnabledState(currentTimeText, false);
                setViewEnabledState(durationText, false);
                setViewEnabledState(elapsedText, false);
                setViewEnabledState(liveContainer, false);
                setViewEnabledState(remainingTimeText, false);
                setViewEnabledState(liveButton, false);
            }

            // Reapplies the stored duration and position to the current bars; setCurrentTime
            // ignores a value equal to the stored one, so the position reaches new bars only
            // through setSeekBarsWithDuration, which resets the field first.
            setDuration(durationMs);
            setCurrentTime(currentPositionMs);

            // The channel carousel is shown only with channels and without episode info; while it
            // is shown the bottom panel is moved down by a dimension resource, otherwise its
            // offset returns to 0.
            boolean shouldEnableSkipButtons = settings.showSkipButtons && !settings.showEpisodeInfo;

            setViewEnabledState(channelRecyclerView, shouldEnableSkipButtons);
            setViewEnabledState(multiAngleView, settings.showQualityButton);

            if (bottomPanel != null) {
                setViewEnabledState(bottomPanel, true);
                if (shouldEnableSkipButtons) {
                    bottomPanel.setTranslationY(getResources().getDimensionPixelSize(2131166345));
                } else {
                    bottomPanel.setTranslationY(0.0f);
                }
                // With all five flags set, the bottom panel's ConstraintSet puts nextEpisodeView
                // in visibility mode 1, otherwise mode 0; these are ConstraintSet's
                // VISIBILITY_MODE_IGNORE and VISIBILITY_MODE_NORMAL, so in mode 1 applying the set
                // no longer overrides the visibility set on the view. bottomPanel must be a
                // ConstraintLayout for the casts.
                if (nextEpisodeView != null
                    && settings.autoHide
                    && settings.showNextButton
                    && settings.keepScreenOn
                    && settings.showBackground
                    && settings.enableDoubleTapSeek
                ) {
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone((ConstraintLayout) bottomPanel);
                    constraintSet.setVisibilityMode(nextEpisodeView.getId(), 1);
                    constraintSet.applyTo((ConstraintLayout) bottomPanel);
                } else if (nextEpisodeView != null) {
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone((ConstraintLayout) bottomPanel);
                    constraintSet.setVisibilityMode(nextEpisodeView.getId(), 0);
                    constraintSet.applyTo((ConstraintLayout) bottomPanel);
                }
            }

            // nextEpisodeView shows only with autoHide and without showSpeedControl.
            setViewEnabledVisible(nextEpisodeView, settings.autoHide && !settings.showSpeedControl);
            // The rate and episodes labels take their text from settings.titleText and
            // settings.subtitleText; the rate text is first wrapped in a format string resource.
            setPlaybackRateText(settings.titleText);
            setViewEnabledVisible(episodeView, settings.showNextButton);
            setEpisodesButtonText(settings.subtitleText);
            setViewEnabledVisible(speedView, settings.keepScreenOn);
            setViewEnabledVisible(nextEpisodeContainer, settings.showBackground);
            setViewEnabledVisible(skipEpisodeContainer, settings.enableDoubleTapSeek);

            // showSettingsButton hides the five text labels and leaves their buttons alone.
            if (settings.showSettingsButton) {
                setViewEnabledVisible(playbackRateText, false);
                setViewEnabledVisible(episodesLabel, false);
                setViewEnabledVisible(speedLabel, false);
                setViewEnabledVisible(chapterLabel, false);
                setViewEnabledVisible(secondaryLabel, false);
            } else {
                setViewEnabledVisible(playbackRateText, true);
                setViewEnabledVisible(episodesLabel, true);
                setViewEnabledVisible(speedLabel, true);
                setViewEnabledVisible(chapterLabel, true);
                setViewEnabledVisible(secondaryLabel, true);
            }

            // On tablets without the overlay layout the buttons are fitted after the next layout
            // pass: posting on likeButton delays layoutControlButtons until widths such as the
            // progress bar's are known, and by then this.settings holds the new settings.
            if (Utils.isTablet() && !settings.showOverlay) {
                if (likeButton != null) {
                    likeButton.post(() -> layoutControlButtons());
                }
            }
        }
        // Stored last, so every helper above that reads this.settings saw the previous value.
        this.settings = settings;
    }

    /**
     * The mode that enables the rewind and forward buttons, the seek thumb, touch gestures and
     * rightBottomControls.
     */
    private boolean isDualLayoutMode(PlayerControllerSettings settings) {
        return settings.showCastButton &&
                !settings.showProgressBar &&
                settings.showSeekPreview;
    }

    /**
     * True only when safety mode is enabled and its state is both active and expired; bindSettings
     * shows the countdown view on that result.
     */
    private boolean isSafetyModeViewable() {
        if (!SafetyModeController.getInstance().isEnabled()) {
            return false;
        }
        final SafetyModeState safetyModeState = SafetyModeController.getInstance().getState();
        return safetyModeState.isActive() && safetyModeState.isExpired();
    }

    private void updateFullscreenIcon(boolean isFullscreen) {
        if (fullscreenButton == null) {
            return;
        }
        if (isFullscreen) {
            fullscreenButton.setImageResource(2131231262);
        } else {
            fullscreenButton.setImageResource(2131231263);
        }
    }

    /**
     * Shows or hides the primary control group chosen from this.settings and sets every other
     * group that exists to GONE. Mode 1 keeps leftControls; modes 2 and 3 keep rightControls when
     * a title is shown or outside dual mode, and rightBottomControls in dual mode; any other mode
     * has no primary group. false makes the primary INVISIBLE, so it keeps its space.
     */
    private void setBottomPanelVisible(boolean exclusiveVisible) {
        int displayMode = settings.displayMode;
        View primaryView;
        View[] hiddenViews;
        if (displayMode == 1) {
            primaryView = leftControls;
            hiddenViews = new View[]{rightControls, rightBottomControls};
        } else if (displayMode == 2 || displayMode == 3) {
            if (settings.showTitle) {
                primaryView = rightControls;
                hiddenViews = new View[]{leftControls};
            } else if (isDualLayoutMode(settings)) {
                primaryView = rightBottomControls;
                hiddenViews = new View[]{leftControls, rightControls};
            } else {
                primaryView = rightControls;
                hiddenViews = new View[]{leftControls, rightBottomControls};
            }
        } else {
            primaryView = null;
            hiddenViews = new View[]{leftControls, rightControls, rightBottomControls};
        }

        if (primaryView != null) {
            primaryView.setVisibility(exclusiveVisible ? View.VISIBLE : View.INVISIBLE);
        }

        for (View view : hiddenViews) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    private void updateSeekBarThumb(boolean visible, boolean enabled) {
        if (mainSeekBar == null) {
            return;
        }
        // mutate gives this bar its own thumb drawable state, so the alpha change does not reach
        // other drawables loaded from the same resource. Alpha 0 hides the thumb while the bar may
        // stay visible.
        mainSeekBar.getThumb().mutate().setAlpha(visible && enabled ? 255 : 0);
        setViewVisibilityState(mainSeekBar, visible, enabled);
        if (subSeekBar != null) {
            subSeekBar.setEnabled(visible && enabled);
        }
    }

    /**
     * Fade status 2 and 4 count as hidden: from there pending rewind/forward animations are
     * cancelled and the controls shown; from any other status the controls hide at once, without
     * consulting shouldKeepControls.
     */
    private void toggleControls() {
        int fadeState = fadeAnimator.getStatus();
        if (fadeState != 2 && fadeState != 4) {
            hideControlsNow();
        } else {
            rewindForwardController.cancelAnimations();
            rewindForwardController.resetButtonState();
            showControls();
        }
    }

    /**
     * GONE variant: the view gives up its layout space. setViewEnabledState and
     * setViewVisibilityState use INVISIBLE instead, which keeps it.
     */
    private void setViewEnabledVisible(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        if (enabled) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Always visible; only the enabled flag and, for images, the icon's enabled look change.
     */
    private void setViewEnabledWithIcon(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        view.setVisibility(View.VISIBLE);
        if (view instanceof ImageView) {
            LayoutUtils.setImageEnabledState(getContext(), (ImageView) view, enabled);
        }
    }

    private void setViewEnabledState(View view, boolean visible) {
        setViewVisibilityState(view, visible, visible);
    }

    /**
     * visible and enabled are set independently, so a bar can be shown but not draggable.
     */
    private void setViewVisibilityState(View view, boolean visible, boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Blocks repeated taps on the same view for 500 ms; the Handler is created on the calling
     * thread's looper, which for clicks is the main thread.
     */
    private void disableTemporarily(View view) {
        if (view == null) {
            return;
        }
        view.setEnabled(false);
        new Handler().postDelayed(() -> enableView(view), 500L);
    }

    private static void enableView(View view) {
        view.setEnabled(true);
    }

    private void onRewindClick(View view) {
        onRewindForwardButton((RewindButton) view, 1, GestureType.SINGLE_TAP);
    }

    private void onForwardClick(View view) {
        onRewindForwardButton((ForwardButton) view, 2, GestureType.SINGLE_TAP);
    }

    /**
     * The three touch callbacks hand every event to the same gesture detector; its result tells
     * the framework whether the touch was consumed.
     */
    private boolean onTouchLeft(View view, MotionEvent motionEvent) {
        return gestureDetector.handleTouch(view, motionEvent);
    }

    private boolean onTouchCenter(View view, MotionEvent motionEvent) {
        return gestureDetector.handleTouch(view, motionEvent);
    }

    private boolean onTouchRight(View view, MotionEvent motionEvent) {
        return gestureDetector.handleTouch(view, motionEvent);
    }

    /**
     * In click mode each of the four layouts toggles the controls in the same way.
     */
    private void onLeftClick(View view) {
        toggleControls();
    }

    private void onCenterClick(View view) {
        toggleControls();
    }

    private void onRightClick(View view) {
        toggleControls();
    }

    private void onExtraClick(View view) {
        toggleControls();
    }

    /**
     * Collects, by id, the groups to fade from each of the four layouts. Only the ids searched in
     * a layout fade there, e.g. the channel carousel only in layoutPortrait and layoutLandscape
     * and the stop button only in layoutCompact.
     */
    private List<View> getFadeViews() {
        List<View> fadeViews = new ArrayList<>();
        if (layoutDefault != null) {
            fadeViews.add(layoutDefault.findViewById(R.id.leftControls));
            fadeViews.add(layoutDefault.findViewById(R.id.rightControls));
            fadeViews.add(layoutDefault.findViewById(R.id.rightBottomControls));
            fadeViews.add(layoutDefault.findViewById(R.id.seekBarContainer));
            fadeViews.add(layoutDefault.findViewById(R.id.screenModeButton));
            fadeViews.add(layoutDefault.findViewById(R.id.titleView));
            fadeViews.add(layoutDefault.findViewById(R.id.exo_progress));
            fadeViews.add(layoutDefault.findViewById(R.id.settingsContainer));
            fadeViews.add(layoutDefault.findViewById(R.id.loadingIndicator));
        }
        if (layoutPortrait != null) {
            fadeViews.add(layoutPortrait.findViewById(R.id.leftControls));
            fadeViews.add(layoutPortrait.findViewById(R.id.rightControls));
            fadeViews.add(layoutPortrait.findViewById(R.id.rightBottomControls));
            fadeViews.add(layoutPortrait.findViewById(R.id.seekBarContainer));
            fadeViews.add(layoutPortrait.findViewById(R.id.screenModeButton));
            fadeViews.add(layoutPortrait.findViewById(R.id.titleView));
            fadeViews.add(layoutPortrait.findViewById(R.id.exo_progress));
            fadeViews.add(layoutPortrait.findViewById(R.id.channelRecyclerView));
            fadeViews.add(layoutPortrait.findViewById(R.id.bottomPanel));
            fadeViews.add(layoutPortrait.findViewById(R.id.multiAngleView));
        }
        if (layoutLandscape != null) {
            fadeViews.add(layoutLandscape.findViewById(R.id.leftControls));
            fadeViews.add(layoutLandscape.findViewById(R.id.rightControls));
            fadeViews.add(layoutLandscape.findViewById(R.id.seekBarLayout));
            fadeViews.add(layoutLandscape.findViewById(R.id.exo_progress));
            fadeViews.add(layoutLandscape.findViewById(R.id.channelRecyclerView));
            fadeViews.add(layoutLandscape.findViewById(R.id.multiAngleView));
        }
        if (layoutCompact != null) {
            fadeViews.add(layoutCompact.findViewById(R.id.stopButton));
            fadeViews.add(layoutCompact.findViewById(R.id.nextEpisodeContainer));
        }
        return fadeViews;
    }

    // 0: none, 1: play, 2: pause, 3: replay
    private int getPlayButtonCommand() {
        int command;
        // State 3 gives pause while playing and play otherwise, state 4 gives replay, and any
        // other state gives 0, which means no icon and no action. An error overrides everything:
        // state 3 with isPlaying true and a stored error still returns 3.
        if (playerState == 3) {
            command = isPlaying ? 2 : 1;
        } else if (playerState == 4) {
            command = 3;
        } else {
            command = 0;
        }
        return playerError == null ? command : 3;
    }

    /**
     * Returns true for the two controller messages so the handler treats them as consumed.
     */
    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_SHOW_CONTROLLER:
                showControls();
                return true;
            case MESSAGE_HIDE_CONTROLLER:
                hideControls();
                return true;
        }
        return false;
    }

    /**
     * Receives the offset from RewindForwardViewController after a rewind or forward action and
     * seeks by it.
     */
    private void onRewindForwardOffset(long offset) {
        Log.i(TAG, "onRewindForward : offset=" + offset);
        seekByOffset(offset);
    }

    /**
     * Seeks to the stored durationMs, the right end of the seek bars; setSeekBarsWithDuration
     * wires it to the live button, the remaining-time text and the live container.
     */
    private void onSeekToClick(View view) {
        controlDispatcher.dispatchSeekTo(playbackController, durationMs);
    }

    /**
     * Shared path for rewind/forward button clicks and gestures: a null button or context does
     * nothing; an analytics event is sent for the side tapped; then the ripple starts for
     * buttonType (1 rewind, 2 forward) and the controller animates the button, its listener
     * delivering seek offsets to onRewindForwardOffset.
     */
    private void onRewindForwardButton(RewindForwardButton button, int buttonType, GestureType gestureType) {
        Context context = getContext();
        if (button == null || context == null) {
            return;
        }
        // Unlike onClick, this does not stop after revealing, so the first tap on hidden controls
        // also seeks.
        if (!button.isLabelVisible()) {
            showControlsIfHidden();
        }

        if (button instanceof RewindButton) {
            sendFaEvent(322, context.getString(2131821127), null);
        } else {
            sendFaEvent(323, context.getString(2131821115), null);
        }

        rippleAnimationController.startAnimation(buttonType);
        rewindForwardController.startAnimation(button, gestureType);
    }

    /**
     * Both analytics helpers drop the event when no faEventListener is set, as after release.
     */
    private void sendFaEvent(int what, String button, Object param1) {
        if (faEventListener == null) {
            return;
        }
        faEventListener.onButtonEvent(what, button, param1);
    }

    private void sendFaEventWithLabel(int what, String button, Object param1, String label) {
        if (faEventListener == null) {
            return;
        }
        faEventListener.onButtonTapped(what, button, param1, label);
    }

    // Requests the controls to be shown; returns whether they were hidden before
    private boolean showControlsIfHidden() {
        int fadeState = fadeAnimator.getStatus();
        boolean wasHidden = fadeState == 2 || fadeState == 4;
        // Sent as a message rather than calling showControls, so it runs on the handler's looper
        // after work already queued there. The result is the status read before sending; callers
        // treat true as a reveal-only tap.
        handler.sendEmptyMessage(MESSAGE_SHOW_CONTROLLER);
        return wasHidden;
    }

    private synchronized void showControls() {
        Log.d(TAG, "fadeIn");
        // A fade-in starts unless the status is already 1, but each call queues one more delayed
        // hide either way.
        if (fadeAnimator.getStatus() != 1) {
            Log.d(TAG, "フェードイン実行");
            fadeAnimator.fadeIn();
        }
        Log.d(TAG, "フェードアウト発行");
        // Repeated shows extend the timer: shows at 0 ms and 2000 ms queue hides for 3000 ms and
        // 5000 ms; at 3000 ms the later message is still pending so hideControls returns, and at
        // 5000 ms none is left and the controls fade out.
        handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_HIDE_CONTROLLER),
                FADE_DELAY_MS);
    }

    /**
     * Controls stay while showProgressBar is set, a seek bar is being dragged (showVolume), the
     * channel carousel is moving, the player is in state 4, or it is not playing; e.g. after a
     * pause isPlaying is false, so each queued hide is dropped.
     */
    private boolean shouldKeepControls() {
        if (settings.showProgressBar) {
            return true;
        }
        if (settings.showVolume) {
            return true;
        }
        if (isChannelScrolling()) {
            return true;
        }
        return playerState == 4 || !isPlaying;
    }

    private synchronized void hideControls() {
        Log.d(TAG, "fadeOut");
        // Another hide is still queued, meaning showControls ran again after this message was
        // sent; that later message decides.
        if (handler.hasMessages(MESSAGE_HIDE_CONTROLLER)) {
            Log.d(TAG, "フェードアウト延長");
            return;
        }
        // A dropped hide leaves the controls up, and nothing queues another until the next
        // showControls.
        if (shouldKeepControls()) {
            Log.d(TAG, "フェードアウトキャンセル");
            return;
        }
        Log.d(TAG, "フェードアウト実行");
        fadeAnimator.fadeOut();
    }

    /**
     * Clamps the target into [0, durationMs]; the upper bound is skipped while durationMs is not
     * positive (unknown).
     * Example: position 95000, offset +10000, duration 100000 → seek to 100000; position 4000,
     * offset -10000 → seek to 0.
     */
    private void seekByOffset(long timeDiffMs) {
        if (playbackController == null) {
            return;
        }
        long targetMs = playbackController.getCurrentMsPosition() + timeDiffMs;
        long duration = durationMs;
        long seekPositionMs = Math.max(duration > 0L ? Math.min(targetMs, duration) : targetMs, 0L);
        controlDispatcher.dispatchSeekTo(playbackController, seekPositionMs);
        // The bars and position text show the clamped value at once, before the player reports it;
        // whenever the duration is known the value is clamped to the int durationMs, so the cast
        // keeps it.
        setCurrentTime((int) seekPositionMs);
    }

    private void setCastButtonEnability(boolean showCastButton) {
        if (castButtonWrapper == null) {
            return;
        }
        // The wrapper's enabled state and both of its visibility setters receive the same value.
        castButtonWrapper.setEnabled(showCastButton);
        if (showCastButton) {
            castButtonWrapper.setVisibilityWithRequest(View.VISIBLE);
            castButtonWrapper.setVisibilityWithPremise(View.VISIBLE);
        } else {
            castButtonWrapper.setVisibilityWithRequest(View.GONE);
            castButtonWrapper.setVisibilityWithPremise(View.GONE);
        }
    }

    private void setEpisodesButtonText(String text) {
        if (episodesLabel != null) {
            episodesLabel.setText(text);
        }
    }

    private void setOnLiveButtonClickListener(View.OnClickListener clickListener) {
        if (liveButton != null) {
            liveButton.setOnClickListener(clickListener);
        }
        if (remainingTimeText != null) {
            remainingTimeText.setOnClickListener(clickListener);
        }
        if (liveContainer != null) {
            liveContainer.setOnClickListener(clickListener);
        }
    }

    private void setPlaybackRateText(String text) {
        if (playbackRateText != null) {
            // The text is inserted into a format string resource before display.
            playbackRateText.setText(getContext().getString(2131821889, text));
        }
    }

    private void setScreeModeChangeButtonImage(boolean showLive) {
        if (screenModeButton == null) {
            return;
        }
        if (showLive) {
            screenModeButton.setImageResource(2131231482);
        } else {
            screenModeButton.setImageResource(2131231483);
        }
    }

    /**
     * Exactly one of the two settings containers is shown; when either container is missing,
     * neither is touched.
     */
    private void setSettingButton(boolean showOverlayFlagA) {
        if (settingsContainer == null || settingsAltContainer == null) {
            return;
        }

        if (showOverlayFlagA) {
            setViewEnabledVisible(settingsContainer, false);
            setViewEnabledVisible(settingsAltContainer, true);
        } else {
            setViewEnabledVisible(settingsContainer, true);
            setViewEnabledVisible(settingsAltContainer, false);
        }
    }

    /**
     * The border tint and the text color both use the color SafetyModeUtil picks for the remaining
     * time, and the text shows that time formatted by DateUtil.
     */
    private void setupSafetyCountDownView(long remainingTimeMs) {
        final int strokeColor = SafetyModeUtil.getSafetyModeColor(getContext(), remainingTimeMs);
        final ImageView filterBorderView = (ImageView) safetyCountDownView.findViewById(R.id.round_border);
        if (filterBorderView != null) {
            filterBorderView.setColorFilter(strokeColor);
        }
        final TextView countDownText = (TextView) safetyCountDownView.findViewById(R.id.safety_count_down);
        if (countDownText != null) {
            countDownText.setText(DateUtil.formatDuration(remainingTimeMs));
            countDownText.setTextColor(strokeColor);
        }
    }

    /**
     * Returns shouldKeepControls and, when it is true, also requests the controls; false means the
     * controls are free to hide.
     */
    public boolean shouldInterceptBack() {
        boolean shouldKeep = shouldKeepControls();
        if (shouldKeep) {
            showControlsIfHidden();
        }
        return shouldKeep;
    }

    /**
     * Adapter callback for a channel tap: while the controls are hidden the tap only reveals them
     * and returns false; otherwise it sends an analytics event with the channel name, forwards to
     * channelHeaderListener and returns true.
     */
    @Override
    public boolean onChannelSelected(int position, LinearChannel linearChannel) {
        if (showControlsIfHidden()) {
            return false;
        }
        sendFaEvent(316, linearChannel.name, null);
        if (channelHeaderListener != null) {
            channelHeaderListener.onChannelSelected(position, linearChannel);
        }
        return true;
    }

    /**
     * Drops pending delayed hides and fades out immediately, without consulting
     * shouldKeepControls; toggleControls relies on this to hide on demand.
     */
    public synchronized void hideControlsNow() {
        Log.d(TAG, "fadeOutNow");
        handler.removeMessages(MESSAGE_HIDE_CONTROLLER);
        Log.d(TAG, "フェードアウトすぐに実行");
        fadeAnimator.fadeOut();
    }

    /**
     * Undoes the constructor's EventBus registration and clears the external listeners, the cast
     * button listener and the player listener. Without it the default EventBus and the player keep
     * references to this view.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        setCommonClickListener(null);
        setControllerEventListener(null);
        setSeekBarChangeListener(null);
        setOnLiveButtonClickListener(null);
        setLinearChannelHeaderListener(null);
        setLinearChannelScrollListener(null);
        setFaEventListener(null);
        if (castButtonWrapper != null) {
            Utils.clearCastButtonListener(castButtonWrapper);
        }
        setPlayerController(null);
    }

    /**
     * Forwarding point for analytics events from children that received this view as their
     * FAEventListener, such as the cast button.
     */
    @Override
    public void onButtonEvent(int what, String category, Object params) {
        if (faEventListener != null) {
            faEventListener.onButtonEvent(what, category, params);
        }
    }

    /**
     * Shared click handler for the views wired in initViews, routed by id. After the reveal check
     * below, it sends an analytics event where one is defined and then either dispatches a player
     * command through controlDispatcher or notifies controllerEventListener.
     */
    @Override
    public void onClick(View view) {
        Context context = getContext();
        if (view == null || context == null) {
            return;
        }
        // Disabling comes before the reveal check, so even a reveal-only tap blocks the view for
        // 500 ms.
        disableTemporarily(view);
        if (showControlsIfHidden()) {
            return;
        }
        int id = view.getId();
        switch (id) {
            case R.id.prevTrackButton:
            case R.id.skipPrevButton:
                // Both buttons issue the same command and differ only in their analytics label;
                // the next-track pair below works the same way.
                if (id == R.id.prevTrackButton) {
                    sendFaEvent(310, context.getString(2131821110), null);
                } else {
                    sendFaEvent(310, context.getString(2131821111), null);
                }
                controlDispatcher.dispatchSkipPrevious();
                break;
            case R.id.stopButton:
                sendFaEvent(301, context.getString(2131821093), null);
                controlDispatcher.dispatchStop();
                break;
            case R.id.favoriteButton:
                if (controllerEventListener != null) {
                    controllerEventListener.onSelectToggled(!view.isSelected());
                }
                break;
            case R.id.likeButton:
                sendFaEvent(306, context.getString(2131821112), null);
                if (controllerEventListener != null) {
                    controllerEventListener.onShareClick();
                }
                break;
            case R.id.lockButton:
                sendFaEvent(304, context.getString(2131821113), null);
                if (controllerEventListener != null) {
                    controllerEventListener.onLockClick();
                }
                break;
            case R.id.settingsButton:
                sendFaEvent(302, context.getString(2131821117), null);
                if (controllerEventListener != null) {
                    controllerEventListener.onQualityClick();
                }
                break;
            case R.id.nextTrackButton:
            case R.id.skipNextButton:
                if (id == R.id.nextTrackButton) {
                    sendFaEvent(311, context.getString(2131821119), null);
                } else {
                    sendFaEvent(311, context.getString(2131821120), null);
                }
                controlDispatcher.dispatchSkipNext();
                break;
            case R.id.playPauseButton:
                // The action follows the icon chosen by getPlayButtonCommand: 1 plays, 2 pauses, 3
                // hands off to onPlayClick, and 0 does nothing.
                switch (getPlayButtonCommand()) {
                    case 1:
                        sendFaEvent(312, context.getString(2131821123), null);
                        controlDispatcher.dispatchPlay(playbackController);
                        break;
                    case 2:
                        sendFaEvent(313, context.getString(2131821122), null);
                        controlDispatcher.dispatchPause(playbackController);
                        break;
                    case 3:
                        sendFaEvent(314, context.getString(2131821125), null);
                        if (controllerEventListener != null) {
                            controllerEventListener.onPlayClick();
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.replayButton:
                // Seeks to 0 directly, without an analytics event.
                controlDispatcher.dispatchSeekTo(playbackController, 0L);
                break;
            case R.id.screenModeButton:
                sendFaEvent(303, context.getString(2131821118), null);
                if (controllerEventListener != null) {
                    controllerEventListener.onScreenModeClick();
                }
                break;
            case R.id.settingsContainer:
                // settingsContainer and nextRecordButton send the same analytics event but call
                // different listener methods.
                sendFaEventWithLabel(305, context.getString(2131821129), null, context.getString(2131821202));
                if (controllerEventListener != null) {
                    controllerEventListener.onSettingsClick();
                }
                break;
            case R.id.nextRecordButton:
                sendFaEventWithLabel(305, context.getString(2131821129), null, context.getString(2131821202));
                if (controllerEventListener != null) {
                    controllerEventListener.onNextRecordClick();
                }
                break;
            case R.id.fullscreenButton:
                sendFaEvent(307, context.getString(2131821131), null);
                if (controllerEventListener != null) {
                    controllerEventListener.onFavoriteClick();
                }
                break;
            case R.id.episodeBtn:
                sendFaEventWithLabel(304, context.getString(2131821113), null, context.getString(2131821198));
                if (controllerEventListener != null) {
                    controllerEventListener.onLockClick();
                }
                break;
            case R.id.nextEpisodeContainer:
                sendFaEventWithLabel(321, context.getString(2131821116), null, context.getString(2131821199));
                if (controllerEventListener != null) {
                    controllerEventListener.onEpisodesClick();
                }
                break;
            case R.id.skipEpisodeContainer:
                sendFaEventWithLabel(311, context.getString(2131821121), null, context.getString(2131821200));
                // Dispatches skip-next like skipNextButton, with its own analytics label.
                controlDispatcher.dispatchSkipNext();
                break;
            case R.id.nextEpisode:
                sendFaEventWithLabel(319, context.getString(2131821124), null, context.getString(2131821201));
                if (controllerEventListener != null) {
                    controllerEventListener.onNextEpisodeClick();
                }
                break;
            case R.id.speedBtn:
                sendFaEventWithLabel(320, context.getString(2131821130), null, context.getString(2131821203));
                if (controllerEventListener != null) {
                    controllerEventListener.onSpeedClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the list even without a multi-angle view so initViews can replay it. The layout work
     * is posted on playPauseButton so it runs after a layout pass, when global rects are known;
     * topOffset is the gap from the play button's bottom to the screen mode button's top, e.g. 900
     * − 600 = 300 px.
     */
    public void setChannelListItems(List items, boolean autoOpen) {
        channelList = items;
        if (multiAngleView == null) {
            return;
        }
        playPauseButton.post(new Runnable() {
            @Override
            public void run() {
                if (multiAngleView == null) {
                    return;
                }
                Rect playButtonRect = new Rect();
                playPauseButton.getGlobalVisibleRect(playButtonRect);

                Rect screenModeRect = new Rect();
                screenModeButton.getGlobalVisibleRect(screenModeRect);

                int topOffset = screenModeRect.top - playButtonRect.bottom;

                multiAngleView.setMediaListWithSettings(channelList, settings, topOffset);
                // A non-empty list turns showQualityButton on and the rebind shows multiAngleView;
                // a null or empty list turns it off.
                boolean hasItems = channelList != null && channelList.size() != 0;
                settings.setShowQualityButton(hasItems);
                bindSettings(settings);
            }
        });
    }

    public void setCommonClickListener(CommonClickListener commonClickListener) {
        this.commonClickListener = commonClickListener;
    }

    public void setControlDispatcher(STRControlDispatcher controlDispatcher) {
        this.controlDispatcher = controlDispatcher != null ? controlDispatcher : new DefaultControlDispatcher();
    }

    public void setControllerEventListener(ControllerEventListener controllerEventListener) {
        this.controllerEventListener = controllerEventListener;
    }

    /**
     * Negative values are ignored, so an unknown position keeps the current one. Repeated values
     * are skipped, and nothing is stored until both seek bars exist.
     */
    public void setCurrentTime(int currentTimeMs) {
        if (currentTimeMs < 0) {
            return;
        }
        if (currentPositionMs == currentTimeMs) {
            return;
        }
        if (mainSeekBar == null || liveSeekBar == null) {
            return;
        }

        currentPositionMs = currentTimeMs;
        // The bars share one millisecond scale because setDuration gives them the same max.
        mainSeekBar.setProgress(currentTimeMs);
        liveSeekBar.setProgress(currentTimeMs);

        if (subSeekBar != null) {
            subSeekBar.setProgress(currentTimeMs);
        }

        if (currentTimeText != null) {
            currentTimeText.setText(Utils.formatDuration(currentTimeMs));
        }

    }

    /**
     * Zero or negative durations are ignored, so an unknown duration keeps the last known one;
     * setSeekBarsWithDuration puts that on the new bars.
     */
    public void setDuration(int durationMs) {
        if (durationMs <= 0) {
            return;
        }
        if (mainSeekBar == null || liveSeekBar == null) {
            return;
        }
        // Stored only once the bars exist, so a duration that arrives before any bar is dropped.
        this.durationMs = durationMs;
        mainSeekBar.setMax(durationMs);
        liveSeekBar.setMax(durationMs);
        if (subSeekBar != null) {
            subSeekBar.setMax(durationMs);
        }
        if (durationText != null) {
            durationText.setText(Utils.formatDuration(durationMs));
        }
    }

    public void setFaEventListener(FAEventListener faEventListener) {
        this.faEventListener = faEventListener;
    }

    public void setLinearChannelHeaderListener(LinearChannelHeaderAdapter.LinearChannelHeaderListener listener) {
        channelHeaderListener = listener;
    }

    /**
     * Also stored so initViews can add it to the recycler of a later layout; a null listener only
     * clears the stored one.
     */
    public void setLinearChannelScrollListener(RecyclerView.OnScrollListener listener) {
        channelScrollListener = listener;
        if (channelRecyclerView != null && listener != null) {
            channelRecyclerView.addOnScrollListener(listener);
        }
    }

    /**
     * Marks liveIndicator selected in live mode; setLiveButton and onDvrLiveStateChangeEvent call
     * this.
     */
    public void setLiveTextThumb(boolean isLiveMode) {
        if (liveIndicator != null) {
            liveIndicator.setSelected(isLiveMode);
        }
    }

    /**
     * This view is added as a player listener, so state changes and errors update the controls. It
     * leaves the controller it was listening to.
     */
    public void setPlayerController(STRPlayBackController playBackController) {
        if (playbackController != null) {
            playbackController.removePlayerListener(this);
        }
        this.playbackController = playBackController;
        if (playbackController != null) {
            playbackController.addPlayerListener(this);
        }
    }

    /**
     * This view, not the given listener, is registered on the bar: on subSeekBar when one exists,
     * otherwise on mainSeekBar. Its callbacks forward to the stored listener, and onTouch lets a
     * first touch on hidden controls only reveal them.
     */
    public void setSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBarChangeListener = listener;
        if (subSeekBar != null) {
            subSeekBar.setOnSeekBarChangeListener(this);
            subSeekBar.setOnTouchListener(this);
        } else if (mainSeekBar != null) {
            mainSeekBar.setOnSeekBarChangeListener(this);
            mainSeekBar.setOnTouchListener(this);
        }
    }

    /**
     * Null bars make liveSeekBar the main bar, with no sub bar.
     */
    public void setSeekBars(SeekBar mainSeekbar, SeekBar subSeekbar) {
        setSeekBarsWithDuration(mainSeekbar, subSeekbar, -1, -1);
    }

    /**
     * Swaps the seek bars in use: the old main bar is hidden and its enabled state carried over, a
     * null mainSeekbar falls back to liveSeekBar, and the container height comes from a dimension
     * resource for each case. Duration and position fall back to the stored values unless given as
     * positive and non-negative numbers.
     */
    public void setSeekBarsWithDuration(SeekBar mainSeekbar, SeekBar subSeekbar, int duration, int position) {
        boolean enabled = true;
        if (this.mainSeekBar != null) {
            this.mainSeekBar.setVisibility(View.GONE);
            enabled = this.mainSeekBar.isEnabled();
        }
        int height;
        if (mainSeekbar != null) {
            this.mainSeekBar = mainSeekbar;
            this.subSeekBar = subSeekbar;
            height = getResources().getDimensionPixelSize(2131166364);
        } else {
            this.mainSeekBar = liveSeekBar;
            this.subSeekBar = null;
            height = getResources().getDimensionPixelSize(2131166344);
        }
        if (seekBarContainer != null) {
            ViewGroup.LayoutParams layoutParams = seekBarContainer.getLayoutParams();
            layoutParams.height = height;
            seekBarContainer.setLayoutParams(layoutParams);
        }
        setViewEnabledState(this.mainSeekBar, enabled);
        setSeekBarChangeListener(seekBarChangeListener);
        // The live button, remaining-time text and live container now seek to the end of the bar.
        setOnLiveButtonClickListener(this::onSeekToClick);
        setDuration(duration > 0 ? duration : durationMs);
        int previousPositionMs = currentPositionMs;
        // The field is reset so setCurrentTime does not skip an unchanged value: stored 42000 with
        // position -1 becomes -1, then setCurrentTime(42000) applies 42000 to the new bars. When
        // the bars are missing, setCurrentTime returns early and the old value is restored below.
        currentPositionMs = -1;
        setCurrentTime(position >= 0 ? position : previousPositionMs);
        if (currentPositionMs < 0) {
            currentPositionMs = previousPositionMs;
        }
    }

    /**
     * The strings are applied through bindSettings, which calls setTitleTextVisibility.
     */
    public void setTitleAndSubtitle(String title, String subtitle) {
        titleString = title;
        subtitleString = subtitle;
        bindSettings(settings);
    }

    /**
     * true shows each non-empty text and sets null or empty ones to GONE; false hides both, as
     * GONE when settings.showTitle is set and otherwise as INVISIBLE so their space stays.
     */
    public void setTitleTextVisibility(boolean visibility) {
        if (titleText == null || subtitleText == null) {
            return;
        }
        if (visibility) {
            if (TextUtils.isEmpty(titleString)) {
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setText(titleString);
                titleText.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(subtitleString)) {
                subtitleText.setVisibility(View.GONE);
            } else {
                subtitleText.setText(subtitleString);
                subtitleText.setVisibility(View.VISIBLE);
            }
        } else if (settings.showTitle) {
            titleText.setVisibility(View.GONE);
            subtitleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.INVISIBLE);
            subtitleText.setVisibility(View.INVISIBLE);
        }
    }

    // Shrinks the visible control buttons when they do not fit into the available width
    private void layoutControlButtons() {
        View[] activeControls;
        // With showLive and showTitle nine buttons are counted, otherwise four; only VISIBLE ones
        // take part in the fit.
        if (settings.showLive && settings.showTitle) {
            activeControls = new View[] {
                    stopButton,
                    settingsButton,
                    screenModeButton,
                    castButtonWrapper,
                    settingsContainer,
                    favoriteButton,
                    likeButton,
                    fullscreenButton,
                    lockButton
            };
        } else {
            activeControls = new View[] {
                    settingsButton,
                    castButtonWrapper,
                    favoriteButton,
                    likeButton
            };
        }

        int containerSize = getResources().getDimensionPixelSize(2131166312);
        int totalControlsSize = 0;
        int visibleCount = 0;
        for (View v : activeControls) {
            if (v != null && v.getVisibility() == View.VISIBLE) {
                // Each visible button counts as one container size.
                totalControlsSize += containerSize;
                visibleCount++;
            }
        }

        int outerMargin = getResources().getDimensionPixelSize(2131166354);
        int buttonMargin = getResources().getDimensionPixelSize(2131166366);
        int sliderWidth;
        if (findViewById(R.id.exo_progress) != null) {
            sliderWidth = findViewById(R.id.exo_progress).getWidth();
        } else {
            sliderWidth = 0;
        }

        View centerViewToChange = null;
        View liveViewToChange;
        int totalMargin;
        int centerMargin;
        // With a title and live, margins are outerMargin on both sides of each button plus both
        // ends, then moved into centerMargin and buttonMargin while outerMargin becomes 0;
        // otherwise buttonMargin per button side plus outerMargin at both ends, with showLive
        // making buttonMargin equal outerMargin.
        if (settings.showTitle && settings.showLive) {
            centerViewToChange = findViewById(R.id.centerBottomControls);
            totalMargin = outerMargin * visibleCount * 2 + outerMargin * 2;
            liveViewToChange = null;
            centerMargin = outerMargin;
            buttonMargin = centerMargin;
            outerMargin = 0;
        } else {
            if (settings.showLive) {
                buttonMargin = outerMargin;
            }
            liveViewToChange = findViewById(R.id.liveControls);
            totalMargin = buttonMargin * visibleCount * 2 + outerMargin * 2;
            centerMargin = 0;
        }
        // Shrinking happens only when the progress bar has a width and buttons plus margins exceed
        // it. E.g. container 48, four visible, buttonMargin 8 and outerMargin 16 give 192 + 96 =
        // 288; with sliderWidth 200, size = (200 − 48) / 4 = 38, side margins 4 and cast scale 38
        // / 48 × 1.5 ≈ 1.19.
        if (sliderWidth != 0 && totalControlsSize + totalMargin > sliderWidth) {
            if (settings.showTitle && settings.showLive && centerViewToChange != null) {
                // The group around the buttons has its margins halved as well.
                int halfMargin = centerMargin / 2;
                LinearLayout.LayoutParams centerParams = (LinearLayout.LayoutParams) centerViewToChange.getLayoutParams();
                centerParams.leftMargin = halfMargin;
                centerParams.rightMargin = halfMargin;
                centerViewToChange.setLayoutParams(centerParams);
            } else if (liveViewToChange != null) {
                int halfMargin = outerMargin / 2;
                LinearLayout.LayoutParams liveParams = (LinearLayout.LayoutParams) liveViewToChange.getLayoutParams();
                liveParams.leftMargin = halfMargin;
                liveParams.rightMargin = halfMargin;
                liveViewToChange.setLayoutParams(liveParams);
            }
            int sideMargin = buttonMargin / 2;
            int size = (sliderWidth - totalMargin / 2) / visibleCount;
            // The cast button is also scaled, keeping the 1.5 factor from initViews relative to
            // its new size.
            float scale = (float) size / containerSize * 1.5f;
            for (View v : activeControls) {
                if (v != null && v.getVisibility() == View.VISIBLE) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
                    params.width = size;
                    params.height = size;
                    params.leftMargin = sideMargin;
                    params.rightMargin = sideMargin;
                    if (v instanceof MediaRouteButtonWrapper) {
                        v.setScaleX(scale);
                        v.setScaleY(scale);
                    }
                    v.setLayoutParams(params);
                }
            }
        }
    }

    void updatePlayButtonIcon() {
        // Command 0 clears the icon; playPauseButton must exist, since it is used without a null
        // check.
        int playButtonCommand = getPlayButtonCommand();
        int iconResId;
        if (playButtonCommand == 1) {
            iconResId = 2131231469;
        } else if (playButtonCommand == 2) {
            iconResId = 2131231592;
        } else if (playButtonCommand == 3) {
            iconResId = 2131231545;
        } else {
            iconResId = -1;
        }
        if (iconResId == -1) {
            playPauseButton.setImageDrawable(null);
        } else {
            playPauseButton.setImageResource(iconResId);
        }
    }

    /**
     * Stores the channels and index for later layouts; with a carousel present it loads them,
     * selects and scrolls to the index, and turns showSkipButtons on when the array is non-empty.
     * Without a carousel, showSkipButtons is turned off. Either way the settings are rebound,
     * which shows the carousel only with showSkipButtons and without showEpisodeInfo.
     */
    public void setChannelsAndIndex(LinearChannel[] linearChannels, int index) {
        channels = linearChannels;
        selectedChannelIndex = index;
        if (channelAdapter == null || channelRecyclerView == null) {
            settings.setShowSkipButtons(false);
        } else {
            channelAdapter.setChannels(linearChannels);
            channelAdapter.setSelectedIndex(index);
            channelAdapter.notifyDataSetChanged();
            channelRecyclerView.scrollToPosition(index);
            settings.setShowSkipButtons(linearChannels != null && linearChannels.length != 0);
        }
        bindSettings(settings);
    }

    /**
     * The index is stored only when a multi-angle view exists; initViews replays it into the next
     * one.
     */
    public void setMultiAngleIndex(int index) {
        if (multiAngleView == null) {
            return;
        }
        pendingChannelIndex = index;
        multiAngleView.setSelectedIndex(index);
    }

    public void updateSeekBarDependentViews() {
        // Hides the live items the seek thumb would run into; nothing happens while showSubtitle
        // is set.
        if (this.settings.showSubtitle) {
            return;
        }
        if (mainSeekBar != null && liveThumbView != null) {
            int thumbRight = mainSeekBar.getThumb().getBounds().right;
            // The thumb's bounds are in the bar's own coordinates and are compared directly with
            // liveThumbView's left edge.
            setViewEnabledVisible(liveThumbView, thumbRight <= liveThumbView.getLeft());
        }
        if (mainSeekBar != null && liveButton != null) {
            // Adding the bar's x moves the thumb edge into the parent's coordinates: thumb right
            // 500, bar x 40 and button left 520 give 540 > 520, so the live button hides. The
            // result is kept in playbackControlsVisible.
            playbackControlsVisible = !(mainSeekBar.getThumb().getBounds().right + mainSeekBar.getX() > liveButton.getLeft());
            setViewEnabledVisible(liveButton, playbackControlsVisible);
        }
    }

    /**
     * Public entry for new settings; it binds them through bindSettings, which also stores them.
     */
    public void updateSettings(PlayerControllerSettings preference) {
        bindSettings(preference);
    }

    /**
     * Adds more views to the fade and replaces the fade listener, so this view's own onFadeStart
     * and onFadeEnd stop being called.
     */
    public void setFadeViews(List views, FadeAnimator.AnimationStateListener listener) {
        if (views != null) {
            fadeAnimator.addViews(views);
        }
        fadeAnimator.setAnimationStateListener(listener);
    }

    /**
     * A null view falls back to liveThumbView. The live button's selection and liveIndicator
     * follow isLiveMode only while mainSeekBar is enabled, and the button shows only when
     * playbackControlsVisible is also true; otherwise it is INVISIBLE and disabled.
     */
    public void setLiveButton(ImageView liveButtonView, boolean isLiveMode) {
        if (liveButtonView != null) {
            liveButton = liveButtonView;
        } else {
            liveButton = liveThumbView;
        }

        if (mainSeekBar != null && mainSeekBar.isEnabled()) {
            setViewEnabledState(liveButton, playbackControlsVisible);
            liveButton.setSelected(isLiveMode);
            setLiveTextThumb(isLiveMode);
        } else {
            setViewEnabledState(liveButton, false);
        }
    }

    /**
     * This view listens to the sub bar when one exists, so its progress is copied into mainSeekBar
     * before the external listener sees it.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mainSeekBar != null && subSeekBar != null) {
            mainSeekBar.setProgress(progress);
        }
        if (seekBarChangeListener != null) {
            seekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    /**
     * Start of a drag: sends an analytics event, binds a copy with showVolume set, which hides
     * most controls and keeps them from fading, then requests the controls. The external listener
     * receives mainSeekBar even when the sub bar was touched.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar != null && seekBar.getContext() != null) {
            sendFaEvent(315, seekBar.getContext().getString(2131821128), null);
        }
        updateSettings(getCurrentSettings().setShowVolume(true));
        showControlsIfHidden();
        if (seekBarChangeListener != null && mainSeekBar != null) {
            seekBarChangeListener.onStartTrackingTouch(mainSeekBar);
        }
    }

    /**
     * Clears showVolume and binds the full controls again; the last bindSettings repeats that bind
     * with the same settings.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        updateSettings(getCurrentSettings().setShowVolume(false));
        if (seekBarChangeListener != null && mainSeekBar != null) {
            seekBarChangeListener.onStopTrackingTouch(mainSeekBar);
        }
        bindSettings(settings);
    }

    /**
     * Multi-angle item taps follow the same reveal-first rule before reaching commonClickListener.
     */
    @Override
    public void onItemClicked(Object param, EventTrackingParams trackingParams) {
        if (showControlsIfHidden()) {
            return;
        }
        if (commonClickListener != null) {
            commonClickListener.onItemClicked(param, trackingParams);
        }
    }

    /**
     * The fade callbacks are required by the interface and do nothing here.
     */
    @Override
    public void onFadeEnd(boolean isOnFadeInState) { }

    @Override
    public void onFadeStart(boolean isOnFadeInState) { }

    /**
     * Picks the layout: showOverlay gives layoutCompact, showLive with showTitle gives
     * layoutLandscape, showLive alone gives layoutPortrait, anything else gives layoutDefault.
     * removeAllViews leaves that layout as the only child, so findViewById in initViews resolves
     * its views.
     */
    public void setupLayout(PlayerControllerSettings preference) {
        // Stored before initViews, whose lookups depend on displayMode and showTitle.
        settings = preference;

        removeAllViews();
        if (preference.showOverlay) {
            addView(layoutCompact);
        } else {
            if (preference.showLive) {
                if (preference.showTitle) {
                    addView(layoutLandscape);
                } else {
                    addView(layoutPortrait);
                }
            } else {
                addView(layoutDefault);
            }
        }
        initViews();
    }

    /**
     * Any state other than idle counts, including settling after a fling; shouldKeepControls uses
     * it to keep the controls up while the carousel moves.
     */
    public boolean isChannelScrolling() {
        if (channelRecyclerView == null) {
            return false;
        }
        return channelRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
    }

    /**
     * Touch listener on the active seek bar: on ACTION_DOWN it returns true while the controls
     * were hidden, consuming the touch so the bar does not move, and false otherwise so dragging
     * proceeds.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return showControlsIfHidden();
        }
        return false;
    }

    /**
     * Returns a copy; changes reach the view only through updateSettings or setupLayout.
     */
    public PlayerControllerSettings getCurrentSettings() {
        return settings.copy();
    }

    /**
     * Delivered on the main thread by EventBus; marks the live thumb and the live indicator
     * selected while live.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDvrLiveStateChangeEvent(DvrLiveStateChangeEvent event) {
        if (liveThumbView != null) {
            liveThumbView.setSelected(event.getLive());
            setLiveTextThumb(event.getLive());
        }
    }

    /**
     * Refreshes the countdown color and text on each event; ignored when the attached layout has
     * no countdown view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSafetyModeViewLimitCountDownEvent(SafetyModeViewLimitCountDownEvent event) {
        if (safetyCountDownView == null) {
            return;
        }
        setupSafetyCountDownView(event.getRemainingTimeMs());
    }

    /**
     * Stores the state and play-when-ready flag, then binds a copy of the settings, which also
     * refreshes the play icon. State 3 clears a stored error, turns showProgressBar off and sends
     * an immediate hide request, which hideControls still drops while a delayed hide is pending or
     * the controls must stay. State 4 turns showProgressBar on and requests the controls.
     */
    @Override
    public void onPlayerStateChanged(boolean isPlayWhenReady, int playerState) {
        this.playerState = playerState;
        this.isPlaying = isPlayWhenReady;

        PlayerControllerSettings newSettings = this.settings.copy();
        switch (playerState) {
            case 3:
                playerError = null;
                newSettings.setShowProgressBar(false);
                handler.sendEmptyMessage(MESSAGE_HIDE_CONTROLLER);
                break;
            case 4:
                newSettings.setShowProgressBar(true);
                showControlsIfHidden();
                break;
            default:
                break;
        }
        bindSettings(newSettings);
    }

    /**
     * Keeps the error so the play button switches to the replay command, and sets showProgressBar
     * on the current settings, which also keeps the controls from hiding.
     */
    @Override
    public void onPlayerError(StreaksPlaybackException error) {
        playerError = error;
        settings.setShowProgressBar(true);
        bindSettings(settings);
    }

    public @interface CONTROLLER_TYPE {
    }

    /**
     * Each method has an empty default, so a listener overrides only the events it handles.
     */
    public interface ControllerEventListener {
        default void onQualityClick() { }
        default void onNextEpisodeClick() { }
        default void onSettingsClick() { }
        default void onEpisodesClick() { }
        default void onLockClick() { }
        default void onPlayClick() { }
        default void onFavoriteClick() { }
        default void onSpeedClick() { }
        default void onSelectToggled(boolean select) { }
        default void onScreenModeClick() { }
        default void onNextRecordClick() { }
        default void onShareClick() { }
    }

    /**
     * Fallback dispatcher: play, pause and seek call the controller directly and return true, so
     * they need a non-null controller; skip and stop do nothing and return false.
     */
    private static class DefaultControlDispatcher implements STRControlDispatcher {
        @Override
        public boolean dispatchPause(STRPlayBackController playBackController) {
            playBackController.pause();
            return true;
        }
        @Override
        public boolean dispatchPlay(STRPlayBackController playBackController) {
            playBackController.play();
            return true;
        }
        @Override
        public boolean dispatchSeekTo(STRPlayBackController playBackController, long positionMs) {
            playBackController.seekTo(positionMs);
            return true;
        }
        @Override
        public boolean dispatchSkipNext() {
            return false;
        }
        @Override
        public boolean dispatchSkipPrevious() {
            return false;
        }
        @Override
        public boolean dispatchStop() {
            return false;
        }
    }

    // phoneplayer: members the embedded player (StreaksPlayerFragment) calls.
    private int controllerFlags = -1;

    /** Shows the controls at once; they hide again after the usual delay. */
    public void showControlsNow() {
        // Calls showControls directly rather than through the handler message, so it runs at once
        // on the calling thread.
        showControls();
    }

    public void setControllerFlags(int flags) {
        controllerFlags = flags;
    }

    /** Lays the live button out again for the current seek bar and live state. */
    public void updateDvrLiveButton() {
        // Runs setLiveButton again with the current button and its selected state; with no live
        // button yet, liveThumbView is used and live mode is false.
        setLiveButton(liveButton, liveButton != null && liveButton.isSelected());
    }
}

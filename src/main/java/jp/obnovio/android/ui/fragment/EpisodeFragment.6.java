package jp.obnovio.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.List;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.EpisodeRecyclerAdapter;
import jp.obnovio.android.adapter.LinearChannelHeaderAdapter;
import jp.obnovio.android.adapter.MyListAdapter;
import jp.obnovio.android.adapter.holder.TitleViewHolder;
import jp.obnovio.android.adjust.AdjustEventType;
import jp.obnovio.android.adjust.AdjustManager;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.databinding.FragmentEpisodeBinding;
import jp.obnovio.android.eventbus.SleepTimerEvent;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.LayoutUpdateInterface;
import jp.obnovio.android.interfaces.NextEpisodeListener;
import jp.obnovio.android.interfaces.PlayerListener;
import jp.obnovio.android.manager.BookmarkManager;
import jp.obnovio.android.manager.PlayerSettingsManager;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.LinearChannel;
import jp.obnovio.android.model.Media;
import jp.obnovio.android.model.PlayAuth;
import jp.obnovio.android.model.SchemaType;
import jp.obnovio.android.model.setting.android.PhoneVideoImageQuality;
import jp.obnovio.android.subtitle.SubtitleEnability;
import jp.obnovio.android.ui.activity.BaseActivity;
import jp.obnovio.android.ui.activity.ChromeCastBaseActivity;
import jp.obnovio.android.utils.HLCrashlyticsUtil;
import jp.obnovio.android.utils.HLReproEventUtils;
import jp.obnovio.android.utils.HLReproUserProfileUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class EpisodeFragment extends DetailFragment implements FragmentBackPressedDelegator, PlayerListener,
        NextEpisodeListener, EpisodeRecyclerAdapter.MetaCheckListener, LayoutUpdateInterface,
        EpisodeListDialogFragment.EpisodeListDialogListener, PlayerSettingDialogFragment.PlayerSettingsListener,
        CastControllerFragment.CastControllListener, MyListAdapter.OnItemSelectedListener,
        TitleViewHolder.OnListStateChangeListener {
    private static final String TAG = EpisodeFragment.class.getSimpleName();

    private FragmentEpisodeBinding mBinding;

    private PlayAuth mPlayAuth;
    private int mUserId;
    private EpisodeMeta mNextEpisodeMeta;
    private EpisodeMeta mPrevEpisodeMeta;
    private StreaksPlayerFragment mStreaksPlayerFragment;

    private EpisodeListDialogFragment episodeListDialogFragment; //再生中一覧ダイアログ

    private boolean mIsAuthLoading;
    private boolean mAutoPlay = false;
    private boolean isExpanded;
    private boolean isReloadStatus = false;
    private boolean mIsWatched;
    private boolean isEnded;
    private boolean pausedByUser;
    private int recreateMode = -1;
    private int currentTime = -1;
    private boolean isStartFullScreen;
    private boolean isStartFullScreenLock;

    // 履歴、ブックマーク判定用
    private int type = 0;
    private LinearChannelHeaderAdapter mLinearHeaderAdapter;
    private Pair<LinearChannel[], Integer> channelInfo;

    private boolean isContinuousPlayOnline;
    private List<Media> mMultiAngles;
    private boolean mIsFinishSetPlayerTitle;
    private boolean mIsFinishSetPlayerChannel;
    private boolean mIsSendAtViewing = false;

    /**
     * ChromeCast設定挟む
     */
    public void showSettings(boolean subtitleAvailable, boolean autoQuality, SubtitleEnability enability) {
        // Settings appear only inside a ChromeCastBaseActivity and only when subtitle availability
        // is known.
        if (getActivity() instanceof ChromeCastBaseActivity && enability != null) {
            ((ChromeCastBaseActivity) getActivity()).showPlayerSetting(subtitleAvailable,
                    enability.getEnableSubtitleArray(),
                    enability.cc,
                    autoQuality,
                    isOfflinePlay(),
                    isShowRealtimeSetting(),
                    getMaxVideoImageQualityIndex(),
                    this);
        }
    }

    /**
     * リアルタイム用設定フラグ
     */
    private boolean isShowRealtimeSetting() {
        // With no auth yet, realtime settings are hidden.
        if (mPlayAuth == null) {
            return false;
        }
        return mPlayAuth.mediaMeta.ovp_id == 3;
    }

    /**
     * Each source caps the highest selectable quality index, and -1 means that source sets no cap.
     * If only one source gives a value, that value is used. If both do, the larger index wins; for
     * example, a resolution index of 3 and a widevine index of 1 return 3. If neither does, the
     * result is -1.
     */
    private int getMaxVideoImageQualityIndex() {
        int maxIndexByResolution = -1;
        if (mPlayAuth != null) {
            maxIndexByResolution = mPlayAuth.mediaMeta.mediaValues.getResolutionIndex();
        }
        int maxIndexBywidevine = -1;
        // The widevine cap applies only when L1 is not supported and type is 0.
        if (!PreferenceUtil.isWidevineL1Supported(getContext()) && type == 0) {
            maxIndexBywidevine = PhoneVideoImageQuality.AUTO.getIndex();
        }
        Log.d(TAG, "getMaxImageQualityIndex : maxIndexByResolution = " + maxIndexByResolution + ", maxIndexBywidevine = " + maxIndexBywidevine);
        if (maxIndexByResolution == -1 || maxIndexBywidevine == -1) {
            return maxIndexByResolution == -1 ? maxIndexBywidevine : maxIndexByResolution;
        }

        return maxIndexByResolution > maxIndexBywidevine ? maxIndexByResolution : maxIndexBywidevine;
    }

    /**
     * ネクストエピソード、ダウンロード削除ボタン隠す
     */
    private void hideNextEpisodeAndDeleteDownloadButton(boolean isDisabledEpisode) {
        // This does nothing once the fragment is detached, so callers need no view check.
        if (!isAdded()) {
            return;
        }
        hideNextEpisode(isDisabledEpisode);
    }

    void resetPlayFinishState(boolean isDisabledEpisode) {
        isEnded = false;
        hideNextEpisodeAndDeleteDownloadButton(isDisabledEpisode);
    }

    private void fullscreenCheck() {
        changeFullScreen(isPlayerFullScreen());
    }

    /**
     * ウィンドウの全画面表示とシステムバーの表示を切り替える
     */
    private void changeFullScreen(boolean isFullScreen) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        if (isFullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Passing 0 clears every system UI flag, including any bar styling. On M and later,
            // the bar theme is applied again from the dark-mode preference.
            window.getDecorView().setSystemUiVisibility(0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity instanceof BaseActivity) {
                ((BaseActivity) activity).setSystemBarTheme(PreferenceUtil.isDarkMode(activity));
            }
        }
    }

    @Override
    public void onPlayStart() {
        Log.d(TAG, "onPlayStart");
        if (getContext() == null || mBinding == null) {
            return;
        }
        isEnded = false;
        // The loading, reload and user-pause states are reset because a start ends any reload or
        // pause in progress.
        mIsAuthLoading = false;
        isReloadStatus = false;
        pausedByUser = false;
        // This marks playback as watched. sendFinishEvent sends nothing until this is true.
        mIsWatched = true;
        cancelFullScreenMask(true);
        fullscreenCheck();

        mBinding.miniPlayer.playButton.setImageResource(R.drawable.ic_mini_player_pause);
        setNextButtonEnability(mNextEpisodeMeta != null);
        setBackButtonEnability(mPrevEpisodeMeta != null);

        mBinding.imageEpisodeViewContainer.setVisibility(View.INVISIBLE);
        mBinding.miniPlayer.miniImageView.setVisibility(View.INVISIBLE);
        mBinding.miniPlayer.miniImageViewMask.setVisibility(View.INVISIBLE);

        if (!isExpanded) {
            togglePlayerControllerEnabled(false);
        }

        // The episode id goes to the sleep timer only for type 0 online playback. Offline and
        // other types get the same event as a close.
        if (type == 0 && !isOfflinePlay()) {
            EventBus.getDefault().post(new SleepTimerEvent(1, mEpisodeMeta.metaId));
        } else {
            EventBus.getDefault().post(new SleepTimerEvent(6));
        }
        sendReproAtViewing();
    }

    @Override
    public void onPlayerFragmentOnStart() {
        Log.d(TAG, "onPlayerFragmentOnStart");
        if (getContext() == null) {
            return;
        }
        // Each flag stays false until the setter reports success, so a failed title or channel
        // setup is tried again on the next player start.
        if (!mIsFinishSetPlayerTitle) {
            mIsFinishSetPlayerTitle = setPlayerTitle();
        }

        if (!mIsFinishSetPlayerChannel) {
            // Both parts of the pair are unboxed or indexed by the setter, so all three must be
            // non-null.
            if (channelInfo != null && channelInfo.first != null && channelInfo.second != null) {
                mIsFinishSetPlayerChannel = setPlayerChannelList(channelInfo.first, channelInfo.second);
            }
        }

        if (mMultiAngles != null) {
            setMultiAngleToPlayer(getMutlAngleSelectPosition());
        }
    }

    @Override
    public void onPlayPause(boolean isUserAction) {
        if (getContext() == null || mBinding == null) {
            return;
        }
        // Only type 0 records user pauses and saves a local resume point. The play icon is also
        // left unchanged for other types.
        if (type != 0) {
            return;
        }
        pausedByUser = isUserAction;
        mBinding.miniPlayer.playButton.setImageResource(R.drawable.ic_mini_player_play);
        saveResumePointLocal();
    }

    @Override
    public void onPlayReload() {
        if (getContext() == null) {
            return;
        }
        Log.d(TAG, "onPlayReload");
        resetPlayFinishState(true);
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            mStreaksPlayerFragment.playerReset();
        }
        showPlayer();
    }

    @Override
    public void onSkipNextClicked() {
        if (isDetached()) {
            return;
        }
        if (type == 0) {
            if (mNextEpisodeMeta != null) {
                onNextEpisode(mNextEpisodeMeta);
            }
        } else if (type == 1) {
            if (mLinearHeaderAdapter == null || getActivity() == null) {
                return;
            }
            if (channelInfo == null) {
                return;
            }
            if (channelInfo.first == null) {
                return;
            }
            int currentSelectedPos = mLinearHeaderAdapter.getSelectedPosition();
            // -1 means no channel is selected in the header adapter.
            if (currentSelectedPos == -1) return;

            // The index wraps to the first channel after the last one, so with 5 channels and
            // position 4 the next index is 0. The second length check returns when the channel
            // array is empty.
            int nextSelectIndex = currentSelectedPos + 1;
            if (channelInfo.first.length <= nextSelectIndex) {
                nextSelectIndex = 0;
            }
            if (channelInfo.first.length <= nextSelectIndex) {
                return;
            }
            startOtherChannel(channelInfo.first[nextSelectIndex]);
        }
    }

    @Override
    public void onSkipPrevClicked() {
        if (isDetached()) {
            return;
        }
        if (type == 0) {
            onPrevEpisodeClick();
        } else if (type == 1) {
            if (mLinearHeaderAdapter == null || getActivity() == null) {
                return;
            }
            if (channelInfo == null) {
                return;
            }
            if (channelInfo.first == null) {
                return;
            }
            int currentSelectedPos = mLinearHeaderAdapter.getSelectedPosition();
            if (currentSelectedPos == -1) return;

            // The index wraps to the last channel before the first one, so with 5 channels and
            // position 0 the previous index is 4.
            int prevSelectIndex = currentSelectedPos - 1;
            if (prevSelectIndex < 0) {
                prevSelectIndex = channelInfo.first.length - 1;
            }
            if (channelInfo.first.length <= prevSelectIndex) {
                return;
            }
            startOtherChannel(channelInfo.first[prevSelectIndex]);
        }
    }

    @Override
    public void onSelectLinearChannel(final LinearChannel linearChannel) {
        if (isDetached()) {
            return;
        }
        if (linearChannel == null) return;

        startOtherChannel(linearChannel);
    }

    @Override
    public void onCloseClicked() {
        if (isDetached()) {
            return;
        }
        removePlayerLayer();
        EventBus.getDefault().post(new SleepTimerEvent(6));
    }

    @Override
    public void onMiniPlayerClicked() {
        if (getParentFragment() instanceof HomeFragment) {
            ((HomeFragment) getParentFragment()).collapsePlayerLayer();
        }
    }

    @Override
    public void onEpgClicked() {
        if (isPlayerFullScreen()) {
            requestChangeFullScreenMode(false);
        }
        Fragment parent = getParentFragment();
        if (parent instanceof HomeFragment) {
            ((HomeFragment) parent).transitionToEpg();
        }
    }

    @Override
    public void onEpisodesClicked() {
        if (isDetached()) {
            return;
        }
        if (type == 0 || type == 3) {
            if (type == 0) {
                pause();
            }
            FragmentManager fm = getChildFragmentManager();
            // The dialog is created only while the field is null, so repeated taps do not stack
            // dialogs. Only type 0 pauses before it is shown.
            if (episodeListDialogFragment == null) {
                episodeListDialogFragment = EpisodeListDialogFragment.newInstance(mEpisodeMeta, getCurrentNavId());
                episodeListDialogFragment.showDialog(fm);
            }
        }
    }

    @Override
    public void onPlayerInfoClicked() {
        Log.i(TAG, "onPlayerInfoClicked");
    }

    @Override
    public void onSelectMultiAngle(Media multiAngleParam, EventTrackingParams eventTrackingParams) {
        if (getActivity() == null || multiAngleParam == null) return;
        // The current fullscreen and lock state are copied into the new instance so the angle
        // switch keeps the screen mode.
        recreateMode = 1;
        InstantiateParams instantiateParams = new InstantiateParams(mEpisodeMeta.metaId);
        instantiateParams.multiAngleMediaId = multiAngleParam.media_id;
        instantiateParams.isContinuousPlay = true;
        instantiateParams.isContinuousPlayOnline = isContinuousPlayOnline;
        instantiateParams.fullScreen = isPlayerFullScreen();
        instantiateParams.fullScreenLock = isPlayerFullScreenLocked();
        showEpisodeFragment(instantiateParams);
    }

    @Override
    public void onSeekStarted() {
        // The bottom sheet stays locked for the duration of a seek and is released in
        // onSeekStopped.
        lockBottomSheetBehavior(true);
    }

    @Override
    public void onSeekStopped() {
        lockBottomSheetBehavior(false);
    }

    @Override
    public void onClickScreenModeChange(boolean isFullScreenLock, boolean fullScreen) {
        isStartFullScreenLock = isFullScreenLock;
        requestChangeFullScreenMode(fullScreen);
    }

    private void sendReproAtViewing() {
        Context context = getContext();
        if (context == null || mEpisodeMeta == null) {
            return;
        }
        // onPlayStart runs on every start. This flag limits the viewing events and profile updates
        // to one send per fragment instance.
        if (mIsSendAtViewing) {
            return;
        }
        mIsSendAtViewing = true;

        if (type == 0) {
            HLReproEventUtils.trackWatched(context, mEpisodeMeta, mParentMeta);
        } else {
            HLReproEventUtils.trackWatchedRealtime(context);
        }

        if (isFavoriteRegisterd()) {
            HLReproEventUtils.trackWatchedFavorite(context, mEpisodeMeta.name);
        }

        HLReproUserProfileUtils.setWatchedDay(context);
        HLReproUserProfileUtils.setLastWatchedHourOfDay(context);
        // The first-watch profile values are written only while the first-watch preference is set.
        // The genre is added only when a parent meta exists.
        if (PreferenceUtil.getFirstWatch(context)) {
            HLReproUserProfileUtils.setFirstWatchCount(context);
            HLReproUserProfileUtils.setFirstWatchTitle(context, mEpisodeMeta.name);
            if (mParentMeta != null) {
                HLReproUserProfileUtils.setFirstWatchGenre(context, mParentMeta.genres);
            }
        }
    }

    private void sendReproAtFinishViewing() {
        if (getContext() == null || mEpisodeMeta == null) {
            return;
        }
        HLReproEventUtils.trackCompleteAsset(getContext(), mEpisodeMeta.name);
        if (isFavoriteRegisterd()) {
            HLReproEventUtils.trackCompleteAssetFavorite(getContext(), mEpisodeMeta.name);
        }
    }

    /**
     * Adjust送信 再生開始時
     */
    private void sendAdjustAtViewing() {
        // The event type depends on login state at the moment playback starts.
        if (Utils.isLogin()) {
            AdjustManager.getInstance().trackEvent(AdjustEventType.PLAY_START_LOGIN);
        } else {
            AdjustManager.getInstance().trackEvent(AdjustEventType.PLAY_START);
        }
    }

    /**
     * Adjust送信 再生完了時
     */
    private void sendAdjustAtFinishing() {
        if (Utils.isLogin()) {
            AdjustManager.getInstance().trackEvent(AdjustEventType.PLAY_END_LOGIN);
        } else {
            AdjustManager.getInstance().trackEvent(AdjustEventType.PLAY_END);
        }
    }

    /**
     * Until the player fragment is added, the start-up fullscreen request stands in for the
     * player's own mode.
     */
    private boolean isPlayerFullScreen() {
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            return mStreaksPlayerFragment.isPlayerModeFullScreen();
        }
        return isStartFullScreen;
    }

    /**
     * This reports unlocked until the player fragment is added.
     */
    private boolean isPlayerFullScreenLocked() {
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            return mStreaksPlayerFragment.isPlayerFullScreenLock();
        }
        return false;
    }

    private void setPlayerFullScreenLock(boolean isLock) {
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            mStreaksPlayerFragment.setPlayerFullScreenLock(isLock);
        }
    }

    private void playerScreenModeChange(boolean isFullScreen) {
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            mStreaksPlayerFragment.screenModeChange(isFullScreen);
        }
    }

    private boolean isPlayerReloadStatus() {
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            return mStreaksPlayerFragment.isReloadStatus();
        }
        return false;
    }

    private void startOtherChannel(LinearChannel linearChannel) {
        // The thumbnails are cleared so the previous channel's image is not shown while the new
        // meta loads. mBinding must be set before this is called.
        recreateMode = 2;
        mAutoPlay = true;
        mIsAuthLoading = false;
        mBinding.imageEpisodeView.setImageBitmap(null);
        mBinding.miniPlayer.miniImageView.setImageBitmap(null);
        requestMeta(linearChannel.meta_id, false);
    }

    @Override
    public void onPlayFinished() {
        if (!isAdded()) {
            return;
        }
        Log.d(TAG, "onPlayFinished");
        // isEnded is set and history and bookmark are sent before any move to the next episode, so
        // they still describe the episode that just ended.
        isEnded = true;
        sendFinishEvent(true);
        setNextEpisodeOrDeleteDownload();
        sendReproAtFinishViewing();
        sendAdjustAtFinishing();

        // The mini player closes on finish and never auto-plays the next episode.
        if (isMiniPlayer()) {
            EventBus.getDefault().post(new SleepTimerEvent(6));
            removePlayerLayer();
            return;
        }

        // Auto-play needs both the user setting and a known next episode. Otherwise the sleep
        // timer gets the same event as a close.
        if (PlayerSettingsManager.getInstance().isAutoPlayEnabled() && mNextEpisodeMeta != null) {
            HLCrashlyticsUtil.crashlyticsLog("", "連続再生");

            EventBus.getDefault().post(new SleepTimerEvent(2, mNextEpisodeMeta.metaId));
            onNextEpisode(mNextEpisodeMeta);
        } else {
            EventBus.getDefault().post(new SleepTimerEvent(6));
        }
    }

    @Override
    public void onDisposed() {
        // A disposed player counts as finished only if it reached the ending position.
        sendFinishEvent(isReachEndingPosition());
    }

    /**
     * 履歴、ブクマ送信
     */
    private void sendFinishEvent(boolean isFinished) {
        // History and bookmarks are sent only for a logged-in user (mUserId not -1) and type 0.
        // They are also sent only after playback has really started, because mIsWatched is set in
        // onPlayStart.
        if (mUserId == -1) {
            return;
        }
        if (type != 0) {
            return;
        }
        if (!mIsWatched) {
            return;
        }
        sendHistory(isFinished);
        sendBookmark(isFinished);
    }

    private void sendHistory(boolean isFinished) {
        if (mEpisodeMeta == null || mPlayAuth == null) {
            return;
        }
        // currentTime is in milliseconds and is sent in whole seconds, so 90500 gives 90. The
        // position is -1 when seeking is not allowed. While currentTime is still -1, integer
        // division gives 0.
        int position = mPlayAuth.isSeekEnabled() ? currentTime / 1000 : -1;
        Utils.addHistory(mEpisodeMeta, position, isFinished, mPlayAuth.logParams, new Observer<JsonElement>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(JsonElement jsonElement) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void sendBookmark(boolean isFinished) {
        if (mParentMeta == null) {
            return;
        }
        SchemaType seriesSchemaType = mParentMeta.getSchemaType();

        int position;
        SchemaType schemaType;
        int id_in_schema;
        String seriesId;
        int series_meta_id;
        int metaId;

        // When the episode finished, the bookmark moves to the next episode at position 0.
        // Otherwise it keeps the current episode at the current position in seconds. Both branches
        // need a next episode, so the last episode never gets a bookmark here.
        if (isFinished) {
            if (mNextEpisodeMeta == null) {
                return;
            }
            position = 0;
            schemaType = mNextEpisodeMeta.getSchemaType();
            id_in_schema = mNextEpisodeMeta.id_in_schema;
            seriesId = mNextEpisodeMeta.seriesId;
            series_meta_id = mNextEpisodeMeta.series_meta_id;
            metaId = mNextEpisodeMeta.metaId;
        } else {
            if (mEpisodeMeta == null) {
                return;
            }
            if (mNextEpisodeMeta == null) {
                return;
            }
            // The schema type comes from the next episode in this branch too, while the id and
            // series fields come from the current episode.
            schemaType = mNextEpisodeMeta.getSchemaType();
            position = currentTime / 1000;
            id_in_schema = mEpisodeMeta.id_in_schema;
            seriesId = mEpisodeMeta.seriesId;
            series_meta_id = mEpisodeMeta.series_meta_id;
            metaId = mEpisodeMeta.metaId;
        }

        JsonObject object = new JsonObject();
        object.addProperty("user_id", mUserId);
        object.addProperty("bookmark_meta_id", schemaType.getKey() + ":" + id_in_schema);
        object.addProperty("meta_id", seriesSchemaType.getKey() + ":" + seriesId);
        object.addProperty("position", position);
        Log.i(TAG, "addBookmark start");
        // Errors are only logged. The empty subscribe handlers keep a failed request from reaching
        // RxJava's global error handler, and the Disposable is not kept.
        Api.addBookmark(object).observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> Log.d(TAG, "addBookmark-onComplete"))
                .doOnError(e -> Log.e(TAG, "addBookmark-onError e:" + e))
                .doOnNext(result -> Log.d(TAG, "addBookmark-onNext"))
                .subscribe(result -> {}, e -> {});

        // The local bookmark is updated straight away, whatever the network result, and the
        // manager is released right after.
        BookmarkManager bookmarkManager = new BookmarkManager();
        bookmarkManager.update(series_meta_id, metaId, mUserId);
        bookmarkManager.release();
    }

    /**
     * 再生完了時、次のエピソードを表示するかを判定する
     */
    private void setNextEpisodeOrDeleteDownload() {
        // The next-episode and delete buttons are hidden first, then shown again only when
        // shouldShowNextEpisode allows it.
        if (!isAdded() || mEpisodeMeta == null) {
            return;
        }

        hideNextEpisodeAndDeleteDownloadButton(true);
        boolean currentCanStreaming = canPlayOffline(mEpisodeMeta.getAssetId());

        if (!shouldShowNextEpisode()) {
            return;
        }

        boolean nextCanStreaming = canPlayOffline(mNextEpisodeMeta.getAssetId());

        // The next episode is offered when it can be played offline, or during online continuous
        // play.
        if (nextCanStreaming) {
            showNextEpisode(currentCanStreaming);
        } else if (isContinuousPlayOnline) {
            //オンラインでの連続再生の場合
            showNextEpisode(currentCanStreaming);
        }
    }
}

package jp.obnovio.android.ui.fragment;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;
import io.reactivex.disposables.CompositeDisposable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;

import javax.annotation.Nonnull;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.EpisodeRecyclerAdapter;
import jp.obnovio.android.adapter.LinearChannelHeaderAdapter;
import jp.obnovio.android.adapter.LinearRecyclerAdapter;
import jp.obnovio.android.adapter.MyListAdapter;
import jp.obnovio.android.adapter.holder.EpisodeHeaderViewHolder;
import jp.obnovio.android.adapter.holder.LinearHeaderViewHolder;
import jp.obnovio.android.adapter.holder.TitleViewHolder;
import jp.obnovio.android.databinding.FragmentEpisodeBinding;
import jp.obnovio.android.download.DownloadContentsHelper;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.LayoutUpdateInterface;
import jp.obnovio.android.interfaces.NextEpisodeListener;
import jp.obnovio.android.interfaces.PlayerListener;
import jp.obnovio.android.manager.TokenCheckManager;
import jp.obnovio.android.model.CategorizedMetas;
import jp.obnovio.android.model.DownloadContents;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.HierarchyType;
import jp.obnovio.android.model.LinearChannel;
import jp.obnovio.android.model.Media;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PlayAuth;
import jp.obnovio.android.model.VODType;
import jp.obnovio.android.ui.view.DownloadSnackViewController;
import jp.obnovio.android.utils.DownloadUtil;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.SeriesChildCategoryComparator;
import jp.obnovio.android.utils.SeriesRelationCategoryComparator;
import jp.obnovio.android.utils.Utils;

public class EpisodeFragment extends DetailFragment implements FragmentBackPressedDelegator , PlayerListener ,
        NextEpisodeListener , EpisodeRecyclerAdapter.MetaCheckListener ,LayoutUpdateInterface ,
        EpisodeListDialogFragment.EpisodeListDialogListener , PlayerSettingDialogFragment.PlayerSettingsListener, CastControllerFragment.CastControllListener, MyListAdapter.OnItemSelectedListener ,
        TitleViewHolder.OnListStateChangeListener {

    // Resume point kept in memory for a limited time
    private static class ResumePointCache {
        /**
         * Returned by getValidResumePoint only on the one call that finds the cached value timed
         * out; after that the cache is empty and -1 is returned.
         */
        static final int EXPIRE = -2;
        /**
         * 300000 ms is five minutes. A point saved at 1,000,000 ms is returned until 1,299,999 ms.
         */
        static final int RESUME_POINT_VALID_LIMIT_MILLIS = 300000;
        private int resumePoint = -1;
        private long resumePointSavedMillis = -1L;

        /**
         * Every save restarts the five-minute window, so frequent progress updates keep the value
         * alive.
         */
        void setResumePoint(int resumePoint) {
            this.resumePoint = resumePoint;
            resumePointSavedMillis = System.currentTimeMillis();
        }

        // Returns -1 when nothing is cached, EXPIRE when the cached value has timed out
        int getValidResumePoint() {
            if (resumePointSavedMillis == -1L) {
                return -1;
            }
            // Strict comparison, so the value counts as timed out exactly at the saved time plus
            // the limit.
            if (System.currentTimeMillis() < resumePointSavedMillis + RESUME_POINT_VALID_LIMIT_MILLIS) {
                return resumePoint;
            }
            Log.d(EpisodeFragment.TAG, "[RESUMEPOINT] ローカルキャッシュ揮発");
            // Resetting both fields here means the next call returns -1 rather than EXPIRE again.
            resumePoint = -1;
            resumePointSavedMillis = -1L;
            return EXPIRE;
        }
    }

    /**
     * The pause reasons are powers of two, so each has its own bit in an int.
     */
    static final int CAST_PAUSE_BY_USER = 1;
    static final int CAST_PAUSE_OTHER = 2;
    static final int CAST_PAUSE_SHARE = 4;
    private static final String KEY_INSTANTIATE_PARAMS = "instantiate_params";
    private static final int MAX_AUTH_RETRY_COUNT = 3;
    private static final int NOT_RECREATE = -1;
    private static final int PAGE_RE_NEW = 1;
    private static final int PLAYER_RE_NEW = 2;
    private static final String TAG = EpisodeFragment.class.getSimpleName();
    private static final int REQUEST_BATTERY_OPTIMISATION = 100;
    public static final int REQUEST_BATTERY_OPTIMISATION_PLAYING = 101;
    private FragmentEpisodeBinding mBinding;
    private CastControllerFragment mCastControllerFragment;
    private EpisodeFragment.InstantiateParams instantiateParams;
    private String currentAssetId;
    private int currentMetaId;
    private EpisodeMeta mNextEpisodeMeta;
    private EpisodeMeta mPrevEpisodeMeta;

    private EpisodeHeaderViewHolder episodeHeaderViewHolder;
    private LinearHeaderViewHolder linearHeaderViewHolder;
    private EpisodeListDialogFragment episodeListDialogFragment;
    private boolean isEnded;
    private boolean isExpanded;
    private boolean isPlayed;
    private boolean isClickSelfMeta;

    private int castPlayRequirements;
    private static final int CAST_WAIT_COUNTER_MAX = 5;
    private String mSortOrder;
    private boolean isContinuousPlayOnline; //Continuous play switch

    private Pair<LinearChannel[], Integer> channelInfo;
    private Timer checkEntitlementTimer;
    private Timer reAuthTimer;
    private List<Event> eventMetas;
    private Event[] recommendEventMetas;
    private List<Meta> mCatchUpMetas;
    private List<CategorizedMetas> mChildCategorizedMetaList;
    private SeriesChildCategoryComparator<CategorizedMetas> mChildCategoryComparator;
    private List<CategorizedMetas> mRelationCategorizedMetaList;
    private SeriesRelationCategoryComparator<CategorizedMetas> mRelationCategoryComparator;
    private HierarchyType mCurrentHierarchyType;
    private List<HierarchyType> mParentHierarchyTypes;
    private DownloadSnackViewController mDownloadSnackViewController;
    private int mDuration;
    private int mEndingStartPositionS;
    private EpisodeRecyclerAdapter mEpisodeRecyclerAdapter;
    private LinearChannelHeaderAdapter mLinearHeaderAdapter;
    private LinearRecyclerAdapter mLinearRecyclerAdapter;
    private boolean mIsAuthLoading;
    private boolean mIsContinuousPlay;
    private boolean mIsEndPositionReached;
    private boolean mIsEnterEndingPosition;
    private boolean mIsFinishSetPlayerChannel;
    private boolean mIsFinishSetPlayerTitle;
    private boolean mIsWatched;
    private ViewTreeObserver.OnGlobalLayoutListener mMiniPlayerLayoutListener;
    private List<Media> mMultiAngles;
    private PlayAuth mPlayAuth;
    private StreaksPlayerFragment mStreaksPlayerFragment;
    private UIMediaController mUIMediaController;
    private int mUserId;
    private ResumePointCache resumePointCache;
    private boolean mIsEndPosigionFromAuth = false;
    private boolean mAutoPlay = false;
    private boolean mIsStartBackground = false;
    private int authRetryCount = 0;
    private boolean dozeCheckFlag = false;
    private boolean requestOpenSeeMore = false;
    private boolean isReloadStatus = false;
    private boolean mImageContainerSetupFinished = false;
    private int castWaitingCounter = 0;
    private int recreateMode = NOT_RECREATE;
    private boolean mIsConsecutiveLoad = false;
    private int currentTime = -1;
    private int type = 0;
    private int selectedAngleId = -1;
    private boolean isExercise = false;
    private Map<String, int[]> childrenFetchMap = new HashMap<>();
    private boolean mIsFinishing = false;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private CompositeDisposable mChildCompositeDisposable = new CompositeDisposable();
    private boolean mIsSendAtViewing = false;
    private int mLastCurrentTimeS = -1;
    private SparseArray<String> mMediaTypeMap = null;
    private int mSpinnerDefaultHeight = -1;
    private int mTabDefaultHeight = -1;
    private int mPlayerBottomMargin = -1;
    private boolean isExpanding = false;
    private boolean isCollapsing = false;

    private RemoteMediaClient.Callback mRemoteMediaCallback;

    /**
     * Updates the resume point cache only while the receiver is playing this fragment's meta.
     */
    private RemoteMediaClient.ProgressListener castProgressListener = (position, duration) -> {
        if (mUIMediaController != null && mUIMediaController.getRemoteMediaClient() != null && isSameCastMeta()) {
            int playerState = mUIMediaController.getRemoteMediaClient().getPlayerState();
            // playing or paused
            if(playerState == 2 || playerState == 3){
                // Position arrives in milliseconds and is cached in whole seconds: 125,400 ms
                // gives 125.
                int currentTime = (int) position / 1000;
                setResumePointCache(currentTime);
            }
        }
    };

    /**
     * Params travel in the arguments Bundle, so they are available again when the system
     * re-creates the fragment. A null argument throws at once.
     */
    public static EpisodeFragment newInstance(@Nonnull EpisodeFragment.InstantiateParams params) {
        Objects.requireNonNull(params);
        EpisodeFragment fragment = new EpisodeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EpisodeFragment.KEY_INSTANTIATE_PARAMS, params);
        fragment.setArguments(bundle);
        return fragment;
    }

    private boolean isStartFullScreen;
    private boolean isStartFullScreenLock;
    private boolean isStartExpanded;
    private boolean pausedByUser;
    private boolean toCast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        Bundle args = getArguments();
        if (args != null) {
            instantiateParams = (EpisodeFragment.InstantiateParams) args.getSerializable(EpisodeFragment.KEY_INSTANTIATE_PARAMS);
            // Arguments without params throw here instead of failing later on a field read.
            Objects.requireNonNull(instantiateParams);
            currentAssetId = instantiateParams.assetId;
            currentMetaId = instantiateParams.metaId;
            selectedAngleId = instantiateParams.multiAngleMediaId;
            mAutoPlay = instantiateParams.autoPlay;
            mIsContinuousPlay = instantiateParams.isContinuousPlay;
            isContinuousPlayOnline = instantiateParams.isContinuousPlayOnline;
            isStartFullScreen = instantiateParams.fullScreen;
            isStartFullScreenLock = instantiateParams.fullScreenLock;
            isStartExpanded = instantiateParams.isExpanded;
            // The current expanded state starts out equal to the requested one.
            isExpanded = isStartExpanded;
            type = instantiateParams.type;
            toCast = instantiateParams.toCast;
            mIsConsecutiveLoad = instantiateParams.isConsecutiveLoad;
            mIsStartBackground = instantiateParams.isStartBackground;
            Log.d(TAG, "初期化パラメータ " + instantiateParams);
            // These one-shot flags are cleared in the stored arguments after being copied. A
            // fragment re-created from the same arguments then neither starts in background nor
            // continues playback again.
            instantiateParams.isStartBackground = false;
            instantiateParams.isContinuousPlay = false;
            args.putSerializable(EpisodeFragment.KEY_INSTANTIATE_PARAMS, instantiateParams);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = (FragmentEpisodeBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_episode, container, false);
        Log.d(TAG, "onCreateView " + this.hashCode());
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        mUserId = DataManager.getInstance().getActiveUserId();
        if (isStartFullScreen) {
            mBinding.fullscreenMask.setVisibility(View.VISIBLE);
        }
        // For cast, the page stays hidden and only the mini player shows.
        if (toCast) {
            mBinding.getRoot().setVisibility(View.INVISIBLE);
            mBinding.miniPlayerLayout.setVisibility(View.VISIBLE);
        } else if (isStartExpanded) {
            mBinding.getRoot().setVisibility(View.VISIBLE);
            mBinding.miniPlayerLayout.setVisibility(View.GONE);
        } else {
            togglePlayerControllerEnabled(false);
            changeBackgroundColor(false);
            mBinding.imageEpisodeViewContainer.setVisibility(View.INVISIBLE);
            mBinding.miniPlayerLayout.setVisibility(View.VISIBLE);
            mBinding.playerContainer.setVisibility(View.VISIBLE);
        }
        // The playback rate carries over only into continuous play; any other start resets it to
        // 1.0.
        if(!mIsContinuousPlay){
            PreferenceUtil.setPlayerSettingPlaybackRate(getContext(),1.0f);
        }
        setupByNetworkStatus(); //オフライン関連
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onReady(){
        sendAdjustAtViewing();
    }

    @Override
    protected void setupByNetworkStatus(){
        // mBinding is null once clearResource has run in onDestroyView, so calls after that do
        // nothing.
        if(mBinding == null) {
            return;
        }

        DownloadContents downloadContents = DownloadUtil.getDownloadContents(Integer.valueOf(currentMetaId), getCurrentNavId());
        // The offline layout is used only when there is no connection and no download that can
        // play offline. A playable download keeps the online path even without a connection.
        if (!Utils.isConnected(getContext())
                && (downloadContents == null || !downloadContents.canPlayOffline())) {
            mBinding.onlineLayout.setVisibility(View.GONE);
            setupOfflineLayout(false, mBinding.offlineLayout.getRoot());
        } else {
            mBinding.onlineLayout.setVisibility(View.VISIBLE);
            setupOfflineLayout(true, mBinding.offlineLayout.getRoot());
            onStartWhenOnline();
        }
    }

    private void onStartWhenOnline() {
        Log.d(TAG, "onStartWhenOnline");
        TokenCheckManager.getInstance().startTokenCheckTimer();
        mUserId = DataManager.getInstance().getActiveUserId();
        getResumePointFromLocal();
        resetPlayerLayoutParams();
        fitPlayerToMiniPlayerIfNeed();
        // With type 0, meta from the downloaded content is used, so startSetupMeta skips the meta
        // request.
        if (type == 0) {
            DownloadContents contents = DownloadUtil.getDownloadContents(Integer.valueOf(currentMetaId), getCurrentNavId());
            if (contents != null) {
                mEpisodeMeta = contents.getEpisode();
            }
        }
        startSetupMeta();
        // Playback is sent to the receiver only when no pause reason is set and the receiver
        // already has this meta.
        if (!hasCastPauseFlg() && isSameCastMeta()) {
            castPlay();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        // Reaching onStart means the app is in the foreground, so the background-start flag no
        // longer applies.
        mIsStartBackground = false;
        afterBackgroundPlayAndRefresh();
    }

    private void startSetupMeta(){
        if(mEpisodeMeta == null){
            requestMeta(this.currentMetaId, false);
        }else {
            setupMeta(mEpisodeMeta);
        }
    }

    private void afterBackgroundPlayAndRefresh() {
        int bgPlaying = getBGPlayStatus();
        if (bgPlaying == 1) {
            // バックグラウンド再生中（プレイヤー生きてる）
            Log.d(TAG, "onStart バックグラウンドで再生中なので何もしない");
        } else if (isPlayerReloadStatus()) {
            Log.d(TAG, "onStart リロード状態なので何もしない");
        } else {
            Log.d(TAG, "onStart ロードへ進む");
            // The resume point is saved before the player is removed and the page is loaded again.
            saveResumePointLocal();
            removePlayer();
            switch (bgPlaying) {
                // The paused state from background playback is carried into the reload as a user
                // pause.
                case 2: // 一時停止状態
                    pausedByUser = true;
                    break;
                default:
                    break;
            }
            setupByNetworkStatus();
        }
    }

    private EpisodeMeta getNextMeta(EpisodeMeta meta) {
        DownloadContents download = DownloadUtil.getDownloadContents(Integer.valueOf(currentMetaId), getCurrentNavId());
        // Downloaded content decides the next episode when present. Otherwise nextMeta is used
        // only if it is an EpisodeMeta, else null.
        return download != null ? download.getNextEpisodeMeta() : meta.nextMeta instanceof EpisodeMeta ? (EpisodeMeta) meta.nextMeta : null;
    }

    @Override
    public void onPause(){
        Log.d(TAG,"onPause()");
        super.onPause();
        // Only these two reasons are cleared on pause; CAST_PAUSE_BY_USER stays set.
        changePlayRequirement(false, CAST_PAUSE_OTHER);
        changePlayRequirement(false, CAST_PAUSE_SHARE);
        // In multi-window mode a paused fragment is still visible, so the episode dialog stays
        // open.
        if(!Application.isMultiWindowMode()){
            closeEpisodeDialog();
        }
    }

    @Override
    public void onStop(){
        super.onStop();
        Log.d(TAG,"onStop");
        TokenCheckManager.getInstance().stopTokenCheckTimer();
        keepScreenOff();
        // During background playback the player, receivers, subscriptions and orientation are all
        // left in place.
        if(!isBackgroundPlaying()) {
            removePlayer();
            unregisterDisplayConnectionReceiver();
            mIsFinishSetPlayerTitle = false;
            mIsContinuousPlay = false;
            mCompositeDisposable.clear();
            mChildCompositeDisposable.clear();
            isStartFullScreen = false;
            isStartFullScreenLock = false;
            // On a page re-create the orientation and full-screen state are left as they are.
            if(recreateMode != PAGE_RE_NEW) {
                // Tablets are allowed any orientation; phones go back to portrait.
                if(Utils.isTablet(getActivity())) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }else{
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                changeFullScreen(false);
            }
        }
        // Runs whether or not background playback is active.
        saveResumePointLocal();
        removeYesNoDialog();
    }

    @Override
    public void onDestroyView() {
        Log.trace(TAG);
        super.onDestroyView();
        Log.d(TAG, "onDestroyView " + this.hashCode());
        // saveResumePoint and the download cleanup must run before clearResource, which sets
        // mEpisodeMeta and mBinding to null.
        unbind();
        saveResumePoint();
        if (this.type == 0 && getContext() != null) {
            // Downloaded data is removed only for type 0, only after the ending was reached, and
            // only if the auto-delete setting is on.
            if (this.isReachEndingPosition() &&
                    PreferenceUtil.isAutoDeleteWatchedContents(getContext())) {
                this.deleteCurrentEpisodeDownloadData();
            }
        }
        this.stopReAuthTimer();
        this.stopCheckEntitlementTimer();
        clearResource();
    }

    private boolean isReachEndingPosition() {
        // Either the end of playback or reaching the ending position counts as reaching the end.
        return isEnded || mIsEndPositionReached;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    private void saveResumePoint() {
        // Stored only for watched episodes whose download can play offline. Other cases keep no
        // stored resume point.
        if(this.mEpisodeMeta == null || !mIsWatched) {
            return;
        }
        String assetId = mEpisodeMeta.getAssetId();
        DownloadContents download = DownloadUtil.getDownloadContents(assetId, getCurrentNavId());
        if(download == null || !download.canPlayOffline()) {
            return;
        }
        // Reaching the end stores 0 so the next play starts from the beginning. Otherwise integer
        // division drops the fraction: 125,900 gives 125.0.
        float resumePoint = this.isReachEndingPosition() ? 0.0f : this.currentTime / 1000;
        this.storeResumePoint(assetId, this.mEpisodeMeta.getVodType(), resumePoint);
    }

    private void storeResumePoint(String assetId, VODType vodType, float resumePoint) {
        Log.d(TAG, "storeResumePoint : resumePoint = " + resumePoint + " sec");
        // A helper is made and destroyed on each call; none is kept between calls.
        DownloadContentsHelper helper = new DownloadContentsHelper();
        helper.storeResumePoint(assetId, Application.getInstance().getStorageStateManager().getStorageId(), vodType, resumePoint);
        helper.destroy();
    }

    private void clearResource(){
        if(mEpisodeRecyclerAdapter != null){
            mEpisodeRecyclerAdapter.clearResource();
            mEpisodeRecyclerAdapter.setCommonClickListener(null);
            mEpisodeRecyclerAdapter.setEpisodeRecyclerAdapterFunction(null);
            mEpisodeRecyclerAdapter.setDownloadClickListener(null);
            mEpisodeRecyclerAdapter.setOnListStateListener(null);
            mEpisodeRecyclerAdapter = null;
        }
        if (mLinearRecyclerAdapter != null) {
            mLinearRecyclerAdapter.clearResource();
            mLinearRecyclerAdapter.setCommonClickListener(null);
            mLinearRecyclerAdapter.setValuesClickListener(null);
            mLinearRecyclerAdapter.setItemSelectedListener(null);
            mLinearRecyclerAdapter = null;
        }
        if(mLinearHeaderAdapter != null){
            mLinearHeaderAdapter.clearResource();
            mLinearHeaderAdapter.setListener(null);
            mLinearHeaderAdapter = null;
        }
        episodeHeaderViewHolder = null;
        linearHeaderViewHolder = null;
        mEpisodeMeta = null;
        mNextEpisodeMeta = null;
        mPrevEpisodeMeta = null;
        if (mCatchUpMetas != null){
            mCatchUpMetas.clear();
            mCatchUpMetas = null;
        }
        mParentMeta = null;
        mStreaksPlayerFragment = null;
        mCastControllerFragment = null;
        episodeListDialogFragment = null;
        mCurrentHierarchyType = null;
        mPlayAuth = null;
        if (mUIMediaController != null) {
            // The cast callback is unregistered before its references are cleared, so the remote
            // client keeps no reference to this fragment.
            if(mUIMediaController.getRemoteMediaClient() != null && mRemoteMediaCallback != null){
                mUIMediaController.getRemoteMediaClient().unregisterCallback(mRemoteMediaCallback);
            }
        }
        mRemoteMediaCallback = null;
        mUIMediaController = null;
        recommendEventMetas = null;
        if(mParentHierarchyTypes != null){
            mParentHierarchyTypes.clear();
            mParentHierarchyTypes = null;
        }
        if(eventMetas != null){
            eventMetas.clear();
            eventMetas = null;
        }
        if(mChildCategorizedMetaList != null){
            mChildCategorizedMetaList.clear();
            mChildCategorizedMetaList = null;
        }

        // Listeners and adapters are detached from the views so they keep no reference to the
        // fragment after its view is gone.
        if(mBinding != null){
            Utils.releaseMediaRouteButton(mBinding.playerTopController.buttonMediaRoute);
            mBinding.buttonEpisodePlay.setOnClickListener(null);
            mBinding.imageEpisodeView.setOnClickListener(null);
            mBinding.playerTopController.buttonClose.setOnClickListener(null);
            mBinding.layoutEpisodeRecycler.setAdapter(null);
            mBinding.linearChannelRecyclerView.setAdapter(null);
            mBinding.miniPlayer.playButton.setImageDrawable(null);
            mBinding.miniPlayer.playButton.setOnClickListener(null);
            mBinding.miniPlayer.closeButton.setOnClickListener(null);
        }
        // The map is emptied but kept, because it is only created at construction.
        if(childrenFetchMap != null){
            childrenFetchMap.clear();
        }
        if(channelInfo != null){
            channelInfo = null;
        }
        if(mMultiAngles != null){
            mMultiAngles.clear();
            mMultiAngles = null;
        }
        if (mDownloadSnackViewController != null) {
            mDownloadSnackViewController.release();
            mDownloadSnackViewController = null;
        }
        mMiniPlayerLayoutListener = null;
        instantiateParams = null;
        // Cleared last because the steps above still read views through it. setupByNetworkStatus
        // then returns early.
        mBinding = null;
    }

}

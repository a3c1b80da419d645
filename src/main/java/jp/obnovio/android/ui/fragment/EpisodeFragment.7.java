package jp.obnovio.android.ui.fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.EpisodeRecyclerAdapter;
import jp.obnovio.android.adapter.MyListAdapter;
import jp.obnovio.android.adapter.holder.EpisodeHeaderViewHolder;
import jp.obnovio.android.adapter.holder.TitleViewHolder;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.databinding.FragmentEpisodeBinding;
import jp.obnovio.android.download.DownloadDataManager;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.LayoutUpdateInterface;
import jp.obnovio.android.interfaces.NextEpisodeListener;
import jp.obnovio.android.interfaces.PlayerListener;
import jp.obnovio.android.manager.PlayerSettingsManager;
import jp.obnovio.android.model.DownloadContents;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.HierarchyType;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PlayAuth;
import jp.obnovio.android.model.SeasonMeta;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.utils.DownloadUtil;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;

public class EpisodeFragment extends DetailFragment implements FragmentBackPressedDelegator, PlayerListener, NextEpisodeListener, EpisodeRecyclerAdapter.MetaCheckListener, LayoutUpdateInterface, EpisodeListDialogFragment.EpisodeListDialogListener, PlayerSettingDialogFragment.PlayerSettingsListener, CastControllerFragment.CastControllListener, MyListAdapter.OnItemSelectedListener, TitleViewHolder.OnListStateChangeListener {

    private static final String TAG = EpisodeFragment.class.getSimpleName();
    private boolean mIsEndPosigionFromAuth = false;
    private PlayAuth mPlayAuth;
    private boolean mIsEnterEndingPosition;
    private boolean mIsEndPositionReached;
    private EpisodeHeaderViewHolder episodeHeaderViewHolder;
    private EpisodeRecyclerAdapter mEpisodeRecyclerAdapter;
    private List<HierarchyType> mParentHierarchyTypes;
    private HierarchyType mCurrentHierarchyType;
    private String mSortOrder;
    private EpisodeMeta mNextEpisodeMeta;
    private EpisodeMeta mPrevEpisodeMeta;
    private StreaksPlayerFragment mStreaksPlayerFragment;
    private FragmentEpisodeBinding mBinding;
    private boolean requestOpenSeeMore = false;
    private int recreateMode = -1;
    private int currentTime = -1;
    private int type = 0;
    private int selectedAngleId = -1;
    private boolean isClickSelfMeta;
    private boolean isContinuousPlayOnline;
    private boolean isExpanded;

    private int mDuration;
    private int mEndingStartPositionS;
    /**
     * 再生終了を取得フラグ
     */
    private boolean isEnded;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * The next-episode prompt is never shown without a next episode. With autoplay on, it shows
     * once the ending section is entered. With autoplay off, it shows only after playback has
     * ended.
     */
    private boolean shouldShowNextEpisode() {
        if (mNextEpisodeMeta == null) {
            return false;
        }
        boolean shouldShow = false;
        if (mIsEnterEndingPosition && PlayerSettingsManager.getInstance().isAutoPlayEnabled()) {
            shouldShow = true;
        } else if (isEnded && !PlayerSettingsManager.getInstance().isAutoPlayEnabled()) {
            shouldShow = true;
        }
        return shouldShow;
    }

    /**
     * No download record for this asset and nav id means the asset cannot be played offline.
     */
    private boolean canPlayOffline(String assetId) {
        DownloadContents mContents = DownloadUtil.getDownloadContents(assetId, getCurrentNavId());
        if (mContents == null) {
            return false;
        }
        return mContents.canPlayOffline();
    }

    private void hideNextEpisode(boolean isAutoExpanded) {
        // When the fragment is below STARTED, nothing is hidden. Child fragment transactions and
        // view changes are skipped.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        // The header's next-episode info is hidden only for the auto-expanded case. The
        // full-screen overlay below is closed either way.
        if (isAutoExpanded) {
            if (episodeHeaderViewHolder != null) {
                episodeHeaderViewHolder.hideNextEpisodeInformation();
            }
        }

        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.player_next_episode_container);
        if (fragment instanceof PlayerNextEpisodeFragment) {
            ((PlayerNextEpisodeFragment) fragment).close();
            if (mBinding != null) {
                mBinding.playerNextEpisodeContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showNextEpisode(boolean isAutoExpanded) {
        // When the fragment is below STARTED, no overlay is committed and the header is not
        // touched.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        // In full screen, the prompt is a child fragment in its own container. Outside full
        // screen, it is shown in the header view holder instead.
        if (isPlayerFullScreen()) {
            FragmentTransaction nxtEpisodeInfoFragmentTransaction = getChildFragmentManager().beginTransaction();
            nxtEpisodeInfoFragmentTransaction.replace(R.id.player_next_episode_container, PlayerNextEpisodeFragment.newInstance(isAutoExpanded), PlayerNextEpisodeFragment.class.getSimpleName());
            // The overlay is on the back stack, so a back press pops it.
            nxtEpisodeInfoFragmentTransaction.addToBackStack(null);
            // This allows a commit after the state is saved without throwing. The overlay may then
            // be missing after a restore.
            nxtEpisodeInfoFragmentTransaction.commitAllowingStateLoss();

            if (mBinding != null) {
                mBinding.playerNextEpisodeContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (episodeHeaderViewHolder != null) {
                episodeHeaderViewHolder.showNextEpisodeInformation(isAutoExpanded);
            }
        }
    }

//
//
// コンテンツ状態
//
//

    @Override
    public void onPlayerDuration(int duration) {
        // A duration arriving after detach is ignored, so the ending position is not recomputed.
        if (isDetached()) {
            return;
        }

        mDuration = duration;
        setEndingStartPosition(mPlayAuth, duration);
    }

    /**
     * -1 means no second has been seen yet, so the first callback always reaches the per-second
     * work.
     */
    private int mLastCurrentTimeS = -1;

    @Override
    public void onPlayerCurrentTime(int currentTime, boolean isChromecast) {
        if (!isAdded()) {
            return;
        }
        this.currentTime = currentTime;
        // ミニプレイヤーの再生位置更新
        updateMiniPlayerProgress(currentTime, mDuration);

        // currentTime is in milliseconds, and the mini player above gets every update. Per-second
        // work runs once per whole second. For example, 12,001 ms and 12,950 ms both give 12, so
        // only the first of them passes.
        int currentTimeS = currentTime / 1000;
        if (currentTimeS == mLastCurrentTimeS) {
            return;
        }
        mLastCurrentTimeS = currentTimeS;

        onPlayerCurrentTimePerSecond(currentTimeS, isChromecast);
    }

    /**
     * 現在再生位置を更新
     *
     * @param currentTimeS 再生位置
     */
    private void onPlayerCurrentTimePerSecond(int currentTimeS, boolean isChromecast) {
        // Ending detection and the resume-point cache run only when type is 0.
        if (type == 0) {
            showEndingUI(currentTimeS);
            setResumePointCache(currentTimeS);
        }
    }

    /**
     * EDモードとOPモードの判定を行う
     * @param currentTimeS ポジション(s)
     */
    private void showEndingUI(int currentTimeS) {
        // 取得位置を設定できていなかった場合の設定
        if (mEndingStartPositionS == -1 && setEndingStartPosition(mPlayAuth, mDuration) < 0) {
            return;
        }

        // This is a strict comparison, so at exactly the ending start second the ending is still
        // counted as not reached.
        if (mEndingStartPositionS < currentTimeS) {
            mIsEndPositionReached = true;
            // Enter and leave callbacks fire only for a position taken from PlayAuth. A locally
            // computed position only updates mIsEndPositionReached.
            if (mIsEndPosigionFromAuth) {
                onEndingStartPositionEnter();
            }
        } else {
            mIsEndPositionReached = false;
            if (mIsEndPosigionFromAuth) {
                onEndingStartPositionLeave();
            }
        }
    }

    public int getEndingStartPosition() {
        return mEndingStartPositionS;
    }

    /**
     * 開始位置を算出して設定する
     *
     * @param durationS コンテンツの再生時間
     * @return 1：成功 , -1:エラー、取得できなかった
     */
    private int setEndingStartPosition(PlayAuth playAuth, int durationS) {
        // Without PlayAuth the position is marked unset (-1). showEndingUI then retries on every
        // second until it succeeds.
        if (playAuth == null) {
            mEndingStartPositionS = -1;
            return -1;
        }
        int endingStartPositionS = playAuth.getEndingStartPosition();
        // A nonzero PlayAuth position wins even before the duration is known. A value of 0 means
        // PlayAuth gave none, so the position is derived from the duration.
        if (endingStartPositionS != 0) {
            mIsEndPosigionFromAuth = true;
            mEndingStartPositionS = endingStartPositionS;
            return 1;
        } else {
            // A duration of 0 or less means it is not known yet, so the position stays unset.
            if (durationS <= 0) {
                mEndingStartPositionS = -1;
                return -1;
            }
            mIsEndPosigionFromAuth = false;
            endingStartPositionS = (int) calcEndingStartPositionLocal(durationS);
            // The local result is divided by 1000 to get seconds. For example, 1,380,000 becomes
            // 1380. A result under 1000 gives 0, which is reported as a failure.
            mEndingStartPositionS = endingStartPositionS / 1000;

            return mEndingStartPositionS > 0 ? 1 : -1;
        }
    }

    private void onEndingStartPositionEnter() {
        // The flag keeps the next-episode or delete-download setup to once per entry, not once
        // every second.
        if (!mIsEnterEndingPosition) {
            mIsEnterEndingPosition = true;

            setNextEpisodeOrDeleteDownload();
        }
    }

    private void onEndingStartPositionLeave() {
        // The UI is hidden only if the ending was actually entered. The flag is cleared either
        // way.
        if (mIsEnterEndingPosition) {
            hideNextEpisodeAndDeleteDownloadButton(true);
        }
        mIsEnterEndingPosition = false;
    }

    /**
     * 前エピソードを取得する
     */
    private void getPrevMeta(Meta meta) {
        if (getContext() == null || meta == null) {
            return;
        }

        Disposable disposable = Api.requestPrevMeta(meta.metaId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> Log.d(TAG, "requestPrevMeta-onComplete"))
                .doOnError((throwable) -> Log.e(TAG, "requestPrevMeta-onError e:" + throwable))
                .doOnNext((meta1) -> Log.d(TAG, "requestPrevMeta-onNext"))
                .subscribe((meta1) -> {
                    // Store metas need a second detail request before the previous episode is
                    // accepted. Other metas are accepted directly.
                    if (meta1 instanceof EpisodeMeta) {
                        EpisodeMeta prevMeta = (EpisodeMeta) meta1;
                        if (meta.isStoreMeta()) {
                            requestTvodPrevMetaDetail(prevMeta.metaId);
                        } else {
                            onFetchedPrevMeta(prevMeta);
                        }
                    }
                    // This runs right after the calls above. For store metas, mPrevEpisodeMeta is
                    // filled later by the detail request, so this check sees its earlier value.
                    setBackButtonEnability(mPrevEpisodeMeta != null);
                }, throwable -> setBackButtonEnability(false));

        mCompositeDisposable.add(disposable);
    }

    private void requestTvodPrevMetaDetail(int metaId) {
        if (getContext() == null || mEpisodeMeta == null) {
            return;
        }

        Disposable disposable = Api.requestMetaDetail(metaId, true)
                .doOnComplete(() -> Log.d(TAG, "requestPrevMetaForTvod-onComplete"))
                .doOnError((throwable) -> Log.e(TAG, "requestPrevMetaForTvod-onError e:" + throwable))
                .doOnNext((meta -> Log.d(TAG, "requestPrevMetaForTvod-onNext")))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((meta -> {
                    if (meta instanceof EpisodeMeta) {
                        Log.v(TAG, "requestPrevMetaForTvod-subscribe meta=" + meta.name + ", schemaKey" + meta.getSchemaType());
                        onFetchedPrevMeta((EpisodeMeta) meta);
                    }
                }), throwable -> {
                    // do nothing
                });

        mCompositeDisposable.add(disposable);
    }

    private void onFetchedPrevMeta(EpisodeMeta prevMeta) {
        if (mEpisodeMeta == null) {
            return;
        }
        // The previous episode is taken only if it differs from the current one and is in
        // delivery. Otherwise any earlier value is kept.
        if (prevMeta.metaId != mEpisodeMeta.metaId &&
                prevMeta.isInDelivery()) {
            mPrevEpisodeMeta = prevMeta;
        }
    }

    /**
     * 次エピソードを判定するためのメソッド
     *
     * @param meta 次エピソード
     */
    private void checkNextMeta(EpisodeMeta meta) {
        if (meta != null) {
            // 次エピソードが存在する場合
            Disposable disposable = Api.requestMetaDetail(meta.metaId, mEpisodeMeta.isStoreMeta())
                    .doOnComplete(() -> Log.d(TAG, "requestMetaDetail-onComplete"))
                    .doOnError((throwable) -> Log.e(TAG, "requestMetaDetail-onError e:" + throwable))
                    .doOnNext((meta1) -> Log.d(TAG, "requestMetaDetail-onNext"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((meta1) -> {
                        if (meta1 instanceof EpisodeMeta) {
                            Log.v(TAG, "requestMetaDetail-subscribe meta=" + meta1.name + ", schemaKey" + meta1.getSchemaType());
                            EpisodeMeta epMeta = (EpisodeMeta) meta1;
                            if (epMeta.isInDelivery()) {
                                setNextEpisode(epMeta);
                            }
                        }
                    }, throwable -> {
                        // do nothing
                    });

            mCompositeDisposable.add(disposable);
        } else if (mEpisodeMeta.programingType != null && TextUtils.equals(mEpisodeMeta.programingType.value, "trailer")) {
            // 次エピソードが存在しない場合 - 予告編か否か（programing_type）を判定してTrueの場合

            int metaId = 0;
            // The season id is preferred over the series id. If both are 0, the request is made
            // with 0.
            if (mEpisodeMeta.season_meta_id != 0) {
                metaId = mEpisodeMeta.season_meta_id;
            } else if (mEpisodeMeta.series_meta_id != 0) {
                metaId = mEpisodeMeta.series_meta_id;
            }

            // シーズンかシリーズのメタデータを取得
            Disposable disposable = Api.requestMetaDetail(metaId)
                    .doOnComplete(() -> Log.d(TAG, "requestMetaDetail-onComplete"))
                    .doOnNext((meta1) -> Log.d(TAG, "requestMetaDetail-onNext"))
                    .doOnError((throwable) -> Log.e(TAG, "requestMetaDetail-onError e:" + throwable))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((meta1) -> {
                        if (meta1 instanceof SeasonMeta) {
                            SeasonMeta mSeasonMeta = (SeasonMeta) meta1;
                            // With the caption preference, the subtitled lead episode is used.
                            // Otherwise the dubbed lead is used, then the plain lead. The current
                            // episode is never set as its own next.
                            if (PreferenceUtil.isCaption(getContext()) && mSeasonMeta.sub_edge_episode instanceof EpisodeMeta) {
                                if (mEpisodeMeta.metaId != mSeasonMeta.sub_lead_episode.metaId) {
                                    setNextEpisode(mSeasonMeta.sub_lead_episode);
                                }
                                return;
                            } else if (mSeasonMeta.dub_lead_episode instanceof EpisodeMeta) {
                                if (mEpisodeMeta.metaId != mSeasonMeta.dub_lead_episode.metaId) {
                                    setNextEpisode(mSeasonMeta.dub_lead_episode);
                                }
                                return;
                            } else if (mSeasonMeta.lead_episode instanceof EpisodeMeta) {
                                if (mEpisodeMeta.metaId != mSeasonMeta.lead_episode.metaId) {
                                    setNextEpisode(mSeasonMeta.lead_episode);
                                }
                                return;
                            }
                        } else if (meta1 instanceof SeriesMeta) {
                            SeriesMeta mSeriesMeta = (SeriesMeta) meta1;
                            if (PreferenceUtil.isCaption(getContext()) && mSeriesMeta.sub_edge_episode instanceof EpisodeMeta) {
                                if (mEpisodeMeta.metaId != mSeriesMeta.sub_lead_episode.metaId) {
                                    setNextEpisode(mSeriesMeta.sub_lead_episode);
                                }
                                return;
                            } else if (mSeriesMeta.dub_lead_episode instanceof EpisodeMeta) {
                                if (mEpisodeMeta.metaId != mSeriesMeta.dub_lead_episode.metaId) {
                                    setNextEpisode(mSeriesMeta.dub_lead_episode);
                                }
                                return;
                            } else if (mSeriesMeta.lead_episode instanceof EpisodeMeta) {
                                if (mEpisodeMeta.metaId != mSeriesMeta.lead_episode.metaId) {
                                    setNextEpisode(mSeriesMeta.lead_episode);
                                }
                                return;
                            }
                        }
                        // 次のコンテンツなし
                        if (!isAdded()) {
                            setNextButtonEnability(false);
                        }
                    }, throwable -> {
                        if (!isAdded()) {
                            setNextButtonEnability(false);
                        }
                    });

            mCompositeDisposable.add(disposable);
        }
    }

    private void setNextEpisode(Meta meta) {
        boolean isPlayable = false;
        if (meta != null) {
            DownloadContents mContents = DownloadUtil.getDownloadContents(meta.getAssetId(), getCurrentNavId());
            // && binds tighter than ||. So either the asset is downloaded and playable offline, or
            // continuous online play is on. In both cases the meta must be an EpisodeMeta in
            // delivery.
            isPlayable = (mContents != null && mContents.canPlayOffline() || isContinuousPlayOnline)
                    && meta instanceof EpisodeMeta
                    && ((EpisodeMeta) meta).isInDelivery();
        }

        if (isPlayable) {
            mNextEpisodeMeta = (EpisodeMeta) meta;
            bindEpisodeHeaderViewHolder();
        } else {
            mNextEpisodeMeta = null;
        }
        // The next button is enabled exactly when a next episode is stored.
        setNextButtonEnability(isPlayable);
    }

    private void bindEpisodeHeaderViewHolder() {
        if (episodeHeaderViewHolder != null) {
            // The current "see more" state is ORed in, so a rebind keeps it open. The request is
            // consumed by this single bind.
            requestOpenSeeMore = requestOpenSeeMore | episodeHeaderViewHolder.isSeeMoreOpened();
            episodeHeaderViewHolder.onBindViewHolder(mEpisodeMeta, mNextEpisodeMeta, requestOpenSeeMore, createEventTrackingParams());
            requestOpenSeeMore = false;
        }
    }

    /**
     * 次エピソードがクリックされた時に次エピソードへ遷移する
     *
     * @param nextEpisodeMeta selected next episode
     */
    @Override
    public void onNextEpisodeClick(EpisodeMeta nextEpisodeMeta) {
        if (!isAdded()) {
            return;
        }
        setSelfCheckFlg(nextEpisodeMeta);
        onNextEpisode(nextEpisodeMeta);
    }

    @Override
    public void onNextEpisodePlayClick(EpisodeMeta nextEpisodeMeta) {
        if (!isAdded()) {
            return;
        }
        setSelfCheckFlg(nextEpisodeMeta);
        onNextEpisode(nextEpisodeMeta);
    }

    private void onNextEpisode(EpisodeMeta episodeMeta) {
        if (!isAdded()) {
            return;
        }
        if (episodeMeta == null) {
            return;
        }
        // Episodes not in publish are ignored, so nothing is recreated.
        if (!episodeMeta.isInPublish()) {
            return;
        }

        recreateMode = 1;
        // Full-screen, lock, expanded, background and online-continuous state are carried into the
        // new instance.
        InstantiateParams mInstantiateParams = new InstantiateParams(episodeMeta.metaId);
        mInstantiateParams.isContinuousPlay = true;
        mInstantiateParams.isContinuousPlayOnline = isContinuousPlayOnline;
        mInstantiateParams.fullScreen = isPlayerFullScreen();
        mInstantiateParams.fullScreenLock = isPlayerFullScreenLocked();
        mInstantiateParams.isExpanded = isExpanded;
        mInstantiateParams.isStartBackground = isBackgroundPlaying();
        showEpisodeFragment(mInstantiateParams);
    }

    @Override
    public void onNextEpisodePlayAfterDeleteDownloadClick(EpisodeMeta nextEpisodeMeta) {
        if (!isAdded()) {
            return;
        }
        // deleteCurrentEpisodeDownloadData does nothing while isClickSelfMeta is set.
        setSelfCheckFlg(nextEpisodeMeta);
        // ダウンロードコンテンツを削除する。
        deleteCurrentEpisodeDownloadData();
        // 再生できない場合は何もしない
        onNextEpisode(nextEpisodeMeta);
    }

    @Override
    public void onNextEpisodeCloseClick() {
        if (!isAdded()) {
            return;
        }
        // ボタンエリアを隠す
        resetPlayFinishState(false);
    }

    private void onPrevEpisodeClick() {
        // Unlike onNextEpisode, isContinuousPlayOnline and isExpanded are not carried over, and
        // the background flag comes from isPlayerBackgroundPlay.
        if (mPrevEpisodeMeta != null && mPrevEpisodeMeta.isInPublish()) {
            recreateMode = 1;
            EpisodeFragment.InstantiateParams params = new EpisodeFragment.InstantiateParams(mPrevEpisodeMeta.metaId);
            params.isContinuousPlay = true;
            params.fullScreen = isPlayerFullScreen();
            params.fullScreenLock = isPlayerFullScreenLocked();
            params.isStartBackground = isPlayerBackgroundPlay();
            showEpisodeFragment(params);
        }
    }

    private void deleteCurrentEpisodeDownloadData() {
        if (isClickSelfMeta) {
            return;
        }
        DownloadDataManager dlDataManager = Application.getDownloadDataManager();
        if (dlDataManager != null) {
            // This requires mEpisodeMeta to be non-null. The download manager may be absent, and
            // then nothing is deleted.
            dlDataManager.deleteIfConnected(mEpisodeMeta.getAssetId(), getCurrentNavId());
        }
    }

//
//
// Meta Check
//
//

    public EpisodeMeta getCurrentMeta() {
        return mEpisodeMeta;
    }

    public int getSelectedAngleId() {
        return selectedAngleId;
    }

    Meta getparentMeta() {
        return mParentMeta;
    }

    public List getMetaList() {
        // This requires the adapter to have been created.
        return mEpisodeRecyclerAdapter.getItemList();
    }

    EpisodeMeta getNextEpisodeMeta() {
        return mNextEpisodeMeta;
    }

    private void fullscreenPlayerClose() {
        // 次エピソード表示を隠してフルスクリーンを解除する
        if (type == 0) {
            hideNextEpisodeAndDeleteDownloadButton(true);
        }

        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.player_container);

        if (fragment != null && fragment.isAdded() && fragment instanceof StreaksPlayerFragment) {
            StreaksPlayerFragment playerFragment = (StreaksPlayerFragment) fragment;
            playerFragment.screenModeChange(false);
            // The lock state on the held player fragment is flipped, and the new value is
            // reported.
            mStreaksPlayerFragment.setPlayerFullScreenLock(!mStreaksPlayerFragment.isPlayerFullScreenLock());
            onClickScreenModeChange(mStreaksPlayerFragment.isPlayerFullScreenLock(), false);
        }
    }

    /**
     * シーズンをスピナーにセットする
     */
    private void setSpinnerItemsIfHave() {
        if (mEpisodeRecyclerAdapter == null || episodeHeaderViewHolder == null) {
            return;
        }

        // The season spinner shows only in list mode 1, with more than one parent hierarchy type
        // and a non-empty season list.
        if (mEpisodeRecyclerAdapter.getListMode() == 1 &&
                mParentHierarchyTypes != null && 1 < mParentHierarchyTypes.size() && mParentMeta != null &&
                mParentMeta.seasons != null && !mParentMeta.seasons.isEmpty()) {
            episodeHeaderViewHolder.setSeasonSpinnerItems(mParentHierarchyTypes, mCurrentHierarchyType);
            episodeHeaderViewHolder.setSeasonSpinnerVisibility(true);
        } else {
            episodeHeaderViewHolder.setSeasonSpinnerVisibility(false);
        }
    }

    /**
     * エピソードのソートスピナーをセットする
     */
    private void setSortOrderSpinnerItemIfHave() {
        if (episodeHeaderViewHolder == null) {
            return;
        }
        if (mParentMeta != null && mParentMeta.isEnableSupportSorts()) {
            int selectedIndex = mParentMeta.getSupportedSortOrderIndex(mSortOrder);
            episodeHeaderViewHolder.setSortOrderSpinnerItems(mParentMeta.support_sorts, selectedIndex);
            episodeHeaderViewHolder.setSortOrderSpinnerVisibility(true);
        } else {
            episodeHeaderViewHolder.setSortOrderSpinnerVisibility(false);
        }
    }

    private void setPlayerContainerGravity(int gravity) {
        if (mBinding == null) {
            return;
        }

        // The player container's parent must be a FrameLayout, or this cast fails.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBinding.playerContainer.getLayoutParams();
        params.gravity = gravity;
        mBinding.playerContainer.setLayoutParams(params);
    }

    private Timer reAuthTimer;

    private void startReAuthTimer(long millis) {
        Log.v(TAG, "startReAuthTimer : delay=" + millis);
        // Any pending timer is cancelled first, so at most one re-auth is scheduled.
        stopReAuthTimer();

        reAuthTimer = new Timer();
        reAuthTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer thread. Cancelling from inside its own task is allowed
                // and lets this run finish.
                stopReAuthTimer();
                // Once the view binding is gone, the re-auth is dropped.
                if (mBinding == null) {
                    return;
                }

                // playAuth is posted so that it runs on the main thread.
                mBinding.getRoot().post(() -> playAuth());
            }
        }, millis);
    }

    private void stopReAuthTimer() {
        Log.v(TAG, "stopReAuthTimer");
        if (reAuthTimer != null) {
            reAuthTimer.cancel();
            // purge removes the cancelled task from the timer's queue.
            reAuthTimer.purge();
            reAuthTimer = null;
        }
    }
}

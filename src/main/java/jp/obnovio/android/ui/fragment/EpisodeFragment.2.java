package jp.obnovio.android.ui.fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;

import javax.annotation.Nonnull;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.EpisodeRecyclerAdapter;
import jp.obnovio.android.adapter.LinearChannelHeaderAdapter;
import jp.obnovio.android.adapter.LinearRecyclerAdapter;
import jp.obnovio.android.adapter.MyListAdapter;
import jp.obnovio.android.adapter.PagerItemPagerAdapter;
import jp.obnovio.android.adapter.holder.EpisodeHeaderViewHolder;
import jp.obnovio.android.adapter.holder.TitleViewHolder;
import jp.obnovio.android.databinding.FragmentEpisodeBinding;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.LayoutUpdateInterface;
import jp.obnovio.android.interfaces.NextEpisodeListener;
import jp.obnovio.android.interfaces.PlayerListener;
import jp.obnovio.android.model.CategorizedMetas;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.HierarchyType;
import jp.obnovio.android.model.LinearChannel;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PlayAuth;
import jp.obnovio.android.model.VODType;
import jp.obnovio.android.ui.layoutmanager.carousellayoutmanager.CarouselLayoutManager;
import jp.obnovio.android.ui.layoutmanager.carousellayoutmanager.CenterScrollListener;
import jp.obnovio.android.ui.view.CustomGridLayoutManager;
import jp.obnovio.android.ui.view.DownloadSnackViewController;
import jp.obnovio.android.utils.LayoutUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.RotateManager;
import jp.obnovio.android.utils.SeriesRelationCategoryComparator;
import jp.obnovio.android.utils.SpacesItemDecoration;
import jp.obnovio.android.utils.Utils;

public class EpisodeFragment extends DetailFragment implements FragmentBackPressedDelegator, PlayerListener, NextEpisodeListener, EpisodeRecyclerAdapter.MetaCheckListener,
        LayoutUpdateInterface, EpisodeListDialogFragment.EpisodeListDialogListener, PlayerSettingDialogFragment.PlayerSettingsListener,
        CastControllerFragment.CastControllListener, MyListAdapter.OnItemSelectedListener ,TitleViewHolder.OnListStateChangeListener {

    private static final String TAG = EpisodeFragment.class.getSimpleName();
    private StreaksPlayerFragment mStreaksPlayerFragment;
    private PlayAuth mPlayAuth;
    private EpisodeHeaderViewHolder episodeHeaderViewHolder;
    private LinearRecyclerAdapter mLinearRecyclerAdapter;
    private LinearChannelHeaderAdapter mLinearHeaderAdapter;
    private FragmentEpisodeBinding mBinding;
    private boolean mIsContinuousPlay;
    private boolean mIsFinishSetPlayerTitle;
    private int currentMetaId;
    private boolean isStartFullScreenLock;
    private boolean isStartFullScreen;
    private boolean isStartExpanded;
    private DownloadSnackViewController mDownloadSnackViewController;
    private List<HierarchyType> mParentHierarchyTypes;
    private int recreateMode = -1;
    private int type = 0;
    private SeriesRelationCategoryComparator<CategorizedMetas> mRelationCategoryComparator;

    private EpisodeRecyclerAdapter mEpisodeRecyclerAdapter;
    public void playerReset(boolean fromFinPlayVod) {
        playerReset(fromFinPlayVod, isPlayerFullScreen(), true);
    }
    public void playerReset(boolean fromFinPlayVod, boolean fullscreen, boolean isWeb) {
        if (fullscreen) {
            // Fullscreen is closed here only while recreateMode is still at its initial -1.
            if (recreateMode == -1) {
                fullscreenPlayerClose();
            }
        }

        FragmentManager childFragmentManager = getChildFragmentManager();
        Fragment fragment = childFragmentManager.findFragmentById(R.id.player_container);
        if (fragment instanceof StreaksPlayerFragment) {
            // The back stack is popped only when the player occupies the container and there is an
            // entry to pop.
            if (childFragmentManager.getBackStackEntryCount() > 0) {
                childFragmentManager.popBackStack();
            }
        }

        // With background play on, the reset stops here, so the player stays attached and the
        // flags are kept. Fullscreen has already been closed and the back stack already popped.
        if (!fromFinPlayVod && mStreaksPlayerFragment != null) {
            // プレイヤー終了時にバックグラウンド再生がONの場合は、プレイヤーのリセットは何もしない
            if (isPlayerBackgroundPlay()) {
                return;
            }
        }
        if(type == 0){
            if(episodeHeaderViewHolder != null){
                episodeHeaderViewHolder.hideNextEpisodeInformation();
            }
        }
        // The player is removed and the receiver unregistered before the binding check. This still
        // happens when the views are already destroyed.
        removePlayer();
        unregisterDisplayConnectionReceiver();
        mIsFinishSetPlayerTitle = false;
        mIsContinuousPlay = false;
        // After the view is destroyed only the UI updates are skipped; the player state above has
        // already been reset.
        if (mBinding == null) {
            return;
        }
        mBinding.playerContainer.setVisibility(View.GONE);
        // INVISIBLE keeps the thumbnail's layout space while hiding it. VISIBLE shows it again in
        // place of the removed player.
        if (isWeb) {
            mBinding.imageEpisodeViewContainer.setVisibility(View.VISIBLE);
            mBinding.miniPlayer.miniImageView.setVisibility(View.VISIBLE);
        } else {
            mBinding.imageEpisodeViewContainer.setVisibility(View.INVISIBLE);
            mBinding.miniPlayer.miniImageView.setVisibility(View.INVISIBLE);
        }
    }

    private void removePlayer() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            // The isAdded check avoids removing a fragment that is not attached.
            // commitAllowingStateLoss lets removal run even after the state has been saved.
            childFragmentManager.beginTransaction().remove(mStreaksPlayerFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onBackPressed() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        // In fullscreen, Back first pops a stacked entry over the player. Otherwise it leaves
        // fullscreen and unlocks orientation. Either way the event is consumed.
        if (isPlayerFullScreen()) {
            Fragment fragment = childFragmentManager.findFragmentById(R.id.player_container);
            if (fragment instanceof StreaksPlayerFragment) {
                if (childFragmentManager.getBackStackEntryCount() > 0) {
                    childFragmentManager.popBackStack();
                    return true;
                }
            }
            fullscreenPlayerClose();
            setPlayerFullScreenLock(false);
            isStartFullScreenLock = false;
            changeViewOrientationLayout(null, false);
            return true;
        }

        // Child fragments are scanned in list order and the first one that handles Back wins. A
        // null entry ends the scan, and invisible fragments are skipped.
        for (Fragment fragment : childFragmentManager.getFragments()) {
            if (fragment == null) {
                break;
            } else if (!fragment.isVisible()) {
                continue;
            }

            FragmentManager fragmentManager = fragment.getChildFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                // FragmentがBackStackを持っていればそれを戻す
                fragmentManager.popBackStack();
                return true;
            } else if (fragment instanceof FragmentBackPressedDelegator) {
                // FragmentがdelegatorならBackKeyイベントを送る
                if (((FragmentBackPressedDelegator) fragment).onBackPressed()) {
                    return true;
                }
            }
        }
        // This fragment's own back stack is the last resort. Returning false lets the caller
        // handle Back.
        if (childFragmentManager.getBackStackEntryCount() > 0) {
            childFragmentManager.popBackStack();
            return true;
        }
        return false;
    }

    /**
     * ◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆
     * Fullscreen Operation
     * ◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆
     */

    @Override
    public void changeViewOrientationLayout(RotateManager.Orientation orientation, boolean isFullScreen) {
        Log.d(TAG, "changeViewOrientationLayout fullscreen:" + isFullScreen);

        // orientation may be null, for example when the player is not added or on a tablet leaving
        // fullscreen.
        if (isFullScreen) {
            lockScreenOrientation(orientation);
        } else {
            unLockScreenOrientation();
        }

        isStartFullScreen = isFullScreen;
        playerScreenModeChange(isFullScreen);
        resetPlayerLayoutParams();
        fullscreenCheck();
        // Next-episode and download info is only relevant to type 0.
        if (type == 0) {
            setNextEpisodeOrDeleteDownload();
        }
        lockBottomSheetBehavior(isFullScreen);
    }

    private void requestChangeFullScreenMode(boolean isFullScreen) {
        // Leaving fullscreen forces portrait on phones. On tablets it passes null so no
        // orientation is forced.
        RotateManager.Orientation fullscreenOri = isFullScreen ? calculateFullScreenOrientation() :
                (Utils.isTablet(getActivity()) ? null : RotateManager.Orientation.PORTRAIT);
        changeViewOrientationLayout(fullscreenOri, isFullScreen);
    }

    private RotateManager.Orientation calculateFullScreenOrientation() {
        // This returns null while the player fragment is missing or not attached.
        return (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) ?
                mStreaksPlayerFragment.calculateFullScreenOrientation() : null;
    }

    /**
     * ◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆
     * Content Init
     * ◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆
     */

    private void initView() {
        Context context = getContext();
        // initView can run while detached or after the view is gone, so it must bail out in those
        // cases.
        if (context == null || mBinding == null) {
            return;
        }
        if (type == 0) {
            mDownloadSnackViewController = new DownloadSnackViewController(mBinding.snackBar.downloadSnackView, getDownloadVodType(),getLifecycle());
            mDownloadSnackViewController.setDownloadSnackViewClickListener(this::transitionToDownloadList);
        }
        // The channel carousel is used only for type 1.
        if (type != 1) {
            mBinding.linearChannelRecyclerView.setVisibility(View.GONE);
        }


        // These touch hooks return false, so events still reach the children. They only toggle the
        // bottom sheet lock: it stays locked while a gesture is in progress and is released on
        // ACTION_UP.
        mBinding.playerContainer.setOnInterceptTouchEventListener(ev -> {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                lockBottomSheetBehavior(false);
            }
            return false;
        });

        mBinding.headerLayoutContainer.setOnInterceptTouchEventListener(ev -> {
            if (ev.getAction() != MotionEvent.ACTION_UP) {
                lockBottomSheetBehavior(true);
            } else {
                lockBottomSheetBehavior(false);
            }
            return false;
        });

        mBinding.layoutEpisodeRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@Nonnull RecyclerView rv, @Nonnull MotionEvent e) {
                if (e.getAction() != MotionEvent.ACTION_UP) {
                    lockBottomSheetBehavior(true);
                } else {
                    lockBottomSheetBehavior(false);
                }
                return false;
            }

            @Override
            public void onTouchEvent(@Nonnull RecyclerView rv, @Nonnull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });


        mBinding.layoutEpisodeRecycler.setHasFixedSize(false);
        // With no item animator, item updates are applied without change animations.
        mBinding.layoutEpisodeRecycler.setItemAnimator(null);
        if (type == 0) {
            // The adapter, layout manager and item decoration are built only once. setupMeta calls
            // initView for every new meta, and adding the decoration again would stack the
            // margins.
            if (mEpisodeRecyclerAdapter == null) {
                mEpisodeRecyclerAdapter = new EpisodeRecyclerAdapter(context, currentMetaId, getCurrentNavId());
                mEpisodeRecyclerAdapter.setCommonClickListener(this);
                mEpisodeRecyclerAdapter.setEpisodeRecyclerAdapterFunction(this);
                mEpisodeRecyclerAdapter.setDownloadClickListener(this);
                mEpisodeRecyclerAdapter.setOnListStateListener(this);
                // The grid is 420 spans wide because 420 divides evenly by every column count used
                // below. Items of view type 2 take 60, 84, 70, 105 or 140 spans, which gives 7, 5,
                // 6, 4 or 3 columns per row. Every other item takes all 420 spans and fills a full
                // row.
                final int firstSpanCount = 420;
                final CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(context, firstSpanCount);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // If the fragment is detached or the adapter is gone, the item falls back
                        // to a full row so layout can still finish.
                        if (getContext() == null || mEpisodeRecyclerAdapter == null) {
                            return firstSpanCount;
                        }
                        if (mEpisodeRecyclerAdapter.getItemViewType(position) != 2) {
                            return firstSpanCount;
                        }
                        // Large screens get 7 columns in landscape and 5 in portrait. Normal
                        // screens get 6 and 4. Any other size class gets 3.
                        int screenSize = Utils.getScreenSize();
                        if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                return 60;
                            } else {
                                return 84;
                            }
                        } else if (screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                return 70;
                            } else {
                                return 105;
                            }
                        }
                        return 140;
                    }
                });

                mBinding.layoutEpisodeRecycler.setLayoutManager(gridLayoutManager);
                mBinding.layoutEpisodeRecycler.setAdapter(mEpisodeRecyclerAdapter);

                int marginTop = getResources().getDimensionPixelSize(R.dimen.detail_grid_top_margin);
                int marginBottom = getResources().getDimensionPixelSize(R.dimen.detail_grid_bottom_margin);
                int marginOuter = getResources().getDimensionPixelSize(R.dimen.detail_grid_outer_margin);
                int marginInner = getResources().getDimensionPixelSize(R.dimen.detail_grid_inner_margin);

                SpacesItemDecoration itemDecoration = new SpacesItemDecoration(marginTop, marginBottom, marginOuter, marginInner, null);
                mBinding.layoutEpisodeRecycler.addItemDecoration(itemDecoration);
            }
        } else {
            if (mLinearRecyclerAdapter == null) {
                mLinearRecyclerAdapter = new LinearRecyclerAdapter(context);
                mLinearRecyclerAdapter.setCommonClickListener(this);
                mLinearRecyclerAdapter.setValuesClickListener(this);
                mLinearRecyclerAdapter.setItemSelectedListener(this);
            }
            // A span count of 1 makes the grid a single-column list. Unlike the episode grid, this
            // layout manager is replaced on every initView call, while the adapter is reused.
            final int firstSpanCount = 1;
            final CustomGridLayoutManager linearLayoutManager = new CustomGridLayoutManager(context, firstSpanCount);
            mBinding.layoutEpisodeRecycler.setLayoutManager(linearLayoutManager);
            mBinding.layoutEpisodeRecycler.setAdapter(mLinearRecyclerAdapter);
        }

        mBinding.buttonEpisodePlay.setOnClickListener(v -> {
            if (mBinding == null) {
                return;
            }
            // Both play controls are disabled together so that repeated taps on either cannot
            // start playback twice.
            mBinding.buttonEpisodePlay.setEnabled(false);
            mBinding.imageEpisodeView.setEnabled(false);
            // Only type 0 in fullscreen replays through the next-episode path, using the current
            // meta. All other cases open the player.
            if(type != 0){
                showPlayer();
            }else if (isPlayerFullScreen()) {
                onNextEpisode(mEpisodeMeta);
            } else {
                showPlayer();
            }
        });
        mBinding.imageEpisodeView.setOnClickListener(v -> {
            if (mBinding == null) {
                return;
            }
            mBinding.buttonEpisodePlay.setEnabled(false);
            mBinding.imageEpisodeView.setEnabled(false);
            if(type != 0){
                showPlayer();
            }else if (isPlayerFullScreen()) {
                onNextEpisode(mEpisodeMeta);
            } else {
                showPlayer();
            }
        });

        if(type == 1){
            final CarouselLayoutManager carouselLayoutManager = new CarouselLayoutManager(0, true);
            carouselLayoutManager.setMaxVisibleItems(getResources().getInteger(R.integer.linear_header_max_visible_item_count));
            carouselLayoutManager.setCardMargin(getResources().getDimensionPixelSize(R.dimen.linear_channel_header_item_margin));
            mBinding.linearChannelRecyclerView.setLayoutManager(carouselLayoutManager);
            // Old scroll listeners are cleared first because initView runs once per meta. Without
            // this each call would add another channel-switch listener.
            mBinding.linearChannelRecyclerView.clearOnScrollListeners();
            mBinding.linearChannelRecyclerView.addOnScrollListener(new CenterScrollListener() {
                @Override
                protected void onScrollFinished() {
                    int positionInCenter = carouselLayoutManager.getCenterItemPosition();
                    // -1 means no item sits in the center. A channel switch happens only when the
                    // centered item differs from the current selection.
                    if (-1 != positionInCenter) {
                        if (positionInCenter != mLinearHeaderAdapter.getSelectedPosition()) {
                            mLinearHeaderAdapter.select(positionInCenter);
                            LinearChannel channel = mLinearHeaderAdapter.getSelectedChannel();
                            if (channel != null) {
                                startOtherChannel(channel);
                            }
                        }
                    }
                }
            });
            mLinearHeaderAdapter = new LinearChannelHeaderAdapter(mBinding.linearChannelRecyclerView);
            mBinding.linearChannelRecyclerView.setAdapter(mLinearHeaderAdapter);
            mLinearHeaderAdapter.setListener((position, channel) -> {
                mBinding.linearChannelRecyclerView.smoothScrollToPosition(position);
                startOtherChannel(channel);
                return true;
            });
            // The carousel starts INVISIBLE so it keeps its layout space until it is shown.
            mBinding.linearChannelRecyclerView.setVisibility(View.INVISIBLE);
        }

        setupMiniPlayer(mPlayAuth);

        if (type == 0) {
            mBinding.playerController.getRoot().setVisibility(View.VISIBLE);
            mBinding.linearPlayerController.getRoot().setVisibility(View.INVISIBLE);
        } else {
            mBinding.playerController.getRoot().setVisibility(View.INVISIBLE);
            mBinding.linearPlayerController.getRoot().setVisibility(View.VISIBLE);
        }

        // 初期状態では次へ/前へボタンは無効にしておく
        LayoutUtils.changePlayerIconEnability(context, mBinding.playerController.buttonNext, false);
        LayoutUtils.changePlayerIconEnability(context, mBinding.playerController.buttonBack, false);
        //残り秒数巻き戻しも無効にする
        LayoutUtils.changePlayerIconEnability(context, mBinding.playerController.buttonRewind, false);
        LayoutUtils.changePlayerIconEnability(context, mBinding.playerController.buttonForward, false);
        // スキップボタンにリスナをかける
        mBinding.playerController.buttonNext.setOnClickListener(v -> onSkipNextClicked());
        mBinding.playerController.buttonBack.setOnClickListener(v -> onPrevEpisodeClick());

        mBinding.playerTopController.buttonInfo.setVisibility(View.GONE);
        mBinding.playerTopController.buttonSetting.setVisibility(View.GONE);
        mBinding.playerTopController.buttonMiniPlayer.setVisibility(View.GONE);
        mBinding.playerTopController.buttonScreenModeChange.setVisibility(View.GONE);
        // 閉じるボタンのリスナ
        mBinding.playerTopController.buttonClose.setOnClickListener(v -> onCloseClicked());

        if (type == 1) {
            mBinding.playerTopController.buttonEpg.setVisibility(View.VISIBLE);
            mBinding.playerTopController.buttonEpg.setOnClickListener(v -> onEpgClicked());

            mBinding.linearPlayerController.buttonSkipPrev.setVisibility(View.VISIBLE);
            mBinding.linearPlayerController.buttonSkipPrev.setEnabled(true);
            mBinding.linearPlayerController.buttonSkipPrev.setOnClickListener(v-> onSkipPrevClicked());

            mBinding.linearPlayerController.buttonSkipNext.setVisibility(View.VISIBLE);
            mBinding.linearPlayerController.buttonSkipNext.setEnabled(true);
            mBinding.linearPlayerController.buttonSkipNext.setOnClickListener(v-> onSkipNextClicked());
        } else {
            mBinding.playerTopController.buttonEpg.setVisibility(View.GONE);
            mBinding.linearPlayerController.buttonSkipPrev.setVisibility(View.INVISIBLE);
            mBinding.linearPlayerController.buttonSkipNext.setVisibility(View.INVISIBLE);
        }

        Utils.setUpMediaRouteButton(context, mBinding.playerTopController.buttonMediaRoute,
                ContextCompat.getColor(context, R.color.Wh1));

        changeBackgroundColor(isStartExpanded);
        setupMainToolbarLayout();
    }

    private VODType getDownloadVodType() {
        // Navigation id 2 selects TVOD downloads; every other id uses SVOD.
        if(getCurrentNavId() == 2){
            return VODType.TVOD;
        }else{
            return VODType.SVOD;
        }
    }

    private void transitionToDownloadList() {
        removePlayerLayer();
        showMyListTab(PagerItemPagerAdapter.PagerItem.Type.Download);
    }

    @Override
    protected View getMyListIconView() {
        if (mBinding == null) {
            return null;
        }
        return mBinding.headerLayoutContainer.findViewById(R.id.my_list_button);
    }


    /**
     * ◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆
     * Server Communications
     * ◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆
     */

    @Override
    protected void setupMeta(Meta meta) {
        Log.d(TAG, "setupMeta " + hashCode());
        // Metas that are not EpisodeMeta are ignored, as is a call made while detached.
        if (!(meta instanceof EpisodeMeta)) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        mEpisodeMeta = (EpisodeMeta) meta;

        // The comparator is dropped so relation ordering is rebuilt for the new meta.
        mRelationCategoryComparator = null;
        // type must be set before initView, which branches on it throughout.
        this.type = mEpisodeMeta.getType();
        sendLogAtShow();

        initView();
        updateMeta();
        if (type == 0) {
            requestParentMeta();
            checkNextMeta(getNextMeta(mEpisodeMeta));
            getPrevMeta(mEpisodeMeta);
            loadFavoriteDetail(mEpisodeMeta);
        } else {
            // Type 3 loads multi-angle data in addition to the channel flow shared by all non-zero
            // types.
            if (type == 3) {
                loadMultiAngle();
            }
            // Channel
            loadChannel();
            loadCatchUp();
            initEventMetaManager(mEpisodeMeta);
        }
    }


    @Override
    protected void setupRelationMeta(int subType, List<Meta> metas) {
        if (!isAdded()) return;
        if (episodeHeaderViewHolder == null) return;
        if (metas != null && !metas.isEmpty()) {
            episodeHeaderViewHolder.setRelationTextVisible(true);
            // Unless the list is in mode 2, an existing parent hierarchy keeps the current list
            // and relations are not shown automatically.
            if (2 != mEpisodeRecyclerAdapter.getListMode()) {
                if (mParentHierarchyTypes != null && !mParentHierarchyTypes.isEmpty()) {
                    return;
                }
            }
            onRelationMetaClick(false);
        } else {
            episodeHeaderViewHolder.setRelationTextVisible(false);
        }
    }

    @Override
    protected void setupRecommendMeta(List<Meta> metas) {
        if (!isAdded()) return;
        if (episodeHeaderViewHolder == null) return;
        if (metas != null && !metas.isEmpty()) {
            episodeHeaderViewHolder.setRecommendTextVisible(true);
            // Recommendations open automatically only when there is neither a parent hierarchy nor
            // any relation metas to show first.
            if ((mParentHierarchyTypes == null || mParentHierarchyTypes.isEmpty()) && (mRelationMetaList == null || mRelationMetaList.isEmpty())) {
                onRecommendationClick(false);
            }
        } else {
            episodeHeaderViewHolder.setRecommendTextVisible(false);
        }
    }

}

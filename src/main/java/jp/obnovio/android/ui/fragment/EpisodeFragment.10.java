package jp.obnovio.android.ui.fragment;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import java.util.Collections;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.EpisodeRecyclerAdapter;
import jp.obnovio.android.adapter.LinearRecyclerAdapter;
import jp.obnovio.android.adapter.MyListAdapter;
import jp.obnovio.android.adapter.holder.LinearHeaderViewHolder;
import jp.obnovio.android.adapter.holder.TitleViewHolder;
import jp.obnovio.android.databinding.FragmentEpisodeBinding;
import jp.obnovio.android.eventbus.DefaultCaptionChangEvent;
import jp.obnovio.android.eventbus.FavoriteStateChangeEvent;
import jp.obnovio.android.eventbus.PlaySettingChangeEvent;
import jp.obnovio.android.eventbus.PlayerLayerStateChangeEvent;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.LayoutUpdateInterface;
import jp.obnovio.android.interfaces.NextEpisodeListener;
import jp.obnovio.android.interfaces.PlayerListener;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.CategorizedMetas;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.HierarchyType;
import jp.obnovio.android.model.LinearChannel;
import jp.obnovio.android.model.Media;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.SeasonMeta;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.ui.activity.ChromeCastBaseActivity;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.SeriesChildCategoryComparator;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.youbora.HLYouboraPlugin;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class EpisodeFragment extends DetailFragment implements
        FragmentBackPressedDelegator,
        PlayerListener,
        NextEpisodeListener,
        EpisodeRecyclerAdapter.MetaCheckListener,
        LayoutUpdateInterface,
        EpisodeListDialogFragment.EpisodeListDialogListener,
        PlayerSettingDialogFragment.PlayerSettingsListener,
        CastControllerFragment.CastControllListener,
        MyListAdapter.OnItemSelectedListener,
        TitleViewHolder.OnListStateChangeListener {
    private static final String TAG = EpisodeFragment.class.getSimpleName();
    private FragmentEpisodeBinding mBinding;
    private List<HierarchyType> mParentHierarchyTypes;
    private List<CategorizedMetas> mChildCategorizedMetaList;
    private SeriesChildCategoryComparator<CategorizedMetas> mChildCategoryComparator;
    private StreaksPlayerFragment mStreaksPlayerFragment;
    private CastControllerFragment mCastControllerFragment;
    private EpisodeListDialogFragment episodeListDialogFragment;
    private EpisodeRecyclerAdapter mEpisodeRecyclerAdapter;
    private LinearRecyclerAdapter mLinearRecyclerAdapter;
    private LinearHeaderViewHolder linearHeaderViewHolder;
    private List<Media> mMultiAngles;
    private boolean isPlayed;
    private boolean isStartFullScreen;
    private boolean isStartFullScreenLock;
    private int recreateMode = -1;
    private int type = 0;
    private int selectedAngleId = -1;
    private boolean isContinuousPlayOnline;
    private boolean mIsFinishing = false;
    private int mPlayerBottomMargin = -1;

    private boolean isExpanded;
    private boolean isExpanding = false;
    private boolean isCollapsing = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDefaultCaptionChanged(DefaultCaptionChangEvent event) {
        // The comparator is rebuilt from the current caption preference, and the existing list is
        // re-sorted in place with it.
        mChildCategoryComparator = new SeriesChildCategoryComparator<>(PreferenceUtil.isCaption(getContext()));
        if (mChildCategorizedMetaList != null) {
            Collections.sort(mChildCategorizedMetaList, mChildCategoryComparator);
        }
        // In list mode 1 the children list is rebuilt so that the new order is shown.
        if (mEpisodeRecyclerAdapter.getListMode() == 1) {
            onChildrenClick(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteStateChanged(FavoriteStateChangeEvent event) {
        if (event.shouldButtonStateChange) {
            loadFavoriteDetail(mEpisodeMeta);
        }
    }

    @Override
    public void onSettingClose(boolean isNeedResetPlayer) {
        // The callback can arrive after the fragment has left its activity; the player calls below
        // need it attached.
        if (!isAdded()) return;

        Log.v(TAG, "onSettingClose : isNeedResetPlayer=" + isNeedResetPlayer);
        // A reset rebuilds the player. Otherwise an attached cast controller takes priority over
        // the local player, and either one resumes only when type is 0.
        if (isNeedResetPlayer) {
            playerReset(false);
            showPlayer();
        } else if (mCastControllerFragment != null && mCastControllerFragment.isAdded()) {
            if (type == 0) wantCastPlay(2);
        } else {
            fullscreenCheck();
            if (type == 0) play();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaySettingChanged(PlaySettingChangeEvent event) {
        if (!isAdded()) return;
        if (event.isRenditionChanged) updateRendition();
        if (type == 0 && event.isCaptionChanged) refreshCaptions();
        // A compress-mode change rebuilds the player only if a player fragment exists.
        if (event.isCompressModeChanged && mStreaksPlayerFragment != null) {
            playerReset(false);
            showPlayer();
        }
        if (event.isAutoPlay) {
            refreshAutoPlay();
            HLYouboraPlugin youboraPlugin = Application.getInstance().getYouboraPlugin();
            // Only the content-type update is skipped when there is no plugin; the auto-play
            // refresh has already run.
            if (youboraPlugin == null) return;
            youboraPlugin.setContentType();
        }
    }

    private void refreshCaptions() {
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) mStreaksPlayerFragment.refreshCaptions();
        // The subtitle update goes to the cast device only when it is connected with the same
        // profile, plays this meta, and the host is a ChromeCastBaseActivity.
        if (Application.getChromeCastManager().isConnectSameProfile(getContext()) && isSameCastMeta()) {
            if (getActivity() instanceof ChromeCastBaseActivity) {
                ((ChromeCastBaseActivity) getActivity()).sendChromeCastSubtitleChangeJson();
            }
        }
    }

    private void refreshAutoPlay() {
        if (Application.getChromeCastManager().isConnectSameProfile(getContext()) && isSameCastMeta()) {
            if (getActivity() instanceof ChromeCastBaseActivity) {
                ((ChromeCastBaseActivity) getActivity()).sendChromeCastAutoPlayJson();
            }
        }
    }

    boolean isShowEpisodeListButton() {
        return mParentHierarchyTypes != null && !mParentHierarchyTypes.isEmpty();
    }

    @Override
    public void onInformationClicked(String informationText) {
        if (type == 0) {
            // While casting, the cast is paused and isPlayed is left alone, so onInformationClose
            // resumes the cast rather than the local player.
            if (mCastControllerFragment != null && mCastControllerFragment.isAdded()) {
                wantCastPause(2);
            } else if (isPlaying()) {
                pause();
                // Records that this fragment paused playback, so closing the information view
                // resumes only what was playing here.
                isPlayed = true;
            }
        }
        super.onInformationClicked(informationText);
    }

    @Override
    protected void onInformationClose() {
        if (type == 0) {
            if (mCastControllerFragment != null && mCastControllerFragment.isAdded()) {
                wantCastPlay(2);
            } else if (isPlayed) {
                play();
                isPlayed = false;
            }
        }
    }

    @Override
    protected void onDownloadDialogShow() {
        Log.d(TAG, "onDownloadDialogShow");
        if (type != 0) return;
        if (mCastControllerFragment != null && mCastControllerFragment.isAdded()) {
            wantCastPause(2);
        }
    }

    @Override
    protected void onDownloadDialogClose() {
        Log.d(TAG, "onDownloadDialogClose");
        if (type != 0) return;
        if (mCastControllerFragment != null && mCastControllerFragment.isAdded()) {
            wantCastPlay(2);
        }
    }

    @Override
    public void onShareClick(Meta meta) {
        super.onShareClick(meta);
        if (type != 0) return;
        if (mCastControllerFragment != null && mCastControllerFragment.isAdded()) {
            wantCastPause(4);
        }
    }

    @Override
    public void onEpisodeClick(EpisodeMeta episode) {
        if (!episode.isInPublish()) return;
        // recreateMode is set before navigating; the new fragment inherits continuous-play and
        // full-screen state.
        recreateMode = 1;
        InstantiateParams params = new InstantiateParams(episode.metaId);
        params.isContinuousPlayOnline = isContinuousPlayOnline;
        params.fullScreen = isPlayerFullScreen();
        params.fullScreenLock = isPlayerFullScreenLocked();
        showEpisodeFragment(params);
    }

    @Override
    public void onEpisodeListCloseClick() {
        if (!isAdded()) return;
        // The reference is dropped because the dialog has already closed itself;
        // closeEpisodeDialog would otherwise dismiss it a second time.
        episodeListDialogFragment = null;
        fullscreenCheck();
        play();
    }

    private void closeEpisodeDialog() {
        if (episodeListDialogFragment != null) {
            episodeListDialogFragment.dismiss();
            episodeListDialogFragment = null;
        }
    }

    private void play() {
        // Resuming requires an active playback, while pausing only requires the player fragment to
        // be attached.
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isPlayback()) {
            mStreaksPlayerFragment.wantPlay(32);
        }
    }

    private void pause() {
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            mStreaksPlayerFragment.wantPause(32);
        }
    }

    private void resetPlayerLayoutParams() {
        if (getContext() == null || mBinding == null) return;
        final View view = getView();
        if (view == null) return;
        // -1 means not computed yet. The margin is read once as half the click-area dimension, so
        // a 96px dimension gives 48.
        if (mPlayerBottomMargin == -1) {
            mPlayerBottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.player_click_area_height) / 2;
        }
        final FrameLayout.LayoutParams params;
        final LinearLayout.LayoutParams lParams;
        if (!isPlayerFullScreen() && isExpanded) {
            // Width 0 means the view has not been measured yet, so the sizes below would be wrong.
            // The listener stays registered until a pass reports a non-zero width, removes itself,
            // and then reruns this method once.
            if (view.getWidth() == 0) {
                Log.d(TAG, "resetPlayerLayoutParams viewサイズ確定前 リトライ");
                // Retry once the view has been measured
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (view.getWidth() == 0) return;
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        resetPlayerLayoutParams();
                    }
                });
                return;
            }

            // Small screens and any non-landscape orientation let the player wrap its content
            // instead of using the 3/8 height.
            if (Utils.getScreenSize() == Configuration.SCREENLAYOUT_SIZE_SMALL || getOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
                Log.d(TAG, "resetPlayerLayoutParams 通常（縦）");
                params = new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                lParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            } else {
                // Uses the longer side so the height does not depend on which dimension reports
                // first. For example, 1920x1080 gives h=1920 and wh=720, and the container gets
                // 720 plus the bottom margin.
                int h = Math.max(view.getWidth(), view.getHeight());
                int wh = h * 3 / 8;
                Log.d(TAG, "resetPlayerLayoutParams 通常（横）[" + h + ":" + wh + "]");
                params = new FrameLayout.LayoutParams(MATCH_PARENT, wh + mPlayerBottomMargin);
                lParams = new LinearLayout.LayoutParams(MATCH_PARENT, wh);
            }
        } else {
            Log.d(TAG, "resetPlayerLayoutParams フルスクリーン");
            params = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
            lParams = new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        }
        mBinding.playerContainer.setLayoutParams(params);
        mBinding.imageEpisodeViewContainer.setLayoutParams(lParams);
        // The new params on the two containers take effect once the enclosing layout is laid out
        // again.
        mBinding.onlineLayout.requestLayout();
    }

    /**
     * Returns true only when the title reached an attached player. Type 0 uses the episode name;
     * otherwise the current event supplies the title and delivery text, and both stay null when
     * there is no current event.
     */
    private boolean setPlayerTitle() {
        if (mEpisodeMeta == null) return false;
        String title = null;
        String subTitle = null;
        if (mEpisodeMeta.getType() == 0) {
            title = mEpisodeMeta.name;
        } else if (mEpisodeMeta.currentEvent != null) {
            title = mEpisodeMeta.currentEvent.name;
            subTitle = mEpisodeMeta.currentEvent.getEventDeliveryTimeText();
        }
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            mStreaksPlayerFragment.setTitle(title, subTitle);
            mStreaksPlayerFragment.updateMeta(mEpisodeMeta.currentEvent);
            return true;
        }
        return false;
    }

    /**
     * Returns false when the player is not attached, and the list is then not applied.
     */
    private boolean setPlayerChannelList(LinearChannel[] linearChannels, int position) {
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            mStreaksPlayerFragment.setChannelList(linearChannels, position);
            return true;
        }
        return false;
    }

    private void setMultiAngle(int position) {
        if (mLinearRecyclerAdapter == null) return;
        linearHeaderViewHolder.setMultiAngleMedias(mMultiAngles);
        linearHeaderViewHolder.selectMultiAngle(position);
    }

    private void setMultiAngleToPlayer(int position) {
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            mStreaksPlayerFragment.setMultiAngleMedias(mMultiAngles);
            mStreaksPlayerFragment.selectMultiAngle(position);
        }
    }

    private int getMultiAnglePosition(int mediaId) {
        int position = -1;
        if (mMultiAngles != null) {
            for (int i = 0; i < mMultiAngles.size(); i++) {
                // Returns the last index whose media_id matches, or -1 when none matches or the
                // list is null.
                if (mMultiAngles.get(i).media_id == mediaId) position = i;
            }
        }
        return position;
    }

    private int getMutlAngleSelectPosition() {
        // -1 means no angle was chosen, so the first angle is used. A chosen id missing from the
        // list yields -1.
        return selectedAngleId != -1 ? getMultiAnglePosition(selectedAngleId) : 0;
    }

    @Override
    public void onCastNextClicked(EpisodeMeta meta) {
        if (!meta.isInPublish()) return;
        // Clears the stored next meta before opening the episode; the previous-episode handler
        // clears its own slot the same way.
        Application.getChromeCastManager().setNextEpisodeMeta(null);
        InstantiateParams params = new InstantiateParams(meta.metaId);
        params.isContinuousPlay = true;
        params.isContinuousPlayOnline = isContinuousPlayOnline;
        params.fullScreen = isPlayerFullScreen();
        params.fullScreenLock = isPlayerFullScreenLocked();
        showEpisodeFragment(params);
    }

    @Override
    public void onCastPrevClicked(EpisodeMeta meta) {
        if (!meta.isInPublish()) return;
        Application.getChromeCastManager().setPrevEpisodeMeta(null);
        InstantiateParams params = new InstantiateParams(meta.metaId);
        params.isContinuousPlay = true;
        params.isContinuousPlayOnline = isContinuousPlayOnline;
        params.fullScreen = isPlayerFullScreen();
        params.fullScreenLock = isPlayerFullScreenLocked();
        showEpisodeFragment(params);
    }

    @Override
    public void onCastMiniPlayerClicked() {
        onMiniPlayerClicked();
    }

    /**
     * A mask click only hides the mask. Any other call also leaves full screen, drops the lock and
     * clears the start-in-full-screen flags. Nothing happens when the mask is not visible.
     */
    void cancelFullScreenMask(boolean isMaskClick) {
        if (mBinding == null) return;
        if (mBinding.fullscreenMask.getVisibility() != View.VISIBLE) return;
        if (!isMaskClick) {
            fullscreenPlayerClose();
            setPlayerFullScreenLock(false);
            isStartFullScreenLock = false;
            isStartFullScreen = false;
            changeViewOrientationLayout(null, false);
        }
        mBinding.fullscreenMask.setVisibility(View.GONE);
    }

    private void updateMiniPlayerProgress(int position, int duration) {
        if (mBinding == null) return;
        // The max is set first so the position is not clamped against the previous duration.
        mBinding.miniPlayer.progress.setMax(duration);
        mBinding.miniPlayer.progress.setProgress(position);
    }

    private void changeBackgroundColor(boolean isBackground) {
        if (mBinding == null) return;
        if (getContext() != null) {
            mBinding.parent.setBackgroundColor(ContextCompat.getColor(getContext(), isBackground ? R.color.Br1 : android.R.color.transparent));
        }
    }

    public boolean isMiniPlayer() {
        return !isExpanded;
    }

    public void removePlayerLayer() {
        if (getParentFragment() instanceof HomeFragment) {
            ((HomeFragment) getParentFragment()).removePlayerLayer();
        }
    }

    /**
     * The flag is forwarded to the player fragment when one exists.
     */
    public void setIsFinishing(boolean isFinishing) {
        mIsFinishing = isFinishing;
        if (mStreaksPlayerFragment != null) {
            mStreaksPlayerFragment.setIsFinishing(isFinishing);
        }
    }

    public void failCastPlay(APIError error) {
        setIsAuthLoading(false);
        enableImageContainer();
        checkEntitlementError(error);
    }

    @Override
    public void onItemSelected(BaseModel baseModel, EventTrackingParams params) {
        if (baseModel instanceof EpisodeMeta) {
            onEpisodeClick((EpisodeMeta) baseModel, null);
        } else if (baseModel instanceof SeriesMeta || baseModel instanceof SeasonMeta) {
            showGroupMeta((Meta) baseModel);
        }
    }

    /**
     * Collapses the player layer before showing the detail, and does nothing outside a
     * HomeFragment.
     */
    private void showGroupMeta(Meta meta) {
        final Fragment parent = getParentFragment();
        if (!(parent instanceof HomeFragment)) return;
        final HomeFragment homeFragment = ((HomeFragment) parent);
        homeFragment.collapsePlayerLayer();
        homeFragment.showMetaDetail(meta);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerLayerStateChanged(PlayerLayerStateChangeEvent event) {
        // Events can arrive after the view is destroyed or the fragment is detached; the bindings
        // below need a live view.
        if (isDetached() || mBinding == null) return;

        ViewGroup.LayoutParams layoutParams = mBinding.imageEpisodeViewContainer.getLayoutParams();
        ViewGroup.LayoutParams playerParams = mBinding.playerContainer.getLayoutParams();
        // Every state except 3 leaves the fragment collapsed with the background colour set; state
        // 4 clears that colour again below.
        isExpanded = false;
        changeBackgroundColor(true);
        switch (event.newState) {
            case 3:
                isExpanded = true;
                isCollapsing = false;
                isExpanding = false;
                // Copies the image container's size into the player container before
                // resetPlayerLayoutParams replaces both sets of params.
                playerParams.width = layoutParams.width;
                playerParams.height = layoutParams.height;
                setPlayerContainerGravity(Gravity.CENTER_HORIZONTAL);
                mBinding.miniPlayerLayout.setVisibility(View.GONE);
                mBinding.imageEpisodeViewContainer.setVisibility(View.VISIBLE);
                mBinding.playerContainer.setVisibility(View.VISIBLE);
                resetPlayerLayoutParams();
                togglePlayerControllerEnabled(true);
                break;
            case 7:
                // State 7 is handled only once until state 3 or 4 clears isCollapsing, so repeated
                // events do not re-request leaving full screen.
                if (isCollapsing) return;
                isCollapsing = true;
                if (isPlayerFullScreen()) requestChangeFullScreenMode(false);
                mBinding.miniPlayerLayout.setVisibility(View.VISIBLE);
                break;
            case 8:
                mBinding.imageEpisodeViewContainer.setVisibility(View.INVISIBLE);
                mBinding.playerContainer.setVisibility(View.INVISIBLE);
                break;
            case 4:
                isCollapsing = false;
                isExpanding = false;
                changeBackgroundColor(false);
                mBinding.miniPlayerLayout.setVisibility(View.VISIBLE);

                // True when a fragment occupies the public_cast_mini_controller slot of the child
                // fragment manager.
                boolean isSellTy = getChildFragmentManager().findFragmentById(R.id.public_cast_mini_controller) != null;
                boolean isVisible;
                if (isPlayback()) {
                    setMiniPlayerGlobalLayoutListener();
                    mBinding.miniPlayer.miniImageView.setVisibility(View.INVISIBLE);
                    mBinding.miniPlayer.miniImageViewMask.setVisibility(View.INVISIBLE);
                    isVisible = true;
                } else if (isSellTy) {
                    isVisible = false;
                } else if (isBeforeDelivery()) {
                    // Returns before visibility, layout and controller state are touched, so the
                    // player container keeps whatever state it already had.
                    return;
                } else {
                    // Has no effect unless the parent is a HomeFragment.
                    removePlayerLayer();
                    isVisible = true;
                }
                mBinding.playerContainer.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
                resetPlayerLayoutParams();
                togglePlayerControllerEnabled(false);
                break;
            case 6:
                // Like state 7, this hides the mini player only on the first event until state 3
                // or 4 resets isExpanding.
                if (!isExpanding) {
                    isExpanding = true;
                    mBinding.miniPlayerLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private boolean isBeforeDelivery() {
        return mBinding.beforeDeliverMessage.getVisibility() == View.VISIBLE;
    }

}

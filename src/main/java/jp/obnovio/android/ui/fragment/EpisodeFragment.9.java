package jp.obnovio.android.ui.fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import com.google.android.material.appbar.AppBarLayout;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.EpisodeRecyclerAdapter;
import jp.obnovio.android.adapter.LinearRecyclerAdapter;
import jp.obnovio.android.adapter.MyListAdapter;
import jp.obnovio.android.adapter.holder.EpisodeHeaderViewHolder;
import jp.obnovio.android.adapter.holder.LinearHeaderViewHolder;
import jp.obnovio.android.adapter.holder.TitleViewHolder;
import jp.obnovio.android.databinding.FragmentEpisodeBinding;
import jp.obnovio.android.download.DownloadCheckAvailabilityResult;
import jp.obnovio.android.download.DownloadCheckResult;
import jp.obnovio.android.download.DownloadTaskRequest;
import jp.obnovio.android.download.DownloadTaskResponse;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.LayoutUpdateInterface;
import jp.obnovio.android.interfaces.NextEpisodeListener;
import jp.obnovio.android.interfaces.PlayerListener;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.HierarchyType;
import jp.obnovio.android.model.Media;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.service.DownloadDataReceiver;
import jp.obnovio.android.ui.activity.ChromeCastBaseActivity;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.utils.HLCrashlyticsUtil;
import jp.obnovio.android.utils.LayoutUtils;
import jp.obnovio.android.common.Log;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Detail screen for a meta. Its list is backed by either the episode adapter or the linear
 * adapter. The helpers below act on only one of them, chosen by else-if order.
 */
public class EpisodeFragment extends DetailFragment implements FragmentBackPressedDelegator, PlayerListener, NextEpisodeListener, EpisodeRecyclerAdapter.MetaCheckListener, LayoutUpdateInterface, PlayerSettingDialogFragment.PlayerSettingsListener, EpisodeListDialogFragment.EpisodeListDialogListener, CastControllerFragment.CastControllListener, MyListAdapter.OnItemSelectedListener, TitleViewHolder.OnListStateChangeListener {

    private static final String TAG = EpisodeFragment.class.getSimpleName();

    private StreaksPlayerFragment mStreaksPlayerFragment;

    private EpisodeRecyclerAdapter mEpisodeRecyclerAdapter;
    private LinearRecyclerAdapter mLinearRecyclerAdapter;
    private EpisodeHeaderViewHolder episodeHeaderViewHolder;
    private LinearHeaderViewHolder linearHeaderViewHolder;

    private List<Meta> mCatchUpMetas;
    private List<Media> mMultiAngles;

    /**
     * Only 0 enables the download and progress callbacks and the next-episode setup on rotation.
     * Any other value turns them into no-ops.
     */
    private int type = 0;

    /** 選択されたシーズ（タブ）種別 */
    private HierarchyType mCurrentHierarchyType;

    /** 選択されたソート順種別 */
    private String mSortOrder;

    private int currentMetaId;

    private boolean isClickSelfMeta;

    private FragmentEpisodeBinding mBinding;

    /** スピナー部分の高さ(px)、未取得時は-1 */
    private int mSpinnerDefaultHeight = -1;

    /** タブ部分の高さ(px)、未取得時は-1 */
    private int mTabDefaultHeight = -1;

    @Override
    public void onRecommendationClick(boolean isSpinnerChangeRefresh) {

        if (!isAdded()) return;

        if ((mEpisodeRecyclerAdapter == null) || (episodeHeaderViewHolder == null)) return;
        // Returns before clearing, so an empty recommendation list leaves the current rows on
        // screen.
        if (mRecommendedList == null || mRecommendedList.size() == 0) {
            return;
        }
        deleteListItemsAndNotify();

        // Mode 3 makes onOrientationChanged replay this method, and it hides the season and sort
        // spinners in shouldShowSpinnerLayout.
        mEpisodeRecyclerAdapter.setListMode(3);
        episodeHeaderViewHolder.setRecommendBarPosition();
        episodeHeaderViewHolder.setSeasonSpinnerVisibility(false);
        episodeHeaderViewHolder.setSortOrderSpinnerVisibility(false);

        for (int i = 0; i < mRecommendedList.size(); i++) {
            mEpisodeRecyclerAdapter.add(mRecommendedList.get(i));
        }

        notifyListItemInsert();
        // Must run after setListMode, because the spinner height depends on the list mode. In mode
        // 3 the toolbar shrinks to the tab height alone.
        setupMainToolbarLayout();
    }

    @Override
    public void onCatchUpClick() {

        if (!isAdded()) return;

        if (mLinearRecyclerAdapter == null) return;

        deleteListItemsAndNotify();

        // Mode 3 here is replayed as catch-up on rotation. A null mCatchUpMetas still leaves an
        // empty list and refreshes it.
        mLinearRecyclerAdapter.setListMode(3);

        if (mCatchUpMetas != null) {
            for (int i = 0; i < mCatchUpMetas.size(); i++) {
                mLinearRecyclerAdapter.add(mCatchUpMetas.get(i));
            }
        }

        notifyListItemInsert();
    }

    /**
     * If both adapters are set, the linear one is cleared and the episode one is left as is.
     */
    private void deleteListItemsAndNotify() {
        if (mLinearRecyclerAdapter != null) {
            mLinearRecyclerAdapter.clear();
            mLinearRecyclerAdapter.notifyDataSetChanged();
        } else if (mEpisodeRecyclerAdapter != null) {
            mEpisodeRecyclerAdapter.clearList();
            mEpisodeRecyclerAdapter.notifyDataSetChanged();
        }
    }

    private void notifyListItemInsert() {
        if (mBinding == null) return;
        if (mLinearRecyclerAdapter != null) {
            // Scrolls only when there is a first row to scroll to.
            if (mLinearRecyclerAdapter.getItemCount() > 0) {
                mBinding.layoutEpisodeRecycler.scrollToPosition(0);
            }
            mLinearRecyclerAdapter.notifyDataSetChanged();
        } else if (mEpisodeRecyclerAdapter != null) {
            if (mEpisodeRecyclerAdapter.getItemCount() > 0) {
                mBinding.layoutEpisodeRecycler.scrollToPosition(0);
            }
            mEpisodeRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSeasonSpinnerItemSelected(HierarchyType type) {

        if (!isAdded()) return;

        // Logged before the duplicate check, so reselecting the same tab is still recorded. type
        // must not be null.
        HLCrashlyticsUtil.crashlyticsLog("SelectPullDown", type.name);

        if (mCurrentHierarchyType != null) {
            // An id of 0 or an empty key counts as unset and never matches. A tab with id 0 and an
            // empty key always reloads.
            if (type.id != 0 && type.id == mCurrentHierarchyType.id) {
                return;
            } else if (!TextUtils.isEmpty(type.key) && TextUtils.equals(type.key, mCurrentHierarchyType.key)) {
                return;
            }
        }

        requestChildrenList(type);
    }

    @Override
    public void onSortOrderSpinnerItemSelected(String value) {

        if (!isAdded()) return;

        HLCrashlyticsUtil.crashlyticsLog("SelectPullDown", value);

        mSortOrder = value;
        // Reloads the current tab with the new order. mCurrentHierarchyType may still be null if
        // no tab was chosen yet.
        requestChildrenList(mCurrentHierarchyType);
    }

    @Override
    protected void onOrientationChanged() {
        if (mEpisodeRecyclerAdapter == null && mLinearRecyclerAdapter == null) {
            return;
        }

        // The layout is reset first so that fitPlayerToMiniPlayerIfNeed, run last, can override
        // the size while the mini player is shown.
        resetPlayerLayoutParams();

        if (mEpisodeRecyclerAdapter != null) {
            // The list is rebuilt for the stored mode. false marks this as a replay, not a spinner
            // change.
            switch (mEpisodeRecyclerAdapter.getListMode()) {
                case 3:
                    onRecommendationClick(false);
                    break;
                case 2:
                    onRelationMetaClick(false);
                    break;
                default:
                    onChildrenClick(false);
                    break;
            }
        } else if (mLinearRecyclerAdapter != null) {
            // The header bar is moved to the stored mode before the list is refilled, and
            // multi-angle media are reapplied afterwards.
            switch (mLinearRecyclerAdapter.getListMode()) {
                case 2:
                    linearHeaderViewHolder.setScheduleBarPosition();
                    onScheduleClick();
                    break;
                case 3:
                    linearHeaderViewHolder.setCatchUpBarPosition();
                    onCatchUpClick();
                    break;
                default:
                    linearHeaderViewHolder.setChildrenBarPosition();
                    onDetailClick();
                    break;
            }
            linearHeaderViewHolder.setMultiAngleMedias(mMultiAngles);
        }

        // 縦固定と横固定との切り替えに対応
        fullscreenCheck();

        if (type == 0)
            setNextEpisodeOrDeleteDownload();

        fitPlayerToMiniPlayerIfNeed();
    }

    /**
     * MiniPlayer表示中はPlayerをMiniPlayerとサイズをあわせる
     * MiniPlayerのレイアウトが未確定の場合は確定後に再度実行する
     */
    private void fitPlayerToMiniPlayerIfNeed() {
        if (mBinding == null) return;
        if (mBinding.miniPlayerLayout.getVisibility() != View.VISIBLE) return;

        // A width of 0 means the mini player has not been laid out yet. The size is copied after
        // the first layout pass that gives a real width.
        if (mBinding.miniPlayer.miniPlayerContainer.getWidth() == 0) {
            mBinding.miniPlayer.miniPlayerContainer.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The view may have been destroyed before the layout pass arrives.
                            if (mBinding == null) return;

                            if (mBinding.miniPlayer.miniPlayerContainer.getWidth() == 0) return;

                            // Removed before retrying, so the listener runs only once.
                            mBinding.miniPlayer.miniPlayerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            fitPlayerToMiniPlayerIfNeed();
                        }
                    });
            return;
        }

        // MiniPlayerとサイズをあわせる
        ViewGroup.LayoutParams layoutParams = mBinding.playerContainer.getLayoutParams();
        // The existing params object is changed in place to the mini player's pixel size.
        layoutParams.width = mBinding.miniPlayer.miniPlayerContainer.getWidth();
        layoutParams.height = mBinding.miniPlayer.miniPlayerContainer.getHeight();
        setPlayerContainerGravity(Gravity.START | Gravity.TOP);
        Log.v(TAG, "fitPlayerToMiniPlayerIfNeed [" + layoutParams.width + ":" + layoutParams.height + "]");
    }

    @Override
    protected boolean isBackgroundPlaying() {
        return isPlayerBackgroundPlay();
    }

    private boolean isPlayerBackgroundPlay() {
        // A status of -1 means no background playback. getBGPlayStatus returns the same -1 when no
        // player fragment is attached.
        return (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded() && mStreaksPlayerFragment.getBackgroundPlayingStatus() != -1);
    }

    private int getBGPlayStatus() {
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            return mStreaksPlayerFragment.getBackgroundPlayingStatus();
        } else {
            return -1;
        }
    }

    @Override
    public void onSdCardMountStateChanged() {
        if (type != 0) {
            return;
        }
        if (mEpisodeRecyclerAdapter != null) {
            mEpisodeRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean shouldNotifyProgress() {
        // フルスクリーン状態ではプログレスが半分のみ表示されてしまうので通知しない
        return !isPlayerFullScreen();
    }

    @Override
    public void setOnProgress(String assetId, double progress) {
        if (type != 0) {
            return;
        }
        if (mEpisodeRecyclerAdapter == null) {
            return;
        }
        List<Integer> position = mEpisodeRecyclerAdapter.getPosition(assetId);
        // Returns before the header update, so an asset with no row in the list does not update
        // header progress either.
        if (position.isEmpty()) {
            return;
        }
        if (episodeHeaderViewHolder != null) {
            if (mEpisodeMeta != null && assetId.equals(mEpisodeMeta.getAssetId())) {
                episodeHeaderViewHolder.setProgress(progress);
            }
        }
        for (int i = 0, size = position.size(); i < size; i++) {
            // The same asset can fill several rows. Sending a payload asks for a partial rebind of
            // progress instead of a full rebind.
            mEpisodeRecyclerAdapter.notifyItemChanged(position.get(i), new DownloadDataReceiver(assetId, progress));
        }
    }

    @Override
    public void progressVisibility(String assetId, boolean on) {
        if (type != 0) {
            return;
        }
        updateByDownloadStatus(assetId);
    }

    @Override
    public void onDownloadDeleteStarted(String contentId) {
        if (type != 0) {
            return;
        }
        updateByDownloadStatus(contentId);
    }

    @Override
    public void downloadComplete(String contentId) {
        if (type != 0) {
            return;
        }
        // The dialog state is reset before the rows and header icon are refreshed.
        dialogReset();
        updateByDownloadStatus(contentId);
    }

    @Override
    public void downloadCheckError(DownloadCheckResult result) {
        if (type != 0) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof TopActivity) {
            ((TopActivity) activity).onDownloadCheckError(result, new TopActivity.DialogListener() {
                @Override
                public void onShow() {
                    // The dialog can show or close after this fragment has been detached.
                    if (!isAdded()) {
                        return;
                    }
                    onDownloadDialogShow();
                }

                @Override
                public void onDismiss() {
                    if (!isAdded()) {
                        return;
                    }
                    onDownloadDialogClose();
                }
            });
        }
    }

    @Override
    public void downloadConfirm(final DownloadTaskRequest request, final DownloadCheckAvailabilityResult result) {
        if (type != 0) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof TopActivity) {
            ((TopActivity) activity).showDownloadConfirmDialog(request, result);
        }
    }

    @Override
    public void downloadError(DownloadTaskResponse response) {
        if (type != 0) {
            return;
        }
        updateByDownloadStatus(response.getAssetId());
    }

    @Override
    public void onDownloadedClicked(Meta target) {
        if (getContext() == null) {
            return;
        }
        // The item being deleted is the one playing. The player is reset and the image parts
        // re-enabled before the delete is sent.
        if (isPlayback() && equalMetaId(target.metaId)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.download_list_delete);
            builder.setMessage(R.string.download_list_is_playing_but_delete);
            builder.setPositiveButton(R.string.download_list_edit, (dialog, which) -> {
                playerReset(false);
                enableImageContainerAllParts();
                Application.getDownloadDataManager().deleteIfConnected(target.getAssetId(), getCurrentNavId());
            });
            builder.setNegativeButton(R.string.common_dialog_cancel, (dialog, which) -> dialog.dismiss());
            builder.show();
        } else {
            // Marks when the clicked download is the episode shown in the header.
            setSelfCheckFlg(target);
            super.onDownloadedClicked(target);
        }
    }

    private void setSelfCheckFlg(Meta target) {
        if (mEpisodeMeta != null && target != null
                && TextUtils.equals(mEpisodeMeta.getAssetId(), target.getAssetId())) {
            isClickSelfMeta = true;
        }
    }

    /**
     * mainToolbarのサイズを再設定する
     */
    private void setupMainToolbarLayout() {

        // mainToolbarのサイズ再設定
        Context context = getContext();
        if (context == null || mBinding == null) {
            return;
        }
        Resources resources = context.getResources();
        ViewGroup.LayoutParams params = mBinding.mainToolbar.getLayoutParams();

        // Dimensions are read once and cached. -1 means not read yet.
        if (mTabDefaultHeight == -1) {
            mTabDefaultHeight = resources.getDimensionPixelSize(R.dimen.detail_tab_height);
        }
        // 再設定する
        int tabHeaderHeight = mTabDefaultHeight;
        int spinnerHeight = 0;
        if (shouldShowSpinnerLayout()) {
            if (mSpinnerDefaultHeight == -1) {
                mSpinnerDefaultHeight = getContext().getResources().getDimensionPixelSize(R.dimen.detail_spinner_height);
            }
            spinnerHeight = mSpinnerDefaultHeight;
        }
        Log.d(TAG, "setupMainToolbarLayout : tabHeaderHeight = " + tabHeaderHeight + ", spinnerHeight = " + spinnerHeight);
        // For example, a 48px tab plus a 40px spinner gives 88px. In list modes 2 and 3 the
        // spinner adds 0.
        params.height = tabHeaderHeight + spinnerHeight;
        mBinding.mainToolbar.setLayoutParams(params);

        // ドラッグを常に許可
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) mBinding.mainAppBar.getLayoutParams()).getBehavior();
        if (behavior != null) {
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    return true;
                }
            });
        }

        // Posted to the next main-loop pass so the list is laid out against the toolbar's new
        // height. The binding may be gone by then.
        new Handler().post(() -> {
            if (mBinding == null) return;
            mBinding.layoutEpisodeRecycler.requestLayout();
        });
    }

    /**
     * シーズン・ソート順のスピナーを表示する条件に合っているか取得する。
     *
     * @return 表示条件に合っていれば <code>true</code>、合っていなければ<code>false</code>。
     */
    private boolean shouldShowSpinnerLayout() {
        // Spinners show only in children mode (not 2 or 3), and only when the parent has seasons
        // or supports sorting. seasons must not be null.
        if (mParentMeta != null
                && mEpisodeRecyclerAdapter != null
                && mEpisodeRecyclerAdapter.getListMode() != 3
                && mEpisodeRecyclerAdapter.getListMode() != 2
                && (!mParentMeta.seasons.isEmpty() || mParentMeta.isEnableSupportSorts())) {
            return true;
        }
        return false;
    }

    /**
     * ダウンロード状態の変化で各viewをupdate
     *
     * @param meta 対象のアセットID
     */
    private void updateByDownloadStatus(String meta) {
        // The header icon is refreshed for any asset, not only the matching one.
        if (episodeHeaderViewHolder != null) {
            episodeHeaderViewHolder.updateDownloadIcon();
        }
        if (mEpisodeRecyclerAdapter != null) {
            List<Integer> pos = mEpisodeRecyclerAdapter.getPosition(meta);
            for (Integer i : pos) {
                mEpisodeRecyclerAdapter.notifyItemChanged(i);
            }
        } else if (mLinearRecyclerAdapter != null) {
            List<Integer> pos = mLinearRecyclerAdapter.getPosition(meta);
            for (Integer i : pos) {
                mLinearRecyclerAdapter.notifyItemChanged(i);
            }
        }
    }

    public boolean isPlaying() {
        return mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded() && mStreaksPlayerFragment.isPlaying();
    }

    public boolean isPlayback() {
        return mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded() && mStreaksPlayerFragment.isPlayback();
    }

    public void setNextButtonEnability(boolean enability) {
        if (mBinding == null) return;

        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            mStreaksPlayerFragment.setNextButtonEnability(enability);
        }

        LayoutUtils.changePlayerIconEnability(getContext(), mBinding.playerController.buttonNext, enability);
    }

    public void setBackButtonEnability(boolean enability) {
        if (mBinding == null) return;

        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            mStreaksPlayerFragment.setBackButtonEnability(enability);
        }

        LayoutUtils.changePlayerIconEnability(getContext(), mBinding.playerController.buttonBack, enability);
    }

    /**
     * Check same meta id
     *
     * @param metaId meta id to compare
     * @return Compaired result
     */
    private boolean equalMetaId(int metaId) {
        // Compares against currentMetaId. onDownloadedClicked uses this to spot the item being
        // played.
        return currentMetaId == metaId;
    }

    /**
     * Update layout with header view holder and adapters
     */
    @Override
    public void layoutUpdate() {
        if (mEpisodeRecyclerAdapter != null) {
            bindEpisodeHeaderViewHolder();
            mEpisodeRecyclerAdapter.notifyDataSetChanged();
        } else if (mLinearRecyclerAdapter != null) {
            bindLinearHeaderViewHolder();
            mLinearRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * プレイヤーのレンディション表示を更新する
     */
    private void updateRendition() {
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            mStreaksPlayerFragment.updateRendition();
        }
    }

    /**
     * Delivered on the main thread, possibly after detach. The rate is applied to the local
     * player, and to the cast device only when it uses the same profile and meta.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaybackRateChanged(Config.PlaybackRate rate) {
        if (!isAdded()) return;
        if (rate == null) return;
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            mStreaksPlayerFragment.setPlaybackRate(rate.rate);
        }
        if (Application.getChromeCastManager().isConnectSameProfile(getContext()) && isSameCastMeta()
                && getActivity() instanceof ChromeCastBaseActivity) {
            ((ChromeCastBaseActivity) getActivity()).sendChromeCastPlaybackRateChangeJson();
        }
    }

}

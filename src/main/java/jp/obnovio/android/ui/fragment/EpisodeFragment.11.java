package jp.obnovio.android.ui.fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.TimerTask;
import jp.obnovio.android.adapter.EpisodeRecyclerAdapter;
import jp.obnovio.android.adapter.MyListAdapter;
import jp.obnovio.android.adapter.holder.TitleViewHolder;
import jp.obnovio.android.databinding.FragmentEpisodeBinding;
import jp.obnovio.android.eventbus.SleepTimerEvent;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.LayoutUpdateInterface;
import jp.obnovio.android.interfaces.NextEpisodeListener;
import jp.obnovio.android.interfaces.PlayerListener;
import jp.obnovio.android.manager.ResumePointManager;
import jp.obnovio.android.model.CategorizedMetas;
import jp.obnovio.android.model.CategoryTitle;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.realm.ResumePointEntity;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.utils.HLReproEventUtils;
import jp.obnovio.android.common.Log;

import org.greenrobot.eventbus.EventBus;

public class EpisodeFragment extends DetailFragment
        implements FragmentBackPressedDelegator
        , PlayerListener, NextEpisodeListener, EpisodeRecyclerAdapter.MetaCheckListener, LayoutUpdateInterface
        , EpisodeListDialogFragment.EpisodeListDialogListener
        , PlayerSettingDialogFragment.PlayerSettingsListener
        , CastControllerFragment.CastControllListener
        , MyListAdapter.OnItemSelectedListener
        , TitleViewHolder.OnListStateChangeListener {

    private final static String TAG = EpisodeFragment.class.getSimpleName();

    private FragmentEpisodeBinding mBinding;



    private static class ResumePointCache {
        static final int RESUME_POINT_VALID_LIMIT_MILLIS = 300_000;
        static final int EXPIRE = -2;

        private int resumePoint = -1;
        private long resumePointSavedMillis = -1;

        void setResumePoint(int resumePoint) {
            this.resumePoint = resumePoint;
            this.resumePointSavedMillis = System.currentTimeMillis();
        }

        /**
         * リジュームレポイントを有効な状態で取得する
         *
         * 有効な状態とは
         *   - resumePointSavedMillis が -1 でない
         *   - 保存時の時刻から 5 分以内である
         * @return リジュームレポイント、キャッシュ値がない場合は -1、有効期限切れの場合は EXPIRE
         */
        int getValidResumePoint() {
            if (resumePointSavedMillis == -1) {
                return -1;
            }
            // A point saved at time T stays valid until T + 300_000 ms (5 minutes).
            if (System.currentTimeMillis()
                    < resumePointSavedMillis + RESUME_POINT_VALID_LIMIT_MILLIS) {
                return  resumePoint;
            }
            // Expiry is reported only once. The cache is cleared here, so later calls return -1
            // until a new point is set, and a caller that wants to reload must act on this EXPIRE
            // result.
            Log.d(TAG, "[RESUMEPOINT] ローカルキャッシュ揮発");
            this.resumePoint = -1;
            this.resumePointSavedMillis = -1;
            return EXPIRE;
        }
    }

    /**
     * This class is Serializable, so every field added here must be serializable too.
     */
    public static class InstantiateParams implements Serializable {
        public String assetId;
        public int metaId;
        public int multiAngleMediaId;
        public int type = 0;

        public boolean autoPlay = true;
        public boolean isContinuousPlay;
        public boolean isContinuousPlayOnline = true;

        public boolean fullScreen;
        public boolean fullScreenLock;

        public boolean isExpanded = true;

        /**
         * true: Castで開く/そのまま再生
         * false: Castで開く/そのまま再生しない
         */
        public boolean toCast;

        /**
         *  連続再生時、既に表示されているfragmentを使用する
         */
        public boolean isConsecutiveLoad;

        /**
         *  1話再生時、最小化再生で再生開始する
         */
        public boolean isStartBackground;

        public InstantiateParams(int metaId) {
            this.metaId = metaId;
        }

        @Override
        public String toString() {
            return "InstantiateParams{" +
                    "assetId='" + assetId + '\'' +
                    ", metaId=" + metaId +
                    ", multiAngleMediaId=" + multiAngleMediaId +
                    ", type=" + type +
                    ", autoPlay=" + autoPlay +
                    ", isContinuousPlay=" + isContinuousPlay +
                    ", isContinuousPlayOnline=" + isContinuousPlayOnline +
                    ", fullScreen=" + fullScreen +
                    ", fullScreenLock=" + fullScreenLock +
                    ", isExpanded=" + isExpanded +
                    ", toCast=" + toCast +
                    ", isConsecutiveLoad=" + isConsecutiveLoad +
                    ", isStartBackground=" + isStartBackground +
                    '}';
        }
    }

    private ResumePointCache resumePointCache;
    private boolean mIsWatched;
    private int mUserId;
    private boolean mIsContinuousPlay;
    private boolean mAutoPlay = false;
    private int currentTime = -1;

    private int type = 0;
    private boolean isExercise = false;

    private EpisodeRecyclerAdapter mEpisodeRecyclerAdapter;
    // 子階層の配信カテゴリを保持
    private List<CategorizedMetas> mChildCategorizedMetaList;
    // 関連エピソードの配信カテゴリを保持
    private List<CategorizedMetas> mRelationCategorizedMetaList;

    private UIMediaController mUIMediaController;
    /**
     * Each value is a separate bit meaning one reason to keep Cast playback paused. A new value
     * needs its own power of two and must also be added to hasCastPauseFlg and
     * decodePlayRequirements.
     */
    @interface PLAY_REQUIREMENTS {
        int BY_USER = 0x01;
        int OTHER = 0x02;
        int SHARE = 0x04;
    }

    private int castPlayRequirements;
    private RemoteMediaClient.Callback mRemoteMediaCallback;

    private ViewTreeObserver.OnGlobalLayoutListener mMiniPlayerLayoutListener;

    private int currentMetaId;

    /**
     * ミニプレイヤーの幅、高さをプレイヤーコンテナに反映するため登録
     */
    private void setMiniPlayerGlobalLayoutListener() {
        if(mBinding == null) {
            return;
        }

        // Any earlier listener is removed first, so at most one is registered.
        if(mMiniPlayerLayoutListener != null) {
            mBinding.miniPlayerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mMiniPlayerLayoutListener);
            mMiniPlayerLayoutListener = null;
        }

        mMiniPlayerLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(mBinding == null) {
                    return;
                }
                // Layout passes are ignored while the mini player is hidden; the listener stays
                // registered until it becomes visible.
                if(mBinding.miniPlayerLayout.getVisibility() != View.VISIBLE) {
                    return;
                }

                // The listener runs once: it removes itself, then copies the mini player
                // container's size to the player container.
                mBinding.miniPlayerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                mMiniPlayerLayoutListener = null;

                final ViewGroup.LayoutParams params = mBinding.playerContainer.getLayoutParams();
                params.width = mBinding.miniPlayer.miniPlayerContainer.getWidth();
                params.height = mBinding.miniPlayer.miniPlayerContainer.getHeight();

                setPlayerContainerGravity(Gravity.START | Gravity.TOP);
                Log.d(TAG, "ミニプレイヤーサイズ調整 [" + mBinding.miniPlayer.miniPlayerContainer.getWidth() + ":"
                        + mBinding.miniPlayer.miniPlayerContainer.getHeight() + "]");
            }
        };
        mBinding.miniPlayerLayout.getViewTreeObserver().addOnGlobalLayoutListener(mMiniPlayerLayoutListener);
    }

    /**
     * 配信回一覧のカテゴリ状態を更新する
     */
    @Override
    public void onListTitleClicked(final CategoryTitle clickedCategoryTitle, final boolean isOpen) {
        if (clickedCategoryTitle == null) {
            return;
        }

        if (clickedCategoryTitle.name == null) {
            return;
        }

        if (mEpisodeRecyclerAdapter == null) {
            return;
        }

        Log.d(TAG, "onListTitleClicked name:" + clickedCategoryTitle.name + ", isOpen:" + isOpen);

        // Positions are computed and applied under the fragment's monitor, so other blocks
        // synchronized on this fragment cannot change the list in between.
        synchronized (this) {
            List<CategorizedMetas> categorizedMetas;
            // 開閉したlistModeのtitleを特定
            switch (mEpisodeRecyclerAdapter.getListMode()) {
                case 1:
                    categorizedMetas = mChildCategorizedMetaList;
                    break;
                case 2:
                    categorizedMetas = mRelationCategorizedMetaList;
                    break;
                default:
                    return;
            }
            if (categorizedMetas == null) {
                return;
            }
            // index counts the adapter rows before the clicked header: one row per header, plus
            // the item rows of each open category. Categories with null items or a null title name
            // add no rows. Example: a closed category of 3 items, then an open one of 2, then the
            // clicked one gives index -1, 0, 1, 3, so the clicked header is at row 4.
            int index = -1;
            for (CategorizedMetas categorize : categorizedMetas) {
                if (categorize == null || categorize.items == null) {
                    continue;
                }

                CategoryTitle title = categorize.categoryTitle;
                if (title == null || title.name == null) {
                    continue;
                }

                int totalCount = categorize.items.size();
                if (!title.name.equals(clickedCategoryTitle.name)) {
                    // タイトルで配列のインデックスになるのでインクリメントする
                    index++;
                    Log.v(TAG, "選択外要素 isOpen:" + title.isOpen + ", 開始位置:" + index + ", 要素数:" + totalCount + ", name:" + title.name);
                    if (title.isOpen) {
                        index += totalCount;
                    }
                    continue;
                }

                // 同じ状態の時は何もしない
                if (title.isOpen == isOpen) {
                    break;
                }

                // アダプターの状態を変更する
                title.isOpen = isOpen;
                // タイトルで配列のインデックスになるのでインクリメントする
                int insertPosition = index + 1;
                int notifyCount = totalCount;
                // The header is replaced in place and rebound so its view shows the new isOpen
                // value.
                mEpisodeRecyclerAdapter.remove(insertPosition);
                mEpisodeRecyclerAdapter.add(insertPosition, title);
                mEpisodeRecyclerAdapter.notifyItemChanged(insertPosition);

                Log.v(TAG, "選択要素 isOpen:" + title.isOpen + ", 開始位置:" + insertPosition + ", 要素数:" + notifyCount);

                if (isOpen) {
                    // オープン時の処理
                    if (mEpisodeRecyclerAdapter.getItemCount() < insertPosition + 1) {
                        break;
                    }

                    // リストに追加する
                    mEpisodeRecyclerAdapter.addAll(insertPosition + 1, categorize.items);

                    // アニメーション実行
                    mEpisodeRecyclerAdapter.notifyItemRangeInserted(insertPosition + 1, notifyCount);

                } else {
                    // クローズ時の処理
                    if (mEpisodeRecyclerAdapter.getItemCount() <= notifyCount + insertPosition) {
                        break;
                    }

                    // リストから削除する
                    for (int i = insertPosition + 1; i <= notifyCount + insertPosition; i++) {
                        mEpisodeRecyclerAdapter.remove(insertPosition + 1);
                    }

                    // アニメーション実行
                    mEpisodeRecyclerAdapter.notifyItemRangeRemoved(insertPosition + 1, notifyCount);
                }
                break;
            }
        }
    }

    // Cast
    private String decodePlayRequirements(){
        return "BY_USER:" + ((castPlayRequirements & PLAY_REQUIREMENTS.BY_USER) != 0)
                + ", OTHER:" + ((castPlayRequirements & PLAY_REQUIREMENTS.OTHER) != 0)
                + ", SHARE:" + ((castPlayRequirements & PLAY_REQUIREMENTS.SHARE) != 0);
    }

    /**
     * isPause true sets the given bits and false clears them; other bits are left unchanged.
     */
    public void changePlayRequirement(final boolean isPause, final int requirement){
        if(isPause){
            castPlayRequirements |= requirement;

        } else {
            castPlayRequirements &= ~requirement;

        }
    }

    /**
     * IsPlay でフラグをセットして、再生要望。
     */
    private void wantCastPlay(final int requirement) {
        // 再生要望だけど、フラグを進めるだけ
        changePlayRequirement(false, requirement);

        Log.v(TAG, "[PLAY] wantPlay requirement:" + requirement + ", dump " + decodePlayRequirements());

        // 再生要望、とはいえ無条件に再生ではなく。止める理由あれば再生しない(=>有効な再生要望じゃない)
        if (!hasCastPauseFlg()) {
            castPlay();
        }
    }

    private boolean hasCastPauseFlg() {
        // Equivalent to (castPlayRequirements & 0x07) != 0.
        return ((castPlayRequirements & (PLAY_REQUIREMENTS.BY_USER)) != 0)
                || ((castPlayRequirements & (PLAY_REQUIREMENTS.OTHER)) != 0)
                || ((castPlayRequirements & (PLAY_REQUIREMENTS.SHARE)) != 0);

    }
    /**
     * IsPause でフラグをセットして、停止要望。
     */
    void wantCastPause(final int requirement) {
        // 停止要望。フラグを立てるだけ
        changePlayRequirement(true, requirement);

        Log.v(TAG, "[PLAY] wantPause requirement:" + requirement + ", dump " + decodePlayRequirements());

        // 停止要望。再生してたら強制停止する
        castPause();
    }
    /**
     * 再生する。
     * 再生する前に、再生してはいけないなにかがないか十分注意して
     */
    private void castPlay() {
        Log.d(TAG, "[PLAY] play");
        if (mUIMediaController == null) return;
        RemoteMediaClient mediaClient = mUIMediaController.getRemoteMediaClient() ;
        if (mediaClient != null) {
            mediaClient.play();
        }
    }

    /**
     * 再生中またはバッファリング中の場合にポーズする。
     */
    private void castPause() {
        Log.d(TAG, "[PLAY] pause");
        if (mUIMediaController == null) return;
        RemoteMediaClient mediaClient = mUIMediaController.getRemoteMediaClient() ;
        if (mediaClient != null) {
            // Pause is sent only while playing or buffering; in any other state this does nothing.
            if (mediaClient.getPlayerState() == MediaStatus.PLAYER_STATE_BUFFERING
                    || mediaClient.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
                mediaClient.pause();
            }
        }
    }

    static class RemoteMediaCallback extends  RemoteMediaClient.Callback {
        /**
         * The fragment is held weakly so the callback registered on the remote client does not
         * keep it alive. The reference is null when built with a null fragment, and updates are
         * then ignored.
         */
        WeakReference<EpisodeFragment> fragmentWeakReference;
        RemoteMediaCallback(EpisodeFragment fragment){
            if (fragment != null) {
                fragmentWeakReference = new WeakReference<>(fragment);
            }
        }
        @Override
        public void onStatusUpdated() {
            if(fragmentWeakReference != null && fragmentWeakReference.get() != null) {
                fragmentWeakReference.get().onRemoteMediaStatusUpdate();
            }
        }
    }

    private void onRemoteMediaStatusUpdate() {
        if (mUIMediaController == null
                || mUIMediaController.getRemoteMediaClient() == null
                ) {
            return;
        }

        if (!isAdded()) {
            // detached
            return;
        }

        // When the receiver reports playing, the user's pause reason is dropped. Any other
        // remaining reason pauses it again, so the flags win over the remote state.
        if (mUIMediaController.getRemoteMediaClient().getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
            changePlayRequirement(false, PLAY_REQUIREMENTS.BY_USER);
            if (hasCastPauseFlg()) {
                // BY_USER以外の一時停止要望が残っているので、要望の反映として再生停止する
                Log.d(TAG, "[PLAY] onStatusUpdated 一時停止要望が出ていたので、再生停止する");
                castPause();
            }
        }
    }

    /**
     * 親activity側からcast接続が確立したことを通知されるハンドラ
     */
    public void onCastSessionStarted() {
        if (!isAdded()) {
            return;
        }


        // onCastSessionEnded unregisters the old callback and clears mRemoteMediaCallback, so a
        // fresh callback is created below instead of being registered twice.
        if (mUIMediaController != null) {
            // 古い処理系が残っているのでdispose
            mUIMediaController.dispose();
            onCastSessionEnded();
        }

        mUIMediaController = new UIMediaController(getActivity());
        if (mRemoteMediaCallback == null) {
            mRemoteMediaCallback = new RemoteMediaCallback(this);
        }
        if (mUIMediaController.getRemoteMediaClient() != null) {
            mUIMediaController.getRemoteMediaClient().registerCallback(mRemoteMediaCallback);
            // Progressバーの更新リスナー
            mUIMediaController.getRemoteMediaClient().addProgressListener(castProgressListener, 3000);
        }
        currentTime = -1;
        EventBus.getDefault().post(new SleepTimerEvent(6));
    }

    /**
     * 親activity側からcast接続が切れたことを通知されるハンドラ
     */
    public void onCastSessionEnded() {
        if (!isAdded()) {
            return;
        }
        // The callback and controller fields are cleared only when the remote client is present;
        // otherwise both are kept.
        if (this.mUIMediaController != null
                && mUIMediaController.getRemoteMediaClient() != null
                && mRemoteMediaCallback != null) {
            mUIMediaController.getRemoteMediaClient().unregisterCallback(mRemoteMediaCallback);
            mRemoteMediaCallback = null;
            mUIMediaController = null;
        }
    }

    private void lockBottomSheetBehavior(boolean isFullScreen) {
        // The sheet is locked when either the argument or the player's fullscreen state is true;
        // only a HomeFragment parent is affected.
        if(getParentFragment() instanceof HomeFragment) {
            ((HomeFragment)getParentFragment()).lockBottomSheetBehavior((isFullScreen || isPlayerFullScreen()));
        }
    }

    private void sendLogAtShow(){
        // Nothing is sent without a context.
        if(getContext() == null) return;
        // Reproのイベント Trackingを送信
        HLReproEventUtils.trackAsset(getContext());
        // 通常VOD
        if(mEpisodeMeta.getType() == 0){
            HLAnalyticsUtil.sendAssetScreenTracking(getActivity(), null,
                    mEpisodeMeta.series_name, null, mEpisodeMeta.name,
                    mEpisodeMeta.getRefNumberId());
        } else {
            // リアルタイム
            HLAnalyticsUtil.sendRealtimeDetailScreenTracking(getActivity(), null,
                    null, null, mEpisodeMeta.name, mEpisodeMeta.getRefNumberId());
            HLAnalyticsUtil.sendRealtimeDetailShowEventTracking(getContext(), mEpisodeMeta.name, mEpisodeMeta.name);
        }
    }

    @Override
    protected void sendFATapOtherEpisodeEventTracking(EventTrackingParams params) {
        if (params == null) {
            return;
        }
        HLAnalyticsUtil.sendAssetListItemTapEventTracking(getContext(), params.navigation, params.itemName);
    }

    @Override
    protected void sendFATapRecommendEventTracking(EventTrackingParams params) {

    }

    @Override
    protected void sendFATapRelatedEventTracking(EventTrackingParams params) {

    }

    @Override
    protected void sendFATapFavoriteEventTracking(EventTrackingParams params) {
        if (params == null) {
            return;
        }
        HLAnalyticsUtil.sendAssetFavoriteIconTapEventTracking(getContext(), params.navigation, params.itemName);
    }

    private EventTrackingParams createEventTrackingParams() {
        EventTrackingParams params = new EventTrackingParams();
        if(mEpisodeMeta != null){
            params.navigation = mEpisodeMeta.series_name;
        }
        return params;
    }

    @Override
    protected void setHistory(EpisodeMeta metaData) {

    }

    @Override
    protected void setLeadEpisode(Meta metaData) {

    }

    /**
     * GeneralDialogFragment のコールバック
     */
    @Override
    public void onGeneralDialogPositiveClick(GeneralDialogFragment dialog) {
        if (isDetached()) {
            return;
        }
        // Codes 2 and 8 show the player only when autoplay is on and the player is not in
        // background play; code 8 sets isExercise first. Other codes go to the parent class.
        switch (dialog.requestCode) {
            case 2: {
                if (type != 0) {
                    //対象レイアウトタイプが変更されているので何もせずに終了
                    return;
                }
                if (mAutoPlay && !isPlayerBackgroundPlay()) {
                    showPlayer();
                }
                break;
            }
            case 8: {
                if (type != 0) {
                    // 対象レイアウトタイプが変更されているので何もせずに終了
                    return;
                }
                if (mAutoPlay && !isPlayerBackgroundPlay()) {
                    isExercise = true;
                    showPlayer();
                }
                break;
            }
            default: {
                // それ以外は継承元の処理を呼び出す
                super.onGeneralDialogPositiveClick(dialog);
            }
        }
    }

    @Override
    public void onGeneralDialogNegativeClick(GeneralDialogFragment dialog) {
        if (isDetached()) {
            return;
        }
        switch (dialog.requestCode) {
            // A negative answer on code 2 is consumed here and not passed to the parent class.
            case 2:
                break;
            default:
                super.onGeneralDialogNegativeClick(dialog);
                break;
        }
    }

    @Override
    public void onGeneralDialogCanceled(GeneralDialogFragment dialog) {
        super.onGeneralDialogCanceled(dialog);
    }

    @Override
    public void onGeneralDialogDismiss(GeneralDialogFragment dialog) {
        if (isDetached()) {
            return;
        }
        switch (dialog.requestCode) {
            // Code 2 does not reach the parent class's dismiss handling.
            case 2:
                EventBus.getDefault().post(new SleepTimerEvent(6));
                break;
            default:
                super.onGeneralDialogDismiss(dialog);
                break;
        }
    }

    /**
     * ローカル DB からリジュームポイントを取得してキャッシュに設定する
     */
    private void getResumePointFromLocal() {
        ResumePointCache resumePointCache = getResumePointCache(false);
        // The database is not read for user id -1 or during continuous play; the cache created
        // above then stays empty.
        if (mUserId != -1 && !mIsContinuousPlay) {
            ResumePointManager resumePointManager = new ResumePointManager();
            ResumePointEntity resumePointEntity = resumePointManager.find(currentMetaId, mUserId);
            if (resumePointEntity != null) {
                resumePointCache.setResumePoint(resumePointEntity.getResumePoint());
            }
            Log.d(TAG, "[RESUMEPOINT] ローカルから取得:" + (resumePointEntity == null ? "空" : resumePointEntity.toString()));
            resumePointManager.release();
        }
    }
    // 現在の再生時間をローカルに保存
    void saveResumePointLocal() {
        ResumePointCache resumePointCache = getResumePointCache(false);
        // The getValidResumePoint call in this log line already clears an expired cache, so the
        // call below then sees -1. Either negative value skips saving.
        Log.d(TAG, "[RESUMEPOINT] saveResumePointLocal metaId:" + currentMetaId
                + ", currentTime:" + resumePointCache.getValidResumePoint() + ", mUserId:" + mUserId);

        // Nothing is written for user id -1 or when mIsWatched is false.
        if (mUserId != -1 && mIsWatched) {
            int resumePoint = resumePointCache.getValidResumePoint();
            // Zero is a real position and is saved; only -1 (nothing cached) and EXPIRE are
            // skipped.
            if (resumePoint < 0) {
                return;
            }
            ResumePointManager resumePointManager = new ResumePointManager();
            ResumePointEntity resumePointEntity = new ResumePointEntity();
            resumePointEntity.setMetaId(currentMetaId);
            resumePointEntity.setUserId(mUserId);
            // 終了位置に達している場合は 0 を保存する
            if (!isReachEndingPosition()) {
                resumePointManager.update(resumePointEntity, resumePoint);
            } else {
                resumePointManager.update(resumePointEntity, 0);
            }
            resumePointManager.release();
        }
    }

    private void setResumePointCache(int resumePoint) {
        if (resumePointCache == null) {
            resumePointCache = new ResumePointCache();
        }
        resumePointCache.setResumePoint(resumePoint);
    }

    public ResumePointCache getResumePointCache(boolean isReloadByExpired){
        ResumePointCache cache;
        if(resumePointCache != null){
            cache = resumePointCache;
        } else {
            cache = new ResumePointCache();
        }

        // Only an EXPIRE result triggers a database reload. An empty (-1) or valid cache is
        // returned as it is, and if no row is found the cache stays empty.
        if(isReloadByExpired && cache.getValidResumePoint() == ResumePointCache.EXPIRE) {
            if(mUserId != -1) {
                ResumePointManager manager = new ResumePointManager();
                ResumePointEntity entity = manager.find(currentMetaId, mUserId);
                if(entity != null) {
                    cache.setResumePoint(entity.getResumePoint());
                }
                manager.release();
            }
        }
        // The cache, new or existing, is kept in the field so later calls share it.
        resumePointCache = cache;

        return resumePointCache;
    }

    @Override
    public void onCheckedChanged(boolean isEnableContinuousPlay, Meta metaData) {

    }

    @Override
    public void onLoadingChange(boolean isLoading) {

    }

    private class CheckEntitlementTimerTask extends TimerTask {
        private int retryCount;
        private final Meta meta;

        private CheckEntitlementTimerTask(Meta meta, int retryCount) {
            this.meta = meta;
            this.retryCount = retryCount;
        }

        @Override
        public void run() {
            // retryCount drops after every run, so a task created with 3 checks on three runs and
            // stops the timer on the fourth.
            if(retryCount <= 0) {
                stopCheckEntitlementTimer();
            } else {
                checkEntitlement(meta, meta -> {
                    Log.v(CheckEntitlementTimerTask.class.getSimpleName(), "onFinish : retryCount=" + retryCount);
                    // The timer also stops early when no entitlement comes back, or after
                    // rebinding the header once the exercised state is reflected.
                    if(meta.entitlement == null) {
                        stopCheckEntitlementTimer();
                        return;
                    }
                    if(!isNotReflectedExercisedAt(meta.entitlement)) {
                        bindEpisodeHeaderViewHolder();
                        stopCheckEntitlementTimer();
                    }
                });
            }
            retryCount--;
        }
    }

    private interface CheckEntitlementListener {
        void onFinish(Meta meta);
    }

    private @interface RECREATE_MODE {
    }
}

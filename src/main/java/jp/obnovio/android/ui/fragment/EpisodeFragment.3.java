package jp.obnovio.android.ui.fragment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.fragment.app.FragmentActivity;
import com.google.gson.JsonElement;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.EpisodeRecyclerAdapter;
import jp.obnovio.android.adapter.LinearRecyclerAdapter;
import jp.obnovio.android.adapter.MyListAdapter;
import jp.obnovio.android.adapter.holder.EpisodeHeaderViewHolder;
import jp.obnovio.android.adapter.holder.LinearHeaderViewHolder;
import jp.obnovio.android.adapter.holder.TitleViewHolder;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.playback.PlaybackApi;
import jp.obnovio.android.databinding.AdapterEpisodeHeaderItemBinding;
import jp.obnovio.android.databinding.AdapterLinearEpisodeHeaderItemBinding;
import jp.obnovio.android.databinding.FragmentEpisodeBinding;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.LayoutUpdateInterface;
import jp.obnovio.android.interfaces.NextEpisodeListener;
import jp.obnovio.android.interfaces.PlayerListener;
import jp.obnovio.android.manager.EventManager;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.HierarchyType;
import jp.obnovio.android.model.LinearChannel;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PlayAuth;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.youbora.HLYouboraPlugin;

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
        TitleViewHolder.OnListStateChangeListener
{
    private static final String TAG = EpisodeFragment.class.getSimpleName();

    private EpisodeHeaderViewHolder episodeHeaderViewHolder;
    private LinearHeaderViewHolder linearHeaderViewHolder;

    private List<Event> eventMetas;
    private Event[] recommendEventMetas;
    private boolean isExpanded;

    private boolean mAutoPlay   = false;
    private boolean mIsFinishSetPlayerTitle;

    private List<HierarchyType> mParentHierarchyTypes;
    private HierarchyType  mCurrentHierarchyType;
    private PlayAuth       mPlayAuth;

    private int mUserId;
    private String mSortOrder;

    private boolean mImageContainerSetupFinished = false;

    private FragmentEpisodeBinding mBinding;

    private int castWaitingCounter = 0;

    private int type = 0;

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private EpisodeRecyclerAdapter  mEpisodeRecyclerAdapter;
    private LinearRecyclerAdapter mLinearRecyclerAdapter;
    
    @Override
    protected void setupEventMeta(EventManager.ScheduleResponse scheduleResponse) {
        // getString below throws while the fragment is detached, so this has to return before any
        // work.
        if(!isAdded()) return;
        if (scheduleResponse == null || mBinding == null) {
            return;
        }
        List<Event> scheduleElements = scheduleResponse.events;
        if(scheduleElements != null && !scheduleElements.isEmpty()) {
            eventMetas = scheduleElements;
            Event event = eventMetas.get(0);
            if (event != null && event.isDelivery()) {
                setupThumbnail(event);

                // A delivering first event is taken out of the list, so eventMetas then holds only
                // the events after it. A non-delivering first event stays in the list.
                Event removed = eventMetas.remove(0);
                removed.setup();
                mEpisodeMeta.currentEvent = removed;
                HLYouboraPlugin youboraPlugin = Application.getInstance().getYouboraPlugin();
                if (youboraPlugin == null) return;
                if (mPlayAuth != null) {
                    youboraPlugin.setVodVideo(mEpisodeMeta, mPlayAuth.mediaMeta);
                } else {
                    youboraPlugin.setVodVideo(mEpisodeMeta, null);
                }
                mBinding.miniPlayer.tips.setText(removed.name);
            } else if(event != null){
                // 配信中イベント以外の場合
                Log.d(TAG, "setupEventMeta イベントが配信対象外 type:" + type);
                setupThumbnail(event);
                event.setup();
                mEpisodeMeta.currentEvent = event;
            }
        }else{
            // イベントmetaの配列が空
            Log.d(TAG, "setupEventMeta イベントなし type:" + type);
            setDummyCurrentEvent();
            setupThumbnail(null);
        }
        mBinding.miniPlayer.name.setText(mEpisodeMeta.name);
        Event[] recommends = scheduleResponse.recommends;
        if(recommends == null || recommends.length == 0) {
            // After this, recommendEventMetas is never null. An empty array stands for no
            // recommendations.
            recommends = new Event[0];
        }
        recommendEventMetas = recommends;

        if (mLinearRecyclerAdapter != null) {
            mLinearRecyclerAdapter.clear();
            mLinearRecyclerAdapter.setListMode(1);
            linearHeaderViewHolder.setChildrenBarPosition();
            mLinearRecyclerAdapter.add(mEpisodeMeta);
            linearHeaderViewHolder.setDetailText(getString(R.string.detail_linear_tab_detail));
            if (eventMetas != null && !eventMetas.isEmpty()) {
                Log.d(TAG, "setupEventMeta　イベントがないため、タブ非表示");
                linearHeaderViewHolder.setScheduleTextVisible(true);
            }
            bindLinearHeaderViewHolder();
            mLinearRecyclerAdapter.notifyDataSetChanged();
        }
        
        mIsFinishSetPlayerTitle = setPlayerTitle();
    }

    /**
     * For type 0 the episode cover is always used. Other types prefer a delivering event's
     * non-empty thumbnail and otherwise fall back to the episode thumbnail. Logged-out users get
     * the mask at 0.6 alpha in both cases.
     */
    private void setupThumbnail(Event event) {
        if(mBinding == null){
            return;
        }
        if (type == 0) {
            Utils.loadCoverImage(mBinding.imageEpisodeView, mEpisodeMeta);
            Utils.loadCoverImage(mBinding.miniPlayer.miniImageView, mEpisodeMeta);
            if (!Utils.isLogin()) {
                mBinding.imageEpisodeViewMask.setVisibility(View.VISIBLE);
                mBinding.imageEpisodeViewMask.setAlpha(0.6f);
            } else {
                mBinding.imageEpisodeViewMask.setVisibility(View.GONE);
            }
        } else {
            String eventMetaUrl;
            if(event != null && event.isDelivery() && !TextUtils.isEmpty(event.getThumbnail())){
                eventMetaUrl = event.getThumbnail();
            }else{
                eventMetaUrl = mEpisodeMeta.thumbnail;
            }
            Utils.loadImage(mBinding.imageEpisodeView, eventMetaUrl);
            Utils.loadImage(mBinding.miniPlayer.miniImageView, eventMetaUrl);
            if (!Utils.isLogin()) {
                mBinding.imageEpisodeViewMask.setVisibility(View.VISIBLE);
                mBinding.imageEpisodeViewMask.setAlpha(0.6f);
            } else {
                mBinding.imageEpisodeViewMask.setVisibility(View.GONE);
            }
        }
    }

    private void bindLinearHeaderViewHolder() {
        if (mEpisodeMeta != null && linearHeaderViewHolder != null) {
            linearHeaderViewHolder.onBindViewHolder(mEpisodeMeta, createEventTrackingParams());
        }
    }

    /**
     * Only types 2 and 3 get a placeholder event. Without channelMeta the channel is built with id
     * -1 and null name, thumbnail and logo.
     */
    private void setDummyCurrentEvent() {
        if (type == 3 || type == 2) {
            Event event = new Event();
            int channelId = -1;
            String channelName = null;
            String channelThumbnail = null;
            String channelWhiteLogo = null;
            Meta channelMeta = mEpisodeMeta.channelMeta;
            if (channelMeta != null){
                channelId = channelMeta.metaId;
                channelName = channelMeta.name;
                channelThumbnail = channelMeta.thumbnail;
                channelWhiteLogo = channelMeta.white_logo;
            }
            event.linearChannelMeta = new LinearChannel(channelId,
                    channelName,
                    channelThumbnail,
                    channelWhiteLogo);
            mEpisodeMeta.currentEvent = event;
        }
    }

    private void updateMeta(){
        Log.d(TAG, "updateMeta " + this.hashCode());
        // LayoutInflater.from below needs a context.
        if(getContext() == null)return;

        if(mEpisodeMeta != null && mBinding != null) {
            mEpisodeMeta.buildDates();

            if (type == 0) {
                // Clearing first keeps exactly one header in the container on repeated calls.
                mBinding.headerLayoutContainer.removeAllViews();
                mBinding.headerLayoutContainer.addView(
                        AdapterEpisodeHeaderItemBinding.inflate(LayoutInflater.from(getContext())).getRoot());
                episodeHeaderViewHolder = new EpisodeHeaderViewHolder(getContext(), mBinding.headerLayoutContainer,
                        getCurrentNavId(), this, this, this, this, this, this, this, this);

                bindEpisodeHeaderViewHolder();
                mEpisodeRecyclerAdapter.setEventTrackingParams(createEventTrackingParams());
                setupThumbnail(null);
                setSortOrderSpinnerItemIfHave();
                mEpisodeRecyclerAdapter.notifyDataSetChanged();
            } else {
                mBinding.headerLayoutContainer.removeAllViews();
                mBinding.headerLayoutContainer.addView(
                        AdapterLinearEpisodeHeaderItemBinding.inflate(LayoutInflater.from(getContext())).getRoot());
                linearHeaderViewHolder = new LinearHeaderViewHolder(getContext(), mBinding.headerLayoutContainer,
                        this, this, this, this, this, this, this, null, this, 0);

                mLinearRecyclerAdapter.clear();
                mLinearRecyclerAdapter.setListMode(1);
                linearHeaderViewHolder.setChildrenBarPosition();
                mLinearRecyclerAdapter.add(mEpisodeMeta);
                bindLinearHeaderViewHolder();
                mLinearRecyclerAdapter.notifyDataSetChanged();
            }

            if (type == 0) {
                mBinding.miniPlayer.name.setText(mEpisodeMeta.name);
                mBinding.miniPlayer.tips.setText(mEpisodeMeta.getNumberTitleAndTips());
            }

            if (Application.getChromeCastManager() != null
                    && Application.getChromeCastManager().enableHandleCast(getContext())) {
                startCastControllerIfNeed();
                int episodeActionMetaId = Application.getChromeCastManager().getEpisodeMetaId();
                // A zero id never counts as a match, even when this episode's metaId is also 0.
                boolean isActionMetaId = episodeActionMetaId != 0
                        && episodeActionMetaId == mEpisodeMeta.metaId;
                // The episode being cast keeps the play button disabled. Returning here skips
                // auto-play, the sleep-timer dialog and the resume point.
                if (isActionMetaId) {
                    // キャスト中のエピソードなので再生ボタン以外を有効にする
                    setIsAuthLoading(true);
                    cancelFullScreenMask(false);
                    enableImageContainerExcludePlayButton();
                    return;
                }
            }

            boolean isFired = false;
            FragmentActivity activity = getActivity();
            if (activity instanceof TopActivity) {
                isFired = ((TopActivity) activity).isSleepTimerFired();
            }
            boolean playerReloadStatus = isPlayerReloadStatus();
            // A fired sleep timer blocks auto-play only for type 0. Other types still auto-play.
            if (mAutoPlay && (!isFired || type != 0)) {
                if (getBGPlayStatus() != 1
                        && !playerReloadStatus) {
                    showPlayer();
                }
                if (playerReloadStatus) {
                    sendFinishEvent(true);

                    sendReproAtFinishViewing();
                    sendAdjustAtFinishing();
                    // Posted to the handler of the current thread's looper, so it runs after
                    // updateMeta has returned.
                    new Handler().post(() -> setNextEpisodeOrDeleteDownload());
                }
            } else {
                cancelFullScreenMask(false);

                enableImageContainerAllParts();
                if (isFired) {
                    showSleepTimerDialog();
                }

                if (!isExpanded) {
                    mBinding.miniPlayer.miniImageView.setVisibility(View.VISIBLE);
                    mBinding.miniPlayer.miniImageViewMask.setVisibility(View.INVISIBLE);
                }
                getResumePointAndShow();
            }
        }
    }

    /**
     * Cast callbacks may arrive before the lower screen is set up. They are ignored until one of
     * the enable/disable/hide methods has set the flag.
     */
    public void enableImageContainer(){
        if(!mImageContainerSetupFinished){
            // 下画面のセットアップ完了前にキャストに関連するUI更新は行わない
            Log.v(TAG, "[CAST] セットアップ前なので、サムネイル領域の変更はしない");
            return;
        }
        enableImageContainerAllParts();
    }

    public void enableImageContainerAfterCountdown(){
        if(!mImageContainerSetupFinished){
            // 下画面のセットアップ完了前にキャストに関連するUI更新は行わない
            Log.v(TAG, "[CAST] セットアップ前なので、サムネイル領域の変更はしない");
            return;
        }
        castWaitingCounter = 5;
        enableImageContainerExcludePlayButton();
    }

    void enableImageContainerAllParts() {
        if(mBinding == null) return;
        // Setting the flag here lets later cast calls to enableImageContainer take effect.
        mImageContainerSetupFinished = true;
        // The container is shown only when expanded. Collapsed, it keeps its current visibility.
        if(isExpanded) {
            mBinding.imageEpisodeViewContainer.setVisibility(View.VISIBLE);
        }
        mBinding.imageEpisodeView.setVisibility(View.VISIBLE);
        mBinding.imageEpisodeView.setEnabled(true);

        mBinding.playerTopController.buttonClose.setEnabled(true);
        mBinding.playerTopController.buttonMediaRoute.setVisibility(View.VISIBLE);

        mBinding.buttonEpisodePlay.setVisibility(View.VISIBLE);
        mBinding.buttonEpisodePlay.setEnabled(true);
        mBinding.layoutResumePoint.setVisibility(View.VISIBLE);

        mBinding.beforeDeliverMessage.setVisibility(View.INVISIBLE);
    }

    private void enableImageContainerExcludePlayButton() {
        if(mBinding == null) return;
        mImageContainerSetupFinished = true;
        if(isExpanded) {
            mBinding.imageEpisodeViewContainer.setVisibility(View.VISIBLE);
        }
        mBinding.imageEpisodeView.setVisibility(View.VISIBLE);
        mBinding.imageEpisodeView.setEnabled(true);

        mBinding.playerTopController.buttonClose.setEnabled(true);
        mBinding.playerTopController.buttonMediaRoute.setVisibility(View.VISIBLE);

        mBinding.buttonEpisodePlay.setVisibility(View.VISIBLE);
        // Visible but not clickable, unlike enableImageContainerAllParts.
        mBinding.buttonEpisodePlay.setEnabled(false);
        mBinding.layoutResumePoint.setVisibility(View.VISIBLE);

        mBinding.beforeDeliverMessage.setVisibility(View.INVISIBLE);
    }

    private void hidePlayerController() {
        if(mBinding == null) return;
        mImageContainerSetupFinished = true;
        if (isExpanded) {
            mBinding.imageEpisodeViewContainer.setVisibility(View.VISIBLE);
        }
        mBinding.imageEpisodeView.setVisibility(View.VISIBLE);
        mBinding.imageEpisodeView.setEnabled(true);

        mBinding.playerController.getRoot().setVisibility(View.INVISIBLE);
    }

    private void disableImageContainerAllParts(){
        if(mBinding == null) return;
        mImageContainerSetupFinished = true;
        mBinding.imageEpisodeViewContainer.setVisibility(View.INVISIBLE);
        mBinding.imageEpisodeView.setEnabled(false);
        mBinding.playerTopController.buttonClose.setEnabled(false);
    }

    private void getResumePointAndShow() {
        // Only type 0 shows a resume point. A user id of -1 also shows none.
        if(type != 0){
            setResumePointView(0);
            return;
        }
        if (mUserId == -1){
            setResumePointView(0);
            return;
        }
        // A negative cached value means no usable cache entry, so the point is requested from the
        // server.
        int resumePoint = getResumePointCache(true).getValidResumePoint();
        if (resumePoint >= 0) {
            setResumePointView(resumePoint);
            return;
        }
        
        Disposable disposable = PlaybackApi.requestResumePoint(mEpisodeMeta.getModelId(), mUserId, mEpisodeMeta.service)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> Log.e(TAG, "requestResumePoint-onError e:" + throwable))
                .doOnComplete(() -> Log.d(TAG, "requestResumePoint-onComplete"))
                .doOnNext(element -> Log.d(TAG, "requestResumePoint-onNext"))
                .subscribe(
                    element -> {
                        // A missing, non-object or non-primitive "resume_point" leaves 0, which
                        // hides the bar. Errors also show 0.
                        int point = 0;
                        if(element.isJsonObject()){
                            JsonElement resumePointElement = element.getAsJsonObject().get("resume_point");
                            if(resumePointElement != null && resumePointElement.isJsonPrimitive()){
                                point = resumePointElement.getAsInt();
                            }
                        }
                        setResumePointView(point);
                    },
                    throwable -> {
                        setResumePointView(0);
                    });
        // Kept in the composite so the request can be disposed together with the others.
        mCompositeDisposable.add(disposable);
    }

    /**
     * 視聴再生位置を表示を行う
     */
    private void setResumePointView(int resumePoint) {
        if (mBinding == null) return;
        // 再生位置とタイトルの再生時間どちらかが0だったら非表示
        if (resumePoint == 0 || mEpisodeMeta.episode_runtime == 0) {
            mBinding.resumePointProgress.setVisibility(View.GONE);
        } else {
            mBinding.resumePointProgress.setVisibility(View.VISIBLE);
            // 再生位置を再生時間で割ってパーセンテージを算出
            float resumePrecentage = (float) resumePoint / (float) mEpisodeMeta.episode_runtime * 100;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBinding.resumePointProgress.getLayoutParams();
            // Truncated to an int, so 33.9 becomes a weight of 33.
            params.weight = (int) resumePrecentage;
            mBinding.resumePointProgress.setLayoutParams(params);
        }
    }

    private void requestParentMeta() {
        if (mEpisodeMeta == null)return;
        // A series_meta_id of 0 means the episode has no parent to fetch.
        if (mEpisodeMeta.series_meta_id == 0) {
            mEpisodeRecyclerAdapter.setListMode(3);
            return;
        }
        // The doOn* logs run before observeOn, so they run on the thread the request emits on, not
        // the main thread.
        Disposable disposable = Api.requestMetaDetail(String.valueOf(mEpisodeMeta.series_meta_id))
                .doOnComplete(() -> Log.d(TAG, "requestMetaDetail-onComplete"))
                .doOnError(throwable -> Log.e(TAG, "requestMetaDetail-onError e:" + throwable))
                .doOnNext(meta -> Log.d(TAG, "requestMetaDetail-onNext"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        meta -> {
                            // A result that is not a SeriesMeta leaves mParentMeta unchanged, but
                            // the spinner and toolbar below are still refreshed.
                            if (meta instanceof SeriesMeta) {
                                mParentMeta = (SeriesMeta) meta;
                                mParentHierarchyTypes = mParentMeta.getHierarchyTypes();

                                bindEpisodeHeaderViewHolder();
                                mSortOrder = mParentMeta.default_sort;

                                // Runs after mParentHierarchyTypes is set, which
                                // requestChildrenList requires.
                                requestChildrenList(mCurrentHierarchyType);
                                initRelationMetaManager(mParentMeta, 1);
                                initRecommendedManager(mParentMeta);

                            }
                            setSortOrderSpinnerItemIfHave();
                            setupMainToolbarLayout();
                        },
                        throwable -> {
                            // エラー時は何もしない
                        });
        mCompositeDisposable.add(disposable);
    }

    
    /**
     * 親の情報を保持している必要があり、親のmetaInfo.hierarchyTypesをもとに子要素を取得し、リスト化
     */
    private void requestChildrenList(HierarchyType hierarchyType) {
        // Needs the parent meta, its hierarchy types, the episode and the header holder. Otherwise
        // it does nothing.
        if (mParentMeta == null || mParentHierarchyTypes == null || mEpisodeMeta == null || episodeHeaderViewHolder == null) return;
        int hierarchyTypesSize = mParentHierarchyTypes.size();

        // An explicit hierarchy type, for example from the spinner, replaces any choice made
        // earlier.
        if(hierarchyType != null){
            mCurrentHierarchyType = hierarchyType;
        } else {
            if (hierarchyTypesSize > 0) {
                // Inside this loop `type` is the HierarchyType, not the fragment's int field of
                // the same name.
                for (HierarchyType type : mParentHierarchyTypes) {
                    if (mEpisodeMeta.season_meta_id == type.id) {
                        mCurrentHierarchyType = type;
                        break;
                    }
                    // The -10 entry is taken only for an episode without a season (season_meta_id
                    // 0) and only while nothing is chosen yet. A later entry whose id equals the
                    // season still wins because it breaks first. When this method is called again
                    // with null, an earlier choice is kept unless a season id matches.
                    if(type.id == -10 && mCurrentHierarchyType == null && mEpisodeMeta.season_meta_id == 0){
                        mCurrentHierarchyType = type;
                        break;
                    }
                }
                // Falls back to the first hierarchy type. If the parent has no hierarchy types,
                // mCurrentHierarchyType may stay null and the method returns below.
                if (mCurrentHierarchyType == null) {
                    mCurrentHierarchyType = mParentHierarchyTypes.get(0);
                }
            }
        }

        if (mCurrentHierarchyType == null) return;

        episodeHeaderViewHolder.setChildrenText(mParentMeta.getTabString(getContext()));

        // A parent without seasons loads its children by the parent's id across all of its
        // hierarchy types.
        if (mParentMeta.seasons.isEmpty()) {
            Log.d(TAG, "子要素取得(シーズンの指定がなく、ヒエラルキーのみ) " + mCurrentHierarchyType.toString());
            setupChildrenListByHierarchyTypes(mParentMeta.metaId, mParentHierarchyTypes);
        } else {
            // A positive id is a season id. Only the parent's hierarchy types whose seasonIds list
            // that season are loaded. An id of 0, or a negative id other than -10, loads nothing.
            if (mCurrentHierarchyType.id > 0) {
                Log.d(TAG, "子要素取得(取得するシーズンが指定されている) " + mCurrentHierarchyType.toString());
                List<HierarchyType> hierarchyTypes = new ArrayList<>();
                for (HierarchyType type : mParentMeta.hierarchyTypes) {
                    if(type.seasonIds != null && type.seasonIds.contains(mCurrentHierarchyType.id)){
                        hierarchyTypes.add(type);
                    }
                }
                setupChildrenListByHierarchyTypes(mCurrentHierarchyType.id, hierarchyTypes);
            } else if (mCurrentHierarchyType.id == -10) {
                Log.d(TAG, "子要素取得(シーズンスピナーでその他を選択した)");
                setupChildrenListByHierarchyTypes(mParentMeta.metaId, mParentMeta.getOtherHierarchyTypes());
            }
        }
    }

}

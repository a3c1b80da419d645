package jp.obnovio.android.ui.fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastSession;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.obnovio.android.Application;
import jp.obnovio.android.Constants;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.EpisodeRecyclerAdapter;
import jp.obnovio.android.adapter.LinearChannelHeaderAdapter;
import jp.obnovio.android.adapter.MyListAdapter;
import jp.obnovio.android.adapter.holder.LinearHeaderViewHolder;
import jp.obnovio.android.adapter.holder.TitleViewHolder;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.databinding.FragmentEpisodeBinding;
import jp.obnovio.android.download.entity.VideoInfo;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.LayoutUpdateInterface;
import jp.obnovio.android.interfaces.NextEpisodeListener;
import jp.obnovio.android.interfaces.PlayerListener;
import jp.obnovio.android.model.CategorizedMetas;
import jp.obnovio.android.model.CategoryTitle;
import jp.obnovio.android.model.DownloadContents;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.HierarchyType;
import jp.obnovio.android.model.LinearChannel;
import jp.obnovio.android.model.Media;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.UserStatus;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.utils.DownloadUtil;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.SeriesChildCategoryComparator;
import jp.obnovio.android.utils.Utils;
import org.json.JSONException;
import org.json.JSONObject;

public class EpisodeFragment extends DetailFragment
        implements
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

    private EpisodeRecyclerAdapter mEpisodeRecyclerAdapter;
    private String mSortOrder;

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private CompositeDisposable mChildCompositeDisposable = new CompositeDisposable();
    private List<CategorizedMetas> mChildCategorizedMetaList;
    private SeriesChildCategoryComparator<CategorizedMetas> mChildCategoryComparator;
    private boolean mIsAuthLoading;
    private boolean mIsFinishSetPlayerChannel;

    private int authRetryCount = 0;
    private boolean dozeCheckFlag = false;
    private int type = 0;

    private Pair<LinearChannel[], Integer> channelInfo;
    private LinearChannelHeaderAdapter mLinearHeaderAdapter;
    private List<Meta> mCatchUpMetas;
    private LinearHeaderViewHolder linearHeaderViewHolder;
    private List<Media> mMultiAngles;
    private int selectedAngleId = -1;
    private FragmentEpisodeBinding mBinding;

    private boolean isExercise = false;

    /**
     * 子要素タイトル毎の取得状況
     */
    private Map<String, int[]> childrenFetchMap = new HashMap<>();


    /**
     * Rebuilds the child category lists for metaId from scratch, then starts fetching page 1 of
     * every hierarchy type. Pages still in flight from an earlier call are cancelled first, so
     * their results cannot land in the new list.
     */
    private void setupChildrenListByHierarchyTypes(final int metaId, final List<HierarchyType> hierarchyTypes) {

        mChildCompositeDisposable.clear();

        final int size = hierarchyTypes.size();

        // The list is replaced under the same lock that addChildrenList holds, so an insert never
        // runs against a half-built list.
        synchronized (this) {
            mChildCategorizedMetaList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                HierarchyType hierarchyType = hierarchyTypes.get(i);
                CategoryTitle title = new CategoryTitle(hierarchyType.name, hierarchyType.key);
                CategorizedMetas categorisedMetas = new CategorizedMetas();
                categorisedMetas.categoryTitle = title;
                mChildCategorizedMetaList.add(categorisedMetas);
            }
            // The comparator is created once and reused. A later change to the caption preference
            // does not affect sorting until the fragment is recreated.
            if (mChildCategoryComparator == null) {
                mChildCategoryComparator = new SeriesChildCategoryComparator<>(PreferenceUtil.isCaption(getContext()));
            }
            Collections.sort(mChildCategorizedMetaList, mChildCategoryComparator);
        }

        onChildrenClick(false);

        // Each key's [total, fetched] entry starts empty, so the first page of a new load counts
        // from zero.
        childrenFetchMap.clear();
        for (int i = 0; i < size; i++) {
            HierarchyType hierarchyType = hierarchyTypes.get(i);
            callRequestChildrenMeta(metaId, mSortOrder, 1, hierarchyType);
        }
    }


    /**
     * Fetches one page of 10 children for a hierarchy type and chains the next page until the
     * fetched count reaches the total. Example: total 25 gives pages of 10, 10 and 5, and fetched
     * goes 10, 20, 25, then stops. Errors are swallowed, so a failed page ends paging for that
     * type.
     */
    private void callRequestChildrenMeta(final int metaId, String sortOrder, final int page, final HierarchyType hierarchyType) {
        Disposable disposable = Api.requestChildrenMeta(metaId, sortOrder, 10, page, hierarchyType.key)
                .subscribe(childrenResponse -> {

                    List<Meta> dataList = childrenResponse.getParsedMetas();
                    // A null list adds no entry and requests no further page.
                    if (dataList != null) {
                        addChildrenList(hierarchyType, dataList);
                        int total, fetched;
                        int[] fetchInfo = childrenFetchMap.get(hierarchyType.key);
                        if (fetchInfo != null && fetchInfo.length == 2) {
                            total = childrenResponse.getTotalCount();
                            // A response reporting 0 keeps the total stored from an earlier page,
                            // so later pages do not stop paging early.
                            if (total == 0) total = fetchInfo[0];
                            fetched = fetchInfo[1] + dataList.size();
                        } else {
                            total = childrenResponse.getTotalCount();
                            fetched = dataList.size();
                        }
                        fetchInfo = new int[2];
                        fetchInfo[0] = total;
                        fetchInfo[1] = fetched;
                        childrenFetchMap.put(hierarchyType.key, fetchInfo);
                        if (fetched < total) {
                            callRequestChildrenMeta(metaId, sortOrder, page + 1, hierarchyType);
                        }
                    }

                }, throwable -> {
                });

        mChildCompositeDisposable.add(disposable);
    }


    /**
     * Appends one page of metas to the category whose title key matches. If the adapter is showing
     * the children list and that category is open, the same rows are inserted on screen. Only the
     * first matching category is updated.
     */
    private synchronized void addChildrenList(HierarchyType hierarchyType, List<Meta> metas) {
        int size = mChildCategorizedMetaList.size();
        CategorizedMetas categorizedMetas;
        CategoryTitle categoryTitle;
        int savedMetaSize = 0;
        for (int index = 0; index < size; index++) {
            categorizedMetas = mChildCategorizedMetaList.get(index);
            if (!categorizedMetas.categoryTitle.hierarchyType.equals(hierarchyType.key)) {
                continue;
            }

            if (categorizedMetas.items != null) {
                savedMetaSize = categorizedMetas.items.size();
            }

            // Only list mode 1 has category title rows in the adapter. In other modes the data is
            // stored but nothing is inserted on screen.
            if (mEpisodeRecyclerAdapter.getListMode() == 1) {
                categoryTitle = categorizedMetas.categoryTitle;
                int pos = mEpisodeRecyclerAdapter.indexOf(categoryTitle);
                Log.d(TAG, "子要素挿入 index:" + pos + ", name:" + categoryTitle.name + ", savedMetaSize:" + savedMetaSize);
                if (pos < 0) {
                    Log.w(TAG, "タイトル行がセットされていない");
                } else if (categoryTitle.isOpen) {
                    // New rows go after the title row and the rows already shown for it. Example:
                    // title at 4 with 10 stored items gives an insert at 15.
                    if (savedMetaSize != 0) pos += savedMetaSize;
                    pos++;
                    mEpisodeRecyclerAdapter.addAll(pos, metas);
                    mEpisodeRecyclerAdapter.notifyItemRangeInserted(pos, metas.size());
                }
            } else {
                Log.v(TAG, "子要素以外を開いているのでデータを追加して終了");
            }

            // The first page keeps the response list itself. Later pages are appended after the
            // saved items.
            if (savedMetaSize == 0) {
                categorizedMetas.items = metas;
            } else {
                categorizedMetas.items.addAll(savedMetaSize, metas);
            }
            break;
        }
    }


    /**
     * Loads the zapping channel palette, the kids one when the kids flag is set, and shows it only
     * if the current episode is one of its channels.
     */
    private void loadChannel() {
        String palletId;
        if (PreferenceUtil.getKidsFlag(Application.getAppContext())) {
            palletId = DataManager.getInstance().getConfig().paletteKidsZappingChannels;
        } else {
            palletId = DataManager.getInstance().getConfig().paletteZappingChannels;
        }
        UserStatus userStatus = Utils.getUserStatus();
        Disposable disposable = Api.requestPallet("key:" + palletId, userStatus, "decorator", true)
                .doOnComplete(() -> Log.d(TAG, "requestPalletQuery-onComplete"))
                .doOnError(throwable -> Log.e(TAG, "requestPalletQuery-onError e:" + throwable))
                .doOnNext(data -> Log.d(TAG, "requestPalletQuery-onNext"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(palletDecoratedResponse -> {

                    List<LinearChannel> channels = Utils.getLinearChannels(palletDecoratedResponse.getMetaObject());
                    int index = -1;
                    int length = channels.size();
                    LinearChannel[] arrayChannels = new LinearChannel[length];
                    for (int i = 0; i < length; i++) {
                        // If several channels share the meta id, the last match wins.
                        if (mEpisodeMeta.metaId == channels.get(i).meta_id) index = i;
                        arrayChannels[i] = channels.get(i);
                    }
                    // When the current meta is not in the palette, the header, the player channel
                    // list and the toolbar are all left unchanged.
                    if (index == -1) {
                        return;
                    }

                    channelInfo = new Pair<>(arrayChannels, index);
                    if (mLinearHeaderAdapter != null) {
                        mLinearHeaderAdapter.setItems(channelInfo.first);
                        mLinearHeaderAdapter.select(channelInfo.second);
                        mLinearHeaderAdapter.notifyDataSetChanged();
                        if (mBinding != null) {
                            mBinding.linearChannelRecyclerView.scrollToPosition(channelInfo.second);
                            mBinding.linearChannelRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                    mIsFinishSetPlayerChannel = setPlayerChannelList(arrayChannels, index);
                    setupMainToolbarLayout();
                }, e -> {
                    if(mBinding != null) {
                        mBinding.linearChannelRecyclerView.setVisibility(View.GONE);
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Without an episode or its channel meta there is nothing to request, so the catch-up label is
     * hidden and the cache cleared.
     */
    private void loadCatchUp() {
        boolean flag = true;
        if (mEpisodeMeta == null) flag = false;
        else if (mEpisodeMeta.channelMeta == null) flag = false;
        if (!flag) {
            mCatchUpMetas = null;
            linearHeaderViewHolder.setCatchUpTextVisible(false);
            return;
        }
        Log.d(TAG, "キャッチアップ取得開始");
        Disposable disposable = Api.requestCatchUp(mEpisodeMeta.channelMeta.metaId, mEpisodeMeta.channelMeta.getSeriesMetaSchemaId())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> Log.d(TAG, "requestCatchUp-onComplete"))
                .doOnNext(data -> Log.d(TAG, "requestCatchUp-onNext"))
                .doOnError(throwable -> Log.e(TAG, "requestCatchUp-onError e:" + throwable))
                .subscribe(data -> {
                    List<Meta> metaList = data.getParsedMetas();
                    if (metaList != null) {
                        Log.d(TAG, "キャッチアップ取得成功 総数:" + metaList.size());
                        // The metas are copied into a new list, so the cache does not share the
                        // response's list.
                        mCatchUpMetas = new ArrayList<>();
                        mCatchUpMetas.addAll(metaList);
                    } else {
                        mCatchUpMetas = null;
                    }

                    if (mCatchUpMetas == null || mCatchUpMetas.size() == 0) {
                        linearHeaderViewHolder.setCatchUpTextVisible(false);
                        Log.d(TAG, "キャッチアップ取得成功 データなし");
                    } else {
                        linearHeaderViewHolder.setCatchUpTextVisible(true);
                    }
                }, error -> {
                    mCatchUpMetas = null;
                    linearHeaderViewHolder.setCatchUpTextVisible(false);
                });
        mCompositeDisposable.add(disposable);
    }
    
    /**
     * Loads the media list for the episode. An empty or null result leaves the current angle
     * selection untouched, and errors are ignored.
     */
    private void loadMultiAngle() {
        Disposable disposable = Api.requestMedias(mEpisodeMeta.metaId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> Log.e(TAG, "requestMedias-onError e:" + throwable))
                .doOnComplete(() -> Log.d(TAG, "requestMedias-onComplete"))
                .doOnNext(data -> Log.d(TAG, "requestMedias-onNext"))
                .subscribe(data -> {
                    mMultiAngles = data.medias;
                    if (mMultiAngles == null || mMultiAngles.size() == 0) {
                        return;
                    }
                    int position = getMutlAngleSelectPosition();
                    setMultiAngle(position);
                    setMultiAngleToPlayer(position);
                }, throwable -> {

                });
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On return from the activity started with request code 100, sets the flag and tries to
        // start playback again.
        if (requestCode == 100) {
            dozeCheckFlag = true;
            showPlayer();
        }
    }

    /**
     * Entry point for starting playback. It returns quietly while detached, while auth is already
     * loading, without an episode, or when getBGPlayStatus reports 1.
     */
    void showPlayer() {
        if (!isAdded()) {
            return;
        }

        if (mIsAuthLoading) {
            return;
        }
        if (mEpisodeMeta == null) {
            return;
        }

        int status = getBGPlayStatus();
        if (status == 1) {
            return;
        }

        Log.d(TAG, "showPlayer");

        dismissProgress("auth");

        // Playback waits for the user. OK records the acknowledgement and calls this method again,
        // which then passes this check. The image container is re-enabled so the screen stays
        // usable meanwhile.
        if (Utils.isDebugMode(getContext()) && getActivity() != null && !PreferenceUtil.isCheckDeveloperOption(getContext())) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.usb_debug_mode_message))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        PreferenceUtil.setCheckDeveloperOption(getContext(), true);
                        showPlayer();
                    })
                    .setNegativeButton(getString(R.string.to_development_settings), (dialog, which) -> {
                        Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");

                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            Log.e(TAG, "開発者向けオプションの遷移失敗", anfe);
                        }
                    })
                    .show();

            enableImageContainerAllParts();
            cancelFullScreenMask(false);
            return;
        } else if (Utils.isRoaming(getContext())) {
            showSimpleOkDialog("", getString(R.string.data_roaming_message), null);
            enableImageContainerAllParts();
            cancelFullScreenMask(false);
            return;
        }

        DownloadContents downloadContents = DownloadUtil.getDownloadContents(mEpisodeMeta.getAssetId(), getCurrentNavId());
        if (downloadContents != null) {
            // A download still in progress only shows a notice, and playback continues. An expired
            // license stops here.
            if (downloadContents.isDownloading() && getActivity() instanceof TopActivity) {
                ((TopActivity) getActivity()).showDownloadNotCompletedDialog();
            }

            if (downloadContents.isExpired()) {
                if (getActivity() instanceof TopActivity) {
                    ((TopActivity) getActivity()).showLicenseExpiredDialog();
                }
                return;
            }
        }

        if (isOfflinePlay()) {
            Log.d(TAG, "play offline");

            downloadedAuth();
        } else {
            playAuth();
        }
    }

    public void playAuth() {
        int playerState = -1;
        CastSession castSession = Application.getCastSession();
        if (castSession != null && castSession.getRemoteMediaClient() != null) {
            playerState = castSession.getRemoteMediaClient().getPlayerState();
        }

        Log.v(TAG, "playAuth: CAST再生状態=" + playerState);

        // Only an active cast that is currently playing takes the cast auth path. A connected but
        // idle cast uses normal auth.
        if (Application.isChromeCastConnected() && playerState == MediaStatus.PLAYER_STATE_PLAYING) {
            //CASTで動画を再生中
            Log.v(TAG, "playAuth: CAST接続中&再生中->chromeCastAuth");
            chromeCastAuth();
        } else {
            Log.v(TAG, "playAuth: 通常再生->auth");
            // selectedAngleId starts at -1, so no media_id is sent until an angle is chosen.
            auth(selectedAngleId);
        }
    }

    /**
     * Retries auth up to 3 times, 2 seconds apart. mIsAuthLoading is cleared first so showPlayer
     * does not bail out. Calls 1 to 3 return true. Call 4 resets the counter and returns false.
     */
    boolean retryAuth() {
        if (++authRetryCount <= 3) {
            showProgress("auth");
            mBinding.imageEpisodeViewContainer.postDelayed(() -> {
                mIsAuthLoading = false;
                showPlayer();
            }, 2000);
            return true;
        } else {
            authRetryCount = 0;
            return false;
        }
    }


    public void readyToPlay() {
        playerReset(false);
        enableImageContainerAllParts();
    }

    /**
     * Playback is offline only when no cast device is connected and a downloaded video exists.
     */
    private boolean isOfflinePlay() {
        return !Application.isChromeCastConnected() && getDownloadedVideo(mEpisodeMeta) != null;
    }

    private VideoInfo getDownloadedVideo(EpisodeMeta episodeMeta) {
        // Only type 0 can use a downloaded video.
        if (type != 0) {
            return null;
        }

        if (!Constants.CAN_USE_DOWNLOAD) {
            return null;
        }

        VideoInfo video = DownloadUtil.getStreaksVideo(episodeMeta.getAssetId(), getCurrentNavId());
        return video;
    }

    /**
     * Builds the auth request body. Store metas start from the default parameters, and other metas
     * start empty.
     */
    private JSONObject createAuthParam(int mediaId) throws JSONException {
        mEpisodeMeta.getSchemaType();

        JSONObject params;
        if (mEpisodeMeta.isStoreMeta()) {
            params = Api.createRequestAuthDefaultParams();
        } else {
            params = new JSONObject();
        }

        if (!TextUtils.isEmpty(mEpisodeMeta.service)) {
            params.put("service", mEpisodeMeta.service);
        }

        params.put("meta_id", mEpisodeMeta.getModelId());
        // Non-positive ids, including the default -1, leave media_id out.
        if (mediaId > 0) {
            params.put("media_id", mediaId);
        }
        params.put("device_code", Utils.getDeviceCode());
        params.put("vuid", Utils.getVuid(getContext()));

        // The resume point is requested from the server only when the cached one is negative.
        if (getResumePointCache(false).getValidResumePoint() < 0) {
            params.put("with_resume_point", true);
        }

        if (isExercise) {
            params.put("exercise", true);
        }

        int userId = DataManager.getInstance().getActiveUserId();
        // -1 means no active user, so user_id is left out.
        if (userId != -1) {
            params.put("user_id", userId);
        }
        return params;
    }

}

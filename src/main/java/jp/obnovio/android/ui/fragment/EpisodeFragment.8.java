package jp.obnovio.android.ui.fragment;
import android.util.SparseArray;
import android.view.View;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.EpisodeRecyclerAdapter;
import jp.obnovio.android.adapter.LinearRecyclerAdapter;
import jp.obnovio.android.adapter.MyListAdapter;
import jp.obnovio.android.adapter.holder.EpisodeHeaderViewHolder;
import jp.obnovio.android.adapter.holder.TitleViewHolder;
import jp.obnovio.android.databinding.FragmentEpisodeBinding;
import jp.obnovio.android.enums.MediaType;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.LayoutUpdateInterface;
import jp.obnovio.android.interfaces.NextEpisodeListener;
import jp.obnovio.android.interfaces.PlayerListener;
import jp.obnovio.android.model.CategorizedMetas;
import jp.obnovio.android.model.CategoryTitle;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Media;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PlayAuth;
import jp.obnovio.android.model.SeasonMeta;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.castmessage.MediaData;
import jp.obnovio.android.ui.activity.ChromeCastBaseActivity;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.SeriesRelationCategoryComparator;

public class EpisodeFragment extends DetailFragment implements FragmentBackPressedDelegator, PlayerListener, NextEpisodeListener, EpisodeRecyclerAdapter.MetaCheckListener, LayoutUpdateInterface, EpisodeListDialogFragment.EpisodeListDialogListener, PlayerSettingDialogFragment.PlayerSettingsListener, CastControllerFragment.CastControllListener, MyListAdapter.OnItemSelectedListener, TitleViewHolder.OnListStateChangeListener {

    private static final String TAG = EpisodeFragment.class.getSimpleName();

    private SeriesRelationCategoryComparator<CategorizedMetas> mRelationCategoryComparator;

    private StreaksPlayerFragment mStreaksPlayerFragment;
    private EpisodeRecyclerAdapter mEpisodeRecyclerAdapter;
    private LinearRecyclerAdapter mLinearRecyclerAdapter;
    private EpisodeHeaderViewHolder episodeHeaderViewHolder;
    private CastControllerFragment mCastControllerFragment;
    private UIMediaController mUIMediaController;
    private boolean isReloadStatus = false;
    private boolean isContinuousPlayOnline;
    private boolean isExpanded;
    private boolean mImageContainerSetupFinished = false;
    private int castWaitingCounter = 0;
    private int currentTime = -1;
    private int type = 0;
    private int selectedAngleId = -1;
    private SparseArray<String> mMediaTypeMap = null;
    private Event[] recommendEventMetas;
    private List<Event> eventMetas;

    private List<CategorizedMetas> mRelationCategorizedMetaList;
    private List<CategorizedMetas> mChildCategorizedMetaList;

    private FragmentEpisodeBinding mBinding;

    private boolean mIsAuthLoading;

    public void setIsAuthLoading(boolean isAuthLoading) {
        this.mIsAuthLoading = isAuthLoading;
    }

    public void showCastMiniController() {
        if (mBinding == null) return;

        // The mini player is left alone until the image container setup has finished. Until then
        // this call changes nothing, not even visibility.
        if( !mImageContainerSetupFinished ) {
            Log.v(TAG, "[CAST] セットアップ前なのでミニプレイヤーの操作はしない");
            return;
        }
        mBinding.privateCastMiniController.setVisibility(View.VISIBLE);

        Fragment fragment = getChildFragmentManager().findFragmentByTag(CastMiniPlayerFragment.TAG);
        if ((fragment != null) && fragment.isAdded()) {
            ((CastMiniPlayerFragment) fragment).refresh();
        } else {
            CastMiniPlayerFragment castMiniPlayerFragment = CastMiniPlayerFragment.newInstance();
            if( castMiniPlayerFragment != null ){
                castMiniPlayerFragment.setOnCLickListener(new CastMiniPlayerFragment.CastMiniPlayerListener() {
                    @Override
                    public void onLayoutClick() {
                        Meta episodeMeta = Application.getChromeCastManager().getEpisodeMeta();
                        if (episodeMeta != null && episodeMeta.isInPublish()){
                            InstantiateParams params = new InstantiateParams(episodeMeta.metaId);
                            params.autoPlay = false;
                            params.isContinuousPlayOnline = isContinuousPlayOnline;
                            showEpisodeFragment(params);
                        }
                    }

                    @Override
                    public void onPauseClick() {
                        // Clicks can arrive after this fragment is detached. Cast play and pause
                        // requests are dropped then.
                        if (isDetached()) return;
                        wantCastPause(1);
                    }

                    @Override
                    public void onPlayClick() {
                        if (isDetached()) return;
                        wantCastPlay(1);
                    }
                });
                // The private mini controller is added with a tag and looked up by that tag. The
                // public one below is found by container id instead, so the tag lookups in this
                // class never touch the public one.
                getChildFragmentManager().beginTransaction().replace(R.id.private_cast_mini_controller,castMiniPlayerFragment, CastMiniPlayerFragment.TAG).commitAllowingStateLoss();
            }
        }
    }

    public void showPublicCastMiniController() {
        if(mBinding == null) return;
        mBinding.getRoot().setVisibility(View.VISIBLE);
        mBinding.publicCastMiniController.setVisibility(View.VISIBLE);
        mBinding.miniPlayer.getRoot().setVisibility(View.GONE);

        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.public_cast_mini_controller);
        // If a public mini controller is already added, it is kept as is and not refreshed. Use
        // refreshPublicCastMiniController for that.
        if (fragment instanceof CastMiniPlayerFragment
                && fragment.isAdded()){
            return;
        } else {
            CastMiniPlayerFragment castMiniPlayerFragment = CastMiniPlayerFragment.newInstance();
            if( castMiniPlayerFragment != null ){
                castMiniPlayerFragment.setOnCLickListener(new CastMiniPlayerFragment.CastMiniPlayerListener() {
                    @Override
                    public void onLayoutClick() {
                        // キャスト中のメタと同じならプレイヤーを展開する
                        if (isSameCastMeta() && getParentFragment() instanceof HomeFragment) {
                            ((HomeFragment) getParentFragment()).expandPlayerLayer();
                        } else {
                            Meta episodeMeta = Application.getChromeCastManager().getEpisodeMeta();
                            if (episodeMeta != null && episodeMeta.isInPublish()) {
                                InstantiateParams params = new InstantiateParams(episodeMeta.metaId);
                                params.autoPlay = false;
                                params.isContinuousPlayOnline = isContinuousPlayOnline;
                                showEpisodeFragment(params);
                            }
                        }
                    }

                    @Override
                    public void onPauseClick() {
                        if(isDetached()) return;
                        wantCastPause(1);
                    }

                    @Override
                    public void onPlayClick() {
                        if(isDetached()) return;
                        wantCastPlay(1);
                    }
                });
                // commitAllowingStateLoss lets this run after the state is saved without throwing,
                // at the cost of the change being lost if the state is restored.
                getChildFragmentManager().beginTransaction().replace(R.id.public_cast_mini_controller,castMiniPlayerFragment).commitAllowingStateLoss();
            }
        }
    }

    public void refreshCastMiniController(MediaData mediaData) {

        if( !mImageContainerSetupFinished ) {
            Log.v(TAG, "[CAST] セットアップ前なのでミニプレイヤーの操作はしない");
            return;
        }

        Fragment fragment = getChildFragmentManager().findFragmentByTag(CastMiniPlayerFragment.TAG);
        if ((fragment != null) && fragment.isAdded()) {
            ((CastMiniPlayerFragment) fragment).setVisibilityByMediaData(mediaData);
        } else {
            // If no private mini controller is added yet, one is created instead of refreshed.
            showCastMiniController();
        }
    }

    public void refreshPublicCastMiniController(MediaData mediaData) {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.public_cast_mini_controller);
        if (fragment instanceof CastMiniPlayerFragment) {
            ((CastMiniPlayerFragment) fragment).setVisibilityByMediaData(mediaData);
        }
    }

    public void refreshPublicCastMiniController() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.public_cast_mini_controller);
        if (fragment instanceof CastMiniPlayerFragment) {
            ((CastMiniPlayerFragment) fragment).refresh();
        }
    }

    public void hideCastMiniController() {

        if( mBinding == null ) return;

        mBinding.privateCastMiniController.setVisibility(View.GONE);
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(CastMiniPlayerFragment.TAG);
        if (fragment instanceof CastMiniPlayerFragment ) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    public void hidePublicCastMiniController() {
        if(mBinding == null) return;
        mBinding.publicCastMiniController.setVisibility(View.GONE);
        mBinding.miniPlayer.getRoot().setVisibility(View.VISIBLE);
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.public_cast_mini_controller);
        if (fragment instanceof CastMiniPlayerFragment) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        // Hiding the public controller brings back the local mini player. If the player is in mini
        // mode, the player layer is removed as well.
        if (isMiniPlayer()) {
            removePlayerLayer();
        }
    }

    private void startCastControllerIfNeed() {

        // All three preconditions must hold before any cast UI changes: a connected session, a
        // cast-capable activity and a meta being cast.
        if(!Application.isChromeCastConnected()) return;

        if (!(getActivity() instanceof ChromeCastBaseActivity)) return;

        if (Application.getChromeCastManager().getEpisodeMeta() == null) return;

        // When the cast session plays this episode, the full cast controller replaces the mini
        // controller. For any other episode the mini controller is shown and the full controller
        // is removed.
        if (isSameCastMeta()) {
            hideCastMiniController();
            startCastController();
            onCastSessionStarted();
        } else {
            showCastMiniController();
            deleteCastController();
        }
    }

    public boolean isSameCastMeta() {
        EpisodeMeta currentEpisodeMeta = Application.getChromeCastManager().getEpisodeMeta();
        // Compares by metaId only. The result is false when either meta is missing.
        return (currentEpisodeMeta != null && mEpisodeMeta != null && currentEpisodeMeta.metaId == mEpisodeMeta.metaId);
    }

    public void startCastController() {
        if(mBinding == null) return;
        // The player container is only shown while the player is expanded. Otherwise it stays
        // INVISIBLE under the cast controller.
        mBinding.playerContainer.setVisibility(isExpanded ? View.VISIBLE : View.INVISIBLE);
        mCastControllerFragment = CastControllerFragment.newInstance(mEpisodeMeta.metaId, true, true);
        getChildFragmentManager().beginTransaction().replace(R.id.player_container, mCastControllerFragment, CastControllerFragment.TAG).commitAllowingStateLoss();
    }

    public void deleteCastController() {
        if( mBinding == null ) return;
        if (mCastControllerFragment == null) {
            mCastControllerFragment = (CastControllerFragment) getChildFragmentManager().findFragmentByTag(CastControllerFragment.TAG);
        }
        if (mCastControllerFragment != null) {
            getChildFragmentManager().beginTransaction().remove(mCastControllerFragment).commitAllowingStateLoss();
            mBinding.playerContainer.setVisibility(View.GONE);
        }
        // Cast UI bindings are released even when no cast controller fragment was found.
        if (mUIMediaController != null) {
            unbind();
        }
    }

    public void setCastControllerPartsVisibility(MediaData mediaData) {

        if(mBinding == null) return;

        // Every cast media update resets the local playback time. The wait counter then counts
        // down, and only the call that brings it from 1 to 0 re-enables the image container. At 0
        // it stays at 0.
        currentTime = -1;
        if (castWaitingCounter> 0) {
            castWaitingCounter--;
            if (castWaitingCounter == 0) {
                enableImageContainerAllParts();
            }
        }
        Fragment fragment = getChildFragmentManager().findFragmentByTag(CastControllerFragment.TAG);
        if (fragment instanceof CastControllerFragment) {
            // Collapsed uses INVISIBLE, not GONE, so the container keeps its layout space.
            // deleteCastController is the path that sets GONE.
            if (mBinding.playerContainer.getVisibility() != View.VISIBLE){
                mBinding.playerContainer.setVisibility(isExpanded ? View.VISIBLE : View.INVISIBLE);
            }
            ((CastControllerFragment) fragment).setVisiblityByMediaData(mediaData);
        } else {
            startCastController();
        }
    }

    @Override
    public void onCommonClick(Object object, EventTrackingParams params) {
        if( mBinding == null ) return;
        boolean isSeriesSeasonMeta = false;
        if( object instanceof Meta ) {
            int metaId = ((Meta) object).metaId;
            // Clicking the episode already shown only scrolls the list to the top instead of
            // opening it again.
            if (mEpisodeMeta != null && mEpisodeMeta.metaId == metaId) {
                mBinding.layoutEpisodeRecycler.scrollToPosition(0);
                return;
            }
        }

        if (object instanceof Event) {
            int eventId = ((Event) object).unique_id;
            showEventFragment(eventId);
            return;
        }

        if( object instanceof Media ){
            // The player is reset before the new angle id is stored, then a fresh play auth is
            // requested for the selected angle.
            playerReset(false);
            selectedAngleId = ((Media) object).media_id;
            setMultiAngle(getMutlAngleSelectPosition());
            playAuth();
        } else {
            if (object instanceof SeasonMeta || object instanceof SeriesMeta) {
                isSeriesSeasonMeta = true;
            }

            if (isSeriesSeasonMeta) {
                dispatchOnCommonFaEvent(params);
                showGroupMeta((Meta) object);
                return;
            }

            if (object instanceof EpisodeMeta) {
                EpisodeMeta meta = (EpisodeMeta) object;
                // Episodes not in publication are ignored.
                if (!meta.isInPublish()) return;
                InstantiateParams instantiateParams = new InstantiateParams(meta.metaId);
                showEpisodeFragment(instantiateParams);
            }
        }
    }

    private void togglePlayerControllerEnabled(boolean enable) {
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            mStreaksPlayerFragment.setPlayerControllerViewEnable(enable);
        }
    }

    /**
     * The controller is disposed and then replaced by a fresh one, so the field stays non-null and
     * later binds have a controller to use.
     */
    private void unbind() {
        if (mUIMediaController != null) {
            mUIMediaController.dispose();
            mUIMediaController = new UIMediaController(getActivity());
        }
    }

    private void setupMiniPlayer(@Nullable PlayAuth playAuth){
        if( mBinding == null) return;

        mBinding.miniPlayerLayout.setOnClickListener((view) -> {
            if (getParentFragment() instanceof HomeFragment) {
                ((HomeFragment) getParentFragment()).expandPlayerLayer();
            }
        });
        // Without a play auth, both the progress bar and the play button are hidden. Each one is
        // shown only when the auth allows seeking or pausing.
        mBinding.miniPlayer.progress.setVisibility(playAuth != null && playAuth.isSeekEnabled() ? View.VISIBLE : View.GONE);
        mBinding.miniPlayer.playButton.setVisibility(playAuth != null && playAuth.isPauseEnabled() ? View.VISIBLE : View.GONE);
        mBinding.miniPlayer.playButton.setOnClickListener((view) -> {
            // While in reload status, the play button reloads playback instead of toggling play
            // and pause.
            if(isReloadStatus){
                onPlayReload();
            } else {
                if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
                    mStreaksPlayerFragment.togglePlayPause(1);
                }
            }
        });
        mBinding.miniPlayer.closeButton.setOnClickListener((view) -> {
            onCloseClicked();
        });
    }

    @Override
    public int getCurrentMetaId() {
        if(mEpisodeMeta != null){
            return mEpisodeMeta.metaId;
        }
        // -1 means no episode meta is loaded yet.
        return -1;
    }

    @Override
    public void onChildrenClick(boolean isUserAction) {

        if( !isAdded() ) return;

        if(mEpisodeMeta == null) return; // まだデータがない場合は何もしない

        if (mEpisodeRecyclerAdapter == null || episodeHeaderViewHolder == null) {
            return;
        }

        if( mChildCategorizedMetaList == null || mChildCategorizedMetaList.isEmpty() ) return;

        // List mode 1 is the children list and 2 is the relation list. The header bar position is
        // switched to match.
        mEpisodeRecyclerAdapter.setListMode(1);
        episodeHeaderViewHolder.setChildrenBarPosition();

        // Holds this fragment's monitor across the whole clear-and-refill, so other blocks
        // synchronized on this fragment never see a half-built child list.
        synchronized (this) {
            deleteListItemsAndNotify();
            for (CategorizedMetas child : mChildCategorizedMetaList) {
                CategoryTitle categoryTitle = child.categoryTitle;
                List<Meta> childMetaList = child.items;
                // A category without a title is skipped together with its items, so no items
                // appear without a title above them.
                if (categoryTitle == null) continue;
                categoryTitle.isOpen = true;
                mEpisodeRecyclerAdapter.add(categoryTitle);

                if (childMetaList != null) {
                    childMetaList.size();
                    mEpisodeRecyclerAdapter.addAll(childMetaList);
                }
            }
            notifyListItemInsert();
        }

        setSpinnerItemsIfHave();
        setSortOrderSpinnerItemIfHave();

        setupMainToolbarLayout();
    }

    @Override
    public void onRelationMetaClick(boolean isUserAction) {

        if( !isAdded() ) return;
        // Relation lists are shown only when type is 0. Any other type ignores the click.
        if( type != 0 ) return;

        if (mEpisodeRecyclerAdapter == null || episodeHeaderViewHolder == null || mRelationMetaList == null || mRelationMetaList.size() == 0 || mParentMeta == null) {
            return;
        }

        deleteListItemsAndNotify();
        mEpisodeRecyclerAdapter.setListMode(2);
        episodeHeaderViewHolder.setRelationBarPosition();
        episodeHeaderViewHolder.setSeasonSpinnerVisibility(false);
        episodeHeaderViewHolder.setSortOrderSpinnerVisibility(false);

        if( mMediaTypeMap == null ){
            mMediaTypeMap = createMediaTypeMap();
        }

        // Unknown media types fall back to the "other" title. The parent's own type is passed
        // first so the comparator can rank that category ahead of the others.
        if (mRelationCategoryComparator == null){
            String mediaType;
            int mainMediaId;
            mediaType = mParentMeta.getMediaType();

            if(MediaType.MOVIE.getValue().equals(mediaType)){
                mainMediaId = R.string.media_type_movie;
            } else {
                if (MediaType.TV.getValue().equals(mediaType)){
                    mainMediaId = R.string.media_type_tv;
                } else {
                    mainMediaId = R.string.media_type_other;
                }
            }

            String mainCategoryTitle = mMediaTypeMap.get(mainMediaId);
            mRelationCategoryComparator = new SeriesRelationCategoryComparator<>(mainCategoryTitle,
                    mMediaTypeMap.get(R.string.media_type_movie),
                    mMediaTypeMap.get(R.string.media_type_tv),
                    mMediaTypeMap.get(R.string.media_type_other));
        }

        // The grouped list is built and sorted only on the first call and reused afterwards. The
        // comparator above is also built once, so the order follows the parent's media type as it
        // was on that first call.
        if( mRelationCategorizedMetaList == null ){
            mRelationCategorizedMetaList = getCategorizedRelationMetas();
            Collections.sort(mRelationCategorizedMetaList, mRelationCategoryComparator);
        }

        int index = -1;

        for( CategorizedMetas metas : mRelationCategorizedMetaList ){
            if( metas == null ) continue;
            CategoryTitle categoryTitle = metas.categoryTitle;
            List<Meta> relationMetas = metas.items;
            if( categoryTitle == null ) continue;
            if( relationMetas == null ) continue;
            categoryTitle.isOpen = true;
            // Each category's range starts at its title's slot and ends at its last item's slot,
            // counted from 0 across the list. For example, sizes 3 and 2 give (0, 3) and (4, 6),
            // because the second title takes slot 4. This holds only because the list was emptied
            // above and each title is added right before its items.
            int lastIndex = (index + 1) + relationMetas.size();
            categoryTitle.setChildrenRange(index + 1, lastIndex);
            index = lastIndex;
            mEpisodeRecyclerAdapter.add(categoryTitle);
            mEpisodeRecyclerAdapter.addAll(relationMetas);
        }
        notifyListItemInsert();
        setupMainToolbarLayout();
    }

    private SparseArray<String> createMediaTypeMap(){
        SparseArray<String> mediaTypeMap = new SparseArray<>();
        mediaTypeMap.put(R.string.media_type_tv, getString(R.string.media_type_tv));
        mediaTypeMap.put(R.string.media_type_movie, getString(R.string.media_type_movie));
        mediaTypeMap.put(R.string.media_type_other, getString(R.string.media_type_other));
        return mediaTypeMap;
    }

    private List<CategorizedMetas> getCategorizedRelationMetas(){

        // Returns a new ArrayList, never null or immutable, so the caller's Collections.sort
        // always works, even on an empty result.
        if( mRelationMetaList == null || !isAdded() ) return new ArrayList<>();

        // Groups are keyed by string resource id, so metas sharing a media type share one
        // CategorizedMetas. SparseArray hands values back in ascending key order, and the sort in
        // the caller then replaces that order.
        SparseArray<CategorizedMetas> mediaTypeMetaListMap = new SparseArray<>();

        int size = mRelationMetaList.size();

        for( int i = 0; i < size; i++ ){
            Meta relationMeta = mRelationMetaList.get(i);
            int mediaTypeStringId = relationMeta.getMediaTypeStringResId();
            CategorizedMetas categorizedMetas = mediaTypeMetaListMap.get(mediaTypeStringId);
            if( categorizedMetas == null ){
                String categoryTitleText = getString(mediaTypeStringId);
                CategoryTitle categoryTitle = new CategoryTitle(categoryTitleText, null);
                categorizedMetas = new CategorizedMetas();
                categorizedMetas.categoryTitle = categoryTitle;
                mediaTypeMetaListMap.put(mediaTypeStringId, categorizedMetas);
            }
            List<Meta> categoryRelationMetas = categorizedMetas.items;
            if( categoryRelationMetas == null ){
                categoryRelationMetas = new ArrayList<>();
                categorizedMetas.items = categoryRelationMetas;
            }
            categoryRelationMetas.add(relationMeta);
        }

        size = mediaTypeMetaListMap.size();
        List<CategorizedMetas> categorizedRelationMetaList = new ArrayList<>(size);
        for( int i = 0; i < size; i++ ){
            categorizedRelationMetaList.add(mediaTypeMetaListMap.valueAt(i));
        }
        return categorizedRelationMetaList;
    }

    @Override
    public void onDetailClick() {

        if( !isAdded() ) return;

        if (mLinearRecyclerAdapter == null) return;

        // The list is cleared before the meta check, so with no meta loaded it is left empty
        // rather than showing stale rows.
        deleteListItemsAndNotify();

        if (mEpisodeMeta == null) return; // まだデータがない場合は何もしない

        mLinearRecyclerAdapter.setListMode(1);
        mLinearRecyclerAdapter.add(mEpisodeMeta);
        notifyListItemInsert();
    }

    @Override
    public void onScheduleClick() {

        if( !isAdded() ) return;

        if (mLinearRecyclerAdapter == null) return;
        deleteListItemsAndNotify();

        mLinearRecyclerAdapter.setListMode(2);

        // The recommended events go in as one array entry ahead of the individual events.
        if( recommendEventMetas != null ) {
            mLinearRecyclerAdapter.add(recommendEventMetas);
        }
        if( eventMetas != null ) {
            for (int i = 0; i < eventMetas.size(); i++) {
                mLinearRecyclerAdapter.add(eventMetas.get(i));
            }
        }
        notifyListItemInsert();
    }


}

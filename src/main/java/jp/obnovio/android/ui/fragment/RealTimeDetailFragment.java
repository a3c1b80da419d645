/*
 * Shows a live-TV detail screen: a header bound to the focused item, a background image, a paged
 * indicator and a grid of live cards hosted in a child DetailGridFragment. On start it fetches
 * palettes on an IO thread, sorts event palettes first and, for each one, fills the grid with
 * String id placeholders. Each palette's metas are grouped by live type, and an event search per
 * group replaces placeholders with enriched metas as results arrive. The metaIds list must stay
 * parallel to rowAdapter positions for those replacements to land on the right card. Focus changes
 * are debounced through a Handler so the header rebinds only after selection settles.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.Presenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.TagListAdapter;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.events.EventApi;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.api.palettes.PaletteApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.ImageUrlSet;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.common.SoundEffectEnable;
import jp.obnovio.android.databinding.FragmentRealtimeDetailBinding;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.interfaces.ScreenTransition;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.model.Advertising;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PageInfo;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.ui.presenter.LiveCardPresenter;
import jp.obnovio.android.ui.presenter.VerticalGridPresenterFactory;
import jp.obnovio.android.ui.viewmodel.realtime.RealtimeDetailHeaderViewModel;
import jp.obnovio.android.widget.TagListView;

import org.json.JSONArray;

import retrofit2.Call;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RealTimeDetailFragment extends BaseFragment implements DetailGridFragment.DetailGridFragmentListener,
        FragmentBackPressedDelegator, FragmentKeyDispatcher {

    private static final String TAG = "RealTimeDetailFragment";
    /**
     * Holds the meta ids in the same order as the placeholders in rowAdapter, so an id's index
     * here is its adapter position.
     */
    private final List<Integer> metaIds = new ArrayList<>();
    /**
     * Starts at -1, which means nothing has loaded yet; onPalettesLoaded then sets it to the total
     * item count.
     */
    private int selectedIndex = -1;
    private ArrayObjectAdapter rowAdapter;
    private boolean firstSelection = true;
    private Meta currentMeta;
    private FragmentRealtimeDetailBinding binding;
    private DetailGridFragment gridFragment;
    private RealtimeDetailHeaderViewModel headerViewModel;
    private CompositeSubscription subscriptions;
    private TagListAdapter tagListAdapter;
    /**
     * Created on the thread that builds the fragment; runnables posted to it run on that thread's
     * looper.
     */
    private final Handler handler = new Handler();
    /**
     * Runs 500 ms after the latest focus change and hides the overlay before binding the focused
     * meta into the header. Removing its own callbacks at the end drops any extra copy still
     * queued.
     */
    final Runnable hideImageRunnable = new Runnable() {
        public void run() {
            fadeOut(binding.firstOverlayFrame);
            binding.firstOverlayFrame.setVisibility(View.GONE);

            Log.debug("imageAlpha", "GONE");
            bindMeta();
            handler.removeCallbacks(hideImageRunnable);
        }
    };

    public static RealTimeDetailFragment newInstance() {
        return new RealTimeDetailFragment();
    }

    public RealTimeDetailFragment() {
    }

    /**
     * One LiveCardPresenter renders every class the grid holds, including the String id
     * placeholders added by setMetaItems.
     */
    private ArrayObjectAdapter createRowAdapter() {
        Presenter livePresenter = new LiveCardPresenter();
        ClassPresenterSelector selector = new ClassPresenterSelector()
                .addClassPresenter(Meta.class, livePresenter)
                .addClassPresenter(Advertising.class, livePresenter)
                .addClassPresenter(String.class, livePresenter);

        return new ArrayObjectAdapter(selector);
    }

    /**
     * Fades a view in over one second and keeps the final alpha. The start listener always makes
     * firstOverlayFrame visible, whatever view is passed.
     */
    private void fadeIn(View view) {
        Animation anim = new AlphaAnimation(0, 1);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                binding.firstOverlayFrame.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        anim.setDuration(1000);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    /**
     * Mirrors fadeIn from alpha 1 to 0 over one second, with no listener.
     */
    private void fadeOut(View view) {
        Animation anim = new AlphaAnimation(1, 0);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    /**
     * Clears both the adapter and metaIds and rebuilds them in step, so only the metas of the
     * latest call remain. Ids of zero or less are skipped. For ids [5, 0, 9] the adapter becomes
     * ["5", "9"] and metaIds becomes [5, 9].
     */
    private void setMetaItems(List<Meta> metas) {
        if (rowAdapter == null) {
            return;
        }
        rowAdapter.clear();
        metaIds.clear();
        for (int i = 0; i < metas.size(); i++) {
            Meta meta = metas.get(i);
            int id = meta.metaId;
            if (id <= 0) {
                continue;
            }
            rowAdapter.add(String.valueOf(id));
            metaIds.add(id);
        }
    }

    private int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Stores the position and also recomputes the indicator page count from it.
     */
    private void setPosition(int position) {
        selectedIndex = position;
        setupPageIndicator(position);
    }

    private boolean hasSelection() {
        return getSelectedIndex() >= 0 && rowAdapter != null && getSelectedIndex() <= rowAdapter.size();
    }

    /**
     * Forwards the adapter to the grid only when gridFragment is already assigned, so onCreateView
     * must obtain the grid first.
     */
    private void setRowAdapter(ArrayObjectAdapter rowAdapter) {
        this.rowAdapter = rowAdapter;
        if (gridFragment != null) {
            gridFragment.setAdapter(rowAdapter);
        }
    }

    /**
     * Counts every published object, Meta or not; a palette whose list is null adds 0.
     */
    private int countMetas(List<Palette> palettes) {
        int size = 0;
        for (Palette palette : palettes) {
            if (palette.published_objects != null) {
                size += palette.published_objects.size();
            }
        }
        return size;
    }

    /**
     * Orders palettes whose real_time_type is "event" before all others. If only p1 is an event,
     * Boolean.compare(false, true) returns -1, so p1 sorts first.
     */
    private static int comparePalettes(Palette p1, Palette p2) {
        boolean p1IsEvent = p1.paletteValues != null && TextUtils.equals(p1.paletteValues.real_time_type, "event");
        boolean p2IsEvent = p2.paletteValues != null && TextUtils.equals(p2.paletteValues.real_time_type, "event");
        return Boolean.compare(p2IsEvent, p1IsEvent);
    }

    /**
     * The page count comes from the total object count, and only on the first load while
     * selectedIndex is still -1.
     */
    private void onPalettesLoaded(List<Palette> palettes) {
        int size = countMetas(palettes);

        if (getSelectedIndex() == -1) {
            setPosition(size);
        }

        // Collections.sort is stable, so non-event palettes keep their relative order.
        Collections.sort(palettes, (Palette p1, Palette p2) -> comparePalettes(p1, p2));

        for (Palette palette : palettes) {
            processPalette(palette);
        }
    }

    private static void onPalettesError(Throwable throwable) {
        Log.error(TAG, "onPalettesError : " + throwable);
    }

    /**
     * Computes the ceiling of num / 5, one page per five cards: 10 gives 2 pages and 12 gives 3.
     */
    private void setupPageIndicator(int num) {
        int page = 0;
        if (num % 5 == 0) {
            page = num / 5;
        } else {
            page = (num / 5) + 1;
        }

        binding.indicatorsView.setup(page);
    }

    private void addGridFragment(Fragment fragment) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Replaces whatever is in grid_container, so a reused grid is re-attached rather than
        // duplicated.
        transaction.replace(R.id.grid_container, fragment, "DetailGridFragment");
        transaction.commit();
    }

    /**
     * The palette query comes from the kids or regular config key, depending on the stored
     * preference.
     */
    private void fetchPalettes() {
        Config config = DataManager.getInstance().getConfig();
        String query;
        if (PreferenceUtil.isKids(getContext())) {
            query = config.kidsRealtime;
        } else {
            query = config.realtime;
        }

        // Progress is shown before the request. The error path hides it here, and the success path
        // hides it in updateList.
        resetProgress();
        // Added to subscriptions, so onStop cancels the request and onDestroy disposes the whole
        // set.
        subscriptions.add(PaletteApi
                .fetchPalettes("key:" + query, 60)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((List<Palette> palettes) -> {
                    this.onPalettesLoaded(palettes);
                }, (Throwable throwable) -> {
                    hideProgress();
                    RealTimeDetailFragment.onPalettesError(throwable);
                }));
    }

    /**
     * Maps a card index to its five-card page: index 7 selects page 1. An index of -1 also gives 0
     * because integer division truncates toward zero.
     */
    private void selectIndicator(int index) {
        //0~4, 5~9
        int i = index / 5;
        Log.debug(TAG, "selectIndicator:row=" + i);
        binding.indicatorsView.selectIndicator(i);
    }

    /**
     * Reuses a DetailGridFragment already in the container, such as one restored by the child
     * manager, and otherwise creates a new one.
     */
    private DetailGridFragment getGridFragment() {
        FragmentManager fm = getChildFragmentManager();
        Fragment gridFragment = fm.findFragmentById(R.id.grid_container);
        if (gridFragment instanceof DetailGridFragment) {
            return (DetailGridFragment) gridFragment;
        }
        return DetailGridFragment.newInstance();
    }

    /**
     * Returns early when the fragment is detached, because the runnable may fire after the view is
     * gone.
     */
    private void bindMeta() {
        if (getContext() == null) {
            return;
        }
        if (currentMeta instanceof EpisodeMeta) {
            EpisodeMeta meta = (EpisodeMeta) currentMeta;
            // The second argument is true only when the episode has neither a delivery start date
            // nor a delivery end date.
            headerViewModel.bindEpisode(meta, meta.deliveryStartDate == null && meta.deliveryEndDate == null);
            headerViewModel.setStatusType(currentMeta.isLiveEvent ? 3 : 2);

            // Tags are shown only when the adapter exists, and the tag row is hidden when the list
            // is empty.
            if (tagListAdapter != null) {
                List<String> tags = HuluUtils.getMetaTags(getContext(), currentMeta);
                tagListAdapter.setItems(tags);
                binding.headerBinding.tagList.setVisibility(tags.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }
        // The background image loads for any meta type, not only episodes.
        HuluUtils.loadMetaImageWithPriority(binding.backgroundImage, currentMeta);
    }

    /**
     * Creates the adapter once and attaches it only if the view has none, so calling this again on
     * a recreated view is idempotent.
     */
    private void setupTagList(TagListView tagListView) {
        if (tagListAdapter == null) {
            tagListAdapter = new TagListAdapter(getContext());
        }
        if (tagListView.getAdapter() == null) {
            tagListView.setAdapter(tagListAdapter);
        }

        tagListView.applyFlexLayoutManager();
    }

    /**
     * Fills the grid by position. A meta whose id is in metaIds replaces the placeholder at that
     * index, and any other meta is appended. With metaIds [11, 42], meta 42 replaces adapter
     * position 1. Non-Meta entries are ignored.
     */
    private void updateList(List<BaseModel> metaList) {
        Log.error(TAG, "updateList : meta count = " + metaList.size());
        hideProgress();
        if (rowAdapter == null) {
            return;
        }
        for (Object baseModel : metaList) {
            if (!(baseModel instanceof Meta)) {
                continue;
            }
            Meta meta = (Meta) baseModel;
            int idx = metaIds.indexOf(meta.metaId);
            if (idx < 0) {
                rowAdapter.add(meta);
                continue;
            }
            rowAdapter.replace(idx, meta);
        }
    }

    private void processPalette(Palette palette) {
        Log.error(TAG, "getDSearch : palette = " + palette);
        List<Meta> metas = new ArrayList<>();

        // Only the onair variants check published_objects for null or empty before iterating.
        if (palette.paletteValues != null && (TextUtils.equals(palette.paletteValues.card_contents, "onair")
                || TextUtils.equals(palette.paletteValues.card_contents, "only_onair"))) {
            if (palette.published_objects != null && !palette.published_objects.isEmpty()) {
                for (Object baseModel : palette.published_objects) {
                    if (baseModel instanceof Meta) {
                        metas.add((Meta) baseModel);
                    }
                }
            }
        } else {
            for (Object baseModel : palette.published_objects) {
                if (baseModel instanceof Meta) {
                    metas.add((Meta) baseModel);
                }
            }
        }

        // Lays out placeholders for this palette before any search result arrives.
        setMetaItems(metas);

        // Group the metas by live type; type 0 metas are shown without an event search
        Map<Integer, EventDSearchParams> paramMap = new HashMap<>();
        // Each live type gets one params object that gathers its metas; live is true only for type
        // 1.
        for (Meta meta : metas) {
            EventDSearchParams params = paramMap.get(meta.getLiveType());
            if (paramMap.get(meta.getLiveType()) == null) {
                params = new EventDSearchParams();
            }
            params.metas.add(meta);
            params.live = meta.getLiveType() == 1;
            paramMap.put(meta.getLiveType(), params);
        }

        for (EventDSearchParams params : paramMap.values()) {
            // Live type 0 groups skip the search and reach updateList with their metas unchanged.
            if (params.metas.isEmpty() || params.metas.get(0).getLiveType() != 0) {
                EventApi.dSearch(getContext(), params.live, params.toMetaIdArray(), new Api.RequestEventListener() {
                    @Override
                    public void response(Call<Api.EventResponse> call, Api.EventResponse response) {
                        final ArrayList<BaseModel> pm = new ArrayList<>();
                        // With no events, the group's own metas go straight into the grid.
                        if (response.events.isEmpty()) {
                            pm.addAll(params.metas);
                            updateList(pm);
                            return;
                        }
                        // Runs the matching off the main thread. For each EpisodeMeta, it finds
                        // the event whose linear channel meta id equals the meta's id and fills a
                        // copy with the primary thumbnail set. Metas that are not EpisodeMeta are
                        // left out of pm.
                        Single.create((SingleSubscriber<? super ArrayList<BaseModel>> subscriber) -> {
                            ArrayList<Meta> models = new ArrayList<>();
                            models.addAll(params.metas);
                            for (Meta meta : models) {
                                if (meta instanceof EpisodeMeta) {
                                    ImageUrlSet imageUrlSet = meta.getThumbnailUrlSet();
                                    Meta fillMeta = null;
                                    // For only_onair, an episode with no matching event is dropped
                                    // and its placeholder stays in the grid.
                                    if(palette.paletteValues!=null && TextUtils.equals(palette.paletteValues.card_contents, "only_onair")){
                                        for(EventMeta event : response.events) {
                                            if (event.linearChannelMeta.meta_id == meta.metaId) {
                                                fillMeta = event.fillEpisodeMeta((EpisodeMeta) meta, imageUrlSet!=null?imageUrlSet.getPrimaryUrlSet():null);
                                                break;
                                            }
                                        }
                                        if (fillMeta != null) {
                                            fillMeta.isLiveEvent = meta.isLiveEvent;
                                            fillMeta.description = meta.description;
                                            pm.add(fillMeta);
                                        }
                                    }else {
                                        for (EventMeta event : response.events) {
                                            if (event.linearChannelMeta.meta_id == meta.metaId) {
                                                fillMeta = event.fillEpisodeMeta((EpisodeMeta) meta, imageUrlSet!=null?imageUrlSet.getPrimaryUrlSet():null);
                                                break;
                                            }
                                        }
                                        // Outside only_onair, an episode with no matching event is
                                        // kept as it was.
                                        if (fillMeta == null) {
                                            fillMeta = meta;
                                        }

                                        // The filled meta keeps the original's live flag and
                                        // description.
                                        fillMeta.isLiveEvent = meta.isLiveEvent;
                                        fillMeta.description = meta.description;

                                        pm.add(fillMeta);
                                    }
                                }
                            }
                            subscriber.onSuccess(pm);
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((ArrayList<BaseModel> fillMetas) -> {
                                    // Replaces the palette's objects with the enriched list, back
                                    // on the main thread, before updating the grid.
                                    palette.published_objects = fillMetas;
                                    updateList(fillMetas);
                                }, (Throwable throwable) -> {
                                    Log.info(TAG, "getDSearch :" + throwable);
                                });
                    }

                    @Override
                    public void failed(Call<Api.EventResponse> call, Throwable t) {
                        Log.info(TAG, "getDSearch :" + t);
                        final ArrayList<BaseModel> pm = new ArrayList<>();
                        pm.addAll(params.metas);
                        updateList(pm);
                    }
                });
                continue;
            }
            final List<BaseModel> pm = new ArrayList<>();
            pm.addAll(params.metas);
            updateList(pm);
        }
    }

    /**
     * Consumes the key only for Meta items, which opens that meta's destination.
     */
    @Override
    public boolean onItemKeyUp(Object item) {
        if (getActivity() == null) {
            return false;
        }
        if (item instanceof Meta) {
            HuluUtils.navigateToMetaAuto(getActivity(), (Meta) item);
            return true;
        }
        return false;
    }

    /**
     * Plays the key sound and cancels any pending header bind. The first Meta binds at once; later
     * ones show the overlay and restart the 500 ms delay, so fast scrolling binds only the last
     * card.
     */
    @Override
    public void onItemSelected(Object item) {
        super.playKeySoundEffect();
        handler.removeCallbacks(hideImageRunnable);
        if (item instanceof Meta) {
            currentMeta = (Meta) item;
            // Moves the indicator to the page of the focused card's adapter position.
            selectIndicator(rowAdapter.indexOf(item));

            if (firstSelection) {
                bindMeta();
                firstSelection = false;
            } else {
                if (binding.firstOverlayFrame.getVisibility() == View.GONE) {
                    fadeIn(binding.firstOverlayFrame);
                }
                handler.postDelayed(hideImageRunnable, 500);
            }
        }
    }

    @Override
    public void onItemClicked(Object item) {
        if (getActivity() == null) {
            return;
        }
        if (item instanceof Meta) {
            HuluUtils.navigateToMetaAuto(getActivity(), (Meta) item);
        }
    }

    /**
     * Enables the sound effect and hands the key to the shared base handler.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        SoundEffectEnable enable = new SoundEffectEnable();
        enable.setEnabled(true);

        return super.handleKeyEvent(keyEvent, enable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so it outlives view recreation until onDestroy.
        subscriptions = new CompositeSubscription();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GoogleAnalyticsApi.sendPage(new PageInfo("ライブTV"));

        // The header view model is kept across view recreation and built only the first time a
        // view is created.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_realtime_detail, container, false);
        if (headerViewModel == null) {
            headerViewModel = new RealtimeDetailHeaderViewModel(requireContext());
            headerViewModel.setHighlighted(DataManager.getInstance().isPreferenceEnabled());
        }

        binding.setViewModel(headerViewModel);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        // The grid must be assigned before setRowAdapter so the new adapter reaches it.
        gridFragment = getGridFragment();
        gridFragment.setListener(this);
        // A grid presenter is set only when none exists, so a reused grid keeps its presenter.
        if (gridFragment.getGridPresenter() == null) {
            gridFragment.setGridPresenter(
                    VerticalGridPresenterFactory.createPresenter(VerticalGridPresenterFactory.Type.MAIN));
        }
        addGridFragment(gridFragment);
        setRowAdapter(createRowAdapter());
        setupTagList(binding.headerBinding.tagList);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Unsubscribing the composite is final; anything added afterwards is unsubscribed at once.
        super.onDestroy();
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetches while selectedIndex is still -1 or outside the adapter's range.
        if (!hasSelection()) {
            fetchPalettes();
        }
    }

    @Override
    public void onStop() {
        // clear cancels in-flight requests but keeps the composite usable for the next onStart.
        super.onStop();
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    /**
     * Hands back navigation to a ScreenTransition activity and reports it handled; otherwise it
     * lets the caller proceed.
     */
    @Override
    public boolean onBackPressed() {
        if (getActivity() instanceof ScreenTransition) {
            ((ScreenTransition) getActivity()).transitionToBackStack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Collects one live-type group for a search: its metas and whether it is the type 1 group.
     */
    static class EventDSearchParams {
        public List<Meta> metas = new ArrayList<>();
        public boolean live;

        /**
         * Builds a JSON array of the group's meta ids in list order, for the search request.
         */
        public JSONArray toMetaIdArray() {
            JSONArray metaIds = new JSONArray();
            for (Meta meta : metas) {
                metaIds.put(meta.metaId);
            }
            return metaIds;
        }
    }
}

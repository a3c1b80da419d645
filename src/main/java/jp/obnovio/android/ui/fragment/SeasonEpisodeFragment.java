/*
 * Shows one series as a two-column TV screen: a column of seasons and hierarchy types on the left
 * (recyclerViewC), a paged episode list on the right (recyclerViewB), a sort dropdown above the
 * list, and header bindings for the focused episode. Picking a type runs selectHierarchyType,
 * which drops all work in flight, installs a fresh list adapter and starts one total-count request
 * per child type. Each count queues 40-item page loads in pendingCompletables. runNextTask takes
 * pages from that queue one at a time: when a short page ends a type, when the list reports its
 * last item, or while a target episode from the arguments is still unfound. Each added page is
 * followed by a viewing-history request that writes resume points and refreshes the rows; when the
 * target appears or the queue runs dry, it is scrolled to and focused.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.SeasonEpisodeAdapter;
import jp.obnovio.android.adapter.SeasonEpisodeMetaItemAdapter;
import jp.obnovio.android.adapter.SeasonEpisodeTitleItem;
import jp.obnovio.android.adapter.TagListAdapter;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.api.viewinghistories.ViewingHistoryApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.MetaParser;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.databinding.FragmentSeasonEpisodeBinding;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentFocusInterface;
import jp.obnovio.android.interfaces.FragmentFocusUtils;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.interfaces.ScreenTransition;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.ResumePointManager;
import jp.obnovio.android.model.ContentDetailEntity;
import jp.obnovio.android.model.Episode;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.HierarchyType;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.MetaSortItem;
import jp.obnovio.android.model.PageInfo;
import jp.obnovio.android.model.PageName;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.ViewingData;
import jp.obnovio.android.model.realm.ResumePointEntity;
import jp.obnovio.android.ui.viewmodel.DetailHeaderViewModel;
import jp.obnovio.android.widget.TagListView;
import jp.obnovio.android.widget.dropdown.DropdownItem;
import jp.obnovio.android.widget.dropdown.DropdownItemAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Completable;
import rx.CompletableSubscriber;
import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements the key, focus and back interfaces, so a host can pass it D-pad events, ask for its
 * first focus view and let it handle back presses first; focus between the season column, the list
 * and the dropdown is routed by hand in those methods.
 */
public class SeasonEpisodeFragment
        extends BaseFragment
        implements FragmentKeyDispatcher, FragmentFocusInterface, FragmentBackPressedDelegator {
    private static final String TAG = "SeasonEpisodeFragment";
    /**
     * Required argument. onMetaLoaded replaces it as a whole after a long background, and
     * reorderHierarchyTypes reorders its hierarchyTypes list in place.
     */
    private SeriesMeta seriesMeta;
    /**
     * Optional episode to land on. focusPendingMeta clears it, so scrolling to it and focusing it
     * happen at most once; while it is non-null, full pages of a type with a non-zero id keep
     * loading until the episode is in the list.
     */
    private EpisodeMeta episodeMeta;
    /**
     * Layout manager of the episode list, used for offset scrolls and for measuring row 0 in
     * scrollToMetaItem.
     */
    private LinearLayoutManager layoutManager;
    private FragmentSeasonEpisodeBinding binding;
    private SeasonEpisodeAdapter seasonAdapter;
    private SeasonEpisodeMetaItemAdapter metaItemAdapter;
    private DropdownItemAdapter sortAdapter;
    private TagListAdapter tagAdapter;
    /**
     * Sort choices of the series; an empty list hides the whole sort control and makes the button
     * unfocusable.
     */
    private List sortItems;
    /**
     * Sort value sent with every page request; initViews seeds it from the series' default_sort
     * before the first load starts.
     */
    private String sortKey = "";
    private SeasonEpisodeViewModel viewModel;
    private DetailHeaderViewModel headerViewModel;
    /**
     * Type whose pages are being loaded. It is null after resetState, and then onResume does not
     * reload and a sort change only stores the new key. createPageCompletable also writes it.
     */
    private HierarchyType hierarchyType;
    /**
     * FIFO queue of page loads built from the count responses; runNextTask removes and starts the
     * head. loadMetaItems replaces it with a new list for each type.
     */
    private List pendingCompletables;
    /**
     * Retrofit page calls still in flight. Each call removes itself on response or failure; the
     * rest are cancelled on a type change and in onDestroy.
     */
    private List pendingCalls;
    /**
     * Last total count received; -1 before any arrives, after a type change and after a count
     * error. appendMetaItems refreshes from row 0 while it is -1.
     */
    private int totalCount = -1;
    private CompositeSubscription subscriptions;
    /**
     * Merged count request of the current type. It is not added to subscriptions, so in onPause
     * its state shows whether counts were still outstanding.
     */
    private Subscription countSubscription;
    /**
     * Set in onPause when the count request had not finished; onResume then restarts the current
     * type with force and clears the flag.
     */
    private boolean countsDropped;
    /**
     * Bound to the main looper, so the delayed focus in focusPendingMeta runs on the UI thread
     * whatever thread posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily by obtainResumePointManager the first time history data needs to be stored.
     */
    private ResumePointManager resumePointManager;
    /**
     * Callbacks from the season column adapter.
     */
    private final SeasonEpisodeAdapter.Listener seasonListener =
            new SeasonEpisodeAdapter.Listener() {
                @Override
                public void onEpisodeSelected(HierarchyType season, boolean forceRefresh) {
                    selectHierarchyType(season, forceRefresh);
                }

                @Override
                public boolean canMoveRight() {
                    return focusCurrentMetaItem();
                }

                @Override
                public boolean isBusy() {
                    return binding.recyclerViewC.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
                }
            };

    /**
     * Callbacks from the episode list adapter, covering focus, clicks, reaching the end and the
     * three edges.
     */
    private final SeasonEpisodeMetaItemAdapter.SeasonEpisodeItemAdapterListener
            metaItemListener =
                    new SeasonEpisodeMetaItemAdapter.SeasonEpisodeItemAdapterListener() {
                        @Override
                        public void onItemFocused(
                                View view, int position, EpisodeMeta episodeMeta,
                                boolean offset
                        ) {
                            // Covers calls before initViews has created the layout manager.
                            if (layoutManager == null) {
                                return;
                            }
                            RecyclerView.ViewHolder focusedViewHolder =
                                    binding.recyclerViewB.findViewHolderForAdapterPosition(
                                            position);

                            // The row may not be laid out yet; the scroll below still brings the
                            // position into view.
                            if (focusedViewHolder != null) {
                                View itemView = focusedViewHolder.itemView;
                                itemView.requestFocus();
                            }

                            // With offset the row is pinned to the top of the list at once;
                            // otherwise the list animates toward it.
                            if (offset) {
                                layoutManager.scrollToPositionWithOffset(
                                        position, 0);
                            }
                            else {
                                binding.recyclerViewB.smoothScrollToPosition(position);
                            }

                            binding.headerMetaBinding.setEpisodeMeta(episodeMeta);
                            binding.setEpisodeMeta(episodeMeta);

                            // The indicator follows the adapter's meta index rather than the raw
                            // adapter position, and a negative index leaves the current indicator
                            // selected.
                            int metaPosition =
                                    metaItemAdapter.getMetaIndex(position);
                            Log.error(TAG, "onItemFocus:position=" + position + ", metaPosition=" + metaPosition);
                            if (metaPosition >= 0) {
                                binding.indicatorsView.selectIndicator(metaPosition);
                            }
                        }

                        @Override
                        public void onItemSelected(Object itemInfo) {
                            viewModel.onEpisodeClicked(itemInfo);
                        }

                        @Override
                        public void onLastItemReached() {
                            runNextTask();
                        }

                        @Override
                        public boolean onTopEdge() {
                            if (binding != null) {
                                binding.sortButtonBinding.getRoot().requestFocus();
                                return true;
                            }
                            return false;
                        }

                        @Override
                        public boolean onLeftEdge() {
                            if (binding == null || seasonAdapter == null) {
                                return false;
                            }
                            int position = seasonAdapter.getFocusedPosition();
                            RecyclerView.ViewHolder holder = binding.recyclerViewC.findViewHolderForAdapterPosition(
                                    position);
                            if (holder != null) {
                                View view = holder.itemView;
                                view.requestFocus();
                                return true;
                            }
                            return false;
                        }
                    };

    /**
     * Packs the params into arguments under the keys onCreate reads back. Both metas are stored as
     * Serializable, so the arguments survive recreation of the fragment.
     */
    public static SeasonEpisodeFragment newInstance(InstantiateParams instantiate) {
        SeasonEpisodeFragment fragment = new SeasonEpisodeFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("series_meta", instantiate.seriesMeta);
        arguments.putSerializable("episode_meta", instantiate.episodeMeta);
        arguments.putInt("background_color", instantiate.backgroundColorRes);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing series_meta throws here, while episode_meta may be absent. A missing
        // background_color reads as 0, the Bundle default.
        Bundle arguments = requireArguments();
        seriesMeta = Objects.requireNonNull(
                (SeriesMeta) arguments.getSerializable( "series_meta"));
        episodeMeta = (EpisodeMeta) arguments.getSerializable( "episode_meta");

        int bgColorRes = arguments.getInt("background_color");
        // ViewModelProvider keeps one instance per fragment, so after a configuration change the
        // existing models are returned and the factory arguments are not applied again.
        viewModel =
                new ViewModelProvider(this, new SeasonEpisodeViewModel.Factory(seriesMeta,
                        bgColorRes))
                        .get(SeasonEpisodeViewModel.class);

        headerViewModel = new ViewModelProvider(
                this, new DetailHeaderViewModel.Factory(false)
        ).get(DetailHeaderViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The binding and the view lifecycle owner must be in place before initViews, which
        // observes events and starts the first load.
        binding = FragmentSeasonEpisodeBinding.inflate(inflater, container, false);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.headerMetaBinding.setContext(getContext());
        binding.indicatorsView.setIndicatorsHeight(requireContext().getResources().getDimensionPixelSize(R.dimen.N0));
        initViews();

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Unlike clear in onPause, unsubscribe closes the container for good; in RxJava 1 anything
        // added to it afterwards is unsubscribed at once.
        super.onDestroy();

        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        // Calls still in flight are cancelled so their listeners return early through the
        // isCanceled check.
        if (pendingCalls != null && !pendingCalls.isEmpty()) {
            for (Call call : (List<Call>) pendingCalls) {
                call.cancel();
            }
            pendingCalls.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
        resetState();
    }

    @Override
    public void onPause() {
        // clear stops running work but leaves the container usable after resume. Counts still out
        // are stopped with it, and onResume asks for them again.
        super.onPause();
        // Read before clear, which stops the inner count requests that the merged subscription is
        // waiting on.
        countsDropped = countSubscription != null && !countSubscription.isUnsubscribed();
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Nothing to restore before a view exists.
        if (binding == null) {
            return;
        }
        // Counts stopped by onPause are asked for again by reloading the whole type with force.
        if (countsDropped && hierarchyType != null) {
            selectHierarchyType(hierarchyType, true);
        }
        countsDropped = false;
        // The list is redrawn and focus returns to its remembered row after the post runs;
        // getHandler is null while the list is detached, and then no focus is restored.
        if (metaItemAdapter != null) {
            int position = metaItemAdapter.getFocusedPosition();
            metaItemAdapter.notifyDataSetChanged();

            if (binding.recyclerViewB.getHandler() != null) {
                binding.recyclerViewB.getHandler().post(() -> focusMetaItemAt(position));
            }
        }
    }

    @Override
    protected void onLongBackground() {
        super.onLongBackground();

        resetState();

        if (seriesMeta != null) {
            loadMetaDetail(seriesMeta.metaId);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (binding.recyclerViewB.hasFocus() || binding.sortButtonBinding.getRoot().hasFocus()) {
            if (seasonAdapter != null) {
                int position = seasonAdapter.getFocusedPosition();
                RecyclerView.ViewHolder holder =
                        binding.recyclerViewC.findViewHolderForAdapterPosition(
                                position);
                if (holder != null) {
                    View view = holder.itemView;
                    view.requestFocus();
                    return true;
                }
            }
        }
        else if (binding.recyclerView.hasFocus()) {
            // Closes the dropdown overlay before focus goes back to the button.
            binding.frameLayout.setVisibility(View.GONE);
            binding.sortButtonBinding.getRoot().requestFocus();
            return true;
        }

        // true only when the host can go back itself; false leaves back handling to the caller.
        FragmentActivity activity = getActivity();
        if (activity instanceof ScreenTransition) {
            ((ScreenTransition) activity).transitionToBackStack();
            return true;
        }
        return false;
    }

    @Override
    public View getFirstFocusView() {
        if (seasonAdapter != null) {
            int position = seasonAdapter.getFocusedPosition();
            RecyclerView.ViewHolder holder = binding.recyclerViewC.findViewHolderForAdapterPosition(
                    position);
            if (holder != null) {
                return holder.itemView;
            }
        }
        return getView();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Inside the list every key goes to the adapter, which also raises the edge callbacks of
        // metaItemListener.
        if (binding.recyclerViewB.hasFocus()) {
            if (metaItemAdapter != null) {
                return metaItemAdapter.dispatchKeyEvent(event);
            }
        }
        else if (binding.sortButtonBinding.getRoot().hasFocus()) {
            // Down from the sort button enters the list at its remembered row and is always
            // consumed.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                focusCurrentMetaItem();
                return true;
            }
            else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Left goes back to the season row; when that row is not laid out the event is not
                // consumed.
                int position = seasonAdapter.getFocusedPosition();
                RecyclerView.ViewHolder holder =
                        binding.recyclerViewC.findViewHolderForAdapterPosition(
                                position);
                if (holder != null) {
                    View view = holder.itemView;
                    view.requestFocus();
                    return true;
                }
            }
        }
        else if (binding.recyclerView.hasFocus()) {
            // The open dropdown list handles its keys through default dispatch.
            return false;
        }
        return false;
    }

    /**
     * Builds the whole screen from seriesMeta; it runs from onCreateView and again from
     * onMetaLoaded. Types are reordered before the season column reads them, and setupSeasons
     * starts the first load, which installs the list adapter. The fallback adapter at the end
     * covers the case where setupSeasons returned early.
     */
    private void initViews() {
        // New containers for this build; count subscriptions, page tasks and page calls are
        // tracked in them.
        subscriptions = new CompositeSubscription();
        pendingCalls = new ArrayList<>();

        viewModel.events.observe(getViewLifecycleOwner(), this::onViewModelEvent);

        layoutManager = new LinearLayoutManager(getContext());
        binding.recyclerViewB.setHasFixedSize(true);
        binding.recyclerViewB.setLayoutManager(layoutManager);

        binding.detailHeaderBinding.setViewModel(headerViewModel);
        binding.detailHeaderBinding.setLifecycleOwner(getViewLifecycleOwner());

        // The tag list must be set up before bindContentDetail, which fills tagAdapter only when
        // it exists.
        setupTagList(binding.detailHeaderBinding.tagList);

        // sortKey must be set before setupSeasons, whose first page request sends it.
        sortKey = seriesMeta.default_sort;
        reorderHierarchyTypes();
        bindContentDetail();
        setupSeasons();
        setupSortDropdown();

        if (metaItemAdapter == null) {
            metaItemAdapter =
                    new SeasonEpisodeMetaItemAdapter(metaItemListener);
            binding.recyclerViewB.setAdapter(metaItemAdapter);
        }
    }

    /**
     * Focuses the row only when a view holder exists for the position; otherwise nothing happens.
     */
    private void focusMetaItemAt(int position) {
        if (binding.recyclerViewB.findViewHolderForAdapterPosition(position) == null) {
            return;
        }
        if (binding.recyclerViewB.findViewHolderForAdapterPosition(
                position)
                .itemView
                == null) {
            return;
        }
        binding.recyclerViewB.findViewHolderForAdapterPosition(position).itemView.requestFocus();
    }

    /**
     * When the series has both the dub and the sub type, moves the two to the front of
     * hierarchyTypes in place, with the user's preference first; other types keep their order
     * behind them. With only one of the two, the list is left as it is.
     */
    private void reorderHierarchyTypes() {
        if (seriesMeta == null) {
            return;
        }

        HierarchyType dubType = null;
        HierarchyType subType = null;
        for (HierarchyType type : seriesMeta.hierarchyTypes) {
            // Stops scanning once both are found; the first match of each key wins.
            if (dubType != null && subType != null) {
                break;
            }

            if (TextUtils.equals(type.key, "episode_dub")) {
                dubType = type;
            }
            else if (TextUtils.equals(type.key, "episode_sub")) {
                subType = type;
            }
        }

        if (dubType != null && subType != null) {
            seriesMeta.hierarchyTypes.remove(dubType);
            seriesMeta.hierarchyTypes.remove(subType);
            // Inserting at 0 twice puts the second insert first. Example: [A, dub, B, sub] with
            // subtitles preferred becomes [A, B], then [dub, A, B], then [sub, dub, A, B].
            if (PreferenceUtil.isSubtitled(getContext())) {
                seriesMeta.hierarchyTypes.add(0, dubType);
                seriesMeta.hierarchyTypes.add(0, subType);
            }
            else {
                seriesMeta.hierarchyTypes.add(0, subType);
                seriesMeta.hierarchyTypes.add(0, dubType);
            }
        }
    }

    /**
     * Fills the detail header with the ranking, title and sentence layout that ContentDetailEntity
     * derives from the series, then the tag list.
     */
    private void bindContentDetail() {
        ContentDetailEntity entity = new ContentDetailEntity(
                requireContext(), seriesMeta);

        headerViewModel.setRanking(entity.getRanking());
        headerViewModel.setTitle(entity.title);
        headerViewModel.setLayoutInfo(entity.sentencesLayoutInfo);

        if (tagAdapter != null) {
            tagAdapter.setItems(
                    HuluUtils.getMetaTags(getContext(), seriesMeta));
        }
    }

    /**
     * The column lists the series' seasons first, followed by every hierarchy type that has no
     * seasonIds.
     */
    private void setupSeasons() {
        List seasons = new ArrayList<>(seriesMeta.seasons);
        for (HierarchyType type : seriesMeta.hierarchyTypes) {
            if (type.seasonIds == null) {
                seasons.add(type);
            }
        }

        // With nothing to list, the season column, sort setup and loading are all skipped. The pop
        // is queued, as this runs inside the transaction that shows the screen.
        if (seasons.isEmpty()) {
            requireActivity().getSupportFragmentManager().popBackStack();
            return;
        }

        // The argument episode picks the starting entry; without it, or when it matches nothing,
        // the first entry is used.
        HierarchyType defaultType = episodeMeta != null
                ? episodeMeta.findHierarchyType(seasons)
                : null;
        if (defaultType == null) {
            defaultType = (HierarchyType) seasons.get(0);
        }

        // defaultIndex marks the selected row and is scrolled into view. The load is forced so it
        // starts even when hierarchyType already equals the default, as after a rebuild.
        int defaultIndex = indexOfHierarchyType(seasons, defaultType);
        List items = buildSeasonTitleItems(seasons, defaultIndex);
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerViewC.setLayoutManager(lm);
        seasonAdapter = new SeasonEpisodeAdapter(items, seasonListener);
        binding.recyclerViewC.setAdapter(seasonAdapter);

        lm.scrollToPosition(defaultIndex);
        selectHierarchyType(defaultType, true);
    }

    /**
     * Keeps one tag adapter across rebuilds until resetState, and attaches it only to a view that
     * has no adapter yet.
     */
    private void setupTagList(TagListView listView) {
        if (tagAdapter == null) {
            tagAdapter = new TagListAdapter(getContext());
        }
        if (listView.getAdapter() == null) {
            listView.setAdapter(tagAdapter);
        }
        listView.applyFlexLayoutManager();
    }

    /**
     * Shows or hides the sort control, labels the button with the current key and fills the
     * dropdown list.
     */
    private void setupSortDropdown() {
        sortItems = seriesMeta.getSortItems(requireContext());
        if (sortItems.isEmpty()) {
            binding.constraintLayoutB.setVisibility(View.GONE);
            binding.sortButtonBinding.getRoot().setFocusable(false);
            return;
        }
        binding.constraintLayoutB.setVisibility(View.VISIBLE);
        binding.sortButtonBinding.getRoot().setFocusable(true);

        binding.sortButtonBinding.getRoot().setOnClickListener(this::onSortButtonClick);

        // An index outside the list throws and the exception is swallowed, so the label keeps
        // whatever the layout shows.
        int selectedIndex = seriesMeta.indexOfSort(sortKey);
        try {
            MetaSortItem sortItem = (MetaSortItem) sortItems.get(selectedIndex);
            binding.sortButtonBinding.sortLabel.setText(sortItem.label);
        } catch (IndexOutOfBoundsException ignore) {
        }

        // The adapter survives rebuilds until resetState; the click listener is attached again
        // each time.
        if (sortAdapter == null) {
            sortAdapter = new DropdownItemAdapter(sortItems);
        }
        sortAdapter.setClickListener(this::onSortItemSelected);

        binding.recyclerView.setLayoutManager(
                new LinearLayoutManager(getActivity()));
        binding.recyclerView.setAdapter(sortAdapter);
        // Reveals the sort container 200 ms later.
        showSortDropdown();
    }

    /**
     * Makes the next initViews create new sort and tag adapters and stops onResume and sort
     * changes from reloading a type.
     */
    private void resetState() {
        hierarchyType = null;
        sortAdapter = null;
        tagAdapter = null;
    }

    /**
     * Fetches the series detail off the main thread; errors are dropped and the reset screen stays
     * as it is. The subscription is not tracked, so onMetaLoaded checks the lifecycle itself.
     */
    private void loadMetaDetail(int metaId) {
        MetaApi.requestMetaDetail(metaId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMetaLoaded, SeasonEpisodeFragment::ignoreError);
    }

    private static void ignoreError(Throwable ignore) {
    }

    /**
     * Results arriving below STARTED are dropped, and a result that is not a SeriesMeta is
     * ignored.
     */
    private void onMetaLoaded(Meta meta) {
        if (!getLifecycle()
                .getCurrentState()
                .isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        if (meta instanceof SeriesMeta) {
            seriesMeta = (SeriesMeta) meta;
            initViews();
        }
    }

    /**
     * Starts the count phase for a type. A type with a non-zero id is counted once per hierarchy
     * type of the series, using its own id with each child's key; an id of 0 means a series-level
     * type, counted once. The counts run together, and only when all of them finish does
     * onPageLoaded start the page queue; Completable.merge fails as a whole on the first error.
     */
    private void loadMetaItems(final HierarchyType type) {
        // Reset before the null check, so queued pages of an earlier type can never run for this
        // one.
        pendingCompletables = new ArrayList<>();

        if (seriesMeta == null) {
            return;
        }

        final List completables =
                new ArrayList<>();

        if (type.id != 0) {
            for (int i = 0; i < seriesMeta.hierarchyTypes.size(); i++) {
                HierarchyType childType =
                        seriesMeta.hierarchyTypes.get(i);
                completables.add(createTypeCompletable(type, childType));
            }
        }
        else {
            completables.add(createTypeCompletable(type, null));
        }

        // The progress stays until the merged counts finish or fail.
        showProgress();
        countSubscription = Completable.merge(completables)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPageLoaded, this::onPageError);
    }

    private void loadHierarchyType(HierarchyType type) {
        if (seriesMeta == null) {
            return;
        }
        // Recorded before loading, so onResume and sort changes know which type to reload.
        hierarchyType = type;
        loadMetaItems(type);
    }

    /**
     * Switches the list to a type. Unless forced, choosing the loaded type again does nothing.
     * Otherwise running subscriptions, queued pages and in-flight calls are all dropped first, so
     * late responses cannot reach the new adapter; then totalCount and the indicator are reset and
     * a page view is reported before loading starts.
     */
    private void selectHierarchyType(HierarchyType type, boolean force) {
        if (!force && hierarchyType != null && hierarchyType.equals(type)) {
            return;
        }

        if (subscriptions != null) {
            subscriptions.clear();
        }
        if (pendingCompletables != null) {
            pendingCompletables.clear();
        }
        if (pendingCalls != null && !pendingCalls.isEmpty()) {
            for (Call call : (List<Call>) pendingCalls) {
                call.cancel();
            }
            pendingCalls.clear();
        }
        totalCount = -1;
        setIndicator(0);
        metaItemAdapter =
                new SeasonEpisodeMetaItemAdapter(metaItemListener);
        // The adapter's count callback rebuilds the indicator with that many entries.
        metaItemAdapter.setCountListener((totalCount) -> setIndicator(totalCount));
        binding.recyclerViewB.setAdapter(metaItemAdapter);
        GoogleAnalyticsApi.sendPage(
                new PageInfo(
                        PageName.getSeriesSuffixTitle(seriesMeta, type.name)));
        loadHierarchyType(type);
    }

    /**
     * Falls back to 0 when the target is absent, so the first row is marked. Example: target C in
     * [A, B] gives 0.
     */
    private int indexOfHierarchyType(List types, HierarchyType target) {
        for (int i = 0; i < types.size(); i++) {
            if (target.equals(types.get(i))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Wraps every entry in a title item; only the one at selectedIndex is flagged as selected.
     */
    private List buildSeasonTitleItems(List seasons,
            int selectedIndex) {
        List items = new ArrayList<>();
        for (int index = 0; index < seasons.size(); index++) {
            boolean selected = index == selectedIndex;
            items.add(
                    new SeasonEpisodeTitleItem((HierarchyType) seasons.get(index),
                            selected));
        }
        return items;
    }

    /**
     * Lazy: the count request is sent only when the merged completable is subscribed, and
     * onTotalCountLoaded or onTotalCountError then completes or fails it.
     */
    private Completable createTypeCompletable(final HierarchyType filterType,
            final HierarchyType selectedType
    ) {
        return Completable.create(
                subscriber -> requestTotalCount(filterType, selectedType, subscriber));
    }

    /**
     * Also lazy; nothing is requested until runNextTask subscribes. It writes hierarchyType when
     * the page is queued, not when it runs.
     */
    private Completable createPageCompletable(boolean first, int total, int page,
            HierarchyType type,
            HierarchyType subtype
    ) {
        this.hierarchyType = type;
        return Completable.create(subscriber -> requestChildrenPage(type,
                page,
                subtype,
                total,
                first,
                subscriber));
    }

    /**
     * Chooses id and key for the count. Example: a filter type with id 12 and child key
     * episode_dub counts id 12 under episode_dub; a type with id 0 and key k counts the series'
     * metaId under k.
     */
    private void requestTotalCount(final HierarchyType filterType,
            final HierarchyType selectedType,
            final CompletableSubscriber subscriber
    ) {
        int currentId;
        if (filterType.id != 0) {
            currentId = filterType.id;
        }
        else {
            currentId = seriesMeta.metaId;
        }

        final String currentType;
        if (selectedType != null && filterType.id != 0) {
            currentType = selectedType.key;
        }
        else {
            currentType = filterType.key;
        }

        Subscription subscription = MetaApi.fetchTotalCount(currentId, currentType, getContext())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(total -> onTotalCountLoaded(subscriber, filterType, selectedType, total),
                        error -> onTotalCountError(subscriber, error));
        // Tracked in subscriptions, so clear and unsubscribe stop it.
        subscriptions.add(subscription);
    }

    /**
     * Queues one task per 40-item page, rounding up. Example: 85 gives 85 % 40 = 5, so 85 / 40 + 1
     * = 3 pages, numbered 1 to 3; 80 gives exactly 2. A zero count queues nothing for that type.
     * With several child types, totalCount ends up as the last count to arrive.
     */
    private void onTotalCountLoaded(CompletableSubscriber subscriber, HierarchyType type,
            HierarchyType subtype, Integer total) {
        totalCount = total;

        if (total == 0) {
            subscriber.onCompleted();
            return;
        }

        int pageSize = 40;
        int totalPages;
        if (total % pageSize == 0) {
            totalPages = total / pageSize;
        }
        else {
            totalPages = total / pageSize + 1;
        }

        for (int i = 0; i < totalPages; i++) {
            // first is true only for the task queued while the queue was empty, that is page 1 of
            // whichever type's non-zero count arrived first; queue order follows arrival order,
            // not the order of the types.
            pendingCompletables.add(
                    createPageCompletable(pendingCompletables.isEmpty(),
                            total,
                            i + 1,
                            type,
                            subtype));
        }
        subscriber.onCompleted();
    }

    private void onTotalCountError(CompletableSubscriber subscriber, Throwable error) {
        // Failing the subscriber fails the whole merge, which ends in onPageError.
        totalCount = -1;
        subscriber.onError(error);
    }

    /**
     * Fetches one 40-item page and adds it to the list. A type with a non-zero id is queried by
     * its own id, filtered by the child's key, and gets section headers; an id-0 type is queried
     * under the series' id by its own key, with no child type and no headers. Both paths complete
     * the given subscriber only after the page is added, and a failure fails it.
     */
    private void requestChildrenPage(final HierarchyType type, int page,
            final HierarchyType subtype,
            final int total, final boolean first,
            CompletableSubscriber on
    ) {
        int pageSize = 40;
        if (type.id != 0) {
            Call request = MetaApi.requestChildrenMeta(type.id,
                    sortKey,
                    pageSize,
                    page,
                    subtype.key,
                    new Api.RequestMetaListener() {
                        @Override
                        public void response(Call call,
                                Api.MetasResponse response,
                                Response httpResponse,
                                Api.MetasRequest request
                        ) {
                            // The call leaves pendingCalls either way; data of a cancelled call is
                            // discarded.
                            if (pendingCalls != null) {
                                pendingCalls.remove(call);
                            }

                            if (call.isCanceled()) {
                                return;
                            }

                            final ArrayList metas =
                                    new ArrayList<>(response.getParsedMetas());

                            // Conversion runs on the IO scheduler, and adding the rows to the
                            // adapter runs on the main thread.
                            Single.create(s -> toEpisodeMetas(metas,
                                    type,
                                    subtype,
                                    total,
                                    first, page, s))
                                    .subscribeOn(rx.schedulers.Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(epiMetas -> {
                                                addEpisodePage(first,
                                                        page,
                                                        total,
                                                        type,
                                                        subtype,
                                                        metas,
                                                        on,
                                                        (ArrayList) epiMetas);
                                            }
                                    );
                        }

                        // Keeps only EpisodeMeta entries and stamps each with a header naming the
                        // child type, the parent type and the type's total. On the first queued
                        // page each episode is written to the header bindings in turn, so the last
                        // episode of that page ends up shown.
                        private void toEpisodeMetas(ArrayList metas,
                                HierarchyType type,
                                HierarchyType subtype,
                                int total,
                                boolean first, int page,
                                SingleSubscriber onSuccess
                        ) {
                            ArrayList epiMetas = new ArrayList<>();

                            for (Meta m : (ArrayList<Meta>) metas) {
                                if (m instanceof EpisodeMeta) {
                                    EpisodeMeta epiMeta = (EpisodeMeta) m;

                                    EpisodeMeta.Header eh =
                                            new EpisodeMeta.Header();
                                    eh.childName = subtype.name;
                                    eh.title = type.name;
                                    eh.childCount = total;
                                    epiMeta.episodeHeader = eh;

                                    if (first && page == 1) {
                                        binding.setEpisodeMeta(epiMeta);
                                        binding.headerMetaBinding.setEpisodeMeta(
                                                epiMeta);
                                    }

                                    epiMetas.add(epiMeta);
                                }
                            }

                            onSuccess.onSuccess(epiMetas);
                        }

                        // Builds the rows for one page, adds them before the footer, refreshes
                        // them, asks for their viewing history and decides whether the next page
                        // starts at once.
                        private void addEpisodePage(boolean first, int page,
                                int total, HierarchyType type,
                                HierarchyType subtype,
                                ArrayList metas,
                                CompletableSubscriber on,
                                ArrayList epiMetas
                        ) {
                            ArrayList buffer = new ArrayList<>();
                            if (epiMetas.size() != 0) {
                                // Every child type but the first gets a section header in front of
                                // its first page. The first type is described by the header
                                // bindings set in toEpisodeMetas instead. An empty page adds nothing, not even
                                // a header.
                                if (!first && page == 1) {
                                    SeasonEpisodeMetaItemAdapter.Header header =
                                            new SeasonEpisodeMetaItemAdapter.Header(
                                                    total,
                                                    subtype.name,
                                                    type.name);
                                    buffer.add(header);
                                }

                                buffer.addAll(epiMetas);
                            }

                            Episode episode = new Episode();
                            episode.name = subtype.key;
                            episode.description = type.name;
                            episode.items = buffer;

                            // The footer is removed and added again so it comes after the new
                            // rows.
                            metaItemAdapter.removeFooter();
                            metaItemAdapter.addItems(episode.items);
                            metaItemAdapter.addFooter();

                            // The first page redraws the whole list; later pages refresh a range
                            // that starts at the focused row and is as long as the rows just
                            // added.
                            if (first && page == 1) {
                                metaItemAdapter.notifyDataSetChanged();
                            }
                            else {
                                metaItemAdapter.notifyItemRangeChanged(metaItemAdapter.getFocusedPosition(),
                                        episode.items.size());
                            }

                            // Section headers are filtered out before the history request, which
                            // takes only Meta items.
                            fetchViewingHistory(filterMetaList(episode.items));

                            // A short page (under 40) ends this type, so the next queued page
                            // starts at once. A full page waits for onLastItemReached unless a
                            // target episode is pending: then it is focused if already listed, or
                            // the next page is fetched. Example: total 85 with the target on page
                            // 3 loads pages 1 and 2 in a row, then page 3 holds 5 items and moves
                            // on to the next task.
                            if (metas.size() < 40) {
                                runNextTask();
                            }
                            else if (episodeMeta != null) {
                                if (metaItemAdapter.hasMetaId(episodeMeta.metaId)) {
                                    focusPendingMeta();
                                }
                                else {
                                    runNextTask();
                                }
                            }
                            // Completing here lets runNextTask's subscriber hide the progress.
                            on.onCompleted();
                        }

                        @Override
                        public void failed(Call call, Throwable t) {
                            if (pendingCalls != null) {
                                pendingCalls.remove(call);
                            }
                            on.onError(t);
                        }
                    },
                    getContext());

            pendingCalls.add(request);
        }
        else {
            // Series-level type: subtype is null on this path, and toEpisodeMetas below leaves
            // childName null.
            Call request = MetaApi.requestChildrenMeta(seriesMeta.metaId,
                    sortKey,
                    pageSize,
                    page,
                    type.key,
                    new Api.RequestMetaListener() {
                        @Override
                        public void failed(Call call, Throwable t) {
                            if (pendingCalls != null) {
                                pendingCalls.remove(call);
                            }
                            on.onError(t);
                        }

                        @Override
                        public void response(Call call,
                                Api.MetasResponse response,
                                Response httpResponse,
                                Api.MetasRequest request
                        ) {
                            if (pendingCalls != null) {
                                pendingCalls.remove(call);
                            }

                            if (call.isCanceled()) {
                                return;
                            }

                            final ArrayList metas =
                                    new ArrayList<>(response.getParsedMetas());

                            Single.create(s -> toEpisodeMetas(metas,
                                    type,
                                    subtype,
                                    total,
                                    first,
                                    page,
                                    s))
                                    .subscribeOn(rx.schedulers.Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(episodesMetas -> addEpisodePage(first,
                                            page,
                                            metas,
                                            on,
                                            (ArrayList) episodesMetas));
                        }

                        private void toEpisodeMetas(ArrayList metas,
                                HierarchyType type,
                                HierarchyType subtype,
                                int total,
                                boolean first,
                                int page,
                                SingleSubscriber onSuccess
                        ) {
                            ArrayList episodes = new ArrayList<>();

                            for (Meta m : (ArrayList<Meta>) metas) {
                                if (m instanceof EpisodeMeta) {
                                    EpisodeMeta episode = (EpisodeMeta) m;

                                    EpisodeMeta.Header header =
                                            new EpisodeMeta.Header();
                                    header.childName = subtype != null
                                            ? subtype.name
                                            : null;
                                    header.title = type.name;
                                    header.childCount = total;
                                    episode.episodeHeader = header;

                                    if (first && page == 1) {
                                        binding.setEpisodeMeta(episode);
                                        binding.headerMetaBinding.setEpisodeMeta(
                                                episode);
                                    }
                                    episodes.add(episode);
                                }
                            }

                            onSuccess.onSuccess(episodes);
                        }

                        // Works like the other path without headers and with the raw response
                        // list: the refresh range and the history request use metas, which can
                        // hold entries that were not episodes. Only a short page starts the next
                        // task; a full one waits for onLastItemReached even while a target episode
                        // is pending.
                        private void addEpisodePage(boolean first, int page, ArrayList metas,
                                CompletableSubscriber on,
                                ArrayList episodes
                        ) {
                            metaItemAdapter.removeFooter();
                            metaItemAdapter.addItems(episodes);
                            metaItemAdapter.addFooter();

                            if (first && page == 1) {
                                metaItemAdapter.notifyDataSetChanged();
                            }
                            else {
                                metaItemAdapter.notifyItemRangeChanged(metaItemAdapter.getFocusedPosition(),
                                        metas.size());
                            }

                            fetchViewingHistory(metas);

                            if (metas.size() < 40) {
                                runNextTask();
                            }
                            on.onCompleted();
                        }
                    },
                    getContext());

            pendingCalls.add(request);
        }
    }

    /**
     * Asks for the user's viewing history of the given metas. Without a context or with the user
     * id -1 it returns at once, and no rows are refreshed for this page.
     */
    private void fetchViewingHistory(List metas) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        int userId = DataManager.getInstance()
                .getCurrentUserId();
        if (userId == -1) {
            return;
        }

        ViewingHistoryApi.fetch(context,
                userId,
                1,
                metas,
                metas.size(),
                new Callback<JsonElement>() {
                    @Override
                    public void onResponse(
                            Call call, Response response
                    ) {
                        // A successful JSON object body leads to resume points being written and
                        // the rows refreshed; any other response, and every failure, refreshes the
                        // rows without history.
                        if (response.isSuccessful() && response.body() != null
                                && ((JsonElement) response.body()).isJsonObject()) {
                            JsonObject jsonObject = ((JsonElement) response.body()).getAsJsonObject();
                            // buffer stays empty when viewing_histories is absent or not an array,
                            // so nothing is written and the refresh spans zero rows; an empty
                            // array keeps the metas as they are.
                            List buffer = new ArrayList<>();
                            JsonElement viewingHistories =
                                    jsonObject.get("viewing_histories");
                            if (viewingHistories != null && viewingHistories.isJsonArray()) {
                                JsonArray viewingHistoriesData = viewingHistories.getAsJsonArray();
                                if (viewingHistoriesData.size() > 0) {
                                    buffer = mergeHistoryMetas(metas, viewingHistoriesData);
                                }
                                else {
                                    buffer = metas;
                                }
                            }
                            for (Meta meta : (List<Meta>) buffer) {
                                ViewingData viewingData = meta.getViewingData();
                                if (viewingData == null) {
                                    continue;
                                }
                                // The new entity carries only the ids; the position is passed to
                                // updateEntity separately.
                                ResumePointEntity newEntity = new ResumePointEntity();
                                newEntity.setMetaId(meta.metaId);
                                newEntity.setUserId(userId);

                                ResumePointEntity entity =
                                        obtainResumePointManager()
                                                .findEntity(meta.metaId,
                                                        userId);
                                // The point is written only when the history has a non-zero update
                                // time above the stored entity's getUpdateSeconds value, 0 when
                                // none is stored. Example: no entity and an update time of 5000
                                // give 0 < 5000, so the position is saved; an equal stored value
                                // skips it.
                                long entityUpdate = entity != null
                                        ? entity.getUpdateSeconds()
                                        : 0;
                                long updatedMillis = viewingData.getUpdatedTimeMillis();
                                if (updatedMillis != 0 && entityUpdate < updatedMillis) {
                                    obtainResumePointManager().updateEntity(
                                            newEntity,
                                            viewingData.position);
                                }
                            }

                            appendMetaItems(buffer);
                        }
                        else {
                            appendMetaItems(metas);
                        }
                    }

                    @Override
                    public void onFailure(
                            Call call, Throwable throwable
                    ) {
                        appendMetaItems(metas);
                    }

                    // Attaches each history entry to the first meta with the same metaId. The list
                    // is a new ArrayList, but the Meta objects are the ones passed in, so
                    // setViewingData changes them in place. Entries that are not objects, lack a
                    // meta object or parse to null are skipped.
                    private List mergeHistoryMetas(
                            List metas, JsonArray historyMetas
                    ) {
                        List metaList = new ArrayList<>(metas);
                        for (int i = 0; i < historyMetas.size(); ++i) {
                            if (historyMetas.get(i)
                                    .isJsonObject()) {
                                JsonObject history =
                                        historyMetas.get(i)
                                                .getAsJsonObject();

                                JsonElement jsonElement = history.get("meta");
                                if (jsonElement == null || !jsonElement.isJsonObject()) {
                                    continue;
                                }

                                Meta historyMeta = MetaParser.parse(jsonElement.getAsJsonObject());

                                if (historyMeta != null) {
                                    for (Meta meta : (List<Meta>) metaList) {
                                        if (meta.metaId == historyMeta.metaId) {
                                            // ViewingData is built from the whole history entry,
                                            // not from its meta part.
                                            meta.setViewingData(
                                                    new ViewingData(
                                                            history));
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        return metaList;
                    }

                    // Refreshes the rows with the ViewingHistory payload, from row 0 while no
                    // count is known and from the focused row otherwise, then ends the progress
                    // display.
                    private void appendMetaItems(List list) {
                        if (totalCount == -1) {
                            metaItemAdapter.notifyItemRangeChanged(0, list.size(), "ViewingHistory");
                        }
                        else {
                            metaItemAdapter.notifyItemRangeChanged(metaItemAdapter.getFocusedPosition(), list.size(), "ViewingHistory");
                        }
                        hideProgress();
                    }
                });
    }

    /**
     * Runs on the calling thread: Single.just emits at once and toBlocking waits for it. Only Meta
     * instances are kept, so section headers and other row types are dropped.
     */
    private List filterMetaList(List list) {
        return (List) Single.just(list)
                .flatMap(metas -> filterMetas(metas))
                .toBlocking()
                .value();
    }

    private static Single filterMetas(List list) {
        List metas = new ArrayList<>();
        for (Object meta : list) {
            if (meta instanceof Meta) {
                metas.add(
                        (Meta) meta);
            }
        }
        return Single.just(metas);
    }

    /**
     * Starts the head of the page queue and hides the progress when it completes. With the queue
     * empty the type is fully loaded, and the pending target episode, if any, is focused.
     */
    private void runNextTask() {
        if (pendingCompletables != null && !pendingCompletables.isEmpty()) {
            showProgressWithFlag(false);
            Completable task = (Completable) pendingCompletables.remove(0);
            subscriptions.add(
                    task.subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::hideProgress, SeasonEpisodeFragment.this::onTaskError));
        }
        else {
            onAllTasksCompleted();
        }
    }

    /**
     * All counts are in and the queue is built; the first page starts here.
     */
    private void onPageLoaded() {
        hideProgress();
        runNextTask();
    }

    /**
     * Only the progress is hidden; the remaining queue is kept and the next onLastItemReached
     * starts its head.
     */
    private void onTaskError(Throwable t) {
        hideProgress();
    }

    /**
     * A failed count ends the count phase without starting any page, and nothing is retried here.
     */
    private void onPageError(Throwable e) {
        hideProgress();
    }

    private void onAllTasksCompleted() {
        Log.debug(TAG, "onTaskCompleted:" + episodeMeta);

        focusPendingMeta();
    }

    /**
     * Clearing episodeMeta first makes this run once, though both addEpisodePage and
     * onAllTasksCompleted call it. The scroll and focus run 100 ms later on the main looper.
     */
    private void focusPendingMeta() {
        if (episodeMeta == null) {
            return;
        }
        int metaId = episodeMeta.metaId;
        episodeMeta = null;
        handler.postDelayed(
                () -> {
                    scrollAndFocusMeta(metaId);
                },
                100L);
    }

    /**
     * Scrolls to the target row, remembers it as the adapter's focused position and focuses it;
     * for a negative index scrollToMetaItem does nothing.
     */
    private void scrollAndFocusMeta(int metaId) {
        int index = metaItemAdapter.indexOfMetaId(metaId);
        scrollToMetaItem(index);
        metaItemAdapter.setFocusedPosition(index);
        focusMetaItem(index);
    }

    /**
     * false when the view or the list adapter is gone; otherwise the result of focusMetaItem.
     */
    private boolean focusCurrentMetaItem() {
        if (binding == null) {
            return false;
        }
        if (metaItemAdapter == null) {
            return false;
        }
        return focusMetaItem(metaItemAdapter.getFocusedPosition());
    }

    /**
     * The result is false whether or not focus was requested.
     */
    private boolean focusMetaItem(int position) {
        RecyclerView.ViewHolder holder = binding.recyclerViewB.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.itemView.requestFocus();
        }
        return false;
    }

    /**
     * Scrolls down by position times the height of row 0, treating every row as that height, with
     * row 0's x as the horizontal part. Example: rows 120 px high and index 5 scroll 600 px from
     * the current offset. Nothing happens while row 0 is not laid out.
     */
    private void scrollToMetaItem(int position) {
        Log.debug(TAG, "scrollToMetaItemList:position=" + position);
        if (position < 0) {
            return;
        }
        View itemView = layoutManager.findViewByPosition(0);
        if (itemView == null) {
            return;
        }
        int horizontal = (int) itemView.getX();
        int vertical = itemView.getHeight();
        binding.recyclerViewB.scrollBy(horizontal, position * vertical);
    }

    /**
     * Only OpenEpisode is handled; the episode is opened through navigateToMetaAuto, and other
     * events are ignored.
     */
    private void onViewModelEvent(SeasonEpisodeViewModel.Event event) {
        if (event instanceof SeasonEpisodeViewModel.OpenEpisode) {
            SeasonEpisodeViewModel.OpenEpisode e =
                    (SeasonEpisodeViewModel.OpenEpisode) event;
            HuluUtils.navigateToMetaAuto(
                    requireActivity(), e.episode);
        }
    }

    /**
     * Opens the dropdown overlay and moves focus into its list, where back closes it again.
     */
    private void onSortButtonClick(View v) {
        binding.frameLayout.setVisibility(View.VISIBLE);
        binding.recyclerView.requestFocus();
    }

    private void onSortItemSelected(DropdownItem item) {
        MetaSortItem sortItem = (MetaSortItem) item;
        binding.frameLayout.setVisibility(View.GONE);
        binding.sortButtonBinding.getRoot().requestFocus();
        binding.sortButtonBinding.sortLabel.setText(sortItem.label);
        // Picking the current key only closes the dropdown. A new key reloads the current type
        // with force, so pages come back in the new order. While no type is loaded (the state was
        // reset for the series' reload), the key is only kept for the next type picked.
        if (sortKey.equals(sortItem.value)) {
            return;
        }
        sortKey = sortItem.value;
        if (hierarchyType != null) {
            selectHierarchyType(hierarchyType, true);
        }
    }

    /**
     * Rebuilds the indicator for the given count; selectHierarchyType passes 0 to clear it while a
     * new type loads.
     */
    private void setIndicator(int position) {
        binding.indicatorsView.reset();
        binding.indicatorsView.setup(position);
    }

    private ResumePointManager obtainResumePointManager() {
        if (resumePointManager == null) {
            resumePointManager = new ResumePointManager();
        }
        return resumePointManager;
    }

    /**
     * Reveals the sort container 200 ms later through a Handler bound to the calling thread's
     * looper; it does nothing when there are no sort choices.
     */
    public void showSortDropdown() {
        if (sortItems == null || sortItems.isEmpty()) {
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.constraintLayoutB.setVisibility(View.VISIBLE);
            }
        }, 200L);
    }

    /**
     * INVISIBLE keeps the container's space in the layout, while the dropdown overlay is removed
     * from it.
     */
    public void hideSortDropdown() {
        if (sortItems == null || sortItems.isEmpty()) {
            return;
        }

        binding.constraintLayoutB.setVisibility(View.INVISIBLE);
        binding.frameLayout.setVisibility(View.GONE);
    }

    @Override
    public void requestDefaultFocus() {
        FragmentFocusUtils.requestDefaultFocus(this);
    }

    /**
     * Removes this fragment with a plain commit; below STARTED nothing is done at all.
     */
    public void dismiss() {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.beginTransaction().remove(this).commit();
        }
    }

    /**
     * Creation arguments built through Builder: the series is required, the episode is an optional
     * target and the background color has a default.
     */
    public static class InstantiateParams implements Serializable {
        public final SeriesMeta seriesMeta;
        public final EpisodeMeta episodeMeta;
        /**
         * Color resource id handed to the view model factory in onCreate.
         */
        public int backgroundColorRes;

        public InstantiateParams(Builder builder) {
            seriesMeta = builder.seriesMeta;
            episodeMeta = builder.episodeMeta;
            backgroundColorRes = builder.backgroundColor;
        }

        public static class Builder {
            private final SeriesMeta seriesMeta;
            private EpisodeMeta episodeMeta;
            /**
             * Used when setBackgroundColor is never called.
             */
            private int backgroundColor = R.color.m;

            public Builder(SeriesMeta seriesMeta) {
                this.seriesMeta = seriesMeta;
            }

            public Builder setEpisodeMeta(EpisodeMeta episodeMeta) {
                this.episodeMeta = episodeMeta;
                return this;
            }

            public Builder setBackgroundColor(int color) {
                backgroundColor = color;
                return this;
            }

            public InstantiateParams build() {
                return new InstantiateParams(this);
            }
        }
    }
}

/*
 * Shows a series' purchased episodes as collapsible category sections in a RecyclerView and keeps
 * their download state up to date. After the view is created, loadHierarchy picks the hierarchy
 * types to show and showHierarchyTypes adds one open title row for each of them. Each type then
 * goes through fetchAttribute, fetchMeta and fetchEntitlements, and insertEpisodes places the
 * result under that type's title, with fetchMeta repeating page by page until the fetched count
 * reaches the total. The accordion list, the adapter rows and fetchedCounts are shared state, and
 * accordion changes are made while holding this fragment's monitor. Requests are tracked in a
 * CompositeDisposable that exists only from onStart to onStop, and clicks, download events and
 * empty or retry signals are passed on to the parent fragment or to TopActivity.
 */
package jp.obnovio.android.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.adapter.DetailRecyclerAdapter;
import jp.obnovio.android.adapter.holder.TitleViewHolder;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.attributes.AttributesApi;
import jp.obnovio.android.api.attributes.AttributesResponse;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.api.users.UsersApi;
import jp.obnovio.android.databinding.FragmentPurchasedEpisodeListBinding;
import jp.obnovio.android.download.DownloadCheckAvailabilityResult;
import jp.obnovio.android.download.DownloadCheckResult;
import jp.obnovio.android.download.DownloadDataManager;
import jp.obnovio.android.download.DownloadTaskRequest;
import jp.obnovio.android.download.DownloadTaskResponse;
import jp.obnovio.android.eventbus.BottomControllerVisibleEvent;
import jp.obnovio.android.feature.episode.EpisodeInstantiateParams;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.firebaseanalytics.FAEventManager;
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.interfaces.DownloadClickListener;
import jp.obnovio.android.interfaces.DownloadDataManagerListener;
import jp.obnovio.android.interfaces.ReselectListener;
import jp.obnovio.android.manager.PlayerSettingsManager;
import jp.obnovio.android.model.AccordionItem;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.CategoryTitle;
import jp.obnovio.android.model.DownloadContents;
import jp.obnovio.android.model.EntitlementEntity;
import jp.obnovio.android.model.EntitlementsEntity;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Genres;
import jp.obnovio.android.model.HierarchyType;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PurchasedEpisode;
import jp.obnovio.android.model.RightMeta;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.purchased.PurchasedEpisodeListParams;
import jp.obnovio.android.service.DownloadDataReceiver;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.ui.view.CustomLinearLayoutManager;
import jp.obnovio.android.utils.CollectionUtils;
import jp.obnovio.android.utils.DownloadUtil;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.SeriesChildCategoryComparator;
import jp.obnovio.android.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchasedEpisodeListFragment extends BaseFragment implements CommonClickListener, DownloadClickListener, DownloadDataManagerListener, DownloadDataManager.DeleteVideoListener, TitleViewHolder.OnListStateChangeListener, ReselectListener, FAEventListener {
    public static final String TAG = "PurchasedEpisodeListFragment";

    /**
     * Callbacks that a parent fragment can implement; this fragment checks the parent with
     * instanceof, so a parent without this interface gets no empty or reload signal.
     */
    public interface PurchasedEpisodeListListener {
        void onEpisodesEmpty();

        void onReload();
    }

    /**
     * View binding set in onCreateView; null before the view is inflated, which the event bus
     * handler and canReselect check for.
     */
    private FragmentPurchasedEpisodeListBinding binding;

    /**
     * Read from the arguments in onCreate or replaced by setParams; every load path returns early
     * while it is null.
     */
    private PurchasedEpisodeListParams params;
    private DetailRecyclerAdapter adapter;
    /**
     * Created in onStart and disposed and set to null in onStop, so requests started outside that
     * window are not added to it and are not cancelled with it.
     */
    private CompositeDisposable disposables;

    /**
     * Holds one PurchasedAccordionItem per hierarchy type, sorted by comparator, and is always
     * read and written while synchronized on this fragment.
     */
    private List accordionItems;
    private SeriesChildCategoryComparator comparator;
    /**
     * Holds total_count from the most recent meta response; it starts at -1 until the first
     * response arrives.
     */
    private int totalCount = -1;
    // Per category key: {total count, fetched count}
    private final Map fetchedCounts = new HashMap<>();

    /**
     * Concrete accordion type for purchased episodes; the accordion loops cast each entry in
     * accordionItems to this class.
     */
    private static class PurchasedAccordionItem extends AccordionItem<PurchasedEpisode> {
    }

    /**
     * Tells the parent that there is nothing to show; used when no rights are found, a first page
     * is empty or fails, or a meta request fails.
     */
    private void notifyParentEmpty() {
        Fragment parent = getParentFragment();
        if (parent instanceof PurchasedEpisodeListListener) {
            ((PurchasedEpisodeListListener) parent).onEpisodesEmpty();
        }
    }

    /**
     * Builds the body for one page of entitled episode metas in the given series and category.
     * Each page holds up to 40 items, and the page number is sent as a string. If a put throws,
     * the error is printed and the partly filled object is still returned.
     */
    private JSONObject buildMetaParams(int seriesId, int categoryId, String order, int page) {
        final JSONObject params = new JSONObject();
        final JSONArray sorts = new JSONArray();
        try {
            final JSONObject condition = new JSONObject();
            condition.put("meta_schema_id", 9);
            condition.put("is_entitled", true);
            condition.put("values.series_meta", seriesId);
            condition.put("values.video_categories", categoryId);
            params.put("condition", condition);
            params.put("with_right_metas", true);
            params.put("datasource", "decorator");
            final JSONObject sort = new JSONObject();
            // The same order value fills both the sort and id_in_schema keys of the single sort
            // entry.
            sort.put("sort", order);
            sort.put("id_in_schema", order);
            sorts.put(sort);
            params.put("sort", sorts);
            params.put("page", Integer.toString(page));
            params.put("limit", 40);
            params.put("with_total_count", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Gathers the distinct right ids over every right meta of every episode; the set removes
     * duplicates when episodes share a right. Each entry must be an EpisodeMeta, or the cast
     * throws.
     */
    private static Set collectRightIds(List episodes) {
        final Set rights = new HashSet<>();
        for (Object obj : episodes) {
            final EpisodeMeta episode = (EpisodeMeta) obj;
            for (RightMeta right : episode.rightMetas.getRightMetas()) {
                rights.add(right.right_id);
            }
        }
        return rights;
    }

    /**
     * Looks up the user's entitlements for the rights of one page of episodes, wraps each episode
     * as a PurchasedEpisode and hands the list to onEpisodesLoaded on the main thread. With no
     * right ids at all, no request is made and the parent is told the list is empty.
     */
    private void fetchEntitlements(final List episodes, final HierarchyType type, final int categoryId, final int page) {
        Log.i(TAG, "fetchEntitlements : " + episodes.size());
        final Set rights = collectRightIds(episodes);
        if (rights.isEmpty()) {
            notifyParentEmpty();
            return;
        }
        // The flatMap turns the entitlement response into a single list emission, so the
        // subscriber runs once per page; errors go to onFetchError with the page so that only a
        // first-page failure empties the screen.
        final Disposable worker = ((Observable<EntitlementsEntity>) UsersApi.getEntitlementsByRights(rights))
                .doOnComplete(PurchasedEpisodeListFragment::logEntitlementsComplete)
                .doOnError(it -> logEntitlementsError((Throwable) it))
                .doOnNext(PurchasedEpisodeListFragment::logEntitlementsNext)
                .flatMap(it -> buildEntitlementsSource(episodes, it))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> onEpisodesLoaded(type, categoryId, page, it), it -> onFetchError(page, it));
        // The subscription is tracked only while the composite exists, so onStop or a new
        // showHierarchyTypes call can cancel it.
        if (disposables != null) {
            disposables.add(worker);
        }
    }

    private static void logEntitlementsNext(EntitlementsEntity it) {
        Log.debug(TAG, "getEntitlements-doOnNext");
    }

    /**
     * Every entitlement element is offered to every episode through withEntitlement, which is left
     * to decide which ones apply. The loop costs episodes times entitlements calls. One list with
     * one wrapper per input episode, in input order, is emitted, followed by completion.
     */
    private static void emitPurchasedEpisodes(EntitlementsEntity entitlementsEntity, List episodes, ObservableEmitter<List> emitter) {
        final List result = new ArrayList<>();
        final List elements = entitlementsEntity.getElements();
        for (Object obj : episodes) {
            final EpisodeMeta episode = (EpisodeMeta) obj;
            final PurchasedEpisode purchased = new PurchasedEpisode(episode);
            for (Object element : elements) {
                final EntitlementEntity entitlement = (EntitlementEntity) element;
                purchased.withEntitlement(entitlement);
            }
            result.add(purchased);
        }
        emitter.onNext(result);
        emitter.onComplete();
    }

    /**
     * Wraps emitPurchasedEpisodes in an Observable so that it fits the flatMap in
     * fetchEntitlements.
     */
    private static ObservableSource<List> buildEntitlementsSource(List episodes, EntitlementsEntity entitlementsEntity) {
        return Observable.create(it -> emitPurchasedEpisodes(entitlementsEntity, episodes, it));
    }

    /**
     * Adds a loaded page under its category and decides whether to ask for the next page. Example:
     * total 100 with a page size of 40 stores {100,40}, requests page 2, stores {100,80}, requests
     * page 3, and stops at {100,100}. An empty page 1 tells the parent there is nothing to show,
     * and an empty later page just ends the paging.
     */
    private void onEpisodesLoaded(HierarchyType type, int categoryId, int page, List episodes) {
        if (!episodes.isEmpty()) {
            insertEpisodes(type, episodes);
            final int[] counts = (int[]) fetchedCounts.get(type.key);
            int currentTotal;
            int fetched;
            if (counts != null && counts.length == 2) {
                // When the shared totalCount is 0, the total saved earlier for this category is
                // used in its place.
                currentTotal = totalCount == 0 ? counts[0] : totalCount;
                fetched = episodes.size() + counts[1];
            } else {
                currentTotal = totalCount;
                fetched = episodes.size();
            }
            // Saves the running {total, fetched} pair under the category key, which the next page
            // of the same category reads.
            fetchedCounts.put(type.key, new int[]{currentTotal, fetched});
            // Request the next page until all episodes of the category are fetched
            if (fetched < currentTotal) {
                fetchMeta(type, categoryId, page + 1);
            }
        } else if (page == 1) {
            notifyParentEmpty();
        }
    }

    /**
     * Only a failure on page 1 clears the screen; a failure on a later page leaves the episodes
     * already shown and stops paging for that category.
     */
    private void onFetchError(int page, Throwable it) {
        if (page == 1) {
            notifyParentEmpty();
        }
    }

    private static void logEntitlementsComplete() {
        Log.debug(TAG, "getEntitlements-onComplete");
    }

    private static void logEntitlementsError(Throwable it) {
        Log.d(TAG, "getEntitlements-onError e:".concat(String.valueOf(it)));
    }

    private static void logMetaComplete() {
        Log.debug(TAG, "requestMeta-onComplete");
    }

    private static void logMetaError(Throwable it) {
        Log.d(TAG, "requestMeta-onError e:".concat(String.valueOf(it)));
    }

    private static void logMetaNext(Api.MetasResponse it) {
        Log.debug(TAG, "requestMeta-onNext");
    }

    /**
     * Records the page's total_count, gives all returned metas to DataManager, keeps only the
     * EpisodeMeta entries and checks their entitlements. A page with no episodes is passed on as
     * an empty list, which makes insertEpisodes remove the category's title row.
     */
    private void onMetaResponse(HierarchyType type, int categoryId, int page, Api.MetasResponse response) {
        setTotalCount(response.total_count);
        DataManager.getInstance().addPurchasedMetas(response.getMetas());
        final List episodes = filterEpisodeMetas(response.getMetas());
        if (!episodes.isEmpty()) {
            fetchEntitlements(episodes, type, categoryId, page);
        } else {
            insertEpisodes(type, Collections.emptyList());
        }
    }

    private void onMetaError(Throwable it) {
        notifyParentEmpty();
    }

    /**
     * Requests one page of metas for a category and continues in onMetaResponse on the main
     * thread. It does nothing while params is null; a request error tells the parent the list is
     * empty, whatever the page.
     */
    private void fetchMeta(final HierarchyType type, final int categoryId, final int page) {
        Log.i(TAG, "fetchMeta");
        if (params == null) {
            return;
        }
        final JSONObject body = buildMetaParams(params.getSeriesMeta().metaId, categoryId, params.getOrder(), page);
        Log.i(TAG, "params=" + body);
        final Disposable worker = MetaApi.requestMetas(body, false)
                .doOnComplete(PurchasedEpisodeListFragment::logMetaComplete)
                .doOnError(PurchasedEpisodeListFragment::logMetaError)
                .doOnNext(PurchasedEpisodeListFragment::logMetaNext)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> onMetaResponse(type, categoryId, page, it), it -> onMetaError(it));
        if (disposables != null) {
            disposables.add(worker);
        }
    }

    /**
     * Looks up the attributes of a hierarchy type; the first genre's attribute id becomes the
     * category id for the type's first meta page.
     */
    private void fetchAttribute(final HierarchyType type) {
        final Disposable worker = AttributesApi.fetchAttributes(type.key)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> onAttributesResponse(type, it), PurchasedEpisodeListFragment::logAttributeError);
        if (disposables != null) {
            disposables.add(worker);
        }
    }

    /**
     * Looks up local download contents by asset id and vod type; an asset with no record counts as
     * not downloading.
     */
    private boolean isDownloading(String id, boolean isStore) {
        final DownloadContents contents = DownloadUtil.findDownloadContentsByAsset(id, Utils.toVodType(isStore));
        if (contents == null) {
            return false;
        }
        return contents.isDownloading();
    }

    /**
     * A null genre list is treated as empty; with no genres the type loads no episodes and its
     * title row stays as it is.
     */
    private void onAttributesResponse(HierarchyType type, AttributesResponse response) {
        final List genres = CollectionUtils.nullToEmpty(response.genresList);
        if (!genres.isEmpty()) {
            fetchMeta(type, ((Genres) genres.get(0)).attribute_id, 1);
        } else {
            Log.d(TAG, "fetchAttribute:Attributes\u304c\u7a7a");
        }
    }

    private static void logAttributeError(Throwable it) {
        Log.d(TAG, "fetchAttribute-onError e:".concat(String.valueOf(it)));
    }

    /**
     * Dismisses the network warning dialog and then asks a BaseFragment parent to reload; the
     * start id is not used.
     */
    private void onDialogDismissed(DialogInterface dialog, int startId) {
        dialog.dismiss();
        final Fragment parent = getParentFragment();
        if (parent instanceof BaseFragment) {
            ((BaseFragment) parent).reload();
        }
    }

    /**
     * Sends button event 709 with the retry button's text and then asks the parent to reload
     * through the listener interface.
     */
    private void onRetryClick(View it) {
        onButtonEvent(709, binding.simpleButton.getText(), null);
        notifyParentReload();
    }

    /**
     * Puts params in the arguments under "episodes_params", the key that onCreate reads back, so
     * they survive recreation of the fragment.
     */
    public static PurchasedEpisodeListFragment newInstance(PurchasedEpisodeListParams params) {
        final PurchasedEpisodeListFragment fragment = new PurchasedEpisodeListFragment();
        final Bundle args = new Bundle();
        args.putSerializable("episodes_params", params);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Registers both the download and the delete listeners; onStop removes the same pair. With no
     * manager, no download callbacks arrive.
     */
    private void registerDownloadListeners() {
        final DownloadDataManager manager = Application.getDownloadDataManager();
        if (manager != null) {
            manager.addListener(this);
            manager.addDeleteVideoListener(this);
        }
    }

    /**
     * Chooses which hierarchy types to show. With seasons, the selected type is the one in params
     * or else the first one: a positive id keeps only the types whose seasonIds contain that id,
     * -10 shows the other hierarchy types, and any other id shows nothing. Without seasons, every
     * type is shown.
     */
    private void loadHierarchy() {
        if (params == null) {
            return;
        }
        final SeriesMeta series = params.getSeriesMeta();
        final List hierarchies = series.getHierarchyTypes();
        if (hierarchies == null || hierarchies.isEmpty()) {
            return;
        }
        if (!series.seasons.isEmpty()) {
            final HierarchyType selected = (params == null || params.getHierarchyType() == null) ? (HierarchyType) hierarchies.get(0) : params.getHierarchyType();
            if (selected.id > 0) {
                final List filtered = new ArrayList<>();
                // This loop reads the hierarchyTypes field directly, while the null and empty
                // check above used getHierarchyTypes().
                for (Object obj : series.hierarchyTypes) {
                    final HierarchyType type = (HierarchyType) obj;
                    if (type.seasonIds != null && type.seasonIds.contains(selected.id)) {
                        filtered.add(type);
                    }
                }
                showHierarchyTypes(filtered);
            } else if (selected.id == -10) {
                showHierarchyTypes(series.getOtherHierarchyTypes());
            }
        } else {
            showHierarchyTypes(hierarchies);
        }
    }

    private void setTotalCount(int count) {
        totalCount = count;
    }

    /**
     * Item clicks are passed on unchanged to the parent when it implements CommonClickListener;
     * otherwise they are dropped.
     */
    @Override
    public void onItemClicked(Object item, EventTrackingParams params) {
        final Fragment parent = getParentFragment();
        if (parent instanceof CommonClickListener) {
            ((CommonClickListener) parent).onItemClicked(item, params);
        }
    }

    /**
     * Rebuilds the sections for the given types. Clearing the disposables first cancels pending
     * requests of an earlier load, so their late results cannot be inserted into the new rows.
     */
    private void showHierarchyTypes(List types) {
        if (disposables != null) {
            disposables.clear();
        }
        final int size = types.size();
        synchronized (this) {
            accordionItems = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                final HierarchyType type = (HierarchyType) types.get(i);
                final CategoryTitle title = new CategoryTitle(type.name, type.key);
                final AccordionItem item = new PurchasedAccordionItem();
                item.categoryTitle = title;
                accordionItems.add(item);
            }
            // The comparator depends on the default-caption preference, so the order of the
            // sections follows that setting.
            comparator = new SeriesChildCategoryComparator(PreferenceUtil.isDefaultCaption(getContext()));
            Collections.sort(accordionItems, comparator);
            // Every section starts open, and its title row is added to the adapter in sorted order
            // before any episodes arrive.
            for (Object obj : accordionItems) {
                final AccordionItem item = (PurchasedAccordionItem) obj;
                item.categoryTitle.isOpen = true;
                adapter.addItem(item.categoryTitle);
            }
        }
        // Clearing the counts before the fetches start makes paging for each type begin again from
        // zero.
        fetchedCounts.clear();
        for (int i = 0; i < size; i++) {
            fetchAttribute((HierarchyType) types.get(i));
        }
    }

    /**
     * Wires the adapter and layout manager; it does nothing without a context, which leaves
     * adapter null.
     */
    private void setupViews() {
        if (getContext() == null) {
            return;
        }
        adapter = new DetailRecyclerAdapter(getContext());
        adapter.setCommonClickListener(this);
        adapter.setDownloadClickListener(this);
        adapter.setListStateChangeListener(this);
        adapter.setFaEventListener(this);
        adapter.setListMode(1);
        binding.epViewList.setAdapter(adapter);
        binding.epViewList.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        // The retry click is set on the root of the simple button's binding, while onRetryClick
        // reads the text from the binding itself.
        binding.simpleButton.getRoot().setOnClickListener(PurchasedEpisodeListFragment.this::onRetryClick);
    }

    /**
     * Hands the item to TopActivity.startDownload; under any other activity nothing happens.
     */
    private void openTopDetail(Meta item) {
        final FragmentActivity activity = getActivity();
        if (activity instanceof TopActivity) {
            ((TopActivity) activity).startDownload(item, null);
        }
    }

    @Override
    public void onButtonEvent(int reactiveId, String params, Object extra) {
        sendButtonEvent(reactiveId, params, extra);
    }

    private void notifyParentReload() {
        final Fragment parent = getParentFragment();
        if (parent instanceof PurchasedEpisodeListListener) {
            ((PurchasedEpisodeListListener) parent).onReload();
        }
    }

    /**
     * Keeps only EpisodeMeta entries, so other meta types in a response are dropped; a null list
     * gives an empty result.
     */
    private static List filterEpisodeMetas(List metas) {
        final List episodes = new ArrayList<>();
        if (metas == null) {
            return episodes;
        }
        for (Object obj : metas) {
            if (obj instanceof EpisodeMeta) {
                episodes.add((EpisodeMeta) obj);
            }
        }
        return episodes;
    }

    private void unregisterDownloadListeners() {
        final DownloadDataManager manager = Application.getDownloadDataManager();
        if (manager != null) {
            manager.removeListener(this);
            manager.removeDeleteVideoListener(this);
        }
    }

    /**
     * Rebinds the row for a rec or asset id; an id not in the adapter (-1) or a missing adapter is
     * ignored.
     */
    private void refreshItem(String recID) {
        if (adapter != null) {
            final int position = adapter.getItemPosition(recID);
            if (position == -1) {
                return;
            }
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Places a page of episodes under the matching category. Example: a title at row 3 that
     * already has 40 episodes gets the next page inserted from row 44, and the page is then
     * appended to item.items. An empty list removes the title row instead and leaves item.items
     * unchanged. Episodes are only inserted into the adapter while the section is open, but they
     * are always kept in item.items for a later expand.
     */
    synchronized private void insertEpisodes(HierarchyType type, List episodes) {
        final int size = accordionItems.size();
        for (int i = 0; i < size; i++) {
            final AccordionItem item = (PurchasedAccordionItem) accordionItems.get(i);
            final String category = item.categoryTitle.hierarchyType;
            if (!category.equals(type.key)) {
                continue;
            }
            final int savedMetaSize = item.items == null ? 0 : item.items.size();
            final CategoryTitle title = item.categoryTitle;
            final int categoryIndex = adapter.indexOfItem(title);
            if (episodes.isEmpty()) {
                adapter.removeItemAt(categoryIndex);
                adapter.notifyItemChanged(categoryIndex);
                return;
            }
            Log.debug(TAG, "\u5b50\u8981\u7d20\u633f\u5165 index:" + categoryIndex + ", name:" + title.name + ", savedMetaSize:" + savedMetaSize);
            // A negative index means the title row is not in the adapter; the episodes are still
            // stored in item.items.
            if (categoryIndex < 0) {
                Log.warn(TAG, "\u30bf\u30a4\u30c8\u30eb\u884c\u304c\u30bb\u30c3\u30c8\u3055\u308c\u3066\u3044\u306a\u3044");
            } else if (title.isOpen) {
                final int startIndex = (savedMetaSize == 0 ? 0 : savedMetaSize) + categoryIndex + 1;
                adapter.addItemsAt(startIndex, episodes);
                adapter.notifyItemRangeInserted(startIndex, episodes.size());
            }
            if (savedMetaSize == 0) {
                item.items = episodes;
            } else {
                item.items.addAll(savedMetaSize, episodes);
            }
            return;
        }
    }

    /**
     * Called by EventBus on the main thread while the fragment is registered between onStart and
     * onStop; it updates the bottom padding after the bottom controller's visibility changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomControllerVisibleChanged(BottomControllerVisibleEvent event) {
        if (binding == null) {
            return;
        }
        binding.getRoot().setPadding(0, 0, 0, getBottomPadding());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null && args.containsKey("episodes_params")) {
            params = (PurchasedEpisodeListParams) args.getSerializable("episodes_params");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPurchasedEpisodeListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * A new CompositeDisposable is created on each start, since onStop disposes of the previous
     * one and a disposed composite cannot be reused.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        EventBus.getDefault().register(this);
        disposables = new CompositeDisposable();
        registerDownloadListeners();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
        EventBus.getDefault().unregister(this);
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        unregisterDownloadListeners();
    }

    /**
     * The adapter must exist before loadHierarchy, because showHierarchyTypes adds title rows to
     * it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "onViewCreated");
        setupViews();
        loadHierarchy();
    }

    /**
     * Not marked as an override; it only rebinds the row of the given id.
     */
    public void onDownloadItemChanged(String recId) {
        refreshItem(recId);
    }

    @Override
    public void onDownloadTaskQueued(DownloadTaskResponse task) {
        Log.i(TAG, "onCancel : response=".concat(String.valueOf(task)));
        refreshItem(task.getAssetId());
    }

    @Override
    public void onDownloadTaskStateChanged(DownloadTaskResponse task) {
        Log.i(TAG, "onAdd : response=".concat(String.valueOf(task)));
        refreshItem(task.getAssetId());
    }

    /**
     * Expands or collapses one section. index tracks the row just before the current section: it
     * starts at -1 and for each earlier section adds 1 for the title plus its item count when
     * open; entries whose items are null are not counted. Example: an earlier open section with 5
     * items gives index 5, so the clicked title is row 6 and its episodes start at row 7.
     */
    @Override
    public void onStateChanged(CategoryTitle title, boolean isOpen) {
        if (title == null || title.name == null || adapter == null) {
            return;
        }
        Log.debug(TAG, "onListTitleClicked name:" + title.name + ", isOpen:" + isOpen);
        synchronized (this) {
            if (accordionItems == null) {
                return;
            }
            int index = -1;
            for (Object obj2 : accordionItems) {
                final AccordionItem item = (PurchasedAccordionItem) obj2;
                if (item == null || item.items == null || item.categoryTitle == null || item.categoryTitle.name == null) {
                    continue;
                }
                final int itemCount = item.items.size();
                if (!item.categoryTitle.name.equals(title.name)) {
                    index++;
                    Log.i(TAG, "\u9078\u629e\u5916\u8981\u7d20 isOpen:" + item.categoryTitle.isOpen + ", \u958b\u59cb\u4f4d\u7f6e:" + index + ", \u8981\u7d20\u6570:" + itemCount + ", name:" + item.categoryTitle.name);
                    if (item.categoryTitle.isOpen) {
                        index += itemCount;
                    }
                    continue;
                } else if (!item.categoryTitle.isOpen == isOpen) {
                    item.categoryTitle.isOpen = isOpen;
                    final int categoryIndex = index + 1;
                    // The title row is removed and added again so that the adapter holds the title
                    // with its new open state.
                    adapter.removeItemAt(categoryIndex);
                    adapter.addItemAt(categoryIndex, item.categoryTitle);
                    adapter.notifyItemChanged(categoryIndex);
                    final int startIndex = index + 2;
                    Log.i(TAG, "\u9078\u629e\u8981\u7d20 isOpen:" + item.categoryTitle.isOpen + ", \u958b\u59cb\u4f4d\u7f6e:" + categoryIndex + ", \u8981\u7d20\u6570:" + itemCount);
                    if (isOpen) {
                        // If the list is shorter than the insert position, the title has flipped
                        // but no rows are added.
                        if (adapter.getItemCount() < startIndex) {
                            return;
                        }
                        adapter.addItemsAt(startIndex, item.items);
                        adapter.notifyItemRangeInserted(startIndex, itemCount);
                    } else {
                        // Example: title at row 6 with 5 items gives endIndex 11; the loop runs
                        // for i from 7 to 11, removing row 7 five times. Nothing is removed unless
                        // the adapter has more than endIndex rows.
                        final int endIndex = categoryIndex + itemCount;
                        if (adapter.getItemCount() <= endIndex) {
                            return;
                        }
                        int i = startIndex;
                        while (i <= endIndex) {
                            adapter.removeItemAt(startIndex);
                            i++;
                        }
                        adapter.notifyItemRangeRemoved(startIndex, itemCount);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onDownloadCheckCompleted(DownloadCheckResult downloadCheckResult) {
        if (getActivity() instanceof TopActivity) {
            ((TopActivity) getActivity()).onDownloadCheckError(downloadCheckResult, null);
        }
    }

    @Override
    public void onDownloadAvailabilityChecked(DownloadTaskRequest request, DownloadCheckAvailabilityResult downloadCheckAvailabilityResult) {
        final FragmentActivity activity = getActivity();
        if (activity instanceof TopActivity) {
            ((TopActivity) activity).showDownloadConfirmDialog(request, downloadCheckAvailabilityResult);
        }
    }

    /**
     * Copies the series description and sentence onto an episode and logs the analytics event. If
     * a network warning dialog is shown, it stops there; otherwise an asset that is still
     * downloading goes to onDownloadRequested and any other one to TopActivity.startDownload.
     */
    @Override
    public void onDownloadCancelled(Meta item) {
        if (params != null) {
            final Meta parent = params.getSeriesMeta();
            if (item instanceof EpisodeMeta && parent != null) {
                final EpisodeMeta episode = (EpisodeMeta) item;
                episode.setParentDescription(parent.description);
                episode.setParentSentence(parent.sentence);
            }
        }
        onModelSelected(item);
        if (Utils.showNetworkWarningDialog(getActivity(), PurchasedEpisodeListFragment.this::onDialogDismissed)) {
            return;
        }
        if (isDownloading(item.getAssetId(), item.isStore())) {
            onDownloadRequested(item);
        } else {
            openTopDetail(item);
        }
    }

    /**
     * Builds the analytics bundle from the model, adding the screen name, the default download
     * quality when a context exists, and a service name chosen by isStoreMode, then logs it under
     * a string resource name. A null model logs nothing.
     */
    @Override
    public void onModelSelected(BaseModel model) {
        if (model == null) {
            return;
        }
        Bundle params = model.getFirebaseAnalyticsParams();
        params.putString("screen_name", getScreenName());
        if (getContext() != null) {
            params.putString("video_quality", PlayerSettingsManager.getInstance().getDefaultDownloadQualityItem(getContext()).title);
        }
        params.putString("service_name", isStoreMode() ? "HuluStore" : "Hulu");
        FAEventManager.logEvent(getString(2131821136), params);
    }

    /**
     * Logs the analytics event, then lets TopActivity show its delete dialog for the item.
     */
    @Override
    public void onDownloadRequested(Meta item) {
        onModelSelected(item);
        final FragmentActivity activity = getActivity();
        if (activity instanceof TopActivity) {
            ((TopActivity) activity).showDeleteDialog(item, null);
        }
    }

    @Override
    public void onDownloadPaused(Meta item) {
        onModelSelected(item);
        final FragmentActivity activity = getActivity();
        if (activity instanceof TopActivity) {
            ((TopActivity) activity).showDownloadPausedMenu(item, null);
        }
    }

    /**
     * Sends the value from getRating as progress in a DownloadDataReceiver payload to
     * notifyItemChanged, so that the adapter can update the row partially; rows not in the list
     * are skipped.
     */
    @Override
    public void onDownloadTaskStarted(DownloadTaskResponse task) {
        if (adapter == null) {
            return;
        }
        final String assetId = task.getAssetId();
        final int position = adapter.getItemPosition(assetId);
        if (position == -1) {
            return;
        }
        final double progress = task.getRating();
        adapter.notifyItemChanged(position, new DownloadDataReceiver(assetId, progress));
    }

    public void onDownloadTaskFinished(DownloadTaskResponse task) {
        Log.i(TAG, "onComplete : response=".concat(String.valueOf(task)));
        refreshItem(task.getAssetId());
    }

    @Override
    public void onDownloadTaskResumed(DownloadTaskResponse task) {
    }

    /**
     * Starts offline playback only when local contents exist for the asset and can play offline;
     * otherwise it only logs.
     */
    @Override
    public void onDownloadDeleted(Meta item) {
        onModelSelected(item);
        final DownloadContents contents = DownloadUtil.findDownloadContentsByAsset(item.getAssetId(), Utils.toVodType(item.isStore()));
        if (contents == null || !contents.canPlayOffline()) {
            Log.d(TAG, "Downloaded video is not available");
            return;
        }
        startPlayback(new EpisodeInstantiateParams(item.metaId, item.isTVODLive));
    }

    /**
     * Opens the episode, playing, through the pager that holds this screen.
     */
    private void startPlayback(EpisodeInstantiateParams params) {
        // Walks up the parent chain to the nearest PagerItemFragment; if there is none, the
        // episode is not opened.
        for (Fragment parent = getParentFragment(); parent != null; parent = parent.getParentFragment()) {
            if (parent instanceof PagerItemFragment) {
                ((PagerItemFragment) parent).openEpisodeParams(params);
                return;
            }
        }
    }

    @Override
    public void onVideoDeleteStarted(String recId) {
    }

    /**
     * Shows a removal toast, then rebinds the deleted item's row.
     */
    @Override
    public void onVideoDeleteFinished(String recId) {
        showCustomToast(CustomToast.newInstance("remove", getString(2131822039)));
        refreshItem(recId);
    }

    @Override
    public void onDownloadTaskProgress(DownloadTaskResponse task) {
        Log.i(TAG, "onStarted : response=".concat(String.valueOf(task)));
    }

    @Override
    public void onDownloadTaskCompleted(DownloadTaskResponse task) {
    }

    @Override
    public void onDownloadTaskUpdated(DownloadTaskResponse task) {
        Log.i(TAG, "onError : response=".concat(String.valueOf(task)));
        refreshItem(task.getAssetId());
    }

    @Override
    public void onDownloadTaskCancelled(DownloadTaskResponse task) {
        Log.i(TAG, "onStartDownload : response=".concat(String.valueOf(task)));
        refreshItem(task.getAssetId());
    }

    @Override
    public void onDownloadTaskRemoved(DownloadTaskResponse task) {
        Log.i(TAG, "onRequested : response=".concat(String.valueOf(task)));
        refreshItem(task.getAssetId());
    }

    @Override
    public void onDownloadTaskFailed(DownloadTaskResponse task) {
        Log.i(TAG, "onFailed : response=".concat(String.valueOf(task)));
        refreshItem(task.getAssetId());
    }

    /**
     * Scrolls the list back to the top on reselect; it returns false only when there is no view
     * yet.
     */
    @Override
    public boolean canReselect() {
        if (binding != null) {
            binding.epViewList.scrollToPosition(0);
            return true;
        }
        return false;
    }

    /**
     * Uses the screen name of a PurchasedEpisodeListTopFragment parent so that analytics events
     * report that screen.
     */
    @Override
    public String getScreenName() {
        final Fragment parent = getParentFragment();
        if (parent instanceof PurchasedEpisodeListTopFragment) {
            return ((PurchasedEpisodeListTopFragment) parent).getScreenName();
        }
        return super.getScreenName();
    }

    /**
     * Swaps in new params and rebuilds the sections. The adapter rows are cleared first so that
     * the title rows of the earlier load do not remain.
     */
    void setParams(PurchasedEpisodeListParams params) {
        if (adapter != null) {
            adapter.clearAndNotify();
        }
        this.params = params;
        loadHierarchy();
    }
}

/*
 * Shows the people of a series (cast, directors, authors, scriptwriters and producers) as
 * focusable lists in a scroll view, beside a paged grid of the series metas linked to the person
 * picked. onCreateView fills the header from the Meta passed in the arguments and builds the lists
 * through setupCastLists. That call marks the first person and requests page 1. Unless the meta is
 * TVOD live while TVOD is off, it also attaches a child grid fragment and a row indicator column.
 * Requests run on an io thread and land on the main thread in onFetchSuccess, which keeps only
 * answers for the current peopleId and appends them to the shared adapter. Grid callbacks update
 * the detail panel and indicator and ask for the next page near the end, while dispatchKeyEvent
 * and onBackPressed move focus between the lists and the grid using the stored view tags.
 */
package jp.obnovio.android.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.TagListAdapter;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.LayoutUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.common.SoundEffectEnable;
import jp.obnovio.android.databinding.FragmentCastListBinding;
import jp.obnovio.android.databinding.ItemCastBinding;
import jp.obnovio.android.databinding.ViewCastListBinding;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentFocusInterface;
import jp.obnovio.android.interfaces.FragmentFocusUtils;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.interfaces.ScreenTransition;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.model.Attribute;
import jp.obnovio.android.model.ContentDetailEntity;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PageInfo;
import jp.obnovio.android.model.PageName;
import jp.obnovio.android.model.PriceData;
import jp.obnovio.android.model.Ranking;
import jp.obnovio.android.model.SchemeId;
import jp.obnovio.android.model.SentencesLayoutInfo;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.ui.presenter.TileCardPresenter;
import jp.obnovio.android.ui.presenter.VerticalGridPresenterFactory;
import jp.obnovio.android.ui.viewmodel.DetailHeaderViewModel;
import jp.obnovio.android.widget.TagListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registers itself as the listener of its own child grid fragment, so grid selection, click and
 * key-up callbacks come back to the methods below.
 */
public class CastListFragment extends BaseFragment implements jp.obnovio.android.ui.fragment.DetailGridFragment.DetailGridFragmentListener, FragmentKeyDispatcher, FragmentFocusInterface, FragmentBackPressedDelegator {
    private static final String TAG = "CastListFragment";
    // Focus id marking the first and last item of a cast list
    private static final int EDGE_FOCUS_ID = 999;
    /**
     * Tag of the last item of the list built last; only that item keeps EDGE_FOCUS_ID as its down
     * target, because each new last item clears the previous one.
     */
    private String lastItemTag;
    /**
     * True when the series is TVOD live but TVOD is disabled: no grid, indicators, detail panel or
     * click handling are set up, and items are not marked selected.
     */
    private boolean isTvodLiveRestricted;
    private FragmentCastListBinding binding;
    private DetailHeaderViewModel headerViewModel;
    private DetailGridFragment gridFragment;
    private VerticalGridPresenter gridPresenter;
    private ArrayObjectAdapter adapter;
    private TagListAdapter headerTagAdapter;
    private TagListAdapter detailTagAdapter;
    private Meta meta;
    private Meta selectedMeta;
    /**
     * Every meta received for the current person, duplicates by metaId removed; null until the
     * first page arrives, and read by onItemSelected to find the first row.
     */
    protected List metas;
    /**
     * Person whose metas are wanted now; answers carrying another id are dropped. It is 0 after a
     * reset and stays 0 when the series lists nobody.
     */
    private int peopleId;
    /**
     * Tag of the cast item that last had focus; focus returns here from the grid, and the up/down
     * edge checks read it.
     */
    private String focusedTag;
    /**
     * Tag of the second cast item in build order; pressing up from it scrolls the list back to the
     * top.
     */
    private String scrollTopTag;
    /**
     * Tag of the cast item shown as selected, so selectCastView can unmark it when another is
     * picked.
     */
    private String selectedTag;
    private String firstItemTag;
    /**
     * Lets setupCastList mark the first person only once; resetState does not clear it, so it
     * holds for the fragment's lifetime.
     */
    private boolean isFirstSelection = true;
    /**
     * Total hits for the current person; -1 means unknown, which makes fetchMetas ask for the
     * total again.
     */
    private int totalCount = -1;
    /**
     * Person whose metas were last received; a click on that same person does not reload.
     */
    private int loadedPeopleId = -1;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    private final Handler handler = new Handler();

    /**
     * Resets the grid and paging state so the next fetchMetas starts again at page 1 and reads a
     * new total.
     */
    private void clearItems() {
        ArrayObjectAdapter arrayObjectAdapter = this.adapter;
        if (arrayObjectAdapter != null) {
            arrayObjectAdapter.clear();
        }
        this.totalCount = -1;
        setupIndicators(-1);
        this.metas = null;
        // Nothing is loaded once the grid is cleared, so clicking the person loaded last fetches again.
        this.loadedPeopleId = -1;
    }

    /**
     * Builds the search body, for example
     * {"condition":{"meta_schema_id":[..],"values.r_people":42},"sort":[{..}],"app_id":5,...},
     * with "values.is_kids" added when the preference is enabled.
     */
    private JSONObject createRequestBody(int peopleId) throws JSONException {
        JSONObject condition = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject emptySort = new JSONObject();
        JSONArray sort = new JSONArray();
        if (DataManager.getInstance().isPreferenceEnabled()) {
            condition.put("values.is_kids", true);
        }
        // The sort setting may give no option; an empty object keeps the sort array at exactly one
        // element.
        JSONObject sortCondition = DataManager.getInstance().getSortSetting().getOption();
        if (sortCondition == null) {
            sortCondition = emptySort;
        }
        sort.put(sortCondition);
        JSONArray schemaIds = new JSONArray();
        // The set of schema ids depends on whether TVOD is enabled (see getSchemeIds).
        for (SchemeId schemeId : getSchemeIds()) {
            schemaIds.put(schemeId.value);
        }
        condition.put("meta_schema_id", schemaIds);
        condition.put("values.r_people", peopleId);
        if (DataManager.getInstance().getCurrentUserProfile() != null && DataManager.getInstance().isPreferenceEnabled()) {
            condition.put("values.is_kids", true);
        }
        body.put("device_code", HuluUtils.getPageSizeLimit());
        body.put("app_id", 5);
        body.put("sort", sort);
        body.put("condition", condition);
        return body;
    }

    /**
     * Requests the next page of 30 for a person, unless every item is already loaded. The progress
     * indicator is shown before subscribing and hidden on success, on error, or when the body
     * cannot be built.
     */
    private void fetchMetas(int peopleId) {
        if (isAllLoaded()) {
            return;
        }
        try {
            JSONObject body = createRequestBody(peopleId);
            showProgress();
            // The page number comes from the adapter size and the third argument is true only
            // while the total is unknown. peopleId is captured so onFetchSuccess can tell stale
            // answers apart.
            MetaApi.fetch(30, getNextPage(), this.totalCount == -1, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> onFetchSuccess(peopleId, response), throwable -> onFetchError(throwable));
        } catch (JSONException e) {
            hideProgress();
        }
    }

    /**
     * Creates the grid adapter on first use and reuses it afterwards. Meta items and String items,
     * such as the "Progress" marker that getInsertPosition looks for, share one card presenter.
     */
    private ArrayObjectAdapter getAdapter() {
        if (this.adapter == null) {
            ClassPresenterSelector classPresenterSelector = new ClassPresenterSelector();
            TileCardPresenter presenter = new TileCardPresenter();
            classPresenterSelector.addClassPresenter(Meta.class, presenter);
            classPresenterSelector.addClassPresenter(String.class, presenter);
            this.adapter = new ArrayObjectAdapter(classPresenterSelector);
        }
        return this.adapter;
    }

    // Position of the progress item, or the end of the adapter when there is none
    private int getInsertPosition(ArrayObjectAdapter arrayObjectAdapter) {
        if (arrayObjectAdapter != null) {
            int position = arrayObjectAdapter.indexOf("Progress");
            return position < 0 ? arrayObjectAdapter.size() : position;
        }
        return 0;
    }

    /**
     * Returns the id of the first attribute in the first non-empty list, checked in the order
     * casts, directors, authors, scriptwriters, producers, or 0 when all are null or empty.
     * Example: no casts and directors [42, 57] gives 42.
     */
    private static int getFirstPeopleId(SeriesMeta seriesMeta) {
        for (List list : Arrays.asList(new List[]{seriesMeta.casts, seriesMeta.filmDirectors, seriesMeta.authors,
                seriesMeta.scriptwriters, seriesMeta.producers})) {
            if (list != null && !list.isEmpty()) {
                return ((Attribute) list.get(0)).id;
            }
        }
        return 0;
    }

    /**
     * Page number derived from the loaded count: 0 items gives page 1, 30 gives 2, and 45 also
     * gives 2 because 45 / 30 is 1.
     */
    private int getNextPage() {
        ArrayObjectAdapter arrayObjectAdapter = this.adapter;
        if (arrayObjectAdapter != null) {
            return arrayObjectAdapter.size() / 30 + 1;
        }
        return 1;
    }

    /**
     * TVOD series are searched only when TVOD is enabled; otherwise only the plain series schema
     * is used.
     */
    private List<SchemeId> getSchemeIds() {
        if (HuluUtils.isTvodEnabled()) {
            return Arrays.asList(SchemeId.SERIES, SchemeId.TVOD_SERIES);
        }
        return Collections.singletonList(SchemeId.SERIES);
    }

    /**
     * Rebuilds everything from this.meta: clears state, shows a category overlay when needed,
     * fills the five lists and loads the first person's metas. A meta that is not a SeriesMeta
     * gets no lists and no request.
     */
    private void setupCastLists() {
        resetState();
        if (this.meta.isCategory()) {
            this.binding.overlayCategory.setCategory(getString(R.string.cast_list_category, this.meta.name.getValue()));
            this.binding.overlayCategory.getRoot().setVisibility(View.VISIBLE);
        }
        Meta currentMeta = this.meta;
        if (currentMeta instanceof SeriesMeta) {
            SeriesMeta seriesMeta = (SeriesMeta) currentMeta;
            // The type string becomes the tag prefix of each item, giving tags such as "cast_42",
            // so the same person can appear in several lists with distinct tags.
            setupCastList(this.binding.secondCastList, toCastItems(seriesMeta.casts), "cast");
            setupCastList(this.binding.thirdCastList, toCastItems(seriesMeta.filmDirectors), "director");
            setupCastList(this.binding.firstCastList, toCastItems(seriesMeta.authors), "authors");
            setupCastList(this.binding.fifthCastList, toCastItems(seriesMeta.scriptwriters), "scriptwriters");
            setupCastList(this.binding.fourthCastList, toCastItems(seriesMeta.producers), "producer");
            // peopleId is set before the request so that onFetchSuccess accepts this answer as
            // current.
            this.peopleId = getFirstPeopleId(seriesMeta);
            fetchMetas(this.peopleId);
        }
    }

    /**
     * Clears the selection, focus and edge tags so that setupCastList recomputes them from the new
     * items, then empties the grid.
     */
    private void resetState() {
        this.selectedMeta = null;
        this.peopleId = 0;
        this.loadedPeopleId = -1;
        this.focusedTag = null;
        this.scrollTopTag = null;
        this.selectedTag = null;
        this.firstItemTag = null;
        this.lastItemTag = null;
        clearItems();
    }

    /**
     * True only once the total is known and the adapter holds at least that many items. Example: a
     * total of 45 with 30 loaded is false, and with 45 loaded it is true. Without an adapter it
     * stays false.
     */
    private boolean isAllLoaded() {
        int count = this.totalCount;
        if (count >= 0) {
            ArrayObjectAdapter arrayObjectAdapter = this.adapter;
            if (arrayObjectAdapter != null && count <= arrayObjectAdapter.size()) {
                return true;
            }
        }
        return false;
    }

    private void scrollToTop() {
        this.binding.scrollView.smoothScrollTo(0, 0);
    }

    private void onFetchSuccess(int peopleId, Api.MetasResponse metasResponse) {
        // An answer for a person clicked before the current one is dropped.
        if (peopleId != this.peopleId) {
            return;
        }
        // Copied into a mutable list because addMetas removes duplicates from it and may keep it
        // as this.metas.
        ArrayList<Meta> parsedMetas = new ArrayList<>(metasResponse.getParsedMetas());
        // The total is read once per person, since clearItems puts it back to -1 only when the
        // person changes.
        if (this.totalCount == -1) {
            this.totalCount = metasResponse.getTotalCount();
            setupIndicators(this.totalCount);
        }
        // An empty page empties the grid and blanks the detail panel instead of appending.
        if (!parsedMetas.isEmpty()) {
            addMetas(parsedMetas);
        } else {
            // Without the grid (restricted TVOD live) there is no adapter to clear.
            if (this.adapter != null) {
                this.adapter.clear();
            }
            updateDetail(null);
        }
        // Recorded only on success, so after a failed request a click on the same person fetches
        // again.
        this.loadedPeopleId = peopleId;
        hideProgress();
    }

    /**
     * Only the progress indicator changes; the paging state is left as it was, so a later
     * selection near the end or a click retries the same page.
     */
    private void onFetchError(Throwable throwable) {
        hideProgress();
    }

    /**
     * Handles a click on a cast item. It reports a page view named after the series and the
     * person, then updates peopleId first so that answers for the old person are ignored. It moves
     * the selected mark and reloads the grid unless this person is already loaded.
     */
    private void onCastItemClicked(CastItem castItem, ItemCastBinding itemCastBinding, View view, View clickedView) {
        GoogleAnalyticsApi.sendPage(new PageInfo(PageName.getSeriesStaffTitle((SeriesMeta) this.meta, castItem.name)));
        this.peopleId = castItem.attributeId;
        // Runs before selectedTag is updated, because selectCastView uses the old tag to unmark
        // the previous item.
        selectCastView(itemCastBinding.getRoot());
        this.selectedTag = (String) view.getTag();
        if (this.peopleId == this.loadedPeopleId) {
            return;
        }
        clearItems();
        VerticalGridSupportFragment fragment = this.gridFragment;
        if (fragment != null) {
            // Attaches the (now empty) adapter to the grid before the new request fills it.
            fragment.setAdapter(getAdapter());
        }
        fetchMetas(castItem.attributeId);
    }

    /**
     * Records which cast item has focus, so focus can come back to it from the grid, and plays the
     * key sound.
     */
    private void onCastItemFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            this.focusedTag = (String) view.getTag();
            playKeySoundEffect();
        }
    }

    /**
     * Passes the meta as a Serializable under "meta"; onCreate reads it back, so the argument must
     * be present.
     */
    public static CastListFragment newInstance(Meta meta) {
        CastListFragment castListFragment = new CastListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("meta", meta);
        castListFragment.setArguments(bundle);
        return castListFragment;
    }

    /**
     * Rows are the item count divided by the column count, rounded up. For example, 7 items in 3
     * columns give 3 rows and 6 give 2. It does nothing until the grid presenter exists.
     */
    private void setupIndicators(int count) {
        VerticalGridPresenter verticalGridPresenter = this.gridPresenter;
        if (verticalGridPresenter != null) {
            int columns = verticalGridPresenter.getNumberOfColumns();
            int rows = count % columns == 0 ? count / columns : count / columns + 1;
            this.binding.indicatorsView.setup(rows);
        }
    }

    /**
     * Reuses the grid fragment across view recreation and creates a presenter when there is none
     * or the fragment lost its own. The fragment is put into grid_container under its simple class
     * name, then the shared adapter is attached.
     */
    private void setupGridFragment() {
        if (this.gridFragment == null) {
            this.gridFragment = DetailGridFragment.newInstanceWithFocus(false);
        }
        this.gridFragment.setListener(this);
        if (this.gridPresenter == null || this.gridFragment.getGridPresenter() == null) {
            this.gridPresenter = VerticalGridPresenterFactory.createPresenter(VerticalGridPresenterFactory.Type.SUB);
        }
        this.gridFragment.setGridPresenter(this.gridPresenter);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.grid_container, this.gridFragment, this.gridFragment.getClass().getSimpleName());
        transaction.commit();
        this.gridFragment.setAdapter(getAdapter());
    }

    /**
     * Unmarks the item found under the current selectedTag, if any, before marking the new view;
     * the caller updates selectedTag afterwards.
     */
    private void selectCastView(View view) {
        View previousView = this.binding.scrollView.findViewWithTag(this.selectedTag);
        if (previousView != null) {
            previousView.setSelected(false);
        }
        view.setSelected(true);
    }

    private void selectIndicator(int index) {
        // Converts an adapter index to a row: index 7 with 3 columns is row 2. An index of -1
        // (item not found) gives row 0.
        int row = index / this.gridPresenter.getNumberOfColumns();
        Log.debug(TAG, "selectIndicator:row=" + row);
        this.binding.indicatorsView.selectIndicator(row);
    }

    /**
     * Inflates one item per person into the list and hides the list when it is empty. Along the
     * way it sets the shared tags: the first focus, the scroll-to-top item, the edge focus targets
     * and the first selection.
     */
    private void setupCastList(ViewCastListBinding listBinding, List<CastItem> list, String type) {
        listBinding.itemContainer.removeAllViews();
        if (list.isEmpty()) {
            listBinding.getRoot().setVisibility(View.GONE);
            return;
        }
        listBinding.getRoot().setVisibility(View.VISIBLE);
        for (int i = 0; i < list.size(); i++) {
            CastItem castItem = list.get(i);
            ItemCastBinding itemBinding = ItemCastBinding.inflate(LayoutInflater.from(getContext()), listBinding.itemContainer, false);
            itemBinding.setItem(castItem);
            View itemView = itemBinding.getRoot();
            // Locale.ENGLISH keeps the id digits ASCII, so tags match the "type_id" form wherever
            // they are looked up.
            itemView.setTag(String.format(Locale.ENGLISH, "%s_%d", type, Integer.valueOf(castItem.attributeId)));
            // Picks the second item overall: index 1 of the first list, or index 0 of the next
            // list when the first list holds only one item and focusedTag is therefore already
            // set.
            if ((TextUtils.isEmpty(this.scrollTopTag) && i == 1) || (TextUtils.isEmpty(this.scrollTopTag) && !TextUtils.isEmpty(this.focusedTag) && i == 0)) {
                this.scrollTopTag = (String) itemView.getTag();
            }
            // Only the first item built finds focusedTag empty, so that item takes the initial
            // focus.
            if (TextUtils.isEmpty(this.focusedTag)) {
                this.focusedTag = (String) itemView.getTag();
                itemView.requestFocus();
            }
            // The first list built sets firstItemTag; later lists find that view already in the
            // scroll view, so only the very first item gets the up edge marker.
            if (i == 0 && this.binding.scrollView.findViewWithTag(this.firstItemTag) == null) {
                this.firstItemTag = (String) itemView.getTag();
                itemView.setNextFocusUpId(EDGE_FOCUS_ID);
            }
            if (i == list.size() - 1) {
                // Clears the down marker of the previous list's last item, so that only the last
                // item of the last list stops focus going down.
                if (this.binding.scrollView.findViewWithTag(this.lastItemTag) != null) {
                    this.binding.scrollView.findViewWithTag(this.lastItemTag).setNextFocusDownId(-1);
                }
                this.lastItemTag = (String) itemView.getTag();
                itemView.setNextFocusDownId(EDGE_FOCUS_ID);
            }
            if (!this.isTvodLiveRestricted) {
                // Marks as selected the item of the person loaded first (see getFirstPeopleId) and
                // reports its page view, once per fragment.
                if (castItem.attributeId == getFirstPeopleId((SeriesMeta) this.meta) && this.isFirstSelection) {
                    selectCastView(itemBinding.getRoot());
                    this.selectedTag = (String) itemView.getTag();
                    this.isFirstSelection = false;
                    GoogleAnalyticsApi.sendPage(new PageInfo(PageName.getSeriesStaffTitle((SeriesMeta) this.meta, castItem.name)));
                }
                itemView.setOnClickListener(clickedView -> onCastItemClicked(castItem, itemBinding, itemView, clickedView));
            }
            // The focus listener is set even in restricted mode, so focus tracking and the key
            // sound still work there.
            itemView.setOnFocusChangeListener((view, hasFocus) -> onCastItemFocusChanged(view, hasFocus));
            listBinding.itemContainer.addView(itemView);
        }
    }

    /**
     * Fills the detail panel for the selected meta, or blanks title, description and ranking when
     * given null. Returns early without a context, since a fetch answer can arrive after the
     * fragment is detached.
     */
    private void updateDetail(Meta meta) {
        if (getContext() == null) {
            return;
        }
        if (meta == null) {
            this.binding.headerList.titleText.setText(null);
            this.binding.headerList.descriptionText.setText((CharSequence) null);
            this.binding.headerList.topRankingView.setRanking(null);
            return;
        }
        ContentDetailEntity contentDetailEntity = new ContentDetailEntity(getContext(), meta, true);
        this.binding.headerList.titleText.setText(contentDetailEntity.title.getText());
        this.binding.headerList.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentDetailEntity.title.getTextSize());
        this.binding.headerList.descriptionText.setText(contentDetailEntity.description);
        if (this.detailTagAdapter != null) {
            // The tag source is chosen by whether the series in this.meta is TVOD live, not by the
            // meta being shown.
            List tags = this.meta.isTVODLive ? HuluUtils.getLiveBadgeTags(getContext(), meta) : HuluUtils.getMetaTags(getContext(), meta);
            this.detailTagAdapter.setItems(tags);
        }
        Ranking ranking = contentDetailEntity.getRanking();
        if (ranking != null) {
            this.binding.headerList.topRankingView.setRanking(ranking);
            this.binding.headerList.topRankingView.setVisibility(View.VISIBLE);
        } else {
            this.binding.headerList.topRankingView.setVisibility(View.GONE);
        }
        SentencesLayoutInfo sentencesLayoutInfo = contentDetailEntity.sentencesLayoutInfo;
        if (sentencesLayoutInfo != null) {
            this.binding.headerList.sentencesView.setLayoutInfo(sentencesLayoutInfo);
            this.binding.headerList.sentencesView.setVisibility(View.VISIBLE);
        } else {
            this.binding.headerList.sentencesView.setVisibility(View.GONE);
        }
        // A purchased meta shows the purchased tag instead of a price; otherwise the price row
        // appears only when price data exists.
        if (DataManager.getInstance().isPurchased(meta)) {
            this.binding.headerList.purchasedTagBinding.getRoot().setVisibility(View.VISIBLE);
            this.binding.headerList.priceLayout.setVisibility(View.GONE);
        } else {
            this.binding.headerList.purchasedTagBinding.getRoot().setVisibility(View.GONE);
            PriceData priceData = contentDetailEntity.priceData;
            if (priceData != null) {
                this.binding.headerList.priceText.setText(priceData.formatPrice(requireContext()));
                this.binding.headerList.priceLayout.setVisibility(View.VISIBLE);
            } else {
                this.binding.headerList.priceLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The adapter is created once per fragment and attached only when the view has none, so a
     * reused binding keeps its items.
     */
    private void setupDetailTagList(TagListView tagListView) {
        if (this.detailTagAdapter == null && getContext() != null) {
            this.detailTagAdapter = new TagListAdapter(getContext());
        }
        if (tagListView.getAdapter() == null) {
            tagListView.setAdapter(this.detailTagAdapter);
        }
        tagListView.applyFlexLayoutManager();
    }

    /**
     * Sets the header title through the view model; live badge tags are appended after the normal
     * tags for a TVOD live meta.
     */
    private void setupHeader(Meta meta) {
        this.headerViewModel.setTitle(new ContentDetailEntity.Title(requireContext(), meta.name.getValue()));
        if (this.headerTagAdapter != null) {
            List tags = HuluUtils.getMetaTags(getContext(), meta);
            if (meta.isTVODLive) {
                tags.addAll(HuluUtils.getLiveBadgeTags(requireContext(), meta));
            }
            this.headerTagAdapter.setItems(tags);
        }
    }

    /**
     * Same reuse rule as setupDetailTagList, applied to the header tag list.
     */
    private void setupHeaderTagList(TagListView tagListView) {
        if (this.headerTagAdapter == null && getContext() != null) {
            this.headerTagAdapter = new TagListAdapter(getContext());
        }
        if (tagListView.getAdapter() == null) {
            tagListView.setAdapter(this.headerTagAdapter);
        }
        tagListView.applyFlexLayoutManager();
    }

    private void setupIndicatorsHeight() {
        Resources resources = requireContext().getResources();
        // Two card heights plus two spacings: for example, a card 200px high with 20px spacing
        // gives 440px. The cast assumes indicatorsView sits in a ConstraintLayout.
        int height = (PreferenceUtil.getCardSize(requireContext()).y + resources.getDimensionPixelSize(R.dimen.indicator_spacing)) * 2;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) this.binding.indicatorsView.getLayoutParams();
        marginLayoutParams.height = height;
        this.binding.indicatorsView.setLayoutParams(marginLayoutParams);
        this.binding.indicatorsView.setIndicatorsHeight(height);
    }

    /**
     * Wraps each Attribute in a CastItem in order; it expects a non-null list, and an empty list
     * gives an empty result, which hides that list.
     */
    private static List<CastItem> toCastItems(List list) {
        List<CastItem> castItems = new ArrayList<>();
        for (Attribute attribute : (List<Attribute>) list) {
            castItems.add(new CastItem(attribute));
        }
        return castItems;
    }

    /**
     * Merges a page into this.metas and the adapter. For example, with ids [1, 2, 3] loaded, a
     * page [3, 4] adds only 4. The first page list becomes this.metas itself.
     */
    private void addMetas(ArrayList newMetas) {
        List currentMetas = this.metas;
        if (currentMetas == null) {
            this.metas = newMetas;
        } else {
            // Drop metas that are already loaded
            for (Meta existing : (List<Meta>) currentMetas) {
                for (Meta added : (ArrayList<Meta>) newMetas) {
                    if (existing.metaId == added.metaId) {
                        newMetas.remove(added);
                        break;
                    }
                }
            }
            this.metas.addAll(newMetas);
        }
        ArrayObjectAdapter arrayObjectAdapter = this.adapter;
        if (arrayObjectAdapter != null) {
            // New items start at the progress marker's slot, replacing it and any slots after it,
            // then append. For example, with 30 metas and "Progress" at 30, the first new item
            // replaces index 30 and the rest are added.
            int position = getInsertPosition(arrayObjectAdapter);
            int size = newMetas.size();
            for (int i = 0; i < size; i++) {
                int index = position + i;
                if (index < this.adapter.size()) {
                    this.adapter.replace(index, newMetas.get(i));
                } else {
                    this.adapter.add(newMetas.get(i));
                }
            }
        }
    }

    /**
     * Key-up events on grid items are never consumed here.
     */
    @Override
    public boolean onItemKeyUp(Object item) {
        return false;
    }

    /**
     * Reacts to a grid selection. The same meta selected again does nothing. Otherwise it toggles
     * the divider, refreshes the detail panel, moves the row indicator, and near the end of the
     * list asks for the next page.
     */
    @Override
    public void onItemSelected(Object item) {
        if (item instanceof Meta) {
            Meta meta = (Meta) item;
            Meta previousMeta = this.selectedMeta;
            if (previousMeta != null && previousMeta.metaId == meta.metaId) {
                return;
            }
            this.selectedMeta = meta;
            // The divider is shown only while the selection is outside the first row
            List currentMetas = this.metas;
            boolean showDivider = false;
            // With three metas or fewer there is only one row, so the divider stays hidden.
            if (currentMetas != null && currentMetas.size() > 3) {
                showDivider = true;
                for (int i = 0; i < 3; i++) {
                    if (meta.metaId == ((Meta) this.metas.get(i)).metaId) {
                        showDivider = false;
                        break;
                    }
                }
            }
            if (showDivider) {
                if (this.binding.dividerView.getVisibility() == View.GONE) {
                    this.binding.dividerView.setVisibility(View.VISIBLE);
                }
            } else if (this.binding.dividerView.getVisibility() == View.VISIBLE) {
                this.binding.dividerView.setVisibility(View.GONE);
            }
            updateDetail(meta);
        }
        selectIndicator(this.adapter.indexOf(item));
        // Load the next page when one of the last six items is selected
        for (int i = 0; i < this.adapter.size(); i++) {
            if (this.adapter.get(i) instanceof Meta) {
                Meta meta = (Meta) this.adapter.get(i);
                // With 30 items, positions 24 through 29 qualify; fetchMetas itself stops once
                // everything is loaded.
                if ((i == this.adapter.size() - 6 || i == this.adapter.size() - 1 || i == this.adapter.size() - 2 || i == this.adapter.size() - 3
                        || i == this.adapter.size() - 4 || i == this.adapter.size() - 5) && this.selectedMeta.metaId == meta.metaId) {
                    fetchMetas(this.peopleId);
                    return;
                }
            }
        }
    }

    @Override
    public void onFragmentShown() {
        FragmentFocusUtils.onFragmentShown(this);
    }

    /**
     * Clicking the series this page belongs to goes back through the activity instead of opening
     * it again; any other meta is opened.
     */
    @Override
    public void onItemClicked(Object item) {
        if (getActivity() != null && item instanceof Meta) {
            Meta meta = (Meta) item;
            if (this.meta.metaId == meta.metaId) {
                if (getActivity() instanceof ScreenTransition) {
                    ((ScreenTransition) getActivity()).transitionToBackStack();
                }
            } else {
                HuluUtils.navigateToMeta(getActivity(), meta, true);
            }
        }
    }

    /**
     * Key-up events are ignored. For key-down, each arrow first runs the base handling with its
     * sound enabled. Then focus is moved between the cast lists and the grid frame, and a true
     * return consumes the key.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }
        SoundEffectEnable soundEffectEnable = new SoundEffectEnable();
        // Each D-pad key (up, down, left, right) enables the matching
        // sound before the shared handling.
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                soundEffectEnable.setUpEnabled(true);
                super.handleKeyEvent(keyEvent, soundEffectEnable);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                soundEffectEnable.setDownEnabled(true);
                super.handleKeyEvent(keyEvent, soundEffectEnable);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                soundEffectEnable.setLeftEnabled(true);
                super.handleKeyEvent(keyEvent, soundEffectEnable);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                soundEffectEnable.setRightEnabled(true);
                super.handleKeyEvent(keyEvent, soundEffectEnable);
                break;
            default:
                break;
        }
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Right from the cast lists jumps to the grid, but only when the grid has items.
            if (this.binding.scrollView.hasFocus()) {
                ArrayObjectAdapter arrayObjectAdapter = this.adapter;
                if (arrayObjectAdapter != null && arrayObjectAdapter.size() > 0) {
                    this.binding.bottomFrame.requestFocus();
                    return true;
                }
            }
        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (this.binding.bottomFrame.hasFocus()) {
                for (int i = 0; i < this.adapter.size(); i++) {
                    if (this.adapter.get(i) instanceof Meta) {
                        Meta meta = (Meta) this.adapter.get(i);
                        // Only a meta in the first column, at an index that is a multiple of 3 (0,
                        // 3, 6, ...), returns focus to the remembered cast item, or to the scroll
                        // view when that item is gone.
                        if (i % 3 == 0 && this.selectedMeta.metaId == meta.metaId) {
                            if (this.binding.scrollView.findViewWithTag(this.focusedTag) != null) {
                                this.binding.scrollView.findViewWithTag(this.focusedTag).requestFocus();
                            } else {
                                this.binding.scrollView.requestFocus();
                            }
                            return true;
                        }
                    }
                }
            }
        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            if (this.binding.scrollView.hasFocus()) {
                if (TextUtils.equals(this.scrollTopTag, this.focusedTag)) {
                    // Posted to run after this key event has been handled, when the second item is
                    // left upward.
                    this.handler.post(() -> scrollToTop());
                }
                // Consumed only at the first item, whose up target is EDGE_FOCUS_ID, so focus does
                // not leave the top of the lists.
                return this.binding.scrollView.findViewWithTag(this.focusedTag) != null
                        && this.binding.scrollView.findViewWithTag(this.focusedTag).getNextFocusUpId() == EDGE_FOCUS_ID;
            }
        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && this.binding.scrollView.hasFocus() && this.binding.scrollView.findViewWithTag(this.focusedTag) != null
                && this.binding.scrollView.findViewWithTag(this.focusedTag).getNextFocusDownId() == EDGE_FOCUS_ID) {
            // Likewise the last item, marked by EDGE_FOCUS_ID, keeps focus from moving below the
            // lists.
            return true;
        }
        return false;
    }

    @Override
    public View getFocusedView() {
        // Null when no cast item carries focusedTag, for example before any list is built.
        return this.binding.scrollView.findViewWithTag(this.focusedTag);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.meta = (Meta) requireArguments().getSerializable("meta");
        // Restricted mode is fixed here for the fragment's lifetime and decides what onCreateView
        // sets up.
        this.isTvodLiveRestricted = this.meta.isTVODLive && !HuluUtils.isTvodEnabled();
        this.headerViewModel = new ViewModelProvider(this, new DetailHeaderViewModel.Factory(false)).get(DetailHeaderViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The binding survives onDestroyView and is reused, so every setup step below must handle
        // views that already have children or adapters.
        if (this.binding == null) {
            this.binding = FragmentCastListBinding.inflate(layoutInflater, viewGroup, false);
        }
        this.binding.header.setViewModel(this.headerViewModel);
        this.binding.header.setLifecycleOwner(getViewLifecycleOwner());
        setupHeaderTagList(this.binding.header.tagList);
        setupHeader(this.meta);
        // Runs before setupGridFragment, so the first request is for page 1 and its items reach
        // the adapter created there. In restricted mode no adapter is created and the items are
        // kept only in metas.
        setupCastLists();
        if (!this.isTvodLiveRestricted) {
            // The detail panel is sized to the content width from LayoutUtils.
            this.binding.headerList.getRoot().getLayoutParams().width = LayoutUtils.getContentWidth(requireContext());
            setupDetailTagList(this.binding.headerList.tagList);
            setupGridFragment();
            setupIndicatorsHeight();
        }
        return this.binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only unbinds; the binding stays non-null, so onCreateView reuses it instead of inflating
        // again.
        this.binding.unbind();
    }

    @Override
    public boolean onBackPressed() {
        // Back from the grid first returns focus to the remembered cast item, or to the scroll
        // view.
        if (this.binding.bottomFrame.hasFocus()) {
            if (this.binding.scrollView.findViewWithTag(this.focusedTag) != null) {
                this.binding.scrollView.findViewWithTag(this.focusedTag).requestFocus();
            } else {
                this.binding.scrollView.requestFocus();
            }
            // With no cast nothing above takes the focus, and back leaves the page.
            if (this.binding.scrollView.hasFocus()) {
                return true;
            }
        }
        // Otherwise back leaves the page through the activity when it supports ScreenTransition,
        // and is reported as not handled when it does not.
        if (getActivity() instanceof ScreenTransition) {
            ((ScreenTransition) getActivity()).transitionToBackStack();
            return true;
        }
        return false;
    }

    @Override
    protected void onLongBackground() {
        super.onLongBackground();
        // Rebuilds the lists and reloads the first person from page 1, since setupCastLists resets
        // all selection, focus and paging state.
        setupCastLists();
    }
}

/*
 * Shows a paged list of items filtered by the ClickableValues passed in through the arguments,
 * drawing on one of several data sources. onCreate reads the ClickableValues and the sort string
 * stored by newInstance. onViewCreated configures the adapter. updateHeaderVisibility builds the
 * sort spinner and then the title. Each time the end of the list is reached, onEndReached picks a
 * loader from the listable-schema flag, isRecommendSort and schema_id: palette objects, a metas
 * search, recommend metas or linear-channel events. Every loader derives its page from the items
 * already loaded, delivers on the main thread and adds its Disposable to the shared disposables.
 * Its handler appends the items, updates the empty state on tab -1 and may call finishLoading.
 */
package jp.obnovio.android.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.GenreItemAdapter;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.attributes.AttributesApi;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.api.palettes.PaletteApi;
import jp.obnovio.android.api.rtoaster.RtoasterApi;
import jp.obnovio.android.api.users.favorites.FavoriteApi;
import jp.obnovio.android.feature.search.list.personlist.GroupListAdapter;
import jp.obnovio.android.firebaseanalytics.FAScreenManager;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.DisplayString;
import jp.obnovio.android.model.EventMeta;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.FeatureMeta;
import jp.obnovio.android.model.GenresArtists;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.model.Sort;
import jp.obnovio.android.model.Values;
import jp.obnovio.android.utils.ClickableValues;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指定された値でフィルタリングしたリスト画面。
 */
@Instrumented
public class FilteredListFragment extends GenreListFragment {
    /**
     * Used as the log tag. getTrackingTag also returns it as the tracking tag when clickableValues
     * is null.
     */
    public static final String LOG_TAG = "FilteredListFragment";

    /**
     * 表示対象の絞り込み条件
     */
    private ClickableValues clickableValues;

    /**
     * 選択中の並び替えパラメータ
     */
    private JSONObject sortOption;
    /**
     * The Sort last picked in the spinner, or null until a pick is made. When the recommend sort
     * applies, onEndReached uses its key to choose between a metas search and the palette.
     */
    private Sort sort;
    /**
     * Sort string taken from the arguments. For schema_id 9 it is replaced by the palette period
     * in onViewCreated. It is handed to setupSortSpinner, and isRecommendSort treats null, empty
     * or "su" as allowing the recommend sort.
     */
    private String sortOrderValues;

    /**
     * アイテム下段のリスト部分(俳優/監督/スタジオ)のアダプタ
     */
    private GroupListAdapter groupListAdapter;

    /**
     * ヘッダタイトル.
     */
    private String title = "";

    private static void logMetaError(final Throwable e) {
        Log.d(LOG_TAG, "requestMeta-onError e:" + e);
    }

    private static void logMetaNext(final Api.MetasResponse response) {
        Log.info(LOG_TAG, "requestMeta-onNext");
    }

    /**
     * Copies the palette's show_badge_on_list onto every Meta, and sets lr_show_rank_on_canvas
     * only when schema_id is 9. If metas, clickableValues or paletteValues is null, the response
     * goes through unchanged. It always emits the single response followed by completion, so the
     * flatMap in requestMetas yields exactly one item per search response.
     */
    private void emitMetasWithBadges(final Api.MetasResponse response, final ObservableEmitter<Api.MetasResponse> emitter) {
        List<Meta> metas = response.getMetas();
        if (metas != null && clickableValues != null && clickableValues.paletteValues != null) {
            for (Meta meta : metas) {
                meta.show_badge_on_list = clickableValues.paletteValues.show_badge_on_list;
                meta.lr_show_rank_on_canvas = 9 == clickableValues.schema_id;
            }
        }
        emitter.onNext(response);
        emitter.onComplete();
    }

    private ObservableSource<Api.MetasResponse> createMetasObservable(final Api.MetasResponse response) {
        // Wrapping the badge step in an Observable lets it run inside the flatMap. That is before
        // observeOn, so it runs on the thread the search emits on, not the main thread.
        return Observable.create(emitter -> emitMetasWithBadges(response, emitter));
    }

    /**
     * Runs on the main thread for each search page.
     */
    private void onMetasLoaded(final Api.MetasResponse response) {
        List<Meta> metas = response.getMetas();
        if (metas != null) {
            appendItems(metas);
        }
        // Only on tab -1 does buildRequestParams ask for with_total_count, so only there is a
        // total count available for the empty state.
        if (getTabPosition() == -1) {
            updateEmptyState(response.getTotalCount());
        }
        // finishLoading is reached here only when hasMoreItems() reports true or the response held
        // no metas.
        if (hasMoreItems() || metas == null) {
            finishLoading();
        }
    }

    private void onMetasError(final Throwable e) {
        // Ending the loading state on error lets a later end-of-list event request the page again.
        finishLoading();
    }

    private static void logEventsComplete() {
        Log.info(LOG_TAG, "getDsearchEvents-onComplete");
    }

    private static void logEventsError(final Throwable e) {
        Log.d(LOG_TAG, "getDsearchEvents-onError e:" + e);
    }

    private static void logEventsNext(final Api.EventResponse response) {
        Log.info(LOG_TAG, "getDsearchEvents-onNext");
    }

    /**
     * Unlike the meta and palette handlers, this always calls finishLoading after appending,
     * whatever hasMoreItems() reports.
     */
    private void onEventsLoaded(final Api.EventResponse response) {
        List<EventMeta> events = response.events;
        if (events != null) {
            appendItems(events);
        }
        if (getTabPosition() == -1) {
            updateEmptyState(response.totalCount);
        }
        finishLoading();
    }

    private void onEventsError(final Throwable e) {
        finishLoading();
    }

    private static void logRtoasterComplete() {
        Log.info(LOG_TAG, "requestRtoasterApi-onComplete");
    }

    private static void logRtoasterError(final Throwable e) {
        Log.d(LOG_TAG, "requestRtoasterApi-onError e:" + e);
    }

    private static void logRtoasterNext(final Api.MetasResponse response) {
        Log.info(LOG_TAG, "requestRtoasterApi-onNext");
    }

    private static void logSendTrackComplete() {
        Log.info(LOG_TAG, "RtoasterApi#sendTrack-onComplete");
    }

    private static void logSendTrackError(final Throwable e) {
        Log.d(LOG_TAG, "RtoasterApi#sendTrack-onError:" + e);
    }

    /**
     * When metas are present, it first sends a track call with the same type and id_key used for
     * the request. The result of that call is only logged, and its Disposable joins disposables so
     * it is disposed along with the rest. The page is then appended. As with palettes,
     * finishLoading runs only when hasMoreItems() is true.
     */
    private void onRtoasterLoaded(final String type, final Api.MetasResponse response) {
        List<Meta> metas = response.getMetas();
        if (metas != null) {
            Disposable d = RtoasterApi.sendTrack(type, clickableValues.id_key)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> logSendTrackComplete(), e -> logSendTrackError(e));
            if (disposables != null) {
                disposables.add(d);
            }
            appendItems(metas);
        }
        if (getTabPosition() == -1) {
            updateEmptyState(response.getTotalCount());
        }
        if (hasMoreItems()) {
            finishLoading();
        }
    }

    private void onRtoasterError(final Throwable e) {
        finishLoading();
    }

    /**
     * Builds a new ClickableValues from the tapped entry's id and name, keeping the current kind.
     * onDefaultClick then clears the list and fetches attribute details for the new id. position
     * must be a valid index into values.
     */
    private void onGroupItemClick(final List<Values> values, View itemView, final int position) {
        int id = values.get(position).id;
        String text = values.get(position).name;
        Values value = new Values(id, text);
        clickableValues = new ClickableValues(value, clickableValues.kind);
        onDefaultClick();
    }

    public static FilteredListFragment newInstance(final ClickableValues clickableValues, final String sortValues) {
        // A null clickableValues throws NullPointerException here. sortValues may be null, which
        // onCreate stores as is.
        Objects.requireNonNull(clickableValues, "ClickableValuesが必須です");
        FilteredListFragment fragment = new FilteredListFragment();
        Bundle args = new Bundle();
        // These keys must match the ones onCreate reads back.
        args.putSerializable("KEY_CLICKABLE_VALUES", clickableValues);
        args.putString("KEY_SORT_ORDER_VALUES", sortValues);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 表示中のカテゴリの詳細情報を取得する。
     * タイトルに名称を表示する為に利用される。
     */
    private void requestAttributeDetail(final int id) {
        // Both outcomes are logged on the upstream thread, and the result reaches
        // onAttributeLoaded on the main thread. Errors are swallowed after logging, so the title
        // and group list stay as they were.
        Disposable d = AttributesApi.fetchAttribute(id)
                .doOnSuccess(genres -> logAttributeSuccess(genres))
                .doOnError(e -> logAttributeError(e))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(genres -> onAttributeLoaded(genres), e -> ignoreAttributeError(e));
        if (disposables != null) {
            disposables.add(d);
        }
    }

    /**
     * Meta一覧を取得
     */
    private void requestMetas(final JSONObject sortOption) {
        try {
            // If buildMetaCondition throws JSONException, no request is sent and loading is ended
            // at once.
            Map<String, String> params = buildRequestParams();
            JSONObject metaCondition = buildMetaCondition(sortOption);
            Disposable d = MetaApi.searchMetas(metaCondition, params)
                    .doOnComplete(() -> logMetaComplete())
                    .doOnError(e -> logMetaError(e))
                    .doOnNext(response -> logMetaNext(response))
                    .flatMap(response -> createMetasObservable(response))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> onMetasLoaded(response), e -> onMetasError(e));
            if (disposables != null) {
                disposables.add(d);
            }
        } catch (JSONException e) {
            finishLoading();
            e.printStackTrace();
        }
    }

    /**
     * リニアチャンネルの番組一覧を取得
     */
    private void requestLinearChannelEvents() {
        // The context stays "" when there are no palette values. The method returns without a
        // request when the palette lists no linear channel meta ids or has an empty context type.
        String context = "";
        if (clickableValues.paletteValues != null) {
            if (clickableValues.paletteValues.linear_channel_metas == null || clickableValues.paletteValues.linear_channel_metas.isEmpty()) {
                return;
            }
            context = clickableValues.paletteValues.context.type;
            if (TextUtils.isEmpty(context)) {
                return;
            }
        }
        boolean is_onair = false;
        // is_onair is true only for "nowonair". "fromnow" and any other value leave it false, so
        // no is_onair condition is added.
        if (TextUtils.equals(context, "nowonair")) {
            is_onair = true;
        } else if (TextUtils.equals(context, "fromnow")) {
            is_onair = false;
        }

        int page = 1;

        // The page size here is fixed at 40, so the next page is the number of loaded items
        // divided by 40, plus one. For example, 80 loaded items give page 3, and an empty list
        // gives page 1.
        if (items != null && !items.isEmpty()) {
            page = itemAdapter.getContentCount() / 40 + 1;
        }
        JSONArray linear_channel_metas = new JSONArray();
        for (Integer id : clickableValues.paletteValues.linear_channel_metas) {
            linear_channel_metas.put(id);
        }
        JSONObject jsonParams = new JSONObject();
        JSONObject condition = new JSONObject();
        // Builds the body: page, limit 40, the channel ids under linear_channel_meta_id,
        // datasource "decorator", and a sort by start_at ascending. A JSONException is swallowed,
        // leaving whatever was put so far.
        try {
            condition.put("linear_channel_meta_id", linear_channel_metas);
            if (is_onair) {
                condition.put("is_onair", true);
            }
            jsonParams.put("page", page);
            jsonParams.put("limit", 40);
            jsonParams.put("condition", condition);
            jsonParams.put("datasource", "decorator");
            jsonParams.put("sort", new JSONObject().put("start_at", "asc"));
        } catch (JSONException e) {
        }

        final boolean isFirstTab = getTabPosition() == -1;

        // observeOn comes before the logging hooks here, so the logging also runs on the main
        // thread.
        Disposable d = Api.getDsearchEvents(jsonParams, isFirstTab)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> logEventsComplete())
                .doOnError(e -> logEventsError(e))
                .doOnNext(response -> logEventsNext(response))
                .subscribe(response -> onEventsLoaded(response), e -> onEventsError(e));
        if (disposables != null) {
            disposables.add(d);
        }
    }

    /**
     * Rtoasterの一覧を取得する。
     */
    private void requestRtoasterFavorites() {
        // Both a stored profile id and the palette's rtoaster_id are needed. Without either, the
        // method returns without sending a request.
        final String profileId = PreferenceUtil.getProfileId(getContext());
        if (TextUtils.isEmpty(profileId)) {
            return;
        }
        if (TextUtils.isEmpty(clickableValues.paletteValues.rtoaster_id)) {
            return;
        }
        int page = 1;
        // The same 40-per-page rule as the linear-channel loader: for example, 40 loaded items
        // give page 2.
        if (items != null && !items.isEmpty()) {
            page = itemAdapter.getContentCount() / 40 + 1;
        }
        // The same type string is sent with the recommend request and later with sendTrack in
        // onRtoasterLoaded.
        final String type = (isStoreMode() ? "store" : "hulu");

        String id = String.valueOf(clickableValues.palette_id);
        final boolean isFirstTab = getTabPosition() == -1;
        // Each response first passes through FavoriteApi.markFavoriteMetasResponse, before the
        // switch to the main thread and before appending.
        Disposable d = RtoasterApi.getRecommendMetas(id, profileId, page, 40, isFirstTab, clickableValues.id_key, type)
                .flatMap(FavoriteApi::markFavoriteMetasResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> logRtoasterComplete())
                .doOnError(e -> logRtoasterError((Throwable) e))
                .doOnNext(response -> logRtoasterNext((Api.MetasResponse) response))
                .subscribe(response -> onRtoasterLoaded(type, (Api.MetasResponse) response), e -> onRtoasterError((Throwable) e));
        if (disposables != null) {
            disposables.add(d);
        }
    }

    /**
     * 画面トラッキングを送信
     */
    private void trackScreenView() {
        // Chooses the screen-tracking call from getTrackingTag. Because clickableValues is
        // non-null past this check, the LOG_TAG fallback never reaches the comparisons.
        // FAScreenManager tracking is sent for every tag, with getScreenName as the name.
        if (clickableValues == null) {
            return;
        }
        boolean isKids = PreferenceUtil.isKids(Application.getInstance());
        String tag = getTrackingTag();
        if (tag.equals("Studio_tray")) {
            HLAnalyticsUtil.trackScreenWithNavigation(getActivity());
        } else if (tag.equals("Feature_tray")) {
            // Kids/Generalの判定
            if (isKids) {
                HLAnalyticsUtil.trackScreenWithDefault(getActivity(), clickableValues.values.name);
            } else {
                HLAnalyticsUtil.trackScreenOrDefault(getActivity(), clickableValues.values.name);
            }
        } else if (tag.equals("Feature_tile")) {
            HLAnalyticsUtil.trackFeatureTileScreen(getActivity(), clickableValues.values.name);
        }
        FAScreenManager.trackScreen(getActivity(), getScreenName());
    }

    /**
     * AttributeのArtistGroup(キャスト・監督・制作会社)を表示する。
     */
    private void showArtistGroups(GenresArtists data) {
        // Shows nothing when both artists and artistGroups are null. Otherwise artists takes
        // precedence, and artistGroups is used only when artists is null.
        if (data.artists == null && data.artistGroups == null) {
            // 一覧を非表示
            binding.headerText.setVisibility(View.GONE);
            binding.horizontalList.setVisibility(View.GONE);
        } else {
            ArrayList<String> groups = new ArrayList<>();
            List<Values> values = data.artists;
            boolean isImage = false;
            if (data.artists == null) {
                // The group form shows the header text, hides the complete button and tells the
                // adapter to show images. The artist form does the opposite.
                values = data.artistGroups;
                isImage = true;
            }
            binding.pagerItem.completeButton.setVisibility(isImage ? View.GONE : View.VISIBLE);
            binding.headerText.setVisibility(isImage ? View.VISIBLE : View.GONE);
            if (!values.isEmpty()) {
                for (Values value : values) {
                    groups.add(value.name);
                }
                // groups is filled in the same order as values, so the position passed by the
                // adapter's click callback indexes the matching Values entry.
                final List<Values> groupValues = values;
                groupListAdapter = new GroupListAdapter(getContext(), groups, (itemView, position) -> {
                    onGroupItemClick(groupValues, itemView, position);
                });
                groupListAdapter.setShowImage(isImage);
                binding.horizontalList.setAdapter(groupListAdapter);
                binding.horizontalList.setVisibility(View.VISIBLE);
            } else {
                // 一覧を非表示
                binding.headerText.setVisibility(View.GONE);
                binding.horizontalList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * ヘッダタイトルを設定する。
     */
    private void applyTitle() {
        // For the person and studio kinds, the text set below is the current title field, which
        // may still be "". The real name arrives asynchronously in onAttributeLoaded. Other kinds,
        // including ORIGINAL_AUTHORS, use values.name directly.
        if (clickableValues != null) {
            switch (clickableValues.kind) {
                case CAST:
                case PRODUCER:
                case DIRECTOR:
                case WRITER:
                case STUDIO:
                    requestAttributeDetail(clickableValues.values.id);
                    break;
                default:
                    title = clickableValues.values.name;
            }
            binding.pagerItem.titleText.setText(title);
        }
    }

    /**
     * Schema 9 takes the ranking sorts from Config, chosen by the store flag, without
     * applySortOption. Other schemas pick the recommend or no-recommend sort set and pass it
     * through applySortOption. The spinner listener calls this again on each selection, so
     * positions must line up with the list given to setupSortSpinner.
     */
    private List buildSortValues() {
        Config config = DataManager.peekInstance().getConfig();
        boolean isStore = clickableValues.paletteValues != null && clickableValues.paletteValues.isStoreService();
        if (clickableValues.schema_id == 9) {
            return DataManager.peekInstance().buildSorts(getContext(), config.getRankingSortValues(isStore));
        } else {
            if (isRecommendSort()) {
                return applySortOption(DataManager.peekInstance().buildSorts(getContext(), config.sortValues), isStore);
            } else {
                return applySortOption(DataManager.peekInstance().buildSorts(getContext(), config.sortValuesNoRecommend), isStore);
            }
        }
    }

    private void resetAdapter() {
        // Detaching and reattaching the same adapter after clearing makes the RecyclerView drop
        // its current item views and bind again from the emptied data.
        updateEmptyState(-1);
        clearItems();
        binding.recyclerView.setAdapter(null);
        binding.recyclerView.setAdapter(itemAdapter);
    }

    /**
     * [検索API用]取得条件をまとめて返す。
     */
    private Map<String, String> buildRequestParams() {
        // Fixed request fields, followed by the paging values, which depend on the layout and on
        // how many items are already loaded.
        Map<String, String> params = new HashMap<>();
        params.put("datasource", "decorator");
        params.put("device_code", Integer.toString(Utils.getColumnCount()));
        params.put("app_id", Integer.toString(3));
        params.put("expand_object_flag", Boolean.toString(false));
        int limit = 40;
        // Box layouts fetch smaller pages: 5 items on small screens, 10 otherwise. All other
        // layouts fetch 40.
        if (clickableValues.paletteValues != null && clickableValues.paletteValues.isBoxLayout()) {
            if (Utils.getScreenSizeClass(getContext()) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                limit = 5;
            } else {
                limit = 10;
            }
        }
        params.put("limit", Integer.toString(limit));
        int page = 1;
        if (items != null && !items.isEmpty()) {
            // For example, with a limit of 10 and 10 loaded items, the next page is 10 / 10 + 1 =
            // 2.
            page = itemAdapter.getContentCount() / limit + 1;
        }
        params.put("page", Integer.toString(page));
        // Total count is requested only on tab -1, matching the handlers that update the empty
        // state only there.
        params.put("with_total_count", Boolean.toString(getTabPosition() == -1));
        return params;
    }

    /**
     * [検索API用]
     * 指定のパラメータで取得条件を生成して返す。
     *
     * @param sortOption 並び替え条件。nullの場合はPaletteで指定された並び替えを使用する
     */
    private JSONObject buildMetaCondition(final JSONObject sortOption) throws JSONException {
        // Returns an object with a "sort" array and a "condition" array. The condition array holds
        // up to two copies of the same filters, differing only in meta_schema_id.
        JSONObject condition = new JSONObject();
        JSONObject jsonParams = new JSONObject();
        JSONArray unionSortValues = new JSONArray();

        // The kids preference both adds the is_kids filter and, further down, decides whether the
        // second condition copy is sent.
        boolean isKids = PreferenceUtil.isKids(Application.getInstance());
        if (isKids) {
            condition.put("values.is_kids", true);
        }

        Values values;
        // 値 or ID部分の設定
        if (clickableValues != null) {
            // Adds the filter for the clicked kind. Kinds not handled below, and OTHER with a null
            // attribute_type, add nothing here.
            ClickableValues.TYPE t = clickableValues.kind;
            if (t == ClickableValues.TYPE.GENRE) {
                values = clickableValues.values;
                condition.put("values.genres", values.id);
            } else if (t == ClickableValues.TYPE.CAST
                    || t == ClickableValues.TYPE.PRODUCER
                    || t == ClickableValues.TYPE.DIRECTOR
                    || t == ClickableValues.TYPE.ORIGINAL_AUTHORS
                    || t == ClickableValues.TYPE.WRITER) {
                values = clickableValues.values;
                condition.put("values.r_people", values.id);
            } else if (t == ClickableValues.TYPE.SENTENCE) {
                values = clickableValues.values;
                condition.put("values.sentences", values.id);
            } else if (t == ClickableValues.TYPE.STUDIO) {
                // スタジオは専用の値でフィルタする。
                values = clickableValues.values;
                condition.put("values.studio", values.id);
            } else if (t == ClickableValues.TYPE.RECENTLY_ADDED) {
                // 直近1ヶ月に公開された作品
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
                // The lower bound is one month before now, formatted with the time fixed at
                // 00:00:00, so the whole starting day is included.
                JSONObject timeRange = new JSONObject();
                JSONObject targetTime = new JSONObject();
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date());
                cal.add(Calendar.MONTH, -1);
                targetTime.put("gte", dateFormat.format(cal.getTime()));
                timeRange.put("publish_start_at", targetTime);
                condition.put("time_range", timeRange);
            } else if (t == ClickableValues.TYPE.POPULAR) {
                // 週間の再生回数順
                unionSortValues.put(new JSONObject().put("values.weekly_uu", "desc"));
            } else if (t == ClickableValues.TYPE.TREND) {
                // 日間の再生回数順
                unionSortValues.put(new JSONObject().put("values.daily_uu", "desc"));
            } else if (t == ClickableValues.TYPE.NEW_EPISODE) {
                // 直近1週間に新エピソードが公開された作品
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
                // Same as RECENTLY_ADDED but seven days back, applied to the latest asset publish
                // time and sorted by it descending.
                JSONObject timeRange = new JSONObject();
                JSONObject targetTime = new JSONObject();
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date());
                cal.add(Calendar.DATE, -7);
                targetTime.put("gte", dateFormat.format(cal.getTime()));
                timeRange.put("values.latest_asset_publish_start_at", targetTime);
                condition.put("time_range", timeRange);
                // 公開日時順に並び替え
                unionSortValues.put(new JSONObject().put("values.latest_asset_publish_start_at", "desc"));
            } else if (t == ClickableValues.TYPE.CHANNEL_LIST) {
                // 人気順
                if (clickableValues.paletteValues.isStoreService()) {
                    unionSortValues.put(new JSONObject().put("values.weekly_sales", "desc"));
                } else {
                    unionSortValues.put(new JSONObject().put("values.weekly_uu", "desc"));
                }
            } else if (t == ClickableValues.TYPE.OTHER && this.clickableValues.attribute_type != null) {
                // attribute_type values "person", "studio", "genre" and "channel" map to fixed
                // keys. Any other value is used directly, so "foo" becomes the key "values.foo".
                if ("person".equals(this.clickableValues.attribute_type)) {
                    condition.put("values.r_people", clickableValues.values.id);
                } else if ("studio".equals(this.clickableValues.attribute_type)) {
                    // スタジオは専用の値でフィルタする。
                    condition.put("values.studio", clickableValues.values.id);
                } else if ("genre".equals(this.clickableValues.attribute_type)) {
                    condition.put("values.genres", clickableValues.values.id);
                } else if ("channel".equals(this.clickableValues.attribute_type)) {
                    condition.put("values.channel_meta", clickableValues.values.id);
                } else {
                    condition.put("values." + this.clickableValues.attribute_type, clickableValues.values.id);
                }
            } else if (t == ClickableValues.TYPE.DOWNLOAD) {
                condition.put("values.download_flag", true);
            } else if (t == ClickableValues.TYPE.DSEARCH) {
                condition.put("values.awards", clickableValues.values.name);
            }
            //********************
            // 以下Paletteで設定された絞り込み指定
            //********************
            if (clickableValues.paletteValues != null) {
                // エリア
                if (!TextUtils.isEmpty(clickableValues.paletteValues.area)) {
                    // The palette filters are put after the kind filter. JSONObject.put replaces
                    // an existing key, so for example palette genres replace the values.genres set
                    // for a GENRE click.
                    condition.put("values.areas", clickableValues.paletteValues.area);
                }
                // 再生方法
                if (!TextUtils.isEmpty(clickableValues.paletteValues.media_type) && !TextUtils.equals(clickableValues.paletteValues.media_type, "none")) {
                    condition.put("values.media_type", clickableValues.paletteValues.media_type);
                }
                // 国
                if (clickableValues.paletteValues.countries != null && !clickableValues.paletteValues.countries.isEmpty()) {
                    // A non-empty countries list takes precedence over the single country. A
                    // country of "none" counts as no filter, as with media_type and age.
                    condition.put("values.countries", clickableValues.paletteValues.getCountriesJson());
                } else if (!TextUtils.isEmpty(clickableValues.paletteValues.country) && !TextUtils.equals(clickableValues.paletteValues.country, "none")) {
                    condition.put("values.countries", clickableValues.paletteValues.country);
                }
                // ジャンル
                if (clickableValues.paletteValues.genres != null && !clickableValues.paletteValues.genres.isEmpty()) {
                    // AND filtering puts the genre values under "and", leaving values.genres
                    // untouched. Otherwise the list goes under values.genres. A single genre is
                    // used only when the list is empty and genre is non-zero.
                    if (clickableValues.paletteValues.isAndGenreFilter()) {
                        condition.put("and", clickableValues.paletteValues.getGenreValuesJson());
                    } else {
                        condition.put("values.genres", clickableValues.paletteValues.getGenresJson());
                    }
                } else if (clickableValues.paletteValues.genre != 0) {
                    condition.put("values.genres", clickableValues.paletteValues.genre);
                }
                // エディトリアルジャンル
                if (clickableValues.paletteValues.editorial_genres != null && !clickableValues.paletteValues.editorial_genres.isEmpty()) {
                    condition.put("values.editorial_genres", clickableValues.paletteValues.getEditorialGenresJson());
                }
                // 除外するジャンル
                if (clickableValues.paletteValues.excluded_genres != null && !clickableValues.paletteValues.excluded_genres.isEmpty()) {
                    // Excluded genres are wrapped in a "not" object rather than being put
                    // directly.
                    JSONObject excludeGenre = new JSONObject();
                    excludeGenre.put("values.genres", clickableValues.paletteValues.getExcludedGenresJson());
                    condition.put("not", excludeGenre);
                }
                // カテゴリ
                int category = clickableValues.paletteValues.category;
                if (category != 0) {
                    condition.put("values.categories", category);
                }
                // 年齢
                if (!TextUtils.isEmpty(clickableValues.paletteValues.age) && !TextUtils.equals(clickableValues.paletteValues.age, "none")) {
                    condition.put("values.age", clickableValues.paletteValues.age);
                }
                if (clickableValues.paletteValues.only_downloadable) {
                    condition.put("values.download_flag", true);
                }
                if (clickableValues.paletteValues.only_kids) {
                    condition.put("values.is_kids", true);
                }
                // "cc_ja" and "sub_en" become boolean caption flags. Any other non-empty value is
                // sent as language_support_types.
                if (!TextUtils.isEmpty(clickableValues.paletteValues.support_subcc)) {
                    String cc = clickableValues.paletteValues.support_subcc;
                    if (TextUtils.equals(cc, "cc_ja")) {
                        condition.put("values.has_closed_caption", true);
                    } else if (TextUtils.equals(cc, "sub_en")) {
                        condition.put("values.has_en_caption", true);
                    } else {
                        condition.put("values.language_support_types", cc);
                    }
                }
                // sortがPaletteで指定されている場合
                if (sortOption == null && !TextUtils.isEmpty(clickableValues.paletteValues.getSort())) {
                    // The palette's own sort key, always descending, is used only when no spinner
                    // sort option was passed in.
                    unionSortValues.put(new JSONObject().put(clickableValues.paletteValues.getSort(), "desc"));
                }
            }
        }
        // 並び替えオプションが指定された場合
        if (sortOption != null) {
            // The order of the sort array is: the kind's sort first, then the palette or spinner
            // sort, then id_in_schema descending for schema 9 last.
            unionSortValues.put(sortOption);
        }
        if (clickableValues != null && clickableValues.schema_id == 9) {
            unionSortValues.put(new JSONObject().put("id_in_schema", "desc"));
        }

        // kids考慮
        if (DataManager.peekInstance().getCurrentProfile() != null && PreferenceUtil.isKids(Application.getInstance())) {
            // Adds is_kids again here, but only when a current profile exists as well as the kids
            // preference.
            condition.put("values.is_kids", true);
        }
        // 同じ絞り込み条件で別のmeta_schema_idを対象にした条件
        JSONObject kidsCondition = new JSONObject(JSONObjectInstrumentation.toString(condition));
        JSONArray searchCondition = new JSONArray();
        // The copy was made by re-parsing the serialised condition, so the puts below land on
        // separate objects. CHANNEL_LIST uses 4 and 12; every other kind uses 3 and 11.
        if (clickableValues.kind == ClickableValues.TYPE.CHANNEL_LIST) {
            condition.put("meta_schema_id", 4);
            kidsCondition.put("meta_schema_id", 12);
        } else {
            condition.put("meta_schema_id", 3);
            kidsCondition.put("meta_schema_id", 11);
        }
        // Store palettes drop the first copy, and the kids preference drops the second. With both,
        // the condition array is sent empty.
        if (clickableValues.paletteValues == null || !clickableValues.paletteValues.isStoreService()) {
            searchCondition.put(condition);
        }
        if (!isKids) {
            searchCondition.put(kidsCondition);
        }

        jsonParams.put("sort", unionSortValues);
        jsonParams.put("condition", searchCondition);

        return jsonParams;
    }

    /**
     * Paletteからオブジェクト一覧を取得する。
     */
    private void requestPalette() {
        // When hasMoreItems() reports true, the method ends loading and returns without a request.
        if (hasMoreItems()) {
            finishLoading();
            return;
        }
        int page = getPageCount();
        String slug = "key:" + clickableValues.id_key;
        // Page 1 passes true as the last argument. Each element is parsed into a Palette,
        // favorite-marked, and then delivered on the main thread.
        Disposable d = PaletteApi.getPaletteObjects(slug, 40, page, page == 1)
                .doOnNext(element -> logPaletteNext((JsonElement) element))
                .doOnComplete(() -> logPaletteComplete())
                .doOnError(e -> logPaletteError((Throwable) e))
                .flatMap(element -> createPaletteObservable(page, (JsonElement) element))
                .flatMap(palette -> FavoriteApi.markFavoritePalettes((Palette) palette))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(palette -> onPaletteLoaded((Palette) palette), e -> onPaletteError((Throwable) e));
        if (disposables != null) {
            disposables.add(d);
        }
    }

    /**
     * Non-store lists are returned untouched. For store lists, every Sort with key "po" gets its
     * option replaced in place by weekly_sales descending, and the same list is returned. A
     * JSONException leaves that entry unchanged.
     */
    private List applySortOption(List list, boolean isStore) {
        if (!isStore) {
            return list;
        }
        for (int i = 0; i < list.size(); i++) {
            Sort sort = (Sort)list.get(i);
            if (TextUtils.equals("po", sort.key) == true) {
                try {
                    sort.setOption(new JSONObject().put("values.weekly_sales", "desc"));
                } catch (JSONException e) {}
            }
        }
        return list;
    }

    /**
     * STUDIO is checked before the grid flag, so a studio grid still reports "Studio_tray". This
     * tag drives trackScreenView, createTrackingParams and logTrackingParams.
     */
    private String getTrackingTag() {
        if (clickableValues == null) {
            return LOG_TAG;
        }
        if (clickableValues.kind == ClickableValues.TYPE.STUDIO) {
            return "Studio_tray";
        }
        if (clickableValues.isGridLayout) {
            return "Feature_tray";
        }
        return "Feature_tile";
    }

    /**
     * True only when schema_id is 11, the sort string is null, empty or "su", and the palette has
     * a non-empty sort_on_recommnd with has_recommend set. For example, schema 11 with "po" gives
     * false.
     */
    private boolean isRecommendSort() {
        if (clickableValues.schema_id != 11) {
            return false;
        }
        if (TextUtils.equals(sortOrderValues, "su") == false && !TextUtils.isEmpty(sortOrderValues)) {
            return false;
        }
        return !TextUtils.isEmpty(clickableValues.paletteValues.sort_on_recommnd) && clickableValues.paletteValues.has_recommend;
    }

    private static void logPaletteNext(final JsonElement element) {
        Log.info(LOG_TAG, "requestObjectsFromPalette-onNext");
    }

    private static void logPaletteComplete() {
        Log.info(LOG_TAG, "requestObjectsFromPalette-onComplete");
    }

    private static void logPaletteError(final Throwable e) {
        Log.d(LOG_TAG, "requestObjectsFromPalette-onError e:" + e);
    }

    /**
     * Parses a JSON object into a Palette. On page 1, when the palette asks for a feature
     * thumbnail, a Header built from the key art, description and display devices is inserted at
     * index 0 of published_objects. A non-object element produces an IllegalStateException, which
     * reaches onPaletteError unless the stream was already disposed.
     */
    private void emitPalette(final JsonElement element, int page, ObservableEmitter<Palette> emitter) {
        // Palette変換
        Palette palette = null;
        if (element.isJsonObject()) {
            JsonObject obj = element.getAsJsonObject();
            if (obj != null) {
                palette = new Palette(obj);
                if (page == 1 && clickableValues.paletteValues.showFeatureThumbnailOnList()) {
                    GenreItemAdapter.Header header = new GenreItemAdapter.Header();
                    FeatureMeta meta = new FeatureMeta();
                    meta.keyArt = clickableValues.paletteValues.key_art_url;
                    meta.description = new DisplayString(clickableValues.paletteDescription);
                    meta.artDisplayDevices = new ArrayList<>();
                    meta.artDisplayDevices.addAll(clickableValues.paletteValues.show_feature_devices_on_list);
                    header.featureMeta = meta;
                    palette.published_objects.add(0, header);
                }
            }
        }
        if (palette == null) {
            if (!emitter.isDisposed()) {
                emitter.onError(new IllegalStateException("Paletteのパースに失敗"));
            }
        } else {
            emitter.onNext(palette);
            emitter.onComplete();
        }
    }

    private ObservableSource<Palette> createPaletteObservable(final int page, final JsonElement element) {
        return Observable.create(emitter -> emitPalette(element, page, emitter));
    }

    /**
     * finishLoading runs only when hasMoreItems() reports true. requestPalette checks the same
     * condition before fetching.
     */
    private void onPaletteLoaded(final Palette palette) {
        appendItems(palette.published_objects);
        if (getTabPosition() == -1) {
            updateEmptyState(palette.total_count);
        }
        if (hasMoreItems()) {
            finishLoading();
        }
    }

    private void onPaletteError(Throwable e) {
        Log.d(LOG_TAG, "fetchMetasFromPalette error: " + e);
        finishLoading();
    }

    private static void logAttributeSuccess(final GenresArtists genres) {
        Log.info(LOG_TAG, "requestAttributeDetail-onSuccess:" + genres);
    }

    private static void logAttributeError(final Throwable e) {
        Log.d(LOG_TAG, "requestAttributeDetail-onError e:" + e);
    }

    /**
     * Skips all view updates once the activity is gone or finishing. Person kinds show the name as
     * is, and STUDIO formats it into exclusive_titles. The title field is not updated, so
     * getTitleText keeps returning its earlier value.
     */
    private void onAttributeLoaded(final GenresArtists genres) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            switch (clickableValues.kind) {
                case CAST:
                case PRODUCER:
                case DIRECTOR:
                case WRITER:
                    binding.pagerItem.titleText.setText(genres.name);
                    break;
                case STUDIO:
                    binding.pagerItem.titleText.setText(getString(R.string.exclusive_titles, genres.name));
                    break;
                default:
                    break;
            }
            // 関連リストを表示
            showArtistGroups(genres);
        }
    }

    private static void ignoreAttributeError(final Throwable e) {
        // エラーは無視する
    }

    private static void logMetaComplete() {
        Log.info(LOG_TAG, "requestMeta-onComplete");
    }

    @Override
    public void onObjectEvent(final Object what) {
        // Person kinds drop object events. All other kinds pass them to the parent class.
        if (clickableValues != null && clickableValues.isPersonKind()) {
            return;
        }
        super.onObjectEvent(what);
    }

    @Override
    protected EventTrackingParams createTrackingParams() {
        // navigation is set only when values are present and is otherwise left at its default.
        EventTrackingParams params = new EventTrackingParams();
        params.tag = getTrackingTag();
        if (clickableValues != null && clickableValues.values != null) {
            params.navigation = clickableValues.values.name;
        }
        return params;
    }

    @Override
    public String getTitle() {
        return getString(R.string.title_genre_list);
    }

    /**
     * Pull to refresh reloads the list from its first page.
     */
    @Override
    public void onRefresh() {
        // Clearing the items first makes every loader compute page 1 again, since each derives its
        // page from the loaded item count.
        resetAdapter();
        showList();
    }

    @Override
    public void onDefaultClick() {
        // Called after a group item is tapped. It clears the list and fetches attribute details
        // for the new values id, which in turn refresh the title and the group list. It shows the
        // recycler view over contentFrame, adds a footer and ends loading.
        resetAdapter();
        requestAttributeDetail(clickableValues.values.id);
        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.contentFrame.setVisibility(View.GONE);
        itemAdapter.addFooter();
        finishLoading();
    }

    @Override
    public String getScreenName() {
        // getString needs an attached fragment, so null is returned before attachment or when
        // there are no values.
        if (isAdded() && clickableValues != null && clickableValues.values != null) {
            return clickableValues.isPersonKind() ? getString(R.string.person_list, clickableValues.values.name) : getString(R.string.genre_list, clickableValues.values.name);
        }
        return null;
    }

    @Override
    protected void onEndReached() {
        if (clickableValues == null) {
            return;
        }
        // Routing order: listable schemas always use the palette. Next comes the recommend sort.
        // Otherwise schema_id 13 uses recommend metas, 8 uses linear-channel events, and
        // everything else uses a metas search with the current sortOption.
        if (clickableValues.isListableSchema()) {
            requestPalette();
        } else {
            if (isRecommendSort()) {
                // Under the recommend sort, a picked Sort whose key is not "su" searches metas
                // with its option. No pick yet, or "su", loads from the palette.
                if (sort != null && (sort.key == null || !sort.key.equals("su"))) {
                    requestMetas(sort.getOption());
                } else {
                    requestPalette();
                }
            } else {
                int schemaId = clickableValues.schema_id;
                if (schemaId == 13) {
                    requestRtoasterFavorites();
                } else if (schemaId == 8) {
                    requestLinearChannelEvents();
                } else {
                    requestMetas(sortOption);
                }
            }
        }
    }

    @Override
    protected void onOrientationChange() {
        if (clickableValues == null) {
            return;
        }
        // A non-grid layout skips the parent's orientation handling on small screens or when it is
        // not a box layout. Grid layouts always reach the parent.
        if (!clickableValues.isGridLayout && (Utils.getScreenSizeClass(getContext()) == Configuration.SCREENLAYOUT_SIZE_SMALL
                || !clickableValues.isBoxLayout)) {
            return;
        }
        super.onOrientationChange();
    }

    @Override
    protected void logTrackingParams(final EventTrackingParams params) {
        if (params == null || params.tag == null) {
            return;
        }
        // Only "Feature_tile" and "Feature_tray" send an event. "Studio_tray" and LOG_TAG send
        // nothing.
        if (params.tag.equals("Feature_tile")) {
            HLAnalyticsUtil.trackFeatureTileEvent(getContext(), params.navigation, params.itemName, params.itemPosition);
        } else if (params.tag.equals("Feature_tray")) {
            if (PreferenceUtil.isKids(Application.getInstance())) {
                HLAnalyticsUtil.trackEventWithCategoryIndex(getContext(), params.itemName, params.itemPosition);
            } else {
                HLAnalyticsUtil.trackFeatureTrayEvent(getContext(), params.itemName, params.itemPosition);
            }
        }
    }

    @Override
    public View getToolbarView() {
        // No toolbar is offered before binding exists or while embedded in a view pager.
        if (binding == null || isInViewPager) {
            return null;
        }
        return binding.pagerItem.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.info(LOG_TAG, "onCreate");
        // Reset first, so a fragment without arguments keeps a null sort string.
        this.sortOrderValues = null;
        Bundle args = getArguments();
        if (args != null) {
            this.clickableValues = ((ClickableValues) args.getSerializable("KEY_CLICKABLE_VALUES"));
            this.sortOrderValues = args.getString("KEY_SORT_ORDER_VALUES");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the filter, sort and group adapter once the parent has torn down.
        clickableValues = null;
        sortOption = null;
        sort = null;
        groupListAdapter = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        trackScreenView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a filter nothing is configured, including the adapter's palette and the first
        // load.
        if (clickableValues == null) {
            return;
        }
        if (clickableValues.isGridLayout && !clickableValues.paletteValues.showFeatureThumbnailOnList()) {
            // RecyclerViewの上下にマージンを取る
            int marginSize = getResources().getDimensionPixelSize(R.dimen.margin_content) / 2;
            ViewGroup.MarginLayoutParams recView_layout = (ViewGroup.MarginLayoutParams) binding.recyclerView.getLayoutParams();
            recView_layout.topMargin = marginSize;
            recView_layout.bottomMargin = marginSize;
        }
        itemAdapter.setPalette(clickableValues.paletteValues);
        // Ranking対応
        if (clickableValues.schema_id == 9) {
            // Ranking screens use the palette period as the initial sort string for the spinner.
            sortOrderValues = clickableValues.paletteValues.period;
        }
        updateHeaderVisibility();
        // An empty adapter starts the first load. A recreated view that still holds content only
        // refreshes the empty state, passing the tab position.
        if (itemAdapter.getContentCount() == 0) {
            showList();
        } else {
            updateEmptyState(getTabPosition());
        }
    }

    @Override
    public String getTitleText() {
        return isInViewPager ? null : title;
    }

    @Override
    protected void updateHeaderVisibility() {
        super.updateHeaderVisibility();
        // Inside a view pager, only the parent's header handling applies, and no title or sort
        // spinner is set up here.
        if(isInViewPager){
            return;
        }

        binding.pagerItem.getRoot().setVisibility(View.VISIBLE);
        binding.overlayFrame.setVisibility(View.VISIBLE);

        // Listable schemas and schemas 13 and 8 hide the empty view and get no sort spinner.
        if (clickableValues.isListableSchema()) {
            setEmptyViewVisible(false);
        } else if (clickableValues.schema_id == 13 || clickableValues.schema_id == 8) {
            setEmptyViewVisible(false);
        } else {
            setEmptyViewVisible(true);

            List sortValues = buildSortValues();
            // With no sort values, the method returns before applyTitle, so the title is not set
            // on this path.
            if (sortValues != null && sortValues.size() != 0) {
                onSortSelectedListener = new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        List list = buildSortValues();
                        if (list == null || list.get(position) == null) {
                            return;
                        }
                        final Sort sort = (Sort) list.get(position);
                        // Reselecting the current index does nothing. A real change sends button
                        // event 505 with the sort's name, stores the index, option and Sort, moves
                        // the tab highlight, then clears and reloads the list.
                        if (selectedSortIndex != position) {
                            sendButtonEvent(505, sort.name, null);
                            selectedSortIndex = position;
                            sortOption = sort.getOption();
                            FilteredListFragment.this.sort = sort;
                            tabAdapter.setSelectedPosition(position);
                            resetAdapter();
                            showList();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                };
                setupSortSpinner(sortValues, sortOrderValues);
                // If no option has been chosen yet, the option at the selected index becomes the
                // default. The size check keeps an out-of-range index from being read.
                if (sortOption == null && selectedSortIndex < sortValues.size()) {
                    sortOption = ((Sort) sortValues.get(selectedSortIndex)).getOption();
                }
            } else {
                return;
            }
        }
        // The title is applied last, after the header views are made visible.
        applyTitle();
    }


}

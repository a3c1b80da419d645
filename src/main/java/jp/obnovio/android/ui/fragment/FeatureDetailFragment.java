/*
 * Shows a paged grid of titles, events, ads or saved items for one feature, palette or clicked
 * attribute. A header pane describes the focused tile, and a page indicator sits beside the grid.
 * onCreateView reads the transition parameters that newInstance stored in the arguments. onStart,
 * and focus near the end of the loaded tiles, call loadContent, which picks one fetch by meta type
 * or schema id. Most result handlers update totalCount and append to both the metas list and the
 * grid adapter, and isLoadComplete compares those two to stop further paging. Two fetches are
 * queued as RequestRunners in pendingRequests and posted only after the choice is made.
 */
package jp.obnovio.android.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.lifecycle.Lifecycle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.events.EventApi;
import jp.obnovio.android.api.favorites.FavoriteApi;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.api.metas.DSearchUtils;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.api.palettes.PaletteApi;
import jp.obnovio.android.api.rtoaster.RtoasterApi;
import jp.obnovio.android.api.viewingbookmarks.ViewingBookmarkApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.common.SoundEffectEnable;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.databinding.FragmentFeatureDetailBinding;
import jp.obnovio.android.feature.epg.EpgDetailDialogFragment;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentFocusInterface;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.interfaces.ScreenTransition;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.PlaybackMetaManager;
import jp.obnovio.android.manager.RecommendedMetaManager;
import jp.obnovio.android.model.Advertising;
import jp.obnovio.android.model.ChannelMeta;
import jp.obnovio.android.model.ClickableValues;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventMeta;
import jp.obnovio.android.model.FeatureMeta;
import jp.obnovio.android.model.ListTransitionParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PageInfo;
import jp.obnovio.android.model.PageName;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.model.PaletteValues;
import jp.obnovio.android.model.Values;
import jp.obnovio.android.model.PaletteValuesContext;
import jp.obnovio.android.model.SchemeId;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.ui.presenter.TileCardPresenter;
import jp.obnovio.android.ui.presenter.VerticalGridPresenterFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Serves as the grid fragment's listener for clicks and focus changes, and answers back-press,
 * first-focus and key-dispatch calls through the other three interfaces it implements.
 */
public class FeatureDetailFragment extends BaseFragment implements DetailGridFragment.DetailGridFragmentListener,
        FragmentBackPressedDelegator, FragmentFocusInterface, FragmentKeyDispatcher {

    private static final String TAG = "FeatureDetailFragment";

    private FragmentFeatureDetailBinding binding;

    private DetailGridFragment gridFragment;
    private DetailHeaderFragment headerFragment;

    /**
     * Holds every tile shown in the grid. It is created once in ensureAdapter and handed to the
     * grid fragment, and its size drives nextPage and isLoadComplete.
     */
    private ArrayObjectAdapter adapter;
    /**
     * Tracks only the fetches added to it. onPause clears them so their callbacks stop, and
     * onDestroy unsubscribes the composite itself, after which RxJava 1 unsubscribes anything
     * still added to it at once.
     */
    private CompositeSubscription subscriptions;
    /**
     * Last path segment of meta.url, so a url ending in a/b/c gives c. requestPalette sends it as
     * "key:c" and does nothing while it is empty.
     */
    private String urlPathSegment;
    private Meta meta;
    private ClickableValues clickableValues;
    /**
     * Sort order from the transition. For a schema-11 palette, a null, empty or "su" value lets
     * the palette's sort_on_recommnd take its place when the sort is built.
     */
    private String sortKey;
    /**
     * Mirror of the appended items in load order. It is null until the first append and after a
     * reset, and whether it is empty decides if a request starts at page 1 or at nextPage.
     */
    private List metas;
    /**
     * Only the value "fromTrayAll" changes behaviour: it makes onCreateView send an analytics page
     * view for the title.
     */
    private String source;
    /**
     * Grid position selected once, after the first batch is appended.
     */
    private int initialPosition;
    /**
     * Set by the first appendMetas so initialPosition is applied only once per fragment instance.
     */
    private boolean gridInitialized;
    /**
     * Bound to the main looper, so page indicator updates always reach the wheel view on the UI
     * thread, whichever thread reports the count.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * -1 means the total is not yet known. updateTotalCount stores only positive values, so once
     * set it never returns to -1, and a reported 0 leaves it unknown.
     */
    private int totalCount = -1;

    /**
     * Last focused tile. requestViewingBookmarks checks its resume point on return to decide
     * whether to reload the list.
     */
    private Object selectedItem;
    /**
     * RequestRunners queued during one loadContent call. loadContent posts them, and
     * onRequestsFinished checks their statuses.
     */
    private final List pendingRequests = new ArrayList<>();
    /**
     * Passed to every RequestRunner so that each one reports back to onRequestsFinished.
     */
    private final BaseFragment.RequestRunner.RequestCallback requestCallback = this::onRequestsFinished;

    /**
     * Opens a palette, titled as the home screen titles it: series palettes (schema 20) by the
     * series name, the others by the display name of the current mode.
     */
    public static FeatureDetailFragment newInstance(Palette palette) {
        String title;
        if (20 == palette.schema_id) {
            title = palette.series_name;
        } else {
            title = palette.getDisplayName(Application.getAppContext(), DataManager.getInstance().isPreferenceEnabled());
        }
        // The values id comes from the palette itself. The transition starts at index 0 with
        // source "fromUnknown", so onCreateView sends no analytics page view for it.
        Values values = new Values(palette.paletteValues.values_id, title);
        return newInstance(new ListTransitionParams.Builder("fromUnknown", 0, new ClickableValues(values, palette)).build());
    }

    public static FeatureDetailFragment newInstance(FeatureMeta meta) {
        // A FeatureMeta makes loadContent take the palette path, keyed by the last segment of its
        // url and paged 30 at a time.
        return newInstance(new ListTransitionParams.Builder("fromUnknown", 0, meta).build());
    }

    public static FeatureDetailFragment newInstance(ListTransitionParams params) {
        final FeatureDetailFragment fragment = new FeatureDetailFragment();
        final Bundle args = new Bundle();
        // onCreateView reads this key back. Without it, meta and clickableValues both stay null,
        // and loadContent needs one of them to choose a fetch.
        args.putSerializable("KEY_TRANSITION_VALUES", params);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than in a view callback, so it already exists when onStart
        // starts the first fetch, and it outlives view recreation until onDestroy.
        subscriptions = new CompositeSubscription();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.debug(TAG, "onCreateView");
        binding = FragmentFeatureDetailBinding.inflate(inflater, container, false);
        // The layout's selected flag follows the same preference mode that also adds the is_kids
        // filters to search conditions.
        binding.setSelected(DataManager.getInstance().isPreferenceEnabled());

        if (getArguments() != null && getArguments().containsKey("KEY_TRANSITION_VALUES")) {
            final ListTransitionParams params = (ListTransitionParams) getArguments()
                    .getSerializable("KEY_TRANSITION_VALUES");

            if (params != null) {
                meta = params.getMeta();
                // A meta without a url leaves urlPathSegment null, which only matters for the
                // FeatureMeta palette path.
                if (meta != null && !TextUtils.isEmpty(meta.url)) {
                    urlPathSegment = Uri.parse(meta.url).getLastPathSegment();
                }
                clickableValues = params.getClickableValues();
                sortKey = params.getSortOrder();
                source = params.getTransitionSource();
                // Read only here and applied once by appendMetas after the first batch arrives.
                initialPosition = params.getInitIndex();
            }
        }

        String title;
        // Title priority: the meta's own name first, then the clicked palette, else no title and a
        // hidden overlay.
        if (meta != null) {
            title = meta.name.getText();
        } else if (clickableValues != null && clickableValues.palette != null) {
            // クリック項目等からのタイトル取得
            final Palette palette = clickableValues.palette;
            // Schema-20 palettes put the series name into the n4 format. Middle ellipsizing keeps
            // both ends of a long title visible.
            if (palette.schema_id == 20) {
                title = getString(R.string.n4, palette.series_name);
                binding.viewfeatureOverlayCategory.categoryText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            } else {
                title = clickableValues.values.name;
            }

            // Store-service palettes wrap the title once more with the I3 format, applied after
            // the schema-20 formatting, so both can stack.
            if (palette.paletteValues.isStoreService()) {
                title = getString(R.string.I3, title);
            }
        } else {
            // タイトル取得不可
            title = null;
        }

        if (!TextUtils.isEmpty(title)) {
            binding.viewfeatureOverlayCategory.getRoot().setVisibility(View.VISIBLE);
            binding.viewfeatureOverlayCategory.setCategory(title);
            if ("fromTrayAll".equals(source)) {
                // Tray からのディテール遷移の場合は GA に送信
                final String pageName = PageName.getTrailerTitle(title);
                final PageInfo pageInfo = new PageInfo(pageName);
                GoogleAnalyticsApi.sendPage(pageInfo);
            }
        } else {
            binding.viewfeatureOverlayCategory.getRoot().setVisibility(View.GONE);
            binding.viewfeatureOverlayCategory.setCategory(null);
        }

        // add fragments
        final FragmentManager fragmentManager = getChildFragmentManager();

        // DetailGridFragment
        final Fragment grid = fragmentManager.findFragmentById(R.id.R1);
        if (grid instanceof DetailGridFragment) {
            gridFragment = (DetailGridFragment) grid;
        } else {
            gridFragment = DetailGridFragment.newInstance();
        }

        // DetailHeaderFragment
        final Fragment header = fragmentManager.findFragmentById(R.id.Q1);
        if (header instanceof DetailHeaderFragment) {
            headerFragment = (DetailHeaderFragment) header;
        } else {
            headerFragment = DetailHeaderFragment.newInstance();
        }

        // Listener and presenter are set before the transaction attaches the grid, and this also
        // covers a reused grid instance.
        setupGrid();

        final FragmentTransaction trx = getChildFragmentManager().beginTransaction();
        // replace swaps out whatever sits in each container, and the class-name tags let the
        // fragments be found again.
        trx.replace(R.id.R1, gridFragment, DetailGridFragment.class.getSimpleName())
                .replace(R.id.Q1, headerFragment, DetailHeaderFragment.class.getSimpleName());
        trx.commit();

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the reference means later callbacks that check gridFragment for null skip it.
        if (gridFragment != null) {
            gridFragment = null;
        }

        if (subscriptions != null) {
            // A final unsubscribe, unlike the clear in onPause, leaves the composite unusable for
            // new fetches.
            subscriptions.unsubscribe();
        }
    }

    private void setupGrid() {
        Log.logMessage(TAG);
        gridFragment.setListener(this);
        // A reused grid keeps the presenter it already had; only a grid without one gets the
        // default MAIN presenter.
        if (gridFragment.getGridPresenter() == null) {
            gridFragment.setGridPresenter(VerticalGridPresenterFactory.createPresenter(VerticalGridPresenterFactory.Type.MAIN));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding's views belong to the destroyed view, so it is released here while the
        // fragment itself may live on.
        binding.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (subscriptions != null) {
            // clear cancels the running fetches but keeps the composite usable, so fetches started
            // after the next onStart can be tracked again.
            subscriptions.clear();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.debug(TAG, "onStart");
        // Three cases. With no tiles, the adapter is created and page 1 is loaded. With some tiles
        // but an incomplete total, loading resumes from nextPage. With a complete list, only the
        // indicator and the bookmark check are refreshed.
        if (isAdapterEmpty()) {
            Log.debug(TAG, "onStart->初回生成時");
            ensureAdapter();
            loadContent(true);
        } else if (!isLoadComplete()) {
            Log.debug(TAG, "onStart->復帰時(ロード未完了)");
            loadContent(true);
        } else {
            Log.debug(TAG, "onStart->復帰時(ロード完了)");
            // For example, with totalCount 40 and 40 tiles, the indicator is redrawn for 8 rows.
            // requestViewingBookmarks then returns at its isLoadComplete check unless the selected
            // item's resume point changed.
            updateTotalCount(getTotalCount());
            requestViewingBookmarks();
        }
    }

    private boolean isAdapterEmpty() {
        // A null adapter and an empty one are treated alike, so the first onStart and a reset list
        // both go through full initialisation.
        return adapter == null || adapter.size() <= 0;
    }

    private void ensureAdapter() {
        Log.logMessage(TAG);
        // The adapter is created at most once. If the grid fragment is gone, it is kept here
        // without being attached.
        if (adapter == null) {
            adapter = createAdapter();
            if (gridFragment != null) {
                gridFragment.setAdapter(adapter);
            }
        }
    }

    private void loadContent(boolean needDispatch) {
        Log.logMessage(TAG);
        // Runners from an earlier round were already posted, so dropping them here makes
        // onRequestsFinished weigh only this round's runners.
        pendingRequests.clear();
        // The meta type is checked before any clickableValues field. When meta is none of the
        // three types, clickableValues must be set, because isValidSchema is called on it
        // directly.
        if (meta instanceof FeatureMeta) {
            requestPalette();
        } else if (meta instanceof EpisodeMeta) {
            requestPlaybackMetas();
        } else if (meta instanceof ChannelMeta) {
            requestChannelMetas((ChannelMeta) meta);
        } else if (clickableValues.isValidSchema()) {
            requestPaletteMetas();
        } else if (isRecommendSort()) {
            requestPaletteMetas();
        } else if (clickableValues.schema_id == 8) {
            binding.textView.setVisibility(View.GONE); // 一旦EmptyViewを非表示にする
            requestLinearEvents();
        } else {
            binding.textView.setVisibility(View.GONE); // 一旦EmptyViewを非表示にする
            loadBySchema(needDispatch);
        }

        if (!pendingRequests.isEmpty()) {
            // This handler uses the calling thread's looper, so each runner starts on a later pass
            // of that thread's message loop, after loadContent and its caller return.
            final Handler handler = new Handler();
            for (final BaseFragment.RequestRunner findRequest : (List<BaseFragment.RequestRunner>) pendingRequests) {
                handler.post(findRequest);
            }
        }
    }

    @Override
    public void resetProgress() {
        super.resetProgress();
    }

    @Override
    public void onItemClicked(Object item) {
        Log.logMessage(TAG);
        // Each tile class registered in createAdapter has its own transition, while String tiles
        // fall through and do nothing on click.
        if (item instanceof Meta) {
            openMeta((Meta) item);
        } else if (item instanceof Advertising) {
            handleAdvertisingTransition((Advertising) item, true);
        } else if (item instanceof EventMeta) {
            // EventMeta
            final EventMeta eventMeta = (EventMeta) item;

            // Only a real, identified event that is on air right now opens playback directly.
            // Dummy, unidentified or off-air events show the detail dialog instead.
            if (eventMeta.unique_id != null && !eventMeta.isDummy && eventMeta.isOnAir()) {
                // 視聴できる放送中の番組の場合は直接遷移する
                final Meta loadMeta = new EpisodeMeta();
                // The episode carries nothing but the linear channel's meta id, leaving the
                // navigation helper to resolve the rest.
                loadMeta.metaId = eventMeta.linearChannelMeta.meta_id;

                HuluUtils.navigateToMetaAuto(getActivity(), loadMeta);
            } else {
                // 番組情報のダイアログを表示する
                final DialogFragment dialog = EpgDetailDialogFragment.newInstance(eventMeta, true);
                final FragmentManager fragmentManager = getFragmentManager();
                // The dialog is shown only while the fragment still has a manager, so a click that
                // arrives after detaching shows nothing.
                if (fragmentManager != null) {
                    dialog.show(fragmentManager, FeatureDetailFragment.class.getSimpleName());
                }
            }
        } else if (item instanceof FavoriteApi.Data) {
            // Favorite entries wrap a meta, and that wrapped meta is opened as a normal tile.
            final Meta targetItem = ((FavoriteApi.Data) item).meta;
            openMeta(targetItem);
        }
    }

    private void openMeta(Meta item) {
        boolean isOnAir = false;

        // Episodes on a linear channel open in on-air mode, and every other meta opens as
        // on-demand.
        if (item instanceof EpisodeMeta && item.isLinearChannel()) {
            isOnAir = true;
        }

        HuluUtils.navigateToMetaWithPlayer(getActivity(), item, isOnAir, false);
    }

    @Override
    public boolean onItemKeyUp(Object item) {
        // Key-ups on items are never consumed here, so the caller's default handling runs.
        return false;
    }

    public void focusHeader() {
        if (headerFragment != null) {
            headerFragment.release();
        }
    }

    /**
     * Treats -1 as still running and returns until every runner has a final status. A status of 1
     * clears the local empty flag. After that, the list is emptied.
     */
    private void onRequestsFinished() {
        boolean empty = true;
        for (final RequestRunner request : (List<RequestRunner>) pendingRequests) {
            final int status = request.getStatus();
            if (status == -1) {
                // 終了していないリクエストがあれば何もしない
                return;
            }

            if (status == 1) {
                empty = false;
            }
        }

        // リクエストがすべて終了したらクリアする
        clearRequests(empty);
    }

    private void clearRequests(boolean empty) {
        pendingRequests.clear();
    }

    private void requestRtoaster() {
        // Nothing is sent once the known total is already on screen.
        if (isLoadComplete()) {
            return;
        }

        final String deviceId = PreferenceUtil.getProfileSelectId();
        final PaletteValues paletteValues = clickableValues.paletteValues;
        // A profile id and the palette's rtoaster_id are both required. Without either, no runner
        // is queued and the grid stays as it is.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(paletteValues.rtoaster_id)) {
            return;
        }

        // The first page is used while nothing is loaded. Later calls continue at nextPage, so 40
        // loaded tiles give page 2.
        final int page = metas != null && !metas.isEmpty() ? nextPage() : 1;
        // The runner is only queued here; loadContent posts it after the choice of fetch is made.
        final BaseFragment.RequestRunner request = new RequestRunner(requestCallback) {
            @Override
            public void run() {
                final String id = String.valueOf(clickableValues.palette_id);
                // Pages of 40, asking for the total only while totalCount is still -1.
                RtoasterApi.fetchMetas(
                                id,
                                deviceId,
                                page,
                                40,
                                getTotalCount() == -1,
                                getContext(),
                                clickableValues.id_key)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onRtoasterResponse, this::onRtoasterError);
            }

            private void onRtoasterResponse(final Api.MetasResponse response) {
                hideProgress();

                // A stopped fragment or a null response marks the runner as failed and leaves the
                // list untouched.
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) || response == null) {
                    setStatus(1);
                    return;
                }

                updateTotalCount(response.getTotalCount());
                final ArrayList<Meta> metas = new ArrayList<>(response.getParsedMetas());
                if (!metas.isEmpty()) {
                    // Tracking is sent only for non-empty results, and it is fired before the
                    // tiles are appended.
                    sendTrack();
                    appendMetas(attachPalette(metas));
                } else {
                    resetMetas();
                }

                // Status 0 marks success for onRequestsFinished, even when the result emptied the
                // list.
                setStatus(0);
            }

            private void onRtoasterError(final Throwable e) {
                hideProgress();
                setStatus(1);
            }
        };

        pendingRequests.add(request);
    }

    private void requestLinearEvents() {
        Log.logMessage(TAG);
        // Live events are fetched in one page only. The first response sets totalCount to its
        // event count, which makes isLoadComplete true from then on.
        if (isLoadComplete()) {
            return;
        }

        // The progress indicator is reset before the checks below, so a return from a failed check
        // leaves it as reset.
        resetProgress();

        // フィルタ抽出
        PaletteValuesContext paletteValuesContext = new PaletteValuesContext(null);
        // A request needs palette values with at least one linear channel id and a context type.
        // Otherwise nothing is sent.
        if (clickableValues.paletteValues != null) {
            final List<Integer> linearChannelMetas = clickableValues.paletteValues.linear_channel_metas;
            if (linearChannelMetas == null || linearChannelMetas.isEmpty()) {
                return;
            }

            paletteValuesContext = clickableValues.paletteValues.context;
            if (paletteValuesContext.isTypeEmpty()) {
                return;
            }
        } else {
            return;
        }

        // For the "nowonair" context, the events are restricted to those currently airing; any
        // other type lists all events of the channels.
        final boolean isOnair = paletteValuesContext.type.equals("nowonair");

        final JSONArray linearChannelIds = new JSONArray();
        for (final Integer id : clickableValues.paletteValues.linear_channel_metas) {
            linearChannelIds.put(id);
        }

        // Request body: the channel ids as a condition, page 1 with a limit of 40, the decorator
        // datasource, and sorting by start_at in ascending order.
        final JSONObject parameter = new JSONObject();
        final JSONObject condition = new JSONObject();
        try {
            condition.put("linear_channel_meta_id", linearChannelIds);
            if (isOnair) {
                condition.put("is_onair", true);
            }
            parameter.put("page", 1);
            parameter.put("limit", 40);
            parameter.put("condition", condition);
            parameter.put("datasource", "decorator");
            parameter.put("sort", new JSONObject().put("start_at", "asc"));
        } catch (JSONException ignore) {
        }

        final Callback<Api.EventResponse> callback = new Callback<Api.EventResponse>() {
            @Override
            public void onResponse(final Call<Api.EventResponse> call, final Response<Api.EventResponse> response) {
                Log.logMessage(TAG);
                // A detached or stopped fragment only hides progress and ignores the body, so no
                // tiles are appended after onStop.
                if (getContext() == null || !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    hideProgress();
                } else {
                    // A cancelled call is dropped before its body is read.
                    if (call.isCanceled()) {
                        hideProgress();
                        return;
                    }

                    // レスポンスボディが空なら何もしない
                    if (!response.isSuccessful()
                            || response.body() == null
                            || response.body().events == null
                            || response.body().events.isEmpty()) {
                        hideProgress();
                        return;
                    }
                    // Events are copied into a new list after updateReferenceDate(null) is called
                    // on each one, before they are counted.
                    final List<EventMeta> metaList = new ArrayList<>();
                    for (final EventMeta event : response.body().events) {
                        event.updateReferenceDate(null);
                        metaList.add(event);
                    }

                    // For example, 12 events set totalCount to 12. Once they are appended, the
                    // adapter holds 12 tiles and no further page is requested.
                    updateTotalCount(metaList.size());
                    if (metaList.size() > 0) {
                        appendMetas(attachPalette(metaList));
                    } else {
                        resetMetas();
                    }

                    setEmptyState(metas == null || metas.isEmpty() || getTotalCount() <= 0);

                    hideProgress();
                }
            }

            @Override
            public void onFailure(final Call<Api.EventResponse> call, final Throwable t) {
                hideProgress();
            }
        };

        // Unlike the Rx fetches, this callback is not tracked in subscriptions, so onPause does
        // not cancel it; the lifecycle check above covers late replies.
        EventApi.getEvents(getContext(), parameter, callback);
    }

    @Override
    public boolean onBackPressed() {
        // Back is handled only when the activity implements ScreenTransition; otherwise false lets
        // the caller fall back to default handling.
        if (getActivity() instanceof ScreenTransition) {
            ((ScreenTransition) getActivity()).transitionToBackStack();
            return true;
        }
        return false;
    }

    @Override
    public View getFirstFocusView() {
        // The grid's root view gets first focus; null before the grid exists or after onDestroy.
        final Fragment grid = this.gridFragment;
        if (grid != null) {
            return grid.getView();
        }
        return null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events go to the base handler with sound effects turned on.
        final SoundEffectEnable effectOptions = new SoundEffectEnable();
        effectOptions.setEnabled(true);
        return super.handleKeyEvent(event, effectOptions);
    }

    private void sendTrack() {
        // Requires an attached context and clickable values; the result is only logged, on the
        // main thread.
        if (getContext() == null) {
            return;
        }
        if (clickableValues != null) {
            RtoasterApi.sendTrack(getContext(), clickableValues.id_key).observeOn(AndroidSchedulers.mainThread()).subscribe(FeatureDetailFragment::logTrackComplete, FeatureDetailFragment::logTrackError);
        }
    }

    private static void logTrackComplete() {
        Log.debug(TAG, "RtoasterApi#sendTrack-onComplete");
    }

    private static void logTrackError(final Throwable e) {
        Log.info(TAG, "RtoasterApi#sendTrack-onError:" + e);
    }

    /**
     * Empties both the item list and the grid and shows the empty text. Callers use it when a
     * response contains no items.
     */
    private void resetMetas() {
        Log.logMessage(TAG);
        metas = null;
        if (adapter != null) {
            adapter.clear();
        }
        setEmptyState(true);
    }

    /**
     * The reported total is stored before appending, so the empty state that appendMetas computes
     * already sees it.
     */
    private void onPlaybackMetasLoaded(List result, int totalCount) {
        updateTotalCount(totalCount);

        if (!result.isEmpty()) {
            appendMetas(attachPalette(result));
        } else {
            resetMetas();
        }
        hideProgress();
    }

    /**
     * On failure, the total becomes the number already shown. Because updateTotalCount ignores 0,
     * an empty list keeps -1 and stays incomplete.
     */
    private void onRelatedSeriesFailed(Throwable throwable) {
        updateTotalCount(metas != null ? metas.size() : 0);
        setEmptyState(metas == null || metas.isEmpty() || getTotalCount() <= 0);

        hideProgress();
    }

    /**
     * Related series arrive as one list, and the result is interpreted like the recommended list
     * below.
     */
    private void onRelatedSeriesLoaded(List result) {
        Log.logMessage(TAG);

        if (!result.isEmpty()) {
            // A full page of 40 or more reports one more than it holds, so isLoadComplete stays
            // false. For example, 40 items give 41, while 25 items give 25 and mark the list
            // complete.
            if (result.size() >= 40) {
                updateTotalCount(result.size() + 1);
            } else {
                updateTotalCount(result.size());
            }
            appendMetas(attachPalette(result));
        } else {
            updateTotalCount(metas != null ? metas.size() : 0);
            setEmptyState(metas == null || metas.isEmpty() || getTotalCount() <= 0);
        }

        hideProgress();
    }

    private static void logRelatedSeriesSuccess(List result) {
        Log.error(TAG, "fetchRelatedSeries-onSuccess result:" + result);
    }

    private static void logRelatedSeriesError(Throwable e) {
        Log.info(TAG, "fetchRelatedSeries-onError e:" + e);
    }

    /**
     * Same fallback as onRelatedSeriesFailed: the shown count becomes the total.
     */
    private void onRecommendedError(Throwable throwable) {
        updateTotalCount(metas != null ? metas.size() : 0);
        setEmptyState(metas == null || metas.isEmpty() || getTotalCount() <= 0);
        hideProgress();
    }

    private void onRecommendedLoaded(List result) {
        if (!result.isEmpty()) {
            if (result.size() >= 40) {
                updateTotalCount(result.size() + 1);
            } else {
                updateTotalCount(result.size());
            }
            appendMetas(attachPalette(result));
        } else {
            updateTotalCount(metas != null ? metas.size() : 0);
            setEmptyState(metas == null || metas.isEmpty() || getTotalCount() <= 0);
        }

        hideProgress();
    }

    /**
     * Unwraps a metas response into its parsed list so the recommended chain emits a plain List.
     */
    private static Single parsedMetasSingle(Api.MetasResponse it) {
        return Single.just(it.getParsedMetas());
    }

    private void onFavoritesError(Throwable throwable) {
        hideProgress();
    }

    /**
     * Progress is hidden first. An empty page fixes the total at what is already loaded, which
     * completes the list when it holds anything.
     */
    private void onFavoritesLoaded(List result) {
        hideProgress();
        if (result.isEmpty()) {
            updateTotalCount(metas != null ? metas.size() : 0);
        } else {
            // The first page uses the 40-or-more rule. Later pages add to the loaded count before
            // the append, plus one: 40 loaded and 40 new give 81.
            if (getTotalCount() == -1) {
                if (result.size() >= 40) {
                    updateTotalCount(result.size() + 1);
                } else {
                    updateTotalCount(result.size());
                }
            } else {
                updateTotalCount(metas.size() + result.size() + 1);
            }
        }

        if (result.size() > 0) {
            // Favorites already had the palette applied in attachPaletteToFavorites, so they are
            // appended without attachPalette.
            appendMetas(new ArrayList(result));
        } else {
            setEmptyState(metas == null || metas.isEmpty() || getTotalCount() <= 0);
        }
    }

    /**
     * Runs inside flatMap, before the switch to the main thread, and applies the clicked palette
     * to every favorite's meta in place.
     */
    private Single attachPaletteToFavorites(List result) {
        for (final FavoriteApi.Data data : (List<FavoriteApi.Data>) result) {
            if (clickableValues != null && clickableValues.palette != null) {
                data.meta.applyPalette(clickableValues.palette);
            }
        }

        return Single.just(result);
    }

    private void onViewingError(Throwable throwable) {
        hideProgress();
    }

    /**
     * Paging follows the favorites rule, but an empty page also updates the empty state here,
     * since nothing is appended.
     */
    private void onViewingLoaded(List result) {
        hideProgress();
        if (result.isEmpty()) {
            updateTotalCount(metas != null ? metas.size() : 0);
            setEmptyState(metas == null || metas.isEmpty() || getTotalCount() <= 0);
        } else {
            if (getTotalCount() == -1) {
                if (result.size() >= 40) {
                    updateTotalCount(result.size() + 1);
                } else {
                    updateTotalCount(result.size());
                }
            } else {
                updateTotalCount((metas != null ? metas.size() : 0) + result.size() + 1);
            }

            Log.logMessage(TAG);

            if (result.size() > 0) {
                appendMetas(attachPalette(result));
            }
        }
    }

    private void onMetasError(Throwable throwable) {
        hideProgress();
    }

    /**
     * Unlike most handlers, this one does not apply the clicked palette; parsed metas are appended
     * as received. The local list shadows the metas field.
     */
    private void onMetasResponse(final Api.MetasResponse response) {
        final List metas = new ArrayList<>();
        for (final Meta meta : response.getParsedMetas()) {
            Log.debug(TAG, "meta name:" + meta.name);
            metas.add(meta);
        }

        updateTotalCount(response.getTotalCount());

        if (metas.size() > 0) {
            appendMetas(metas);
        } else {
            resetMetas();
        }

        hideProgress();
    }

    /**
     * Numbers the indexes from 0 within each call. Unlike appendMetas, it leaves the metas list,
     * the empty state and the initial selection untouched.
     */
    private void bindIndexedMetas(List metas) {
        Log.logMessage(TAG);
        if (adapter != null) {
            for (int i = 0, size = metas.size(); i < size; i++) {
                final Meta meta = (Meta) metas.get(i);
                meta.index = i;
                adapter.add(meta);
            }
        }
    }

    private void onPaletteMetasError(Throwable throwable) {
        hideProgress();
    }

    /**
     * Keeps only Meta and Advertising objects from the palette and drops anything else before
     * appending.
     */
    private void onPaletteMetasLoaded(Palette palette) {
        updateTotalCount(palette.total_count);
        final ArrayList resources = new ArrayList<>();
        final List metas = palette.published_objects;
        for (int i = 0, size = metas.size(); i < size; i++) {
            final Object object = metas.get(i);
            if (object instanceof Meta || object instanceof Advertising) {
                if (object instanceof Meta) {
                    final Meta meta = (Meta) object;
                    final Palette blockPalette = clickableValues.palette;
                    if (blockPalette != null) {
                        // The clicked palette is applied to each meta, so the tiles adopt its
                        // settings.
                        meta.applyPalette(blockPalette);
                    }
                } else {
                    final Advertising advertising = (Advertising) object;
                    final PaletteValues paletteValues = clickableValues.paletteValues;

                    if (paletteValues != null) {
                        // Ads take art kind, title type and title display settings from the
                        // palette values, so they render like the surrounding tiles.
                        advertising.artKind = paletteValues.art_kind;
                        advertising.titleType = paletteValues.titleType;
                        advertising.card_title_display_setting = paletteValues
                                .cardTitleDisplaySetting;
                        advertising
                                .setShowAdvertisingTitle(paletteValues.show_advertising_title);
                    }
                }
                resources.add(object);
            }
        }

        if (resources.size() > 0) {
            appendMetas(resources);
        } else {
            resetMetas();
        }

        hideProgress();
    }

    private void onPaletteError(Throwable throwable) {
        hideProgress();
    }

    /**
     * A null palette only hides progress. Non-meta objects are dropped, and the remaining metas
     * are indexed from 0 by bindIndexedMetas.
     */
    private void onPaletteLoaded(Palette palette) {
        if (palette == null) {
            hideProgress();
            return;
        }
        updateTotalCount(palette.total_count);
        final ArrayList resources = new ArrayList<>();
        final List metas = palette.published_objects;
        for (int i = 0, size = metas.size(); i < size; i++) {
            final Object object = metas.get(i);
            if (object instanceof Meta) {
                resources.add((Meta) object);
            }
        }
        bindIndexedMetas(resources);

        hideProgress();
    }

    private void onChannelMetaError(Throwable throwable) {
        hideProgress();
    }

    /**
     * Channel results are appended as parsed, with no palette applied.
     */
    private void onChannelMetasLoaded(Api.MetasResponse result) {
        final List metas = new ArrayList<>(result.getParsedMetas());
        updateTotalCount(result.getTotalCount());
        if (metas.size() > 0) {
            appendMetas(metas);
        } else {
            resetMetas();
        }
        hideProgress();
    }

    @Override
    public void onItemSelected(Object item) {
        // Focus events that arrive after detaching are ignored before any sound or header update.
        if (getContext() == null) {
            return;
        }
        super.playKeySoundEffect();
        Log.logMessage(TAG);

        this.selectedItem = item;
        // The header updates even when the adapter is empty; only the paging check below needs
        // tiles.
        headerFragment.loadContent(getContext(), item);
        final int total = adapter != null ? adapter.size() : 0; // item count

        if (total == 0) {
            return;
        }

        final int position = adapter.indexOf(item);

        // selectindicator
        int LIMIT = 5 * 8; // ページング単位
        selectIndicator(position);

        // Last page boundary minus 5. With 80 tiles it is 2 × 40 − 5 = 75, so focusing positions
        // 75 to 79 asks for more. With 100 tiles it is 3 × 40 − 5 = 115.
        final int maxPosition = (total % LIMIT == 0 ? total / LIMIT : total / LIMIT + 1) * LIMIT - 5;
        if (position >= maxPosition) {
            // populate
            loadMoreIfNeeded();
        }
    }

    /**
     * A non-positive count leaves the stored total unchanged; the indicator is redrawn only once a
     * positive total is known.
     */
    private void updateTotalCount(int tc) {
        // update total count
        if (tc > 0) {
            totalCount = tc;
        }
        int count = totalCount;
        if (count > 0) {
            // update page indicator
            updatePageIndicator(count);
        }
    }

    private int getTotalCount() {
        return totalCount;
    }

    /**
     * The next page follows from the tiles already shown: adapter size divided by the page size,
     * plus one. Feature palettes page by 30, so 60 tiles give page 3; others page by 40, so 80
     * tiles give page 3.
     */
    private int nextPage() {
        Log.logMessage(TAG);
        int page;
        if (meta instanceof FeatureMeta) {
            if (adapter == null || adapter.size() <= 0) {
                return 1;
            }
            page = adapter.size() / 30;
        } else {
            if (adapter == null || adapter.size() <= 0) {
                return 1;
            }
            page = adapter.size() / 40;
        }
        return (page + 1);
    }

    /**
     * Returns 1 while no items have been appended, and nextPage otherwise.
     */
    private int startPage() {
        int page = 1;
        if (!(metas == null || metas.isEmpty())) {
            page = nextPage();
        }
        return page;
    }

    /**
     * The clicked palette is applied to each Meta and EventMeta in place. All objects, matched or
     * not, are copied to the returned list in order.
     */
    private ArrayList attachPalette(List metas) {
        Log.logMessage(TAG);
        final ArrayList resources = new ArrayList<>();
        for (final Object object : metas) {
            if (clickableValues != null && clickableValues.palette != null) {
                if (object instanceof Meta) {
                    final Meta meta = (Meta) object;
                    meta.applyPalette(clickableValues.palette);
                } else if (object instanceof EventMeta) {
                    final EventMeta eventMeta = (EventMeta) object;
                    eventMeta.applyPalette(clickableValues.palette);
                }
            }

            resources.add(object);
        }

        return resources;
    }

    /**
     * An unknown total (-1) never counts as complete. With a total of 41 and 40 tiles loading
     * continues, while 40 and 40 stops it.
     */
    private boolean isLoadComplete() {
        return getTotalCount() >= 0 && adapter != null && getTotalCount() <= adapter.size();
    }

    /**
     * True only for schema 11 when the sort key is "su" or empty, the palette names a
     * sort_on_recommnd value and has_recommend is set. When clickableValues is null, this check
     * throws instead of returning false.
     */
    private boolean isRecommendSort() {
        Log.logMessage(TAG);
        if (clickableValues.schema_id != 11) {
            return false;
        }

        return (TextUtils.equals(sortKey, "su") || TextUtils
                .isEmpty(sortKey))
                && !TextUtils.isEmpty(clickableValues.paletteValues.sort_on_recommnd)
                && clickableValues.paletteValues.has_recommend;
    }

    /**
     * Requires the adapter to exist, since its size seeds the indexes.
     */
    private void appendMetas(List resources) {
        Log.debug(TAG, "addMetas");
        if (metas == null) {
            metas = new ArrayList<>();
        }
        metas.addAll(resources);
        // The empty text shows while nothing is loaded or the total is still unknown, even when
        // tiles are being added.
        setEmptyState(metas.isEmpty() || getTotalCount() <= 0);

        // Indexes continue from the current adapter size, so with 40 tiles on screen the new metas
        // get 40, 41 and so on. Non-meta objects use up an index without storing it.
        int last = adapter.size() - 1;
        for (int i = 0, size = resources.size(); i < size; i++) {
            last = last + 1;
            final Object object = resources.get(i);
            if (object instanceof Meta) {
                ((Meta) resources.get(i)).index = last;
            }
            adapter.add(object);
        }

        // 初回のみ初期位置を選択する
        if (!gridInitialized) {
            // The flag is never reset, so a list emptied later by resetMetas or clearMetas is not
            // reselected.
            gridInitialized = true;
            if (gridFragment != null) {
                gridFragment.selectPosition(initialPosition);
            }
        }
    }

    /**
     * Unlike resetMetas, it leaves the empty text as it is, so the next load decides it.
     */
    private void clearMetas() {
        Log.logMessage(TAG);
        if (metas != null) {
            metas.clear();
            metas = null;
        }

        if (adapter != null) {
            adapter.clear();
        }
    }

    private void updatePageIndicator(final int count) {
        final int LIMIT = 5; // 1行あたりの件数
        // One indicator row per 5 tiles, rounded up: a total of 41 gives 9 rows.
        final int pageNum = (count % LIMIT == 0) ? (count / LIMIT)
                : (count / LIMIT) + 1;
        mainHandler.post(() -> setupIndicator(pageNum));
    }

    private void setupIndicator(int pageNum) {
        binding.wheelView.setup(pageNum);
    }

    /**
     * Maps a grid position to its indicator row at 5 tiles per row, so position 12 is row 2.
     */
    private void selectIndicator(int total) {
        final int LIMIT = 5; // indicatorの表示単位
        final int row = total / LIMIT;
        Log.debug(TAG, "selectIndicator:row=" + row);
        binding.wheelView.selectIndicator(row);
    }

    /**
     * One tile presenter serves all five item classes the fetches can add, and its selection
     * callback feeds onItemSelected.
     */
    private ArrayObjectAdapter createAdapter() {
        Log.logMessage(TAG);
        final ClassPresenterSelector selector = new ClassPresenterSelector();
        final TileCardPresenter tilePresenter = new TileCardPresenter();
        tilePresenter.setOnItemSelectListener(this::onItemSelected);
        selector.addClassPresenter(Meta.class, tilePresenter);
        selector.addClassPresenter(EventMeta.class, tilePresenter);
        selector.addClassPresenter(Advertising.class, tilePresenter);
        selector.addClassPresenter(String.class, tilePresenter);
        selector.addClassPresenter(FavoriteApi.Data.class, tilePresenter);

        // Viewing lists turn on focus in the tile presenter.
        if (clickableValues != null && clickableValues.isViewing) {
            tilePresenter.setFocusEnabled(true);
        }
        return new ArrayObjectAdapter(selector);
    }

    private void setEmptyState(boolean isEmpty) {
        Log.logMessage(TAG);
        if (isEmpty) {
            binding.textView.setVisibility(View.VISIBLE);
        } else {
            binding.textView.setVisibility(View.GONE);
        }
    }

    /**
     * Schema ids pick the fetch. Schema 6 also needs paletteValues and its context to be present,
     * because its context type is dereferenced and switched on. Schema 7 loads nothing.
     */
    private void loadBySchema(boolean needDispatch) {
        Log.logMessage(TAG);
        final int schemeId = clickableValues.schema_id;
        if (6 == schemeId) {
            final String context = clickableValues.paletteValues.context.type;

            // A context type not listed below loads nothing and leaves the grid as it is.
            switch (context) {
                case "favorite":
                    requestFavorites();
                    break;

                case "continuewatching":
                    requestViewingBookmarks();
                    break;

                case "recentlyadded":
                    // fall-through
                case "populartitles":
                    // fall-through
                case "trendingnow":
                    // fall-through
                case "newepisodeadded":
                    // fall-through
                case "channellist":
                    // fall-through
                case "onrental":
                    // dsearch
                    loadDsearchContent(needDispatch);
                    break;
            }

        } else if (7 == schemeId) {
            // 何もしない
        } else if (1001 == schemeId) {
            // Related series and the recommendation list both need a series meta in the clicked
            // values; without one, nothing is requested.
            requestRelatedSeries();
        } else if (1002 == schemeId) {
            requestRecommended();
        } else if (2 == schemeId
                || 3 == schemeId
                || 4 == schemeId
                || 5 == schemeId
                || 9 == schemeId
                || 8 == schemeId
                || (11 == schemeId && !isRecommendSort())
        ) {
            // dsearch 検索
            loadDsearchContent(needDispatch);
        } else if (13 == clickableValues.schema_id) {
            // The only schema routed to requestRtoaster, which requires a profile id and an
            // rtoaster_id.
            requestRtoaster();
        } else {
            // Any other schema builds a metas query from the clicked attribute, with the
            // configured sort for sortKey.
            final JSONObject sort = buildDefaultSort();
            requestMetaList(sort);
        }
    }

    private void requestPalette() {
        Log.logMessage(TAG);
        // Without a url segment there is no palette key, so progress is only hidden.
        if (TextUtils.isEmpty(urlPathSegment)) {
            hideProgress();
            return;
        }

        if (isLoadComplete()) {
            hideProgress();
            return;
        }

        resetProgress();

        final String key = "key:" + urlPathSegment;
        // Palette pages are 30 long, and the total is requested only on the first page, while the
        // adapter is empty.
        final int page = nextPage();
        final boolean withTotalCount = nextPage() == 1;
        subscriptions.add(PaletteApi
                .fetchMetas(key, 30, page, withTotalCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPaletteLoaded, this::onPaletteError));
    }

    private void requestPaletteMetas() {
        Log.logMessage(TAG);
        // The progress check keeps a second focus event from starting an overlapping fetch for the
        // same page.
        if (isLoadComplete() || isProgressShowing()) {
            return;
        }

        resetProgress();

        final int page = metas != null && !metas.isEmpty() ? nextPage() : 1;
        final String key = "key:" + clickableValues.id_key;
        // Pages of 40; only page 1 asks for the total count.
        subscriptions.add(PaletteApi
                .fetchMetas(key, 40, page, page == 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPaletteMetasLoaded, this::onPaletteMetasError));
    }

    private void requestRecommended() {
        Log.logMessage(TAG);
        if (isLoadComplete()) {
            return;
        }

        final SeriesMeta series = clickableValues.seriesMeta;
        if (series == null) {
            return;
        }

        resetProgress();

        final Single<List> recommendedMetaList = RecommendedMetaManager.fetchMoreLikeThis(series, false)
                .flatMap(FeatureDetailFragment::parsedMetasSingle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // Not added to subscriptions, so onPause does not cancel it; its handlers run even after
        // the fragment stops.
        recommendedMetaList.subscribe(this::onRecommendedLoaded, this::onRecommendedError);
    }

    private void requestRelatedSeries() {
        Log.logMessage(TAG);
        if (isLoadComplete()) {
            return;
        }

        final SeriesMeta series = clickableValues.seriesMeta;
        if (series == null) {
            return;
        }

        resetProgress();

        // The logging steps come after observeOn, so they run on the main thread just before the
        // subscriber.
        final Single<List<Meta>> relatedSeries = MetaApi.fetchRelatedSeries(series)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(FeatureDetailFragment::logRelatedSeriesSuccess)
                .doOnError(FeatureDetailFragment::logRelatedSeriesError);

        relatedSeries.subscribe(this::onRelatedSeriesLoaded, this::onRelatedSeriesFailed);
    }

    private void requestPlaybackMetas() {
        Log.logMessage(TAG);
        if (isLoadComplete() || isProgressShowing()) {
            return;
        }

        resetProgress();

        final int nextPage = metas != null && !metas.isEmpty() ? nextPage() : 1;
        // The manager is tied to this fragment's lifecycle and loads pages of 40 for the meta's
        // channelMetaId.
        final PlaybackMetaManager manager = new PlaybackMetaManager(getLifecycle());
        manager.setChannelMetaId(meta.channelMetaId);
        manager.setListener(new PlaybackMetaManager.PlaybackMetaListener() {
            @Override
            public void onMetasLoaded(List result, int totalCount) {
                FeatureDetailFragment.this.onPlaybackMetasLoaded(result, totalCount);
            }
        });
        manager.loadPage(nextPage, 40);
    }

    private void loadMoreIfNeeded() {
        if (!isLoadComplete()) {
            loadContent(false);
        }
    }

    private void requestFavorites() {
        Log.logMessage(TAG);
        if (isLoadComplete()) {
            return;
        }

        // The user id is read once, before the fetch starts.
        final int userId = DataManager.getInstance().getCurrentUserId();

        resetProgress();

        // The cursor is the creation time, in seconds, of the last loaded favorite, found by
        // scanning from the end: 90,500 ms becomes 90. It stays 0 on the first page.
        long cursor = 0;
        if (metas != null) {
            for (int i = metas.size() - 1; i >= 0; i--) {
                final Object object = metas.get(i);
                if (object instanceof FavoriteApi.Data) {
                    final Date date = ((FavoriteApi.Data) object).createdAtDate;
                    final long time = date.getTime();
                    cursor = time / 1000;
                    break;
                }
            }
        }

        // clickableValues.palette must be set here, because this line reads it with no null check.
        final boolean isStoreService = clickableValues.palette.paletteValues.isStoreService();
        final Single<List<FavoriteApi.Data>> request = FavoriteApi
                .fetch(userId, 40, cursor, null, isStoreService)
                .flatMap(this::attachPaletteToFavorites)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        request.subscribe(this::onFavoritesLoaded, this::onFavoritesError);
    }

    private void requestViewingBookmarks() {
        final String tag = TAG;
        Log.logMessage(tag);
        // If the focused item's resume point changed while away, the list is emptied, so
        // isLoadComplete turns false and loading restarts.
        if (HuluUtils.hasResumePointChanged(selectedItem)) {
            Log.debug(tag, "requestViewing -> needUpdateViewingList");
            clearMetas();
        }

        if (isLoadComplete()) {
            return;
        }

        resetProgress();

        // Pages of 40 for the current user, continuing from a time value that Utils derives from
        // the loaded metas.
        final Single<List<Meta>> request = ViewingBookmarkApi
                .fetch(
                        DataManager.getInstance().getCurrentUserId(),
                        40,
                        Utils.getViewingTimeSeconds(metas, false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        request.subscribe(this::onViewingLoaded, this::onViewingError);
    }

    /**
     * Builds the search condition and sort from the palette values. Any JSONException is logged
     * and skips the request.
     */
    private void loadDsearchContent(final boolean needDispatch) {
        JSONObject condition;
        JSONArray sort;
        final PaletteValues paletteValues = clickableValues.paletteValues;

        boolean isOnRental = false;
        try {
            if (paletteValues != null) {
                final PaletteValuesContext context = paletteValues.context;
                // Rental lists keep the sort from DSearchUtils only and skip the period and config
                // sorts below.
                isOnRental = context.type.equals("onrental");
                condition = DSearchUtils.createCondition(paletteValues);
                sort = DSearchUtils.createSort(paletteValues, "desc");
            } else {
                condition = new JSONObject();
                sort = new JSONArray();
            }

            // period 指定が無い場合は defaultのsort conditionを指定する
            if (paletteValues != null && !isOnRental) {
                // A weekly, daily or monthly period adds a descending sort on the matching uu
                // value.
                if ("weekly".equals(paletteValues.period)) {
                    sort.put(new JSONObject().put("values.weekly_uu", "desc"));
                } else if ("daily".equals(paletteValues.period)) {
                    sort.put(new JSONObject().put("values.daily_uu", "desc"));
                } else if ("monthly".equals(paletteValues.period)) {
                    sort.put(new JSONObject().put("values.monthly_uu", "desc"));
                }
                // Only when no sort exists yet is the configured sort for the key used, falling
                // back to the config's default sort.
                if (sort.length() == 0) {
                    String sortKey = paletteValues.sort_order;
                    // Schema 11 applies the same sort_on_recommnd substitution for a "su" or empty
                    // key as buildDefaultSort.
                    if (clickableValues.schema_id == 11) {
                        // おすすめ順の場合は パレットのおすすめ順指定を優先する
                        if ((TextUtils.equals(sortKey, "su")
                                || TextUtils.isEmpty(sortKey))
                                && !TextUtils.isEmpty(paletteValues.sort_on_recommnd)) {
                            sortKey = paletteValues.sort_on_recommnd;
                        }
                    }
                    final Config config = DataManager.getInstance().getConfig();

                    final JSONObject conditions = config.getSortCondition(sortKey);
                    if (conditions != null) {
                        sort.put(conditions);
                    } else {
                        final JSONObject defaultSort = config.getDefaultSortCondition();
                        if (defaultSort != null) {
                            sort.put(defaultSort);
                        }
                    }
                }
            }

            requestDsearch(needDispatch, condition, sort);
        } catch (JSONException e) {
            Log.infoWithException(TAG, "パース失敗", e);
        }
    }

    /**
     * need_dispatch is only logged here.
     */
    private void requestDsearch(final boolean need_dispatch, JSONObject condition, JSONArray sort) {
        Log.error(TAG, "requestDsearch : start=" + need_dispatch + ", condition=" + condition
                + ", sort=" + sort);
        // A list already complete only hides progress and queues nothing.
        if (isLoadComplete()) {
            // complete
            hideProgress();
            return;
        }

        JSONObject parameter = new JSONObject();
        try {
            // An empty sort array is left out of the request instead of being sent as [].
            if (sort.length() != 0) {
                parameter.put("sort", sort);
            }

            // is_entitled が無効で meta_schema_id も未指定の場合はシリーズを対象にする
            if ((condition.isNull("is_entitled") || !(Boolean) condition.get("is_entitled"))
                    && condition.isNull("meta_schema_id")) {
                // When is_entitled is missing or false and no schema is set, schema 3 is added.
                // This changes the caller's condition object in place.
                condition.put("meta_schema_id", 3);
            }
            parameter.put("condition", condition);

            // Page and with_total_count are sent as strings; the total is requested only while it
            // is unknown.
            parameter.put("expand_object_flag", false);

            // datasource
            parameter.put("datasource", "decorator");

            // page
            parameter.put("page", Integer.toString(nextPage()));

            // limit
            parameter.put("limit", 40);

            // with_total_count
            parameter.put("with_total_count", Boolean.toString(getTotalCount() == -1));
        } catch (JSONException e) {
            Log.infoWithException(TAG, "パース失敗", e);
        }

        Log.error(TAG, "requestDsearch : params=" + parameter);

        // Progress starts now, though the request itself runs only when loadContent posts the
        // runner.
        resetProgress();
        final String methodName = "requestDsearch";
        final JSONObject params = parameter;

        // Both listener callbacks hide progress and set a status, so onRequestsFinished can
        // account for this runner.
        final BaseFragment.RequestRunner runner = new BaseFragment.RequestRunner(requestCallback) {
            @Override
            public void run() {
                final Api.RequestMetaListener listener = new Api.RequestMetaListener() {
                    @Override
                    public void failed(final Call<Api.MetasResponse> call, final Throwable t) {
                        Log.error(TAG, methodName + "->failed");
                        setStatus(1);

                        hideProgress();

                        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                            return;
                        }
                        Log.logMessage(TAG);
                    }

                    @Override
                    public void response(final Call<Api.MetasResponse> call, final Api.MetasResponse apiResponse, final Response<Api.MetasResponse> response, final Api.MetasRequest metasRequest) {
                        Log.error(TAG, methodName + "->response");

                        hideProgress();

                        // Replies that arrive after the fragment stops, or that report an HTTP
                        // error, count as failures and change nothing on screen.
                        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)
                                || !response.isSuccessful()) {
                            setStatus(1);
                            return;
                        }

                        // The total is taken only from the first reply; later pages keep the
                        // stored value.
                        if (getTotalCount() == -1) {
                            final int totalCount = apiResponse.getTotalCount();
                            updateTotalCount(totalCount);
                        }

                        final ArrayList<Meta> metas = new ArrayList<>(apiResponse.getParsedMetas());
                        if (!metas.isEmpty()) {
                            // Rental-purchase requests record every returned meta as purchased
                            // before the tiles are added.
                            if (metasRequest.isRentalPurchase()) {
                                for (Meta meta : metas) {
                                    DataManager.getInstance().addPurchased(meta);
                                }
                            }
                            appendMetas(attachPalette(metas));
                        } else {
                            resetMetas();
                        }

                        setStatus(0);
                    }
                };

                // The request is built from the parameters captured when the runner was queued,
                // not at run time.
                MetaApi.fetch(params, listener, false);
            }
        };

        pendingRequests.add(runner);
    }

    private void requestChannelMetas(final ChannelMeta channelMeta) {
        if (isLoadComplete()) {
            return;
        }

        resetProgress();

        // Starts at 1 with nothing loaded, otherwise at nextPage, and asks for the total only
        // while it is unknown.
        final int page = startPage();
        final boolean withTotalCount = getTotalCount() == -1;
        final JSONObject condition = buildChannelCondition(channelMeta.metaId, channelMeta.relatedChannelId);
        subscriptions.add(MetaApi
                .fetch(40, page, withTotalCount, condition)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onChannelMetasLoaded, this::onChannelMetaError));
    }

    /**
     * The returned object holds device_code, app_id, a weekly_uu sort and a list of alternative
     * series conditions. A JSONException leaves it partly filled.
     */
    private static JSONObject buildChannelCondition(final int channelMetaId, final int relatedChannelMetaId) {
        final JSONObject condition = new JSONObject();
        try {
            final JSONArray sort = new JSONArray();
            final JSONArray conditions = new JSONArray();
            sort.put(new JSONObject().put("values.weekly_uu", "desc"));

            boolean isKids = DataManager.getInstance().isPreferenceEnabled();
            final JSONObject normal = new JSONObject();
            // The first entry always matches series on the given channel.
            normal.put("meta_schema_id", SchemeId.SERIES.value);
            normal.put("values.channel_meta", channelMetaId);
            if (isKids) {
                normal.put("values.is_kids", true);
            }
            conditions.put(normal);

            // A second entry for TVOD series on the related channel is added only when that id is
            // non-zero and points are available. Both entries get is_kids in preference mode.
            if (relatedChannelMetaId != 0 && HuluUtils.hasAvailablePoints()) {
                final JSONObject tvod = new JSONObject();
                tvod.put("meta_schema_id", SchemeId.TVOD_SERIES.value);
                tvod.put("values.channel_meta", relatedChannelMetaId);
                if (isKids) {
                    tvod.put("values.is_kids", true);
                }
                conditions.put(tvod);
            }
            condition.put("device_code", HuluUtils.getPageSizeLimit());
            condition.put("app_id", 5);

            condition.put("sort", sort);
            condition.put("condition", conditions);
        } catch (JSONException ignore) {
        }
        return condition;
    }

    /**
     * Resolves sortKey through the config: the key's own sort condition first, then the default
     * condition, then an empty object.
     */
    private JSONObject buildDefaultSort() {
        Log.logMessage(TAG);

        final Config config = DataManager.getInstance().getConfig();
        if (sortKey != null) {
            String key = sortKey;
            // For schema 11, a "su" or empty key becomes the palette's sort_on_recommnd when it
            // has one.
            if (clickableValues.schema_id == 11) {
                // おすすめ順の場合は パレットのおすすめ順指定を優先する
                if ((TextUtils.equals(sortKey, "su") || TextUtils
                        .isEmpty(sortKey))
                        && !TextUtils
                        .isEmpty(clickableValues.paletteValues.sort_on_recommnd)) {
                    key = clickableValues.paletteValues.sort_on_recommnd;
                }
            }
            final JSONObject conditions = config.getSortCondition(key);

            if (conditions != null) {
                return conditions;
            } else {
                final JSONObject defaultSort = config.getDefaultSortCondition();
                if (defaultSort != null) {
                    return defaultSort;
                }
            }
        } else {
            final JSONObject defaultSort = config.getDefaultSortCondition();
            if (defaultSort != null) {
                return defaultSort;
            }
        }

        // Reached when the config has neither condition, so the sort entry is an empty object.
        return new JSONObject();
    }

    private void requestMetaList(final JSONObject params) {
        Log.logMessage(TAG);
        if (isLoadComplete()) {
            return;
        }

        JSONObject condition;
        try {
            // A JSON failure while building the condition abandons the fetch before progress is
            // shown.
            condition = buildPaletteCondition(params);
        } catch (JSONException e) {
            return;
        }

        resetProgress();

        final int page = startPage();
        final boolean withTotalCount = getTotalCount() == -1;
        subscriptions.add(MetaApi
                .fetch(40, page, withTotalCount, condition)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMetasResponse, this::onMetasError));

    }

    /**
     * The clicked attribute's kind picks one filter, palette values add more, and params is
     * appended as the last sort entry. The result wraps device_code, app_id, sort and condition.
     */
    private JSONObject buildPaletteCondition(final Object params) throws JSONException {
        Log.logMessage(TAG);
        final JSONObject condition = new JSONObject();
        final JSONObject parameter = new JSONObject();
        final JSONArray sort = new JSONArray();
        boolean isKids = DataManager.getInstance().isPreferenceEnabled();
        if (isKids) {
            condition.put("values.is_kids", true);
        }
        // Series schema 3 by default; the channel list case below overwrites it with 4.
        condition.put("meta_schema_id", 3);
        if (clickableValues != null) {
            final ClickableValues.TYPE clickableValueType = clickableValues.kind;
            if (clickableValueType == ClickableValues.TYPE.GENRE) {
                condition.put("values.genres", clickableValues.values.id);
            } else if (clickableValueType == ClickableValues.TYPE.CAST || clickableValueType == ClickableValues.TYPE.PRODUCER || clickableValueType == ClickableValues.TYPE.DIRECTOR || clickableValueType == ClickableValues.TYPE.ORIGINAL_AUTHORS || clickableValueType == ClickableValues.TYPE.WRITER) {
                condition.put("values.people", clickableValues.values.id);
            } else if (clickableValueType == ClickableValues.TYPE.SENTENCE) {
                condition.put("values.sentences", clickableValues.values.id);
            } else if (clickableValueType == ClickableValues.TYPE.STUDIO) {
                condition.put("values.studio", clickableValues.values.id);
            } else if (clickableValueType == ClickableValues.TYPE.RECENTLY_ADDED) {
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
                final JSONObject timeRange = new JSONObject();
                final JSONObject time = new JSONObject();

                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date());
                // Recently added means published since a month ago, written as a date with the
                // time fixed at 00:00:00.
                cal.add(Calendar.MONTH, -1);

                time.put("gte", sdf.format(cal.getTime()));

                timeRange.put("publish_start_at", time);
                condition.put("time_range", timeRange);
            } else if (clickableValueType == ClickableValues.TYPE.POPULAR) {
                // ranking
                sort.put(new JSONObject().put("values.weekly_uu", "weekly_ranking"));
            } else if (clickableValueType == ClickableValues.TYPE.TREND) {
                // ranking
                sort.put(new JSONObject().put("values.daily_uu", "daily_ranking"));
            } else if (clickableValueType == ClickableValues.TYPE.NEW_EPISODE) {
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
                final JSONObject timeRange = new JSONObject();
                final JSONObject time = new JSONObject();

                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date());
                // New episodes cover the last 7 days by latest publish time and are sorted newest
                // first.
                cal.add(Calendar.DAY_OF_MONTH, -7);

                time.put("gte", sdf.format(cal.getTime()));

                timeRange.put("values.latest_asset_publish_start_at", time);
                condition.put("time_range", timeRange);
                // sort
                sort.put(new JSONObject().put("values.latest_asset_publish_start_at", "desc"));
            } else if (clickableValueType == ClickableValues.TYPE.CHANNEL_LIST) {
                // Channel List
                condition.put("meta_schema_id", 4);
                // The channel list replaces the schema and asks for studio-listed channels without
                // realtime, ordered by weekly_uu.
                condition.put("values.is_in_studio_list", true);
                condition.put("values.has_realtime", false);
                // sort
                sort.put(new JSONObject().put("values.weekly_uu", "desc"));
            } else if (clickableValueType == ClickableValues.TYPE.OTHER && clickableValues.attribute_type != null) {

                // attribute_type に応じた条件を指定する
                switch (clickableValues.attribute_type) {
                    // Known attribute types map to their fields; any other type x becomes
                    // "values.x" with the same id.
                    case "person":
                        condition.put("values.people", clickableValues.values.id);
                        break;
                    case "genre":
                        condition.put("values.genres", clickableValues.values.id);
                        break;
                    case "channel":
                        condition.put("values.channel_meta", clickableValues.values.id);
                        break;
                    case "studio":
                        condition.put("values.studio", clickableValues.values.id);
                        break;
                    default:
                        String key = "values." + clickableValues.attribute_type;
                        condition.put(key, clickableValues.values.id);
                        break;
                }
            } else if (clickableValueType == ClickableValues.TYPE.DOWNLOAD) {
                // isDownloadable
                condition.put("values.download_flag", true);
            } else if (clickableValueType == ClickableValues.TYPE.DSEARCH) {
                // The DSEARCH kind filters awards by the clicked value's name, not its id.
                condition.put("values.awards", clickableValues.values.name);
            }

            // paletteValues による絞り込み
            final PaletteValues paletteValues = clickableValues.paletteValues;
            if (paletteValues != null) {
                if (!TextUtils.isEmpty(paletteValues.area)) {
                    condition.put("values.areas", clickableValues.paletteValues.area);
                }
                if (!TextUtils.isEmpty(clickableValues.paletteValues.media_type)
                        && !TextUtils.equals(clickableValues.paletteValues.media_type, "none")
                        ) {
                    condition.put("values.media_type", clickableValues.paletteValues.media_type);
                }
                // A list of countries takes precedence over the single country field, and "none"
                // counts as no filter.
                if (clickableValues.paletteValues.countries != null && !clickableValues.paletteValues.countries.isEmpty()) {
                    condition.put("values.countries", clickableValues.paletteValues.getCountriesJson());
                } else if (!TextUtils.isEmpty(clickableValues.paletteValues.country)
                        && !TextUtils.equals(clickableValues.paletteValues.country, "none")
                        ) {
                    condition.put("values.countries", clickableValues.paletteValues.country);
                }

                // Several genres become an "and" group or a plain list, depending on
                // isAndGenreFilter. A single non-zero genre is used only when the list is empty.
                if (clickableValues.paletteValues.genres != null && !clickableValues.paletteValues.genres.isEmpty()) {
                    if (clickableValues.paletteValues.isAndGenreFilter()) {
                        condition.put("and", clickableValues.paletteValues.getGenreValuesJson());
                    } else {
                        condition.put("values.genres", clickableValues.paletteValues.getGenresJson());
                    }
                } else if (clickableValues.paletteValues.genre != 0) {
                    condition.put("values.genres", clickableValues.paletteValues.genre);
                }
                if (clickableValues.paletteValues.editorial_genres != null
                        && !clickableValues.paletteValues.editorial_genres.isEmpty()) {
                    condition.put("values.editorial_genres", clickableValues.paletteValues.getEditorialGenresJson());
                }
                if (clickableValues.paletteValues.excluded_genres != null && !clickableValues.paletteValues.excluded_genres.isEmpty()) {
                    // excludedGenres
                    JSONObject not = new JSONObject();
                    // Excluded genres go under a "not" object.
                    not.put("values.genres", clickableValues.paletteValues.getExcludedGenresJson());

                    condition.put("not", not);
                }
                if (clickableValues.paletteValues.category != 0) {
                    condition.put("values.categories", clickableValues.paletteValues.category);
                }
                if (!TextUtils.isEmpty(clickableValues.paletteValues.age)
                        && !TextUtils.equals(clickableValues.paletteValues.age, "none")) {
                    condition.put("values.age", clickableValues.paletteValues.age);
                }

                // isDownloadable
                if (clickableValues.paletteValues.only_downloadable) {
                    condition.put("values.download_flag", true);
                }

                if (clickableValues.paletteValues.only_kids) {
                    condition.put("values.is_kids", true);
                }

                // sort
                if ("weekly".equals(clickableValues.paletteValues.period)) {
                    // Period sorts come first, so params ends up as the last, lowest-priority sort
                    // entry.
                    sort.put(new JSONObject().put("values.weekly_uu", "desc"));
                } else if ("daily".equals(clickableValues.paletteValues.period)) {
                    sort.put(new JSONObject().put("values.daily_uu", "desc"));
                } else if ("monthly".equals(clickableValues.paletteValues.period)) {
                    sort.put(new JSONObject().put("values.monthly_uu", "desc"));
                }
            }
        }

        sort.put(params);

        final Object user_profile = DataManager.getInstance().getCurrentUserProfile();
        // is_kids is set again when a profile exists and preference mode is on, on top of the
        // check at the start.
        if (user_profile != null && DataManager.getInstance().isPreferenceEnabled()) {
            condition.put("values.is_kids", true);
        }

        // The wrapper, not just the condition, is what requestMetaList passes to MetaApi.fetch as
        // its condition.
        parameter.put("device_code", HuluUtils.getPageSizeLimit());
        parameter.put("app_id", 5);
        parameter.put("sort", sort);
        parameter.put("condition", condition);

        return parameter;
    }
}

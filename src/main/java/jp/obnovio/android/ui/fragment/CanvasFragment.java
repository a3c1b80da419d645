/*
 * Shows one canvas as a leanback list of rows: adapter index 0 holds a masthead entry and one
 * ListRow follows for each visible structure. Each row starts with six placeholder cards, and the
 * whole row is replaced once its palette's objects arrive. onStart drives the load: fetchCanvas
 * gets the canvas, then buildRows creates the rows, gathers some schemas into chained palette
 * batches and turns the rest into RequestRunner objects kept in requests and posted on the main
 * looper. Runners report status 0 or 1 through requestCallback, and once none is left at -1,
 * completeStructures settles loadState and may fetch a personalized canvas whose rows are
 * appended. Card focus, row brightness, the back and down keys and tracking all read the shared
 * rowsAdapter, focusedItem and presenterSelector.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowView;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.CanvasCardItemListAdapter;
import jp.obnovio.android.adapter.MastheadPagerAdapter;
import jp.obnovio.android.adapter.holder.LandscapeThumbnailViewHolder;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.canvas.CanvasApi;
import jp.obnovio.android.api.events.EventApi;
import jp.obnovio.android.api.favorites.FavoriteApi;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.api.palettes.PaletteApi;
import jp.obnovio.android.api.rtoaster.RtoasterApi;
import jp.obnovio.android.api.viewingbookmarks.ViewingBookmarkApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PaletteUtils;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.common.StringUtils;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.interfaces.ProgressDelegator;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.Canvas;
import jp.obnovio.android.model.CanvasCardItem;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.DummyMeta;
import jp.obnovio.android.model.EventMeta;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.FeatureMeta;
import jp.obnovio.android.model.MastheadEmptyItem;
import jp.obnovio.android.model.MastheadItem;
import jp.obnovio.android.model.MastheadSeriesAdvertising;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PageInfo;
import jp.obnovio.android.model.PageName;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.model.PaletteValuesContext;
import jp.obnovio.android.model.ProgressParams;
import jp.obnovio.android.model.SchemeId;
import jp.obnovio.android.model.Structure;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.UserProfileValue;
import jp.obnovio.android.ui.presenter.CanvasCardPresenter;
import jp.obnovio.android.ui.presenter.CanvasListRowHeaderItem;
import jp.obnovio.android.ui.presenter.CanvasListRowHeaderPresenter;
import jp.obnovio.android.ui.presenter.CustomPresenterSelector;
import jp.obnovio.android.ui.presenter.MastheadPresenter;
import jp.obnovio.android.ui.presenter.OnListRowEventListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CanvasFragment extends CanvasFragmentBase implements MastheadPresenter.Listener {

    private static final String TAG = "CanvasFragment";

    /**
     * The canvas on screen, set on each successful fetch and later grown by the personalized
     * canvas's structures; addPublishedObjects and refreshContinueWatching look structures up
     * here.
     */
    private Canvas currentCanvas;
    /**
     * Non-null once the personalized canvas has arrived; completeStructures checks it so that
     * canvas is not requested again after it came.
     */
    private Canvas personalizedCanvas;

    /**
     * After a full build, index 0 is the MastheadItem or MastheadEmptyItem and card rows follow,
     * which is why several row indexes below are shifted by one. Null after onDestroy.
     */
    private ArrayObjectAdapter rowsAdapter;

    private String canvasKey;
    private boolean isAppLaunch;
    /**
     * Whether the tracking call has gone out in the current dispatch; dispatchStructures clears it
     * and sendTrack sets it.
     */
    private boolean trackSent;

    /**
     * Runners of the current load. buildRows clears it and the add*Request methods append to it.
     * It is kept after a failed load so onStart can post again the runners at status 1.
     */
    private final List<BaseFragment.RequestRunner> requests = new ArrayList<>();

    private CanvasCardPresenter cardPresenter;
    private CustomPresenterSelector presenterSelector;
    /**
     * IDLE makes the next onStart fetch the canvas again, which is why a failed canvas fetch
     * returns to it.
     */
    private LoadState loadState = LoadState.IDLE;
    /**
     * Worked out once per canvas fetch by updateNeedsPersonalize and cleared as soon as the
     * personalized request starts.
     */
    private boolean needsPersonalize;

    /**
     * The last focused MastheadItem or CanvasCardItem. It drives row-change detection, the back
     * and down keys, and what onStart restores.
     */
    private Object focusedItem;

    /**
     * Handed to every runner so a status report re-checks whether the whole load has settled.
     */
    private final BaseFragment.RequestRunner.RequestCallback requestCallback = () -> checkRequestsCompleted();

    /**
     * Only for focus and brightness work. Each new post first removes every pending one, so after
     * rapid moves only the latest row update runs.
     */
    private final Handler rowHandler = new Handler(Looper.getMainLooper());
    /**
     * Only for request runners, kept apart so that clearing rowHandler never drops a posted
     * request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onMastheadFocused(MastheadItem item) {
        // Drops any brightness update still queued for a card row before dimming the first card
        // row, so a late card update cannot light that row again.
        rowHandler.removeCallbacksAndMessages(null);
        rowHandler.post(() -> resetPendingBrightness());

        // Hides the header indicator of the row whose card was selected before focus came up to
        // the masthead.
        refreshSelectedItem();

        setFocusedItem(item);
    }


    @Override
    public void onItemClicked(BaseModel item) {
        // The masthead index is tracked only when index 0 really holds a MastheadItem; an empty
        // adapter or an empty masthead falls back to 0, which becomes item position 1.
        Object masthead = rowsAdapter.size() > 0 ? rowsAdapter.get(0) : null;
        trackItemClick(item, createTrackingParams(MastheadPagerAdapter.TAG, null,
                masthead instanceof MastheadItem ? ((MastheadItem) masthead).getIndex() : 0, item));
        dispatchItemClick(item);
    }

    /**
     * onStart treats RUNNING and FAILED alike; entering SUCCEEDED hides the progress indicator.
     */
    private enum LoadState {
        IDLE,
        RUNNING,
        SUCCEEDED,
        FAILED
    }

    /**
     * These Bundle keys are the ones onCreate reads back; a subclass that overrides getCanvasKey
     * takes the canvas from its own key instead.
     */
    public static CanvasFragment newInstance(final String canvasKey, final boolean isAppLaunchProcess) {
        CanvasFragment fragment = new CanvasFragment();
        Bundle args = new Bundle();
        args.putString("CANVAS_KEY", canvasKey);
        args.putBoolean("APP_LAUNCH_KEY", isAppLaunchProcess);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A page of the phone top's category pager: the canvas that the category's link names, or the
     * home canvas when it names none; the title is the category's.
     */
    public static CanvasFragment newInstance(final String title, final String canvasKey, final boolean isAppLaunchProcess) {
        // requireArguments returns the Bundle that the overload has just set, so TITLE is stored
        // beside CANVAS_KEY and APP_LAUNCH_KEY.
        CanvasFragment fragment = newInstance(HomeInfo.create(0, canvasKey).canvasKey, isAppLaunchProcess);
        fragment.requireArguments().putString("TITLE", title);
        return fragment;
    }

    /**
     * The screen name of a category page is its title; null on the TV home.
     */
    protected String getScreenName() {
        return getTitle();
    }

    /**
     * A canvas opens its pages elsewhere, so it has none of its own to go back through.
     */
    public boolean canGoBack() {
        return false;
    }

    public boolean canReselect() {
        return true;
    }

    /**
     * Nothing on the canvas follows the phone's player layer.
     */
    public void onLifecycleEvent(jp.obnovio.android.interfaces.PlayerLayerLifecycleEvent event) {
    }

    /**
     * A null item is dropped without any notification.
     */
    private void dispatchItemClick(Object item) {
        if (item != null) {
            notifyCanvasClick(item);
        }
    }

    /**
     * Every focus change, on the masthead or on a card, passes through here so the stored item and
     * the notification stay in step.
     */
    private void setFocusedItem(Object item) {
        focusedItem = item;
        notifyCanvasSelected(focusedItem);
    }

    /**
     * Counts only ListRow entries, so the masthead never adds to the number; a parent that is not
     * a CanvasListener hears nothing.
     */
    private void notifyListRowCount() {
        int listRowCount = 0;
        for (Object item : rowsAdapter.unmodifiableList()) {
            if (item instanceof ListRow) {
                listRowCount++;
            }
        }

        Fragment fragment = getParentFragment();
        if (fragment instanceof CanvasListener) {
            ((CanvasListener) fragment).onCanvasPageChanged(listRowCount);
        }
    }

    /**
     * Takes an adapter index with the masthead included, as findRowIndexById returns it.
     */
    private void scheduleRowFocus(int rowIndex) {
        Log.error(TAG, "onListRowChanged:" + rowIndex);
        // Focus has moved into another row, which counts as that row's view.
        Object row = rowIndex >= 0 ? rowsAdapter.get(rowIndex) : null;
        if (row instanceof ListRow) {
            // No tag, no item and position -1 are passed, so the tracked item position is 0 and
            // only the row's name and place matter.
            trackCategoryView(createTrackingParams(null, (ListRow) row, -1, null));
        }
        // Any earlier pending brightness update is cancelled, so quick moves end with only the
        // last row lit.
        rowHandler.removeCallbacksAndMessages(null);
        rowHandler.post(() -> updateFocusedRowBrightness(rowIndex));
    }

    private void onListRowSelected(ListRow row, int rowIndex, RowPresenter.ViewHolder rowVh, CanvasCardItem item) {
        Log.debug(TAG, "onListRowSelected : rowIndex=" + rowIndex + ", item=" + item);
        // Only a card at slot 0 moves its row, to the card's index minus one. Example: index 3
        // gives position 2 and the row scrolls there; index 1 gives position 0 and nothing
        // changes.
        if (item.getSlot() == 0) {
            int position = item.getIndex() - 1;
            if (position > 0) {
                ListRowView listRowView = (ListRowView) rowVh.view;
                scrollRowToItem(listRowView, row, position);
            }
        }
    }

    private void onCardItemSelected(CanvasCardItem item) {
        int rowCount = rowsAdapter.size();
        for (int i = 0; i < rowCount; i++) {
            Object obj = rowsAdapter.get(i);
            if (obj instanceof ListRow) {
                ListRow listRow = (ListRow) obj;
                if (item.getRowId() == listRow.getId()) {
                    CanvasListRowHeaderPresenter.HeaderViewHolder headerViewHolder = findHeaderViewHolder(i);
                    // i - 1 because presenterSelector counts card rows without the masthead at
                    // index 0.
                    presenterSelector.selectItem(i - 1, item, headerViewHolder);

                    break;
                }
            }
        }

        // A row change is counted when the previous focus was a card in another row or was not a
        // card at all; moving within one row tracks nothing.
        if (focusedItem instanceof CanvasCardItem) {
            CanvasCardItem focusedCardItem = (CanvasCardItem) focusedItem;
            if (focusedCardItem.getRowId() != item.getRowId()) {
                int rowIndex = findRowIndexById(item.getRowId());
                scheduleRowFocus(rowIndex);
            }
        } else {
            int rowIndex = findRowIndexById(item.getRowId());
            scheduleRowFocus(rowIndex);
        }

        // Stored last, because the row comparison above must read the previous focus.
        setFocusedItem(item);
    }

    /**
     * Nothing happens until presenterSelector has a selected card; the header lookup gives null if
     * that card's row has gone.
     */
    private void refreshSelectedItem() {
        CanvasCardItem selectedItem = presenterSelector.getSelectedItem();
        if (selectedItem == null) {
            return;
        }

        CanvasListRowHeaderPresenter.HeaderViewHolder headerVh = findHeaderForItem(selectedItem);
        presenterSelector.hideHeaderIndicator(headerVh);

        notifyCanvasRefresh();
    }

    /**
     * The finished flag here marks a runner as posted. It is set before posting, so a runner
     * handed in twice, as the batch runner is, goes out once. onStart posts retries directly and
     * skips this check.
     */
    private void postRequest(BaseFragment.RequestRunner runner) {
        // 同じリクエストを二重に投げない
        if (!runner.finished) {
            runner.finished = true;
            mainHandler.post(runner);
        }
    }

    /**
     *
     * キャンバスの取得開始
     */
    private void fetchCanvas() {
        // The fetch runs on the io scheduler and both outcomes return on the main thread, where
        // the fragment may already be detached.
        Log.debug(TAG, "requestCanvas");
        showProgressIndicator();
        CanvasApi.fetch(canvasKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        canvas -> onCanvasLoaded(canvas),
                        throwable -> onCanvasLoadFailed(throwable)
                );
    }

    private void onCanvasLoaded(Canvas canvas) {
        // A result after detach only clears the indicator; loadState stays RUNNING.
        if (!isAdded() || getContext() == null) {
            hideProgressIndicator();
            return;
        }
        // Must be set before trackScreen, updateNeedsPersonalize and buildRows, because all three
        // read currentCanvas.
        currentCanvas = canvas;

        trackScreen();

        updateNeedsPersonalize();

        // false makes buildRows clear the adapter and rebuild the masthead and every row.
        buildRows(currentCanvas.structures, false);
    }

    private void onCanvasLoadFailed(Throwable throwable) {
        hideProgressIndicator();
        // Back to IDLE so the next onStart fetches the canvas again.
        updateLoadState(LoadState.IDLE);
    }

    private void onPersonalizedCanvasLoaded(Canvas canvas) {
        if (!isAdded() || getContext() == null) {
            hideProgressIndicator();
            return;
        }
        personalizedCanvas = canvas;

        // Appended so that lookups over currentCanvas.structures, such as addPublishedObjects and
        // refreshContinueWatching, also find the personalized structures.
        currentCanvas.structures.addAll(personalizedCanvas.structures);

        // true keeps the existing rows and adds the personalized rows after them.
        buildRows(personalizedCanvas.structures, true);
    }

    /**
     * Only the indicator is cleared; needsPersonalize is already false, so no retry follows.
     */
    private void onPersonalizedCanvasFailed(Throwable throwable) {
        hideProgressIndicator();
    }

    /**
     * Copies only the id key, name, series name and values id into the structure's own palette and
     * keeps its other fields, then adds the fetched metas and updates the row.
     */
    private void onStructurePaletteLoaded(Structure structure, Palette palette) {
        if (!isAdded() || getContext() == null) {
            hideProgressIndicator();
            return;
        }
        structure.palette.id_key = palette.id_key;
        structure.palette.name = palette.name;
        structure.palette.series_name = palette.series_name;
        structure.palette.paletteValues.values_id = palette.paletteValues.values_id;

        addPublishedObjects(structure, palette.getMetas());

        fetchStructures(new Structure[]{structure});
    }

    /**
     * The row is still updated from what the structure already holds, and setCanvasList drops it
     * when its palette has no published objects.
     */
    private void onStructurePaletteFailed(Structure structure, Throwable throwable) {
        hideProgressIndicator();
        fetchStructures(new Structure[]{structure});
    }

    /**
     * needsPersonalize is reset before the request goes out, so completeStructures does not start
     * it a second time while it runs.
     */
    private void requestPersonalizedCanvas() {
        Log.logMessage(TAG);
        showProgressIndicator();
        updateLoadState(LoadState.RUNNING);
        needsPersonalize = false;

        final UserProfile profile = DataManager.getInstance().getCurrentUserProfile();
        UserProfileValue profileValue;
        final String canvasId;
        // The profile's own canvas id is used when it is set; a missing profile, a missing profile
        // value or an empty id falls back to the configured home canvas.
        if (profile != null && (profileValue = profile.userProfileValue) != null
                && !TextUtils.isEmpty(profileValue.weblr_canvas_id)) {
            canvasId = profile.userProfileValue.weblr_canvas_id;
        } else {
            canvasId = DataManager.getInstance().getConfig().canvasHome;
        }

        CanvasApi.requestPersonalizeCanvas(canvasId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        canvas -> onPersonalizedCanvasLoaded(canvas),
                        throwable -> onPersonalizedCanvasFailed(throwable)
                );
    }

    /**
     * Runs for the full canvas and again for the personalized addition. Each call starts a fresh
     * requests list, so completion counts only this call's runners.
     */
    private void buildRows(ArrayList<Structure> structures, boolean isPersonalized) {
        if (currentCanvas == null) {
            return;
        }

        requests.clear();
        final List<Structure> batchStructures = new ArrayList<>();

        if (!isPersonalized) {
            // Only a full build clears the rows; the kind of masthead depends on whether any
            // structure in the canvas has schema 15.
            rowsAdapter.clear();

            if (hasFeatureStructure(currentCanvas.structures)) {
                rowsAdapter.add(new MastheadItem(!isAppLaunch));
            } else {
                rowsAdapter.add(new MastheadEmptyItem());
            }
        }

        // 各Structureの行ヘッダーを作成
        for (Structure  structure : structures) {
            // A skipped structure gets no row, but its data is still requested below and in
            // dispatchStructures; setCanvasList then finds no header with its palette id.
            if (!shouldShowRow(structure)) {
                continue;
            }
            HeaderItem header = createRowHeader(structure);
            CanvasCardItemListAdapter gridAdapter = new CanvasCardItemListAdapter(cardPresenter);
            Row row = new ListRow(header, gridAdapter);

            // Six placeholder cards carry the row's id until setCanvasList replaces the whole row;
            // a row whose structure never reports back keeps them.
            List<CanvasCardItem> placeholderItems = buildPlaceholderItems(structure.palette, row.getId(), 6);
            gridAdapter.addAll(0, placeholderItems);

            rowsAdapter.add(row);
        }

        // 行のデータを取得
        for (Structure structure : structures) {
            // This pass handles only the batched schemas and schema 20. All other schemas are left
            // to dispatchStructures, whose branches include none of the batched ones.
            final Palette palette = structure.palette;
            final int schemeId = palette.schema_id;

            // パレットをまとめて取得するスキーマ
            if (1 == schemeId
                    || 15 == schemeId
                    || 10 == schemeId
                    || 16 == schemeId
                    || (11 == schemeId && Utils.isRecommendOrderPalette(palette))) {
                batchStructures.add(structure);
                continue;
            }

            // Schema 20 is fetched straight away with no runner, so its result never counts toward
            // completion.
            if (20 == schemeId) {
                CanvasApi.getMeta("" + palette.palette_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                paletteResponse -> onStructurePaletteLoaded(structure, paletteResponse),
                                throwable -> onStructurePaletteFailed(structure, throwable)
                        );
            }
        }

        if (!batchStructures.isEmpty()) {
            // Starting at index 0 takes the smaller first batch; each later batch is chained from
            // the previous response.
            addPaletteBatchRequest(batchStructures, 0);
        }

        dispatchStructures(structures);
        // Counts the whole canvas, personalized structures included. With none there is nothing to
        // wait for, so the indicator goes at once.
        if (currentCanvas.structures.size() == 0) {
            hideProgressIndicator();
        }
    }

    /**
     * Updates rows in place from loaded palettes. The masthead takes schema 15 objects, a row
     * matched by header id gets new cards and a header with the item count, and a row whose
     * palette came back empty is removed.
     */
    private void setCanvasList(ArrayList<Palette> list) {
        Log.debug(TAG, "setCanvasList : " + list.size());
        List<Object> removeItems = new ArrayList<>();
        for (Object item : rowsAdapter.unmodifiableList()) {
            if (item instanceof MastheadItem) {
                MastheadItem mastheadItem = (MastheadItem) item;
                for (Palette palette : list) {
                    if (15 == palette.schema_id) {
                        // filterMastheadItems drops entries without usable art from the palette's
                        // own list before the masthead takes it.
                        mastheadItem.setItems(filterMastheadItems(palette.published_objects));
                        // The masthead sits at index 0, so only that entry is redrawn.
                        rowsAdapter.notifyArrayItemRangeChanged(0, 1);
                    }
                }
            } else if (item instanceof MastheadEmptyItem) {
                continue;
            } else if (item instanceof ListRow) {
                ListRow row = (ListRow) item;
                for (Palette palette : list) {
                    HeaderItem header = row.getHeaderItem();
                    if (header instanceof CanvasListRowHeaderItem && header.getId() == palette.palette_id) {
                        // Removal waits until the loop ends so the list being walked does not
                        // change under it.
                        if (palette.published_objects.isEmpty()) {
                            removeItems.add(item);
                            break;
                        }

                        // Keeps the first card's weight; rows still holding placeholders carry
                        // 1.0f.
                        CanvasCardItem firstItem = (CanvasCardItem) row.getAdapter().get(0);
                        float weight = firstItem.getWeight();

                        CanvasCardItemListAdapter gridAdapter = new CanvasCardItemListAdapter(cardPresenter);
                        List<CanvasCardItem> cards = PaletteUtils.buildCards(palette, row.getId(), weight);
                        gridAdapter.addAll(0, cards);

                        int totalCount = PaletteUtils.countItems(palette, true);
                        int rowIndex = rowsAdapter.indexOf(row);

                        String name;
                        // Schema 20 rows are named from a string resource that takes the series
                        // name; other rows keep their header name.
                        if (palette.schema_id == 20) {
                            name = getString(R.string.n4, palette.series_name);
                        } else {
                            name = header.getName();
                        }

                        // The new header keeps the old id, which a leanback ListRow built from a
                        // header reports as its own, so the new cards and later getRowId lookups
                        // still find this row.
                        HeaderItem updatedHeader = new CanvasListRowHeaderItem(header.getId(),
                                ((CanvasListRowHeaderItem) header).getSchemaId(), name, totalCount);
                        rowsAdapter.replace(
                                rowIndex,
                                new ListRow(
                                        updatedHeader,
                                        gridAdapter
                                )
                        );
                        break;
                    }
                }
            }
        }

        for (Object item : removeItems) {
            rowsAdapter.remove(item);
        }

        // After an update with no card focused, the first card row under the masthead is dimmed to
        // half brightness.
        if (rowsAdapter.get(0) instanceof MastheadItem) {
            int focusedRowIndex = getFocusedRowIndex();
            if (focusedRowIndex == -1) {
                setRowBrightness(1, 0.5f);
            }
        }

        // Removed rows change the count, so the parent is told after every update.
        notifyListRowCount();
    }

    private void dispatchStructures(ArrayList<Structure> structures) {

        // A canvas with no structures has nothing to request and is marked done at once.
        if (currentCanvas != null && !currentCanvas.structures.isEmpty()) {
            // The runner list is built on the main thread and delivered back on the main thread,
            // where each runner is posted. The list delivered is the fragment's own requests list,
            // not a copy.
            Single.create(new Single.OnSubscribe<List<BaseFragment.RequestRunner>>() {
                @Override
                public void call(SingleSubscriber<? super List<BaseFragment.RequestRunner>> subscriber) {
                    // Cleared for each dispatch so that the first runner to check it sends the
                    // tracking call once.
                    trackSent = false;

                    for (Structure structure : structures) {
                        final Palette palette = structure.palette;
                        final int schemeId = palette.schema_id;

                        // Schema 6 is split by the context type of the palette values; a type not
                        // listed adds no runner.
                        if (6 == schemeId) {
                            final String context = palette.paletteValues.context.type;
                            switch (context) {
                                case "favorite":
                                    addFavoriteRequest(structure);
                                    break;

                                case "onrental":
                                case "populartitles":
                                case "trendingnow":
                                case "newepisodeadded":
                                case "channellist":
                                case "recentlyadded":
                                    addPaletteRequest(structure);
                                    break;

                                case "continuewatching":
                                    addBookmarkRequest(structure);
                                    break;

                            }

                        } else if (7 == schemeId) {
                            // Schema 7 adds no runner, so it never holds up completion.
                            addSchemeRequest(structure);
                        } else if (2 == schemeId
                                || 3 == schemeId
                                || 4 == schemeId
                                || 5 == schemeId
                                || 9 == schemeId
                                || (11 == schemeId && !Utils.isRecommendOrderPalette(palette))) {
                            addPaletteRequest(structure);
                        } else if (8 == structure.palette.schema_id) {
                            addChannelRequest(structure);
                        } else if (13 == structure.palette.schema_id) {
                            addRtoasterRequest(structure);
                        }
                    }

                    // Hands over the shared requests list, which may already hold a posted batch
                    // runner; postRequest skips that one by its flag.
                    subscriber.onSuccess(requests);
                }
            })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Action1<List<BaseFragment.RequestRunner>>() {
                                @Override
                                public void call(final List<BaseFragment.RequestRunner> runners) {
                                    // With no runners nothing will call requestCallback, so
                                    // success is set here.
                                    if (!runners.isEmpty()) {
                                        Log.error(TAG, "requestStructures : requests size = " + runners.size());
                                        for (BaseFragment.RequestRunner runner : runners) {
                                            postRequest(runner);
                                        }
                                    } else {
                                        updateLoadState(LoadState.SUCCEEDED);
                                    }
                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // An error while building runners only hides the indicator;
                                    // loadState stays RUNNING.
                                    hideProgressIndicator();
                                }
                            }
                    );
        } else {
            updateLoadState(LoadState.SUCCEEDED);
        }
    }

    /**
     * Called from checkRequestsCompleted once no runner is still at -1.
     */
    private void completeStructures(boolean statusIsSuccess) {
        Log.error(TAG, "completeStructures : isSuccess = " + statusIsSuccess);

        // On success the runners are dropped. On failure they are kept so onStart can post again
        // the ones whose status is 1.
        if (statusIsSuccess) {
            updateLoadState(LoadState.SUCCEEDED);
            requests.clear();
        } else {
            updateLoadState(LoadState.FAILED);
        }

        // Personalization starts only after the first load has settled, whether it succeeded or
        // failed.
        if (needsPersonalize && personalizedCanvas == null) {
            requestPersonalizedCanvas();
        }
    }

    private void addSchemeRequest(Structure structure) {
        // このスキーマではリクエストを行わない
    }

    /**
     * Needs a selected profile id and a palette id for the request; without either no runner is
     * added and the row keeps its placeholders.
     */
    private void addRtoasterRequest(Structure structure) {
        final String profileId = PreferenceUtil.getProfileSelectId();
        if (TextUtils.isEmpty(profileId)) {
            return;
        }

        if (TextUtils.isEmpty(structure.palette.paletteValues.rtoaster_id)) {
            return;
        }

        // The response is turned into parsed metas by the flatMap before results return to the
        // main thread.
        BaseFragment.RequestRunner runner = new BaseFragment.RequestRunner(requestCallback) {
            @Override
            public void run() {
                RtoasterApi.fetchMetas(String.valueOf(structure.palette.palette_id),
                                profileId,
                                1,
                                21,
                                false,
                                getContext(),
                                StringUtils.nullToEmpty(canvasKey)
                        )
                        .subscribeOn(Schedulers.io())
                        .flatMap(new Func1<Api.MetasResponse, Single<List<Meta>>>() {
                            @Override
                            public Single<List<Meta>> call(final Api.MetasResponse metasResponse) {
                                return Single.create(new Single.OnSubscribe<List<Meta>>() {
                                    @Override
                                    public void call(final SingleSubscriber<? super List<Meta>> subscriber) {
                                        Log.error(TAG, "<" + Thread.currentThread().getName() + ">RtoasterApi#fetchMetas finished");
                                        subscriber.onSuccess(metasResponse.getParsedMetas());
                                    }
                                });
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                metas -> onRtoasterMetasLoaded(structure, metas),
                                throwable -> onRtoasterFailed(throwable)
                        );
            }

            private void onRtoasterMetasLoaded(final Structure structure, final List<Meta> metas) {
                // A result that arrives after stop counts as a failure, so onStart posts this
                // runner again.
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    setStatus(1);
                    return;
                }
                // The first runner of this kind to finish in a dispatch sends the tracking call.
                if (!trackSent) {
                    sendTrack();
                }
                addPublishedObjects(structure, metas);
                fetchStructures(new Structure[]{structure});
                setStatus(0);
                hideProgressIndicator();
            }

            private void onRtoasterFailed(final Throwable throwable) {
                setStatus(1);
            }
        };
        requests.add(runner);
    }

    /**
     * The search body is built once, when the runner is added; the runner only sends it, so a
     * retry sends the same body with date bounds as of build time.
     */
    private void addPaletteRequest(Structure structure) {
        final Palette palette = structure.palette;
        final JSONObject json = new JSONObject();
        final JSONObject condition = new JSONObject();
        final JSONArray sorts = new JSONArray();

        try {
            // Sorting and filtering follow the context type; a type not listed adds nothing in
            // this switch.
            switch (palette.paletteValues.context.type) {
                case "recentlyadded":
                    sorts.put(new JSONObject()
                            .put("publish_start_at", "desc")
                    );

                    // Digits in the pattern are literal, so the bound is always midnight of the
                    // day one calendar month back.
                    final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
                    final JSONObject timeRangeJson = new JSONObject();
                    final JSONObject timeRangeOptionJson = new JSONObject();
                    final Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    calendar.add(Calendar.MONTH, -1);
                    timeRangeOptionJson.put("gte", format.format(calendar.getTime()));
                    timeRangeJson.put("publish_start_at", timeRangeOptionJson);
                    condition.put("time_range", timeRangeJson);
                    break;

                case "onrental":
                    condition.put("meta_schema_id", SchemeId.TVOD_SERIES.value);
                    condition.put("is_entitled", true);
                    sorts.put(new JSONObject()
                            .put("entitled_at", "desc")
                    );
                    break;

                case "populartitles":
                    sorts.put(new JSONObject()
                            .put("values.weekly_uu", "desc")
                    );
                    break;

                case "trendingnow":
                    sorts.put(new JSONObject()
                            .put("values.daily_uu", "desc")
                    );
                    break;

                case "channellist":
                    condition.put("meta_schema_id", palette.paletteValues.getChannelSchemeId().value);
                    condition.put("values.is_in_studio_list", true);
                    condition.put("values.has_realtime", false);
                    sorts.put(new JSONObject()
                            .put("values.weekly_uu", "desc")
                    );
                    break;

                case "newepisodeadded":
                    final SimpleDateFormat psaTimeFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
                    final JSONObject psaTimeRangeJson = new JSONObject();
                    final JSONObject psaTimeRangeOptionJson = new JSONObject();
                    final Calendar psaCalendar = Calendar.getInstance();
                    psaCalendar.setTime(new Date());
                    // Seven days back, also at midnight, compared with the latest asset's publish
                    // time.
                    psaCalendar.add(Calendar.DATE, -7);
                    psaTimeRangeOptionJson.put("gte", psaTimeFormat.format(psaCalendar.getTime()));
                    psaTimeRangeJson.put("values.latest_asset_publish_start_at", psaTimeRangeOptionJson);
                    condition.put("time_range", psaTimeRangeJson);

                    sorts.put(new JSONObject().put("values.latest_asset_publish_start_at", "desc"));
                    break;
            }

            // Condition
            final String type = palette.paletteValues.type;

            // The values type picks which field the values id filters; any other type adds no
            // filter here.
            if ("person".equals(type)) {
                condition.put("values.people", palette.paletteValues.values_id);
            } else if ("channel".equals(type)) {
                condition.put("values.channel_meta", palette.paletteValues.values_id);
            } else if ("genre".equals(type)) {
                condition.put("values.genres", palette.paletteValues.values_id);
            } else if ("sentence".equals(type)) {
                condition.put("values.sentences", palette.paletteValues.values_id);
            }

            // JSONObject.put replaces a key that is already set, so these palette-value filters
            // overwrite the same keys set above; for example a genres list replaces the
            // values.genres set by a genre type.
            if (structure.palette.paletteValues != null) {
                if (!TextUtils.isEmpty(structure.palette.paletteValues.area)) {
                    condition.put("values.areas", structure.palette.paletteValues.area);
                }

                if (!TextUtils.isEmpty(structure.palette.paletteValues.media_type)
                        && !TextUtils.equals(structure.palette.paletteValues.media_type, "none")) {
                    condition.put("values.media_type", structure.palette.paletteValues.media_type);
                }

                // A list of countries wins over a single country. As with media type and age, the
                // value none counts as no filter.
                if (structure.palette.paletteValues.countries != null && !structure.palette.paletteValues.countries.isEmpty()) {
                    condition.put("values.countries", structure.palette.paletteValues.getCountriesJson());
                } else if (!TextUtils.isEmpty(structure.palette.paletteValues.country)
                        && !TextUtils.equals(structure.palette.paletteValues.country, "none")) {
                    condition.put("values.countries", structure.palette.paletteValues.country);
                }
                if (structure.palette.paletteValues.genres != null && !structure.palette.paletteValues.genres.isEmpty()) {
                    // With the and flag the genre list goes under an and key instead of
                    // values.genres.
                    if (structure.palette.paletteValues.isAndGenreFilter()) {
                        condition.put("and", structure.palette.paletteValues.getGenreValuesJson());
                    } else {
                        condition.put("values.genres", structure.palette.paletteValues.getGenresJson());
                    }
                } else if (structure.palette.paletteValues.genre != 0) {
                    condition.put("values.genres", structure.palette.paletteValues.genre);
                }

                if (structure.palette.paletteValues.editorial_genres != null && !structure.palette.paletteValues.editorial_genres.isEmpty()) {
                    condition.put("values.editorial_genres", structure.palette.paletteValues.getEditorialGenresJson());
                }

                if (structure.palette.paletteValues.excluded_genres != null && !structure.palette.paletteValues.excluded_genres.isEmpty()) {
                    JSONObject notJson = new JSONObject();
                    notJson.put("values.genres", structure.palette.paletteValues.getExcludedGenresJson());
                    condition.put("not", notJson);
                }

                if (structure.palette.paletteValues.category != 0) {
                    condition.put("values.categories", structure.palette.paletteValues.category);
                }
                if (!TextUtils.isEmpty(structure.palette.paletteValues.age)
                        && !TextUtils.equals(structure.palette.paletteValues.age, "none")) {
                    condition.put("values.age", structure.palette.paletteValues.age);
                }
                if (structure.palette.paletteValues.only_downloadable) {
                    condition.put("values.download_flag", true);
                }
                if (structure.palette.paletteValues.only_kids) {
                    condition.put("values.is_kids", true);
                }
            }

            // Sort
            if ("weekly".equals(palette.paletteValues.period)) {
                // A period adds its sort after any sort from the context, so both may apply, in
                // that order.
                sorts.put(new JSONObject()
                        .put("values.weekly_uu", "desc")
                );
            } else if ("daily".equals(palette.paletteValues.period)) {
                sorts.put(new JSONObject()
                        .put("values.daily_uu", "desc")
                );
            } else if ("monthly".equals(palette.paletteValues.period)) {
                sorts.put(new JSONObject()
                        .put("values.monthly_uu", "desc")
                );
            }

            // Fallback only when nothing above added a sort: the palette's sort_order, replaced
            // for schema 11 by sort_on_recommnd when sort_order is su or empty. An empty order
            // then takes the config default, and with no config no sort is sent.
            if (sorts.length() == 0) {
                String sortOrder = palette.paletteValues.sort_order;
                if (palette.schema_id == 11
                        && (TextUtils.equals(sortOrder, "su") || TextUtils.isEmpty(sortOrder))
                        && !TextUtils.isEmpty(palette.paletteValues.sort_on_recommnd)) {
                    sortOrder = palette.paletteValues.sort_on_recommnd;
                }

                final Config config = DataManager.getInstance().getConfig();
                if (config != null) {
                    if (TextUtils.isEmpty(sortOrder)) {
                        final JSONObject sortObj = config.getDefaultSortCondition();
                        if (sortObj != null) {
                            sorts.put(sortObj);
                        }
                    } else {
                        final JSONObject sortObj = config.getSortCondition(sortOrder);
                        if (sortObj != null) {
                            sorts.put(sortObj);
                        }
                    }
                }
            }

            // A current profile with preferences enabled always limits results to kids titles,
            // whatever the palette asks.
            if (null != DataManager.getInstance().getCurrentUserProfile()
                    && DataManager.getInstance().isPreferenceEnabled()) {
                condition.put("values.is_kids", true);
            }

            if (sorts.length() != 0) {
                json.put("sort", sorts);
            }

            // A body with no entitled filter and no schema gets the series schema. Example:
            // onrental sets both, so it keeps its TVOD schema; populartitles sets neither and gets
            // the series schema.
            if ((condition.isNull("is_entitled") || !(boolean) condition.get("is_entitled"))
                    && condition.isNull("meta_schema_id")) {
                condition.put("meta_schema_id", palette.paletteValues.getSeriesSchemeId().value);
            }

            json.put("condition", condition);
            json.put("page", 1);
            json.put("limit", 21);
            json.put("expand_object_flag", false);
            json.put("datasource", "decorator");
        } catch (JSONException e) {
            Log.infoWithException(TAG, "パース失敗", e);
        }

        // Built even when JSON building threw, in which case it sends whatever was put before the
        // failure.
        final BaseFragment.RequestRunner runner = new BaseFragment.RequestRunner(requestCallback) {
            @Override
            public void run() {
                MetaApi.fetch(json, new Api.RequestMetaListener() {
                    @Override
                    public void failed(final Call call, final Throwable t) {
                        Log.error(TAG, "requestDsearch->failed");
                        hideProgressIndicator();
                        // Failure sets status 1 even after stop; the lifecycle check only skips
                        // the log line.
                        setStatus(1);

                        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                            return;
                        }

                        Log.logMessage(TAG);
                    }

                    @Override
                    public void response(final Call call,
                                         final Api.MetasResponse metasResponse,
                                         final Response res,
                                         final Api.MetasRequest req) {
                        // A stop and an unsuccessful HTTP status both count as failures to retry,
                        // with no row update.
                        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)
                                || !res.isSuccessful()) {
                            Log.error(TAG, "requestDsearch->response failed");
                            setStatus(1);
                            return;
                        }

                        ArrayList<Meta> metas = new ArrayList<>(metasResponse.getParsedMetas());

                        // レンタル購入済みリストに追加
                        if (req.isRentalPurchase()) {
                            // Rental purchases are recorded in DataManager before the row is
                            // updated.
                            for (Meta meta : metas) {
                                DataManager.getInstance().addPurchased(meta);
                            }
                        }

                        addPublishedObjects(structure, metas);
                        fetchStructures(new Structure[]{structure});
                        setStatus(0);
                        hideProgressIndicator();
                    }
                }, false);
            }
        };

        requests.add(runner);
    }

    private void addFavoriteRequest(final Structure structure) {
        Log.logMessage(TAG);

        final int userId = DataManager.getInstance().getCurrentUserId();
        // With no signed-in user, the -1 value, the row is updated at once from what the palette
        // holds and no runner is added, so it never holds up completion.
        if (userId == -1) {
            fetchStructures(new Structure[]{structure});
            return;
        }

        BaseFragment.RequestRunner runner = new BaseFragment.RequestRunner(requestCallback) {
            @Override
            public void run() {
                // The store-service flag of the palette values is passed on to the favorites
                // fetch; the first page of up to 21 entries is asked for.
                final boolean isSvod = structure.palette.paletteValues.isStoreService();
                FavoriteApi.fetch(userId, 21, 0L, null, isSvod)
                        .flatMap(data -> toMetaSingle(data))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                metas -> onFavoritesLoaded(structure, metas),
                                throwable -> onFavoritesFailed(throwable)

                        );
            }

            // There is no lifecycle check here: a result after stop still adds objects, and
            // fetchStructures then skips the row update.
            private void onFavoritesLoaded(Structure structure, List<Meta> metas) {
                addPublishedObjects(structure, metas);
                fetchStructures(new Structure[]{structure});
                setStatus(0);
                hideProgressIndicator();
            }

            private void onFavoritesFailed(Throwable throwable) {

                hideProgressIndicator();
                setStatus(1);
            }

            private Single<List<Meta>> toMetaSingle(List<FavoriteApi.Data> datas) {
                final List<Meta> list = new ArrayList<>();
                for (FavoriteApi.Data data : datas) {
                    list.add(data.meta);
                }
                return Single.just(list);
            }
        };
        requests.add(runner);
    }

    /**
     * Also used by refreshContinueWatching after a resume point changed; the same no-user rule
     * applies.
     */
    private void addBookmarkRequest(final Structure structure) {
        Log.logMessage(TAG);

        final int userId = DataManager.getInstance().getCurrentUserId();
        if (userId == -1) {
            fetchStructures(new Structure[]{structure});
            return;
        }

        BaseFragment.RequestRunner runner = new BaseFragment.RequestRunner(requestCallback) {
            @Override
            public void run() {
                ViewingBookmarkApi
                        .fetch(userId, 21, 0L)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                metas -> onBookmarksLoaded(structure, metas),
                                throwable -> onBookmarksFailed(throwable)
                        );
            }

            // The untyped List goes on unchanged; addPublishedObjects applies the palette only to
            // Meta and EventMeta entries.
            private void onBookmarksLoaded(Structure structure, List metas) {
                addPublishedObjects(structure, metas);
                fetchStructures(new Structure[]{structure});
                setStatus(0);
                hideProgressIndicator();
            }

            private void onBookmarksFailed(Throwable throwable) {
                hideProgressIndicator();
                setStatus(1);
            }
        };
        requests.add(runner);
    }

    /**
     * Fetches palettes for one slice of the batched structures by their comma-joined id keys and
     * asks for the next slice from the response. Example: 12 structures give [0,5) first, then
     * [5,12), since 5 + 10 is capped at 12.
     */
    private void addPaletteBatchRequest(final List<Structure> structures, int fromIndex) {
        StringBuilder builder = new StringBuilder();

        // Past the end nothing is added; this is where the chain stops.
        if (structures.size() <= fromIndex) {
            Log.info(TAG, "開始位置よりリストサイズが小さい");
            return;
        }

        final Set<Structure> structureSet = new HashSet<>();
        final SparseArray<ArrayList<Structure>> structureMap = new SparseArray<>();
        // 最初のバッチは少なめの5件
        int pageLimit = fromIndex == 0 ? 5 : 10;
        int toIndex = Math.min(structures.size(), pageLimit + fromIndex);

        for (int i = fromIndex; i < toIndex; i++) {
            Structure structure = structures.get(i);
            // Structures that share a palette id are grouped so one fetched palette fills all of
            // them.
            ArrayList<Structure> list = structureMap.get(structure.palette.palette_id);
            if (list == null) {
                list = new ArrayList<>();
                structureMap.append(structure.palette.palette_id, list);
            }

            list.add(structure);
            builder.append(structure.palette.id_key);
            builder.append(",");
            structureSet.add(structure);
        }

        // Drops the trailing comma; the slice holds at least one structure once the size check has
        // passed.
        final String key = builder.substring(0, builder.length() - 1);

        BaseFragment.RequestRunner runner = new BaseFragment.RequestRunner(requestCallback) {
            @Override
            public void run() {
                PaletteApi.fetchPalettes("key:" + key, 21, false)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                paletteList -> onPalettesLoaded(structureMap, structureSet, toIndex, structures, paletteList),
                                throwable -> onPalettesFailed(structureSet, toIndex, structures, throwable)
                        );
            }


            private void onPalettesLoaded(final SparseArray<ArrayList<Structure>> structureMap,
                                          Set<Structure> structuresToFetch,
                                          int toIndex,
                                          List<Structure> structures,
                                          final List<Palette> paletteResponses) {
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    setStatus(1);
                    return;
                }

                for (final Palette palette : paletteResponses) {
                    ArrayList<Structure> structureList = structureMap.get(palette.palette_id);
                    if (structureList != null) {
                        for (Structure structure : structureList) {
                            // Each grouped structure takes the fetched palette object itself, so
                            // structures with the same id share it.
                            structure.palette = palette;
                            structuresToFetch.add(structure);
                        }
                    }
                }

                // The set already holds every structure of the slice, so rows whose palette did
                // not come back are still updated from what they hold.
                fetchStructures(structuresToFetch.toArray(new Structure[0]));

                // The next slice's runner joins requests and is posted before this one sets its
                // status, so a completeness check that follows still waits for it.
                if (toIndex < structures.size()) {
                    addPaletteBatchRequest(structures, toIndex);
                }

                setStatus(0);
            }

            private void onPalettesFailed(final Set<Structure> structureSet, int toIndex,
                                          List<Structure> structures,
                                          final Throwable throwable) {
                setStatus(1);
                // After stop, a failed slice ends the chain and later slices are not requested.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {

                    fetchStructures(structureSet.toArray(new Structure[0]));

                    // 次のページがあれば読み込む
                    if (toIndex < structures.size()) {

                        addPaletteBatchRequest(structures, toIndex);
                    }
                }
            }
        };
        requests.add(runner);
        // Posted at once, while other runners wait for dispatchStructures.
        postRequest(runner);
    }

    /**
     * Requires at least one linear channel in the palette values; with none it returns with no
     * runner and no row update. An empty context type updates the row at once instead.
     */
    private void addChannelRequest(final Structure structure) {
        PaletteValuesContext pvc = new PaletteValuesContext(null);
        final boolean guideOnly;

        if (structure.palette.paletteValues != null) {
            if (structure.palette.paletteValues.linear_channel_metas == null
                    || structure.palette.paletteValues.linear_channel_metas.isEmpty()) {
                return;
            }
            pvc = structure.palette.paletteValues.context;
            if (pvc.isTypeEmpty()) {
                fetchStructures(new Structure[]{structure});
                return;
            }
        }
        // The nowonair type limits the query to events currently on air.
        guideOnly = pvc.type.equals("nowonair");

        // Channel取得
        final JSONArray linearChannelIds = new JSONArray();
        for (final Integer channelId : structure.palette.paletteValues.linear_channel_metas) {
            linearChannelIds.put(channelId);
        }
        final JSONObject json = new JSONObject();
        final JSONObject condition = new JSONObject();
        try {
            condition.put("linear_channel_meta_id", linearChannelIds);

            if (guideOnly) {
                condition.put("is_onair", true);
            }

            json.put("page", 1);
            json.put("limit", 21);
            json.put("condition", condition);
            json.put("datasource", "decorator");
            // Events come sorted by start time, earliest first.
            json.put("sort", new JSONObject().put("start_at", "asc"));
        } catch (JSONException e) {
            // Ignore
        }

        BaseFragment.RequestRunner runner = new BaseFragment.RequestRunner(requestCallback) {
            @Override
            public void run() {
                EventApi.getEvents(getContext(), json, new Callback<Api.EventResponse>() {

                    @Override
                    public void onFailure(final Call call, final Throwable throwable) {
                        setStatus(1);
                    }

                    @Override
                    public void onResponse(final Call call, final Response response) {
                        // Stop, detach and a cancelled call count as failures to retry, with no
                        // row update.
                        if (getContext() == null
                                || !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                            setStatus(1);
                            return;
                        }

                        if (call.isCanceled()) {
                            setStatus(1);
                            return;
                        }

                        // An empty answer is a failure that still updates the row, which
                        // setCanvasList removes when the palette holds nothing.
                        if (!response.isSuccessful()
                                || response.body() == null
                                || ((Api.EventResponse) response.body()).events == null
                                || ((Api.EventResponse) response.body()).events.isEmpty()) {
                            setStatus(1);
                            fetchStructures(new Structure[]{structure});
                            return;
                        }

                        List<EventMeta> list = new ArrayList<>();
                        for (EventMeta event : ((Api.EventResponse) response.body()).events) {
                            // Each event is given updateReferenceDate(null) before it becomes a
                            // card.
                            event.updateReferenceDate(null);
                            list.add(event);
                        }
                        addPublishedObjects(structure, list);
                        fetchStructures(new Structure[]{structure});
                        setStatus(0);
                        return;
                    }
                });
            }
        };
        requests.add(runner);
    }

    /**
     * Turns structures into their palettes and refreshes rows only while started; in the
     * background the objects stay added but the rows are not updated.
     */
    private void fetchStructures(Structure[] structures) {
        Log.error(TAG, "requestList : " + Arrays.toString(structures));

        if (structures == null) {
            Log.notice(TAG, "requestList failed : targetStructures is null ");
            return;
        }

        final Lifecycle.State currentState = getLifecycle().getCurrentState();
        if (!currentState.isAtLeast(Lifecycle.State.STARTED)) {
            Log.notice(TAG, "requestList failed : lifecycle state is " + currentState);
            return;
        }

        final ArrayList<Palette> list = new ArrayList<>();
        for (Structure structure : structures) {
            list.add(structure.palette);
        }

        setCanvasList(list);
    }

    /**
     * Filters in place and returns the same list: advertising without a masthead thumbnail and
     * features with neither key art nor masthead art are removed, and any other type stays.
     */
    private List filterMastheadItems(List items) {
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (item instanceof MastheadSeriesAdvertising) {
                MastheadSeriesAdvertising advertisingMeta = (MastheadSeriesAdvertising) item;
                boolean hasThumbnail = advertisingMeta.hasMastheadThumbnail();
                if (!hasThumbnail) {
                    iterator.remove();
                }
            } else if (item instanceof FeatureMeta) {
                FeatureMeta featureMeta = (FeatureMeta) item;
                if (TextUtils.isEmpty(featureMeta.keyArt)
                        && TextUtils.isEmpty(featureMeta.mastheadArt)) {
                    iterator.remove();
                }
            }
        }
        return items;
    }

    /**
     * Runs from onStart once a load has begun: the screen is tracked again each time, and the rest
     * runs only when something had focus.
     */
    private void restoreFocusState() {
        trackScreen();
        if (focusedItem != null) {
            notifyCanvasLongClick(focusedItem);

            // A changed resume point on the focused title reloads the continue-watching row.
            if (hasFocusedResumePointChanged()) {
                refreshContinueWatching();
            }
            notifyListRowCount();
        }
    }

    /**
     * Prepends, so newer objects come before any already held. Every structure in the canvas with
     * the same id receives them.
     */
    private void addPublishedObjects(Structure structure, final List metas) {
        // Before the canvas has loaded there is nowhere to put them, and they are dropped.
        if (currentCanvas == null) return;

        for (Object obj : metas) {
            if (obj instanceof Meta) {
                ((Meta) obj).applyPalette(structure.palette);
            }
            else if (obj instanceof EventMeta) {
                ((EventMeta) obj).applyPalette(structure.palette);
            }
        }

        for (Structure current : currentCanvas.structures) {
            if (current.id == structure.id) {
                current.palette.published_objects.addAll(0, metas);
            }
        }
    }

    /**
     * Index and slot both run from 0 to itemCount - 1 and the weight is 1.0f, which setCanvasList
     * later copies to the real cards. A placeholder at slot 0 has index 0, so onListRowSelected
     * never scrolls for it.
     */
    private List<CanvasCardItem> buildPlaceholderItems(Palette palette, long rowId, final int itemCount) {
        List<CanvasCardItem> items = new ArrayList<>();
        for (int i = 0; i < itemCount; i++) {
            CanvasCardItem cardItem = new CanvasCardItem(
                    palette,
                    rowId,
                    new DummyMeta(),
                    i,
                    i,
                    1.0f
            );
            items.add(cardItem);
        }
        return items;
    }

    /**
     * Named after the canvas when it has a name; otherwise a resource string is used when
     * preferences are enabled and a fixed literal when not. The name passes through
     * PageName.getCategoryTitle before it is sent as a page view.
     */
    protected void trackScreen() {
        final String screenName;
        if (currentCanvas != null && !TextUtils.isEmpty(currentCanvas.name)) {
            screenName = currentCanvas.name;
        } else {
            screenName = DataManager.getInstance().isPreferenceEnabled()
                    ? getString(R.string.D6)
                    : "トップ";
        }
        PageInfo screen = new PageInfo(PageName.getCategoryTitle(screenName));
        GoogleAnalyticsApi.sendPage(screen);
    }

    /**
     * trackSent is set once the call is subscribed, not when it completes, so a failed send is not
     * repeated within the same dispatch.
     */
    private void sendTrack() {
        if (getContext() == null) {
            return;
        }
        RtoasterApi.sendTrack(getContext(), StringUtils.nullToEmpty(canvasKey))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> logSendTrackComplete(),
                        throwable -> logSendTrackError(throwable));
        trackSent = true;
    }

    private static void logSendTrackError(final Throwable throwable) {
        Log.info(TAG, "RtoasterApi#sendTrack-onError:" + throwable);
    }

    private static void logSendTrackComplete() {
        Log.debug(TAG, "RtoasterApi#sendTrack-onComplete");
    }

    /**
     * Schema 15 in any structure decides whether the full masthead is built.
     */
    private boolean hasFeatureStructure(List<Structure> structures) {
        for (Structure structure : structures) {
            if (15 == structure.palette.schema_id) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the canvas asks for personalization, preferences are disabled and a profile
     * is selected; a canvas without canvasValues never personalizes.
     */
    private void updateNeedsPersonalize() {
        boolean preferenceEnabled = DataManager.getInstance().isPreferenceEnabled();
        boolean canvasPersonalize =
                currentCanvas.canvasValues != null && currentCanvas.canvasValues.is_personalize;
        UserProfile currentProfile = DataManager.getInstance().getCurrentUserProfile();
        needsPersonalize = canvasPersonalize && !preferenceEnabled && currentProfile != null;
    }

    /**
     * The header takes the palette id, so cards and setCanvasList match rows by palette id; the
     * count starts at 0 until the real cards arrive.
     */
    private HeaderItem createRowHeader(Structure structure) {
        String name = structure.palette.getDisplayName(
                getContext(),
                DataManager.getInstance().isPreferenceEnabled()
        );
        return new CanvasListRowHeaderItem(
                structure.palette.palette_id,
                structure.palette.schema_id,
                name,
                0
        );
    }

    private boolean shouldShowRow(Structure structure) {
        // Special schemas never get a row, on any device.
        if (structure.palette.isSpecialSchema()) return false;
        if (HuluUtils.isTablet(getContext())) return true;

        // タブレット以外では特定のスキーマを除外
        return !structure.palette.isFavorite() && !structure.palette.isOnRental();
    }

    /**
     * Waits while any runner is still at -1; otherwise it reports success only if none is at 1,
     * and an empty list counts as success. Example: statuses 0, 1, 0 give a failed load; 0 and -1
     * return with no verdict.
     */
    private void checkRequestsCompleted() {
        boolean allSucceeded = true;

        for (BaseFragment.RequestRunner request : requests) {
            if (request == null) continue;

            int status = request.getStatus();
            if (status == -1) {
                return;
            }
            if (status == 1) {
                allSucceeded = false;
            }
        }

        completeStructures(allSucceeded);
    }


    private void hideProgressIndicator() {
        if (getActivity() instanceof ProgressDelegator) {
            ((ProgressDelegator) getActivity()).hideProgress();
        }
    }

    private void showProgressIndicator() {
        if (getActivity() instanceof ProgressDelegator) {
            ((ProgressDelegator) getActivity()).showProgress(new ProgressParams.Builder(0).build());
        }
    }

    /**
     * Repeats are ignored, so reaching SUCCEEDED twice hides the indicator once.
     */
    private void updateLoadState(LoadState newState) {
        if (loadState == newState) return;

        Log.debug(TAG, "updateLoadState : " + loadState + " -> " + newState);
        loadState = newState;

        if (newState.equals(LoadState.SUCCEEDED)) {
            hideProgressIndicator();
        }
    }

    private CanvasListRowHeaderPresenter.HeaderViewHolder findHeaderForItem(CanvasCardItem item) {
        for (int i = 0; i < rowsAdapter.size(); i++) {
            Object obj = rowsAdapter.get(i);
            if (obj instanceof ListRow && item.getRowId() == ((ListRow) obj).getId()) {
                return findHeaderViewHolder(i);
            }
        }
        return null;
    }

    /**
     * Only the first continue-watching structure is reloaded. Its objects are cleared first
     * because addPublishedObjects prepends, and postRequest skips runners already posted, so only
     * the new runner goes out.
     */
    private void refreshContinueWatching() {
        for (Structure structure : currentCanvas.structures) {
            if (structure.palette.isContinueWatching()) {
                structure.palette.published_objects.clear();
                addBookmarkRequest(structure);
                if (!requests.isEmpty()) {
                    for (BaseFragment.RequestRunner runner : requests) {
                        postRequest(runner);
                    }
                } else {
                    // Reached only when requests is empty, as when no user is signed in and no
                    // runner was added.
                    updateLoadState(LoadState.SUCCEEDED);
                }
                break;
            }
        }
    }

    public void refreshSelection() {
        refreshSelectedItem();
    }

    /**
     * Changes only the first masthead entry, and only when its visibility differs.
     */
    public void setMastheadActive(boolean active) {
        for (Object item : rowsAdapter.unmodifiableList()) {
            if (item instanceof MastheadItem) {
                MastheadItem mastheadItem = (MastheadItem) item;
                if (mastheadItem.isVisible() != active) {
                    mastheadItem.setVisible(active);
                }
                break;
            }
        }
    }

    /**
     * -1 whenever focus is on the masthead or on nothing, which dispatchKeyEvent and setCanvasList
     * read as no card row focused.
     */
    private int getFocusedRowIndex() {
        if (focusedItem instanceof CanvasCardItem) {
            CanvasCardItem currentItem = (CanvasCardItem) focusedItem;
            return findRowIndexById(currentItem.getRowId());
        }
        return -1;
    }

    private int findRowIndexById(long rowId) {
        for (int i = 0; i < rowsAdapter.size(); i++) {
            Object obj = rowsAdapter.get(i);
            if (obj instanceof ListRow && ((ListRow) obj).getId() == rowId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The changed card is redrawn only when the inner grid is idle and not laying out; otherwise
     * the selection is only stored in the adapter.
     */
    private void scrollRowToItem(ListRowView row, ListRow currentRow, int position) {
        CanvasCardItemListAdapter gridAdapter = (CanvasCardItemListAdapter) currentRow.getAdapter();
        boolean result = gridAdapter.setItemSelected(position, false);
        if (result) {
            RecyclerView innerView = row.getGridView();
            if (!innerView.isComputingLayout() && innerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                gridAdapter.notifyArrayItemRangeChanged(position, 1);
            }
        }
    }

    /**
     * Lights the focused row fully and dims the row just below to half, leaving rows further down
     * as they are. Example: row 2 of 5 entries lights 2 and dims 3, while row 4 dims nothing.
     */
    private void updateFocusedRowBrightness(int currentRowIndex) {
        setRowBrightness(currentRowIndex, 1.0f);

        int belowRowIndex = currentRowIndex + 1;
        if (belowRowIndex <= rowsAdapter.size() - 1) {
            setRowBrightness(belowRowIndex, 0.5f);
        }
    }

    /**
     * Index 1 is the first card row under the masthead.
     */
    private void resetPendingBrightness() {
        setRowBrightness(1, 0.5f);
    }

    /**
     * Does nothing for a destroyed adapter, an index past the end or an entry that is not a
     * ListRow, such as the masthead.
     */
    private void setRowBrightness(int rowIndex, float brightness) {
        if (rowsAdapter == null || rowIndex >= rowsAdapter.size())
            return;

        Object obj = rowsAdapter.get(rowIndex);
        if (obj instanceof ListRow) {
            CanvasCardItemListAdapter gridAdapter = (CanvasCardItemListAdapter) ((ListRow) obj).getAdapter();
            gridAdapter.setAllBrightness(brightness);
        }
    }

    /**
     * Null when the selected entry is the masthead or a row with some other adapter.
     */
    private CanvasCardItemListAdapter getCurrentRowAdapter() {
        int selectedRow = getSelectedPosition();
        Object rowObj = rowsAdapter.get(selectedRow);
        if (rowObj instanceof ListRow) {
            ListRow listRow = (ListRow) rowObj;
            ObjectAdapter rowAdapter = listRow.getAdapter();
            if (rowAdapter instanceof CanvasCardItemListAdapter) {
                return (CanvasCardItemListAdapter) rowAdapter;
            }
        }
        return null;
    }

    private void selectAllOnCurrentRow() {
        CanvasCardItemListAdapter adapter = getCurrentRowAdapter();
        if (adapter != null) {
            adapter.setAllSelected(true);
        }
    }

    /**
     * Only key-down events are read and only down is consumed. With an empty adapter lastRow is
     * -1, so the -1 given for masthead focus also counts as the last row.
     */
    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                int lastRow = rowsAdapter.size() - 1;
                if (getFocusedRowIndex() >= lastRow) {
                    // 最終行にフォーカスがある場合はキーを消費する
                    return true;
                }
                break;
        }

        return false;
    }

    /**
     * Back on a card other than the first selects all of its row and redraws that row, keeping the
     * event; on the first card, on the masthead or with nothing focused the event is passed on.
     */
    @Override
    public boolean onBackPressed() {
        if (focusedItem == null) {
            return false;
        }
        if (focusedItem instanceof MastheadItem) {
            return false;
        }
        else if (focusedItem instanceof CanvasCardItem) {
            CanvasCardItem item = (CanvasCardItem) focusedItem;
            if (!item.isFirst()) { // 先頭以外
                selectAllOnCurrentRow();
                rowsAdapter.notifyArrayItemRangeChanged(getSelectedPosition(), 1);
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the Meta behind a card or the masthead's current item; anything else leaves null for
     * the check.
     */
    private boolean hasFocusedResumePointChanged() {
        if (focusedItem == null) {
            return false;
        }

        Meta targetMeta = null;
        if (focusedItem instanceof CanvasCardItem) {
            CanvasCardItem cardItem = (CanvasCardItem) focusedItem;
            if (cardItem.getItem() instanceof Meta) targetMeta = (Meta) cardItem.getItem();
        }
        else if (focusedItem instanceof MastheadItem) {
            MastheadItem mastheadItem = (MastheadItem) focusedItem;
            if (mastheadItem.getCurrentItem() instanceof Meta) targetMeta = (Meta) mastheadItem.getCurrentItem();
        }

        return HuluUtils.hasResumePointChanged(targetMeta);
    }

    private void onItemViewSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) {
        if (rowViewHolder.view instanceof ListRowView
                && row instanceof ListRow
                && item instanceof CanvasCardItem) {

            // Counts card rows only, the adapter index less one for the masthead. Example: adapter
            // index 1 gives rowIndex 0, and the masthead gives -1 and is skipped.
            int rowIndex = rowsAdapter.indexOf(row) - 1;

            if (rowIndex >= 0) {
                onListRowSelected((ListRow) row, rowIndex, rowViewHolder, (CanvasCardItem) item);
            }
        }
    }

    /**
     * Only card clicks inside a ListRow are tracked, with the card's slot as position; every
     * non-null item is still dispatched.
     */
    private void handleItemClick(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) {
        Log.debug(TAG, "onItemClicked : " + item);

        if (item instanceof CanvasCardItem && row instanceof ListRow) {
            CanvasCardItem card = (CanvasCardItem) item;
            trackItemClick(item, createTrackingParams(LandscapeThumbnailViewHolder.TAG, (ListRow) row, card.getSlot(), card.getItem()));
        }
        dispatchItemClick(item);
    }

    /**
     * The adapter and presenters are built here rather than with the view, so they last until
     * onDestroy and onStart can reuse loaded rows when the view is created again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.debug(TAG, "onCreate");

        Bundle args = requireArguments();
        // Read through getCanvasKey so an override can take the canvas from another argument.
        canvasKey = args.getString(getCanvasKey());
        isAppLaunch = args.getBoolean("APP_LAUNCH_KEY");
        // The TV home follows the row events; a page of the phone's top shows no row indicator, so
        // they go nowhere there.
        OnListRowEventListener rowEventListener = getParentFragment() instanceof OnListRowEventListener
                ? (OnListRowEventListener) getParentFragment() : (index, diff, isMine) -> { };
        presenterSelector = new CustomPresenterSelector(this, true, rowEventListener, this);
        rowsAdapter = new ArrayObjectAdapter(presenterSelector);
        cardPresenter = new CanvasCardPresenter();
        // Presenter selection calls onCardItemSelected, the only path that moves focus onto a
        // card.
        cardPresenter.setOnItemSelectListener(item -> onCardItemSelected(item));

        setAdapter(rowsAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A brightness update still pending would find the rows gone.
        rowHandler.removeCallbacksAndMessages(null);

        // Each field is released once and nulled; later callbacks such as setRowBrightness check
        // rowsAdapter for null.
        if (presenterSelector != null) {
            presenterSelector.release();
            presenterSelector = null;
        }
        if (rowsAdapter != null) {
            rowsAdapter.clear();
            rowsAdapter = null;
        }
        if (cardPresenter != null) {
            cardPresenter.setOnItemSelectListener(null);
            cardPresenter = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listeners are set in onViewCreated, so they are removed with the view.
        setOnItemViewSelectedListener(null);
        setOnItemViewClickedListener(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.debug(TAG, "onStart : loadState = " + loadState + ", focusedItem = " + focusedItem);

        // IDLE starts the first load. RUNNING and FAILED post again every runner at status 1,
        // and a SUCCEEDED load only restores focus.
        switch (loadState) {
            case IDLE:
                updateLoadState(LoadState.RUNNING);
                fetchCanvas();
                break;

            case RUNNING:
            case FAILED:
                // Runners are posted directly, bypassing the posted flag, so failed runners
                // already posted once are retried.
                Handler handler = new Handler();
                // A new Handler on the calling thread posts each retry.
                for (BaseFragment.RequestRunner runner : requests) {
                    if (runner != null && runner.getStatus() == 1) {
                        handler.post(runner);
                    }
                }
                restoreFocusState();
                break;

            case SUCCEEDED:
                restoreFocusState();
                break;
        }

        // Reattached on every start and cleared again in onStop.
        presenterSelector.setFragment(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenterSelector.clearFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> onItemViewSelected(itemViewHolder, item, rowViewHolder, row));
        setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> handleItemClick(itemViewHolder, item, rowViewHolder, row));

        // Rows are aligned by a dimension offset.
        int rightOffset = getResources().getDimensionPixelOffset(R.dimen.c);
        getVerticalGridView().setItemAlignmentOffset(rightOffset);

        // At app launch the grid does not take focus itself.
        if (!isAppLaunch) {
            getVerticalGridView().requestFocus();
        }
    }

    // phonecanvas: the hooks that the phone top's canvas page (TopCanvasFragment) overrides
    public static final String CANVAS_KEY = "CANVAS_KEY";

    /**
     * The argument that holds the canvas to show.
     */
    protected String getCanvasKey() {
        return CANVAS_KEY;
    }

    /**
     * The title that the phone top hands a category page; null on the TV home.
     */
    protected String getTitle() {
        return getArguments() != null ? getArguments().getString("TITLE") : null;
    }

    protected boolean isHomeCanvas() {
        return HomeInfo.forCanvas(canvasKey).isHomeCanvas();
    }

    /**
     * A click on the masthead or on a row's card; the TV canvas sends nothing for it.
     */
    protected void trackItemClick(Object item, EventTrackingParams trackingParams) {
    }

    /**
     * A row that focus moves into; the TV canvas sends nothing for it.
     */
    protected void trackCategoryView(EventTrackingParams eventTrackingParams) {
    }

    /**
     * The page's title as navigation, the row's name and place (the masthead holds place 0), and
     * the item's name and place in its row, counted from 1.
     */
    private EventTrackingParams createTrackingParams(String tag, ListRow row, int position, Object item) {
        EventTrackingParams params = new EventTrackingParams();
        params.tag = tag;
        params.navigation = getTitle();
        if (row != null) {
            params.itemCategory = row.getHeaderItem().getName();
            // The adapter index counts the masthead, so the first card row is 1, and a row no
            // longer in the adapter gives -1.
            params.categoryPosition = rowsAdapter.indexOf(row);
        }
        // A non-Meta item or a Meta with no name leaves itemName null.
        params.itemName = item instanceof Meta && ((Meta) item).name != null ? ((Meta) item).name.getValue() : null;
        params.itemPosition = position + 1;
        return params;
    }
}

/*
 * Shows the signed-in user's My List or viewing history as one swipeable, paged list, with a
 * select mode for deleting several rows at once. The argument type is mapped once to DATA_TYPE in
 * onCreate, and that value then picks the loader, the delete call, the key builder and the
 * confirmation text everywhere else. Pages arrive through onEndReached into requestFavorites or
 * requestBookmarks, whose handlers append rows and advance loadedOffset. Every successful delete,
 * whether from a swipe or from the delete button, resets the list through onDefaultClick.
 * resetAdapter zeroes loadedOffset, so paging restarts from the top.
 */
package jp.obnovio.android.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.IntDef;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.MyListViewHolder;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.users.ModelType;
import jp.obnovio.android.api.users.favorites.FavoriteApi;
import jp.obnovio.android.api.users.favorites.UserFavoritesResponse;
import jp.obnovio.android.firebaseanalytics.FAScreenManager;
import jp.obnovio.android.manager.ResumePointManager;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.model.PaletteValues;
import jp.obnovio.android.model.SchemaType;
import jp.obnovio.android.model.SeeMore;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.Sort;
import jp.obnovio.android.model.ViewingData;
import jp.obnovio.android.model.realm.ResumePointEntity;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.utils.LayoutUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.StringUtils;
import jp.obnovio.android.utils.Utils;

import org.json.JSONObject;

/**
 * マイリスト・視聴履歴表示用 一覧画面
 */
public class UserDataPaletteListFragment extends GenreListFragment {
    public static final String TAG = UserDataPaletteListFragment.class.getSimpleName();

    /**
     * Bundle keys shared by newInstance and onCreate, so a key written in one must be read under
     * the same name in the other.
     */
    private static final String KEY_SEE_MORE_TYPE = "KEY_SEE_MORE_TYPE";
    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_PALETTE_VALUE = "KEY_PALETTE_VALUE";

    /**
     * Holds either DATA_TYPE.BOOKMARK or DATA_TYPE.FAVORITE once onCreate has run, and every later
     * branch on the list kind reads it.
     */
    private int dataType;
    private String title;
    private PaletteValues paletteValues;
    /**
     * Stays null until a sort tab is picked, and a null sort gives empty sort params in
     * buildSortParams.
     */
    private Sort sort; // ソートの順番を保持

    /**
     * Read by the swipe callback on every gesture, so setLoadingState changing it takes effect at
     * once without re-attaching the ItemTouchHelper.
     */
    private boolean dragEnabled = true; // 選択モードでない間はスワイプ可能
    /**
     * Running count of items appended by both loaders. It is reset to 0 whenever the list is
     * reset. It feeds updateEmptyState: 0 means nothing has loaded, and after a non-empty page it
     * passes count + 1. For example, a first page of 40 gives 41, and a following empty page gives
     * 40.
     */
    private int loadedOffset = 0;

    /**
     * Only the palette's paletteValues goes into the arguments, and a null palette leaves that key
     * unset, which onCreate then reads back as null.
     */
    public static UserDataPaletteListFragment newInstance(int dataType, String title, Palette palette) {
        UserDataPaletteListFragment fragment = new UserDataPaletteListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SEE_MORE_TYPE, dataType);
        bundle.putString(KEY_TITLE, title);
        if (palette != null) {
            bundle.putSerializable(KEY_PALETTE_VALUE, palette.paletteValues);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments the fragment falls back to the My List type, which the check below
        // turns into FAVORITE.
        int dataType2 = SeeMore.Type.MY_LIST.getValue();

        Bundle bundle = getArguments();
        if (bundle != null) {
            dataType2 = bundle.getInt(KEY_SEE_MORE_TYPE);
            title = bundle.getString(KEY_TITLE);
            paletteValues = (PaletteValues) bundle.getSerializable(KEY_PALETTE_VALUE);
        }

        // Only the viewing type selects BOOKMARK, and any other stored value, including an unknown
        // one, is treated as FAVORITE.
        if (dataType2 == SeeMore.Type.VIEWING.getValue()) {
            dataType = DATA_TYPE.BOOKMARK;
        } else {
            dataType = DATA_TYPE.FAVORITE;
        }
    }

    /**
     * Releases the argument-derived values, so getTitleText and getScreenName must not be relied
     * on after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        paletteValues = null;
        title = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isFragmentVisible()) {
            trackScreen();
        }

        // An empty or missing adapter means nothing has loaded yet, so the first page is
        // requested. Otherwise the rows kept from before the stop are reused, and only the empty
        // state is redrawn from loadedOffset.
        if (itemAdapter == null || itemAdapter.getContentCount() == 0) {
            showList();
        } else {
            updateEmptyState(loadedOffset);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // タイトル用
    @Override
    public String getTitleText() {
        return title;
    }

    /**
     * setupListeners must run here rather than in onCreate because it touches binding views. It
     * also relies on dataType already being set by onCreate.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupListeners();
        if (itemAdapter != null) {
            itemAdapter.setPalette(paletteValues);
        }

        // The helper uses touchCallback below, which gives the rows swipe-to-delete and turns
        // pull-to-refresh off while a row is being swiped.
        ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(binding.recyclerView);
    }

    // UserVisibleHintで呼ばれるから、isAdded()チェック必要
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Screen tracking happens here for pager visibility changes and in onStart for the initial
        // display, so one of the two covers each time the page becomes visible.
        if (isAdded() && isVisibleToUser) {
            trackScreen();
        }
    }

    /**
     * History rows log their own analytics first. A Meta then opens through loadResumePoint, so
     * playback can resume from the stored position, and other models use the shared click
     * handling. My List rows defer entirely to the parent.
     */
    @Override
    public void onItemClicked(BaseModel item, EventTrackingParams trackingParams) {
        switch (dataType) {
            case DATA_TYPE.BOOKMARK:
                logTrackingParams(trackingParams);
                logModelEvent(item, trackingParams);
                if (item instanceof Meta) {
                    loadResumePoint((Meta) item);
                } else {
                    super.handleItemClick(item);
                }
                break;
            case DATA_TYPE.FAVORITE:
                super.onItemClicked(item, trackingParams);
                break;
        }
    }

    /**
     * Tags each click event with this class and the palette title, so analytics can tell this list
     * apart from other genre lists.
     */
    @Override
    protected EventTrackingParams createTrackingParams() {
        EventTrackingParams params = new EventTrackingParams();
        params.tag = TAG;
        params.navigation = title;
        return params;
    }

    @Override
    protected void onOrientationChange() {
        // 処理無し
    }

    @Override
    protected void logTrackingParams(EventTrackingParams parameters) {
        if (parameters == null) {
            return;
        }

        // Sends the screen name, navigation title, item name and position as one labelled event,
        // with the position turned into a string.
        HLAnalyticsUtil.trackEventWithLabelAndCategory(getContext(), getScreenName(), parameters.navigation, parameters.itemName, String.valueOf(parameters.itemPosition));
    }

    /**
     * Only forwards the checkbox state to the adapter, which keeps the selection that the delete
     * button later copies.
     */
    @Override
    public void onMetaSelectionChanged(boolean selected, Meta meta) {
        itemAdapter.setChecked(selected, meta);
    }

    @Override
    public View getToolbarView() {
        return binding.pagerItem.getRoot();
    }

    @Override
    public String getTitle() {
        return getString(R.string.palette_mylist);
    }

    /**
     * Pull to refresh loads the list again from its first page.
     */
    @Override
    public void onRefresh() {
        resetAdapter();
        showList();
    }

    /**
     * Called after each successful delete as well as from the parent. It clears the list, hides
     * the empty layout, adds a footer and ends the loading indicator, so the list can reload from
     * offset zero.
     */
    @Override
    public void onDefaultClick() {
        // リストをリセット
        resetAdapter();
        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.emptyListLayout.getRoot().setVisibility(View.GONE);
        itemAdapter.addFooter();
        finishLoading();
    }

    /**
     * スワイプ削除用
     */
    ItemTouchHelper.SimpleCallback touchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

        // No drag directions are given to SimpleCallback, and this returns false, so rows can
        // never be reordered.
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        // When the swipe ends, the action state goes back to idle and pull-to-refresh is
        // re-enabled, unless select mode has cleared dragEnabled.
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);

            // Pull-to-refresh is turned off while a row swipe is in progress, so a vertical
            // pull cannot compete with the horizontal gesture, and stays off in select mode.
            boolean isStartDragging = (actionState == ItemTouchHelper.ACTION_STATE_SWIPE);

            binding.swipeRefresh.setEnabled(isStartDragging || !dragEnabled ? false : true);
        }

        // The row view is restored before any checks, so a recycled holder never keeps the swipe
        // offset or the delete cover even when no delete follows.
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            if (getContext() == null) {
                return;
            }

            if (viewHolder instanceof MyListViewHolder) {
                MyListViewHolder viewHolder1 = (MyListViewHolder) viewHolder;

                viewHolder1.getInfoView().setTranslationX(0);
                viewHolder1.getCoverView().setVisibility(View.GONE);
            }

            int itemPosition = viewHolder.getAdapterPosition();

            // The adapter position can be stale or -1 once the row has been removed or rebound, so
            // out-of-range positions are dropped rather than indexed.
            if (items == null || itemPosition < 0 || items.size() <= itemPosition) {
                return;
            }
            BaseModel item = (BaseModel) items.get(itemPosition);
            if (!(item instanceof Meta)) {
                return;
            }
            Meta meta = (Meta) item;
            // For history rows the key is built from the series ID, so an empty key means nothing
            // identifies the row to the server and the swipe is ignored.
            String metaKey = getMetaKey(meta);
            if (TextUtils.isEmpty(metaKey)) {
                return;
            }

            // The swipe sends a single one-element list through the same delete path that the
            // multi-select delete uses. On success the whole list is reloaded rather than just
            // this row being removed.
            sendButtonEvent(502, getString(R.string.swipe_delete), item);
            if (dataType == DATA_TYPE.BOOKMARK) {
                deleteBookmark(Collections.singletonList(metaKey));
            } else if (dataType == DATA_TYPE.FAVORITE) {
                deleteFavorite(Collections.singletonList(metaKey));
            }

        }

        // super is never called, so the row's itemView itself never moves. Only the info view
        // slides by dX and uncovers the cover view with the delete label beneath.
        @Override
        public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (viewHolder instanceof MyListViewHolder) {
                MyListViewHolder viewHolder1 = (MyListViewHolder) viewHolder;
                // A dX of 0 means the row is back at rest, so the cover is hidden again.
                if (dX == 0) {
                    viewHolder1.getCoverView().setVisibility(View.GONE);
                } else {
                    // スワイプ方向に応じて削除テキストを切り替える
                    if (dX < 0) {
                        viewHolder1.getCoverView().findViewById(R.id.text_delete_left).setVisibility(View.VISIBLE);
                        viewHolder1.getCoverView().findViewById(R.id.text_delete_right).setVisibility(View.GONE);
                    } else {
                        viewHolder1.getCoverView().findViewById(R.id.text_delete_left).setVisibility(View.GONE);
                        viewHolder1.getCoverView().findViewById(R.id.text_delete_right).setVisibility(View.VISIBLE);
                    }
                    viewHolder1.getCoverView().setVisibility(View.VISIBLE);

                    // A negative dX moves the info view left and shows the left-hand label, and a
                    // positive dX does the reverse.
                    viewHolder1.getInfoView().setTranslationX(dX);
                }
            }
        }

        // A fling counts as a swipe only above this speed. On a screen whose smaller real
        // dimension is 1080, the threshold is 108.
        @Override
        public float getSwipeEscapeVelocity(float defaultValue) {
            if (getContext() == null) {
                return defaultValue;
            }
            // 画面サイズの10分の1を返す
            return LayoutUtils.getRealScreenMinSize(getContext()) / 10;
        }

        // Both gates follow dragEnabled, so entering select mode stops swipes at once. Drag stays
        // inert anyway, because onMove refuses every move.
        @Override
        public boolean isLongPressDragEnabled() {
            return dragEnabled;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return dragEnabled;
        }
    };

    /**
     * A source-only IntDef, so lint checks the values assigned to dataType, but nothing of this
     * annotation exists at runtime.
     */
    @IntDef({DATA_TYPE.BOOKMARK, DATA_TYPE.FAVORITE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DATA_TYPE {
        int BOOKMARK = 1;
        int FAVORITE = 0;
    }

    /**
     * Wires the header buttons that enter and leave select mode and the delete button. For My List
     * only, it also installs the sort spinner listener and shows the overlay frame.
     */
    private void setupListeners() {
        // 編集ボタン
        binding.completeButton.getRoot().setVisibility(View.VISIBLE);
        binding.completeButton.getRoot().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The edit button only switches the UI into select mode, and no request is made
                // until the delete button is used.
                sendButtonEvent(502, (String) binding.completeButton.titleText.getText(), null);
                setLoadingState(true);
            }
        });

        // キャンセルボタン
        binding.headerText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendButtonEvent(503, (String) binding.headerText.getText(), null);
                setLoadingState(false);
            }
        });

        // 削除実行ボタン
        binding.deleteButton.getRoot().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendButtonEvent(504, (String) binding.deleteButton.buttonText.getText(), null);
                // 選択したアイテムを取得
                final List<Meta> checkedMetas = new ArrayList<>(itemAdapter.getCheckedMetas());

                // 選択アイテムが無い場合は何もしない
                if (checkedMetas.isEmpty()) {
                    setLoadingState(false);
                    return;
                }

                // Nothing is deleted until the positive button is pressed, and with no context the
                // dialog is not shown at all.
                showConfirmDialog(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog can outlive the fragment, so the callback does nothing once
                        // the fragment is detached.
                        if (!isAdded()) {
                            return;
                        }

                        // 配信状態によってIDを収集
                        List<String> tvodIds = new ArrayList<>();
                        List<String> svodIds = new ArrayList<>();
                        // Store titles and other titles are split into separate lists and sent as
                        // separate requests. A selection with both kinds makes two calls, and each
                        // call reloads the list when it succeeds.
                        for (Meta m : checkedMetas) {
                            String key = getMetaKey(m);
                            if (m.isStore() && !TextUtils.isEmpty(key)) {
                                tvodIds.add(key);
                            } else if (!TextUtils.isEmpty(key)) {
                                svodIds.add(key);
                            }
                        }

                        // 配信状態の種別ごとにAPI実行
                        if (dataType == DATA_TYPE.FAVORITE) {
                            // Empty lists are skipped, so no request is ever sent with an empty
                            // meta_id string.
                            if (!svodIds.isEmpty()) {
                                deleteFavorite(svodIds);
                            }
                            if (!tvodIds.isEmpty()) {
                                deleteFavorite(tvodIds);
                            }
                        } else if (dataType == DATA_TYPE.BOOKMARK) {
                            if (!svodIds.isEmpty()) {
                                deleteBookmark(svodIds);
                            }
                            if (!tvodIds.isEmpty()) {
                                deleteBookmark(tvodIds);
                            }
                        }
                    }
                });
                // Select mode ends as soon as the dialog is shown, whichever button is pressed
                // later.
                setLoadingState(false);// 編集状態を解除する
            }
        });

        // マイリストの場合ソートを実装
        if (dataType == DATA_TYPE.FAVORITE) {
            // Sorting is only offered for My List. Choosing the tab that is already selected does
            // nothing, because selectedSortIndex already matches.
            onSortSelectedListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (!isAdded()) {
                        return;
                    }

                    List<Sort> sorts = getSortOptions();
                    if (sorts == null) {
                        return;
                    }
                    if (sorts.get(position) == null) {
                        return;
                    }
                    Sort sort = sorts.get(position);
                    // A new sort is stored, the tab is highlighted and the list is reset before
                    // showList, so the next page request uses the new sort params from offset
                    // zero.
                    if (selectedSortIndex != position) {
                        sendButtonEvent(505, sort.name, null);
                        selectedSortIndex = position;
                        UserDataPaletteListFragment.this.sort = sort;
                        tabAdapter.setSelectedPosition(position);
                        resetAdapter();
                        showList();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            };
            // If there are no sort options, the method returns here and leaves the overlay frame's
            // visibility as the layout set it.
            List<Sort> sorts = getSortOptions();
            if (sorts == null || sorts.size() == 0) {
                return;
            }
            // While sort is still null the spinner is set up with a null default key.
            String defaultSortKey = sort == null ? null : sort.key;
            setupSortSpinner(sorts, defaultSortKey);
            binding.overlayFrame.setVisibility(View.VISIBLE);
        } else {
            binding.overlayFrame.setVisibility(View.GONE);
        }
    }

    /**
     * デフォルトのソートオプションからお気に入りデータに使う分の項目を抽出する
     *
     * @return 利用可能なソートオプション
     */
    private List<Sort> getSortOptions() {
        // Returns null rather than an empty list when detached, and both callers check for null
        // before using it.
        if (getContext() == null) {
            return null;
        }
        List<Sort> sorts = DataManager.getInstance().buildSorts(getContext(),
                DataManager.getInstance().getConfig().favoriteSortValues);
        return sorts;
    }

    private void showConfirmDialog(DialogInterface.OnClickListener ok) {
        if (getContext() == null) {
            return;
        }

        // A message of 0 means neither type matched, and the dialog is then shown with no message
        // text.
        int message = 0;
        switch (dataType) {
            case DATA_TYPE.BOOKMARK: {
                message = R.string.dialog_delete_from_history;
                break;
            }

            case DATA_TYPE.FAVORITE: {
                message = R.string.dialog_delete_from_mylist;
                break;
            }
        }

        new AlertDialog.Builder(getContext())
                .setMessage(message != 0 ? getString(message) : null)
                .setPositiveButton(R.string.delete, ok)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * ヘッダーの「編集・キャンセル・削除」の状態を切り替える
     *
     * @param selectMode 選択状態ならtrue
     */
    private void setLoadingState(boolean selectMode) {
        // Select mode disables row swipes and pull-to-refresh, swaps the top header for the bottom
        // delete bar, and puts the adapter into check mode. Passing false reverses each of these.
        dragEnabled = !selectMode;
        binding.topLayout.setVisibility(selectMode ? View.GONE : View.VISIBLE);
        binding.swipeRefresh.setEnabled(selectMode ? false : true);
        binding.swipeRefresh.setRefreshing(false);
        binding.bottomLayout.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        itemAdapter.setCheckMode(selectMode);
    }

    /**
     * Puts the empty state into its -1 form, drops the loaded rows and zeroes loadedOffset before
     * the next load, so paging starts again from the first page.
     */
    private void resetAdapter() {
        updateEmptyState(-1);
        clearItems();
        loadedOffset = 0;
        // Detaching and re-attaching the same adapter makes the RecyclerView drop its current
        // child views and bind fresh ones.
        binding.recyclerView.setAdapter(null);
        binding.recyclerView.setAdapter(itemAdapter);
    }

    @Override
    protected boolean isFavoriteEnabled() {
        return dataType == DATA_TYPE.FAVORITE;
    }

    /**
     * Turns the first key of the sort's option JSON into a one-entry request map. For example, an
     * option of {"order":"asc"} gives order=asc, while a null sort, a null option or a blank key
     * or value gives an empty map.
     */
    private Map buildSortParams(Sort sort) {
        Map params = new HashMap();
        if (sort == null) {
            return params;
        }

        JSONObject json = sort.getOption();
        if (json == null) {
            return params;
        }

        String key = json.keys().next();
        String value = json.optString(key);
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            params.put(key, value);
        }

        return params;
    }

    /**
     * A user ID of -1 means there is no signed-in user, and then nothing is sent.
     */
    private void deleteBookmark(List<String> metaIds) {
        int userId = DataManager.getInstance().getUserId();
        if (userId == -1) {
            return;
        }
        // The meta IDs go out joined by commas in a single request. Success reloads the list
        // through onDefaultClick, while failure only ends the loading state.
        refreshAdapterIfIdle();
        JsonObject params = new JsonObject();
        params.addProperty("user_id", userId);
        params.addProperty("meta_id", StringUtils.join(metaIds, ","));
        Disposable d = Api.deleteViewingBookmarks(params)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(UserDataPaletteListFragment::logDeleteBookmarkComplete)
                .doOnError(UserDataPaletteListFragment::logDeleteBookmarkError)
                .doOnNext(UserDataPaletteListFragment::logDeleteBookmarkNext)
                .subscribe(this::onDeleteBookmarkSuccess, this::onDeleteBookmarkError, this::finishLoading);
        // The subscription is only tracked when the disposable container exists, and an untracked
        // request runs to completion on its own.
        CompositeDisposable cd = disposables8;
        if (cd != null) {
            cd.add(d);
        }
    }

    /**
     * Sends the keys joined by commas as one favorite-delete request for META models. Success
     * resets the list, and failure only ends the loading state.
     */
    private void deleteFavorite(List<String> metaIds) {
        Disposable d = FavoriteApi.deleteFavorite(DataManager.getInstance().getUserId(), StringUtils.join(metaIds, ","), ModelType.META)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(UserDataPaletteListFragment::logDeleteFavoriteComplete)
                .doOnError(UserDataPaletteListFragment::logDeleteFavoriteError)
                .doOnNext(UserDataPaletteListFragment::logDeleteFavoriteNext)
                .subscribe(this::onDeleteFavoriteSuccess, this::onDeleteFavoriteError2, this::finishLoading);
        CompositeDisposable cd = disposables8;
        if (cd != null) {
            cd.add(d);
        }
    }

    /**
     * Called by the parent when the list needs its next page, and dispatched here by list kind.
     */
    @Override
    protected void onEndReached() {
        switch (dataType) {
            case DATA_TYPE.FAVORITE:
                requestFavorites();
                break;
            case DATA_TYPE.BOOKMARK:
                requestBookmarks();
                break;
        }
    }

    /**
     * History pages through loadedOffset, which is passed as a string offset and advanced in
     * onBookmarksLoaded.
     */
    private void requestBookmarks() {
        int userId = DataManager.getInstance().getUserId();
        if (userId == -1) {
            finishLoading();
            return;
        }
        // The first observeOn moves parsing to the main thread, because parseBookmarks needs the
        // context and string resources. The second makes sure onBookmarksLoaded also runs on the
        // main thread after markFavoriteMetas.
        Disposable d = Api.getViewingBookmarks(userId, "hulu,store", 40, 1,
                true, true, "decorator", true, String.valueOf(loadedOffset))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(this::createBookmarkObservable)
                .doOnComplete(UserDataPaletteListFragment::logRequestBookmarkComplete)
                .doOnError(UserDataPaletteListFragment::logRequestBookmarkError)
                .doOnNext(UserDataPaletteListFragment::logRequestBookmarkNext)
                .flatMap(FavoriteApi::markFavoriteMetas)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBookmarksLoaded, this::onBookmarksError);
        CompositeDisposable cd = disposables8;
        if (cd != null) {
            cd.add(d);
        }
    }

    private static void logRequestBookmarkNext(List metaList) {
        Log.i(TAG, "requestBookmark-onNext");
    }

    /**
     * Rows are appended before loadedOffset changes, so the empty-state call sees the new total.
     * For example, 40 rows with no earlier rows gives an offset of 40 and passes 41.
     */
    private void onBookmarksLoaded(List metaList) {
        appendItems(metaList);

        // An empty page means history is exhausted, so the current total is passed unchanged and
        // loading stops.
        if (metaList.size() == 0) {
            updateEmptyState(loadedOffset);
            finishLoading();
        } else {
            loadedOffset += metaList.size();
            updateEmptyState(loadedOffset + 1);
        }

        // A non-empty page ends the loading indicator only when the parent reports more items.
        if (hasMoreItems()) {
            finishLoading();
        }
    }

    /**
     * A failed load or parse shows the -1 empty state, the same value resetAdapter uses, and
     * leaves the rows already shown in place.
     */
    private void onBookmarksError(Throwable e) {
        updateEmptyState(-1);
        finishLoading();
    }

    /**
     * My List pages by a cursor taken from the loaded items' last-viewed seconds, together with
     * the current sort params. loadedOffset here only drives the empty state.
     */
    private void requestFavorites() {
        int userId = DataManager.getInstance().getUserId();
        if (userId == -1) {
            finishLoading();
            return;
        }
        Map<String, Object> sortParam = buildSortParams(sort);
        // The request is subscribed on the io scheduler, and the result is delivered on the main
        // thread where the handlers touch the adapter.
        Disposable d = FavoriteApi.fetchFavoritesFiltered(userId, "hulu,store", 40, 1, Utils.getLastViewedSeconds(items, true), sortParam)
                .subscribeOn(Schedulers.io())
                .doOnComplete(UserDataPaletteListFragment::logLoadFavoriteComplete)
                .doOnError(UserDataPaletteListFragment::logLoadFavoriteError)
                .doOnNext(UserDataPaletteListFragment::logLoadFavoriteNext)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFavoritesLoaded, this::onFavoritesError);
        CompositeDisposable cd = disposables8;
        if (cd != null) {
            cd.add(d);
        }
    }

    private static void logLoadFavoriteNext(UserFavoritesResponse result) {
        Log.i(TAG, "loadFavorite-onNext");
    }

    private static void logLoadFavoriteError(Throwable e) {
        Log.d(TAG, "loadFavorite-onError e:" + e);
    }

    private static void logLoadFavoriteComplete() {
        Log.i(TAG, "loadFavorite-onComplete");
    }

    /**
     * Each returned Meta is flagged as a registered favorite before it is appended, because
     * everything in this list is by definition on My List.
     */
    private void onFavoritesLoaded(UserFavoritesResponse result) {
        List<Meta> metaList = result.getMetaList();
        // Unlike the history handler, finishLoading runs only when the page is empty.
        if (!metaList.isEmpty()) {
            for (Meta meta : metaList) {
                meta.isFavoriteRegistered = true;
            }
            appendItems(metaList);
        } else {
            finishLoading();
        }

        // The same empty-state rule as for history: an unchanged total when the page is empty, and
        // otherwise the new total plus one.
        if (metaList.size() == 0) {
            updateEmptyState(loadedOffset);
        } else {
            loadedOffset += metaList.size();
            updateEmptyState(loadedOffset + 1);
        }
    }

    /**
     * Errors are handled the same way as a history load failure.
     */
    private void onFavoritesError(Throwable e) {
        updateEmptyState(-1);
        finishLoading();
    }

    /**
     * Parsing is deferred until subscription, so it runs on the thread chosen by the observeOn
     * just before the flatMap.
     */
    private ObservableSource<List<Meta>> createBookmarkObservable(final JsonElement data) {
        return Observable.create(new ObservableOnSubscribe<List<Meta>>() {

            @Override
            public void subscribe(ObservableEmitter<List<Meta>> e) throws Exception {
                // 視聴履歴一覧のレスポンス解析
                subscribeBookmarks(data, e);
            }
        });
    }

    /**
     * Emits exactly one parsed list and then completes, or emits an error that reaches
     * onBookmarksError.
     */
    private void subscribeBookmarks(JsonElement data, ObservableEmitter<List<Meta>> e) {
        Log.i(TAG, "requestBookmark-flatMap-subscribe");
        if (!isAdded()) {
            if (!e.isDisposed()) {
                e.onError(new IllegalStateException("not attached to a context."));
            }
            return;
        }
        // A response that is not a JSON object is reported as an error rather than as an empty
        // page.
        if (!data.isJsonObject()) {
            if (!e.isDisposed()) {
                e.onError(new IllegalStateException("JsonObjectではない"));
            }
            return;
        }
        // onNext and onComplete are called without a disposed check, unlike the error paths above.
        List<Meta> list = parseBookmarks(data.getAsJsonObject());
        e.onNext(list);
        e.onComplete();
    }

    private static void logRequestBookmarkError(Throwable e) {
        Log.d(TAG, "requestBookmark-onError e:" + e);
    }

    private static void logRequestBookmarkComplete() {
        Log.i(TAG, "requestBookmark-onComplete");
    }

    private static void logDeleteBookmarkComplete() {
        Log.i(TAG, "deleteBookmark-onComplete");
    }

    private static void logDeleteBookmarkError(Throwable e) {
        Log.d(TAG, "deleteBookmark-onError e:" + e);
    }

    private static void logDeleteBookmarkNext(JsonElement result) {
        Log.i(TAG, "deleteBookmark-onNext");
    }

    /**
     * Clears the offset and rebuilds the list, so the deleted rows vanish when it reloads from the
     * start.
     */
    private void onDeleteBookmarkSuccess(JsonElement result) {
        loadedOffset = 0;
        onDefaultClick();
    }

    private static void logDeleteFavoriteComplete() {
        Log.i(TAG, "deleteFavorite-onComplete");
    }

    private static void logDeleteFavoriteError(Throwable e) {
        Log.d(TAG, "deleteFavorite-onError e:" + e);
    }

    private static void logDeleteFavoriteNext(JsonElement result) {
        Log.i(TAG, "deleteFavorite-onNext");
    }

    /**
     * Handles a favorite delete the same way as a history delete.
     */
    private void onDeleteFavoriteSuccess(JsonElement result) {
        loadedOffset = 0;
        onDefaultClick();
    }

    /**
     * A failed delete leaves the list unchanged and only stops the loading indicator.
     */
    private void onDeleteBookmarkError(Throwable e) {
        finishLoading();
    }

    private void onDeleteFavoriteError2(Throwable e) {
        finishLoading();
    }

    /**
     * 視聴履歴を解析
     *
     * @param object 視聴履歴のレスポンス
     */
    private ArrayList parseBookmarks(JsonObject object) {
        // Returns an empty list when there is no viewing_bookmarks array or no context, and it
        // skips any entry that is not an object or has no bookmark_meta object.
        ArrayList list = new ArrayList();
        JsonElement jsonElement = object.get("viewing_bookmarks");
        if (jsonElement != null) {
            if (jsonElement.isJsonArray() && getContext() != null) { // Contextを使用するのでチェック
                JsonArray array = jsonElement.getAsJsonArray();
                ResumePointManager m = new ResumePointManager();
                int userId = DataManager.getInstance().getUserId();
                // The ResumePointManager opened above is shared by every entry in this loop and
                // closed once after it ends.
                for (int i = 0, size2 = array.size(); i < size2; i++) {
                    JsonElement element = array.get(i);
                    if (element.isJsonObject()) {
                        JsonObject jo = element.getAsJsonObject();
                        JsonElement metaElement = jo.get("bookmark_meta");
                        if (metaElement != null && metaElement.isJsonObject()) {
                            // JsonElement to Meta
                            Meta meta = Api.createMeta(metaElement.getAsJsonObject());
                            // エピソードのみ視聴データを設定
                            if (meta instanceof EpisodeMeta) {
                                // Only episodes get viewing data, built from the whole bookmark
                                // entry rather than from bookmark_meta alone. Other meta types are
                                // added without it.
                                Meta bookmarkMeta = (EpisodeMeta) meta;
                                ViewingData viewingData = new ViewingData(jo);
                                // シリーズのメタ情報を反映
                                JsonElement seriesMetaElement = jo.get("meta");
                                // The series object under the entry's meta key fills in details
                                // that the episode lacks.
                                if (seriesMetaElement != null && seriesMetaElement.isJsonObject()) {
                                    JsonObject seriesMetaObject = seriesMetaElement.getAsJsonObject();
                                    Meta seriesMeta = Api.createMeta(seriesMetaObject);
                                    if (seriesMeta instanceof SeriesMeta) {
                                        // The series badge is copied only when it equals the
                                        // exclusive badge text, and the series thumbnails replace
                                        // the episode's only when the series has a thumbnail URL.
                                        String badgeText = ((SeriesMeta) seriesMeta).getBadgeText(getContext());
                                        if (TextUtils.equals(badgeText, getString(R.string.badge_exclusive))) {
                                            bookmarkMeta.badge_text = badgeText;
                                        }

                                        if (!TextUtils.isEmpty(seriesMeta.getThumbnailUrl())) {
                                            bookmarkMeta.setThumbnailUrlSet(seriesMeta.getThumbnailUrlSet());
                                        }
                                    }
                                }
                                // 保存済みのレジューム位置があれば反映
                                ResumePointEntity r = m.findEntity(viewingData.meta_id, userId);
                                // A locally stored resume point for this meta and user overrides
                                // the position that came from the server.
                                if (r != null) {
                                    viewingData.position = r.getResumePoint();
                                }

                                bookmarkMeta.setViewingData(viewingData);
                            }
                            // Each entry with a bookmark_meta object adds exactly one Meta, so the
                            // list keeps the server's order.
                            list.add(meta);
                        }
                    }
                }
                m.close();
            }
        }
        return list;
    }

    /**
     * Puts the palette title into a format string, so two palettes with different titles are
     * reported as different screens.
     */
    @Override
    public String getScreenName() {
        return getString(R.string.named_palette_screen_name_fmt, title);
    }

    /**
     * Sends the raw title to one analytics library and the formatted screen name to Firebase
     * Analytics.
     */
    private void trackScreen() {
        HLAnalyticsUtil.trackScreen(getActivity(), title);
        FAScreenManager.trackScreen(getActivity(), getScreenName());
    }

    /**
     * ID取得
     *
     * @return 項目ID
     */
    private String getMetaKey(Meta meta) {
        // A My List key is the plain model ID. A history key is a series schema key, a colon and
        // the series ID, with the TVOD series key for TVOD assets and the SVOD series key for
        // everything else.
        switch (dataType) {
            case DATA_TYPE.FAVORITE:
                return meta.getModelId();
            case DATA_TYPE.BOOKMARK:
                // History is deleted per series, so two episodes of the same series give the same
                // key.
                if (meta.getSchemaType().equals(SchemaType.TVOD_ASSET)) {
                    return SchemaType.TVOD_SERIES.getKey() + ":" + meta.seriesId;
                } else {
                    return SchemaType.SVOD_SERIES.getKey() + ":" + meta.seriesId;
                }
        }
        return null;
    }
}

/*
 * Shows the episodes of a series in a dialog, grouped into category blocks inside one horizontal
 * list, with a season spinner and a row of category chips that scroll the list to the start of
 * each block. Once the view exists it loads the series meta, picks a hierarchy type for the
 * episode's season, builds a sorted category list and requests every category's children in
 * parallel, ten per page, following further pages until each category's total is reached. Arriving
 * pages go into a buffer that is held back until page one of the first sorted category has
 * arrived, then drained into the adapter, so the first block always fills from the left. Download
 * manager callbacks redraw matching rows, download taps open confirmation dialogs routed through
 * the hosting activity, and a listener taken from the parent fragment or activity hears about
 * episode picks and closing.
 */
package jp.obnovio.android.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.DetailTabArrayAdapter;
import jp.obnovio.android.adapter.EpisodeCategoryListAdapter;
import jp.obnovio.android.adapter.EpisodeListRecyclerAdapter;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.databinding.FragmentEpisodeListDialogBinding;
import jp.obnovio.android.download.DownloadCheckAvailabilityResult;
import jp.obnovio.android.download.DownloadCheckResult;
import jp.obnovio.android.download.DownloadDataManager;
import jp.obnovio.android.download.DownloadTaskRequest;
import jp.obnovio.android.download.DownloadTaskResponse;
import jp.obnovio.android.interfaces.DownloadClickListener;
import jp.obnovio.android.interfaces.DownloadDataManagerListener;
import jp.obnovio.android.manager.PlayerSettingsManager;
import jp.obnovio.android.model.CategorizedMetas;
import jp.obnovio.android.model.CategoryTitle;
import jp.obnovio.android.model.DownloadItem;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.HierarchyType;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.setting.Rendition;
import jp.obnovio.android.service.DownloadDataReceiver;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.ui.view.CustomLinearLayoutManager;
import jp.obnovio.android.utils.HLReproEventUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.SeriesChildCategoryComparator;
import jp.obnovio.android.utils.Utils;

import retrofit2.Call;

/**
 * Serves as its own download tap listener, download progress listener and category chip listener,
 * so every callback reaches the same adapters and dialog state.
 */
public class EpisodeListDialogFragment extends DialogFragment
        implements DownloadClickListener, DownloadDataManagerListener, EpisodeCategoryListAdapter.EpisodeCategoryListener {
    private static final String TAG = EpisodeListDialogFragment.class.getSimpleName();
    /**
     * Argument key for the episode that opened the dialog; it is the episode highlighted in the
     * list and the one whose series and season are loaded.
     */
    private static final String BUNDLE_KEY_TARGET_EPISODE_META = "TARGET_EPISODE_META";
    private static final String BUNDLE_KEY_NAV_ID = "NAV_ID";

    private FragmentEpisodeListDialogBinding mBinding;
    private EpisodeListDialogListener mListener;
    private EpisodeMeta mEpisodeMeta;
    private int mNavId;

    private SeriesMeta mSeriesMeta;
    /**
     * Hierarchy types of the loaded series; the spinner listener reads a position as an index into
     * this list, so its order must match the spinner's labels.
     */
    private List<HierarchyType> mHierarchyTypes;
    /**
     * Hierarchy type whose children are shown; null until the first series response picks one, and
     * kept when a later spinner choice replaces it.
     */
    private HierarchyType mCurrentHierarchyType;
    private EpisodeListRecyclerAdapter mEpisodeListAdapter;
    /**
     * One entry per category of the current hierarchy selection, in comparator order; summed item
     * counts of earlier entries give each category's start offset in the episode adapter, so items
     * here must stay in step with what was inserted there.
     */
    private List<CategorizedMetas> mChildCategorizedMetaList;
    private EpisodeCategoryListAdapter mCategoryListAdapter;
    private DetailTabArrayAdapter mSpinnerAdapter;
    private RecyclerView.SmoothScroller mSmoothScroller;
    private SeriesChildCategoryComparator<CategorizedMetas> mChildCategoryComparator;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final CompositeDisposable childCompositeDisposable = new CompositeDisposable();
    /**
     * Per hierarchy key, a two element array holding the server total and the number of items
     * fetched so far; it decides whether another page is requested.
     */
    private Map<String, int[]> mChildrenFetchMap = new HashMap<>(); // hierarchyKey, Total, Fetched
    /**
     * Pages that have arrived but are not yet in the adapter; they wait here until the first
     * category's first page is inserted.
     */
    private final List<MetaFragment> mMetaFragments = new ArrayList<>();
    /**
     * Becomes true once the first category's first page has been handled; after that each arriving
     * page is drained straight into the adapter.
     */
    private boolean mIsFirstSet = false;

    /**
     * The one confirmation dialog currently showing, kept so it can be closed before another opens
     * or when this dialog goes away.
     */
    private AlertDialog currentConfirmDialog;

    /**
     * Builds the dialog with the episode and navigation id in its arguments; the episode must be
     * serializable, since it is read back with getSerializable in onCreate.
     */
    public static EpisodeListDialogFragment newInstance(EpisodeMeta episodeMeta, int navId) {
        final EpisodeListDialogFragment fragment = new EpisodeListDialogFragment();

        final Bundle args = new Bundle();
        fragment.setArguments(args);
        args.putSerializable(BUNDLE_KEY_TARGET_EPISODE_META, episodeMeta);
        args.putInt(BUNDLE_KEY_NAV_ID, navId);
        fragment.setArguments(args);

        // No title bar, and a theme of 0 so the style's default theme applies.
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return fragment;
    }

    /**
     * Sets the untitled style again before showing under the class tag, for callers that did not
     * create the fragment through newInstance.
     */
    public void showDialog(@NonNull final FragmentManager fragmentManager) {
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        show(fragmentManager, TAG);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are absent only when the fragment was not created by newInstance; then
        // mEpisodeMeta stays null and no series is requested.
        if (getArguments() != null) {
            mEpisodeMeta = (EpisodeMeta) getArguments().getSerializable(BUNDLE_KEY_TARGET_EPISODE_META);
            mNavId = getArguments().getInt(BUNDLE_KEY_NAV_ID);
        }

        Log.d(TAG, "onCreate");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_episode_list_dialog, container, false);
        // Lets the root view take focus in touch mode.
        mBinding.getRoot().setFocusableInTouchMode(true);

        // Categories
        mCategoryListAdapter = new EpisodeCategoryListAdapter(getContext());
        mCategoryListAdapter.setListener(this);
        mBinding.listRecycler.setHasFixedSize(true);
        mBinding.listRecycler.setAdapter(mCategoryListAdapter);
        mBinding.listRecycler.setLayoutManager(new CustomLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL));

        // Episodes
        mEpisodeListAdapter = new EpisodeListRecyclerAdapter(getContext());
        // Picking an episode reports it and closes any confirmation before dismissing; dismissal
        // also reaches onDismiss, so the listener receives onEpisodeListCloseClick after
        // onEpisodeClick.
        mEpisodeListAdapter.setEpisodeClickListener(new EpisodeListRecyclerAdapter.EpisodeClickListener() {
            @Override
            public void onEpisodeClick(EpisodeMeta meta) {
                Log.d(TAG, "onEpisodeClick() : [ " + meta.metaId + ", " + meta.name + " ]");
                notifyEpisodeMetaClick(meta);
                dismissConfirmDialog();
                dismiss();
            }
        });
        mEpisodeListAdapter.setDownloadClickListener(this);
        // Marks the episode the dialog was opened for as selected in the list.
        mEpisodeListAdapter.setSelectedMeta(mEpisodeMeta);
        mBinding.episodeRecycler.setAdapter(mEpisodeListAdapter);

        final CustomLinearLayoutManager episodeListLayoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL);
        mBinding.episodeRecycler.setLayoutManager(episodeListLayoutManager);


        // Needs mBinding, so it has to run after the layout is inflated.
        setupSpinnerItems();

        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated");

        mBinding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EpisodeListDialogFragment.this.dismiss();
            }
        });

        // The series request starts only when there is a context and an episode to look up;
        // otherwise the lists stay empty.
        if (getContext() != null && mEpisodeMeta != null) {
            requestParentMeta();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        // Window size is applied in onStart, once the dialog window exists; the download listener
        // added here is removed in onStop, so progress reaches the rows only while started.
        setupWindowLayout();
        registerDownloadListener();
    }

    private void setupWindowLayout() {
        final Dialog dialog = getDialog();
        dialog.setCancelable(true);
        final Window window = dialog.getWindow();
        if (window != null) {
            // When Utils.getScreenSize() returns 1 the dialog fills the whole screen; for any
            // other value it is full width and wraps its content height.
            if (Utils.getScreenSize() == 1) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            WindowManager.LayoutParams lp = window.getAttributes();
            // Darkens the screen behind the dialog heavily, with 1.0 meaning fully dark.
            lp.dimAmount = 0.9f;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Configuration changes that come while the dialog is not resumed are ignored.
        if (!isResumed()) {
            return;
        }

        Log.d(TAG, "onConfigurationChanged() orientation = " + newConfig.orientation);

        // NOTE: 縦向きになったら閉じてしまう
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            dismissConfirmDialog();
            dismiss();
        }
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop");

        // Disposes all pending series and child requests so their results do not reach the views
        // after stop; clear, unlike dispose, leaves both containers usable for later additions.
        compositeDisposable.clear();
        childCompositeDisposable.clear();

        unregisterDownloadListener();
        super.onStop();
    }

    /**
     * 親Metaの情報リクエスト (Series)
     */
    private void requestParentMeta() {
        // A series id of 0 means there is no series to show, so nothing is loaded.
        if (mEpisodeMeta.series_meta_id == 0) {
            return;
        }

        final Disposable disposable = Api.getMetaDetail(mEpisodeMeta.series_meta_id)
                .doOnComplete(() -> {
                    Log.d(TAG, "requestMetaDetail-onComplete");
                })
                .doOnError(e -> {
                    Log.e(TAG, "requestMetaDetail-onError e:" + e);
                })
                .doOnNext(meta -> {
                    Log.d(TAG, "requestMetaDetail-onNext");
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(meta -> {
                    // Only series results are used; a non-series result or an error leaves the
                    // dialog with empty lists.
                    if (meta instanceof SeriesMeta) {
                        if (mSpinnerAdapter != null) {
                            // The series name becomes the spinner adapter's prefix.
                            mSpinnerAdapter.setPrefix(((SeriesMeta) meta).name.getText());
                        }

                        mSeriesMeta = (SeriesMeta) meta;
                        mHierarchyTypes = mSeriesMeta.getHierarchyTypes();
                        // On this first load mCurrentHierarchyType is normally still null, so
                        // requestChildrenList picks the type matching the episode's season.
                        requestChildrenList(mCurrentHierarchyType);
                    }
                }, e -> {
                    // ignore
                });
        compositeDisposable.add(disposable);
    }

    /**
     * 子要素リストのリクエスト
     */
    private void requestChildrenList(HierarchyType newHierarchyType) {
        // Needs the series, its hierarchy types and the episode; before the series response
        // arrives this does nothing.
        if (mSeriesMeta == null || mHierarchyTypes == null || mEpisodeMeta == null) {
            return;
        }

        final int hierarchyTypesSize = mHierarchyTypes.size();

        // A spinner choice is always used as it is; a null argument means pick one from the
        // episode.
        if (newHierarchyType != null) {
            // NOTE: シーズン選択の場合
            mCurrentHierarchyType = newHierarchyType;
        } else {
            if (hierarchyTypesSize > 0) {
                // Takes the first type whose id matches the episode's season; if the episode has
                // season 0 and nothing was chosen yet, the type with id -10 is taken. Example:
                // season 0 with types [id 5, id -10] picks id -10; season 7 with no match falls
                // back to the first type.
                for (HierarchyType hierarchyType : mHierarchyTypes) {
                    if (mEpisodeMeta.season_meta_id == hierarchyType.id) {
                        mCurrentHierarchyType = hierarchyType;
                        break;
                    } else if (hierarchyType.id == -10
                            && mCurrentHierarchyType == null && mEpisodeMeta.season_meta_id == 0) {
                        // シーズン未指定のエピソードは「その他」(id:-10)を選択する
                        mCurrentHierarchyType = hierarchyType;
                        break;
                    }
                }

                if (mCurrentHierarchyType == null) {
                    mCurrentHierarchyType = mHierarchyTypes.get(0);
                }
            }
        }

        // An empty hierarchy list with nothing picked earlier leaves nothing to load.
        if (mCurrentHierarchyType == null) {
            return;
        }

        // The spinner is updated before the children are requested, so it shows the chosen type
        // while pages arrive.
        selectHierarchyType(mCurrentHierarchyType);

        // A series without seasons loads every hierarchy type using the series id as parent.
        if (mSeriesMeta.seasons.isEmpty()) {
            Log.d(TAG, "\u5b50\u8981\u7d20\u53d6\u5f97(\u30b7\u30fc\u30ba\u30f3\u306e\u6307\u5b9a\u304c\u306a\u304f\u3001\u30d2\u30a8\u30e9\u30eb\u30ad\u30fc\u306e\u307f) " + mCurrentHierarchyType.toString());
            setupChildrenListByHierarchyTypes(mSeriesMeta.metaId, mHierarchyTypes);
        } else {
            // A positive id is a season: only the hierarchy types whose seasonIds hold it are
            // loaded, with the season id as parent. Example: season 12 with types listing seasons
            // [12, 13] and [14] loads only the first.
            if (mCurrentHierarchyType.id > 0) {
                Log.d(TAG, "\u5b50\u8981\u7d20\u53d6\u5f97(\u53d6\u5f97\u3059\u308b\u30b7\u30fc\u30ba\u30f3\u304c\u6307\u5b9a\u3055\u308c\u3066\u3044\u308b) " + mCurrentHierarchyType.toString());
                List<HierarchyType> filteredHierarchyTypes = new ArrayList<>();
                for (HierarchyType hierarchyType : mSeriesMeta.hierarchyTypes) {
                    if (hierarchyType.seasonIds != null &&
                            hierarchyType.seasonIds.contains(mCurrentHierarchyType.id)) {
                        filteredHierarchyTypes.add(hierarchyType);
                    }
                }
                setupChildrenListByHierarchyTypes(mCurrentHierarchyType.id, filteredHierarchyTypes);
            } else if (mCurrentHierarchyType.id == -10) {
                Log.d(TAG, "\u5b50\u8981\u7d20\u53d6\u5f97(\u30b7\u30fc\u30ba\u30f3\u30b9\u30d4\u30ca\u30fc\u3067\u305d\u306e\u4ed6\u3092\u9078\u629e\u3057\u305f)");
                setupChildrenListByHierarchyTypes(mSeriesMeta.metaId, mSeriesMeta.getOtherHierarchyTypes());
            }
        }
    }

    /**
     * リストの初期設定
     */
    private void setupChildrenListByHierarchyTypes(int seasonId, List<HierarchyType> hierarchyTypes) {
        // Disposing the previous selection's requests stops their pages, including follow-up
        // pages, from landing in the lists being rebuilt below.
        childCompositeDisposable.clear();

        final int size = hierarchyTypes.size();

        // 子要素の全体リストを設定する
        synchronized (this) {
            mChildCategorizedMetaList = new ArrayList<>();
            for (int i = 0; i < size; ++i) {
                HierarchyType hierarchyType = hierarchyTypes.get(i);

                // Each category starts empty; later matching compares categoryTitle.hierarchyType
                // against the hierarchy keys of arriving pages.
                final CategoryTitle categoryTitle = new CategoryTitle(hierarchyType.name, hierarchyType.key);
                final CategorizedMetas categorizedMetas = new CategorizedMetas();
                categorizedMetas.categoryTitle = categoryTitle;
                mChildCategorizedMetaList.add(categorizedMetas);
            }

            // The comparator is made once, reading the caption preference at that moment, and
            // reused for later spinner changes.
            if (mChildCategoryComparator == null) {
                mChildCategoryComparator = new SeriesChildCategoryComparator<>(PreferenceUtil.isDefaultCaption(getContext()));
            }
            // Sorting fixes the order of blocks in the episode list no matter in which order the
            // server responses arrive.
            Collections.sort(mChildCategorizedMetaList, mChildCategoryComparator);
        }

        // 全体リストから個々の子要素のリストの表示
        mChildrenFetchMap.clear();
        mEpisodeListAdapter.clearMetas();
        mMetaFragments.clear();
        mIsFirstSet = false;

        updateCategoryList();

        // Requests page 1 of every category at once with the series' default sort; responses may
        // come back in any order, which is what the buffer handles.
        for (int i = 0; i < size; ++i) {
            final HierarchyType hierarchyType = hierarchyTypes.get(i);
            callRequestChildrenMeta(seasonId, mSeriesMeta.default_sort, 1, hierarchyType);
        }

    }

    /**
     * 子要素をページ単位で取得し、残りがあれば次のページを取得する
     */
    private void callRequestChildrenMeta(final int seasonId, final String sort, final int page, final HierarchyType hierarchyType) {
        // Requests one page of up to 10 children; the next page of the same category is only
        // requested from inside this handler, so one category's pages arrive in page order.
        final Disposable disposable = Api.requestChildrenMeta(seasonId, sort, 10, page, hierarchyType.key)
                .subscribe(response -> {
                    final List<Meta> metaList = response.getParsedMetas();

                    synchronized (this) {
                        // Every response is buffered, even one with no list, so page 1 of the
                        // first category can still release the buffer when it is empty.
                        mMetaFragments.add(new MetaFragment(hierarchyType, metaList, page));
                    }

                    insertIfFinishFirstHierarchy();

                    if (metaList == null) {
                        return;
                    }

                    // 残り取得できるかの判定を行う
                    int totalCount = response.getTotalCount();
                    int fetchedCount = 0;

                    final int[] fetchedInfo = mChildrenFetchMap.get(hierarchyType.key);
                    if (fetchedInfo != null && fetchedInfo.length == 2) {
                        // TotalCountが0で返ってきた場合は前回の値を使う
                        if (totalCount == 0) {
                            totalCount = fetchedInfo[0];
                        }

                        fetchedCount = fetchedInfo[1] + metaList.size();
                    } else {
                        fetchedCount = metaList.size();
                    }
                    mChildrenFetchMap.put(hierarchyType.key, new int[]{totalCount, fetchedCount});

                    if (fetchedCount < totalCount) {
                        callRequestChildrenMeta(seasonId, sort, page + 1, hierarchyType);
                    }
                }, e -> {
                    // A failed page is buffered with null metas, so a failure of the first
                    // category's first page still releases the other categories.
                    synchronized (this) {
                        mMetaFragments.add(new MetaFragment(hierarchyType, null, page));
                    }
                    insertIfFinishFirstHierarchy();
                });
        childCompositeDisposable.add(disposable);
    }

    /**
     * Keeps the first sorted category at the front of the list. Example: with categories [A, B],
     * B's page 1 arriving first stays buffered; when A's page 1 arrives it is inserted, the flag
     * is set and B is drained after it.
     */
    private void insertIfFinishFirstHierarchy() {
        if (mIsFirstSet) {
            insertCache();
        } else {
            boolean isFound = false;

            synchronized (this) {
                if (mChildCategorizedMetaList == null || mChildCategorizedMetaList.isEmpty()) {
                    return;
                }

                final CategorizedMetas categorizedMetas = mChildCategorizedMetaList.get(0);
                // The first category must have a hierarchy key to match against; without one
                // nothing is released and pages stay buffered.
                if (categorizedMetas == null || categorizedMetas.categoryTitle == null || categorizedMetas.categoryTitle.hierarchyType == null) {
                    return;
                }

                final int size = mMetaFragments.size();
                int index = -1;
                for (int i = 0; i < size; i++) {
                    final MetaFragment metaFragment = mMetaFragments.get(i);
                    // Only page 1 of the first category can release the buffer, matched by
                    // hierarchy key.
                    if (metaFragment != null && metaFragment.hierarchyType != null
                            && metaFragment.hierarchyType.key != null
                            && metaFragment.hierarchyType.key.equals(categorizedMetas.categoryTitle.hierarchyType)
                            && metaFragment.page == 1) {
                        index = i;
                        break;
                    }
                }

                if (index == -1) {
                    Log.v(TAG, "\u5148\u982d\u306e\u30c7\u30fc\u30bf\u304c\u53d6\u5f97\u3067\u304d\u3066\u3044\u306a\u3044\u305f\u3081\u5f85\u6a5f\u3059\u308b");
                    return;
                }

                Log.v(TAG, "\u5148\u982d\u304c\u5f97\u3089\u308c\u305f index:" + index);
                final MetaFragment metaFragment = mMetaFragments.remove(index);
                // A null page still sets the flag, so the remaining buffered pages are drained
                // without it.
                if (metaFragment.metas != null) {
                    addChildrenList(metaFragment.hierarchyType, metaFragment.metas);
                }
                mIsFirstSet = true;
                isFound = true;
            }

            // The drain runs only after the first page has been handled, never in the same pass
            // that found it missing.
            if (isFound) {
                insertCache();
            }
        }
    }

    /**
     * Drains the buffer in arrival order, taking from the head; the loop is capped at the size
     * seen on entry and stops early once the buffer is empty.
     */
    private void insertCache() {
        synchronized (this) {
            final int size = mMetaFragments.size();
            for (int i = 0; i < size; i++) {
                if (mMetaFragments.isEmpty()) {
                    break;
                }

                final MetaFragment metaFragment = mMetaFragments.remove(0);
                if (metaFragment != null && metaFragment.metas != null) {
                    addChildrenList(metaFragment.hierarchyType, metaFragment.metas);
                }
            }
        }
    }

    /**
     * 該当カテゴリの末尾に子要素を挿入する
     */
    synchronized private void addChildrenList(final HierarchyType hierarchyType, @NonNull final List<Meta> childMetas) {
        final int size = mChildCategorizedMetaList.size();
        // millCurrentSize sums the item counts of the categories before the match, which is where
        // the matching block starts. Example: A holds 3 and B holds 2, so 4 new items for B go in
        // at 5 and B then holds 6.
        for (int i = 0, millCurrentSize = 0; i < size; i++) {
            final CategorizedMetas categorizedMetas = mChildCategorizedMetaList.get(i);
            // A category without a title stops the insert, leaving this page out of the adapter.
            if (categorizedMetas.categoryTitle == null) {
                Log.e(TAG, "\u30ab\u30c6\u30b4\u30ea\u7fa4\u30bb\u30c3\u30c8\u30a2\u30c3\u30d7\u524d");
                return;
            }

            final int savedMetaSize = (categorizedMetas.items == null ? 0 : categorizedMetas.items.size());

            if (!categorizedMetas.categoryTitle.hierarchyType.equals(hierarchyType.key)) {
                millCurrentSize += savedMetaSize;
                continue;
            }

            final CategoryTitle categoryTitle = categorizedMetas.categoryTitle;
            Log.d(TAG, "\u5b50\u8981\u7d20\u633f\u5165 index:" + millCurrentSize + ", name:" + categoryTitle.name + ", savedMetaSize:" + savedMetaSize);

            // The adapter rows and categorizedMetas.items must grow together; the offsets here and
            // in onCategorySelected come from the items sizes.
            mEpisodeListAdapter.addMetas(millCurrentSize + savedMetaSize, childMetas);
            mEpisodeListAdapter.notifyItemRangeInserted(millCurrentSize + savedMetaSize, childMetas.size());

            if (savedMetaSize == 0) {
                // The first page's list itself becomes the category's items, and later pages are
                // added to that same list.
                categorizedMetas.items = childMetas;
            } else {
                categorizedMetas.items.addAll(savedMetaSize, childMetas);
            }
            // Only the first category with a matching key receives the page.
            break;
        }
    }

    /**
     * Cancels each Retrofit call in the list and then empties it; a null list is ignored.
     */
    private void cancelCalls(final List<Call> calls) {
        if (calls == null) {
            return;
        }

        for (final Call call : calls) {
            call.cancel();
        }
        calls.clear();
    }

    /**
     * Disposes everything in the given container and leaves it usable; null is ignored.
     */
    private void disposeObservable(final CompositeDisposable compositeDisposable) {
        if (compositeDisposable == null) {
            return;
        }

        compositeDisposable.clear();
    }

    /**
     * シーズンスピナー
     */
    private void setupSpinnerItems() {
        // Without a context the spinner adapter is not created.
        final Context context = getContext();
        if (context == null) {
            return;
        }

        mSpinnerAdapter = new DetailTabArrayAdapter(context, R.layout.episode_dialog_list_spinner_item);
        mSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mBinding.sortSpinner.setAdapter(mSpinnerAdapter);

        mBinding.sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selections before the hierarchy types are known, or once the fragment is no
                // longer added, are ignored.
                if (mSpinnerAdapter == null || mHierarchyTypes == null || !isAdded()) {
                    return;
                }

                // NOTE: 今選択されているスピナーの場合は処理をしない
                if (position == mSpinnerAdapter.getSelectedPosition()) {
                    return;
                }

                // The spinner position is used directly as an index into mHierarchyTypes;
                // positions past the end are ignored.
                if (mHierarchyTypes.size() - 1 < position) {
                    return;
                }

                HierarchyType hierarchyType = mHierarchyTypes.get(position);
                if (hierarchyType == null) {
                    return;
                }

                // NOTE: もう選択されているヒエラルキーと同じ場合
                if (mCurrentHierarchyType != null) {
                    // Counts as the same type when the ids match and are nonzero, or when the keys
                    // match and are non-empty; types with id 0 are compared by key only.
                    if ((mCurrentHierarchyType.id != 0 && mCurrentHierarchyType.id == hierarchyType.id)
                            || (!TextUtils.isEmpty(hierarchyType.key) && TextUtils.equals(hierarchyType.key, mCurrentHierarchyType.key))) {
                        return;
                    }
                }

                requestChildrenList(hierarchyType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * シーズンスピナーの選択位置制御
     */
    private void selectHierarchyType(final HierarchyType hierarchyType) {
        // Called only from requestChildrenList, after mHierarchyTypes is set.
        if (mHierarchyTypes == null) {
            return;
        }

        // Utils gives the spinner position for the type and the labels to show; the spinner is
        // made visible and refilled only when both are present.
        Pair<Integer, String[]> selectedPositionAndArrays = Utils.parseMetaArrayForSeasonSpinner(mHierarchyTypes, hierarchyType);
        if (selectedPositionAndArrays != null && selectedPositionAndArrays.first != null && selectedPositionAndArrays.second != null) {
            mBinding.sortSpinner.setVisibility(View.VISIBLE);
            mBinding.sortSpinner.setSelection(selectedPositionAndArrays.first);
            mSpinnerAdapter.clear();
            // Recording this position lets the spinner listener skip the selection just set in
            // code.
            mSpinnerAdapter.setSelectedPosition(selectedPositionAndArrays.first);
            mSpinnerAdapter.addAll(selectedPositionAndArrays.second);
        }

        mSpinnerAdapter.notifyDataSetChanged();
    }

    /**
     * カテゴリリストを更新する(spinner変更/SeriesMetaの初回処理)
     */
    private void updateCategoryList() {
        // An empty or missing category list returns early and leaves the chips the adapter already
        // holds.
        if (mChildCategorizedMetaList == null || mChildCategorizedMetaList.size() == 0) {
            return;
        }

        if (mCategoryListAdapter == null) {
            return;
        }

        // Rebuilds the chips in the sorted order of the category list, skipping entries without a
        // title.
        mCategoryListAdapter.clearCategories();
        int size = mChildCategorizedMetaList.size();
        for (int i = 0; i < size; ++i) {
            CategorizedMetas categorizedMetas = mChildCategorizedMetaList.get(i);

            // null check
            if (categorizedMetas == null || categorizedMetas.categoryTitle == null) {
                continue;
            }

            mCategoryListAdapter.addCategory(categorizedMetas.categoryTitle);
        }
        mCategoryListAdapter.notifyDataSetChanged();
    }

    private void notifyEpisodeMetaClick(EpisodeMeta episodeMeta) {
        if (mListener != null) {
            mListener.onEpisodeClick(episodeMeta);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        if (mListener != null) {
            mListener.onEpisodeListCloseClick();
        }

        release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    /**
     * アダプタと保持しているデータを解放する
     */
    private void release() {
        if (mSpinnerAdapter != null) {
            mSpinnerAdapter.clear();
        }

        if (mEpisodeListAdapter != null) {
            mEpisodeListAdapter.clearMetas();
        }

        if (mCategoryListAdapter != null) {
            mCategoryListAdapter.clearCategories();
        }
        mSeriesMeta = null;
        mHierarchyTypes = null;

        mChildrenFetchMap.clear();

        if (mChildCategorizedMetaList != null) {
            mChildCategorizedMetaList.clear();
        }

        mMetaFragments.clear();
    }

    private void registerDownloadListener() {
        // The download data manager may be null, in which case no download events reach this
        // dialog.
        DownloadDataManager downloadDataManager = Application.getDownloadDataManager();
        if (downloadDataManager != null) {
            downloadDataManager.addListener(this);
        }
    }

    private void unregisterDownloadListener() {
        DownloadDataManager downloadDataManager = Application.getDownloadDataManager();
        if (downloadDataManager != null) {
            downloadDataManager.removeListener(this);
        }
    }

    @Override
    public void onCheckError(DownloadCheckResult result) {
        Log.d(TAG, "[\u30c0\u30a6\u30f3\u30ed\u30fc\u30c9] onCheckError : " + result);
    }

    @Override
    public void onConfirm(DownloadTaskRequest request, DownloadCheckAvailabilityResult result) {
        Log.d(TAG, "[\u30c0\u30a6\u30f3\u30ed\u30fc\u30c9] onConfirm : " + result);
    }

    @Override
    public void onAdd(DownloadTaskResponse response) {
        Log.d(TAG, "[\u30c0\u30a6\u30f3\u30ed\u30fc\u30c9] onAdd : " + response);
        notifyItemChanged(response.getAssetId());
    }

    @Override
    public void onStartDownload(DownloadTaskResponse response) {
        Log.d(TAG, "[\u30c0\u30a6\u30f3\u30ed\u30fc\u30c9] onStartDownload : " + response);
        notifyItemChanged(response.getAssetId());
    }

    /**
     * Sends the progress as a change payload of the row's position and a receiver holding the
     * asset id and progress, so the adapter can update just that part of the row.
     */
    @Override
    public void onProgress(DownloadTaskResponse response) {
        String assetId = response.getAssetId();
        double progress = response.getRating();

        DownloadDataReceiver downloadData = new DownloadDataReceiver(assetId, progress);

        int beforePos = mEpisodeListAdapter.getIndexOf(assetId);
        mEpisodeListAdapter.notifyItemChanged(beforePos, new DownloadItem(beforePos, downloadData));
    }

    @Override
    public void onRequested(DownloadTaskResponse response) {
        notifyItemChanged(response.getAssetId());
    }


    @Override
    public void onPause(DownloadTaskResponse response) {
        Log.d(TAG, "[\u30c0\u30a6\u30f3\u30ed\u30fc\u30c9] onPause : " + response);
    }

    @Override
    public void onComplete(DownloadTaskResponse response) {
        Log.d(getClass().getSimpleName(), "[\u30c0\u30a6\u30f3\u30ed\u30fc\u30c9] onComplete : " + response);
        notifyItemChanged(response.getAssetId());

        if (getContext() != null) {
            // A finished download is also reported to HLReproEventUtils with its asset id,
            // provided a context is available.
            HLReproEventUtils.trackDownload(getContext(), response.getAssetId());
        }
    }

    @Override
    public void onDeleted(DownloadTaskResponse response) {
        Log.d(TAG, "[\u30c0\u30a6\u30f3\u30ed\u30fc\u30c9] onDeleted : " + response);
    }

    @Override
    public void onFailed(DownloadTaskResponse response) {
        notifyItemChanged(response.getAssetId());
    }

    @Override
    public void onStarted(DownloadTaskResponse response) {
        Log.d(TAG, "[\u30c0\u30a6\u30f3\u30ed\u30fc\u30c9] onStarted : " + response);
    }

    @Override
    public void onCancel(DownloadTaskResponse response) {
        Log.d(TAG, "[\u30c0\u30a6\u30f3\u30ed\u30fc\u30c9] onCancel : " + response);
        notifyItemChanged(response.getAssetId());
    }

    @Override
    public void onError(DownloadTaskResponse response) {
        Log.d(TAG, "[\u30c0\u30a6\u30f3\u30ed\u30fc\u30c9] onError : " + response);
        notifyItemChanged(response.getAssetId());
    }

    /**
     * Looks up the row showing the asset and redraws it in full.
     */
    private void notifyItemChanged(final String assetId) {
        if (mEpisodeListAdapter == null) {
            return;
        }

        final int position = mEpisodeListAdapter.getIndexOf(assetId);
        mEpisodeListAdapter.notifyItemChanged(position);
    }

    /**
     * DOWNLOAD
     */
    @Override
    public void onDownloadCancelled(Meta meta) {
        dismissConfirmDialog();

        if (getContext() == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(R.string.download_list_confirm_description);
        String msg = getResources().getString(R.string.download_list_confirm_meta, meta.name.getText());

        // 画質設定に応じて表示を出し分け
        final PlayerSettingsManager.ImageQualitySettingItem imageQualitySettingItem = PlayerSettingsManager.getInstance().getDefaultDownloadQualityItem(getContext());
        Rendition rendition = imageQualitySettingItem.getImageQuality().getRendition();

        // The quality line is added only when the default download quality has a rendition with a
        // nonzero maximum bitrate.
        if (rendition != null && rendition.maxBitrate != 0) {
            msg += getResources().getString(R.string.download_list_confirm_quality, imageQualitySettingItem.title);
        }

        builder.setMessage(msg);

        builder.setPositiveButton(R.string.common_dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes hands the meta to the hosting activity to start the download.
                addDownloadTask(meta);
            }
        });
        builder.setNegativeButton(R.string.common_dialog_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        currentConfirmDialog = builder.show();
    }

    @Override
    public void onDownloadDeleted(Meta meta) {
        // On an episode this acts like picking it: the listener is told, the confirmation closed
        // and the dialog dismissed; other meta types are ignored.
        if (meta instanceof EpisodeMeta) {
            notifyEpisodeMetaClick((EpisodeMeta) meta);
            dismissConfirmDialog();
            dismiss();
        }
    }

    @Override
    public void onDownloadRequested(Meta meta) {
        dismissConfirmDialog();

        if (getContext() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(R.string.download_list_delete_description);
        builder.setMessage(meta.name.getText());
        builder.setPositiveButton(R.string.download_list_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeDownloadTask(meta.getAssetId());
            }
        });
        builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        currentConfirmDialog = builder.show();
    }

    /**
     * カテゴリがクリックされた
     */
    @Override
    public void onCategorySelected(CategoryTitle categoryTitle) {
        if (!isAdded()) {
            return;
        }

        if (mChildCategorizedMetaList == null) {
            return;
        }

        int millCurrentSize = 0;

        synchronized (this) {
            int size = mChildCategorizedMetaList.size();

            // Adds up the item counts of the categories before the match. Example: A with 10 and B
            // with 4 gives 14 for the third; a name that matches nothing also yields the total
            // count.
            for (int i = 0; i < size; ++i) {
                CategorizedMetas categorizedMetas = mChildCategorizedMetaList.get(i);

                if (categorizedMetas.categoryTitle == null || categorizedMetas.categoryTitle.name == null) {
                    Log.e(TAG, "\u30ab\u30c6\u30b4\u30ea\u7fa4\u30bb\u30c3\u30c8\u30a2\u30c3\u30d7\u524d");
                    return;
                }

                int savedMetaSize = (categorizedMetas.items == null ? 0 : categorizedMetas.items.size());

                if (categorizedMetas.categoryTitle.name.equals(categoryTitle.name)) {
                    break;
                }

                millCurrentSize += savedMetaSize;
            }
        }

        Log.d(TAG, "\u30ab\u30c6\u30b4\u30ea\u9078\u629e \u79fb\u52d5 index:" + millCurrentSize);

        if (getContext() == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = mBinding.episodeRecycler.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        // The scroller is created once and reused, retargeted on each tap.
        if (mSmoothScroller == null) {
            mSmoothScroller = new LinearSmoothScroller(getContext()) {
                @Override
                protected int getHorizontalSnapPreference() {
                    return SNAP_TO_START; // NOTE: positionを画面の先頭にする
                }
            };
        }
        // A block that has not received items yet still gives its start offset, so the list
        // scrolls to where its items will appear.
        mSmoothScroller.setTargetPosition(millCurrentSize);
        layoutManager.startSmoothScroll(mSmoothScroller);
    }

    /**
     * ダウンロード済みエピソードでエラーが発生した時
     */
    @Override
    public void onDownloadPaused(Meta meta) {
        dismissConfirmDialog();

        FragmentActivity activity = getActivity();
        if (activity instanceof TopActivity) {
            ((TopActivity) activity).showMetaDownloadError(meta, null);
        }
    }

    /**
     * ダウンロード追加
     */
    private void addDownloadTask(final Meta meta) {
        FragmentActivity activity = getActivity();
        if (activity instanceof TopActivity) {
            ((TopActivity) activity).startDownload(meta, null);
        }
    }

    /**
     * ダウンロード削除
     */
    private void removeDownloadTask(String assetId) {
        FragmentActivity activity = getActivity();
        if (activity instanceof TopActivity) {
            ((TopActivity) activity).removeDownloadTask(assetId, true);
        }
    }

    /**
     * 確認ダイアログを消す
     */
    private void dismissConfirmDialog() {
        if (currentConfirmDialog != null) {
            currentConfirmDialog.dismiss();
            currentConfirmDialog = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof EpisodeListDialogListener) {
            mListener = (EpisodeListDialogListener) parentFragment;
        } else if (context instanceof EpisodeListDialogListener) {
            mListener = (EpisodeListDialogListener) context;
        } else {
            Log.w(TAG, "EpisodeListDialogListener\u304c\u5b9f\u88c5\u3055\u308c\u3066\u3044\u306a\u3044");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mListener = null;
    }

    /**
     * One page of children for a hierarchy type as it arrived; metas is null when the request
     * failed.
     */
    class MetaFragment {
        HierarchyType hierarchyType;
        List<Meta> metas;
        int page;

        MetaFragment(HierarchyType hierarchyType, List<Meta> metas, int page) {
            this.hierarchyType = hierarchyType;
            this.metas = metas;
            this.page = page;
        }
    }

    /**
     * onEpisodeClick receives the picked episode; onEpisodeListCloseClick comes from onDismiss on
     * every close.
     */
    public interface EpisodeListDialogListener {
        void onEpisodeClick(EpisodeMeta episodeMeta);

        void onEpisodeListCloseClick();
    }
}

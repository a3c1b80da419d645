/*
 * Shows one of two paged palette lists, picked by the list type argument: the MY list, loaded
 * through the palette search, or the user's favorites. Pages of ten are fetched when the list is
 * scrolled to its bottom and appended to the adapter, and the server's total count decides when to
 * stop. isLoading keeps requests from overlapping, and because onStop discards pending requests,
 * onStart sends the interrupted page again. Tapping an item opens the detail screen inside the
 * parent pager fragment.
 */
package jp.obnovio.android.feature.user_collection;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.adapter.favorite.item.FavoriteTopCategory;
import jp.obnovio.android.adapter.favorite.item.UserCollectionPaletteItem;
import jp.obnovio.android.api.palettes.DsearchResponse;
import jp.obnovio.android.api.palettes.PaletteApi;
import jp.obnovio.android.api.users.favorites.FavoriteApi;
import jp.obnovio.android.api.users.favorites.UserFavoritesResponse;
import jp.obnovio.android.databinding.FragmentUserCollectionListBinding;
import jp.obnovio.android.feature.user_collection.adapter.UserCollectionListAdapter;
import jp.obnovio.android.model.CollectionTheme;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.ui.fragment.PagerItemFragment;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;

public class UserCollectionListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, UserCollectionListAdapter.OnItemClickListener {

    private static final String TAG = UserCollectionListFragment.class.getSimpleName();

    /**
     * Picks both the title label and the API that loadNextPage calls; any other value makes
     * setupEmptyView and loadNextPage throw IllegalArgumentException.
     */
    public static final int LIST_TYPE_MY = 0;
    public static final int LIST_TYPE_FAVORITE = 1;

    public @interface ListType {
    }

    private static final String KEY_LIST_TYPE = "list_type";

    private FragmentUserCollectionListBinding binding;
    private final UserCollectionListAdapter adapter = new UserCollectionListAdapter(this);

    /**
     * Null outside onStart to onStop.
     */
    private CompositeDisposable disposables;

    /**
     * True from the start of a page request until its result or error is handled, and kept across
     * onStop so that onStart can retry.
     */
    private boolean isLoading;
    private int listType;
    /**
     * Stays -1 until the first page response arrives, and from then on holds the latest server
     * total.
     */
    private int totalCount = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance always sets this argument; creating the fragment without arguments makes
        // requireArguments throw.
        listType = requireArguments().getInt(KEY_LIST_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentUserCollectionListBinding.inflate(inflater, container, false);
        binding.swipeRefresh.setOnRefreshListener(this);

        setupEmptyView();
        setupRecyclerView();

        return binding.getRoot();
    }

    public static UserCollectionListFragment newInstance(@ListType int type) {
        final UserCollectionListFragment fragment = new UserCollectionListFragment();
        final Bundle args = new Bundle();
        args.putInt(KEY_LIST_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        disposables = new CompositeDisposable();
        // A request pending at onStop was disposed with the old set while isLoading stayed true,
        // so it is sent again here; the page number is computed again from the adapter, which
        // gives the same page.
        if (isLoading) loadNextPage();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (disposables != null) {
            disposables.clear();
            disposables = null;
        }
    }

    /**
     * Keeps the flag, the adapter's progress footer and the swipe spinner in step; ending a load
     * also ends a pull-to-refresh.
     */
    private void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
        if (isLoading) {
            adapter.showProgressLoading();
        } else {
            adapter.showProgressIdle();
            if (binding.swipeRefresh.isRefreshing()) binding.swipeRefresh.setRefreshing(false);
        }
    }

    private void setupRecyclerView() {
        if (binding == null) return;

        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false when the list can't scroll further down,
                // including when it is too short to scroll at all.
                if (!recyclerView.canScrollVertically(1)) {
                    if (binding == null) return;
                    // Posting moves the adapter updates made by setLoading out of the scroll
                    // callback, where RecyclerView does not allow adapter change notifications.
                    binding.recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The posted task can run after the activity is gone, so it stops
                            // there.
                            if (getActivity() == null || getActivity().isFinishing()) return;
                            // True here means every item is already loaded, so only the footer is
                            // reset and no request is sent.
                            if (hasMorePages()) {
                                setLoading(false);
                                return;
                            }
                            // isLoading stops a second request from starting while one is pending.
                            // The error handlers reset isLoading, so after a failed request the
                            // next scroll to the bottom tries again.
                            if (!isLoading) {
                                setLoading(true);
                                loadNextPage();
                            }
                        }
                    });
                }
            }
        });
        binding.recyclerView.setPadding(0, 0, 0, getBottomControllersHeight());
        // The footer shows loading before any request is sent, while isLoading stays false, so the
        // first scroll to the bottom can start page 1.
        adapter.showProgressLoading();
    }

    private void setupEmptyView() {
        if (binding == null) return;
        binding.contentLayout.setVisibility(View.VISIBLE);
        final int labelId;
        switch (listType) {
            case LIST_TYPE_MY:
                labelId = 2131822146;
                break;
            case LIST_TYPE_FAVORITE:
                labelId = 2131822145;
                break;
            default:
                throw new IllegalArgumentException("Unknown list type");
        }
        binding.titleText.setText(labelId);
        binding.headerImage.setOnClickListener(this::onBackClicked);
        Utils.setTint(getContext(), binding.headerImage, ContextCompat.getColor(requireContext(), 2131099677));
    }

    private void onBackClicked(View view) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Drops pending requests and all loaded items, and sets the adapter again so the RecyclerView
     * binds from empty. No page is requested here: setLoading(false) resets isLoading and the
     * spinner, and the next page request asks for page 1 because the adapter is empty.
     */
    @Override
    public void onRefresh() {
        if (binding == null) return;
        if (disposables != null) disposables.clear();
        adapter.clear();
        binding.recyclerView.setAdapter(null);
        binding.recyclerView.setAdapter(adapter);
        setLoading(false);
    }

    @Override
    public void onPaletteClick(UserCollectionPaletteItem item) {
        // ownPalette comes from the list type, not from who owns the palette.
        final boolean ownPalette = listType == LIST_TYPE_MY;
        final Fragment fragment = UserCollectionDetailFragment.newInstance(
                new UserCollectionDetailFragment.InstantiateParams(item.getPalette(), ownPalette));
        showInParentPager(fragment);
    }

    /**
     * When the parent is not a PagerItemFragment nothing is shown, so the tap is ignored.
     */
    private void showInParentPager(Fragment fragment) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof PagerItemFragment) {
            ((PagerItemFragment) parentFragment).replaceChildFragment(fragment);
        }
    }

    private void loadNextPage() {
        switch (listType) {
            case LIST_TYPE_MY:
                loadMyListPage();
                break;
            case LIST_TYPE_FAVORITE:
                loadFavoritePage();
                break;
            default:
                throw new IllegalArgumentException("Unknown list type");
        }
    }

    private void loadMyListPage() {
        // 自分が作成したリストの場合(1始まり)
        final int page = (adapter.countPaletteItems() / 10) + 1;
        final Disposable disposable = PaletteApi.searchPalettes(page, 10)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onMyListLoaded(response), e -> {
                    logMyListError(e);
                    setLoading(false);
                });

        // When called while stopped, the request is not tracked, and its result is still handled.
        if (disposables != null) disposables.add(disposable);
    }

    private void onMyListLoaded(DsearchResponse response) {
        final List<Palette> listItems = response.getPalettes();
        Log.i(TAG, "自分の作成したリスト取得成功 :" + listItems.size());

        // Each response overwrites totalCount, so hasMorePages compares against the most recent
        // total.
        totalCount = response.getTotalCount();

        final List<UserCollectionPaletteItem> items = new ArrayList<>();
        for (final Palette listItem : listItems) {
            items.add(new UserCollectionPaletteItem(
                    FavoriteTopCategory.MY_LIST,
                    listItem.name,
                    getThumbnailUrl(listItem),
                    listItem));
        }
        adapter.appendItems(items);
        setLoading(false);
    }

    private static void logMyListError(Throwable e) {
        Log.d(TAG, "自分の作成したリスト取得失敗 :" + e);
    }

    private void loadFavoritePage() {
        // Uses the same ten-per-page numbering as loadMyListPage, starting at page 1.
        int page = (adapter.countPaletteItems() / 10) + 1;
        final Disposable disposable = FavoriteApi
                .fetchPaletteFavoritesAll(DataManager.getInstance().getUserId(), page, 10)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onFavoriteListLoaded(response), e -> {
                    logFavoriteListError(e);
                    setLoading(false);
                });

        if (disposables != null) disposables.add(disposable);
    }

    private void onFavoriteListLoaded(UserFavoritesResponse response) {
        final List<Palette> listItems = response.getPaletteList();
        Log.i(TAG, "お気に入りしたリスト取得成功 :" + listItems.size());

        totalCount = response.getTotalCount();

        final List<UserCollectionPaletteItem> items = new ArrayList<>();
        for (final Palette listItem : listItems) {
            items.add(new UserCollectionPaletteItem(
                    FavoriteTopCategory.MY_FAVORITE_LIST,
                    listItem.name,
                    getThumbnailUrl(listItem),
                    listItem));
        }
        adapter.appendItems(items);
        setLoading(false);
    }

    private static void logFavoriteListError(Throwable e) {
        Log.d(TAG, "お気に入りしたリスト取得失敗 :" + e);
    }

    /**
     * True only once the total is known and the adapter already holds at least that many items,
     * for example a total of 23 with 23 loaded. At the start (-1) it is false, so loading goes on.
     */
    private boolean hasMorePages() {
        return totalCount != -1 && totalCount <= adapter.countPaletteItems();
    }

    /**
     * Returns the large thumbnail URL of the first configured theme whose id equals the palette's
     * theme_number. It returns null when the fragment has no context or no theme matches.
     */
    private String getThumbnailUrl(Palette listItem) {
        if (getContext() == null) return null;
        int number = listItem.paletteValues.theme_number;
        for (CollectionTheme theme : Config.getInstance(getContext()).collectionThemeList) {
            if (number == theme.id) return theme.getLargeThumbnailUrl(getContext());
        }
        return null;
    }
}

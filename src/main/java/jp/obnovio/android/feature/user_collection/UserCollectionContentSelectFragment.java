/*
 * Screen for picking Meta items from the user's favorites. In mode 1 it starts empty and hands the
 * picks to a list-setting dialog; in mode 2 it starts from a given palette and saves the result to
 * it. InstantiateParams travels as a Serializable argument and fixes the mode and the palette.
 * Favorites load a page of LENGTH at a time whenever the list is scrolled to its bottom.
 * totalCount and loadedCount track that paging and decide whether the list or the empty frame
 * shows. Both modes close the screen through the activity's back handling.
 */
package jp.obnovio.android.feature.user_collection;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jp.obnovio.android.ui.view.TextViewEx;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.api.users.favorites.FavoriteApi;
import jp.obnovio.android.api.users.favorites.UserFavoritesResponse;
import jp.obnovio.android.api.users.palette.UsersPaletteApi;
import jp.obnovio.android.databinding.FragmentUserCollectionContentSelectBinding;
import jp.obnovio.android.feature.user_collection.adapter.UserCollectionContentAdapter;
import jp.obnovio.android.feature.user_collection.adapter.item.UserCollectionContentItem;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.ui.fragment.CustomToast;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;

public class UserCollectionContentSelectFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, UserCollectionContentAdapter.CheckEventListener {
    private static final String LOG_TAG = UserCollectionContentSelectFragment.class.getSimpleName();
    /**
     * Page size asked of the favorites API; a reply shorter than this ends loading, as if it were
     * the last page.
     */
    private static final int LENGTH = 40;

    private FragmentUserCollectionContentSelectBinding binding;

    private InstantiateParams params;
    private UserCollectionContentAdapter contentAdapter;
    private CompositeDisposable disposables;
    /**
     * Set while a favorites request is outstanding, so another bottom-of-list scroll starts no
     * second request; setItems and finishLoading clear it.
     */
    private boolean loading;
    /**
     * -1 means unknown or failed. Otherwise it holds the value updateCount last recorded, which
     * after a non-empty page is one above loadedCount.
     */
    private int totalCount = -1;
    private int loadedCount = 0;

    public UserCollectionContentSelectFragment() {
    }

    public static UserCollectionContentSelectFragment newInstance(InstantiateParams params) {
        Bundle args = new Bundle();
        args.putSerializable("params", params);
        UserCollectionContentSelectFragment fragment = new UserCollectionContentSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = (InstantiateParams) requireArguments().getSerializable("params");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentUserCollectionContentSelectBinding.inflate(inflater, container, false);
        binding.headerImage.setOnClickListener(this::onCloseClick);
        Utils.setupCastButton(getContext(), binding.castButton, ContextCompat.getColor(requireContext(), R.color.palette_who_viewer_title));
        setupTitle();

        setupAdapter();
        setupRecyclerView();
        binding.swipeRefresh.setOnRefreshListener(this);
        binding.emptyText.setOnClickListener(this::onActionClick);
        showSelectedCount(0);
        setSaveEnabled(false);
        contentAdapter.showProgress();
        refreshIfIdle();

        return binding.getRoot();
    }

    /**
     * The action control is the view bound as emptyText; while disabled it is drawn at half
     * opacity.
     */
    private void setSaveEnabled(boolean enabled) {
        if (binding == null) {
            return;
        }
        binding.emptyText.setEnabled(enabled);
        binding.emptyText.setAlpha(enabled ? 1.0f : 0.5f);
    }

    private void showSelectedCount(int count) {
        if (getContext() == null) {
            return;
        }
        if (binding == null) {
            return;
        }
        // The number text is built on its own, so exactly that substring can be coloured with the
        // accent colour inside the full hint.
        String countNumText = getString(R.string.user_collection_content_select_hint_count_num, String.valueOf(count));
        String text = getString(R.string.user_collection_content_select_hint_count, countNumText);
        binding.titleText.setText(new TextViewEx.TextParams(text, new TextViewEx.TextColorSpan(countNumText, R.color.color_accent)));
    }

    /**
     * A negative total, used on failure, hides both the list and the empty frame. Zero shows the
     * empty frame, and any positive total shows the list. For example, updateCount(0) after an
     * empty first page shows the empty frame.
     */
    private void updateCount(int total) {
        if (binding == null) {
            return;
        }
        totalCount = total;
        if (total <= 0) {
            if (total < 0) {
                binding.contentList.setVisibility(View.GONE);
                binding.contentFrame.setVisibility(View.GONE);
            } else {
                binding.contentList.setVisibility(View.GONE);
                binding.contentFrame.setVisibility(View.VISIBLE);
            }
        } else {
            binding.contentList.setVisibility(View.VISIBLE);
            binding.contentFrame.setVisibility(View.GONE);
        }
    }

    private void setupAdapter() {
        List<Meta> metas;
        // Mode 1 starts with no metas. Mode 2 needs a palette set on the Builder, since
        // extractMetas reads its published objects. Any other mode throws, but setupTitle runs
        // first in onCreateView and throws there.
        switch (InstantiateParams.modeOf(params)) {
            case 1:
                metas = Collections.emptyList();
                break;
            case 2:
                metas = extractMetas(InstantiateParams.paletteOf(params));
                break;
            default:
                throw new IllegalArgumentException("Unknown mode!");
        }
        contentAdapter = new UserCollectionContentAdapter(this, metas);
    }

    private void setupRecyclerView() {
        binding.contentList.setAdapter(contentAdapter);
        binding.contentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy){
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) turns false once the list can move no further down, and
                // that triggers the next page; the check is posted to run after the current scroll
                // callback.
                if (!recyclerView.canScrollVertically(1)) {
                    if (binding == null) {
                        return;
                    }
                    binding.contentList.post(this::checkLoadMore);
                }
            }

            private void checkLoadMore() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // When canLoadMore reports that the adapter holds totalCount items, only loading
                // state is ended; otherwise a request starts unless one is already in flight.
                if (UserCollectionContentSelectFragment.this.canLoadMore()) {
                    finishLoading();
                } else if (!loading) {
                    loading = true;
                    loadFavorites();
                }
            }
        });
    }

    private void setupTitle() {
        switch (InstantiateParams.modeOf(params)) {
            case 1:
                binding.subtitleText.setText(R.string.user_collection_content_select_subtitle_new);
                break;
            case 2:
                binding.subtitleText.setText(R.string.user_collection_content_select_subtitle_update);
                break;
            default:
                throw new IllegalArgumentException("Unknown mode!");
        }
    }

    private void refreshIfIdle() {
        if (binding == null) {
            return;
        }
        if (binding.swipeRefresh.isRefreshing()) {
            return;
        }
        contentAdapter.startProgress();
    }

    @Override
    public void onStart() {
        super.onStart();
        disposables = new CompositeDisposable();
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
     * Clears the in-flight flag, hides the adapter's progress row and stops the swipe spinner.
     * With a null binding it does nothing and leaves loading as it was.
     */
    private void finishLoading() {
        if (binding == null) {
            return;
        }
        loading = false;
        contentAdapter.stopProgress();
        if (binding.swipeRefresh.isRefreshing()) {
            binding.swipeRefresh.setRefreshing(false);
        }
    }

    private void loadFavorites() {
        // A user id of -1 skips the request and only ends loading.
        int userId = DataManager.peekInstance().getUserId();
        if (userId == -1) {
            finishLoading();
            return;
        }

        int selection = 1;
        Map<String, Object> opt = null;
        // Asks for LENGTH favorites under a fixed filter string, with the adapter's getMetaIdSum
        // value as the fifth argument; the log hooks run before results move to the main thread.
        Disposable disposable = FavoriteApi.fetchFavoritesFiltered(userId,
                        "hulu,store",
                        LENGTH,
                        selection,
                        contentAdapter.getMetaIdSum(),
                        opt)
                .subscribeOn(Schedulers.io())
                .doOnComplete(UserCollectionContentSelectFragment::onLoadFavoritesComplete)
                .doOnError(UserCollectionContentSelectFragment::onLoadFavoritesError)
                .doOnNext(UserCollectionContentSelectFragment::onFavoritesNext)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFavoritesLoaded, this::onFavoritesFailed);
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    private void onFavoritesLoaded(UserFavoritesResponse response) {
        List<Meta> metas = response.getMetaList();
        if (!metas.isEmpty()) {
            List<UserCollectionContentItem> items = new ArrayList<>();
            for (Meta meta : metas) {
                items.add(new UserCollectionContentItem(meta));
            }
            setItems(items);
        } else {
            finishLoading();
        }
        // Worked example with LENGTH 40, where the adapter holds every item received. A first page
        // of 40 gives loadedCount 40 and totalCount 41, so canLoadMore stays false and the next
        // bottom scroll fetches again. A page of 12 then gives 52 and 53 and, being short, ends
        // loading. An empty page after that sets totalCount to 52.
        if (metas.size() == 0) {
            updateCount(loadedCount);
        } else {
            loadedCount += metas.size();
            updateCount(loadedCount + 1);
        }
        if (canLoadMore() || metas.size() < LENGTH) {
            finishLoading();
        }
    }

    private void onFavoritesFailed(Throwable e) {
        // A failed fetch records -1, which hides both the list and the empty frame until onRefresh
        // makes the list visible again.
        updateCount(-1);
        finishLoading();
    }

    private static void onLoadFavoritesComplete() {
        Log.v(LOG_TAG, "loadFavorite-onComplete");
    }

    private static void onLoadFavoritesError(Throwable e) {
        Log.d(LOG_TAG, "loadFavorite-onError e:" + e);
    }

    private static void onFavoritesNext(UserFavoritesResponse userFavoritesResponse) {
        Log.v(LOG_TAG, "loadFavorite-onNext");
    }

    private void onCloseClick(View view) {
        closeFragment();
    }

    private void onActionClick(View view) {
        switch (InstantiateParams.modeOf(params)) {
            case 1:
                openListSettingDialog();
                break;
            case 2:
                savePalette();
                break;
            default:
                throw new IllegalArgumentException("Unknown mode!");
        }
    }

    /**
     * Keeps only the published objects that are Meta, in their order; any other model in the
     * palette is dropped.
     */
    private List<Meta> extractMetas(Palette palette) {
        List<Meta> metas = new ArrayList<>();
        for (BaseModel baseModel : palette.published_objects) {
            if (baseModel instanceof Meta) {
                metas.add((Meta) baseModel);
            }
        }
        return metas;
    }

    private void openListSettingDialog() {
        // Hands an ArrayList copy of the adapter's metas to a list-setting dialog built for mode 1
        // with a default nickname.
        ArrayList<Meta> metas = new ArrayList<>(contentAdapter.getMetas());
        UserCollectionListSettingDialogFragment df = UserCollectionListSettingDialogFragment.newInstance(
                new UserCollectionListSettingDialogFragment.InstantiateParams.Builder(1)
                .setNickName(getString(R.string.user_collection_list_setting_initial_nickname))
                .setMetaList(metas)
                .build()
        );
        // When the dialog reports its event, the dialog is dismissed and this screen closes too.
        df.setDialogEventListener(() -> onListSettingDismissed(df));
        df.show2(getChildFragmentManager());
    }

    private void onListSettingDismissed(UserCollectionListSettingDialogFragment df) {
        df.dismiss();
        closeFragment();
    }

    private void setItems(List<UserCollectionContentItem> items) {
        loading = false;
        contentAdapter.appendItems(items);
    }

    protected boolean canLoadMore() {
        // True only when totalCount is known and the adapter's content count has reached it; while
        // totalCount is -1 it is always false.
        return totalCount != -1 && totalCount <= contentAdapter.getContentCount();
    }

    @Override
    public void onLoadMoreRequested() {
        showMessage(getString(R.string.user_collection_content_select_load_more_msg, String.valueOf(50)));
    }

    @Override
    public void onRefresh() {
        if (binding == null) {
            return;
        }

        // Resets the counters and empties the adapter, then detaches and reattaches it so the list
        // rebinds from empty. finishLoading clears loading, so the next bottom-of-list scroll can
        // fetch; nothing here calls loadFavorites.
        totalCount = -1;
        loadedCount = 0;
        contentAdapter.clear();
        binding.contentList.setVisibility(View.VISIBLE);
        binding.contentList.setAdapter(null);
        binding.contentList.setAdapter(contentAdapter);
        binding.contentFrame.setVisibility(View.GONE);

        contentAdapter.showProgress();
        showSelectedCount(0);
        setSaveEnabled(false);
        finishLoading();
    }

    @Override
    public void onSelectionChanged() {
        // The action stays enabled only while at least one meta is checked.
        int selectedCount = contentAdapter.getCheckedMetas().size();
        showSelectedCount(selectedCount);
        setSaveEnabled(selectedCount != 0);
    }

    private void savePalette() {
        // Sends a copy of the adapter's getMetas list as the palette's contents; the progress
        // shown here is hidden on both success and failure.
        showProgress();
        Palette palette = InstantiateParams.paletteOf(params);
        List<Meta> metas = new ArrayList<>(contentAdapter.getMetas());
        Log.i(LOG_TAG, "updatePalette :" + metas.size());
        Disposable disposable = UsersPaletteApi.updatePaletteObjects(palette, metas)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPaletteUpdated, this::onPaletteUpdateFailed);
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    private void closeFragment() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * On success a toast is shown, progress hidden and the screen closed; on failure only progress
     * is hidden and the screen stays open.
     */
    private void onPaletteUpdated(JsonElement jsonElement) {
        Log.i(LOG_TAG, "パレット更新成功 :" + jsonElement);
        showCustomToast(CustomToast.newInstance("user_collection", getString(R.string.user_collection_save_success_msg)));
        hideProgress();
        closeFragment();
    }

    private void onPaletteUpdateFailed(Throwable e) {
        Log.d(LOG_TAG, "パレット更新失敗 :" + e);
        hideProgress();
    }

    public @interface Mode {
    }

    /**
     * Serializable holder for the mode and, for mode 2, the palette. It is built from a Builder
     * and read through the package-level static accessors.
     */
    public static class InstantiateParams implements Serializable {
        @UserCollectionContentSelectFragment.Mode
        private final int mode;
        private final Palette palette;

        public InstantiateParams(Builder builder) {
            this.mode = Builder.readMode(builder);
            this.palette = Builder.readPalette(builder);
        }

        static int modeOf(InstantiateParams params) {
            return params.mode;
        }

        static Palette paletteOf(InstantiateParams params) {
            return params.palette;
        }

        /**
         * mode is fixed at construction; palette stays null unless setPalette is called, and mode
         * 2 needs it set.
         */
        public static class Builder {
            private final int mode;
            private Palette palette;

            public Builder(int mode) {
                this.mode = mode;
            }

            public InstantiateParams build() {
                return new InstantiateParams(this);
            }

            static int readMode(Builder builder) {
                return builder.mode;
            }

            static Palette readPalette(Builder builder) {
                return builder.palette;
            }

            public Builder setPalette(Palette palette) {
                this.palette = palette;
                return this;
            }
        }
    }
}

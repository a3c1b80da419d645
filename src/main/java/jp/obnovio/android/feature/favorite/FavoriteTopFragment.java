/*
 * Shows the favorites top screen for a logged-in user as one list. The list holds a watch-later
 * category with a single entry, then the user's own lists and the lists they favorited, each
 * capped at five entries with a show-more flag. onCreateView either shows a login prompt and
 * stops, or wires the adapter and observes the view model's palettes; every palettes value
 * rebuilds the whole list. Subclasses supply refreshData, which runs once when the view is built,
 * on pull-to-refresh and on a sticky refresh event. Taps become child fragments pushed onto the
 * parent pager fragment.
 */
package jp.obnovio.android.feature.favorite;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.favorite.FavoriteTopAdapter;
import jp.obnovio.android.adapter.favorite.item.FavoriteTopCategory;
import jp.obnovio.android.adapter.favorite.item.FavoriteTopCategoryItem;
import jp.obnovio.android.adapter.favorite.item.FavoriteTopNewListItem;
import jp.obnovio.android.adapter.favorite.item.UserCollectionPaletteItem;
import jp.obnovio.android.databinding.FragmentFavoriteTopBinding;
import jp.obnovio.android.eventbus.RefreshFavoritesEvent;
import jp.obnovio.android.feature.user_collection.UserCollectionContentSelectFragment;
import jp.obnovio.android.feature.user_collection.UserCollectionDetailFragment;
import jp.obnovio.android.feature.user_collection.UserCollectionListFragment;
import jp.obnovio.android.firebaseanalytics.FAScreenManager;
import jp.obnovio.android.interfaces.ReselectListener;
import jp.obnovio.android.model.CollectionTheme;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.ui.fragment.FavoriteFragment;
import jp.obnovio.android.ui.fragment.GeneralDialogFragment;
import jp.obnovio.android.ui.fragment.PagerItemChildFragment;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.utils.HLReproEventUtils;
import jp.obnovio.android.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * お気に入りトップ画面
 */
public abstract class FavoriteTopFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ReselectListener {

    /**
     * Set in onCreateView and never cleared here; isViewReady and the event handler test it for
     * null to tell whether a view exists yet.
     */
    private FragmentFavoriteTopBinding binding;
    private FavoriteTopViewModel viewModel;
    /**
     * Stays null when the user is not logged in, because onCreateView returns before creating it.
     */
    private FavoriteTopAdapter adapter;

    /**
     * Builds the two rows that appear before any palette data. The first is a watch-later header
     * with no show-more link. The second is one tappable entry in the same category, carrying the
     * latest favorite's thumbnail, or null when the view model has no favoriteMeta. onPaletteClick
     * opens the favorites screen for this entry because of its category, not its palette.
     */
    private List buildCategoryItems(Context context) {
        List items = new ArrayList<>();

        String thumbnail = null;
        Meta meta = viewModel.favoriteMeta;
        if (meta != null) {
            thumbnail = meta.getThumbnailUrl();
        }

        String favoriteContentCategoryTitle = context.getString(R.string.text_watch_later_list);
        String userPlaylistCategoryTitle = context.getString(R.string.my_playlist);

        items.add(new FavoriteTopCategoryItem(
                FavoriteTopCategory.FAVORITE_CONTENT,
                favoriteContentCategoryTitle,
                false));

        items.add(new UserCollectionPaletteItem(
                FavoriteTopCategory.FAVORITE_CONTENT,
                userPlaylistCategoryTitle,
                thumbnail,
                null));
        return items;
    }

    /**
     * Rebuilds the full row list from scratch: the category rows, the my-list header, the new-list
     * row, up to five created palettes, then the favorited section. For example, 7 created and 0
     * favorited palettes give a my-list header with show-more on, the new-list row and the first 5
     * palettes, and no favorited header at all.
     */
    private List buildItems(Context context, FavoriteTopViewModel.PalettesSet palettesSet) {
        final int initialShowCount = 5;
        List<Palette> createdPalettes = palettesSet.getCreatedPalettes();
        List<Palette> favoritePalettes = palettesSet.getFavoritePalettes();

        List items = new ArrayList<>(buildCategoryItems(context));

        String myListCategoryTitle = context.getString(R.string.my_list);
        boolean myListShowMore = createdPalettes.size() > initialShowCount;
        items.add(new FavoriteTopCategoryItem(
                FavoriteTopCategory.MY_LIST,
                myListCategoryTitle,
                myListShowMore));

        // The new-list row is added even when there are no created palettes, so a list can always
        // be started from here.
        items.add(new FavoriteTopNewListItem());

        // The loop stops at index 5, so at most the first five palettes are shown; the full list
        // is opened from the category header.
        for (int i = 0; i < createdPalettes.size(); i++) {
            if (i >= initialShowCount) {
                break;
            }
            Palette palette = createdPalettes.get(i);
            String thumbnailUrl = getPaletteThumbnailUrl(palette);
            items.add(new UserCollectionPaletteItem(
                    FavoriteTopCategory.MY_LIST,
                    palette.name,
                    thumbnailUrl,
                    palette));
        }

        // Unlike my-list, the favorited header is omitted when there are none, and with an empty
        // list the loop below adds nothing either.
        if (!favoritePalettes.isEmpty()) {
            boolean favoriteListShowMore = favoritePalettes.size() > initialShowCount;
            String favoriteListCategoryTitle = context.getString(R.string.pref_title_favorite_list);
            items.add(new FavoriteTopCategoryItem(
                    FavoriteTopCategory.MY_FAVORITE_LIST,
                    favoriteListCategoryTitle,
                    favoriteListShowMore));
        }

        for (int i = 0; i < favoritePalettes.size(); i++) {
            if (i >= initialShowCount) {
                break;
            }
            Palette palette = favoritePalettes.get(i);
            String thumbnailUrl = getPaletteThumbnailUrl(palette);
            items.add(new UserCollectionPaletteItem(
                    FavoriteTopCategory.MY_FAVORITE_LIST,
                    palette.name,
                    thumbnailUrl,
                    palette));
        }
        return items;
    }

    /**
     * Matches the palette's theme number against the ids in the config's theme list and takes the
     * first match's large thumbnail. Returns null when the fragment is detached or no theme
     * matches.
     */
    private String getPaletteThumbnailUrl(Palette palette) {
        if (getContext() == null) {
            return null;
        }

        String thumbnailUrl = null;
        int collectionThemeTd = palette.paletteValues.theme_number;
        Config config = Config.getInstance(getContext());
        for (CollectionTheme theme : config.collectionThemeList) {
            int themeId = theme.id;
            if (collectionThemeTd == themeId) {
                thumbnailUrl = theme.getLargeThumbnailUrl(getContext());
                break;
            }
        }
        return thumbnailUrl;
    }

    protected FavoriteTopViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Runs for every palettes value, including the view model's initial empty set delivered as
     * soon as observation starts. That first list shows only the category rows, the my-list header
     * and the new-list row. Each call stops any refresh spinner and replaces all adapter rows;
     * once the fragment is detached it does nothing.
     */
    private void onPalettesLoaded(FavoriteTopViewModel.PalettesSet palettesSet) {
        if (getContext() == null) {
            return;
        }
        if (binding.swipeRefresh.isRefreshing()) {
            binding.swipeRefresh.setRefreshing(false);
        }
        List<Object> items = buildItems(getContext(), palettesSet);
        adapter.setItems(items);
    }

    /**
     * Reached only from the login prompt shown to logged-out users.
     */
    private void onRetryClicked(View view) {
        startLogin();
    }

    protected abstract void refreshData();

    /**
     * OK on the cannot-create-list dialog: the dialog closes and the screen stays as it is.
     */
    private void confirmDialogAction() {
    }

    /**
     * True once onCreateView has inflated the layout, whether or not the user is logged in.
     */
    private boolean isViewReady() {
        return binding != null;
    }

    private void openFavoriteFragment() {
        showInPager(FavoriteFragment.newInstance(true));
    }

    /**
     * Pushes onto the parent pager fragment; if the parent is any other type or absent, the tap
     * does nothing.
     */
    private void showInPager(Fragment fragment) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof PagerItemChildFragment) {
            ((PagerItemChildFragment) parentFragment).pushFragment(fragment);
        }
    }

    /**
     * Sends the screen name, taken from the parent when possible, to both trackers, and records a
     * notification open when a context is available.
     */
    private void sendScreenAnalytics() {
        HLAnalyticsUtil.trackScreen(getActivity(), getScreenName());
        FAScreenManager.trackScreen(getActivity(), getScreenName());
        if (getContext() != null) {
            HLReproEventUtils.trackNotificationOpen(getContext());
        }
    }

    @Override
    public void onGeneralDialogPositiveClick(GeneralDialogFragment dialogFragment) {
        // Code 16 is the one set on the cannot-create dialog in onNewListClick; other codes are
        // ignored.
        switch (dialogFragment.requestCode) {
            case 16:
                confirmDialogAction();
                break;
        }
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public boolean canReselect() {
        return true;
    }

    @Override
    public String getScreenName() {
        // Reports this child under its host's screen name when the parent is a BaseFragment,
        // otherwise under its own.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof BaseFragment) {
            return ((BaseFragment) parentFragment).getScreenName();
        }
        return super.getScreenName();
    }

    //region lifecycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_favorite_top, container, false);
        viewModel = new ViewModelProvider(this).get(FavoriteTopViewModel.class);

        // Logged-out users get only the login prompt, and returning here skips the observer,
        // adapter, refresh listener and first load.
        if (!Utils.isLoggedIn()) {
            binding.nonLoginFavorite.getRoot().setVisibility(View.VISIBLE);
            binding.nonLoginFavorite.descriptionText.setOnClickListener(this::onRetryClicked);
            return binding.getRoot();
        }
        // Tied to the view lifecycle so the observer goes away with the view and is not added
        // twice when the view is recreated.
        viewModel.palettes.observe(getViewLifecycleOwner(), this::onPalettesLoaded);

        // Starts with just the category rows, so something shows before the first load finishes.
        adapter = new FavoriteTopAdapter(buildCategoryItems(requireContext()));
        adapter.setListener(new FavoriteTopAdapter.Listener() {
            @Override
            public void onNewListClick() {
                // favoriteMeta is null when the latest-favorite fetch returned nothing or failed.
                // In that case creating a list is refused with a dialog, whose OK button is
                // handled under code 16.
                if (viewModel.favoriteMeta == null) {
                    GeneralDialogFragment.Builder builder = new GeneralDialogFragment.Builder();
                    builder.setTitle(getString(R.string.text_create_user_playlist_failed))
                            .setMessage(getString(R.string.text_cannot_craete_playlist))
                            .setPositiveText(getString(R.string.text_cannot_create_ok)).setHasNegativeButton(false)
                            .setRequestCode(16)
                            .build()
                            .showDialog(FavoriteTopFragment.this.getChildFragmentManager());
                } else {
                    UserCollectionContentSelectFragment.InstantiateParams params
                            = new UserCollectionContentSelectFragment.InstantiateParams.Builder(
                            1
                    ).build();
                    showInPager(UserCollectionContentSelectFragment.newInstance(params));
                }
            }

            @Override
            public void onCategoryClick(FavoriteTopCategoryItem item) {
                // The two list categories open the full list view, passing 0 for MY_LIST and 1 for
                // MY_FAVORITE_LIST; a FAVORITE_CONTENT header matches no case and does nothing.
                switch (item.getCategory()) {
                    case MY_LIST:
                        showInPager(UserCollectionListFragment.newInstance(0));
                        break;
                    case MY_FAVORITE_LIST:
                        showInPager(UserCollectionListFragment.newInstance(1));
                        break;
                }

            }

            @Override
            public void onPaletteClick(UserCollectionPaletteItem item) {
                switch (item.getCategory()) {
                    case MY_LIST:
                    case MY_FAVORITE_LIST:
                        // Both palette categories open the detail view; the flag tells it whether
                        // the palette is one of the user's own.
                        boolean isMyPalettes = item.getCategory() == FavoriteTopCategory.MY_LIST;
                        UserCollectionDetailFragment.InstantiateParams params = new UserCollectionDetailFragment.InstantiateParams(item.getPalette(), isMyPalettes);
                        showInPager(UserCollectionDetailFragment.newInstance(params));
                        break;
                    // The watch-later entry built in buildCategoryItems lands here, since its
                    // category is FAVORITE_CONTENT.
                    case FAVORITE_CONTENT:
                        openFavoriteFragment();
                        break;
                }
            }
        });

        binding.swipeRefresh.setOnRefreshListener(this);
        binding.favoriteList.setAdapter(adapter);
        // First load; its result arrives through the palettes observer registered above.
        refreshData();
        return binding.getRoot();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshFavoritesEvent(final RefreshFavoritesEvent event) {
        // Removing the sticky copy makes each posted event cause one refresh, instead of being
        // delivered again on every later register in onStart.
        EventBus.getDefault().removeStickyEvent(RefreshFavoritesEvent.class);
        // No view or list has been set up yet, so there is no indicator to show or list to refresh.
        if (binding == null || adapter == null) {
            return;
        }
        // The spinner is turned on by hand because this refresh did not start from a swipe;
        // onPalettesLoaded turns it off.
        binding.swipeRefresh.setRefreshing(true);
        refreshData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here also delivers a sticky refresh event posted while the fragment was
        // stopped; onStop unregisters, so events arrive only while started.
        EventBus.getDefault().register(this);
        // Analytics are sent only when a view exists, the fragment is marked visible to the user
        // and the user is logged in.
        if (isViewReady() && getUserVisibleHint() && Utils.isLoggedIn()) {
            sendScreenAnalytics();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    //endregion
}

/*
 * Drives the My List screen for the favorite, purchased and viewing categories, whose items are
 * shown by a child MetaListFragment placed into container R.id.V1. MyListViewModel sends category,
 * sort and focus events. The fragment observes them in onCreateView and routes them through
 * handleEvent. Each category switch, sort change or reload builds a fresh child fragment and
 * clears the detail header. The child reports back through the package-private methods
 * onLoadStarted, onMetaListResult and onMetaItemFocused, which update the indicators, header and
 * buttons. Clicking the list container toggles edit mode: entering it makes the grid editable, and
 * leaving it sends the marked items to the favorites or viewing-history delete API and reloads the
 * list.
 */
package jp.obnovio.android.feature.mylist;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.TagListAdapter;
import jp.obnovio.android.api.favorites.FavoriteApi;
import jp.obnovio.android.api.viewinghistories.ViewingHistoryApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.LayoutUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.databinding.FragmentMylistBinding;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentFocusInterface;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.interfaces.ScreenTransition;
import jp.obnovio.android.interfaces.FragmentFocusUtils;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.model.ContentDetailEntity;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Ranking;
import jp.obnovio.android.model.SentencesLayoutInfo;
import jp.obnovio.android.ui.activity.BaseActivity;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.ui.fragment.DetailHeaderUtils;
import jp.obnovio.android.ui.fragment.MyListSortItem;
import jp.obnovio.android.ui.view.HuluToast;
import jp.obnovio.android.widget.TagListView;
import jp.obnovio.android.widget.dropdown.DropdownItem;
import jp.obnovio.android.widget.dropdown.DropdownItemAdapter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the back-press and key-dispatch interfaces so the host activity can hand back presses
 * and D-pad key events to this screen before handling them itself.
 */
public class MyListFragment extends BaseFragment implements FragmentFocusInterface, FragmentBackPressedDelegator, FragmentKeyDispatcher {

    private static final String LOG_TAG = "MyListFragment";

    /**
     * Argument key under which newInstance stores the starting category; onCreate reads it back
     * with requireArguments, so instances must come from newInstance.
     */
    private static final String KEY_ARG_CATEGORY = "CATEGORY";

    /**
     * Kept across view recreations: onCreateView inflates only while this is null, so returning
     * from the back stack reuses the same view tree.
     */
    private FragmentMylistBinding binding;

    private TagListAdapter tagListAdapter;

    private MyListViewModel viewModel;
    /**
     * Current child grid; replaced on every category switch, sort change, delete reload and
     * long-background return, so methods read this field each time instead of holding an old
     * reference.
     */
    private MetaListFragment metaListFragment;

    /**
     * Category label that had focus before D-pad right moved focus to the header title; D-pad left
     * from the title gives focus back to it.
     */
    private View lastFocusedView;
    /**
     * Lets onCreateView give the favorite label focus only on the first view creation, not on
     * later recreations.
     */
    private boolean initialFocusPending = true;
    /**
     * True while the grid is editable; flipped by the list container click and by the cancel click
     * on emptyLayout.
     */
    private boolean editMode = false;
    /**
     * Latest delete request; onDestroy unsubscribes it so its callbacks stop once the fragment is
     * destroyed.
     */
    private Subscription deleteSubscription;

    public static MyListFragment newInstance(MyListCategory category) {
        MyListFragment fragment = new MyListFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_ARG_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * replace removes whatever child currently sits in resId; commit only schedules the
     * transaction, so the new child is not attached yet when this returns.
     */
    private void replaceChildFragment(int resId, Fragment fragment) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(resId, fragment, fragment.getClass().getSimpleName());
        ft.commit();
    }

    /**
     * Turns a child position into a row by integer division, using the current child's column
     * count; with 4 columns, position 9 gives row 2.
     */
    private void selectIndicator(int childPosition) {
        int row = childPosition / metaListFragment.getColumnCount();
        Log.debug(LOG_TAG, "selectIndicator:row=" + row);
        binding.indicatorsView.selectIndicator(row);
    }

    /**
     * Offers descending then ascending order for the category. The label is taken from the sort
     * the view model has stored for that category, not from the last item clicked.
     */
    private void setupSortDropdown(MyListCategory category) {
        List<DropdownItem> dropdownItems = new ArrayList<>();
        dropdownItems.add(new MyListSortItem("desc", category));
        dropdownItems.add(new MyListSortItem("asc", category));

        DropdownItemAdapter adapter = new DropdownItemAdapter(dropdownItems);

        adapter.setClickListener(this::onSortItemSelected);
        binding.listView.setAdapter(adapter);

        MyListSortItem preferredSort = viewModel.getSortItem(category);
        binding.includeSort.sortLabel.setText(preferredSort.getLabel(requireContext()));
    }

    /**
     * An empty list or a logged-out user hides the edit button and makes sort INVISIBLE, which
     * keeps its layout space. Viewing with the preference flag set, and purchased, show sort only.
     * In edit mode only the edit button is set; sort keeps the INVISIBLE state onEditButtonClick
     * gave it.
     */
    private void updateButtonVisibility(boolean isListEmpty) {
        if (isListEmpty) {
            binding.listContainer.setVisibility(GONE);
            binding.includeSort.getRoot().setVisibility(View.INVISIBLE);
            return;
        }
        if (!HuluUtils.isLoggedIn()) {
            binding.listContainer.setVisibility(GONE);
            binding.includeSort.getRoot().setVisibility(View.INVISIBLE);
            return;
        }

        MyListCategory currentCategory = viewModel.getCurrentCategory();

        boolean isPreference1P = DataManager.getInstance().isPreferenceEnabled();
        boolean isViewingCategory = MyListCategory.VIEWING == currentCategory;
        boolean isPurchasedCategory = MyListCategory.PURCHASED == currentCategory;


        if (isViewingCategory && isPreference1P) {
            binding.listContainer.setVisibility(GONE);
            binding.includeSort.getRoot().setVisibility(VISIBLE);
        } else if (isPurchasedCategory) {
            binding.listContainer.setVisibility(GONE);
            binding.includeSort.getRoot().setVisibility(VISIBLE);
        } else if (editMode) {
            binding.listContainer.setVisibility(VISIBLE);
        } else {
            binding.listContainer.setVisibility(VISIBLE);
            binding.includeSort.getRoot().setVisibility(VISIBLE);
        }
    }

    private void updateHeaderVisibility(boolean isListEmpty) {
        // The category layout appears only for an empty list, and the header title only while
        // logged out.
        binding.categoryLayout.setVisibility(isListEmpty ? VISIBLE : GONE);
        if (HuluUtils.isLoggedIn()) {
            binding.headerTitle.setVisibility(GONE);
        } else {
            binding.headerTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The adapter is made once per fragment instance and only while a context exists; a view that
     * already has an adapter keeps it.
     */
    private void setupTagList(TagListView tagList) {
        if (null == tagListAdapter && null != getContext()) {
            tagListAdapter = new TagListAdapter(getContext());
        }
        if (null == tagList.getAdapter()) {
            tagList.setAdapter(tagListAdapter);
        }
        tagList.applyFlexLayoutManager();
    }

    private void setupIndicator(int totalCount) {
        int columnCount = metaListFragment.getColumnCount();
        // Rounds the row count up: 10 items in 4 columns gives 10/4 = 2 plus 1 for the partial
        // row, so 3 indicators; 8 items gives exactly 2.
        int listDivider = totalCount % columnCount == 0 ? 0 : 1;
        int indicatorCount = (totalCount / columnCount) + listDivider;
        binding.indicatorsView.setup(indicatorCount);
    }

    private void updateIndicatorHeight() {
        Context context = requireContext();
        Resources res = context.getResources();
        int itemHeight = PreferenceUtil.getCardSize(context).y;
        int rowMargin = res.getDimensionPixelSize(R.dimen.c0);
        // Height of three grid rows including their margins
        int cellHeight = (itemHeight + rowMargin) * 3;

        // The indicator view's parent must be a ConstraintLayout, or this cast throws
        // ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.indicatorsView.getLayoutParams();
        layoutParams.height = cellHeight;
        binding.indicatorsView.setLayoutParams(layoutParams);
        binding.indicatorsView.setIndicatorsHeight(cellHeight);
    }

    private void showFavoriteToast() {
        // The toast text is chosen by the preference flag.
        boolean isP1 = DataManager.getInstance().isPreferenceEnabled();
        String message = getString(isP1
                ? R.string.i0
                : R.string.M);
        showToast(HuluToast.createToastInfo("favorite", message));
    }

    /**
     * Rebuilds the child with the category's stored sort order. It hides the category layout and
     * clears the header so no stale detail stays until the new list reports a focused item.
     */
    private void loadMetaList(MyListCategory category) {
        updateHeaderVisibility(false);
        MetaListFragment newFragment = MetaListFragment.newInstance(category, viewModel.getSortItem(category).order);
        metaListFragment = newFragment;
        replaceChildFragment(R.id.V1, newFragment);
        clearDetail();
    }

    private void showViewingToast() {
        showToast(HuluToast.createToastInfo("viewing", getString(R.string.R7)));
    }

    /**
     * An empty selection returns before any progress reset or request. Otherwise the delete runs
     * on the IO scheduler and its callbacks run on the main thread. Both outcomes reload the
     * favorites list and hide progress, but only success shows a toast.
     */
    private void deleteFavorites(List<Meta> deletedMetas) {
        if (deletedMetas.isEmpty()) {
            return;
        }
        resetProgress();
        deleteSubscription = FavoriteApi.delete(deletedMetas)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onFavoriteDeleteSuccess
                        , this::onFavoriteDeleteError
                );
    }

    /**
     * Same flow as deleteFavorites, against the viewing-history API, with callbacks that reload
     * the viewing list.
     */
    private void deleteViewingHistories(List<Meta> deletedMetas) {
        if (deletedMetas.isEmpty()) {
            return;
        }
        resetProgress();
        deleteSubscription = ViewingHistoryApi.delete(deletedMetas)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onViewingDeleteSuccess
                        , this::onViewingDeleteError
                );
    }

    public View getCategoryFocusView() {
        MyListCategory category = viewModel.getCurrentCategory();
        // Only favorite and viewing have a label to return to; purchased and any other category
        // give null, and callers then skip the focus request.
        switch (category) {
            case FAVORITE:
                return binding.favoriteText;
            case VIEWING:
                return binding.viewingText;
            default:
                return null;
        }
    }

    private boolean hasFocusInContent() {
        // Used by onBackPressed: back from any of these controls returns focus to the current
        // category label instead of leaving the screen.
        return binding.headerContainer.hasFocus() ||
                binding.includeSort.getRoot().hasFocus() ||
                binding.listContainer.hasFocus() ||
                binding.headerTitle.hasFocus();
    }

    /**
     * Resets every header field that bindDetail may fill, so a freshly loaded or empty list starts
     * with a blank header.
     */
    private void clearDetail() {
        binding.includeHeader.titleText.setText("");
        binding.includeHeader.descriptionText.setText("");
        if (null != tagListAdapter) {
            tagListAdapter.setItems(new ArrayList<>());
        }
        binding.includeHeader.purchasedTagBinding.getRoot().setVisibility(GONE);
        binding.includeHeader.priceLayout.setVisibility(GONE);
        binding.includeHeader.topRankingView.setRanking(null);
        binding.includeHeader.topRankingView.setVisibility(GONE);
        binding.includeHeader.sentencesView.clearViews();
        binding.includeHeader.sentencesView.setVisibility(GONE);
    }

    private void onFavoriteDeleteError(Throwable error) {
        // The error is not shown; the list is rebuilt whether or not the delete went through, so
        // the grid and the edit state line up again.
        loadMetaList(MyListCategory.FAVORITE);
        hideProgress();
    }

    private void onFavoriteDeleteSuccess() {
        showFavoriteToast();
        loadMetaList(MyListCategory.FAVORITE);
        hideProgress();
    }

    private void onViewingDeleteSuccess() {
        showViewingToast();
        loadMetaList(MyListCategory.VIEWING);
        hideProgress();
    }

    private void onViewingDeleteError(Throwable error) {
        loadMetaList(MyListCategory.VIEWING);
        hideProgress();
    }

    private void handleEvent(MyListViewModel.Event event) {
        // Dispatches on the event's runtime type; an Event of any other type is ignored.
        if (event instanceof MyListViewModel.RequestFocusToList) {
            handleRequestFocusToList((MyListViewModel.RequestFocusToList) event);
        } else if (event instanceof MyListViewModel.ShowMyListChildPage) {
            handleShowChildPage((MyListViewModel.ShowMyListChildPage) event);
        } else if (event instanceof MyListViewModel.RequestFocusToItem) {
            handleRequestFocusToItem((MyListViewModel.RequestFocusToItem) event);
        } else if (event instanceof MyListViewModel.OnSortItemChanged) {
            handleSortItemChanged((MyListViewModel.OnSortItemChanged) event);
        }
    }


    /// region MyListViewModel.Event handlers


    private void handleShowChildPage(MyListViewModel.ShowMyListChildPage event) {
        // Handles a category switch. It rebuilds the dropdown, then overwrites the label with the
        // sort carried in the event, which the view model captured after storing the new category.
        MyListCategory category = event.category;
        setupSortDropdown(category);
        boolean preferenceEnabled = DataManager.getInstance().isPreferenceEnabled();
        MyListSortItem currentSortItem = event.sortItem;
        binding.includeSort.sortLabel.setText(currentSortItem.getLabel(requireContext()));

        // Edit button, sort and cancel stay hidden until the new child reports its count to
        // onMetaListResult, which calls updateButtonVisibility.
        binding.listContainer.setVisibility(GONE);
        binding.includeSort.getRoot().setVisibility(View.INVISIBLE);
        binding.emptyLayout.setVisibility(View.INVISIBLE);

        // A category switch always leaves edit mode, so the flag and the button state match the
        // new non-editing grid.
        editMode = false;

        int loadingTextResId = preferenceEnabled ? R.string.l2 : R.string.O7;
        binding.loadingText.setText(getString(loadingTextResId));
        loadMetaList(category);
    }

    private void handleRequestFocusToList(MyListViewModel.RequestFocusToList event) {
        // Sent when the already selected category is chosen again: focus goes into the grid
        // instead of reloading it.
        metaListFragment.requestListFocus();
    }

    private void handleRequestFocusToItem(MyListViewModel.RequestFocusToItem event) {
        // Sent by refreshList; moves focus to the current category's label, and does nothing for a
        // category outside these three.
        switch (event.category) {
            case FAVORITE:
                binding.favoriteText.requestFocus();
                break;
            case PURCHASED:
                binding.purchasedText.requestFocus();
                break;
            case VIEWING:
                binding.viewingText.requestFocus();
                break;
        }
    }

    private void handleSortItemChanged(MyListViewModel.OnSortItemChanged event) {
        // Same steps as loadMetaList, but uses the sort key carried in the event instead of
        // reading it back from the view model.
        updateHeaderVisibility(false);
        MetaListFragment newFragment = MetaListFragment.newInstance(event.category, event.sortKey);
        metaListFragment = newFragment;
        replaceChildFragment(R.id.V1, newFragment);
        clearDetail();
    }

    /// endregion MyListViewModel.Event handlers


    private void updateTitle(MyListCategory category) {
        // Observed from the view model's category LiveData, so the title follows each category
        // switch.
        int titleResId = MyListViewModel.getCategoryTitle(category);
        binding.descriptionText.setText(titleResId);
    }

    /**
     * The first click enters edit mode and shows the cancel control in place of sort. The second
     * click deletes the marked items for favorite or viewing; no delete is sent for other
     * categories. In both cases the grid's editability then follows editMode.
     */
    private void onEditButtonClick(boolean isP1, View view) {
        editMode = !editMode;
        // Read on both paths but used only when leaving edit mode.
        List<Meta> deletedMetas = metaListFragment.getDeletedMetas();
        if (editMode) {
            int loadingTextResId = isP1 ? R.string.m2 : R.string.P7;
            binding.loadingText.setText(getString(loadingTextResId));

            int emptyTextResId = isP1 ? R.string.n2 : R.string.A1;
            binding.emptyText.setText(getString(emptyTextResId));

            // While editing, sort gives way to the cancel control, emptyLayout, which D-pad left
            // from the edit button reaches first.
            binding.includeSort.getRoot().setVisibility(View.INVISIBLE);
            binding.emptyLayout.setVisibility(VISIBLE);

            metaListFragment.requestListFocus();
        } else {
            MyListCategory currentCategory = viewModel.getCurrentCategory();
            if (currentCategory == MyListCategory.FAVORITE) {
                deleteFavorites(deletedMetas);
            } else if (currentCategory == MyListCategory.VIEWING) {
                deleteViewingHistories(deletedMetas);
            }

            // With items marked, the buttons stay hidden until the delete callback reloads the
            // list and onMetaListResult restores them; with nothing marked, sort simply comes
            // back.
            if (!deletedMetas.isEmpty()) {
                binding.listContainer.setVisibility(GONE);
                binding.includeSort.getRoot().setVisibility(View.INVISIBLE);
            } else {
                binding.includeSort.getRoot().setVisibility(VISIBLE);
            }

            int buttonTextResId = isP1 ? R.string.l2 : R.string.O7;
            binding.loadingText.setText(getString(buttonTextResId));
            binding.loadingLayout.setVisibility(GONE);
            binding.emptyLayout.setVisibility(View.INVISIBLE);
            binding.listContainer.requestFocus();
        }
        metaListFragment.setGridEditable(editMode);
    }

    private void onCancelEditClick(boolean isP1, View view) {
        // Marks are cleared before editMode is flipped, so leaving edit mode this way deletes
        // nothing; emptyLayout is made visible only on entering edit mode, so this flip turns edit
        // mode off.
        metaListFragment.clearDeleteMarks();
        int textResId = isP1 ? R.string.l2 : R.string.O7;
        binding.loadingText.setText(getString(textResId));
        editMode = !editMode;
        metaListFragment.setGridEditable(editMode);
        binding.emptyLayout.setVisibility(View.INVISIBLE);
        binding.includeSort.getRoot().setVisibility(VISIBLE);
        binding.loadingLayout.setVisibility(GONE);
        binding.listContainer.requestFocus();
    }

    private void showSortDropdown(View view) {
        // Shows loadingLayout and focuses listView; onSortItemSelected and onBackPressed hide
        // loadingLayout again.
        binding.loadingLayout.setVisibility(VISIBLE);
        binding.listView.requestFocus();
    }

    private void onNavButtonClick(View view) {
        // A header title click goes to toggleActivityHeader, which asks the host activity to start
        // login.
        toggleActivityHeader();
    }

    private void onSortItemSelected(DropdownItem item) {
        // The dropdown only holds MyListSortItem entries, so the cast holds. The view model
        // ignores a pick equal to the stored order, so choosing the current sort only closes the
        // dropdown.
        MyListSortItem sortItem = (MyListSortItem) item;
        binding.includeSort.sortLabel.setText(sortItem.getLabel(requireContext()));
        binding.loadingLayout.setVisibility(GONE);
        binding.includeSort.getRoot().requestFocus();
        viewModel.changeSort(sortItem);
    }

    /**
     * A null context, as when the fragment is detached, skips the whole update.
     */
    private void bindDetail(Context context, Meta meta, MyListCategory category) {
        if (null == context) {
            return;
        }
        ContentDetailEntity entity = new ContentDetailEntity(context, meta, true);
        binding.includeHeader.titleText.setText(entity.title.getText());
        binding.includeHeader.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, entity.title.getTextSize());
        HuluUtils.setTextOrHide(binding.includeHeader.descriptionText, entity.description);
        if (null != tagListAdapter) {
            // Tags are added to with addAll for live items, so getMetaTags must return a mutable
            // list.
            List tags = HuluUtils.getMetaTags(context, meta);
            if (meta.isTVODLive) {
                tags.addAll(HuluUtils.getLiveBadgeTags(context, meta));
            }
            tagListAdapter.setItems(tags);
        }
        Ranking ranking = entity.getRanking();
        if (null != ranking) {
            binding.includeHeader.topRankingView.setRanking(ranking);
            binding.includeHeader.topRankingView.setVisibility(VISIBLE);
        } else {
            binding.includeHeader.topRankingView.setVisibility(GONE);
        }
        SentencesLayoutInfo layoutInfo = entity.sentencesLayoutInfo;
        if (null != layoutInfo) {
            binding.includeHeader.sentencesView.setLayoutInfo(layoutInfo);
            binding.includeHeader.sentencesView.setVisibility(VISIBLE);
        } else {
            binding.includeHeader.sentencesView.setVisibility(GONE);
        }

        boolean isPlayable = DetailHeaderUtils.isPlayable(entity);
        // The purchase tag or price shows only for playable favorites: a purchased item gets the
        // tag, and otherwise the price appears, or placeholder text when the entity has no price
        // data.
        if (isPlayable && category == MyListCategory.FAVORITE) {
            if (DataManager.getInstance().isPurchased(meta)) {
                binding.includeHeader.purchasedTagBinding.getRoot().setVisibility(VISIBLE);
                binding.includeHeader.priceLayout.setVisibility(GONE);
            } else {
                binding.includeHeader.purchasedTagBinding.getRoot().setVisibility(GONE);
                if (null != entity.priceData) {
                    binding.includeHeader.priceText.setText(DetailHeaderUtils.priceParams(requireContext(), entity.priceData));
                } else {
                    binding.includeHeader.priceText.setText(DetailHeaderUtils.placeholderParams());
                }
                binding.includeHeader.priceLayout.setVisibility(VISIBLE);
            }
        } else {
            binding.includeHeader.purchasedTagBinding.getRoot().setVisibility(GONE);
            binding.includeHeader.priceLayout.setVisibility(GONE);
        }
    }

    private void toggleActivityHeader() {
        // Asks a BaseActivity host to start login with false; any other host makes this a no-op.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).startLogin(false);
        }
    }

    /// region LifeCycle
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory passes the category only when the view model is first created; on recreation
        // ViewModelProvider returns the existing instance, whose stored category and sorts win.
        Bundle args = requireArguments();
        MyListCategory category = (MyListCategory) args.getSerializable(KEY_ARG_CATEGORY);
        MyListViewModel.Factory factory = new MyListViewModel.Factory(category);
        viewModel = new ViewModelProvider(this, factory).get(MyListViewModel.class);
        // Clears the favorite-updated flag on the shared DataManager.
        DataManager.getInstance().setFavoriteUpdated(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated only once; later calls reattach the same binding.
        if (null == binding) {
            binding = FragmentMylistBinding.inflate(inflater, container, false);
        }
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(getViewLifecycleOwner());

        // Observers are bound to the view lifecycle, so they are dropped when the view is
        // destroyed and added once again on recreation without piling up.
        viewModel.events.observe(getViewLifecycleOwner(), this::handleEvent);
        viewModel.category.observe(getViewLifecycleOwner(), this::updateTitle);

        updateIndicatorHeight();

        // The child survives view recreation and is put back into R.id.V1 each time so the new
        // view tree hosts it.
        if (null == metaListFragment) {
            metaListFragment = MetaListFragment.newInstance(viewModel.getCurrentCategory(), viewModel.getCurrentSortItem().order);
        }
        replaceChildFragment(R.id.V1, metaListFragment);

        // Sets the header width before layout so the detail text wraps at the content width.
        binding.includeHeader.getRoot().getLayoutParams().width = LayoutUtils.getContentWidth(requireContext());
        setupTagList(binding.includeHeader.tagList);
        // Read once here; the click lambdas capture it, so edit and cancel texts follow the flag
        // as it stood when the view was created.
        boolean isP1 = DataManager.getInstance().isPreferenceEnabled();
        if (isP1) {
            binding.loadingText.setText(R.string.l2);
        }

        if (initialFocusPending) {
            binding.favoriteText.requestFocus();
            initialFocusPending = false;
        }
        // The list container acts as the edit toggle and emptyLayout as the cancel button.
        binding.listContainer.setOnClickListener(view -> onEditButtonClick(isP1, view));
        binding.emptyLayout.setOnClickListener(view -> onCancelEditClick(isP1, view));
        binding.includeSort.getRoot().setOnClickListener(this::showSortDropdown);
        binding.headerTitle.setOnClickListener(this::onNavButtonClick);
        setupSortDropdown(viewModel.getCurrentCategory());
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Null until the first delete request is made.
        if (null != deleteSubscription) {
            deleteSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /// endregion LifeCycle


    /// region FragmentBackPressedDelegator
    @Override
    public boolean onBackPressed() {
        FragmentActivity activity = getActivity();
        // Back presses are handled in order: an open dropdown closes and focus returns to sort;
        // focus on a content control moves to the category label; otherwise a ScreenTransition
        // host pops its back stack.
        if (binding.listView.hasFocus()) {
            binding.loadingLayout.setVisibility(GONE);
            binding.includeSort.getRoot().requestFocus();
            return true;
        } else if (hasFocusInContent()) {
            // Purchased has no focus label, so back falls through to the back-stack transition.
            View focusView = getCategoryFocusView();
            if (null != focusView) {
                focusView.requestFocus();
                return true;
            }
        }
        if (activity instanceof ScreenTransition) {
            ((ScreenTransition) activity).transitionToBackStack();
            return true;
        }
        return false;
    }

    /// endregion FragmentBackPressedDelegator

    /// region FragmentFocusInterface
    @Override
    public void onFragmentFocus() {
        FragmentFocusUtils.onFragmentFocus(this);
    }
    /// endregion FragmentFocusInterface


    void onMetaItemFocused(MyListCategory category, Object metaObject, int firstVisibleItemPosition, boolean isListEmpty) {
        // Called by the child when an item gains focus; objects that are not Meta are ignored.
        if (metaObject instanceof Meta) {
            Meta meta = (Meta) metaObject;
            setLoadingIndicatorVisible(isListEmpty);
            bindDetail(getContext(), meta, category);
            selectIndicator(firstVisibleItemPosition);
        }
    }

    @Override
    protected void onLongBackground() {
        super.onLongBackground();
        loadMetaList(viewModel.getCurrentCategory());
    }

    void focusFirstButton() {
        // Prefers the edit button, then sort; if neither is visible, focus stays where it is.
        if (binding.listContainer.getVisibility() == VISIBLE) {
            binding.listContainer.requestFocus();
        } else if (binding.includeSort.getRoot().getVisibility() == VISIBLE) {
            binding.includeSort.getRoot().requestFocus();
        }
    }

    boolean isEditMode() {
        return editMode;
    }

    void refreshList() {
        // Does not reload; only asks the view model for a focus event on the current category
        // label.
        viewModel.requestFocusToItem();
    }

    void setLoadingIndicatorVisible(boolean loadingEnable) {
        // Shows topSpace when the flag is set and hides it otherwise, changing visibility only
        // when it differs.
        if (loadingEnable) {
            if (binding.topSpace.getVisibility() == GONE) {
                binding.topSpace.setVisibility(VISIBLE);
            }
        } else {
            if (binding.topSpace.getVisibility() == VISIBLE) {
                binding.topSpace.setVisibility(GONE);
            }
        }
    }

    void onMetaListResult(int count) {
        Log.error(LOG_TAG, "onMetaListResult:" + count);
        // A count of zero or less counts as empty. That hides the buttons, blanks the header and
        // returns focus to the category label; indicators are then set up for the count, so 0
        // gives none.
        boolean isListEmpty = count <= 0;
        updateHeaderVisibility(isListEmpty);
        updateButtonVisibility(isListEmpty);
        if (isListEmpty) {
            clearDetail();
            setLoadingIndicatorVisible(false);
            View view = getCategoryFocusView();
            if (null != view) {
                view.requestFocus();
            }
        }
        setupIndicator(count);
    }

    void onLoadStarted() {
        Log.error(LOG_TAG, "onLoadStarted");
        // Indicators are hidden while the child loads.
        binding.indicatorsView.setVisibility(GONE);
    }

    /// region FragmentKeyDispatcher

    @Override
    public View getRootView() {
        // The fragment's view; null before onCreateView and after the view is destroyed.
        return getView();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Only key-down is acted on, so each press is handled once; key-up always falls through.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }
        // While the sort dropdown has focus, every key goes to normal view handling.
        if (binding.listView.hasFocus()) {
            return false;
        }

        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Down from any button row control jumps into the grid; down on the viewing label is
            // swallowed.
            if (binding.listContainer.hasFocus() ||
                    binding.emptyLayout.hasFocus() ||
                    binding.includeSort.getRoot().hasFocus()
            ) {
                metaListFragment.requestListFocus();
                return true;
            } else if (binding.viewingText.hasFocus()) {
                // Consume the event so focus stays here
                return true;
            }
        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left walks the button row right to left: from edit to cancel or sort, whichever is
            // visible, or else to the favorite label.
            if (binding.listContainer.hasFocus()) {
                // Move focus to first button

                if (binding.emptyLayout.getVisibility() == VISIBLE) {
                    binding.emptyLayout.requestFocus();
                    return true;
                } else if (binding.includeSort.getRoot().getVisibility() == VISIBLE) {
                    binding.includeSort.getRoot().requestFocus();
                    return true;
                } else {
                    binding.favoriteText.requestFocus();
                    return true;
                }
            } else if (binding.headerTitle.hasFocus()) {
                // Restores the label saved by the D-pad right handling below; if none was saved,
                // focus stays on the title.
                View focusView = lastFocusedView;
                if (null != focusView) {
                    focusView.requestFocus();
                } else {
                    binding.headerTitle.requestFocus();
                }
                return true;
            } else if (binding.emptyLayout.hasFocus()) {
                binding.favoriteText.requestFocus();
                return true;
            } else if (binding.includeSort.getRoot().hasFocus()) {
                binding.favoriteText.requestFocus();
                return true;
            }
        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            int visibility;
            // Right from the edit button is swallowed because it is the last control in the row.
            if (binding.listContainer.hasFocus()) {
                return true;
            } else if (binding.favoriteText.hasFocus()) {
                visibility = binding.headerTitle.getVisibility();
                if (visibility == VISIBLE) {
                    // Saves the label so D-pad left from the title can return to it.
                    lastFocusedView = binding.favoriteText;
                    binding.headerTitle.requestFocus();
                    return true;
                }
            } else if (binding.viewingText.hasFocus()) {
                visibility = binding.headerTitle.getVisibility();
                if (visibility == VISIBLE) {
                    lastFocusedView = binding.viewingText;
                    binding.headerTitle.requestFocus();
                    return true;
                }
            } else if (binding.includeSort.getRoot().hasFocus() || binding.emptyLayout.hasFocus()) {
                binding.listContainer.requestFocus();
                return true;
            }
        }

        // Keys not consumed above go to the child grid for in-list navigation.
        if (null != metaListFragment) {
            return metaListFragment.dispatchKeyEvent(keyEvent);
        }
        return false;
    }
    /// endregion FragmentKeyDispatcher
}

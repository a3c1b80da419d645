/*
 * Base screen for a paged, sortable list: a RecyclerView grid fed by a MyListAdapter, with a sort
 * spinner, pull to refresh and an edit mode that selects items for deletion. Subclasses load data,
 * react to sort changes, delete items and supply the empty and footer views. This class calls
 * loadMore when the list is scrolled to its bottom, and subclasses hand pages back through
 * setItems or appendItems. listState is compared with the adapter's content item count to decide
 * which views show and whether another page is requested, with -1 meaning no state. Work on views
 * checks binding, which exists only between onCreateView and onDestroyView, while the adapter, the
 * cached items, the edit flag and the selected sort outlive the view.
 */
package jp.obnovio.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.DetailTabArrayAdapter;
import jp.obnovio.android.adapter.MyListAdapter;
import jp.obnovio.android.adapter.holder.MyListViewHolder;
import jp.obnovio.android.databinding.FragmentSortListBinding;
import jp.obnovio.android.eventbus.BottomControllerVisibleEvent;
import jp.obnovio.android.interfaces.PurchasedChangeListener;
import jp.obnovio.android.interfaces.ReselectListener;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Sort;
import jp.obnovio.android.ui.view.CustomGridLayoutManager;
import jp.obnovio.android.utils.MyListItemTouchHelper;
import jp.obnovio.android.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the adapter, swipe layout, reselect and purchase listener interfaces so that each of
 * those sources calls back into this fragment.
 */
public abstract class SortListFragment extends BaseFragment
        implements MyListAdapter.OnItemSelectedListener, MyListAdapter.OnEventItemSelectedListener,
        SwipeRefreshLayout.OnRefreshListener, ReselectListener, PurchasedChangeListener {

    /**
     * Null outside the view's lifetime, so every view-touching method returns early when it is
     * null.
     */
    protected FragmentSortListBinding binding;

    /**
     * Kept across view recreation, so setupSortSpinner can select the same entry again by matching
     * its key.
     */
    public Sort selectedSort;

    /**
     * Created once in setupRecyclerView and only detached in onDestroyView, so a recreated view
     * reuses it with its items.
     */
    protected MyListAdapter listAdapter;
    /**
     * Null until the first setItems or appendItems call, and again after resetList; setListState
     * only treats the list as showing content when this is non-empty.
     */
    protected List items;
    /**
     * Stores -1 for no state; any other value is compared with the adapter's content item count in
     * canLoadMore.
     */
    private int listState = -1;
    /**
     * Guards against requesting a second page while one is pending; setItems, appendItems and
     * stopRefreshing clear it.
     */
    private boolean loading = false;
    /**
     * Starts at 0, the undefined orientation, so the first configuration change that carries a
     * real orientation also clears the list.
     */
    private int orientation;
    /**
     * Survives view recreation and is reapplied through setEditing in onViewCreated.
     */
    private boolean editing;

    /**
     * Cleared while editing; read once when the swipe helper is attached and again on each swipe
     * check.
     */
    protected boolean dragEnabled = true;

    /**
     * Exists only between onStart and onStop; it is cleared and dropped on stop.
     */
    private CompositeDisposable disposables;

    /**
     * Called from the scroll listener with loading already set to true, so no further page is
     * requested until setItems, appendItems or stopRefreshing runs.
     */
    public abstract void loadMore();

    /**
     * Receives the holder and adapter position reported by the swipe helper.
     */
    protected abstract void onItemSwiped(final MyListViewHolder holder, int position);

    /**
     * Called only when the spinner moves to a different, in-range position, after selectedSort has
     * been updated.
     */
    public abstract void onSortChanged(Sort sort);

    /**
     * Decides whether the delete button is shown and whether rows can be swiped.
     */
    public abstract boolean canEdit();

    /**
     * Receives model ids joined by commas; one confirmed delete calls it up to twice, once for
     * non-store ids and once for store ids.
     */
    public abstract void deleteItems(String hashIds);

    /**
     * Lists without events have nothing to delete here.
     */
    public void deleteEvents(final List<String> eventUniqueIds) {
    }

    /**
     * May be called several times while one view is set up: once to test for null and again for
     * the view that is actually added.
     */
    public abstract View createEmptyView(final ViewGroup parent);

    /**
     * Called twice in onViewCreated; only the result of the second call is added to the overlay
     * frame.
     */
    public abstract View createFooterView(final ViewGroup parent);

    /**
     * Only Meta items open anything, and how they open depends on the parent fragment's type; any
     * other parent or item type does nothing.
     */
    @Override
    public void onItemClicked(BaseModel item, EventTrackingParams eventTrackingParams) {
        final Fragment parent = getParentFragment();
        if (parent instanceof PagerItemFragment) {
            if (item instanceof Meta) {
                ((PagerItemFragment) parent).fetchMetaAndShow((Meta) item);
            }
            return;
        }

        if (parent instanceof PagerItemChildFragment) {
            if (item instanceof Meta) {
                ((PagerItemChildFragment) getParentFragment()).openMeta((Meta) item);
            }
            return;
        }
    }

    /**
     * Hook for taps on the overlay frame; does nothing by default.
     */
    protected void onEmptyViewClicked() {
    }

    /**
     * The event's detail, shown in the pager that holds this list.
     */
    protected void showEventDetail(String uniqueId) {
        // Does nothing unless the parent is a PagerItemChildFragment.
        if (getParentFragment() instanceof PagerItemChildFragment) {
            ((PagerItemChildFragment) getParentFragment()).showFragment(EventFragment.newInstance(uniqueId));
        }
    }

    /**
     * Back to the home tab of the phone shell.
     */
    protected void openHome() {
        // Does nothing unless the host activity is a TopActivity.
        if (getActivity() instanceof jp.obnovio.android.ui.activity.TopActivity) {
            ((jp.obnovio.android.ui.activity.TopActivity) getActivity()).openHome();
        }
    }

    /**
     * Drops the loaded pages and loads the list again from its first page, as a pull to refresh does.
     */
    public void refreshList() {
        onRefresh();
    }

    @Override
    public void onEventItemClicked(Event item) {
        // Opens the detail by the event's unique id.
        showEventDetail(item.unique_id);
    }

    protected void onDeleteSelectedClicked(final View v) {
        // The selected metas are copied into a new list when the button is tapped, while the ids
        // are only collected if the user confirms.
        final List<Meta> metas = new ArrayList<>(listAdapter.getSelectedMetas());
        if (!metas.isEmpty()) {
            final StringBuilder otherIds = new StringBuilder();
            final StringBuilder storeIds = new StringBuilder();
            // When both metas and events are selected, two confirmation dialogs are shown, each
            // acting on its own kind of selection.
            showConfirmDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    for (final Meta item : metas) {
                        // Store metas and all other metas are deleted in separate calls, and metas
                        // with an empty model id are skipped; for example, a store meta s1 with
                        // others o1 and o2 gives deleteItems("o1,o2") followed by
                        // deleteItems("s1").
                        if (item.isStore() && !TextUtils.isEmpty(item.getModelId())) {
                            // The comma goes before every id after the first, so the string never
                            // starts or ends with one.
                            if (storeIds.length() != 0) {
                                storeIds.append(",");
                            }
                            storeIds.append(item.getModelId());
                        } else if (!TextUtils.isEmpty(item.getModelId())) {
                            if (otherIds.length() != 0) {
                                otherIds.append(",");
                            }
                            otherIds.append(item.getModelId());
                        }
                    }

                    if (!TextUtils.isEmpty(otherIds.toString())) {
                        deleteItems(otherIds.toString());
                    }
                    if (!TextUtils.isEmpty(storeIds.toString())) {
                        deleteItems(storeIds.toString());
                    }
                }
            });
        }

        if (!listAdapter.getSelectedEvents().isEmpty()) {
            final List<String> eventUniqueIds = new ArrayList<>();
            showConfirmDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Selected events are read from the adapter when the user confirms, not when
                    // the button was tapped.
                    for (final Event event : (List<Event>) listAdapter.getSelectedEvents()) {
                        eventUniqueIds.add(event.unique_id);
                    }
                    deleteEvents(eventUniqueIds);
                }
            });
        }
        // Runs right away, before either dialog is answered, and leaves the selections in the
        // adapter.
        setEditing(false);
    }

    protected void onStartEditingClicked(final View v) {
        setEditing(true);
    }

    /**
     * Only cancelling clears the selections; finishing a delete leaves them to the listAdapter.
     */
    protected void onCancelEditClicked(final View v) {
        setEditing(false);
        listAdapter.clearSelections();
    }

    private void goBack(final View v) {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Without a binding nothing changes, not even the stored flag. Editing swaps the sort footer
     * for the header, turns off pull to refresh and swiping, and makes the adapter's rows
     * selectable.
     */
    private void setEditing(boolean editing) {
        if (binding == null) {
            return;
        }
        this.editing = editing;

        dragEnabled = !editing;

        binding.sortFooter.setVisibility(editing ? View.GONE : View.VISIBLE);
        binding.swipeRefresh.setEnabled(!editing);
        binding.swipeRefresh.setRefreshing(false);
        binding.sortHeader.setVisibility(editing ? View.VISIBLE : View.GONE);
        listAdapter.setSelectable(editing);
    }

    /**
     * Empties the adapter and reports the removal of its old row count; the cached items and
     * listState are left as they are.
     */
    protected void refreshItems() {
        if (listAdapter == null) {
            return;
        }
        final int oldItemCount = listAdapter.getItemCount();
        listAdapter.clearItems();
        listAdapter.notifyItemRangeRemoved(0, oldItemCount);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Repeated notices with the same orientation keep the list; only a real change clears it.
        if (newConfig.orientation == orientation) {
            return;
        }
        orientation = newConfig.orientation;
        refreshItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment system adds the returned root.
        binding = FragmentSortListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration at the end of onViewCreated.
        DataManager.getInstance().removePurchasedChangeListener(this);

        if (binding != null) {
            // Detaching the adapter releases the old views, while the adapter itself is kept for
            // the next view.
            binding.sortList.setAdapter(null);
            binding.sortList.clearOnScrollListeners();
            binding = null;
        }
    }

    @Override
    public boolean canReselect() {
        if (binding != null) {
            binding.sortList.scrollToPosition(0);
            return true;
        }
        return false;
    }

    /**
     * Clearing the listAdapter and then detaching and reattaching it makes the list drop its current
     * views and lay out again from the empty listAdapter.
     */
    protected void resetList() {
        if (binding == null) {
            return;
        }
        // State -1 hides the list, the overlay and the progress views until new data or a new
        // state arrives.
        setListState(-1);
        items = null;
        if (listAdapter != null) {
            listAdapter.clearItems();
        }
        binding.sortList.setAdapter(null);
        binding.sortList.setAdapter(listAdapter);
    }

    /**
     * True once the listAdapter holds at least as many content items as the list state reports.
     */
    protected boolean canLoadMore() {
        // For example, a list state of 50 with 50 content items gives true and the scroll listener
        // stops asking for pages; with 30 items it gives false. A state of -1 always gives false.
        return getListState() != -1 && listAdapter != null && getListState() <= listAdapter.countContentItems();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so bus events reach this fragment only
        // while it is started.
        EventBus.getDefault().register(this);
        disposables = new CompositeDisposable();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        if (disposables != null) {
            disposables.clear();
            disposables = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomControllerVisibleChanged(final BottomControllerVisibleEvent event) {
        if (binding == null) {
            return;
        }
        // Bottom padding keeps the last rows clear of the bottom controllers whenever their
        // visibility changes.
        binding.sortList.setPadding(0, 0, 0, getBottomControllersHeight());
    }

    @Override
    public void onRefresh() {
        if (binding == null) {
            return;
        }
        // resetList hides the list through state -1; the next lines show it again, empty, with a
        // footer, and stop the refresh indicator.
        resetList();
        binding.sortList.setVisibility(View.VISIBLE);
        binding.overlayFrame.setVisibility(View.GONE);
        listAdapter.addFooter();
        stopRefreshing();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Read before setupRecyclerView creates the listAdapter, so this is true only the first time
        // this fragment instance builds its view. On later view recreation the kept listAdapter is
        // reused and only the stored list state is reapplied.
        boolean setupItemsView = listAdapter == null;
        super.onViewCreated(view, savedInstanceState);

        // When logged out and the subclass supplies an empty view, only that view is shown and the
        // rest of setup is skipped, including the purchase listener registration.
        if (!Utils.isLoggedIn() && createEmptyView(binding.contentFrame) != null) {
            showCustomEmptyView();
            return;
        }

        // A non-empty message turns on the toolbar with its text, a close button that acts as
        // back, and the cast button.
        final String emptyMessage = getEmptyMessage(requireContext());

        if (!TextUtils.isEmpty(emptyMessage)) {
            binding.toolbarContainer.setVisibility(View.VISIBLE);
            binding.emptyText.setText(emptyMessage);
            binding.closeIcon.setOnClickListener(v -> goBack(v));
            Utils.setupCastButton(getContext(), binding.castButton, ContextCompat.getColor(requireContext(), R.color.icon_default_color));
        }

        // Shows the list area in place of the custom empty view frame.
        binding.swipeRefresh.setVisibility(View.VISIBLE);
        binding.contentFrame.setVisibility(View.GONE);
        setupSortSpinner();
        setupRecyclerView();
        binding.swipeRefresh.setOnRefreshListener(this);

        // The footer view goes into the overlay frame, which setListState shows when there are no
        // items, and taps on it reach onEmptyViewClicked.
        if (createFooterView(binding.overlayFrame) != null) {
            binding.overlayFrame.addView(createFooterView(binding.overlayFrame));
            binding.overlayFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEmptyViewClicked();
                }
            });
        }

        // Reapplies an edit mode that was active before the view was recreated.
        setEditing(editing);
        binding.deleteButton.getRoot().setVisibility(canEdit() ? View.VISIBLE : View.GONE);
        // The delete button enters edit mode, the title text cancels it, and the complete button
        // deletes the selection.
        binding.deleteButton.getRoot().setOnClickListener(this::onStartEditingClicked);
        binding.titleText.setOnClickListener(this::onCancelEditClicked);
        binding.completeButton.getRoot().setOnClickListener(this::onDeleteSelectedClicked);

        // Checked only once here, so a view created while editing gets no swipe helper at all.
        if (dragEnabled) {
            // Constructed only for its effect on the list; the instance is not kept.
            new MyListItemTouchHelper(binding.sortList, new MyListItemTouchHelper.Listener() {
                @Override
                public void onItemAction(MyListViewHolder viewHolder, int position) {
                    onItemSwiped(viewHolder, position);
                }

                @Override
                public void onSwipeStateChanged(boolean active) {
                    // Pull to refresh is switched off while a swipe is in progress, so both
                    // gestures do not compete.
                    binding.swipeRefresh.setEnabled(!active);
                }
            }) {
                @Override
                protected boolean isSwipeEnabled() {
                    // Swiping needs both a subclass that allows editing and the view not being in
                    // edit mode.
                    if (!canEdit()) {
                        return false;
                    }
                    return dragEnabled;
                }
            };
        }

        if (setupItemsView) {
            showItemsView();
        } else {
            setListState(getListState());
        }

        DataManager.getInstance().addPurchasedChangeListener(this);
    }

    /**
     * Skipped while the pull to refresh indicator is showing; otherwise only the adapter's loading
     * indicator is started, and loadMore itself is not called here.
     */
    protected void loadMoreIfNeeded() {
        if (binding == null) {
            return;
        }
        if (binding.swipeRefresh.isRefreshing()) {
            return;
        }
        if (listAdapter != null) {
            listAdapter.startLoading();
        }
    }

    /**
     * Without a binding the state is not stored. With cached items and a positive state, the list
     * and progress show; a negative state hides all three; any other case, such as state 0 or no
     * items, shows the overlay frame.
     */
    protected void setListState(int state) {
        if (binding == null) {
            return;
        }
        this.listState = state;
        if (items != null && !items.isEmpty() && listState > 0) {
            binding.sortList.setVisibility(View.VISIBLE);
            binding.overlayFrame.setVisibility(View.GONE);
            binding.progressContainer.setVisibility(View.VISIBLE);
        } else if (listState < 0) {
            binding.sortList.setVisibility(View.GONE);
            binding.overlayFrame.setVisibility(View.GONE);
            binding.progressContainer.setVisibility(View.GONE);
        } else {
            binding.sortList.setVisibility(View.GONE);
            binding.overlayFrame.setVisibility(View.VISIBLE);
            binding.progressContainer.setVisibility(View.GONE);
        }
    }

    protected int getListState() {
        return listState;
    }

    private void setupRecyclerView() {
        if (binding == null) {
            return;
        }
        // The listeners are set only when the adapter is first created, since a kept adapter
        // already has them.
        if (listAdapter == null) {
            listAdapter = new MyListAdapter(getContext());
            listAdapter.setItemSelectedListener(this);
            listAdapter.setEventItemSelectedListener(this);
        }

        if (getSortType() == 3) {
            listAdapter.setViewMode(2);
        } else if (getSortType() == 4) {
            listAdapter.setViewMode(1);
        }


        // With 30 spans and every position spanning all 30, each item takes a full row.
        final GridLayoutManager layoutManager = new CustomGridLayoutManager(getContext(), 30);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 30;
            }
        });
        binding.sortList.setLayoutManager(layoutManager);
        binding.sortList.setAdapter(listAdapter);

        binding.sortList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list cannot scroll further down, which
                // is what triggers the next page.
                if (!recyclerView.canScrollVertically(1)) {
                    if (binding == null) {
                        return;
                    }

                    // The check and the request run in a posted task after the scroll callback
                    // returns, and are dropped if the activity is gone or finishing.
                    binding.sortList.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }

                            // Once the listAdapter holds everything the list state reports, only the
                            // loading indicator is stopped and no further page is requested.
                            if (canLoadMore()) {
                                stopRefreshing();
                                return;
                            }

                            // Only one page request is in flight at a time; the flag stays set
                            // until the page arrives or loading is stopped.
                            if (!loading) {
                                loading = true;
                                loadMore();
                            }
                        }
                    });
                }
            }
        });

        // Same bottom padding that onBottomControllerVisibleChanged applies later.
        binding.sortList.setPadding(0, 0, 0, getBottomControllersHeight());
    }

    /**
     * 1 = events, 2 = favorites, 3 = history, 4 = purchased, anything else uses the general sort
     * values. Type 3 switches the listAdapter to view mode 2, type 4 to view mode 1; other types keep
     * the listAdapter's mode.
     */
    protected int getSortType() {
        // The default of 0 selects the general sort values and leaves the adapter's view mode
        // unchanged.
        return 0;
    }

    /**
     * Replaces the cached list with the given items and resets the loading flag so the next
     * bottom-of-list scroll can request another page. Nothing is copied while the listAdapter is null.
     */
    protected void setItems(List items) {
        loading = false;
        // The cache becomes an empty list even when the adapter is null, so it is non-null from
        // the first call on.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        if (listAdapter != null) {
            this.items.clear();
            this.items.addAll(items);
            listAdapter.addItems(items, true);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds a page after the items already loaded, and lets the next scroll to the end ask for the
     * one after it.
     */
    protected void appendItems(List items) {
        loading = false;
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        if (listAdapter != null) {
            this.items.addAll(items);
            listAdapter.addItems(items, true);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the spinner from the configured sort values for this sort type and keeps selectedSort
     * in step with the user's choice.
     */
    private void setupSortSpinner() {
        if (binding == null) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        final DetailTabArrayAdapter spinnerAdapter = new DetailTabArrayAdapter(getContext(), R.layout.custom_spinner);
        spinnerAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown);

        final Config config = DataManager.getInstance().getConfig();
        List<Sort> sorts = null;
        // Sort type selects which configured sort values are offered.
        switch (getSortType()) {
            case 2:
                sorts = DataManager.getInstance().buildSorts(getContext(), config.favoriteSortValues);
                break;
            case 3:
                sorts = DataManager.getInstance().buildSorts(getContext(), config.historySortValues);
                break;
            case 4:
                sorts = DataManager.getInstance().buildSorts(getContext(), config.purchasedSortValues);
                break;
            case 1:
                sorts = DataManager.getInstance().buildSorts(getContext(), config.eventSortValues);
                break;
            default:
                sorts = DataManager.getInstance().buildSorts(getContext(), config.sortValues);
        }

        spinnerAdapter.clear();
        // Defaults to 0 when no sort is selected or its key is not offered; for example, keys a, b
        // and c with a selected key of b give 1.
        int selection = 0;
        for (int i = 0; i < sorts.size(); i++) {
            final Sort sort = sorts.get(i);
            spinnerAdapter.add(sort.name);
            if (selectedSort != null && sort.key.equals(selectedSort.key)) {
                selection = i;
            }
        }

        spinnerAdapter.setSelectedPosition(selection);
        // Only the first setup picks a sort; if the kept sort's key is missing from the list,
        // selectedSort stays as it was while the spinner shows position 0.
        if (selectedSort == null) {
            selectedSort = sorts.get(selection);
        }

        binding.sortSpinner.setAdapter(spinnerAdapter);
        // The spinner may report this initial selection to the listener, which the position check
        // below ignores.
        binding.sortSpinner.setSelection(selection);

        final List<Sort> finalSorts = sorts;
        binding.sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the entry that is already selected does not reload the list.
                if (position == spinnerAdapter.getSelectedPosition()) {
                    return ;
                }
                // Positions past the end of the sort list are ignored.
                if (finalSorts.size() - 1 < position) {
                    return;
                }
                spinnerAdapter.setSelectedPosition(position);
                selectedSort = finalSorts.get(position);
                onSortChanged(selectedSort);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Returns the number of the next page to load; for example, 80 content items give 80 / 40 + 1
     * = 3, 79 give 2, and no cached items give 1.
     */
    protected int getPageCount() {
        if (items == null || items.isEmpty()) {
            return 1;
        }

        return listAdapter.countContentItems() / 40 + 1;
    }

    /**
     * Used for a view built for the first time: shows the list with a footer and starts the
     * adapter's loading indicator.
     */
    protected void showItemsView() {
        if (listAdapter == null) {
            return;
        }

        if (binding == null) {
            return;
        }

        binding.sortList.setVisibility(View.VISIBLE);
        binding.overlayFrame.setVisibility(View.GONE);
        listAdapter.addFooter();
        loadMoreIfNeeded();
    }

    /**
     * 選択したかのチェック状態が変更された時に呼び出されます.
     *
     * @param selected 選択したかどうか
     */
    @Override
    public void onMetaSelectionChanged(boolean selected, Meta item) {
        listAdapter.updateMetaSelection(selected, item);
    }

    /**
     * Hands the selection change for an event to the adapter, as the meta variant does.
     */
    @Override
    public void onEventSelectionChanged(boolean selected, Event item) {
        listAdapter.updateEventSelection(selected, item);
    }

    /**
     * Redraws the currently visible items.
     */
    @Override
    public void onPurchaseChanged() {
        if (binding.sortList.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) binding.sortList.getLayoutManager();

            if (layoutManager == null) {
                return;
            }

            final int firstVisible = layoutManager.findFirstVisibleItemPosition();
            final int lastVisible = layoutManager.findLastVisibleItemPosition();
            // For example, first 3 and last 8 redraw 6 items; a first position of -1, meaning
            // nothing is laid out, redraws nothing.
            if (firstVisible >= 0) {
                listAdapter.notifyItemRangeChanged(firstVisible, lastVisible - firstVisible + 1);
            }
        }
    }

    /**
     * Clears the page request flag and hides both the adapter's loading indicator and the pull to
     * refresh indicator.
     */
    protected void stopRefreshing() {
        if (binding == null) {
            return;
        }
        loading = false;
        if (listAdapter != null) {
            listAdapter.stopLoading();
        }
        if (binding.swipeRefresh.isRefreshing()) {
            binding.swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * A null or empty message keeps the toolbar hidden in onViewCreated.
     */
    protected String getEmptyMessage(Context context) {
        return null;
    }

    /**
     * Used as the message of the delete confirmation dialog; empty by default.
     */
    protected String getDialogTitle() {
        return "";
    }

    /**
     * Only the yes button runs the listener; cancel just closes the dialog. Without a context
     * nothing is shown and nothing is deleted.
     */
    private void showConfirmDialog(final DialogInterface.OnClickListener listener) {
        if (getContext() == null) {
            return;
        }
        new AlertDialog.Builder(getContext())
                .setMessage(getDialogTitle())
                .setPositiveButton(R.string.yes, listener)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Shows only the content frame, hiding the list, the overlay, the progress views and the
     * refresh layout.
     */
    private void showCustomEmptyView() {
        if (binding == null) {
            return;
        }
        binding.contentFrame.setVisibility(View.VISIBLE);
        binding.progressContainer.setVisibility(View.GONE);
        binding.swipeRefresh.setVisibility(View.GONE);
        binding.sortList.setVisibility(View.GONE);
        binding.overlayFrame.setVisibility(View.GONE);

        // createEmptyView is called again here, and that second result is the view that gets
        // added.
        if (createEmptyView(binding.contentFrame) != null) {
            binding.contentFrame.addView(createEmptyView(binding.contentFrame));
        }
    }
}

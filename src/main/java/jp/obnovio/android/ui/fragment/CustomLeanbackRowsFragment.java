/*
 * Shows palettes as horizontal rows of cards in a leanback rows list. updatePalette either appends
 * a new ListRow whose header carries the palette id, or rebuilds the cards of the existing row
 * with that id. A card selected through the card presenter goes to selectCard, which marks the
 * card's row in the presenter selector and remembers the card, while grid item selection can call
 * loadPageIfNeeded on a row's inner card adapter. Adding or updating rows reports the ListRow
 * count to a parent fragment that implements CanvasListener. onCreate builds the presenters and
 * the row adapter and onDestroy releases them, so methods using rowAdapter or presenterSelector
 * rely on running between the two.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowView;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.adapter.CanvasCardItemListAdapter;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PaletteUtils;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.CanvasCardItem;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.model.ViewAllMeta;
import jp.obnovio.android.ui.presenter.CanvasCardPresenter;
import jp.obnovio.android.ui.presenter.CanvasListRowHeaderItem;
import jp.obnovio.android.ui.presenter.CanvasListRowHeaderPresenter;
import jp.obnovio.android.ui.presenter.CustomPresenterSelector;
import jp.obnovio.android.ui.presenter.OnListRowEventListener;

public class CustomLeanbackRowsFragment extends CanvasFragmentBase {
    private static final String TAG = CustomLeanbackRowsFragment.class.getSimpleName();
    /**
     * Built in onCreate with the parent fragment as row event listener; cleared of its fragment in
     * onStop and released and nulled in onDestroy.
     */
    private CustomPresenterSelector presenterSelector;
    private ArrayObjectAdapter rowAdapter;
    private CanvasCardPresenter cardPresenter;
    /**
     * Last card passed to selectCard; onBackPressed and onResume read it.
     */
    private Object selectedItem;
    private boolean restoreOnResume = false;

    /**
     * Returns early without a Context because the header's display name needs one. Cards come from
     * PaletteUtils.buildCards with the new row's id, so each card can later be matched to its row
     * through getRowId.
     */
    private void addRow(Palette palette) {
        final Context context = getContext();
        if (context == null) return;
        int count = PaletteUtils.countItems(palette, true);
        CanvasListRowHeaderItem header = new CanvasListRowHeaderItem(
                palette.palette_id,
                palette.schema_id,
                palette.getDisplayName(context, DataManager.getInstance().isPreferenceEnabled()),
                count);
        CanvasCardItemListAdapter cardItemListAdapter = new CanvasCardItemListAdapter(cardPresenter);
        ListRow paletteRow = new ListRow(header, cardItemListAdapter);
        // The ListRow is built first because its id must go into every card; selectCard and
        // findRowHeaderViewHolder compare against it.
        List<CanvasCardItem> cards = PaletteUtils.buildCards(palette, paletteRow.getId(), 1f);
        ArrayObjectAdapter innerAdapter = (ArrayObjectAdapter) paletteRow.getAdapter();
        innerAdapter.clear();
        innerAdapter.addAll(0, cards);
        innerAdapter.notifyArrayItemRangeChanged(0, cards.size());
        rowAdapter.add(paletteRow);
        notifyRowCount();
    }

    /**
     * Rows match on the header id, which holds the palette id, not on the ListRow id that cards
     * carry; entries that are not ListRow are skipped.
     */
    private boolean hasRowFor(Palette palette) {
        boolean exists = false;
        Object item;
        for (int i = 0; i < rowAdapter.unmodifiableList().size(); i++) {
            item = rowAdapter.unmodifiableList().get(i);
            if (item instanceof ListRow) {
                ListRow row = (ListRow) item;
                if (row.getHeaderItem().getId() == palette.palette_id) {
                    exists = true;
                    break;
                }
            }
        }
        return exists;
    }

    /**
     * Positions step by two per published object, passing the pairs (0,1), (2,3), (4,5) for three
     * objects; the optional view-all card then gets (6,6) and a ViewAllMeta built with 20.
     */
    @NonNull
    private List<CanvasCardItem> buildCards(@NonNull Palette palette,
                                            long rowId,
                                            boolean includeViewAll) {
        List<CanvasCardItem> cards = new ArrayList<>();
        int startIndex = 0;
        for (BaseModel item : palette.published_objects) {
            cards.add(new CanvasCardItem(palette, rowId, item, startIndex, startIndex + 1, 1f));
            startIndex = startIndex + 2;
        }
        if (includeViewAll) {
            cards.add(new CanvasCardItem(palette, rowId, new ViewAllMeta(palette, 20),
                    startIndex, startIndex, 1f));
        }
        return cards;
    }

    /**
     * Matches the card's row id against each ListRow id and returns that row's header view holder;
     * returns null when no row matches, and callers pass the null on as is.
     */
    private CanvasListRowHeaderPresenter.HeaderViewHolder findRowHeaderViewHolder(@NonNull CanvasCardItem cardItem) {
        Object item;
        for (int i = 0; i < rowAdapter.size(); i++) {
            item = rowAdapter.get(i);
            if (item instanceof ListRow) {
                if (cardItem.getRowId() == ((ListRow) item).getId()){
                    return findHeaderViewHolder(i);
                }
            }
        }
        return null;
    }

    /**
     * The item is re-bound only when setItemSelected returns true, and only while the row's
     * RecyclerView is idle and not computing a layout, because RecyclerView throws on adapter
     * notifications during a layout pass; during a scroll the re-bind is skipped.
     */
    private void loadPageIfNeeded(ListRowView gridHolder,
                                  @NonNull ListRow row,
                                  int index) {
        CanvasCardItemListAdapter adapter =  (CanvasCardItemListAdapter) row.getAdapter();
        if (adapter.setItemSelected(index, false)) {
            RecyclerView gridView = gridHolder.getGridView();
            if (!gridView.isComputingLayout() && gridView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                adapter.notifyArrayItemRangeChanged(index, 1);
            }
        }
    }

    public void refresh() {
        refreshSelectedItem();
    }

    /**
     * Keyed by palette id, so repeated calls for one palette update a single row, and either path
     * reports the row count to the parent.
     */
    public void updatePalette(@NonNull Palette palette) {
        if (hasRowFor(palette)) {
            updateRow(palette);
        } else {
            addRow(palette);
        }
    }

    /**
     * Marks only the first row whose id matches; selectedItem and the canvas click notification
     * are set even when no row matches.
     */
    private void selectCard(@NonNull CanvasCardItem item) {
        Object obj;
        for (int i = 0; i < rowAdapter.size(); i++) {
            obj = rowAdapter.get(i);
            if (obj instanceof ListRow) {
                if (item.getRowId() == ((ListRow) obj).getId()){
                    presenterSelector.selectItem(i, item, findHeaderViewHolder(i));
                    break;
                }
            }
        }
        selectedItem = item;
        notifyCanvasClick(item);
    }

    private void onListRowSelected(ListRow row,
                                   int rowIndex,
                                   RowPresenter.ViewHolder vh,
                                   @NonNull CanvasCardItem cardItem) {
        Log.debug(TAG, "onListRowSelected : rowIndex=" +
                rowIndex + ", item=" + cardItem);
        // Only slot 0 cards trigger loading, at the index just before them, and only when that
        // index is above 0. Example: a card at index 5 loads at 4; a card at index 1 or 0 loads
        // nothing.
        if (cardItem.getSlot() == 0) {
            int index = cardItem.getIndex() - 1;
            if (index > 0) {
                loadPageIfNeeded((ListRowView) vh.view, row, index);
            }
        }
    }

    private void refreshSelectedItem() {
        CanvasCardItem item = presenterSelector.getSelectedItem();
        // With no selection in the presenter selector, neither the header indicator nor the canvas
        // is refreshed.
        if (item == null) return;
        presenterSelector.hideHeaderIndicator(findRowHeaderViewHolder(item));
        notifyCanvasRefresh();
    }

    private void onItemSelected(Presenter.ViewHolder itemViewHolder,
                                Object item,
                                RowPresenter.ViewHolder cardViewHolder,
                                Object listRow) {
        Log.debug(TAG, "onItemSelected : " + item);
        int rowIndex;
        if (item instanceof CanvasCardItem) {
            // indexOf gives -1 when the row is not in this fragment's adapter, and the event is
            // then ignored.
            rowIndex = rowAdapter.indexOf(listRow);
            if (rowIndex >= 0) {
                onListRowSelected((ListRow) listRow,
                        rowIndex, cardViewHolder, (CanvasCardItem) item);
            }
        }
    }

    private void onItemClicked(Presenter.ViewHolder itemViewHolder,
                               Object item,
                               RowPresenter.ViewHolder rowViewHolder,
                               Object row) {
        Log.debug(TAG, "onItemClicked : " + item);
        handleItemClick(item);
    }

    public static CustomLeanbackRowsFragment newInstance() {
        return new CustomLeanbackRowsFragment();
    }

    /**
     * Counts only ListRow entries, and the parent is told only if it implements CanvasListener.
     */
    private void notifyRowCount() {
        int rowCount = 0;
        for (Object row : rowAdapter.unmodifiableList()) {
            if (row instanceof ListRow) rowCount++;
        }
        Fragment parent = getParentFragment();
        if (parent instanceof CanvasListener) {
            ((CanvasListener) parent).onCanvasPageChanged(rowCount);
        }
    }

    private void removeRow(int position) {
        // Positions outside 0 to size minus 1 are ignored; otherwise the row at that position is
        // re-bound.
        if (position < 0 || position > rowAdapter.unmodifiableList().size() - 1) return;
        rowAdapter.notifyArrayItemRangeChanged(position, 1);
    }

    private void handleItemClick(@Nullable Object item) {
        if (item == null) return;
        notifyCanvasSelected(item);
    }

    /**
     * Every ListRow is re-bound, not only the matching one; only the row whose header id equals
     * the palette id has its cards rebuilt, with a view-all card appended.
     */
    private void updateRow(@NonNull Palette palette) {
        Object row;
        for (int i = 0; i < rowAdapter.unmodifiableList().size(); i++) {
            row = rowAdapter.unmodifiableList().get(i);
            if (row instanceof ListRow) {
                ListRow listRow = (ListRow) row;
                if (listRow.getHeaderItem().getId() == palette.palette_id) {
                    ArrayObjectAdapter rowsAdapter = (ArrayObjectAdapter) listRow.getAdapter();
                    List<CanvasCardItem> cards = buildCards(palette, listRow.getId(), true);
                    rowsAdapter.clear();
                    rowsAdapter.addAll(0, cards);
                    rowsAdapter.notifyArrayItemRangeChanged(0, palette.published_objects.size());
                }
                // Force row refresh
                rowAdapter.notifyArrayItemRangeChanged(i, 1);
            }
        }
        notifyRowCount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.debug(TAG, "onCreate");
        // The parent fragment must implement OnListRowEventListener or this cast throws
        // ClassCastException; with no parent, null is passed on.
        OnListRowEventListener listener = (OnListRowEventListener) getParentFragment();
        presenterSelector = new CustomPresenterSelector(this, false, listener, null);
        rowAdapter = new ArrayObjectAdapter(presenterSelector);
        cardPresenter = new CanvasCardPresenter();
        cardPresenter.setOnItemSelectListener(item -> selectCard(item));
        setAdapter(rowAdapter);
        setOnItemViewSelectedListener((holder, item, cardViewHolder, row) -> onItemSelected(holder, item, cardViewHolder, row));
        setOnItemViewClickedListener((holder, item, cardViewHolder, row) -> onItemClicked(holder, item, cardViewHolder, row));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenterSelector != null) {
            presenterSelector.release();
            presenterSelector = null;
        }
        if (rowAdapter != null) {
            rowAdapter.clear();
            rowAdapter = null;
        }
        if (cardPresenter != null) {
            // The callback lambda captures this fragment, so it is cleared before the presenter is
            // dropped.
            cardPresenter.setOnItemSelectListener(null);
            cardPresenter = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.debug(TAG, "onResume");
        // When restoring with a remembered item, the item is sent again as a long click and the
        // flag stays set; in every other case the flag is cleared.
        if (restoreOnResume) {
            if (selectedItem != null) {
                notifyCanvasLongClick(selectedItem);
                return;
            }
        }
        restoreOnResume = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Relies on presenterSelector still being set, which holds because onStop runs before
        // onDestroy nulls it.
        presenterSelector.clearFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gives the rows grid focus as soon as the view exists, and the parent gets the current
        // row count.
        getVerticalGridView().requestFocus();
        notifyRowCount();
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only when the remembered item is a CanvasCardItem that is not first;
        // then the currently selected row position is re-bound and true is returned, otherwise
        // back is left to the caller.
        if (selectedItem == null) return false;
        if (selectedItem instanceof CanvasCardItem
                && !((CanvasCardItem) selectedItem).isFirst()) {
            removeRow(getSelectedPosition());
            return true;
        }
        return false;
    }
}

/*
 * Lays out card rows without focus zoom and pins each row's grid to its low edge. It tracks the
 * card last reported through onItemSelected and compares each new selection with the previous one.
 * This tells the OnListRowEventListener whether the row and the slide changed. A left D-pad press
 * on the card in slot 0 moves focus out of the grid to the main menu of a
 * GlobalNavigationActivity. release and clearFragment drop the fragment, and this stops the
 * left-key escape.
 */
package jp.obnovio.android.ui.presenter;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ListRowView;
import androidx.leanback.widget.RowPresenter;

import jp.obnovio.android.R;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.model.CanvasCardItem;
import jp.obnovio.android.ui.activity.GlobalNavigationActivity;

/**
 * CanvasRow の Presenter
 * 設定したfragment, listener が release したい場合 release() が必要
 */
public class CanvasListRowPresenter extends ListRowPresenter {

    private static final String TAG = CanvasListRowPresenter.class.getSimpleName();

    public CanvasListRowPresenter(@NonNull final Fragment fragment, @NonNull final OnListRowEventListener listener) {
        // A zoom factor of 0 turns off the focus zoom on cards.
        super(0);
        this.fragment = fragment;
        this.listener = listener;
    }

    /**
     * Returns null when the fragment is gone or is not hosted by a GlobalNavigationActivity.
     * Otherwise it returns the menu's focus view, falling back to the menu view itself.
     */
    private View findFocusTargetView() {
        if (fragment == null) {
            return null;
        }

        final FragmentActivity activity;
        if ((activity = fragment.getActivity()) instanceof GlobalNavigationActivity) {
            final GlobalNavigationActivity nav = (GlobalNavigationActivity) activity;
            return nav.getMainMenuFocusView() != null
                    ? nav.getMainMenuFocusView() : nav.getMainMenuView();
        }
        return null;
    }

    private boolean handleLeftKey(KeyEvent event) {
        // Only key-down is handled, so the matching key-up passes through to the grid.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            return focusHeaderIfFirst();
        }
        return false;
    }

    private boolean focusHeaderIfFirst() {
        // Only slot 0 escapes left. On other slots, or before any selection, the grid handles the
        // key itself.
        if (selectedItem == null || selectedItem.getSlot() != 0) {
            return false;
        }
        final View menu = findFocusTargetView();
        if (menu != null) {
            menu.requestFocus();
            // Returning true consumes the key, so the grid does not also act on it.
            return true;
        }
        return false;
    }

    public CanvasCardItem getSelectedItem() {
        return selectedItem;
    }

    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        RowPresenter.ViewHolder vh = super.createRowViewHolder(parent);
        if (vh.view instanceof ListRowView) {
            BaseGridView grid = ((ListRowView) vh.view).getGridView();
            // Low-edge alignment with a 0 percent window offset plus a fixed pixel offset, and
            // item alignment at 0 percent, line up the focused card's start edge at that offset
            // from the grid's start.
            grid.setWindowAlignment(BaseGridView.WINDOW_ALIGN_LOW_EDGE);
            grid.setWindowAlignmentOffsetPercent(0);
            grid.setWindowAlignmentOffset(
                    parent.getContext().getResources().getDimensionPixelSize(R.dimen.b));
            grid.setItemAlignmentOffsetPercent(0);
            // The intercept sees the left press before the grid handles it, so handleLeftKey can
            // claim it first.
            grid.setOnKeyInterceptListener(this::handleLeftKey);
        }
        return vh;
    }

    /**
     * Unlike clearFragment, this also drops the listener, so later onItemSelected calls update
     * selectedItem but report nothing.
     */
    public void release() {
        this.fragment = null;
        this.listener = null;
    }

    public void onItemSelected(int rowIndex, CanvasCardItem item) {
        Log.error(TAG, "onItemSelected:rowIndex=" + rowIndex + ", item=" + item);
        // The first selection counts as a change of both row and slide. Example: moving from index
        // 2 to index 3 within the same row id gives changedHeader false and changedSlide true.
        boolean changedHeader = selectedItem == null ? true : selectedItem.getRowId() != item.getRowId();
        boolean changedSlide = selectedItem == null ? true : selectedItem.getIndex() != item.getIndex();
        selectedItem = item;

        if (listener != null) {
            listener.onRowEvent(rowIndex, changedHeader, changedSlide);
        }
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }


    /**
     * The listener is kept, so events still flow while the left-key escape is off.
     */
    public void clearFragment() {
        this.fragment = null;
    }

    /**
     * 親Fragment
     */
    private Fragment fragment;
    /**
     * 親Fragmentに設定するリスナ
     */
    private OnListRowEventListener listener;

    /**
     * The last card reported through onItemSelected; it is null until then.
     */
    private CanvasCardItem selectedItem;
}

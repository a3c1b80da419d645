/*
 * Base for leanback row lists of canvases that passes selections, clicks, long clicks and refresh
 * requests from its rows to the direct parent fragment when that parent implements CanvasListener.
 * With any other parent these events are dropped, except clicks under a PagerItemChildFragment,
 * which open the clicked Meta there. It also finds the header holder of a row drawn by the canvas
 * header presenter, and by default it consumes no key events.
 */
package jp.obnovio.android.ui.fragment;

import jp.obnovio.android.model.CanvasCardItem;
import jp.obnovio.android.model.Meta;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.RowHeaderPresenter;
import androidx.leanback.widget.RowPresenter;

import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.ui.presenter.CanvasListRowHeaderPresenter;

public abstract class CanvasFragmentBase extends RowsSupportFragment implements FragmentKeyDispatcher, FragmentBackPressedDelegator {

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning false leaves every key to normal handling; subclasses override this to take
        // keys.
        return false;
    }

    protected CanvasListRowHeaderPresenter.HeaderViewHolder findHeaderViewHolder(int position) {
        // null for a row that has no bound view holder, for example a row off screen.
        RowPresenter.ViewHolder rowVh = getRowViewHolder(position);

        if (rowVh != null) {
            RowHeaderPresenter.ViewHolder headerVh = rowVh.getHeaderViewHolder();

            // A header made by any other presenter gives null.
            if (headerVh instanceof CanvasListRowHeaderPresenter.HeaderViewHolder) {
                return (CanvasListRowHeaderPresenter.HeaderViewHolder) headerVh;
            }
        }

        return null;
    }

    protected void notifyCanvasSelected(Object item) {
        Fragment parent = getParentFragment();

        if (parent instanceof CanvasListener) {
            ((CanvasListener)parent).onCanvasSelected(item);
        }
    }

    /**
     * The TV home handles the click; on the phone the page that holds the canvas opens the title.
     */
    protected void notifyCanvasClick(Object item) {
        Fragment parent = getParentFragment();

        if (parent instanceof CanvasListener) {
            ((CanvasListener)parent).onCanvasClick(item);
        } else if (parent instanceof PagerItemChildFragment) {
            // Example: a CanvasCardItem wrapping a Meta opens that Meta, and a bare Meta opens
            // itself; any other item opens nothing.
            Object clicked = item instanceof CanvasCardItem ? ((CanvasCardItem) item).getItem() : item;
            if (clicked instanceof Meta) {
                ((PagerItemChildFragment) parent).openMeta((Meta) clicked);
            }
        }
    }

    protected void notifyCanvasLongClick(Object item) {
        Fragment parent = getParentFragment();

        if (parent instanceof CanvasListener) {
            ((CanvasListener)parent).onCanvasLongClick(item);
        }
    }

    protected void notifyCanvasRefresh() {
        Fragment parent = getParentFragment();

        if (parent instanceof CanvasListener) {
            ((CanvasListener)parent).onCanvasRefresh();
        }
    }
}

/*
 * Chooses the presenter for each row of a Leanback rows adapter. Masthead items go to an optional
 * MastheadPresenter and ListRows go to one shared CanvasListRowPresenter. The selector also
 * forwards selection, indicator, fragment and release calls to those presenters, so callers hold
 * only the selector. The masthead presenter exists only when layoutMasthead is true, and every
 * later use checks it for null.
 */
package jp.obnovio.android.ui.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import jp.obnovio.android.model.CanvasCardItem;
import jp.obnovio.android.model.MastheadEmptyItem;
import jp.obnovio.android.model.MastheadItem;

public class CustomPresenterSelector extends PresenterSelector {
    private final CanvasListRowPresenter listRowPresenter;
    /** MastheadがないときはNull */
    private final MastheadPresenter mastheadPresenter;
    /**
     * The fixed set returned by getPresenters. It has two entries with a masthead and one without.
     */
    private final Presenter[] presenters;

    /** layoutMasthead でMastheadを含むか指定 */
    public CustomPresenterSelector(@NonNull final Fragment fragment, boolean layoutMasthead, @NonNull final OnListRowEventListener listener, @Nullable final MastheadPresenter.Listener mastheadListener) {
        if (layoutMasthead) {
            final FragmentManager fragmentManager = fragment.getChildFragmentManager();
            mastheadPresenter = new MastheadPresenter(fragmentManager, mastheadListener);
            listRowPresenter = createListRowPresenter(fragment, listener);
            presenters = new Presenter[] {
                    mastheadPresenter,
                    listRowPresenter
            };
        } else {
            mastheadPresenter = null;
            listRowPresenter = createListRowPresenter(fragment, listener);
            presenters = new Presenter[] {
                    listRowPresenter
            };
        }
    }

    private CanvasListRowPresenter createListRowPresenter(@NonNull final Fragment fragment, @NonNull final OnListRowEventListener listener) {
        final CanvasListRowPresenter presenter = new CanvasListRowPresenter(fragment, listener);
        // Each list row presenter built here has shadows turned off and the custom header
        // presenter installed.
        presenter.setShadowEnabled(false);
        presenter.setHeaderPresenter(new CanvasListRowHeaderPresenter());
        return presenter;
    }

    @Override
    public Presenter getPresenter(Object item) {
        // Returns null for masthead items when layoutMasthead was false, and for any item that is
        // neither a masthead item nor a ListRow.
        if (item instanceof MastheadItem || item instanceof MastheadEmptyItem) {
            return mastheadPresenter;
        } else if (item instanceof ListRow) {
            return listRowPresenter;
        } else {
            return null;
        }
    }

    @Override
    public Presenter[] getPresenters() {
        return presenters;
    }

    public CanvasCardItem getSelectedItem() {
        return listRowPresenter.getSelectedItem();
    }

    public void release() {
        if (mastheadPresenter != null) {
            mastheadPresenter.release();
        }
        listRowPresenter.release();
    }

    public void selectItem(int rowIndex, final CanvasCardItem item, final CanvasListRowHeaderPresenter.HeaderViewHolder headerViewHolder) {
        // The header indicator moves only for a card that differs from the current selection, and
        // only when a header holder is given. The row presenter is told in every case, so the
        // change flags are still computed. equals is called on item, so item must not be null.
        if (!item.equals(getSelectedItem()) && headerViewHolder != null) {
            headerViewHolder.updateSelectedItem(item);
        }

        listRowPresenter.onItemSelected(rowIndex, item);
    }

    public void hideHeaderIndicator(final CanvasListRowHeaderPresenter.HeaderViewHolder headerViewHolder) {
        // Before any card has been selected, the indicator is left as it is.
        if (getSelectedItem() == null) {
            return;
        }
        if (headerViewHolder != null) {
            headerViewHolder.hideIndicator();
        }
    }

    /**
     * 親Fragmentを設定
     */
    public void setFragment(Fragment fragment) {
        // The masthead preview is refreshed first, then the row presenter takes the new fragment
        // for its left-key escape.
        if (mastheadPresenter != null) {
            mastheadPresenter.refreshPreviewFragment();
        }
        listRowPresenter.setFragment(fragment);
    }

    /**
     * 親Fragmentを削除
     */
    public void clearFragment() {
        // Mirrors setFragment: the masthead preview is detached, then the row presenter's fragment
        // is cleared, which stops its left-key escape.
        if (mastheadPresenter != null) {
            mastheadPresenter.detachPreviewFragment();
        }
        listRowPresenter.clearFragment();
    }
}

/*
 * Turns item selections from a SelectableLayout into Listener calls tagged with the view id given
 * at construction.
 */
package jp.obnovio.android.generated.callback;

import jp.obnovio.android.ui.view.select.SelectableLayout;
import jp.obnovio.android.ui.view.select.item.SelectableItem;

public final class OnItemSelectedListener implements SelectableLayout.OnItemSelectedListener {
    final Listener listener;
    final int viewId;
    public interface Listener {
        void notifyItemSelected(int viewId, SelectableItem selectableItem);
    }
    public OnItemSelectedListener(Listener listener, int viewId) {
        this.listener = listener;
        this.viewId = viewId;
    }

    @Override
    public void onItemSelected(SelectableItem selectableItem) {
        // The selected item is passed on as received, with no filtering of repeated or null
        // selections.
        listener.notifyItemSelected(this.viewId, selectableItem);
    }
}

/*
 * Forwards search actions from SearchWordInputView to a Listener, adding a fixed view id.
 */
package jp.obnovio.android.generated.callback;

import jp.obnovio.android.feature.search.keyword.SearchWordInputView;

public final class OnSearchActionListener implements SearchWordInputView.OnSearchActionListener {
    final Listener listener;
    final int viewId;
    public interface Listener {
        boolean notifySearchAction(int viewId);
    }
    public OnSearchActionListener(Listener listener, int viewId) {
        this.listener = listener;
        this.viewId = viewId;
    }

    @Override
    public boolean onSearchAction() {
        // The Listener's boolean is returned unchanged, so it alone decides the action's result.
        return listener.notifySearchAction(this.viewId);
    }
}

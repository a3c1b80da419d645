/*
 * Passes each search word change from SearchWordInputView to a Listener, tagged with the view id
 * it was built with.
 */
package jp.obnovio.android.generated.callback;

import jp.obnovio.android.feature.search.keyword.SearchWordInputView;

public final class OnSearchWordChangedListener implements SearchWordInputView.OnSearchWordChangedListener {
    final Listener listener;
    final int viewId;
    public interface Listener {
        void notifySearchWordChanged(int viewId, String str);
    }
    public OnSearchWordChangedListener(Listener listener, int viewId) {
        this.listener = listener;
        this.viewId = viewId;
    }

    @Override
    public void onSearchWordChanged(String str) {
        // The word is forwarded as given; empty or null strings are not filtered out.
        listener.notifySearchWordChanged(this.viewId, str);
    }
}

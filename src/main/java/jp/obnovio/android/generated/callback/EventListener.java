/*
 * Forwards store tutorial view events to a shared Listener, adding the view id fixed at
 * construction so one Listener can tell several sources apart.
 */
package jp.obnovio.android.generated.callback;

import jp.obnovio.android.ui.view.tutorial.StoreTutorialView;

public final class EventListener implements StoreTutorialView.EventListener {
    final Listener listener;
    final int viewId;
    public interface Listener {
        void notifyEvent(int viewId, StoreTutorialView.Event event);
    }
    public EventListener(Listener listener, int viewId) {
        this.listener = listener;
        this.viewId = viewId;
    }

    @Override
    public void onEvent(StoreTutorialView.Event event) {
        listener.notifyEvent(this.viewId, event);
    }
}

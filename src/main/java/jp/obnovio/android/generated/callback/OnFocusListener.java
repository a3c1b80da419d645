/*
 * Implements the app's own OnFocusListener and passes each onFocus call to a shared Listener,
 * tagged with the targetId given at construction.
 */
package jp.obnovio.android.generated.callback;

public final class OnFocusListener implements jp.obnovio.android.common.OnFocusListener{
    final Listener listener; final int targetId;

    public OnFocusListener(Listener listener, int targetId) {
        this.listener = listener; this.targetId = targetId;
    }

    @Override public void onFocus() {
        listener.handleFocus(targetId);
    }
    public interface Listener { public void handleFocus(int targetId); }
}

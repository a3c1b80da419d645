/*
 * Forwards each focus change from a view to the shared Listener along with the targetId fixed at
 * construction, so a single handleFocusChange method can tell the views it serves apart.
 */
package jp.obnovio.android.generated.callback;

public final class OnFocusChangeListener implements android.view.View.OnFocusChangeListener{
    final Listener listener; final int targetId;

    public OnFocusChangeListener(Listener listener, int targetId) {
        this.listener = listener; this.targetId = targetId;
    }

    @Override public void onFocusChange(android.view.View view, boolean hasFocus) {
        listener.handleFocusChange(targetId, view, hasFocus);
    }
    public interface Listener { public void handleFocusChange(int targetId, android.view.View view, boolean hasFocus); }
}

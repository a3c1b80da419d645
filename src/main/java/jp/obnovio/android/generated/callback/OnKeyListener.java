/*
 * Bridges View.OnKeyListener to a shared Listener, adding the fixed targetId to each key callback.
 * The Listener's boolean result is returned unchanged as the consumed flag from onKey.
 */
package jp.obnovio.android.generated.callback;

public final class OnKeyListener implements android.view.View.OnKeyListener{
    final Listener listener; final int targetId;

    public OnKeyListener(Listener listener, int targetId) {
        this.listener = listener; this.targetId = targetId;
    }

    @Override public boolean onKey(android.view.View view, int keyCode, android.view.KeyEvent event) {
        return listener.handleKey(targetId, view, keyCode, event);
    }
    public interface Listener { public boolean handleKey(int targetId, android.view.View view, int keyCode, android.view.KeyEvent event); }
}

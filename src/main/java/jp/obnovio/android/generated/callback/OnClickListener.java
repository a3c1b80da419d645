/*
 * Adapts View.OnClickListener to a shared Listener, passing each click together with the targetId
 * fixed at construction, so one handler can serve many views.
 */
package jp.obnovio.android.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener{
    final Listener listener; final int targetId;

    public OnClickListener(Listener listener, int targetId) {
        this.listener = listener; this.targetId = targetId;
    }

    @Override public void onClick(android.view.View view) {
        listener.handleClick(targetId, view);
    }
    public interface Listener { public void handleClick(int targetId, android.view.View view); }
}

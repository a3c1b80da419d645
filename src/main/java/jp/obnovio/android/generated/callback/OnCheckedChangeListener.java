/*
 * Relays compound-button check changes to a Listener together with a fixed view id, passing the
 * button and its new checked state through unchanged.
 */
package jp.obnovio.android.generated.callback;

import android.widget.CompoundButton;

public final class OnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final Listener listener;
    final int viewId;
    public interface Listener {
        void notifyCheckedChanged(int viewId, CompoundButton compoundButton, boolean z);
    }
    public OnCheckedChangeListener(Listener listener, int viewId) {
        this.listener = listener;
        this.viewId = viewId;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // The listener is not null-checked; a null one throws on the first change.
        listener.notifyCheckedChanged(this.viewId, compoundButton, z);
    }
}

/*
 * Adapts the data-binding after-text-changed callback to a Listener, adding the view id fixed at
 * construction so one Listener can tell several fields apart.
 */
package jp.obnovio.android.generated.callback;

import android.text.Editable;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class AfterTextChanged implements TextViewBindingAdapter.AfterTextChanged {
    final Listener listener;
    final int viewId;
    public interface Listener {
        void notifyTextChanged(int viewId, Editable editable);
    }
    public AfterTextChanged(Listener listener, int viewId) {
        this.listener = listener;
        this.viewId = viewId;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The listener is not null-checked, so it must be set before the text first changes.
        listener.notifyTextChanged(this.viewId, editable);
    }
}

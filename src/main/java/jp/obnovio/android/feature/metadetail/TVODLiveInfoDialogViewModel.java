/*
 * Holds the dialog's title and message for data binding, and relays one-off UI events to the
 * fragment through a SingleLiveEvent exposed as read-only LiveData.
 */
package jp.obnovio.android.feature.metadetail;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import jp.obnovio.android.common.SingleLiveEvent;

public class TVODLiveInfoDialogViewModel extends ViewModel {
    private final SingleLiveEvent<Event> eventSource = new SingleLiveEvent<>();
    /**
     * Exposes the same object as eventSource under the LiveData type, so observers cannot post
     * events themselves.
     */
    public final LiveData<Event> events = eventSource;

    public final String title;
    public final String message;

    public static class Factory implements ViewModelProvider.Factory {
        private final String title;
        private final String message;

        public Factory(String title, String message) {
            this.title = title;
            this.message = message;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Always builds this view model from the stored title and message, whatever class is
            // requested.
            return (T)new TVODLiveInfoDialogViewModel(title, message);
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass, @NonNull CreationExtras extras) {
            // Delegates to the interface's default, which ignores the extras and calls the
            // single-argument create.
            return ViewModelProvider.Factory.super.create(modelClass, extras);
        }
    }

    public TVODLiveInfoDialogViewModel(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public void emitClose() {
        // setValue is LiveData's main-thread setter, so these emit methods must be called on the
        // main thread.
        eventSource.setValue(new Close());
    }

    public void emitSetupScrollViewFocusable() {
        eventSource.setValue(new SetupScrollViewFocusable());
    }

    public interface Event {}
    public static class Close implements Event {}
    public static class SetupScrollViewFocusable implements Event {}
}

/*
 * Supplies a screen with the name of a meta and forwards its close request as a one-off Close
 * event. The screen observes this event through liveEvents. The Factory passes the meta into the
 * constructor.
 */
package jp.obnovio.android.feature.product_purchase;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.model.Meta;
import jp.obnovio.android.utils.SingleLiveEvent;

public class ProductsUnsupportedViewModel extends ViewModel {
    private final SingleLiveEvent<Event> events = new SingleLiveEvent<>();
    /**
     * Exposes the events as read-only LiveData, so only this view model can emit them.
     */
    public final LiveData<Event> liveEvents = events;

    private final Meta meta;

    public ProductsUnsupportedViewModel(@NonNull Meta meta) {
        this.meta = meta;
    }

    public String getMetaName() {
        // Returns null when the meta has no name, instead of failing.
        return meta.name != null ? meta.name.getValue() : null;
    }

    public void close() {
        events.setValue(new Close());
    }

    public interface Event {
    }

    public static class Close implements Event {
    }

    /**
     * Ignores the requested class and always builds a ProductsUnsupportedViewModel for the stored
     * meta.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final Meta meta;

        public Factory(@NonNull Meta meta) {
            this.meta = meta;
        }

        @Override
        public ViewModel create(Class aClass) {
            return new ProductsUnsupportedViewModel(meta);
        }
    }
}

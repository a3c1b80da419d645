/*
 * Holds the ticket list for one series and turns the dialog's user actions into one-shot events on
 * a SingleLiveEvent. load starts an Rx fetch through MetaDetailUseCase, sets the loading flag
 * around it and publishes the result on the main thread; a failure only clears the flag. Focus
 * reports become OnAssetPositionChanged events. The first report is deferred through a Handler and
 * preceded by an indicator-visibility event. Subscriptions are held in one composite and
 * unsubscribed when the view model is cleared.
 */
package jp.obnovio.android.feature.metadetail.ticket;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.SingleLiveEvent;
import jp.obnovio.android.feature.metadetail.MetaDetailUseCase;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.SeriesMeta;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class TicketItemsViewModel extends ViewModel {
    static private final String TAG = TicketItemsViewModel.class.getSimpleName();

    private final SeriesMeta seriesMeta;

    public interface Event {}

    public static class OnAssetPositionChanged implements Event {
        public final int index;
        public final int top;
        public final int bottom;
        public final boolean isDown;

        public OnAssetPositionChanged(int index, int top, int bottom, boolean isDown) {
            this.index = index;
            this.top = top;
            this.bottom = bottom;
            this.isDown = isDown;
        }
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final SeriesMeta seriesMeta;

        public Factory(SeriesMeta seriesMeta) {
            this.seriesMeta = seriesMeta;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Ignores modelClass and always builds this type, so the unchecked cast holds only
            // when TicketItemsViewModel is requested, as the dialog does.
            return (T) new TicketItemsViewModel(seriesMeta);
        }
    }

    public static class Play implements Event {
        public final EpisodeMeta meta;

        public Play(EpisodeMeta meta) {
            this.meta = meta;
        }
    }

    public static class ShowDescription implements Event {
        public final String title;
        public final String description;

        public ShowDescription(String title, String description) {
            this.title = title;
            this.description = description;
        }
    }

    public static class Close implements Event {}

    public static class SetupIndicatorVisibility implements Event {}

    private final MutableLiveData<List<TicketItem>> mutableTicketItems;
    public final LiveData<List<TicketItem>> ticketItems;
    private final MutableLiveData<Boolean> loading;
    public final LiveData<Boolean> isLoading;
    private final SingleLiveEvent<Event> mutableEvents;
    /**
     * Read-only views of the mutable holders above; only this class sets their values.
     */
    public final LiveData<Event> events;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * A Handler built without a Looper binds to the creating thread's looper, so posted work runs
     * on that thread.
     */
    private final Handler handler = new Handler();

    /**
     * Once true it stays true for the life of the view model, so only the first report is
     * deferred.
     */
    private boolean assetPositionPosted;

    public TicketItemsViewModel(SeriesMeta seriesMeta) {
        mutableTicketItems = new MutableLiveData<>();
        ticketItems = mutableTicketItems;

        loading = new MutableLiveData<>(false);
        isLoading = loading;

        mutableEvents = new SingleLiveEvent<>();
        events = mutableEvents;

        this.seriesMeta = seriesMeta;
    }

    private void showAssetPosition(int index, int top, int bottom, boolean isDown) {
        // Visibility is sent before the position, so the dialog updates the indicators' visibility
        // before it selects one and scrolls.
        mutableEvents.setValue(new SetupIndicatorVisibility());
        mutableEvents.setValue(new OnAssetPositionChanged(index, top, bottom, isDown));
    }

    private void fetchTicketItems() {
        loading.setValue(true);

        // Results are observed on the main thread because both callbacks call setValue, which
        // requires it.
        Subscription subscription = MetaDetailUseCase.getInstance().fetchTickets(seriesMeta)
                .doOnError(e -> Log.info(TAG, "fetchTicketItems-onError e:" + e))
                .doOnSuccess(result -> Log.debug(TAG, "fetchTicketItems-onSuccess"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTicketItemsFetched, this::onTicketItemsFetchFailed);
        // Kept so onCleared can cancel a fetch still in flight; each load adds another
        // subscription.
        subscriptions.add(subscription);
    }

    private void onTicketItemsFetched(List<TicketItem> ticketItems) {
        loading.setValue(false);
        mutableTicketItems.setValue(ticketItems);
    }

    private void onTicketItemsFetchFailed(Throwable throwable) {
        // ticketItems is left untouched, so the list keeps whatever it held before.
        loading.setValue(false);
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        subscriptions.unsubscribe();
    }

    public void playEpisode(EpisodeMeta episode) {
        mutableEvents.setValue(new Play(episode));
    }

    public void handleAssetPositionChanged(int index, int top, int bottom, boolean isDown) {
        Log.error(TAG, "handleOnAssetPositionChanged:" + index);

        // The posted call uses values captured now. A second report arriving before it runs goes
        // straight through setValue and is delivered ahead of this first one.
        if (!assetPositionPosted) {
            assetPositionPosted = true;

            // 初回のみ Handler で遅延させ、インジケーターの表示設定も行う
            handler.post(() -> showAssetPosition(index, top, bottom, isDown));
        } else {
            mutableEvents.setValue(new OnAssetPositionChanged(index, top, bottom, isDown));
        }
    }

    public void close() {
        mutableEvents.setValue(new Close());
    }

    public void showDescription(String title, String description) {
        mutableEvents.setValue(new ShowDescription(title, description));
    }

    public void load() {
        fetchTicketItems();
    }
}

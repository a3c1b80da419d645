/*
 * Holds the state of a paged point-usage history list and the user's point totals for a screen
 * driven by LiveData. Point totals come from an observed UserPointViewModel and are republished
 * through userPoints. onRefresh and loadMore call PointApi on a new thread and handle the result
 * on the main thread. There buildHistoryItems turns each page into date headers, spacers and
 * reason rows, which replace or extend history. A loading flag stops a second request from
 * starting while one runs, and totalCount tells loadMore when every reason row has arrived; list
 * key and selection callbacks emit one-shot Events and fetch the next page near the bottom.
 */
package jp.obnovio.android.feature.point.usagehistory;

import android.view.KeyEvent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import jp.obnovio.android.api.point.PointApi;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.SingleLiveEvent;
import jp.obnovio.android.feature.point.UserPointViewModel;
import jp.obnovio.android.feature.point.UserPoints;
import jp.obnovio.android.model.UserPointHistoriesEntity;
import jp.obnovio.android.model.UserPointHistoryEntity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PointUsageHistoryViewModel extends ViewModel {
    private final static String LOG_TAG = PointUsageHistoryViewModel.class.getSimpleName();

    private final UserPointViewModel userPointViewModel;
    /**
     * Total reason rows reported by the server; -1 means no page has arrived yet, so isAllLoaded
     * reports false until the first response.
     */
    private int totalCount = -1;
    /**
     * Number of the last requested page; refresh resets it to 1 and loadMore adds one before each
     * request, so a loadMore before any refresh requests page 1 and appends.
     */
    private int page = 0;
    private final MutableLiveData<UserPoints> userPointsData = new MutableLiveData<>();
    public final LiveData<UserPoints> userPoints = userPointsData;

    /**
     * Starts as an empty list so history, hasHistory and countReasonItems never see a null value.
     */
    private final MutableLiveData<PointHistory> historyData = new MutableLiveData<>(new PointHistory(Collections.emptyList()));
    public final LiveData<PointHistory> history = historyData;
    public final LiveData<Boolean> hasHistory = Transformations.map(history, PointUsageHistoryViewModel::hasItems);
    private final MutableLiveData<Boolean> emptyData = new MutableLiveData<>(false);
    public final LiveData<Boolean> empty = emptyData;

    private final MutableLiveData<Boolean> loadingData = new MutableLiveData<>(false);
    public final LiveData<Boolean> loading = loadingData;

    public static class PointHistory {
        private final List<PointHistoryItem> items;

        public PointHistory(List<PointHistoryItem> items) {
            this.items = items;
        }

        static List<PointHistoryItem> itemsOf(PointHistory pointHistory) {
            return pointHistory.items;
        }

        public int getReasonItemCount() {
            List<PointHistoryReasonItem> reasonItems = new ArrayList<>();
            for (PointHistoryItem item : items) {
                if (item instanceof PointHistoryReasonItem) {
                    reasonItems.add((PointHistoryReasonItem) item);
                }
            }
            return reasonItems.size();
        }

        public List<PointHistoryItem> getItems() {
            return items;
        }
    }

    private static Boolean hasItems(PointHistory history) {
        return !PointHistory.itemsOf(history).isEmpty();
    }

    /**
     * Kept as a field so onCleared can remove this exact observer instance.
     */
    public final Observer<UserPoints> userPointsObserver = this::onPointChanged;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public PointUsageHistoryViewModel(UserPointViewModel userPointViewModel) {
        this.userPointViewModel = userPointViewModel;
        // observeForever is not tied to a lifecycle, so the matching removeObserver in onCleared
        // is needed to detach this ViewModel from userPointViewModel.
        userPointViewModel.userPointsData.observeForever(userPointsObserver);
    }

    private void onPointChanged(UserPoints userPoints) {
        Log.error(LOG_TAG, "onPointChanged:" + userPoints);
        userPointsData.setValue(userPoints);
    }

    //region Event
    private final SingleLiveEvent<Event> singleEvent = new SingleLiveEvent<>();
    public final LiveData<Event> events = singleEvent;

    public void focusHistoryItems() {
        singleEvent.setValue(new FocusUsageHistoryItems());
    }
    //endregion Event

    //region Update history list

    private List<PointHistoryItem> buildHistoryItems(int page, UserPointHistoriesEntity entity) {
        // convert entities to reason items
        List<PointHistoryReasonItem> historyItems = new ArrayList<>();
        // Builds one page of rows: reason rows sorted newest first, a date header before the first
        // row of each calendar day, and a spacer before every header but the first. For rows on
        // day D at 10:00, day D at 08:00 and day D-1, the result is header D, row, row, spacer,
        // header D-1, row.
        for (UserPointHistoryEntity historyEntity : entity.userPointHistoryEntities) {
            historyItems.add(new PointHistoryReasonItem(historyEntity));
        }

        // sort by date (new -> old)
        Collections.sort(historyItems, (a, b) -> compareByDate(a, b));

        // insert date item
        List<PointHistoryItem> result = new ArrayList<>();
        Date prevDate = null;
        for (PointHistoryReasonItem item : historyItems) {
            Date date = item.getDate();
            // A row with no date gets no header and sets prevDate to null, so the next dated row
            // gets a header with no spacer before it.
            if (date != null && (prevDate == null || !isSameDay(prevDate, date))) {
                if (prevDate != null) {
                    // Add space if it is not the first date
                    result.add(new PointHistorySpaceItem());
                }
                result.add(new PointHistoryDateItem(date.getTime()));
            }
            result.add(item);
            prevDate = date;
        }

        // Add space before additional history items if they exist
        if (page > 1) {
            // Pages after the first start with a spacer to set them apart from the rows already
            // shown.
            result.add(0, new PointHistorySpaceItem());
        }

        return result;
    }

    /**
     * Compares year, month and day in the default time zone, so different hours on the same local
     * day still match.
     */
    private boolean isSameDay(Date a, Date b) {
        Calendar aCal = Calendar.getInstance();
        aCal.setTime(a);
        Calendar bCal = Calendar.getInstance();
        bCal.setTime(b);
        return aCal.get(Calendar.YEAR) == bCal.get(Calendar.YEAR) && aCal.get(Calendar.MONTH) == bCal.get(Calendar.MONTH) && aCal.get(Calendar.DAY_OF_MONTH) == bCal.get(Calendar.DAY_OF_MONTH);
    }

    private static int compareByDate(PointHistoryReasonItem a, PointHistoryReasonItem b) {
        // A missing date on either side counts as equal instead of throwing.
        if (a.getDate() == null || b.getDate() == null) {
            return 0;
        }
        return b.getDate().compareTo(a.getDate());
    }
    //endregion Update history list

    //region Refresh, Load more

    public void onRefresh() {
        // The point totals reload even when a history request is already running and refresh
        // returns early.
        userPointViewModel.fetchUserPoints();
        refresh();
    }

    private void refresh() {
        // loadingData starts as false, so this unboxing never sees null.
        if (loadingData.getValue()) {
            return;
        }
        page = 1;
        fetchHistory(true);
    }

    public void loadMore() {
        if (isAllLoaded()) {
            return;
        }
        if (loadingData.getValue()) {
            return;
        }
        this.page++;
        fetchHistory(false);
    }

    private boolean isAllLoaded() {
        if (totalCount < 0) {
            return false;
        }
        // With a total of 45, loading stops once the merged list holds 45 reason rows across all
        // pages.
        return totalCount == countReasonItems();
    }

    private int countReasonItems() {
        List<PointHistoryItem> items = PointHistory.itemsOf(historyData.getValue());
        if (items == null) {
            return 0;
        }

        int count = 0;
        for (PointHistoryItem item : items) {
            if (item instanceof PointHistoryReasonItem) {
                count++;
            }
        }
        return count;
    }

    private void fetchHistory(boolean clearHistory) {
        Log.error(LOG_TAG, "ポイント履歴取得: clearHistory=" + clearHistory);
        // Set before subscribing so refresh and loadMore reject calls until onHistoryFetched or
        // onFetchError clears it.
        loadingData.setValue(true);

        // Callbacks run on the main thread, which setValue requires; the subscription is kept so
        // onCleared can cancel it.
        subscriptions.add(
                PointApi.fetchUserPointHistory(page, MAX_HISTORY_DAY_COUNT)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (entity) -> onHistoryFetched(clearHistory, entity),
                                (e) -> onFetchError(e))
        );
    }

    private void onHistoryFetched(boolean clearHistory, UserPointHistoriesEntity entity) {
        Log.error(LOG_TAG, "ポイント履歴取得成功: " + entity);
        loadingData.setValue(false);

        totalCount = entity.totalCount;

        List<PointHistoryItem> fetchedItems = buildHistoryItems(page, entity);

        List<PointHistoryItem> itemList;
        // A refresh replaces the list; a load more copies the current rows and appends, leaving
        // the published list untouched until the new PointHistory is set.
        if (clearHistory) {
            itemList = new ArrayList<>();
        } else {
            // Copy existing items
            itemList = new ArrayList<>(PointHistory.itemsOf(historyData.getValue()));
        }

        itemList.addAll(fetchedItems);

        if (itemList.isEmpty()) {
            // True only when the merged list has no rows at all.
            emptyData.setValue(true);
        } else {
            emptyData.setValue(false);
        }

        historyData.setValue(new PointHistory(itemList));
    }

    private void onFetchError(Throwable e) {
        Log.info(LOG_TAG, "ポイント履歴取得失敗: " + e);
        loadingData.setValue(false);
        // Any failure, even on a later page, replaces the whole list with an empty one; page,
        // totalCount and empty keep their values.
        historyData.setValue(new PointHistory(Collections.emptyList()));
    }
    //endregion Refresh, Load more

    @Override
    protected void onCleared() {
        super.onCleared();
        userPointViewModel.userPointsData.removeObserver(userPointsObserver);
        // Cancels requests still running so their callbacks do not fire after clearing.
        subscriptions.unsubscribe();
    }

    //region KeyEvent
    public boolean handleKeyEvent(int itemCount, int index, int keyCode) {
        // Returning true consumes the key: UP on the first row and DOWN on the last are swallowed
        // so focus stays in the list, and LEFT on any row emits FocusParent. With 10 rows, DOWN at
        // index 9 returns true and at index 8 returns false.
        final boolean top = index == 0;
        final boolean bottom = index == itemCount - 1;
        if ((top && keyCode == KeyEvent.KEYCODE_DPAD_UP) ||
                (bottom && keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            singleEvent.setValue(new FocusParent());
            return true;
        }
        return false;
    }

    public void onItemSelected(int itemCount, int index) {
        // Only the third row from the end starts the next page; with 25 rows that is index 22, and
        // loadMore's checks stop repeated or needless requests.
        final boolean aboutToReachBottom = index == itemCount - 3;
        if (aboutToReachBottom) {
            loadMore();
        }
        singleEvent.setValue(new UsageHistoryItemSelected(index));
    }

    //endregion KeyEvent

    public static class Factory implements ViewModelProvider.Factory {
        /**
         * Supplies the shared UserPointViewModel, which the ViewModel's only constructor requires.
         */
        private final UserPointViewModel userPointViewModel;

        public Factory(UserPointViewModel userPointViewModel) {
            this.userPointViewModel = userPointViewModel;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new PointUsageHistoryViewModel(userPointViewModel);
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
            // The library's default implementation delegates to create(modelClass), so both paths
            // build the same ViewModel.
            return ViewModelProvider.Factory.super.create(modelClass, extras);
        }
    }

    //region Event
    public interface Event {}

    public static class FocusParent implements Event {}

    public static class FocusUsageHistoryItems implements Event {}

    public static class UsageHistoryItemSelected implements Event {
        public final int position;

        public UsageHistoryItemSelected(int position) {
            this.position = position;
        }
    }

    //endregion Event

    private static final int MAX_HISTORY_DAY_COUNT = 20;
}

/*
 * Pages through the user's point history 20 entries at a time and turns each page into date header
 * rows and reason rows. reload starts again at page one and replaces the list; loadMore requests
 * the next page and appends it, until the number of reason rows reaches the server's total count.
 * The loading flag blocks overlapping requests, while page, totalCount and the last shown date
 * carry state from one response to the next. pointState holds a point total set from outside, so
 * observers can react when it changes.
 */
package jp.obnovio.android.feature.point;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import jp.obnovio.android.api.point.PointApi;
import jp.obnovio.android.feature.point.adapter.item.PointHistoryDateItem;
import jp.obnovio.android.feature.point.adapter.item.PointHistoryItem;
import jp.obnovio.android.feature.point.adapter.item.PointHistoryReasonItem;
import jp.obnovio.android.model.api.UserPointHistoriesEntity;
import jp.obnovio.android.model.api.UserPointHistoryEntity;
import jp.obnovio.android.common.Log;

import static java.util.Objects.requireNonNull;

public class PointUsageHistoryViewModel extends ViewModel {
    private static final String TAG = PointUsageHistoryViewModel.class.getSimpleName();

    private final MutableLiveData<Integer> pointState = new MutableLiveData<>(0);
    public final LiveData<Integer> point = pointState;
    /**
     * Starts as an empty first page; PointHistory's first field holds the page number that
     * produced the list.
     */
    private final MutableLiveData<PointHistory> historyState = new MutableLiveData<>(new PointHistory(1, Collections.emptyList()));
    public final LiveData<PointHistory> history = historyState;
    private final MutableLiveData<Boolean> loadingState = new MutableLiveData<>(false);
    public final LiveData<Boolean> loading = loadingState;
    /**
     * True when the history has any rows, date headers included.
     */
    public final LiveData<Boolean> hasReasons = Transformations.map(history, PointUsageHistoryViewModel::hasItems);
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * -1 means the total is not known yet, which lets loadMore go ahead before the first response.
     */
    private int totalCount = -1;
    /**
     * 0 before any load; reload sets it to 1 and loadMore increments it before requesting.
     */
    private int page = 0;

    private static Boolean hasItems(PointHistory history) {
        return !PointHistory.itemsOf(history).isEmpty();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }

    /**
     * Only a different value is set, so observers that reload on each change are not triggered by
     * a repeated total. Example: 120 followed by 120 sets the value once.
     */
    public void setPoint(int point) {
        Integer prevPoint = requireNonNull(pointState.getValue());
        if (prevPoint != point) {
            Log.i(TAG, "ポイント更新: " + point);
            pointState.setValue(point);
        }
    }

    public void reload() {
        if (requireNonNull(loadingState.getValue())) return;

        page = 1;
        loadHistory(true);
    }

    /**
     * Nothing is fetched once all rows are in or while a request runs; page is incremented only
     * after both guards pass.
     */
    public void loadMore() {
        if (isAllLoaded()) {
            return;
        }
        if (requireNonNull(loadingState.getValue())) {
            return;
        }

        page++;
        loadHistory(false);
    }

    /**
     * The flag tells onHistoryFetched whether the new rows replace the list or extend it.
     */
    private void loadHistory(boolean reload) {
        Log.i(TAG, "ポイント履歴取得: clearHistory=" + reload);
        loadingState.setValue(true);
        disposables.add(PointApi.fetchPointHistories(page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onHistoryFetched(reload, result), this::onHistoryError)
        );
    }

    private void onHistoryFetched(boolean clearHistory, UserPointHistoriesEntity result) {
        Log.i(TAG, "ポイント履歴取得成功: " + result);
        loadingState.setValue(false);
        // An empty page sets the total to 0, which makes isAllLoaded true and stops further paging
        // even if the server's count was higher.
        totalCount = result.userPointHistoryEntities.isEmpty() ? 0 : result.totalCount;

        List<PointHistoryItem> newItems = toItems(result);
        List<PointHistoryItem> allItems;
        if (clearHistory) {
            allItems = new ArrayList<>();
        } else {
            List<PointHistoryItem> items = PointHistory.itemsOf(requireNonNull(historyState.getValue()));
            allItems = new ArrayList<>(items);
        }
        allItems.addAll(newItems);
        // The page number stored with the list lets the fragment scroll to the top for page one.
        historyState.setValue(new PointHistory(page, allItems));
    }

    private void onHistoryError(Throwable t) {
        Log.d(TAG, "ポイント履歴取得失敗: " + t);
        loadingState.setValue(false);
        // Resetting page to 0 and publishing an empty first page returns the screen to its initial
        // state; the next reload starts at page one.
        page = 0;
        historyState.setValue(new PointHistory(1, Collections.emptyList()));
    }

    private List<PointHistoryItem> toItems(UserPointHistoriesEntity history) {
        List<UserPointHistoryEntity> entities = history.userPointHistoryEntities;

        List<PointHistoryReasonItem> reasonItems = new ArrayList<>();
        for (UserPointHistoryEntity entity : entities) {
            PointHistoryReasonItem item = new PointHistoryReasonItem(entity);
            reasonItems.add(item);
        }
        // Sorts newest first within this page only; pairs where either date is null compare as
        // equal and keep their order, since Collections.sort is stable.
        Collections.sort(reasonItems, (a, b) -> {
            if (a.getCreatedAt() != null && b.getCreatedAt() != null) {
                return b.getCreatedAt().compareTo(a.getCreatedAt());
            }
            return 0;
        });

        List<PointHistoryItem> items = new ArrayList<>();
        // On later pages the last reason row already shown seeds the comparison, so a page that
        // continues the same day gets no second header. Example: the previous page ended on one
        // day and this page starts on that same day, so no date row goes before its first entry.
        Date prevDate = page > 1 ? lastShownDate() : null;
        for (PointHistoryReasonItem reasonItem : reasonItems) {
            Date date = reasonItem.getCreatedAt();
            // An entry without a date gets no header and sets prevDate to null, so the next dated
            // entry always gets a header.
            if (date != null && (prevDate == null || !isSameDay(prevDate, date))) {
                PointHistoryDateItem dateItem = new PointHistoryDateItem(date.getTime());
                items.add(dateItem);
            }
            items.add(reasonItem);
            prevDate = date;
        }
        return items;
    }

    /**
     * Returns the date of the last reason row in the current list, or null when there is none or
     * it has no date.
     */
    private Date lastShownDate() {
        List<PointHistoryItem> items = PointHistory.itemsOf(requireNonNull(historyState.getValue()));
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) instanceof PointHistoryReasonItem) {
                return ((PointHistoryReasonItem) items.get(i)).getCreatedAt();
            }
        }
        return null;
    }

    private int countReasonItems() {
        List<PointHistoryItem> items = PointHistory.itemsOf(requireNonNull(historyState.getValue()));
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

    /**
     * Counts only reason rows, since date headers are not entries. Example: totalCount 45 with 45
     * reason rows after three pages reports everything loaded.
     */
    private boolean isAllLoaded() {
        if (totalCount < 0) {
            return false;
        }
        return countReasonItems() >= totalCount;
    }

    /**
     * Compares year, month and day in the default Calendar's time zone, so two times on the same
     * local day count as equal.
     */
    private boolean isSameDay(Date a, Date b) {
        Calendar calendarA = Calendar.getInstance();
        calendarA.setTime(a);
        Calendar calendarB = Calendar.getInstance();
        calendarB.setTime(b);

        return calendarA.get(Calendar.YEAR) == calendarB.get(Calendar.YEAR) &&
                calendarA.get(Calendar.MONTH) == calendarB.get(Calendar.MONTH) &&
                calendarA.get(Calendar.DAY_OF_MONTH) == calendarB.get(Calendar.DAY_OF_MONTH)
                ;
    }

    /**
     * Pairs a list of rows with the page number that produced it; getPoint returns that page
     * number.
     */
    public static class PointHistory {
        private final int point;
        private final List<PointHistoryItem> items;

        public PointHistory(int point, List<PointHistoryItem> items) {
            this.point = point;
            this.items = items;
        }

        public int getPoint() {
            return point;
        }

        static List<PointHistoryItem> itemsOf(PointHistory history) {
            return history.items;
        }

        public List<PointHistoryItem> getItems() {
            return items;
        }
    }
}

/*
 * Holds the My List screen state: the current category in LiveData and a sort choice per category,
 * plus one-shot Events that MyListFragment turns into view changes. The select methods switch the
 * category and emit ShowMyListChildPage, or emit RequestFocusToList when that category is already
 * current. changeSort stores a new sort and emits OnSortItemChanged only when the order string
 * differs. Flags and an icon derived from the category are exposed for the layout, which gets this
 * view model through data binding.
 */
package jp.obnovio.android.feature.mylist;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.SingleLiveEvent;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.ui.fragment.MyListSortItem;

public class MyListViewModel extends ViewModel {

    /**
     * Only this class posts events; the fragment observes them through the read-only events field.
     * setValue must run on the main thread.
     */
    private final SingleLiveEvent<Event> privateEvents = new SingleLiveEvent<>();
    public interface Event {

    }

    public static class RequestFocusToList implements Event {

    }

    public static class ShowMyListChildPage implements Event {
        public final MyListCategory category;
        public final MyListSortItem sortItem;

        public ShowMyListChildPage(MyListCategory category, MyListSortItem sortItem) {
            this.category = category;
            this.sortItem = sortItem;
        }
    }

    public static class OnSortItemChanged implements Event {
        public final MyListCategory category;
        public final String sortKey;

        public OnSortItemChanged(MyListCategory category, String sortKey) {
            this.category = category;
            this.sortKey = sortKey;
        }
    }

    public static class RequestFocusToItem implements Event {
        public final MyListCategory category;

        public RequestFocusToItem(MyListCategory category) {
            this.category = category;
        }
    }

    public final LiveData<Event> events = privateEvents;

    private final MutableLiveData<MyListCategory> mutableCategory = new MutableLiveData<>();
    public final LiveData<MyListCategory> category = mutableCategory;

    /**
     * Each map re-evaluates whenever category changes, giving one Boolean per category flag.
     */
    public final LiveData isFavoriteCategory = Transformations.map(category, MyListViewModel::isFavorite);
    public final LiveData isPurchasedCategory = Transformations.map(category, MyListViewModel::isPurchased);
    public final LiveData isViewingCategory = Transformations.map(category, MyListViewModel::isViewing);

    /**
     * getCategoryIcon throws for any category other than the three handled, so such a category
     * would fail as soon as this map runs.
     */
    public final LiveData categoryIconRes = Transformations.map(category, MyListViewModel::getCategoryIcon);

    public static class State {
        public final MyListSortItem sortItem;

        public State(MyListSortItem sortItem) {
            this.sortItem = sortItem;
        }
    }

    /**
     * Every category starts with descending order. The map lives as long as this view model, so
     * sort choices survive fragment view recreation.
     */
    private final Map stateByCategory = new HashMap() {
        {
            put(MyListCategory.FAVORITE, new State(new MyListSortItem("desc", MyListCategory.FAVORITE)));
            put(MyListCategory.PURCHASED, new State(new MyListSortItem("desc", MyListCategory.PURCHASED)));
            put(MyListCategory.VIEWING, new State(new MyListSortItem("desc", MyListCategory.VIEWING)));
        }
    };

    private static Boolean isFavorite(MyListCategory category) {
        return category == MyListCategory.FAVORITE;
    }

    private static Boolean isPurchased(MyListCategory category) {
        return category == MyListCategory.PURCHASED;
    }

    private static Boolean isViewing(MyListCategory category) {
        return category == MyListCategory.VIEWING;
    }

    private static int getCategoryIcon(MyListCategory category) {
        int res;
        switch (category) {
            case FAVORITE:
                res = R.drawable.D;
                break;
            case PURCHASED:
                res = R.drawable.V;
                break;
            case VIEWING:
                res = R.drawable.r0;
                break;
            default:
                throw new IllegalArgumentException("Unhandled category!:" + category);
        }
        return res;
    }

    public static int getCategoryTitle(MyListCategory category) {
        DataManager dm = DataManager.getInstance();
        boolean isPreferenceEnabled = dm.isPreferenceEnabled();
        // With the preference flag set, every category shares one title, and the check runs before
        // the switch, so an unhandled category only throws when the flag is off.
        if (isPreferenceEnabled) {
            return R.string.i2;
        }

        int res;
        switch (category) {
            case FAVORITE:
                res = R.string.l3;
                break;
            case PURCHASED:
                res = R.string.m3;
                break;
            case VIEWING:
                res = R.string.n3;
                break;
            default:
                throw new IllegalArgumentException("Unhandled category!:" + category);
        }
        return res;
    }

    public MyListViewModel(MyListCategory category) {
        // Set synchronously so getCurrentCategory works right after construction; a null category
        // from the factory would make requireNonNull throw later.
        mutableCategory.setValue(category);
    }



    /// Public methods

    public boolean isDisplayFlagEnabled() {
        return HuluUtils.isDisplayFlagEnabled();
    }

    public String getFavoriteHint(Context context) {
        // Each hint resource is picked by the preference flag at call time.
        boolean isFirstParty = DataManager.getInstance().isPreferenceEnabled();
        int id = isFirstParty ? R.string.p3 : R.string.o3;
        return context.getString(id);
    }

    public String getPurchasedHint(Context context) {
        boolean isFirstParty = DataManager.getInstance().isPreferenceEnabled();
        int id = isFirstParty ? R.string.s3 : R.string.t3;
        return context.getString(id);
    }

    public String getViewingHint(Context context) {
        boolean isFirstParty = DataManager.getInstance().isPreferenceEnabled();
        int id = isFirstParty ? R.string.q3 : R.string.r3;
        return context.getString(id);
    }
    public void selectFavorite() {
        selectCategory(MyListCategory.FAVORITE);
    }

    public void requestFocusToItem() {
        // The event carries the category current at the moment of the call.
        privateEvents.setValue(new RequestFocusToItem(getCurrentCategory()));
    }

    private void selectCategory(MyListCategory category) {
        // Reselecting the current category only asks for list focus. Otherwise the category is
        // stored first, so getCurrentSortItem reads the new category's sort. Example: viewing to
        // favorite emits ShowMyListChildPage with favorite's stored sort, and the category
        // observer updates the title.
        if (getCurrentCategory() == category) {
            privateEvents.setValue(new MyListViewModel.RequestFocusToList());
        } else {
            mutableCategory.setValue(category);
            privateEvents.setValue(new MyListViewModel.ShowMyListChildPage(category, getCurrentSortItem()));
        }
    }

    public void selectPurchased() {
        selectCategory(MyListCategory.PURCHASED);
    }

    public void changeSort(MyListSortItem sortItem) {
        MyListCategory category = getCurrentCategory();
        MyListSortItem currentSortItem = Objects.requireNonNull(
                (State) stateByCategory.get(category)
        ).sortItem;
        // Compares order strings: stored "desc" and picked "desc" return here; picked "asc" is
        // stored and emitted as the new sort key.
        if (currentSortItem.order.equals(sortItem.order)) {
            return;
        }
        stateByCategory.put(getCurrentCategory(), new MyListViewModel.State(sortItem));
        privateEvents.setValue(new MyListViewModel.OnSortItemChanged(getCurrentCategory(), sortItem.order));
    }

    public void selectViewing() {
        selectCategory(MyListCategory.VIEWING);
    }

    public MyListCategory getCurrentCategory() {
        return Objects.requireNonNull(
                category.getValue()
        );
    }

    public MyListSortItem getCurrentSortItem() {
        return getSortItem(getCurrentCategory());
    }

    public MyListSortItem getSortItem(MyListCategory category) {
        // Throws NullPointerException for a category that has no entry in stateByCategory.
        return Objects.requireNonNull(
                (State) stateByCategory.get(category)
        ).sortItem;
    }

    /// end region
    static public class Factory implements ViewModelProvider.Factory {
        private final MyListCategory category;

        public Factory(MyListCategory category) {
            this.category = category;
        }

        @Override
        public ViewModel create(Class modelClass) {
            // Ignores modelClass and always builds a MyListViewModel for the stored category.
            return new MyListViewModel(category);
        }

        @Override
        public ViewModel create(Class modelClass, CreationExtras extras) {
            // The default interface method forwards to create(Class), so both paths end in the
            // same constructor.
            return ViewModelProvider.Factory.super.create(modelClass, extras);
        }
    }
}

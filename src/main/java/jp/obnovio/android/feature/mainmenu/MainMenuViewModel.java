/*
 * Builds the ordered list of main-menu rows, publishes it through LiveData, and sends single-row
 * updates when the points text or safety mode changes. refresh() starts an asynchronous link-set
 * fetch. Success and failure both rebuild the whole list through buildMenuItems. The points
 * observer and the EventBus subscriber find their row by exact class in the current list, change
 * that item in place and emit an Update with its index. The constructor registers both listeners,
 * and onCleared removes them and cancels any pending fetch.
 */
package jp.obnovio.android.feature.mainmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Pair;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.api.linksets.LinkSetsApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.SingleLiveEvent;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.event.SafetyModeChangedEvent;
import jp.obnovio.android.feature.mainmenu.item.MainMenuEndItem;
import jp.obnovio.android.feature.mainmenu.item.MainMenuEpgItem;
import jp.obnovio.android.feature.mainmenu.item.MainMenuLiveTvItem;
import jp.obnovio.android.feature.mainmenu.item.MainMenuLoginItem;
import jp.obnovio.android.feature.mainmenu.item.MainMenuMyListItem;
import jp.obnovio.android.feature.mainmenu.item.MainMenuPointItem;
import jp.obnovio.android.feature.mainmenu.item.MainMenuProfileItem;
import jp.obnovio.android.feature.mainmenu.item.MainMenuSafetyModeItem;
import jp.obnovio.android.feature.mainmenu.item.MainMenuSearchItem;
import jp.obnovio.android.feature.mainmenu.item.MainMenuSettingItem;
import jp.obnovio.android.feature.mainmenu.item.MainMenuStoreItem;
import jp.obnovio.android.feature.mainmenu.item.MainMenuTopItem;
import jp.obnovio.android.feature.mainmenu.item.common.MainMenuDividerItem;
import jp.obnovio.android.feature.mainmenu.item.common.MainMenuItem;
import jp.obnovio.android.feature.mainmenu.item.common.MainMenuLinkItem;
import jp.obnovio.android.feature.mainmenu.item.common.MainMenuSimpleItem;
import jp.obnovio.android.feature.point.UserPointViewModel;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.SafetyModeController;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.Link;
import jp.obnovio.android.model.UserProfile;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MainMenuViewModel extends ViewModel {

    /**
     * Needed because the constructor takes the shared UserPointViewModel, and a factory that only
     * calls a no-argument constructor could not build this class.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final UserPointViewModel pointViewModel;

        public Factory(UserPointViewModel pointViewModel) {
            this.pointViewModel = pointViewModel;
        }

        /**
         * modelClass is not checked, so this factory only ever produces a MainMenuViewModel.
         */
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            //noinspection unchecked
            return (T) new MainMenuViewModel(pointViewModel);
        }
    }

    public interface Event {
    }

    /**
     * Carries the index of a row and the item object now at that index, emitted after an existing
     * item was changed in place.
     */
    public static class Update implements Event {
        public int position;
        public MainMenuItem item;

        public Update(int position, MainMenuItem item) {
            this.position = position;
            this.item = item;
        }
    }

    private static final String logTag = MainMenuViewModel.class.getSimpleName();
    private final UserPointViewModel pointViewModel;
    private final CompositeSubscription subscriptions;

    // event
    private final SingleLiveEvent<Event> updateEvent = new SingleLiveEvent<>();
    /**
     * Read-only view for observers; only this class posts Update events.
     */
    public final LiveData<Event> updates = updateEvent;

    // item
    private final MutableLiveData<List<MainMenuItem>> mutableMenuItems = new MutableLiveData<>(new ArrayList<>());
    /**
     * Starts as an empty list, so findItem finds no rows until the first buildMenuItems result is
     * set.
     */
    public final LiveData<List<MainMenuItem>> items = mutableMenuItems;

    /**
     * Kept as a field so onCleared can pass the same instance to removeObserver.
     */
    public final Observer<String> pointObserver = (point) -> onPointChanged(point);

    public MainMenuViewModel(UserPointViewModel pointViewModel) {
        subscriptions = new CompositeSubscription();
        this.pointViewModel = pointViewModel;

        // observeForever needs no LifecycleOwner; if the LiveData already holds a value,
        // onPointChanged can run before any menu is built and then emits nothing.
        pointViewModel.totalAvailablePointsText.observeForever(pointObserver);
        EventBus.getDefault().register(this);
    }

    /**
     * Without a link-set key in the config, the menu is built at once with the fixed rows only,
     * synchronously.
     */
    private void fetchLinks() {
        final Config.SetsKey setsKey = DataManager.getInstance().getConfig().globalNavigationLinkSetsKey;

        if (setsKey == null) {
            Log.info(logTag, "fetchLink failed: globalNavigationLinkSetsKey is null");
            mutableMenuItems.setValue(buildMenuItems(Collections.emptyList()));
            return;
        }

        // The request runs on the IO scheduler, and results come back on the main thread because
        // setValue must be called there.
        Subscription subscription = LinkSetsApi.fetch(Application.getAppContext(), setsKey.getAttributeSetsKey(), 40, 1, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLinksFetched, this::onLinksFailed);
        // Tracked so onCleared can cancel a fetch that is still running.
        subscriptions.add(subscription);
    }

    private void onLinksFetched(@NonNull List<Link> links) {
        Log.debug(logTag, "fetchLink success:" + links);
        mutableMenuItems.setValue(buildMenuItems(links));
    }

    private void onLinksFailed(@NonNull Throwable throwable) {
        Log.info(logTag, "fetchLink failed:" + throwable);
        // A failed fetch still yields a usable menu, just without link rows.
        mutableMenuItems.setValue(buildMenuItems(Collections.emptyList()));
    }

    /**
     * Updates the existing point item instead of rebuilding the list. When the menu has no point
     * row (signed out or points unavailable), nothing is emitted.
     */
    private void onPointChanged(@NonNull String point) {
        Log.error(logTag, "onPointChanged:" + point);

        final Pair<Integer, MainMenuItem> found = findItem(MainMenuPointItem.class);
        if (found != null) {
            final int position = found.first;
            final MainMenuPointItem item = (MainMenuPointItem) found.second;
            item.setPointText(point);
            updateEvent.setValue(new Update(position, item));
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // Both registrations made in the constructor are undone here; otherwise the EventBus and
        // the points LiveData would keep calling this cleared instance.
        EventBus.getDefault().unregister(this);
        pointViewModel.totalAvailablePointsText.removeObserver(pointObserver);

        subscriptions.unsubscribe();
    }

    @NonNull
    public List<MainMenuItem> buildMenuItems(@NonNull List<Link> links) {
        List<MainMenuItem> rtn = new ArrayList<>();

        UserProfile profile = DataManager.getInstance().getCurrentUserProfile();

        if (profile != null) {
            rtn.add(new MainMenuProfileItem(profile));

            if (isHuluAvailable()) {
                // The point row gets true as its first argument only when point availability is
                // AVAILABLE. Its text is the current value from pointViewModel.
                final boolean availablePoints = Utils.PointAvailability.AVAILABLE == Utils.getPointAvailability();
                rtn.add(new MainMenuDividerItem());
                rtn.add(new MainMenuPointItem(availablePoints, pointViewModel.getTotalAvailablePointsText()));
                rtn.add(new MainMenuDividerItem());
            }
        } else {
            rtn.add(new MainMenuLoginItem());
        }

        rtn.add(new MainMenuSearchItem());
        rtn.add(new MainMenuMyListItem());
        rtn.add(new MainMenuLiveTvItem());
        rtn.add(new MainMenuEpgItem());
        rtn.add(new MainMenuDividerItem());

        // Store row and its divider only when the preference flag is off and the store menu
        // exists.
        if (!DataManager.getInstance().isPreferenceEnabled() && HuluUtils.hasStoreMenu(Application.getAppContext())) {
            rtn.add(new MainMenuStoreItem());
            rtn.add(new MainMenuDividerItem());
        }

        rtn.add(new MainMenuTopItem());

        for (Link link : links) {
            // The kids link is kept only if some profile is a kids profile. All other links are
            // added in the order the API returned them.
            if ("happyonapp://kids".equals(link.url)) {
                if (hasChildProfile()) {
                    rtn.add(new MainMenuLinkItem(link));
                }
            } else {
                rtn.add(new MainMenuLinkItem(link));
            }
        }

        rtn.add(new MainMenuDividerItem());

        // Outside kids mode there is no safety-mode row, so onSafetyModeChangedEvent finds nothing
        // to update.
        if (SafetyModeController.getInstance().isKidsMode()) {
            rtn.add(new MainMenuSafetyModeItem());
        }

        rtn.add(new MainMenuSettingItem());
        rtn.add(new MainMenuEndItem());

        return rtn;
    }

    /**
     * Returns true on the first kids profile found and false for an empty map. The cast assumes
     * every map value is a UserProfile.
     */
    private static boolean hasChildProfile() {
        DataManager dataManager = DataManager.getInstance();
        Map<?, ?> profiles = dataManager.getUserProfiles();

        for (UserProfile profile : (Collection<UserProfile>) profiles.values()) {
            if (profile.isKids())
                return true;
        }

        return false;
    }

    /**
     * Both checks must pass, and isPointsSupported is not called when points are not usable.
     */
    private static boolean isHuluAvailable() {
        if (!HuluUtils.isPointsUsable())
            return false;

        return HuluUtils.isPointsSupported();
    }

    @Nullable
    private Pair<Integer, MainMenuItem> findItem(@NonNull Class cls) {
        final List<MainMenuItem> menuItems = mutableMenuItems.getValue();
        Objects.requireNonNull(menuItems);

        for (int i = 0; i < menuItems.size(); i++) {
            MainMenuItem item = menuItems.get(i);
            if (item.getClass() == cls) {
                return new Pair(i, item);
            }
        }

        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSafetyModeChangedEvent(@NonNull SafetyModeChangedEvent event) {
        Log.error(logTag, "onSafetyModeChangedEvent:" + event.getEnabled());
        
        final Pair<Integer, MainMenuItem> found = findItem(MainMenuSafetyModeItem.class);
        if (found != null) {
            final int position = found.first;
            final MainMenuSimpleItem item = (MainMenuSafetyModeItem) found.second;
            item.setSelected(event.getEnabled());
            updateEvent.setValue(new Update(position, item));
        }
    }

    @ColorInt
    public int getMenuColor(@NonNull Context context) {
        return ContextCompat.getColor(context, DataManager.getInstance().isPreferenceEnabled() ? R.color.y : R.color.w);
    }

    @Nullable
    public Drawable getMenuIcon(@NonNull Context context) {
        return ContextCompat.getDrawable(context, DataManager.getInstance().isPreferenceEnabled() ? R.drawable.y0 : R.drawable.x0);
    }

    @Nullable
    public Drawable getMenuBackground(@NonNull Context context) {
        return ContextCompat.getDrawable(context, DataManager.getInstance().isPreferenceEnabled() ? R.drawable.B0 : R.drawable.n);
    }

    /**
     * Rebuilds the menu via fetchLinks. New points arrive later through pointObserver and update
     * the point row in place.
     */
    public void refresh() {
        this.fetchLinks();
        if (isHuluAvailable()) {
            this.pointViewModel.fetchUserPoints();
        }
    }
}

/*
 * Turns the user's balance and point breakdown into display texts and flags for data binding, and
 * emits one-off events for the hosting dialog. Each public LiveData is a read-only view over a
 * private mutable one, so only this class writes the state. The remaining balance is the latest
 * balance minus the payment in PointAdditionalPurchaseInfo. A remainder of zero or more emits
 * Close, and a negative one drives the footer text and isNegativeData. loadConfig fetches the
 * config, records the maintenance flag and message, then emits SetupViewPager whether the fetch
 * succeeded or failed.
 */
package jp.obnovio.android.feature.point;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.UserPointsEntity;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.SingleLiveEvent;
import jp.obnovio.android.common.StringUtils;

/**
 * Implements HintIconClickListener so a hint tap becomes a ShowHint event.
 */
public class PointManagementViewModel extends ViewModel implements HintIconClickListener {
    private static final String TAG = "PointManagementViewModel";

    private final MutableLiveData<String> balanceText = new MutableLiveData<>();
    public final LiveData<String> balanceTextData = balanceText;

    private final MutableLiveData<String> purchasedPointsText = new MutableLiveData<>();
    public final LiveData<String> purchasedPointsData = purchasedPointsText;

    private final MutableLiveData<String> availableGrantedText = new MutableLiveData<>();
    public final LiveData<String> availableGrantedData = availableGrantedText;

    private final MutableLiveData<String> reservedText = new MutableLiveData<>();
    public final LiveData<String> reservedData = reservedText;

    private final MutableLiveData<String> expirationText = new MutableLiveData<>();
    public final LiveData<String> expirationData = expirationText;

    private final MutableLiveData<String> recentExpirationText = new MutableLiveData<>();
    public final LiveData<String> recentExpirationData = recentExpirationText;

    private final MutableLiveData<Integer> remainingPoints = new MutableLiveData<>();
    public final LiveData<Integer> remainingPointsData = remainingPoints;

    /**
     * Derived from remainingPointsData and true while the balance is short of the payment. Without
     * payment info, the remainder is 0 and this stays false.
     */
    public final LiveData<Boolean> isNegativeData = Transformations.map(remainingPointsData, PointManagementViewModel::isNegativePoints);

    /**
     * Starts false until the dialog calls setPurchaseEnabled.
     */
    private final MutableLiveData<Boolean> purchaseEnabled = new MutableLiveData<>(false);
    public final LiveData<Boolean> purchaseEnabledData = purchaseEnabled;

    private final MutableLiveData<Boolean> noGrantedPoints = new MutableLiveData<>(false);
    public final LiveData<Boolean> noGrantedPointsData = noGrantedPoints;

    private final PointAdditionalPurchaseInfo purchaseInfo;
    /**
     * Fixed at construction from the dialog's params.
     */
    public final boolean tvodLiveLayout;

    private final MutableLiveData<Boolean> maintenanceFlag = new MutableLiveData<>(false);
    public final LiveData<Boolean> maintenanceFlagData = maintenanceFlag;

    private final MutableLiveData<String> maintenanceMessage = new MutableLiveData<>();
    public final LiveData<String> maintenanceMessageData = maintenanceMessage;

    /**
     * One-off events for the dialog, read through eventsData.
     */
    private final SingleLiveEvent<Event> events = new SingleLiveEvent<>();
    public final LiveData<Event> eventsData = events;

    /**
     * Holds the config subscription so onCleared can cancel it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public PointManagementViewModel(int initialRemainingPoints, PointAdditionalPurchaseInfo purchaseInfo, boolean tvodLiveLayout) {
        this.purchaseInfo = purchaseInfo;
        this.tvodLiveLayout = tvodLiveLayout;

        // The initial remainder is computed immediately, so Close can be emitted from the
        // constructor itself.
        refreshRemainingPoints(initialRemainingPoints);
    }

    /**
     * Example: a balance of 500 with a payment of 300 gives 200, which is not negative, so Close
     * is emitted. A balance of 100 gives -200 and the dialog stays open. Without purchase info the
     * remainder is pinned to 0 and no Close is sent.
     */
    private void refreshRemainingPoints(int newRemainingPoints) {
        if (purchaseInfo != null) {
            int afterPurchasePoint = newRemainingPoints - purchaseInfo.getPaymentPoint();
            remainingPoints.setValue(afterPurchasePoint);

            if (afterPurchasePoint >= 0) {
                events.setValue(new Close());
            }
        } else {
            remainingPoints.setValue(0);
        }
    }

    private String fetchMaintenanceMessage(Context context) {
        Config.Point pointInfo = Config.getInstance(context).point;
        return pointInfo != null ? pointInfo.getMaintenanceMessage(context) : null;
    }

    /**
     * Example: -1200 fills the resource with the formatted 1200. Any value of 0 or more gives an
     * empty string, which clears the footer.
     */
    public static String formatRemainingPoints(Context context, int remainingPoint) {
        if (remainingPoint < 0) {
            return String.format(context.getString(2131820889), StringUtils.formatNumber(Math.abs(remainingPoint)));
        } else {
            return "";
        }
    }

    /**
     * True only when the point config exists, its toggle is off, and the maintenance message is
     * non-empty.
     */
    private boolean isMaintenanceShown(Context context) {
        Config.Point pointInfo = Config.getInstance(context).point;
        if (pointInfo == null || !pointInfo.isToggleOff()) {
            return false;
        }
        String maintenanceMessage = fetchMaintenanceMessage(context);
        return !TextUtils.isEmpty(maintenanceMessage);
    }

    /**
     * The argument is unboxed. Every value set on remainingPoints is a computed int, so it is not
     * null here.
     */
    static private Boolean isNegativePoints(Integer remainingPoints) {
        return remainingPoints < 0;
    }


    /**
     * Runs each time the user's points load; a null entity leaves all texts unchanged. Each amount
     * is cast to int before formatting.
     */
    public void updatePoints(UserPointsEntity entity, Context context) {
        if (entity == null) {
            return;
        }

        purchasedPointsText.setValue(StringUtils.formatNumber((int) entity.purchasedPoints));
        availableGrantedText.setValue(StringUtils.formatNumber((int) entity.availableGrantedPoints));
        reservedText.setValue(StringUtils.formatNumber((int) entity.reservedGrantedPoints));
        // Recent-expiration points of zero or less set the text to null rather than "0".
        if (entity.recentExpirationPoints > 0) {
            recentExpirationText.setValue(StringUtils.formatNumber((int) entity.recentExpirationPoints));
        } else {
            recentExpirationText.setValue(null);
        }
        // Flags no granted points when availableGrantedPoints is zero or less.
        if (entity.availableGrantedPoints > 0) {
            noGrantedPoints.setValue(false);
        } else {
            noGrantedPoints.setValue(true);
        }

        // A parse failure is logged and leaves expirationText at its previous value, while the
        // texts above are already updated.
        try {
            if (entity.recentExpirationDate != null) {
                String serverDateFormat = "yyyy/MM/dd HH:mm:ss";
                // Parsed with the default locale. The output drops the year, the seconds, and the
                // leading zeros of month, day and hour.
                Date dateData = new SimpleDateFormat(serverDateFormat).parse(entity.recentExpirationDate);
                String clientDateFormat = "M/d H:mm";
                String dateText = new SimpleDateFormat(clientDateFormat, Locale.JAPAN).format(dateData);

                expirationText.setValue(context.getString(2131821676, dateText));
            } else {
                expirationText.setValue(null);
            }
        } catch (Exception e) {
            Log.logException(e);
        }
    }

    /**
     * Stores the fetched config in DataManager, then publishes the maintenance state.
     */
    private void onConfigLoaded(jp.obnovio.android.model.Config config) {
        DataManager.peekInstance().setConfig(config);
        publishMaintenanceState();
    }

    /**
     * A failure is only logged; the maintenance state is still published so the pager gets built.
     */
    private void onConfigLoadFailed(Throwable error) {
        Log.d(TAG, "config load failed!" + ":" + error);
        publishMaintenanceState();
    }

    /**
     * Uses the application context because the view model holds none, and always ends with
     * SetupViewPager.
     */
    private void publishMaintenanceState() {
        Context context = Application.getAppContext();
        maintenanceFlag.setValue(isMaintenanceShown(context));
        maintenanceMessage.setValue(fetchMaintenanceMessage(context));
        events.setValue(new SetupViewPager());
    }

    public void postPointPurchased(int purchasedPoints) {
        events.setValue(new PointPurchased(purchasedPoints));
    }

    /**
     * Each balance refreshes both the formatted text and the remainder, which may emit Close.
     */
    public void setBalance(int points) {
        balanceText.setValue(StringUtils.formatNumber(points));
        refreshRemainingPoints(points);
    }

    public void loadConfig() {
        // observeOn moves the callbacks to the main thread, which LiveData.setValue requires.
        Disposable disposable = Api.getConfig("config.json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onConfigLoaded, this::onConfigLoadFailed);
        disposables.add(disposable);
    }

    @Override
    public void onHintIconClick() {
        events.setValue(new ShowHint());
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancels an in-flight config request so its callbacks do not run against a cleared view
        // model.
        disposables.clear();
    }

    public void setPurchaseEnabled(boolean isEnabled) {
        purchaseEnabled.setValue(isEnabled);
    }

    /**
     * Closes through the same event path as the automatic close.
     */
    public void requestClose() {
        events.setValue(new Close());
    }

    /**
     * Needed because the view model has no no-argument constructor. create ignores modelClass and
     * always returns a PointManagementViewModel.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final int points;
        private final PointAdditionalPurchaseInfo purchaseInfo;
        private final boolean tvodLiveLayout;

        public Factory(int points, PointAdditionalPurchaseInfo purchaseInfo, boolean tvodLiveLayout) {
            this.points = points;
            this.purchaseInfo = purchaseInfo;
            this.tvodLiveLayout = tvodLiveLayout;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new PointManagementViewModel(points, purchaseInfo, tvodLiveLayout);
        }
    }

    public interface Event {
    }

    public static class PointPurchased implements Event {
        public int points;

        public PointPurchased(int points) {
            this.points = points;
        }
    }

    public static class ShowHint implements Event {
    }

    public static class SetupViewPager implements Event {
    }

    public static class Close implements Event {
    }
}

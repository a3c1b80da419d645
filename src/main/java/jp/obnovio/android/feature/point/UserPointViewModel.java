/*
 * Loads the signed-in user's profile and point balances and exposes them as LiveData for screens
 * and as a plain int through UserPointProvider. fetchUserPoints runs the user fetch and the points
 * fetch together, combines both results into one UserPoints, and writes it on the main thread into
 * the total, purchased and whole-object values. Balances start at 0 and the object at null, and a
 * failed fetch keeps whatever values were there before. Subscriptions are held until onCleared,
 * which cancels any fetch still running.
 */
package jp.obnovio.android.feature.point;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import java.util.Objects;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.point.PointApi;
import jp.obnovio.android.api.users.UserApi;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.StringUtils;
import jp.obnovio.android.model.UserPointsEntity;
import jp.obnovio.android.model.UserToken;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * ポイント情報用ViewModel
 */
public class UserPointViewModel extends ViewModel implements UserPointProvider {
    private static final String TAG = "UserPointViewModel";

    public final LiveData<Integer> totalAvailablePointsData;
    public final LiveData<String> totalAvailablePointsText;
    private final MutableLiveData<Integer> totalAvailablePoints = new MutableLiveData<>(0);

    public final LiveData<Integer> purchasedPointsData;
    private final MutableLiveData<Integer> purchasedPoints = new MutableLiveData<>(0);

    public final LiveData<UserPoints> userPointsData;
    private final MutableLiveData<UserPoints> userPoints = new MutableLiveData<>(null);

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    {
        totalAvailablePointsData = totalAvailablePoints;
        // Reformats the total with StringUtils.formatNumber each time it changes, for text
        // bindings.
        totalAvailablePointsText = Transformations.map(totalAvailablePointsData, StringUtils::formatNumber);
        purchasedPointsData = purchasedPoints;
        userPointsData = userPoints;
    }

    @NonNull
    private static UserPoints createUserPoints(@NonNull UserToken userToken, @NonNull UserPointsEntity userPointsEntity) {
        return new UserPoints(userToken.getMainProfile(), userPointsEntity);
    }

    private static void logFetchSuccess(@NonNull UserPoints result) {
        Log.info(TAG, "fetchUserPoint-onSuccess result:" + result);
    }

    private static void logFetchError(@NonNull Throwable e) {
        Log.error(TAG, "fetchUserPoint-onError e:" + e);
    }

    /**
     * The totals are set before userPoints, so an observer of userPointsData finds the matching
     * totals already in place.
     */
    private void postUserPoints(@NonNull UserPoints result) {
        totalAvailablePoints.setValue(result.getTotalAvailablePoints());
        purchasedPoints.setValue(result.getPurchasedPoints());
        userPoints.setValue(result);
    }

    /**
     * Errors are already logged in doOnError; passing a handler keeps RxJava from raising an error
     * for a missing onError.
     */
    private static void ignoreError(@NonNull Throwable e) {}

    @Override
    protected void onCleared() {
        super.onCleared();
        subscriptions.unsubscribe();
    }

    @MainThread
    public void fetchUserPoints() {
        // zip waits for both Singles and fails if either fails; calling this again adds another
        // subscription rather than replacing the first.
        subscriptions.add(Single.zip(
                UserApi.fetch(Application.getAppContext()),
                PointApi.fetchUserPoints(),
                UserPointViewModel::createUserPoints
        )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(UserPointViewModel::logFetchSuccess)
            .doOnError(UserPointViewModel::logFetchError)
            .subscribe(this::postUserPoints, UserPointViewModel::ignoreError));
    }

    @MainThread
    public int getTotalAvailablePoints() {
        // Not null, since the value starts at 0 and is only set from the int returned by
        // UserPoints.
        return Objects.requireNonNull(totalAvailablePoints.getValue());
    }

    @Override
    public int getPoint() {
        return getTotalAvailablePoints();
    }

    @MainThread
    @NonNull
    public String getTotalAvailablePointsText() {
        return Objects.requireNonNull(totalAvailablePointsText.getValue());
    }

    @MainThread
    public int getPurchasedPoints() {
        return Objects.requireNonNull(purchasedPoints.getValue());
    }
}

/*
 * Settings ViewModel that adds a purchase flag and a title chosen by device model. loadPurchases
 * asks BillingDataSource whether purchases exist and publishes the answer through purchased. The
 * flag starts at false, so observers see false until the query returns.
 */
package jp.obnovio.android.feature.setting;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import jp.obnovio.android.R;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.googleplaybilling.BillingDataSource;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AndroidTvSettingViewModel extends SettingViewModel {
    private final MutableLiveData<Boolean> purchasedState = new MutableLiveData<>(false);
    public final LiveData<Boolean> purchased = purchasedState;

    @Override
    public String getTitle(@NonNull Context context) {
        if (Utils.isAladdinTypeModel()) {
            return context.getResources().getString(R.string.S2);
        } else {
            return context.getResources().getString(R.string.T2);
        }
    }

    public void loadPurchases() {
        // The query runs on a new thread. The result is switched to the main thread because
        // LiveData.setValue must be called there.
        BillingDataSource.getInstance()
                .hasPurchasesSingle()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        hasPurchases -> purchasedState.setValue((Boolean) hasPurchases),
                        error -> logError((Throwable) error)
                );
    }

    private static void logError(Throwable throwable) {
        String message = "fetchPurchases->onError: " + throwable;
    }
}

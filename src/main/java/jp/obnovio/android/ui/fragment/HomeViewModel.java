/*
 * Emits one-off UI events and logs for a home screen described by a HomeInfo. The first onStartLog
 * call schedules a toast event and a conditional tutorial event on a Handler. The fragment
 * observes these through the tutorial and toast LiveData. Store-type screens refresh user points
 * on every onStartLog. The Factory passes the HomeInfo, a UserPointViewModel and the first-start
 * flag into the constructor, since the ViewModel has no no-arg constructor.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.SingleLiveEvent;
import jp.obnovio.android.feature.point.UserPointViewModel;

public class HomeViewModel extends ViewModel {
    private static final String logTag = HomeViewModel.class.getSimpleName();
    private final HomeInfo homeInfo;
    /**
     * Not final: onStartLog clears it, so the delayed events are scheduled at most once per
     * ViewModel instance.
     */
    private boolean firstStart;
    private final UserPointViewModel userPointViewModel;

    private final SingleLiveEvent<ShowTutorialEvent> tutorialEvent = new SingleLiveEvent<ShowTutorialEvent>();
    /**
     * Exposed as plain LiveData so only this class can set event values.
     */
    public final LiveData<ShowTutorialEvent> tutorial = tutorialEvent;

    private final SingleLiveEvent<ShowToastEvent> toastEvent = new SingleLiveEvent<ShowToastEvent>();
    public final LiveData<ShowToastEvent> toast = toastEvent;

    /**
     * The no-arg Handler binds to the Looper of the thread that builds the ViewModel, so that
     * thread must have a Looper.
     */
    private final Handler handler = new Handler();

    public HomeViewModel(HomeInfo homeInfo, UserPointViewModel userPointViewModel, boolean firstStart) {
        this.homeInfo = homeInfo;
        this.userPointViewModel = userPointViewModel;
        this.firstStart = firstStart;
    }

    private void showToast() {
        toastEvent.setValue(new ShowToastEvent());
    }

    private void showTutorial() {
        // The check runs when the delayed callback fires, 2000 ms after onStartLog, not when it is
        // scheduled.
        if (HuluUtils.shouldShowLostModal()) {
            tutorialEvent.setValue(new ShowTutorialEvent());
        }
    }

    /**
     * Returns the same answer as isStoreService.
     */
    public boolean isStartup() {
        return homeInfo.isStoreService();
    }

    public void onCreateLog() {
        if (homeInfo.isStoreService()) {
            //ストアトップ
            Log.error(logTag, "onCreate:ストアトップ");
        } else if (homeInfo.isHomeCanvas()) {
            //トップ
            Log.error(logTag, "onCreate:Huluトップ");
        }
    }

    public void onStartLog() {
        if (firstStart) {
            firstStart = false;
            //トーストと紹介ダイアログを表示(少し遅らせる)
            handler.postDelayed(this::showToast, 100);
            // Both delays count from this call: the toast fires at 100 ms, the tutorial check at
            // 2000 ms.
            handler.postDelayed(this::showTutorial, 2000);
        }

        if (homeInfo.isStoreService()) {
            //ストアトップ
            Log.error(logTag, "onStart:ストアトップ");
            // Runs on every onStartLog for store screens, not only the first one.
            userPointViewModel.fetchUserPoints();
        } else {
            Log.error(logTag, "onStart:" + homeInfo.canvasKey);
        }
    }

    public static class ShowTutorialEvent {
    }

    public static class ShowToastEvent {
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final HomeInfo homeInfo;
        private final boolean firstStart;
        private final UserPointViewModel userPointViewModel;

        public Factory(HomeInfo homeInfo, UserPointViewModel userPointViewModel, boolean firstStart) {
            this.homeInfo = homeInfo;
            this.firstStart = firstStart;
            this.userPointViewModel = userPointViewModel;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Ignores modelClass and always builds a HomeViewModel from the values captured in
            // this factory.
            return (T) new HomeViewModel(homeInfo, userPointViewModel, firstStart);
        }
    }
}

/*
 * Backs a terms agreement dialog and exposes a one-shot event stream, a loading flag and the agree
 * checkbox state as LiveData. Link spans built by buildSpanMap emit ShowUrl events when tapped,
 * and requestClose emits Close. agreeToTerms sets loading, calls the account API, then clears
 * loading and ends with TermsAgreed or ShowError. The disposables container ties the in-flight
 * request to the ViewModel's lifetime.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.obnovio.android.api.account.AccountApi;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.SingleLiveEvent;

@SuppressWarnings("WeakerAccess")
public class StoreTermsAgreeDialogViewModel extends ViewModel {

    private static final String TAG = StoreTermsAgreeDialogViewModel.class.getSimpleName();

    private final SingleLiveEvent events = new SingleLiveEvent();
    public final LiveData eventStream = events;

    /**
     * Starts false and is true only while an agreement request is in flight.
     */
    private final MutableLiveData loadingState = new MutableLiveData(false);
    public final LiveData loading = loadingState;

    private final MutableLiveData agreeChecked = new MutableLiveData(false);
    public final LiveData agreeCheckedLive = agreeChecked;

    private final CompositeDisposable disposables = new CompositeDisposable();

    public interface Event {
    }

    public static class Close implements Event {
    }

    public static class TermsAgreed implements Event {

    }

    public static class ShowError implements Event {
        public final Throwable error;

        public ShowError(Throwable error) {
            this.error = error;
        }
    }

    /**
     * Both fields are resource ids: one for the displayed text and one for the URL to open.
     */
    public static class ShowUrl implements Event {
        public final int textRes;
        public final int urlRes;

        public ShowUrl(final int textRes, final int urlRes) {
            this.textRes = textRes;
            this.urlRes = urlRes;
        }
    }

    /**
     * Posts a ShowUrl event for the view layer to act on; the first and second links share a text
     * resource but use different URLs.
     */
    private void showFirstLink(final View view) {
        events.setValue(new ShowUrl(2131822105, 2131822251));
    }

    private void showSecondLink(final View view) {
        events.setValue(new ShowUrl(2131822105, 2131822256));
    }

    private void showThirdLink(final View view) {
        events.setValue(new ShowUrl(2131822108, 2131822256));
    }

    /**
     * Loading is cleared before the event is posted, so observers see the idle state when they
     * handle TermsAgreed.
     */
    private void onAgreeSuccess() {
        Log.i(TAG, "ストアへの同意成功");
        loadingState.setValue(Boolean.FALSE);
        events.setValue(new TermsAgreed());
    }

    private void onAgreeFailure(Throwable e) {
        Log.d(TAG, "ストアへの同意失敗: " + e);
        loadingState.setValue(Boolean.FALSE);
        events.setValue(new ShowError(e));
    }

    /**
     * Each span is clickable in the given color and routes its tap to the matching show link
     * method.
     */
    private TextViewEx.TextColorSpan createFirstSpan(@ColorRes final int color) {
        final TextViewEx.TextColorSpan span = new TextViewEx.TextColorSpan(2131821940, color, true);
        span.setOnClickListener(this::showFirstLink);
        return span;
    }

    private TextViewEx.TextColorSpan createSecondSpan(@ColorRes final int color) {
        final TextViewEx.TextColorSpan span = new TextViewEx.TextColorSpan(2131821956, color, true);
        span.setOnClickListener(this::showSecondLink);
        return span;
    }

    private TextViewEx.TextColorSpan createThirdSpan(@ColorRes final int color) {
        final TextViewEx.TextColorSpan span = new TextViewEx.TextColorSpan(2131821956, color, true);
        span.setOnClickListener(this::showThirdLink);
        return span;
    }

    /**
     * Clearing disposables unsubscribes a pending agreement call through the cancellable set in
     * agreeToTerms, so no result arrives after the ViewModel is cleared.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }

    /**
     * LinkedHashMap keeps insertion order, so the entries come out as the third, second and first
     * spans. Each key is a localized string and each value is a one-element span list.
     */
    public Map buildSpanMap(Context context) {
        final Map map = new LinkedHashMap<>();
        map.put(context.getString(2131821948), Arrays.asList(createThirdSpan(2131099674)));
        map.put(context.getString(2131821943), Arrays.asList(createSecondSpan(2131099674)));
        map.put(context.getString(2131821941), Arrays.asList(createFirstSpan(2131099674)));
        return map;
    }

    public void setAgreeChecked(boolean newState) {
        agreeChecked.setValue(newState);
    }

    public void requestClose() {
        events.setValue(new Close());
    }

    /**
     * Sets loading on the calling thread, so it must be called on the main thread as
     * MutableLiveData.setValue requires. Results are observed on the main thread for the same
     * reason, because both handlers call setValue.
     */
    public void agreeToTerms() {
        loadingState.setValue(Boolean.TRUE);
        disposables.add(
                io.reactivex.Completable.create(emitter -> {
                    // The account API is on RxJava 1; its request is handed on to this chain.
                    rx.Subscription subscription = AccountApi.agreements()
                            .subscribe(emitter::onComplete, emitter::onError);
                    // Disposing the RxJava 2 subscription unsubscribes the underlying RxJava 1
                    // request.
                    emitter.setCancellable(subscription::unsubscribe);
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onAgreeSuccess, this::onAgreeFailure)
        );
    }
}

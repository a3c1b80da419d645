/*
 * Compares the device clock with the server time from Api.requestServerTime. checkTime reduces the
 * response to whether the clock lies within five minutes either side of the server's "t" value,
 * and reports that to a TimeCheckListener on the main thread. fetchServerTime wraps the same
 * request in a Single that emits the parsed server Date. Both paths fail with
 * IllegalStateException when the body isn't a JSON object or "t" is missing or not a primitive.
 */
package jp.obnovio.android.manager;

import android.app.Activity;

import com.google.gson.JsonElement;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.Date;

import jp.obnovio.android.R;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;

public class TimeCheckManager {

    public static final String TAG = TimeCheckManager.class.getSimpleName();

    public static void checkTime(final Activity context, final TimeCheckListener timeCheckListener, CompositeDisposable mCompositeDisposable) {
        // With no network, the method returns at once and never calls the listener.
        if (!Utils.isNetworkConnected(context)) {
            //ネットワークに接続していない場合は時間のチェックは行わない
            return;
        }

        // Request and parsing errors go to ignoreTimeCheckError, so the listener only hears about
        // a finished comparison. The disposable is added only when a container is given.
        Disposable disposable = Api.requestServerTime()
                .doOnComplete(TimeCheckManager::logTimeCheckComplete)
                .doOnError(TimeCheckManager::logTimeCheckError)
                .flatMap(TimeCheckManager::createTimeCheckSource)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timeOK -> notifyTimeCheckResult(timeCheckListener, context, (Boolean) timeOK),
                        throwable -> ignoreTimeCheckError((Throwable) throwable));

        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(disposable);
        }
    }

    public static Single<Date> fetchServerTime(CompositeDisposable compositeDisposable) {
        // Each subscription starts a new request through subscribeFetchTime, which calls add on
        // compositeDisposable without a null check, so it must be non-null.
        return Single.create(singleEmitter -> TimeCheckManager.subscribeFetchTime(compositeDisposable, singleEmitter));
    }

    private static void logTimeCheckComplete() {
        Log.debug(TAG, "requestTimeCheck-onComplete");
    }

    private static void logTimeCheckError(Throwable e) {
        Log.d(TAG, "requestTimeCheck-onError e:" + e);
    }

    private static void emitTimeInRange(final JsonElement jsonElement, ObservableEmitter emitter) {
        if (!jsonElement.isJsonObject()) {
            if (!emitter.isDisposed()) {
                emitter.onError(new IllegalStateException("JsonObjectではない"));
            }
            return;
        }

        JsonElement tElement = jsonElement.getAsJsonObject().get("t");
        if (tElement == null || !tElement.isJsonPrimitive()) {
            // 時刻が取得できない場合
            if (!emitter.isDisposed()) {
                emitter.onError(new IllegalStateException("状態不正"));
            }
            return;
        }

        // Date型に変換
        Date svDate = Utils.parseDate(tElement.getAsString());

        // 5分前の日時をセット
        Calendar calTime5Before = Calendar.getInstance();
        calTime5Before.setTime(svDate);
        calTime5Before.add(Calendar.MINUTE, -5);
        long min = calTime5Before.getTimeInMillis();

        // 5分後の日時をセット
        Calendar calTime5After = Calendar.getInstance();
        calTime5After.setTime(svDate);
        calTime5After.add(Calendar.MINUTE, 5);
        long max = calTime5After.getTimeInMillis();

        // クライアントの日時を取得
        Date nowDate = new Date();
        long current = nowDate.getTime();

        // Both bounds are exclusive. With server time T, a client clock 4 minutes ahead gives
        // true, while one exactly 5 minutes ahead or behind gives false.
        emitter.onNext((min < current) && (current < max));
        emitter.onComplete();
    }

    private static ObservableSource createTimeCheckSource(JsonElement jsonElement) {
        return Observable.create(emitter -> emitTimeInRange(jsonElement, emitter));
    }

    /**
     * A false result becomes an APIError carrying the error_time_get message; with a null
     * listener, the result is dropped.
     */
    private static void notifyTimeCheckResult(TimeCheckListener timeCheckListener, Activity context, Boolean timeOK) {
        if (timeCheckListener != null) {
            if (timeOK) {
                timeCheckListener.onSuccess();
            } else {
                final String message = context.getResources().getString(R.string.error_time_get);
                timeCheckListener.onError(new APIError(message));
            }
        }
    }

    private static void ignoreTimeCheckError(Throwable throwable) {
        // エラーは無視する
    }

    private static void logFetchComplete() {
        Log.debug(TAG, "fetchTime-onComplete");
    }

    private static void logFetchError(Throwable e) {
        Log.d(TAG, "fetchTime-onError e:" + e);
    }

    private static void emitServerTime(SingleEmitter<Date> emitter, final JsonElement jsonElement) {
        if (!jsonElement.isJsonObject()) {
            if (!emitter.isDisposed()) {
                emitter.onError(new IllegalStateException("JsonObjectではない"));
            }
            return;
        }

        JsonElement tElement = jsonElement.getAsJsonObject().get("t");
        if (tElement == null || !tElement.isJsonPrimitive()) {
            // 時刻が取得できない場合
            if (!emitter.isDisposed()) {
                emitter.onError(new IllegalStateException("状態不正"));
            }
            return;
        }

        // Date型に変換
        Date svDate = Utils.parseDate(tElement.getAsString());
        // 取得結果
        emitter.onSuccess(svDate);
    }

    private static void subscribeFetchTime(CompositeDisposable compositeDisposable, SingleEmitter<Date> emitter) {
        // The request's disposable goes into compositeDisposable and is not handed to the emitter,
        // so clearing that container is what cancels the request. Request errors are forwarded to
        // the Single's onError.
        Disposable disposable = Api.requestServerTime()
                .doOnComplete(TimeCheckManager::logFetchComplete)
                .doOnError(TimeCheckManager::logFetchError)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonElement -> emitServerTime(emitter, jsonElement), emitter::onError);

        compositeDisposable.add(disposable);
    }

    public interface TimeCheckListener {
        void onSuccess();

        void onError(APIError error);
    }
}

/*
 * An Observer whose four callbacks default to no-ops, so callers override only the events they
 * handle. Errors are ignored unless onError is overridden.
 */
package jp.obnovio.android.feature.detail;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public interface RxObservableCallback<T> extends Observer<T> {

    @Override
    default void onSubscribe(Disposable d) {
    }

    @Override
    default void onNext(T t) {

    }

    @Override
    default void onComplete() {

    }

    @Override
    default void onError(Throwable e) {

    }
}

/*
 * A CompletableObserver whose callbacks all default to no-ops, so implementers override only what
 * they need. Errors are dropped unless onError is overridden.
 */
package jp.obnovio.android.feature.detail;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public interface RxCompletableCallback extends CompletableObserver {

    @Override
    default void onSubscribe(Disposable d) {
    }

    @Override
    default void onComplete() {
    }

    @Override
    default void onError(Throwable throwable) {

    }
}

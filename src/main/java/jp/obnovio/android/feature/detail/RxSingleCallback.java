/*
 * A plain listener with no-op defaults; DetailFavoriteHelper forwards RxJava observer events into
 * it.
 */
package jp.obnovio.android.feature.detail;

import io.reactivex.disposables.Disposable;

public interface RxSingleCallback<T> {

    default void onSubscribe(Disposable d) {

    }

    default void onError(Throwable e) {

    }

    default void onSuccess(T t) {

    }
}

/*
 * Extends MutableLiveData so each setValue call reaches an observer at most once. setValue raises
 * a flag, and the wrapping observer delivers only if it can clear that flag.
 */
package jp.obnovio.android.utils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 値の設定ごとに一度だけ通知するLiveData
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {
    private final AtomicBoolean pending = new AtomicBoolean(false);

    private void dispatchIfPending(@NonNull Observer<? super T> observer, T t) {
        // The atomic swap means only the first observer callback after a set gets the value.
        // Redelivery to a newly attached or reactivated observer is dropped.
        if (this.pending.compareAndSet(true, false)) {
            observer.onChanged(t);
        }
    }

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        super.hasActiveObservers();
        super.observe(owner, t -> this.dispatchIfPending(observer, t));
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        this.pending.set(true);
        super.setValue(t);
    }
}

/*
 * MediatorLiveData variant of the single-delivery event. Each setValue raises the pending flag,
 * including a setValue made from a source added with addSource, and wrapped observers fire only
 * when they can clear that flag atomically.
 */
package jp.obnovio.android.common;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleMediatorLiveEvent<T> extends MediatorLiveData<T> {
    /**
     * Assigned only here. With several observers, the first wrapper to run takes the value and the
     * rest skip it.
     */
    private AtomicBoolean pending = new AtomicBoolean(false);

    /**
     * pending==trueの場合のみobserverに通知する
     *
     * @param observer  notifyするobserver
     * @param valueType 通知する値
     */
    private void dispatchIfPending(Observer observer, T valueType) {
        // Cas
        if (pending.compareAndSet(true, false)) {
            observer.onChanged(valueType);
        }
    }

    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        hasActiveObservers();
        super.observe(owner, t -> dispatchIfPending(observer, t));
    }

    @Override
    public void setValue(T t) {
        pending.set(true);
        super.setValue(t);
    }
}

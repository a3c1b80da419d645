/*
 * Turns whole-process lifecycle changes into events on the default EventBus, one Event per change
 * carrying an int type: 0 create, 1 start, 2 resume, 3 pause, 4 stop, 5 destroy. register() makes
 * the single instance and adds it as an observer of the process lifecycle. Until register() is
 * called, no events are posted.
 */
package jp.obnovio.android.common;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.greenrobot.eventbus.EventBus;

public class ApplicationLifecycle implements LifecycleObserver {

    static public class Event {
        @interface Type {
        }

        /**
         * Holds one of the six codes posted by the handlers below.
         */
        @Type
        private final int type;

        public Event(int type) {
            this.type = type;
        }

        public @Type int getType() {
            return type;
        }

        public String toString() {
            return "Event{" +
                    "type=" + type +
                    "}";
        }
    }

    /**
     * Stays null until register() runs; the null check there keeps a second call from adding a
     * second observer and posting every event twice.
     */
    private static ApplicationLifecycle instance = null;

    private ApplicationLifecycle() {
    }

    /**
     * 初期化
     */
    static public void register() {
        if (instance == null) {
            instance = new ApplicationLifecycle();
            ProcessLifecycleOwner.get().getLifecycle().addObserver(instance);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
        EventBus.getDefault().post(new Event(0));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        EventBus.getDefault().post(new Event(5));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        EventBus.getDefault().post(new Event(3));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        EventBus.getDefault().post(new Event(2));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart() {
        EventBus.getDefault().post(new Event(1));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {
        EventBus.getDefault().post(new Event(4));
    }
}

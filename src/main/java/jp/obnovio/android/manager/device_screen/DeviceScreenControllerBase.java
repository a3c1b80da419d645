/*
 * Base for device screen controllers: it holds the context weakly and re-runs update whenever the
 * app moves to the background. The constructor registers each instance with the default EventBus,
 * whose lifecycle events arrive on the main thread and drive onEnteredBackground.
 */
package jp.obnovio.android.manager.device_screen;

import android.app.AlarmManager;
import android.content.Context;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import jp.obnovio.android.Application;
import jp.obnovio.android.common.ApplicationLifecycle;
import jp.obnovio.android.common.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class DeviceScreenControllerBase implements DeviceScreenController {
    private static final String tag = DeviceScreenControllerBase.class.getSimpleName();
    /**
     * A weak reference keeps the controller, which the factory holds in a static field, from
     * keeping its context alive.
     */
    private final WeakReference contextRef;

    DeviceScreenControllerBase(Context context) {
        contextRef = new WeakReference(context);
        EventBus.getDefault().register(this);
    }

    /**
     * Half-day repeat interval used by the pre-API-26 alarm.
     */
    static long getUpdateInterval() {
        return AlarmManager.INTERVAL_HALF_DAY;
    }

    Context getContext() {
        Context context = (Context) contextRef.get();
        if (context != null)
            return context;
        // contextが解放されている場合はApplicationのcontextを返す。
        return Application.getAppContext();
    }

    /**
     * Passes a null listener, so the result of this update is not reported.
     */
    protected void onEnteredBackground() {
        Log.error(tag, "onEnteredBackground");
        update(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationLifecycleEvent(@NonNull ApplicationLifecycle.Event event) {
        Log.error(tag, "onApplicationLifecycleEvent : " + event);
        // 3: バックグラウンドへの移行
        if (event.getType() == 3) {
            onEnteredBackground();
        }
    }
}

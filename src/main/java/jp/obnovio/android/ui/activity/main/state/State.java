/*
 * Base for main-screen states. handleEvent takes external events, and the Delegator carries
 * results out as posted internal events or as a switch to another state. start and stop begin and
 * cancel each subclass's work.
 */
package jp.obnovio.android.ui.activity.main.state;

import androidx.annotation.NonNull;

import jp.obnovio.android.ui.activity.main.externalevent.ExternalEvent;
import jp.obnovio.android.ui.activity.main.internalevent.InternalEvent;

/**
 * メイン画面内の状態。
 */
public abstract class State {

    public interface Delegator {
        void post(InternalEvent event);
        void switchState(@NonNull State state);
    }

    protected final Delegator delegator;

    public State(@NonNull Delegator delegator) {
        this.delegator = delegator;
    }

    public abstract void handleEvent(ExternalEvent param);

    public abstract void start();

    public abstract void stop();
}

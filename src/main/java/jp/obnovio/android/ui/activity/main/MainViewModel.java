/*
 * Runs the main screen's flow as a state machine. Each public request method wraps the call in an
 * ExternalEvent and passes it to the current State. States act through the Delegator callbacks:
 * post sends an InternalEvent to observers of events, and switchState replaces the current state.
 * SingleLiveEvent backs events, so observers see each post once rather than replaying the last
 * value.
 */
package jp.obnovio.android.ui.activity.main;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.SingleLiveEvent;
import jp.obnovio.android.model.PlayerTransitionParam;
import jp.obnovio.android.ui.activity.main.externalevent.ExternalEvent;
import jp.obnovio.android.ui.activity.main.externalevent.ExternalEvents;
import jp.obnovio.android.ui.activity.main.internalevent.InternalEvent;
import jp.obnovio.android.ui.activity.main.state.IdleState;
import jp.obnovio.android.ui.activity.main.state.State;

public class MainViewModel extends ViewModel implements State.Delegator {

    private static final String TAG = MainViewModel.class.getSimpleName();

    @NonNull
    private final SingleLiveEvent<InternalEvent> singleLiveEvent = new SingleLiveEvent<>();

    public final LiveData<InternalEvent> events = singleLiveEvent;

    /**
     * Starts as IdleState from the constructor and is only ever replaced by switchState, so it is
     * never null.
     */
    private State state;

    public MainViewModel() {
        // The state gets this view model as its Delegator so it can post events and switch states.
        this.state = new IdleState(this, null);
    }

    private void handleExternalEvent(final ExternalEvent externalEvent) {
        // Every incoming event is logged at error level, followed by the state transition in
        // switchState.
        Log.error(TAG, "handleExternalEvent:" + externalEvent.getClass().getSimpleName());
        state.handleEvent(externalEvent);
    }

    // State.Delegator

    @UiThread
    @Override
    public void post(final InternalEvent internalEvent) {
        // LiveData.setValue must run on the main thread, hence the UiThread annotation.
        this.singleLiveEvent.setValue(internalEvent);
    }

    @UiThread
    @Override
    public void switchState(final State nextState) {
        Log.error(TAG, "changeState:(" + state + ")->(" + nextState + ")");
        // The old state is stopped before the field changes, and the new one is started only
        // after. Any event routed through handleExternalEvent while start runs therefore reaches
        // the new state.
        state.stop();
        state = nextState;
        nextState.start();
    }

    // public

    public void requestLogin() {
        handleExternalEvent(new ExternalEvents.LoginRequested());
    }

    public void loginSucceed(@Nullable final Intent intent) {
        handleExternalEvent(new ExternalEvents.LoginSucceed(intent));
    }

    public void newAccountCreated() {
        handleExternalEvent(new ExternalEvents.NewAccountCreateCreated());
    }

    public void requestCreateNewAccount() {
        handleExternalEvent(new ExternalEvents.CreateNewAccountRequested());
    }

    public void requestPlay(@NonNull final PlayerTransitionParam playerTransitionParam) {
        handleExternalEvent(new ExternalEvents.PlayRequested(playerTransitionParam));
    }

    public void confirmPrecautions() {
        handleExternalEvent(new ExternalEvents.PrecautionsConfirmed());
    }

    public void productsPurchased() {
        handleExternalEvent(new ExternalEvents.ProductsPurchased());
    }
}

/*
 * Runs the two countdowns of a safety mode on a Handler bound to the main looper. The view-limit
 * countdown starts first, and when it ends it hands off to the release countdown. Each tick
 * computes the remaining milliseconds from the state's Date, posts a TICK event to EventBus and
 * schedules itself again about one second later. At zero, the view-limit chain posts FINISHED and
 * starts the release chain, and the release chain clears the settings. Each entry point calls
 * cancelTicks before starting a chain, so at most one chain is pending at a time.
 */
package jp.obnovio.android.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import jp.obnovio.android.Application;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.event.SafetyModeReleaseCountDownEvent;
import jp.obnovio.android.event.SafetyModeViewLimitCountDownEvent;
import jp.obnovio.android.model.safety_mode.SafetyModeSettings;
import jp.obnovio.android.model.safety_mode.SafetyModeState;

import org.greenrobot.eventbus.EventBus;

public class SafetyModeController {
    private static final String TAG = SafetyModeController.class.getSimpleName();

    /**
     * Created lazily without synchronization, so getInstance is expected to be called from a
     * single thread.
     */
    private static SafetyModeController instance;

    /**
     * Because of the main looper, every tick and the EventBus posts from it run on the main
     * thread.
     */
    private final Handler handler;
    private final SafetyModeState state;

    private SafetyModeController() {
        this.handler = new Handler( Looper.getMainLooper() );
        this.state = new SafetyModeState();
    }

    public static SafetyModeController getInstance() {
        if( instance == null ) {
            instance = new SafetyModeController();
        }

        return instance;
    }

    private void tickReleaseCountDown() {
        // A null limit ends the chain silently.
        if( state.getReleaseTimeLimit() == null ) {
            return;
        }

        // For example, a limit 2500 ms away posts TICK 2500, and about one second later the next
        // tick sees roughly 1500.
        long remainRelease = state.getReleaseTimeLimit().getTime() - System.currentTimeMillis();

        if( 0 >= remainRelease ) {
            releaseSafetyMode();
            return;
        }

        onReleaseCountDownTick( remainRelease );
        // Each step waits one second and then postReleaseTick enqueues the tick again with no
        // delay.
        handler.postDelayed( this::postReleaseTick, 1000 );
    }

    private void tickViewLimitCountDown() {
        if( state.getViewTimeLimit() == null ) {
            return;
        }

        long remainingView = state.getViewTimeLimit().getTime() - System.currentTimeMillis();

        // Zero or a negative remaining time counts as finished.
        if( 0 >= remainingView ) {
            onViewLimitFinished();
            return;
        }

        onViewLimitTick( remainingView );
        handler.postDelayed( this::postViewLimitTick, 1000 );
    }

    private void onReleaseCountDownTick( final long remainRelease ) {
        Log.error( TAG, "onCountDownUntilModeReleaseTick: " + remainRelease );
        EventBus.getDefault().post( new SafetyModeReleaseCountDownEvent( SafetyModeReleaseCountDownEvent.Type.TICK, remainRelease ) );
    }

    private void onViewLimitFinished() {
        Log.error( TAG, "onCountDownUntilViewLimitFinished" );
        EventBus.getDefault().post( new SafetyModeViewLimitCountDownEvent( SafetyModeViewLimitCountDownEvent.Type.FINISHED, 0 ) );
        // Starts the release chain as soon as the view limit ends.
        postReleaseTick();
    }

    private void onViewLimitStarted() {
        Log.error( TAG, "onCountDownUntilViewLimitStarted" );
        if( state.getViewTimeLimit() != null ) {
            // STARTED carries the milliseconds remaining at this moment, and is posted only when a
            // view limit is set.
            EventBus.getDefault().post( new SafetyModeViewLimitCountDownEvent( SafetyModeViewLimitCountDownEvent.Type.STARTED, state.getViewTimeLimit().getTime() - System.currentTimeMillis() ) );
        }
    }

    private void onViewLimitTick( final long remainingView ) {
        Log.error( TAG, "onCountDownUntilViewLimitTick: " + remainingView );
        EventBus.getDefault().post( new SafetyModeViewLimitCountDownEvent( SafetyModeViewLimitCountDownEvent.Type.TICK, remainingView ) );
    }

    private void postReleaseTick() {
        Runnable releaseCountDown = this::tickReleaseCountDown;
        handler.post( releaseCountDown );
    }

    private void postViewLimitTick() {
        Runnable viewLimitCountDown = this::tickViewLimitCountDown;
        handler.post( viewLimitCountDown );
    }

    public void cancelTicks() {
        // The null token removes every pending callback and message on this handler, which stops
        // both chains.
        handler.removeCallbacksAndMessages( null );
    }

    public SafetyModeState getState() {
        return state;
    }

    public boolean isSafetyModeFor( final String safetyCode ) {
        final SafetyModeSettings safetySettings = PreferenceUtil.getSafetyModeSettings( Application.getAppContext() );
        if( safetySettings == null ) {
            return false;
        } else {
            // TextUtils.equals treats two nulls as equal, so a null code matches stored settings
            // whose code is null.
            return TextUtils.equals( safetySettings.getSafetyCode(), safetyCode );
        }
    }

    public boolean isKidsMode() {
        return DataManager.getInstance().isPreferenceEnabled();
    }

    /**
     * Safety mode is offered only where its menu row is: in kids mode.
     */
    public boolean isEnabled() {
        return isKidsMode();
    }

    public void releaseSafetyMode() {
        Log.error( TAG, "releaseSafetyMode" );
        // Pending ticks are cancelled before the settings are cleared.
        cancelTicks();
        state.clearSettings();
    }

    public void resumeCountDown() {
        cancelTicks();
        // An active state restarts the view-limit chain when isExpired is true and the release
        // chain otherwise. An inactive state leaves both chains stopped.
        if( state.isActive() ) {
            if( state.isExpired() ) {
                postViewLimitTick();
            } else {
                postReleaseTick();
            }
        }
    }

    public void startSafetyMode( final SafetyModeSettings settings ) {
        Log.error( TAG, "startSafetyMode: " + settings );
        cancelTicks();
        // The settings must be saved first, because onViewLimitStarted reads the view limit from
        // the state.
        state.saveSettings( settings );
        onViewLimitStarted();
        postViewLimitTick();
    }
}

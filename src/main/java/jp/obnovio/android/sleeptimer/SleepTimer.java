/*
 * Runs a sleep timer driven by playback events on the EventBus. PLAY_START and TOUCH events arm a
 * delayed Handler callback, and when it fires the state becomes finished and a TIMER_FINISHED
 * event is posted. PLAY_NEXT records the episode announced to follow, so its PLAY_START keeps the
 * running countdown. release stops the callback and unsubscribes.
 */
package jp.obnovio.android.sleeptimer;

import android.os.Handler;

import java.util.Calendar;

import jp.obnovio.android.common.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SleepTimer {
    public static final String TAG = SleepTimer.class.getSimpleName();

    // ライブ配信時のタイマー時間（24時間）
    private static final int TIMER_INTERVAL_LIVE = 86400000;
    // 通常時のタイマー時間（3時間）
    private static final int TIMER_INTERVAL_NORMAL = 10800000;

    private Handler handler;

    /**
     * -1 means no meta; PLAY_START ignores ids of 0 or less.
     */
    private int nextMetaId = -1;
    private int currentMetaId = -1;

    @SleepTimer.STATUS
    private int timerState = SleepTimer.STATUS.TIMER_INITIAL;

    public SleepTimer() {
        Log.e(TAG, "[SLEEPTIMER] 起動");
        EventBus.getDefault().register(this);

        // Handler() binds to the constructing thread's Looper, so the expiry callback runs on that
        // thread.
        handler = new Handler();
    }

    private Runnable createExpiryRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                Log.debug(TAG, "[SLEEPTIMER] スリープタイマー発火");
                timerState = STATUS.TIMER_FINISHED;
                EventBus.getDefault().post(new SleepTimerEvent(SleepTimerEvent.PlayType.TIMER_FINISHED));
            }
        };
    }

    private void resetMetaIds() {
        nextMetaId = -1;
        currentMetaId = -1;
    }

    private void startTimer(int delay) {
        if (handler == null) {
            return;
        }

        // stopTimer must run before the state becomes RUNNING, since it returns early in INITIAL
        // and otherwise resets the state to INITIAL.
        stopTimer();

        timerState = STATUS.TIMER_RUNNING;

        // This event also reaches this instance's own subscriber, where the default branch ignores
        // it.
        EventBus.getDefault().post(new SleepTimerEvent(SleepTimerEvent.PlayType.TIMER_START));
        handler.postDelayed(createExpiryRunnable(), delay);

        Calendar tmpCal = Calendar.getInstance();
        tmpCal.add(Calendar.MILLISECOND, delay);
        // Calendar.MONTH is zero-based, hence the +1.
        Log.debug(TAG, "[SLEEPTIMER] スリープタイマーセット" +
                " 発火予定時刻:" + tmpCal.get(Calendar.YEAR) + "/" + (tmpCal.get(Calendar.MONTH) + 1) + "/" + tmpCal.get(Calendar.DATE)
                + " " + tmpCal.get(Calendar.HOUR_OF_DAY) + ":" + tmpCal.get(Calendar.MINUTE) + ":" + tmpCal.get(Calendar.SECOND)
        );
    }

    private void stopTimer() {
        if (handler == null || timerState == STATUS.TIMER_INITIAL) {
            return;
        }
        Log.debug(TAG, "[SLEEPTIMER] スリープタイマー停止");

        // A null token removes every pending callback on this handler, including the expiry
        // runnable.
        handler.removeCallbacksAndMessages(null);
        timerState = STATUS.TIMER_INITIAL;
    }

    public void release() {
        stopTimer();
        // With the handler gone, later startTimer and stopTimer calls return at once.
        handler = null;
        EventBus.getDefault().unregister(this);
        Log.e(TAG, "[SLEEPTIMER] 終了");
    }

    //現在のメタIDの取得
    public int getCurrentMetaId() {
        return currentMetaId;
    }

    public boolean isFinished() {
        return timerState == STATUS.TIMER_FINISHED;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepTimerEventChanged(SleepTimerEvent event) {

        int metaId = event.getMetaId();

        // Any flag other than LIVE, including UNKNOWN, selects the 3-hour interval.
        int interval = event.getFlag() == SleepTimerEvent.Flag.LIVE ? TIMER_INTERVAL_LIVE : TIMER_INTERVAL_NORMAL;
        switch (event.getType()) {
            case SleepTimerEvent.PlayType.PLAY_START:
                Log.e(TAG, "[SLEEPTIMER] PLAY_START" + " next:" + nextMetaId + ", metaid:" + metaId);

                if (metaId > 0 && event.getFlag() != SleepTimerEvent.Flag.UNKNOWN) {

                    if (timerState == STATUS.TIMER_RUNNING || timerState == STATUS.TIMER_FINISHED) {
                        if (metaId == currentMetaId) {
                            //すでに同一番組で開始している場合はほっとくだけ
                            return;
                        }
                    }

                    // Example: running with current 5, PLAY_NEXT 6 then PLAY_START 6 skips the
                    // restart so the countdown continues; PLAY_START 7 instead resets ids and
                    // starts a fresh interval.
                    if (timerState == STATUS.TIMER_INITIAL || nextMetaId != metaId) {
                        //予告された次のエピソード以外が飛んできた場合にはタイマーを開始
                        resetMetaIds();
                        startTimer(interval);
                    }
                    currentMetaId = metaId;
                    // The announcement is consumed so it matches only one following PLAY_START.
                    nextMetaId = -1;
                }

                break;
            case SleepTimerEvent.PlayType.PLAY_NEXT:
                Log.e(TAG, "[SLEEPTIMER] PLAY_NEXT" + " next:" + metaId);
                nextMetaId = metaId;
                break;
            case SleepTimerEvent.PlayType.TOUCH:
                Log.e(TAG, "[SLEEPTIMER] TOUCH");

                // A touch restarts a running or finished timer but never starts one that playback
                // has not armed.
                if (timerState != STATUS.TIMER_INITIAL) {
                    startTimer(interval);
                }
                break;
            case SleepTimerEvent.PlayType.TIMER_CLEAR:
                Log.e(TAG, "[SLEEPTIMER] TIMER_CLEAR");
                stopTimer();
                resetMetaIds();
                break;
            default:
                break;

        }


    }



    public @interface STATUS {
        // 未起動の状態
        int TIMER_INITIAL = 0;
        // タイマー動作中
        int TIMER_RUNNING = 1;
        // タイマーが発火した状態
        int TIMER_FINISHED = 2;
    }
}

/*
 * Runs a three-hour sleep timer for playback, driven by SleepTimerEvents on the EventBus. The
 * constructor registers for events and creates a Handler. onSleepTimerEventChanged starts, keeps
 * or restarts the timer when a program starts, the next program is announced, the screen is
 * touched, or the timer is cleared. The posted Runnable marks the timer fired and posts an event.
 * release cancels the pending Runnable and unregisters.
 */
package jp.obnovio.android.manager;

import android.os.Handler;

import java.util.Calendar;

import jp.obnovio.android.eventbus.SleepTimerEvent;
import jp.obnovio.android.common.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SleepTimer {
    public static final String TAG = SleepTimer.class.getSimpleName();
    /**
     * Handler() binds to the constructing thread's Looper, so the fire Runnable runs there. The
     * field is null after release, which makes startTimer do nothing.
     */
    private Handler handler;
    /**
     * nextMetaId holds the announced upcoming program, consumed by the next PLAY_START; lastMetaId
     * is the program the timer last accepted.
     */
    private int nextMetaId = -1;
    private int lastMetaId = -1;
    // 0: 停止中, 1: 起動中, 2: 発火済み
    private int status = 0;

    public @interface STATUS {
    }

    /**
     * コンストラクタ
     */
    public SleepTimer() {
        Log.i(TAG, "[SLEEPTIMER] 起動");
        EventBus.getDefault().register(this);
        handler = new Handler();
    }

    /**
     * タイマー発火時の処理を生成する
     */
    private Runnable createTimerRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                Log.debug(TAG, "[SLEEPTIMER] スリープタイマー発火");
                status = 2;

                // タイマー発火を通知
                EventBus.getDefault().post(new SleepTimerEvent(5));
            }
        };
    }

    private void resetMetaIds() {
        nextMetaId = -1;
        lastMetaId = -1;
    }

    /**
     * タイマーを開始/再開する。
     */
    private void startTimer() {
        if (handler == null) {
            return;
        }

        // Clears any earlier pending Runnable first, so at most one firing is queued.
        stopTimer();
        status = 1;

        // タイマー開始を通知
        EventBus.getDefault().post(new SleepTimerEvent(3));

        // ここから3時間後に発火
        handler.postDelayed(createTimerRunnable(), 10800000L);

        // デバッグデータ
        Calendar calender = Calendar.getInstance();
        calender.add(Calendar.MILLISECOND, 10800000);
        String yearStr = String.valueOf(calender.get(Calendar.YEAR));
        String monthStr = String.valueOf(calender.get(Calendar.MONTH) + 1);
        String dayStr = String.valueOf(calender.get(Calendar.DATE));
        String hourStr = String.valueOf(calender.get(Calendar.HOUR_OF_DAY));
        String minuteStr = String.valueOf(calender.get(Calendar.MINUTE));
        String secondStr = String.valueOf(calender.get(Calendar.SECOND));
        String dateStr = yearStr + "/" + monthStr + "/" + dayStr + " " + hourStr + ":" + minuteStr + ":" + secondStr;
        Log.debug(TAG, "[SLEEPTIMER] スリープタイマーセット 発火予定時刻:" + dateStr);
    }

    /**
     * タイマーを停止する
     */
    private void stopTimer() {
        if (handler != null && status != 0) {
            Log.debug(TAG, "[SLEEPTIMER] スリープタイマー停止");
            // Passing null removes every callback and message queued on this handler.
            handler.removeCallbacksAndMessages(null);
            status = 0;
        }
    }

    /**
     * オブジェクトの解放を行う。
     */
    public void release() {
        // 時限再生の停止
        stopTimer();
        // 解放
        handler = null;
        EventBus.getDefault().unregister(this);
        Log.i(TAG, "[SLEEPTIMER] 終了");
    }

    public boolean isTimerExpired() {
        return status == 2;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepTimerEventChanged(SleepTimerEvent event) {
        int metaId = event.getMetaId();
        // Types 3 and 5, which this class posts itself, have no case here and fall through
        // untouched.
        switch (event.getType()) {
            // 番組再生開始時
            case 1:
                Log.i(TAG, "[SLEEPTIMER] PLAY_START next:" + nextMetaId + ", metaid:" + metaId);
                if (metaId <= 0) {
                    break;
                }
                if ((status == 1 || status == 2) && metaId == lastMetaId) {
                    // すでにタイマー起動中・発火済みで同じ番組の時は停止も再始動もしない
                    break;
                }
                // Example: program 10 is playing with status 1, PLAY_NEXT 11 arrives, then
                // PLAY_START 11. nextMetaId matches, so the timer keeps running and lastMetaId
                // becomes 11. A PLAY_START 12 with no announcement restarts the timer.
                if (status == 0 || nextMetaId != metaId) {
                    // 予告された次の番組でなければタイマーを再始動する(連続再生時はタイマーを続ける)
                    resetMetaIds();
                    startTimer();
                }
                lastMetaId = metaId;
                nextMetaId = -1;
                break;

            // 次に流す番組idが分かる時(その番組idは一度だけこの関数内でのみ利用)
            case 2:
                Log.i(TAG, "[SLEEPTIMER] PLAY_NEXT next:" + metaId);
                nextMetaId = metaId;
                break;

            // タッチされたとき
            case 4:
                Log.i(TAG, "[SLEEPTIMER] TOUCH");
                if (status != 0) {
                    // タイマー起動中・発火済みならタイマーを再始動する
                    startTimer();
                }
                break;

            // 時限再生を完全に終了させたことを意味する値
            case 6:
                Log.i(TAG, "[SLEEPTIMER] TIMER_CLEAR");
                stopTimer();
                resetMetaIds();
                break;
        }
    }
}

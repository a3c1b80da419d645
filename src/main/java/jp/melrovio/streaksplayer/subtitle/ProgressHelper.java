/*
 * Polls the playback controller on the player's looper and sends the current position to listeners
 * on a private background thread. start() posts a runnable that reschedules itself: while playing
 * it reads the position and posts a notification, then it waits for the short playing interval or
 * the longer idle one. Listener additions, removals and notifications are all posted to the same
 * background handler, so they run in order on one thread. shutdown() removes pending player-looper
 * callbacks and quits the background thread. Once that thread is dead, the loop stops and
 * add/remove calls do nothing.
 */
package jp.melrovio.streaksplayer.subtitle;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.util.Util;

import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.player.STRPlayBackController;

public class ProgressHelper {
    public final static String TAG = "ProgressHelper";

    // 再生中の待機時間は短く
    private final static int LOOP_INTERVAL_PLAYING_DEFAULT = 10;
    // 再生中ではない（停止など）のときは長め
    private final static int LOOP_INTERVAL_DEFAULT = 1000;

    /**
     * Delay between polls while not playing; defaults to 1000 ms.
     */
    private int loopInterval; //ms
    /**
     * Delay between polls while playing; defaults to 10 ms.
     */
    private int loopIntervalPlaying; //ms
    private STRPlayBackController mPlayBackController;
    /**
     * Started in the constructor, so each instance owns a thread until shutdown; its liveness
     * serves as the shutdown flag checked throughout.
     */
    private final HandlerThread mHandlerThread;
    private final Handler mHandler;
      /**
       * Runs the polling loop on the player's looper, where the controller is read.
       */
      private final Handler mPlayerHandler;
    /**
     * Copy-on-write list, so iterating it never clashes with changes; this class changes it only
     * from mHandler's thread.
     */
    public final CopyOnWriteArrayList<ProgressHelperListener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * Reached through Builder; it starts the background thread immediately.
     */
    ProgressHelper(@NonNull STRPlayBackController playBackController, Looper playerLooper, int interval, int intervalPlaying){
        mPlayBackController = playBackController;
        mHandlerThread = new HandlerThread("ProgressHelper");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        mPlayerHandler = new Handler(playerLooper);
        loopInterval = interval;
        loopIntervalPlaying = intervalPlaying;
    }

    public interface ProgressHelperListener{
        void onProgress(long progressMS);
    }

    public static class Builder {

        private STRPlayBackController playBackController;
        private Looper looper;
        private int interval;
        private int intervalPlaying;

        public Builder(STRPlayBackController controll) {
            playBackController = controll;
            Looper temp = controll.getMyLooper();
            // Uses the controller's own looper, falling back to the current thread's looper or the
            // main one.
            looper = temp == null ? Util.getCurrentOrMainLooper() : temp;
            interval = LOOP_INTERVAL_DEFAULT;
            intervalPlaying = LOOP_INTERVAL_PLAYING_DEFAULT;
        }


        public ProgressHelper build(){

            return new ProgressHelper(playBackController, looper, interval, intervalPlaying);
        }

        /**
         * Both values are in milliseconds. For example, setInterval(500, 50) polls every 50 ms
         * while playing and every 500 ms otherwise.
         */
        public Builder setInterval(int interval, int intervalPlaying){
            this.interval = interval;
            this.intervalPlaying = intervalPlaying;
            return this;
        }
    }

    /**
     * Each call starts another independent loop; shutdown's removeCallbacksAndMessages(null)
     * removes them all.
     */
    public void start(){
        mPlayerHandler.post(new Runnable() {
            @Override
            public void run() {
                // Covers a run already dequeued when shutdown removed the callbacks, so the loop
                // does not re-post itself.
                if(!mHandlerThread.isAlive()) return; // shutdown
                task();
                // The delay is chosen after each poll: playing with defaults gives 10 ms, paused
                // gives 1000 ms.
                int postDelayed = isPlaying() ? loopIntervalPlaying : loopInterval;
                mPlayerHandler.postDelayed(this, postDelayed);
            }
        });
    }

    public void shutdown(){
        mPlayerHandler.removeCallbacksAndMessages(null);
        // quitSafely lets messages that are already due finish before the thread ends.
        if(mHandlerThread != null) mHandlerThread.quitSafely();
    }

    /**
     * Ignored after shutdown or for null, and a duplicate is skipped by addIfAbsent. The addition
     * is posted, so the listener may not be registered yet when this returns.
     */
    public void addListener(ProgressHelperListener listener){
        if(!mHandlerThread.isAlive()) return;
        if(listener == null) return;
        mHandler.post(()->{
            mListeners.addIfAbsent(listener);
        });
    }
    public void removeListener(ProgressHelperListener listener){
        if(!mHandlerThread.isAlive()) return;
        if(listener == null) return;
        mHandler.post(()->{
            mListeners.remove(listener);
        });
    }


    /**
     * False when there is no controller.
     */
    private boolean isPlaying(){
        return mPlayBackController != null && mPlayBackController.isPlaying();
    }

    /**
     * Returns -1 without a controller; task only calls it after isPlaying returned true.
     */
    private long getCurrentMsPosition(){

        return mPlayBackController != null ? mPlayBackController.getCurrentMsPosition() : -1;
    }

    /**
     * Unlike the private reader, this returns 0 without a controller, and it reads on the caller's
     * thread.
     */
    public long getCurrentPositionMS(){
        return mPlayBackController != null ? mPlayBackController.getCurrentMsPosition() : 0;
    }

    /**
     * While paused or stopped nothing is reported, but the loop keeps running at the idle
     * interval.
     */
    private void task(){
        if(isPlaying()){
            callOnProgress(getCurrentMsPosition());
        }
    }

    /**
     * The position is captured on the player thread, and listeners are invoked on the background
     * thread.
     */
    private void callOnProgress(long position){
        if(!mHandlerThread.isAlive()) return; // shutdown
        mHandler.post(()->{
            // The size is taken once; because changes are posted to this same thread, the list
            // cannot change during the loop.
            int size = mListeners.size();
            for(int i=0; i<size; i++){
                ProgressHelperListener li = mListeners.get(i);
                if(li == null) continue;
                li.onProgress(position);
            }
            // Removes null entries, which can only come in through the public list, since
            // addListener rejects null.
            mListeners.removeAll(Collections.singleton(null));
        });
    }
}

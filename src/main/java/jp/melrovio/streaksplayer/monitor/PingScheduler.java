/*
 * Wraps a java.util.Timer whose single background thread runs the ping first after one full period
 * and then once per period, recording when each ping finished. start, stop and restart synchronize
 * on the scheduler, so the timer field is never replaced part-way through a change. lastPingMillis
 * is volatile so other threads read the latest value.
 */
package jp.melrovio.streaksplayer.monitor;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs the ping every pingTime seconds on a timer; restart begins a new full interval.
 */
public class PingScheduler {
    private final long periodMillis;
    private final Runnable ping;
    private Timer timer;
    private volatile long lastPingMillis;

    public PingScheduler(int pingTime, Runnable ping) {
        // Converts seconds to milliseconds in long arithmetic, so 30 gives 30000. A value of 0 or
        // less makes Timer.schedule throw IllegalArgumentException in start.
        this.periodMillis = pingTime * 1000L;
        this.ping = ping;
    }

    public synchronized void start() {
        // A second start while running is ignored, so at most one timer runs.
        if (timer != null) {
            return;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                ping.run();
                // Set only after the ping returns, so it stays 0 until the first ping has
                // finished.
                lastPingMillis = currentMillis();
            }
        }, periodMillis, periodMillis);
    }

    public synchronized void restart() {
        stop();
        start();
    }

    public synchronized void stop() {
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so start always makes a new one.
            timer.cancel();
            timer = null;
        }
    }

    public long lastPingMillis() {
        return lastPingMillis;
    }

    public long currentMillis() {
        return System.currentTimeMillis();
    }
}

/*
 * Receives play, pause, seek and rate calls, each with the real time it happened. Every method has
 * an empty default body, so an implementer overrides only the calls it needs.
 */
package jp.melrovio.streaksplayer.monitor;

/**
 * 再生操作 (再生、一時停止、シーク、速度変更) を、その時刻とともに受け取ります。既定では何もしません。
 */
public interface MonitorStateListener {
    default void callPlay(long realTime) {
    }

    default void callPause(long realTime) {
    }

    default void callSeekTo(long dst, long realTime) {
    }

    default void callSetRate(float rate, long realTime) {
    }
}

/*
 * Measures elapsed milliseconds from System.nanoTime, so changes to the wall clock do not affect
 * it. Finished intervals add up in accumulatedMillis, and a null startMillis means the timer is
 * stopped. snapshot fixes the end of the open interval in tickMillis, stop folds it into the
 * total, and start opens a new interval on top of that total.
 */
package jp.melrovio.streaksplayer.monitor;

/**
 * システムの単調増加クロック（System.nanoTime）を使って経過時間を計測するストップウォッチ。
 * start / snapshot / stop / reset の各メソッドで計測区間を制御する
 */
public class ElapsedTimer {
    private long accumulatedMillis;
    private Long startMillis;
    private Long tickMillis;

    private static Long nowMillis() {
        return System.nanoTime() / 1000000;
    }

    public long elapsedMillis() {
        if (startMillis == null) {
            return accumulatedMillis;
        }
        // Once snapshot has set tickMillis, the result stays at that tick until the next snapshot.
        // Example: start at 1000, snapshot at 1250 gives 250, and stop at 1400 stores 400. Start
        // again at 2000 and a call at 2100 returns 400 + 100 = 500.
        Long endMillis = tickMillis != null ? tickMillis : nowMillis();
        return accumulatedMillis + endMillis - startMillis;
    }

    /**
     * 現在までの経過時間を蓄積し、タイマーを停止する（再開可能）。
     * タイマーが開始されていない場合は -1 を返す。
     */
    public long stop() {
        if (startMillis == null) {
            return -1;
        }
        accumulatedMillis = snapshot();
        startMillis = null;
        tickMillis = null;
        return elapsedMillis();
    }

    /** タイマーを初期状態（停止・ゼロ）に戻す。 */
    public void reset() {
        startMillis = null;
        tickMillis = null;
        accumulatedMillis = 0;
    }

    /**
     * タイマーを開始する。既に開始済みの場合は何もしない。
     * 停止中に呼び出すと tickMillis をクリアして accumulatedMillis からの計測を再開する。
     */
    public void start() {
        if (startMillis != null) {
            return;
        }
        startMillis = nowMillis();
        tickMillis = null;
    }

    /** 現在時刻を tickMillis に記録し、そのときの経過時間を返す。 */
    public long snapshot() {
        tickMillis = nowMillis();
        return elapsedMillis();
    }
}

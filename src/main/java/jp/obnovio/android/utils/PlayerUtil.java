/*
 * Works out where a video's ending starts, preferring the position supplied by PlayAuth and
 * otherwise estimating it from the local duration.
 */
package jp.obnovio.android.utils;

import jp.obnovio.android.common.Log;
import androidx.core.util.Pair;

import java.util.concurrent.TimeUnit;

import jp.obnovio.android.model.PlayAuth;

public class PlayerUtil {

    public @interface END_POS_TYPE {
    }

    public static final String logTag = "PlayerUtil";

    /**
     * Takes the last 5% of duration off the end, capped at one minute. For example, 600000 gives
     * remainTime 30000 and returns 570000. For 3600000, remainTime is 180000, so the one-minute
     * cap applies and the result is 3540000. The logs treat duration as milliseconds.
     */
    public static float calcEndingStartPosition(int duration) {
        int remainTime = (int) (duration * 0.05);
        Log.debug(logTag, "calcEndingStartPositionLocal : duration = " + duration + ", remainTime = " + remainTime + " ms");
        float endPos;
        if (remainTime > TimeUnit.MINUTES.toMillis(1)) {
            endPos = duration - TimeUnit.MINUTES.toMillis(1);
            Log.debug(logTag, "calcEndingStartPositionLocal : 再生時間の残り5%が1分超過 " + endPos);
        } else {
            endPos = duration - remainTime;
            Log.debug(logTag, "calcEndingStartPositionLocal : 再生時間の残り5%が1分未満 " + endPos);
        }
        return endPos;
    }

    /**
     * エンディング開始位置
     * @param playAuth PlayAuthオブジェクト
     * @param durationLocal ローカルに持っている再生時間
     * @return Pair.create(@PlayerUtil.END_POS_TYPE, position)、取得できない場合は (-1, -1)
     */
    public static Pair getEndingPositionPair(PlayAuth playAuth, int durationLocal) {
        // The pair's first value is the source: 1 for PlayAuth, 2 for the local estimate, and -1
        // when no position can be given.
        if (playAuth == null) return Pair.create(-1, -1);

        // PlayAuth
        final int endingStartPositionAuth = playAuth.getEndingStartPosition();
        // Any non-zero PlayAuth value wins, negative ones included, and is returned without
        // conversion.
        if (endingStartPositionAuth != 0) {
            return Pair.create(1, endingStartPositionAuth);
        }

        // duration
        if (durationLocal <= 0) return Pair.create(-1, -1);
        // The cast binds to the float before the division, so this is integer division by 1000.
        // For example, 570000 gives 570, and anything below 1000 gives 0, which the next line
        // rejects.
        final int endingStartPositionLocal = (int) calcEndingStartPosition(durationLocal) / 1000;
        if (endingStartPositionLocal <= 0) return Pair.create(-1, -1);
        return Pair.create(2, endingStartPositionLocal);
    }


}

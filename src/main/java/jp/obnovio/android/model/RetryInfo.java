/*
 * Carries a retry count and the wait between retries. create picks one of two fixed settings by
 * device model, and the values never change afterwards.
 */
package jp.obnovio.android.model;

import jp.obnovio.android.utils.Utils;

/**
 * リトライ処理で利用される情報を保持します
 */
public class RetryInfo {

    /**
     * リトライ最大回数
     */
    private final int maxCount;

    /**
     * リトライ間隔(ミリ秒)
     */
    private final int intervalMillis;

    /**
     * Private so every instance comes from create, which keeps count and interval paired as one of
     * the two settings.
     */
    private RetryInfo(int maxCount, int intervalMillis) {
        this.maxCount = maxCount;
        this.intervalMillis = intervalMillis;
    }

    /**
     * RetryInfoを生成します
     * @return RetryInfo
     */
    public static RetryInfo create() {
        // The model check runs on each call and each call returns a new object, so callers may
        // keep the result for a whole retry sequence.
        if (Utils.isAladdin1AndZ6Model()) {
            // 3秒間隔で5回リトライ
            return new RetryInfo(5, 3000);
        } else {
            // 通常リトライ処理: 2秒間隔で3回リトライ
            return new RetryInfo(3, 2000);
        }
    }

    /**
     * リトライ間隔(ミリ秒)を取得
     *
     * @return リトライ間隔
     */
    public int getIntervalMillis() {
        return intervalMillis;
    }

    /**
     * リトライ最大回数を取得
     *
     * @return リトライ最大値
     */
    public int getMaxCount() {
        return maxCount;
    }

    @Override
    public String toString() {
        return "RetryInfo{" +
                "maxCount=" + maxCount +
                ", intervalMillis=" + intervalMillis +
                '}';
    }
}

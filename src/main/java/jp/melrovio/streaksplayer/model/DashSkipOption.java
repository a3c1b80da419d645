package jp.melrovio.streaksplayer.model;

import java.io.Serializable;

/**
 * DASH のセグメント取得エラー時にスキップするかどうかの設定
 */
public class DashSkipOption implements Serializable {
    /** 最後のリトライも失敗した時にスキップする */
    public boolean isSkipWhenLastFail;
    /** スキップ対象の HTTP ステータスコード */
    public int[] skipErrorCode = new int[0];
}

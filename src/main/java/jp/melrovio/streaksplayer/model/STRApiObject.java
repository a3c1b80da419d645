package jp.melrovio.streaksplayer.model;

import java.io.Serializable;

/**
 * STREAKS API から取得したオブジェクトの基底クラス
 */
public abstract class STRApiObject implements Serializable {
}

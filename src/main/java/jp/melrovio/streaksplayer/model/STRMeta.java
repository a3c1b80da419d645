package jp.melrovio.streaksplayer.model;

/**
 * ストリームから検出したメタデータ
 */
public class STRMeta {
}

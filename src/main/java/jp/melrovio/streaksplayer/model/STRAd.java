package jp.melrovio.streaksplayer.model;

/**
 * 広告イベントの情報
 */
public class STRAd {
}

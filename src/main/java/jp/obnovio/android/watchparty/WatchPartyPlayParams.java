/*
 * Wraps one public, mutable int position set through the constructor.
 */
package jp.obnovio.android.watchparty;

/**
 * コンテンツの再生時に利用するパラメータ
 */
public class WatchPartyPlayParams {

  public int position;

  public WatchPartyPlayParams(int position) {
    this.position = position;
  }
}

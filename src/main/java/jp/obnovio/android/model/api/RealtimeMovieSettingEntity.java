/*
 * Lets any implementing settings object report its rendition through one getter.
 */
package jp.obnovio.android.model.api;

public interface RealtimeMovieSettingEntity {
  /** 画質(rendition)を返す */
  String getRendition();
}

/*
 * Reports success, or failure with its Throwable, of a load for an ad type.
 */
package jp.melrovio.streaksplayer.player;

import javax.annotation.Nonnull;

public interface STRLoadEventListener {
    void onLoadSucceed(@Nonnull String adtype);

    void onLoadFailed(@Nonnull String adtype, @Nonnull Throwable error);
}

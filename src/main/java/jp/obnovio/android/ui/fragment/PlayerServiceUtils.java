/*
 * Copies a Rendition's quality limits into a PlayerService and turns "no limit" values into
 * Integer.MAX_VALUE.
 */
package jp.obnovio.android.ui.fragment;

import jp.obnovio.android.model.setting.Rendition;
import jp.melrovio.streaksplayer.service.PlayerService;

public final class PlayerServiceUtils {

    /**
     * 設定された画質情報をPlayerServiceに反映させます.
     *
     * @param playerService {@link PlayerService} playerServiceインスタンス
     * @param rendition     {@link Rendition} の値
     */
    public static void applyRendition(final PlayerService playerService, final Rendition rendition) {
        // Any other value, including 0, is passed through as the bitrate cap.
        if (rendition.maxBitrate == -1) {
            // -1の場合、最大まで採用
            playerService.updateBitrate(Integer.MAX_VALUE);
        } else {
            // 設定値を採用
            playerService.updateBitrate(rendition.maxBitrate);
        }
        // One zero side lifts both limits, so a 1280 by 0 rendition leaves width and height
        // uncapped.
        if ((rendition.maxWidth == 0) || (rendition.maxHeight == 0)) {
            // 未指定の場合は最大を採用
            playerService.updateMaxVideoSize(Integer.MAX_VALUE, Integer.MAX_VALUE);
        } else {
            playerService.updateMaxVideoSize(rendition.maxWidth, rendition.maxHeight);
        }
    }
}

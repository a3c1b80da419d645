/*
 * Flags that govern seeking, pausing, playback-rate change, start-over and seek-bar touch. Only
 * the rate-change flag is exposed through the interface method, and the others are read directly
 * as public fields.
 */
package jp.obnovio.android.model.castmessage;

import androidx.annotation.NonNull;

import jp.obnovio.android.interfaces.IPlaybackRule;
import jp.obnovio.android.model.BaseModel;

public class PlaybackRule extends BaseModel implements IPlaybackRule {
    /**
     * シークが可能か判定
     */
    public boolean enable_seek_flag;
    /**
     * ポーズ機能が可能か判定
     */
    public boolean enable_pause_flag;

    /**
     * 再生速度を変更出来るか
     */
    public boolean enable_playback_rate_change_flag;

    /**
     * 最初から再生ボタンが表示可能
     */
    public boolean enable_start_over_flag;
    /**
     * シークが表示可(操作可)不可
     * true -> 操作可
     * false -> 操作不可
     */
    public boolean touchable_seek_flag = true;

    /**
     * 再生速度変更ができるか取得
     */
    @Override
    public boolean isPlaybackRateChangeEnabled() {
        return enable_playback_rate_change_flag;
    }

    @Override
    @NonNull
    public String toString() {
        // Prints only the seek, pause and rate-change flags.
        return "PlaybackRule{"
                + "enable_seek_flag=" + enable_seek_flag
                + ", enable_pause_flag=" + enable_pause_flag
                + ", enable_playback_rate_change_flag=" + enable_playback_rate_change_flag
                + "}";
    }
}

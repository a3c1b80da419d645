package jp.melrovio.streaksplayer.subtitle;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 字幕の定数
 */
public class SubtitleConst {
    /** 画像をそのままの大きさで表示し、表示領域に収まらない時だけ縮小します. */
    public static final int MODE_DEFAULT = 0;
    /** 画像を表示領域に合わせて拡大・縮小します. */
    public static final int MODE_EXPAND = 1;

    /**
     * 画像字幕の表示モード
     */
    @IntDef(value = {MODE_DEFAULT, MODE_EXPAND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MODE {
    }
}

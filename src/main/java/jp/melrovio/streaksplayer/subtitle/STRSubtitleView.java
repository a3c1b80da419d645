package jp.melrovio.streaksplayer.subtitle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 字幕を表示するビュー。{@link jp.melrovio.streaksplayer.player.PlayerParams#subtitleView} で渡します。
 */
public class STRSubtitleView extends FrameLayout {

    public STRSubtitleView(Context context) {
        super(context);
    }

    public STRSubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

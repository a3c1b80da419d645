package jp.melrovio.streaksplayer.platform;

import android.content.Context;

import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * 端末に合った {@link STRPlatform} を作ります。
 */
public final class STRPlatformFactory {

    private STRPlatformFactory() {
    }

    public static STRPlatform getPlatform(Context context) {
        // Fire TV is checked first because it can also report the television UI mode.
        if (STRUtil.isFireTv(context)) {
            return new FireTVPlatform();
        } else if (STRUtil.isAndroidTv(context)) {
            return new AndroidTVPlatform();
        }
        return new STRPlatform();
    }
}

package jp.melrovio.streaksplayer;

import com.google.android.exoplayer2.C;

/**
 * SDK 共通の定数。
 */
public final class STRC {
    /** 時刻・時間が未設定であることを表す値 */
    public static final long TIME_UNSET = C.TIME_UNSET;

    private STRC() {
    }
}

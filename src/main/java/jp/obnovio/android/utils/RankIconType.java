/*
 * Maps ranks 1 to 10 to drawable icons. Most ranks have one fixed icon, while RANK4 holds separate
 * light and dark drawables and picks between them from the dark-mode preference each time its icon
 * is asked for.
 */
package jp.obnovio.android.utils;

import androidx.annotation.DrawableRes;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;

public enum RankIconType {

    RANK1(1, R.drawable.play_ic_rank1),
    RANK2(2, R.drawable.play_ic_rank2),
    RANK3(3, R.drawable.play_ic_rank3),
    /**
     * Uses the three-argument constructor, so rankRes stays 0 and getRankIconRes falls through to
     * the mode check.
     */
    RANK4(4,R.drawable.play_ic_rank4_default, R.drawable.play_ic_rank4_dark),
    RANK5(5, R.drawable.play_ic_rank5),
    RANK6(6, R.drawable.play_ic_rank6),
    RANK7(7, R.drawable.play_ic_rank7),
    RANK8(8, R.drawable.play_ic_rank8),
    RANK9(9, R.drawable.play_ic_rank9),
    RANK10(10, R.drawable.play_ic_rank10);

    private final int rank;

    @DrawableRes
    private final int rankRes;

    // アイコンの背景色が、モード毎によって変わるために必要
    @DrawableRes
    private final int rankResDefault;

    // アイコンの背景色が、モード毎によって変わるために必要
    @DrawableRes
    private final int rankResDark;

    public static int getRankCount() {
        return values().length;
    }

    public static RankIconType fromRank(int rank) {
        // Matches on the rank field, not the ordinal, so fromRank(4) returns RANK4.
        for (RankIconType value : RankIconType.values()) {
            if (value.rank == rank) {
                return value;
            }
        }

        // Out-of-range ranks such as 0 or 11 throw instead of returning null.
        throw new IllegalArgumentException("Unhandled rank:" + rank);
    }

    RankIconType(int rank, @DrawableRes int rankRes) {
        this.rank = rank;
        this.rankRes = rankRes;
        this.rankResDefault = 0;
        this.rankResDark = 0;
    }

    RankIconType(int rank, @DrawableRes int rankResDefault, @DrawableRes int rankResDark) {
        this.rank = rank;
        this.rankRes = 0;
        this.rankResDefault = rankResDefault;
        this.rankResDark = rankResDark;
    }

    public int getRankIconRes() {
        // Zero marks "no fixed icon", because Android resource IDs are never 0.
        if (rankRes != 0) {
            return rankRes;
        }

        // The preference is read on every call, so a mode switch shows on the next lookup.
        if (PreferenceUtil.isDarkMode(Application.getInstance())) {
            return rankResDark;
        }

        return rankResDefault;
    }
}

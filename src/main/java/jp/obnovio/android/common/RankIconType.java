/*
 * Maps ranking positions 1 through 10 to their drawable resources.
 */
package jp.obnovio.android.common;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import jp.obnovio.android.R;

public enum RankIconType {
    RANK1(1, R.drawable.e0),
    RANK2(2, R.drawable.g0),
    RANK3(3, R.drawable.h0),
    RANK4(4, R.drawable.i0),
    RANK5(5, R.drawable.j0),
    RANK6(6, R.drawable.k0),
    RANK7(7, R.drawable.l0),
    RANK8(8, R.drawable.m0),
    RANK9(9, R.drawable.n0),
    RANK10(10, R.drawable.f0);

    private final int rank;
    @DrawableRes
    private final int rankRes;

    RankIconType(int rank, @DrawableRes int rankRes) {
        this.rank = rank;
        this.rankRes = rankRes;
    }

    @DrawableRes
    public int getRankRes() {
        return rankRes;
    }

    @NonNull
    public static RankIconType valueOf(int rank) {
        for (RankIconType value : values()) {
            if (value.rank == rank) {
                return value;
            }
        }

        throw new IllegalArgumentException("Unhandled rank:" + rank);
    }
}

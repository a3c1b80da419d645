/*
 * Enumerates TVOD live badges. Each badge pairs a fixed order value, from 0 to 4, with the string
 * resource for its label.
 */
package jp.obnovio.android.feature.metadetail;

import jp.obnovio.android.R;

public enum TVODLiveBadge {
    MISSED(0, R.string.H0),
    NO_MISSED(1, R.string.I0),
    REPEAT(2, R.string.J0),
    DELAY(3, R.string.G0),
    BENEFITS(4, R.string.F0),
    ;

    public final int order;
    public final int strRes;

    TVODLiveBadge(int order, int strRes) {
        this.order = order;
        this.strRes = strRes;
    }
}

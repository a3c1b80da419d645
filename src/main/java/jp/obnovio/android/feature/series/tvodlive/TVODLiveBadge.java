/*
 * Badge kinds for TVOD live entries. No behavior is attached in this enum.
 */
package jp.obnovio.android.feature.series.tvodlive;

public enum TVODLiveBadge {
    MISSED,
    NO_MISSED,
    REPEAT,
    DELAY,
    BENEFITS,
    ;
}

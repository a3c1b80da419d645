/*
 * Marker type shared by reason rows, date headers and spacer rows.
 */
package jp.obnovio.android.feature.point.usagehistory;

public interface PointHistoryItem {
}

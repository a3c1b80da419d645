/*
 * Spacer row with no data; the adapter binds nothing to it.
 */
package jp.obnovio.android.feature.point.usagehistory;

public class PointHistorySpaceItem implements PointHistoryItem {
}

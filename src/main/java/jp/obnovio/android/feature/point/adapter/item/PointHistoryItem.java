/*
 * Common type of point-history rows; the history adapter renders three implementations.
 */
package jp.obnovio.android.feature.point.adapter.item;

public interface PointHistoryItem {}

/*
 * Data-free history row that the adapter shows with the progress layout.
 */
package jp.obnovio.android.feature.point.adapter.item;

public class PointHistoryProgressItem implements PointHistoryItem {}

/*
 * Common type of purchase-list rows: price items and the description item.
 */
package jp.obnovio.android.feature.point.adapter.item;

public interface PointPurchaseItem {}

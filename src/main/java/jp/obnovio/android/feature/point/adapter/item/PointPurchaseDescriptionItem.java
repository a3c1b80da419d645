/*
 * Data-free purchase row that the adapter shows with the description layout.
 */
package jp.obnovio.android.feature.point.adapter.item;

public class PointPurchaseDescriptionItem implements PointPurchaseItem {}

/*
 * Holds one purchasable point package: point amount, price, store item id and its grid position,
 * plus a mutable enabled flag, with formatting helpers that fill resource format strings for
 * display. Its equality covers every field including the enabled flag, which is what lets the list
 * diff notice a change in enablement.
 */
package jp.obnovio.android.feature.point.purchase;

import android.content.Context;

import java.util.Objects;

import jp.obnovio.android.R;
import jp.obnovio.android.common.StringUtils;

public class PointPurchaseItem implements Cloneable {
    private final int    point;
    private final int    price;
    private final String googleItemId;

    /**
     * Stable position of the package; the diff callback uses it as the item's identity.
     */
    private final int itemIndex;
    /**
     * The only mutable field; starts true and changes through setEnabled.
     */
    private       boolean enabled = true;

    public PointPurchaseItem(int point,
                             int price,
                             int itemIndex,
                             String googleItemId) {
        this.point = point;
        this.price = price;
        this.itemIndex = itemIndex;
        this.googleItemId = googleItemId;
    }

    @Override
    public PointPurchaseItem clone() {
        try {
            // Object.clone makes a shallow copy, which is a full copy here because every field is
            // a primitive or an immutable String.
            return (PointPurchaseItem) super.clone();
        } catch (CloneNotSupportedException e) {
            // すでにCloneableなので起こり得ない
            throw new InternalError(e.toString());
        }
    }

    public String getGoogleItemId() {
        return googleItemId;
    }

    public int getPoint() {
        return point;
    }

    public String formatPoint(Context context) {
        return String.format(
          context.getString(R.string.A),
          StringUtils.formatNumber(point)
        );
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PointPurchaseItem that = (PointPurchaseItem) o;
        // Includes enabled, so two items for the same package differ once one of them is disabled.
        return point == that.point &&
               price == that.price &&
               itemIndex == that.itemIndex &&
               enabled == that.enabled &&
               Objects.equals(googleItemId, that.googleItemId);
    }

    public String formatPrice(Context context) {
        return String.format(
          context.getString(R.string.R4),
          StringUtils.formatNumber(price)
        );
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields equals compares, so calling setEnabled changes the hash code
        // as well.
        return Objects.hash(point, price, itemIndex, googleItemId, enabled);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        return "PointPurchaseItem{" +
               "point=" + point +
               ", price=" + price +
               ", googleItemId='" + googleItemId + '\'' +
               '}';
    }
}

/*
 * Holds one purchasable point pack: point count, price, tax-included price, item id and a mutable
 * selected flag. Its format methods build display strings from string-resource patterns. equals
 * and hashCode cover every field, so changing selected changes how the diff callback compares the
 * item.
 */
package jp.obnovio.android.feature.point.adapter.item;

import android.content.Context;

import java.util.Objects;

import jp.obnovio.android.common.StringUtils;

public class PointPurchasePriceItem implements PointPurchaseItem, Cloneable {
    private final int point;
    private final int price;
    private final int priceTaxIncluded;
    private final String googleItemId;

    /**
     * Starts as true. It is the only field that can change after construction, and it takes part
     * in equals and hashCode.
     */
    private boolean selected = true;

    public PointPurchasePriceItem(int point, int price, int priceTaxIncluded, String googleItemId) {
        this.point = point;
        this.price = price;
        this.priceTaxIncluded = priceTaxIncluded;

        this.googleItemId = googleItemId;
    }

    @Override
    public PointPurchasePriceItem clone() {
        try
        {
            // Object.clone copies every field, including selected. The id string is shared, and
            // strings cannot change.
            return (PointPurchasePriceItem) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // Not reached in practice: the class implements Cloneable, so super.clone does not
            // throw.
            throw new InternalError(e.toString());
        }
    }

    public String getGoogleItemId() {
        return this.googleItemId;
    }

    public int getPoint() {
        return point;
    }

    public String formatPoint(Context context) {
        // The resource supplies a format pattern, and the number text from
        // StringUtils.formatNumber is inserted into it.
        return String.format(context.getString(2131820889), StringUtils.formatNumber(point));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PointPurchasePriceItem item = (PointPurchasePriceItem) obj;
        return point == item.point && price == item.price && priceTaxIncluded == item.priceTaxIncluded && selected == item.selected && Objects.equals(googleItemId, item.googleItemId);
    }

    public int getPrice() {
        return price;
    }

    public String formatPrice(Context context) {
        return String.format(context.getString(2131821582), StringUtils.formatNumber(price));
    }

    @Override
    public int hashCode() {
        return Objects.hash(point, price, priceTaxIncluded, googleItemId, selected);
    }

    public int getPriceTaxIncluded() {
        return priceTaxIncluded;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Only point, price and googleItemId are printed; priceTaxIncluded and selected are left
        // out.
        return "PointPurchaseItem{" +
                "point=" + point +
                ", price=" + price +
                ", googleItemId='" + googleItemId + '\'' +
                '}';
    }
}

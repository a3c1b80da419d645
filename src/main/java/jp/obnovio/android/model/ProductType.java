/*
 * Maps the product_type strings from the data to the two known product kinds by a linear scan with
 * exact, case-sensitive comparison.
 */
package jp.obnovio.android.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public enum ProductType {
    SELL_THROUGH("product_type_sellthrough"),
    RENTAL("product_type_rental");

    private final String value;

    ProductType(@NonNull final String value) {
        this.value = value;
    }

    /**
     * Returns null for null or for any string matching no constant's value, so callers must handle
     * unknown types.
     */
    @Nullable
    public static ProductType toProductType(@Nullable final String value) {
        if (value == null) {
            return null;
        }

        for (ProductType productType : ProductType.values()) {
            if (productType.value.equals(value)) {
                return productType;
            }
        }

        return null;
    }
}

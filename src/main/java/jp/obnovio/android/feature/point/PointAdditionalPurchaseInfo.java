/*
 * Immutable, serializable point count for a payment. It rides in the dialog's arguments inside
 * InstantiateParams, and PointManagementViewModel subtracts it from the balance to decide whether
 * to close.
 */
package jp.obnovio.android.feature.point;

import java.io.Serializable;

public class PointAdditionalPurchaseInfo implements Serializable {
    private final int paymentPoint;

    public PointAdditionalPurchaseInfo(int paymentPoint) {
        this.paymentPoint = paymentPoint;
    }

    public int getPaymentPoint() {
        return paymentPoint;
    }
}

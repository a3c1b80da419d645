/*
 * Pairs a point amount with a ProductItem to format the points, the negated payment amount, and
 * any shortfall of points against the payment.
 */
package jp.obnovio.android.feature.product_purchase;

import android.content.Context;

import jp.obnovio.android.R;
import jp.obnovio.android.common.StringUtils;
import jp.obnovio.android.feature.product_purchase.adapter.ProductItem;

public class PointUseItem {
    private int point = 0;
    private final ProductItem productItem;

    public PointUseItem(int point, ProductItem productItem) {
        this.point = point;
        this.productItem = productItem;
    }

    public String getFormattedPoint() {
        return StringUtils.formatNumber(point);
    }

    public String getBalanceText(Context context) {
        int point = -productItem.getPaymentAmount();
        final String amount = StringUtils.formatNumber(point);
        return String.format(context.getString(R.string.A), amount);
    }

    /**
     * With 300 points and a payment of 500 the difference is -200, so the text is built from 200;
     * when points cover the payment the result is an empty string.
     */
    public String getShortageText(Context context) {
        int shortagePoint = point - productItem.getPaymentAmount();

        if (shortagePoint < 0) {
            shortagePoint = Math.abs(shortagePoint);
            final String amount = StringUtils.formatNumber(shortagePoint);
            return String.format(context.getString(R.string.A), amount);
        } else {
            return "";
        }
    }

    public void setPoint(int point) {
        this.point = point;
    }
}

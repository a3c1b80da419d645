/*
 * Builds the text and colour for the detail header's price label, either a no-price placeholder or
 * a formatted price, and decides whether a content entity is playable.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;

import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.model.ContentDetailEntity;
import jp.obnovio.android.model.PriceData;
import jp.obnovio.android.ui.view.TextViewEx;

public final class DetailHeaderUtils {
    public static TextViewEx.TextParams placeholderParams() {
        final int stringRes = R.string.detail_header_no_price;
        // The span covers the same string resource as the text, so the whole label takes the
        // no-price colour.
        return new TextViewEx.TextParams(
                stringRes, new TextViewEx.TextColorSpan(
                stringRes,
                R.color.detail_header_no_price_text
        )
        );
    }

    public static TextViewEx.TextParams priceParams(final Context context,
                                                    final PriceData priceData) {
        final String text = priceData.formatPrice(context);
        return new TextViewEx.TextParams(
                text, new TextViewEx.TextColorSpan(
                text,
                R.color.detail_header_price_text
        )
        );
    }

    /**
     * An unavailable entity is never playable; otherwise the result is the isPointsSupported check
     * alone.
     */
    public static boolean isPlayable(final ContentDetailEntity entity) {
        if (!entity.isAvailable) {
            return false;
        }
        return HuluUtils.isPointsSupported();
    }
}

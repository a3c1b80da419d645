/*
 * Builds a price from a positional JSON array of amount, unit and multiple-flag, then turns it
 * into display text through a string resource. Each element is parsed on its own, so a missing or
 * malformed entry leaves only that field at its default.
 */
package jp.obnovio.android.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.Serializable;

import jp.obnovio.android.R;
import jp.obnovio.android.common.StringUtils;

public class PriceData implements Serializable {
    public int price;
    public String unit;
    public boolean existMultiple;

    /**
     * Gson turns the array into plain objects, with numbers as Double. Each numeric slot is parsed
     * from its string form and truncated to int, so [1500.0, "unit", 1] gives price 1500 and
     * existMultiple true. Any exception, including a short array, leaves the field at 0, null or
     * false.
     */
    public static PriceData fromJsonArray(JsonArray priceArray) {
        PriceData priceData = new PriceData();
        Gson gson = new Gson();
        Object[] values = gson.fromJson(priceArray, Object[].class);

        try {
            priceData.price = (int) Double.parseDouble(values[0].toString());
        } catch (Exception exception) {
            //NOP
        }
        try {
            priceData.unit = (String)values[1];
        } catch (Exception exception) {
            //NOP
        }
        try {
            priceData.existMultiple = (int) Double.parseDouble(values[2].toString()) == 1;
        } catch (Exception exception) {
            //NOP
        }

        return priceData;
    }

    /**
     * A zero price yields an empty string. Otherwise the StringUtils.formatNumber result fills the
     * resource pattern, and a trailing "~" is appended when existMultiple is set.
     */
    public String formatPrice(Context context) {
        if (price == 0) return "";
        String priceFormat = context.getString(R.string.A);
        return String.format("%s%s",
                String.format(priceFormat, StringUtils.formatNumber(price)),
                existMultiple ? "~" : ""
        );
    }

    public boolean hasPrice() {
        return price != 0;
    }
}

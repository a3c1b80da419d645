/*
 * A Gson-mapped response where subscription_end_date is kept in endAt as an unparsed string.
 */
package jp.obnovio.android.api.account;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SubscriptionResponse {

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN);

    @SerializedName("subscription_end_date")
    public String endAt; // YYYY-MM-DD形式

}

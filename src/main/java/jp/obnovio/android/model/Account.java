/*
 * Holds the account data that Gson maps from an API response. Status and payment method are read
 * from top-level fields and fall back to the first subscription. The predicates and
 * getStatusStringResId all branch on the strings returned by getStatus and getPaymentMethod.
 * getStatusStringResId also weighs billing hold and the trial flag when it picks a resource. The
 * class is Serializable, and toString renders the whole object as JSON.
 */
package jp.obnovio.android.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.amazon.iap.model.Profile;
import jp.obnovio.android.model.api.Subscription;

public class Account implements Serializable {

    /**
     * Has no annotation, so Gson maps it under the name "hasTrial" and keeps the initializer's
     * true when that is absent. It is only read by the classic branch of getStatusStringResId.
     */
    public boolean hasTrial = true;
    @SerializedName("sony_device_id")
    private String mSonyDeviceId;
    @SerializedName("account_id")
    private String mAccountId;
    @SerializedName("is_active")
    private boolean mIsActive;
    @SerializedName("is_email_verified")
    private boolean mIsEmailVerified;
    @SerializedName("email")
    public String mEmail;
    @SerializedName("first_name")
    public String mFirstName;
    @SerializedName("last_name")
    public String mLastName;
    @SerializedName("status")
    private String mStatus;
    @SerializedName("payment_method")
    private String mPaymentMethod;
    @SerializedName("region")
    private String mRegion;
    @SerializedName("type")
    private String mType;
    @SerializedName("subscriptions")
    private List<Subscription> subscriptions;

    @SerializedName("joined_on")
    private String mJoinedOn;
    @SerializedName("notify_billing")
    private boolean mNotifyBilling;
    @SerializedName("on_billing_hold")
    private boolean mOnBillingHold;
    @SerializedName("is_receive_news")
    private boolean mIsReceiveNews;
    @SerializedName("is_vip")
    private boolean mIsVip;
    @SerializedName("profiles")
    private List<Profile> mProfiles;

    /**
     * Not part of the annotated response fields, and Gson maps it under its own field name.
     */
    public boolean subscribeSuccess;

    public String getAccountId() {
        return mAccountId;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    /**
     * A non-empty top-level value wins, then the first subscription's non-empty value, and
     * otherwise "". It never returns null, so the string switches and equals calls below need no
     * null check.
     */
    private String getPaymentMethod() {
        if (!TextUtils.isEmpty(mPaymentMethod)) return mPaymentMethod;
        if (subscriptions == null || subscriptions.isEmpty()) return "";
        final String method = subscriptions.get(0).paymentMethod;
        if (!TextUtils.isEmpty(method)) return method;
        return "";
    }

    /**
     * getStatus returns raw strings that callers compare with literals. The keys here match those
     * strings, but no method shown maps between them and this enum.
     */
    public enum Status {
        CLASSIC(1, "classic"),
        PROMO(2, "promo"),
        PAID(3, "paid"),
        FAILED(9, "failed"),
        VIP(10, "vip"),
        PENDING(20, "pending"),
        CANCEL(21, "cancel");

        private final int value;
        /**
         * アカウント情報に記載されているキーの文字列
         */
        private final String key;

        Status(int value, @NonNull String key) {
            this.value = value;
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public int getValue() {
            return value;
        }
    }

    public boolean isClassicOrCancelled() {
        return isClassic() || isCancelled();
    }

    public boolean isCreditCardFailed() {
        // For example, status "failed", not on billing hold and paid by "credit_card" gives true.
        // The same status on billing hold gives false.
        return getStatus().equals("failed") && !isOnBillingHold() && getPaymentMethod().equals("credit_card");
    }

    /**
     * Some examples: "failed" on billing hold via google_play gives i4. "failed" not on hold via
     * itunes gives l4. "classic" with hasTrial false gives g4. "pending", "vip", "" or any unknown
     * status falls to j4.
     */
    public int getStatusStringResId() {
        switch (getStatus()) {
            case "promo":
                return R.string.j4;
            case "paid":
                return R.string.j4;
            case "failed":
                if (isOnBillingHold()) {
                    switch (getPaymentMethod()) {
                        case "google_play":
                        case "credit_card":
                            return R.string.i4;
                        case "itunes":
                        case "kddi":
                        case "docomo":
                        case "softbank":
                        // The carriers listed above share m4 with every unlisted method.
                        default:
                            return R.string.m4;
                    }
                }
                // Reached only when the account is not on billing hold.
                switch (getPaymentMethod()) {
                    case "itunes":
                        return R.string.l4;
                    case "google_play":
                        return R.string.k4;
                    case "credit_card":
                        return R.string.j4;
                    default:
                        return R.string.m4;
                }
            case "cancel":
                return R.string.g4;
            case "classic":
                if (hasTrial) return R.string.h4;
                return R.string.g4;
            default:
                return R.string.j4;
        }
    }

    public boolean isOnBillingHold() {
        // The order is the reverse of getStatus: a non-empty subscription list wins, and the
        // top-level flag is used only when there are no subscriptions.
        if (subscriptions == null || subscriptions.isEmpty()) return mOnBillingHold;
        return subscriptions.get(0).onBillingHold;
    }

    /**
     * An unknown or empty payment method gives "".
     */
    public String getPaymentMethodName(Context context) {
        switch (getPaymentMethod()) {
            case "credit_card":
                return context.getString(R.string.q);
            case "google_play":
                return context.getString(R.string.s);
            case "kddi":
                return context.getString(R.string.p);
            case "docomo":
                return context.getString(R.string.r);
            case "softbank":
                return context.getString(R.string.v);
            case "yahoo_wallet":
                return context.getString(R.string.w);
            case "itunes":
                return context.getString(R.string.t);
            case "paypal":
                return context.getString(R.string.u);
            case "amazon_iap":
                return context.getString(R.string.o);
            default:
                return "";
        }
    }

    /**
     * Uses the same fallback order as getPaymentMethod and never returns null.
     */
    public String getStatus() {
        if (!TextUtils.isEmpty(mStatus)) return mStatus;
        if (subscriptions == null || subscriptions.isEmpty()) return "";
        final String status = subscriptions.get(0).status;
        if (!TextUtils.isEmpty(status)) return status;
        return "";
    }

    public boolean isCancelled() {
        return getStatus().equals("cancel");
    }

    public boolean isClassic() {
        return getStatus().equals("classic");
    }

    public boolean isFailed() {
        return getStatus().equals("failed");
    }

    /**
     * "failed", "cancel", "classic" and "" are not active.
     */
    public boolean isActiveStatus() {
        return getStatus().equals("promo")
                || getStatus().equals("paid")
                || getStatus().equals("pending")
                || getStatus().equals("vip");
    }

    /**
     * A failed payment, or a store purchase still pending, leaves the account unable to play.
     */
    public boolean isPaymentValid() {
        // For example, "pending" via credit_card is valid, while "pending" via google_play is not.
        return !isFailed() && !isStorePaymentPending();
    }

    /**
     * Paid through an app store rather than directly.
     */
    public boolean isStorePayment() {
        switch (getPaymentMethod()) {
            case "google_play":
            case "amazon_iap":
            case "itunes":
                return true;
            default:
                return false;
        }
    }

    public boolean isStorePaymentPending() {
        return getStatus().equals("pending") && isStorePayment();
    }

    public boolean isPromo() {
        return getStatus().equals("promo");
    }

    @Override
    public String toString() {
        // Builds a new Gson on each call and writes every non-transient field, including the
        // nested subscriptions and profiles.
        return new Gson().toJson(this);
    }
}

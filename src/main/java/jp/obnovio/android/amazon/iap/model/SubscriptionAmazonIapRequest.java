/*
 * Subscription request body pairing one user id with one receipt id. AmazonIapApi.subscribe builds
 * it with the two-argument constructor, and Gson sends the fields under amazon_iap_user_id and
 * amazon_iap_receipt_id.
 */
package jp.obnovio.android.amazon.iap.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class SubscriptionAmazonIapRequest implements Parcelable {

    @SerializedName("amazon_iap_user_id")
    private String amazonIapUserId;
    @SerializedName("amazon_iap_receipt_id")
    private String amazonIapReceiptId;

    public SubscriptionAmazonIapRequest(String amazonIapUserId,
                                        String amazonIapReceiptId) {
        this.amazonIapUserId = amazonIapUserId;
        this.amazonIapReceiptId = amazonIapReceiptId;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is the user id, then the receipt id, matching the Parcel constructor below.
        // Both ids are strings, so swapping the order on one side only would not fail at runtime;
        // it would silently exchange the two values.
        dest.writeString(amazonIapUserId);
        dest.writeString(amazonIapReceiptId);
    }

    /**
     * Rebuilds the request from a Parcel, reading the two strings in the order writeToParcel wrote
     * them.
     */
    public SubscriptionAmazonIapRequest(Parcel parcel) {
        amazonIapUserId = parcel.readString();
        amazonIapReceiptId = parcel.readString();
    }

    public static final Creator<SubscriptionAmazonIapRequest> CREATOR
            = new Creator<SubscriptionAmazonIapRequest>() {
        @Override
        public SubscriptionAmazonIapRequest createFromParcel(Parcel in) {
            return new SubscriptionAmazonIapRequest(in);
        }

        @Override
        public SubscriptionAmazonIapRequest[] newArray(int size) {
            return new SubscriptionAmazonIapRequest[size];
        }
    };
}

/*
 * Request body holding one Amazon IAP user id. Gson writes it under the key amazon_iap_user_id,
 * and a Parcel stores it as a single string.
 */
package jp.obnovio.android.amazon.iap.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class AmazonIapUser implements Parcelable {

    @SerializedName("amazon_iap_user_id")
    private String amazonIapUserId;

    /**
     * Reads back the one string that writeToParcel writes. If fields are added, both methods must
     * change together and in the same order.
     */
    public AmazonIapUser(Parcel parcel) {
        amazonIapUserId = parcel.readString();
    }

    public void setAmazonIapUserId(String amazonIapUserId) {
        this.amazonIapUserId = amazonIapUserId;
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
        dest.writeString(amazonIapUserId);
    }

    /**
     * Used by AmazonIapApi.validateUser, which sets the id afterwards.
     */
    public AmazonIapUser() {
    }

    public static final Parcelable.Creator<AmazonIapUser> CREATOR
            = new Parcelable.Creator<AmazonIapUser>() {
        @Override
        public AmazonIapUser createFromParcel(Parcel in) {
            return new AmazonIapUser(in);
        }

        @Override
        public AmazonIapUser[] newArray(int size) {
            return new AmazonIapUser[size];
        }
    };
}

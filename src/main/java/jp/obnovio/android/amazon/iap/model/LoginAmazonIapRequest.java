/*
 * Login request body holding a user id and a list of receipt ids. It is sent as JSON under its
 * SerializedName keys and can also be passed through a Parcel. The parcel layout is the id string
 * followed by the list, and the Parcel constructor reads them back in that same order.
 */
package jp.obnovio.android.amazon.iap.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import com.google.gson.reflect.TypeToken;

public class LoginAmazonIapRequest implements Parcelable {

    @SerializedName("amazon_iap_user_id")
    private String mAmazonIapUserId;
    @SerializedName("amazon_iap_receipt_ids")
    private List<String> mAmazonIapReceiptIds;

    public LoginAmazonIapRequest(Parcel parcel) {
        mAmazonIapUserId = parcel.readString();
        // readList adds into an existing list, so a fresh ArrayList must exist first. If writeList
        // was given a null list, the read loop adds nothing, and the field comes back empty rather
        // than null.
        mAmazonIapReceiptIds = new ArrayList<>();
        parcel.readList(mAmazonIapReceiptIds, String.class.getClassLoader());
    }

    public void setReceiptIds(List<String> receiptIds) {
        // Stores the caller's list reference, not a copy, so later changes to that list show up in
        // the request.
        mAmazonIapReceiptIds = receiptIds;
    }

    public void setUserId(String userId) {
        mAmazonIapUserId = userId;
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
        dest.writeString(mAmazonIapUserId);
        dest.writeList(mAmazonIapReceiptIds);
    }

    public LoginAmazonIapRequest() {
    }

    public static final Parcelable.Creator<LoginAmazonIapRequest> CREATOR
            = new Parcelable.Creator<LoginAmazonIapRequest>() {
        @Override
        public LoginAmazonIapRequest createFromParcel(Parcel in) {
            return new LoginAmazonIapRequest(in);
        }

        @Override
        public LoginAmazonIapRequest[] newArray(int size) {
            return new LoginAmazonIapRequest[size];
        }
    };

    static class ReceiptIdsType extends TypeToken<List<String>> {
    }
}

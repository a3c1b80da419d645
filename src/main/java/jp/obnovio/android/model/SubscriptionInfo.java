/*
 * Holds the decision and settlement tokens and a remote-key launch flag, which Gson reads through
 * the serialized names and which travel between Android components as a Parcelable.
 */
package jp.obnovio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class SubscriptionInfo implements Parcelable {

    @SerializedName("decision_token")
    private String mDecisionToken;

    @SerializedName("settlement_token")
    private String mSettlementToken;

    @SerializedName("remote_key_launch")
    private boolean mRemoteKeyLaunch;

    @Override
    public String toString() {
        // Builds a new Gson on each call and returns the fields as JSON under their serialized
        // names, both tokens included.
        return new Gson().toJson(this);
    }

    /**
     * Reads fields in the order writeToParcel writes them. The boolean travels as an int, and only
     * 1 reads back as true.
     */
    public SubscriptionInfo(Parcel in) {
        mDecisionToken = in.readString();
        mSettlementToken = in.readString();
        mRemoteKeyLaunch = in.readInt() == 1;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDecisionToken);
        dest.writeString(mSettlementToken);
        dest.writeInt(mRemoteKeyLaunch ? 1 : 0);
    }

    public static final Creator<SubscriptionInfo> CREATOR = new Creator<SubscriptionInfo>() {
        @Override
        public SubscriptionInfo createFromParcel(Parcel in) {
            return new SubscriptionInfo(in);
        }

        @Override
        public SubscriptionInfo[] newArray(int size) {
            return new SubscriptionInfo[size];
        }
    };
}

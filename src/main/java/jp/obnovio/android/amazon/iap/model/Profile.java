/*
 * One profile entry from the login reply. Gson fills its fields from the SerializedName keys, and
 * the object can also round-trip through a Parcel. The class has no getters, so within this code
 * its values are reachable only through the JSON from toString or through the parcel.
 */
package jp.obnovio.android.amazon.iap.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class Profile implements Parcelable {

    @SerializedName("type")
    private String mType;
    @SerializedName("profile_id")
    private String mProfileId;
    @SerializedName("write_profile_id")
    private boolean mWriteProfileId;
    @SerializedName("account_id")
    private String mAccountId;
    @SerializedName("first_name")
    private String mFirstName;
    @SerializedName("last_name")
    private String mLastName;
    @SerializedName("gender")
    private String mGender;
    @SerializedName("is_kids")
    private boolean mIsKids;
    @SerializedName("language")
    private String mLanguage;
    @SerializedName("has_pin")
    private boolean mHasPin;
    /**
     * The JSON key is_logined fills mIsLoggedIn. Renaming the key would stop Gson from filling
     * this field from JSON that uses it.
     */
    @SerializedName("is_logined")
    private boolean mIsLoggedIn;
    @SerializedName("icon_src")
    private String mIconSrc;
    @SerializedName("profile_icon_id")
    private String mIconId;
    @SerializedName("birthday")
    private String mBirthday;
    @SerializedName("nickname")
    private String mNickName;
    @SerializedName("pin")
    private String mPinCode;
    @SerializedName("is_owner")
    private boolean mIsOwner;
    @SerializedName("subdub_type")
    private String mSubDubType;
    @SerializedName("write_sub_dub_type")
    private boolean mWriteSubDubType;

    /**
     * Reads 19 values, 13 strings and 6 booleans, in exactly the order that writeToParcel writes
     * them. A Parcel carries no field names, so reordering, adding or removing a line on one side
     * only shifts every later value. For example, reading mIsKids before mGender would try to take
     * an int from the slot that holds the gender string.
     */
    public Profile(Parcel parcel) {
        mType = parcel.readString();
        mProfileId = parcel.readString();
        // Booleans travel as ints. writeToParcel writes 1 for true and 0 for false, and any value
        // other than 1 reads back as false.
        mWriteProfileId = parcel.readInt() == 1;
        mAccountId = parcel.readString();
        mFirstName = parcel.readString();
        mLastName = parcel.readString();
        mGender = parcel.readString();
        mIsKids = parcel.readInt() == 1;
        mLanguage = parcel.readString();
        mHasPin = parcel.readInt() == 1;
        mIsLoggedIn = parcel.readInt() == 1;
        mIconSrc = parcel.readString();
        mIconId = parcel.readString();
        mBirthday = parcel.readString();
        mNickName = parcel.readString();
        mPinCode = parcel.readString();
        mIsOwner = parcel.readInt() == 1;
        mSubDubType = parcel.readString();
        mWriteSubDubType = parcel.readInt() == 1;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must mirror the Parcel constructor above line for line. Boolean fields are
     * written as 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType);
        dest.writeString(mProfileId);
        dest.writeInt(mWriteProfileId ? 1 : 0);
        dest.writeString(mAccountId);
        dest.writeString(mFirstName);
        dest.writeString(mLastName);
        dest.writeString(mGender);
        dest.writeInt(mIsKids ? 1 : 0);
        dest.writeString(mLanguage);
        dest.writeInt(mHasPin ? 1 : 0);
        dest.writeInt(mIsLoggedIn ? 1 : 0);
        dest.writeString(mIconSrc);
        dest.writeString(mIconId);
        dest.writeString(mBirthday);
        dest.writeString(mNickName);
        dest.writeString(mPinCode);
        dest.writeInt(mIsOwner ? 1 : 0);
        dest.writeString(mSubDubType);
        dest.writeInt(mWriteSubDubType ? 1 : 0);
    }

    /**
     * Lets Android rebuild Profile objects, and arrays of them, from a Parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Profile> CREATOR
            = new Parcelable.Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };
}

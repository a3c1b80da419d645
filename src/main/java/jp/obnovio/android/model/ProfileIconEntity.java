/*
 * Parcelable holder for two image strings, origin and src. Gson reads them from JSON, and they
 * travel between Android components through a Parcel.
 */
package jp.obnovio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileIconEntity implements Parcelable {

    /**
     * Android uses this to rebuild instances and arrays when unparcelling.
     */
    public static final Parcelable.Creator<ProfileIconEntity> CREATOR = new Parcelable.Creator<ProfileIconEntity>() {
        @Override
        public ProfileIconEntity createFromParcel(Parcel in) {
            return new ProfileIconEntity(in);
        }

        @Override
        public ProfileIconEntity[] newArray(int size) {
            return new ProfileIconEntity[size];
        }
    };

    @SerializedName("origin")
    @Expose
    private String origin;
    @SerializedName("src")
    @Expose
    private String src;

    /**
     * Reads origin, then src, the exact order writeToParcel writes them; swapping either side
     * would mix up the two values.
     */
    protected ProfileIconEntity(Parcel in) {
        origin = in.readString();
        src = in.readString();
    }

    public String getOrigin() {
        return origin;
    }

    public String getSrc() {
        return src;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(origin);
        dest.writeString(src);
    }
}

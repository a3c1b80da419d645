/*
 * Gson and Parcelable model holding a single image source string.
 */
package jp.obnovio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageEntity implements Parcelable {
    @Expose
    @SerializedName("src")
    private String src;

    /**
     * Reads back the one string written by writeToParcel. If fields are added, both methods must
     * keep the same order.
     */
    protected ImageEntity(Parcel in) {
        src = in.readString();
    }

    /**
     * Android's Parcelable contract needs this to recreate single instances and arrays from a
     * Parcel.
     */
    public static final Creator<ImageEntity> CREATOR = new Creator<ImageEntity>() {
        @Override
        public ImageEntity createFromParcel(Parcel in) {
            return new ImageEntity(in);
        }

        @Override
        public ImageEntity[] newArray(int size) {
            return new ImageEntity[size];
        }
    };

    public String getSrc() {
        return src;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(src);
    }
}

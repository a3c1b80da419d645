/*
 * Gson and Parcelable model holding one key art image source, parcelled as a single string.
 */
package jp.obnovio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KeyArtEntity implements Parcelable {

    @Expose
    @SerializedName("src")
    private String src;

    /**
     * Reads the single string written by writeToParcel, so the two must stay in step.
     */
    protected KeyArtEntity(Parcel in) {
        src = in.readString();
    }

    /**
     * Android uses this Creator to rebuild KeyArtEntity objects and arrays from a Parcel.
     */
    public static final Creator<KeyArtEntity> CREATOR = new Creator<KeyArtEntity>() {
        @Override
        public KeyArtEntity createFromParcel(Parcel in) {
            return new KeyArtEntity(in);
        }

        @Override
        public KeyArtEntity[] newArray(int size) {
            return new KeyArtEntity[size];
        }
    };

    /**
     * Zero means no file descriptors or other special objects are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(src);
    }

    public String getSrc() {
        return src;
    }
}
